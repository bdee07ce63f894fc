/*
 * Finishes GuideApi.uploadBitmap. When BitmapUtil's asynchronous compression delivers the encoded
 * string, it builds image_type and image_data parameters and posts them to the upload_image
 * endpoint. The request goes through the owning GuideApi's client, and the caller's listener gets
 * the reply.
 */
package com.quaderia.mintour.util;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;
import com.quaderia.mintour.model.KeyValue;
import com.quaderia.mintour.util.VolleyRequester.ResponseListener;

final class ImageUploadCallback implements BitmapUtil.ResultCallback<String> {

	final GuideApi owner;
	final int imageType;
	final ResponseListener callback;

	ImageUploadCallback(GuideApi owner, int imageType, ResponseListener callback) {
		this.owner = owner;
		this.imageType = imageType;
		this.callback = callback;
	}

	@Override
	public void onResult(String data, Object tag) {

		List<KeyValue> params = new ArrayList<>();
		params.add(new KeyValue("image_type", imageType, 1));
		params.add(new KeyValue("image_data", data, 5));

		// The request exists only from this point on, once compression has called back, and not
		// when uploadBitmap returned.
		owner.client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/base/upload_image?rd="
				+ System.currentTimeMillis(), params, callback);
	}

}

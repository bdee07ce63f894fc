/*
 * Handles the server reply for one uploaded image of an UploadTask. On success it builds a
 * Talk.TalkImage from the full and small image URIs and stores it at the Integer slot index
 * carried in the attachment. It then sets that slot's state to 1 and counts the image. Once the
 * count reaches the number of images queued, the listener is told of success and the task is
 * flagged finished. A reply without those keys, or a request error, reports an upload error
 * instead.
 */
package com.quaderia.mintour.service;

import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoResponseCallback implements GuideApi.JsonCallback {

    final UpLoadImageService.UploadTask task;

    PhotoResponseCallback(UpLoadImageService.UploadTask task) {
        this.task = task;
    }

    @Override
    public void onJsonSuccess(JSONObject responseData, Object attachment) {
        try {
            String image = responseData.getString("image_uri");
            String smallImage = responseData.getString("small_image_uri");
            Talk.TalkImage ti = new Talk.TalkImage();
            ti.setImage(image);
            ti.setSmallImage(smallImage);

            task.finishedCount++;
            Logger.logDebug(getClass().getName(), "已经完成了：" + task.finishedCount + "张图片" + "had_finish_number == photoNumber" + (task.finishedCount == task.photoNumber) + "   l:" + task.listener);
            int i = (Integer)attachment;

            task.imageStates[i] = 1;

            task.images[i] = ti;

            // Success fires when the number of finished replies equals the number queued by
            // execute; for example, three execute calls need three successful replies.
            if (task.finishedCount == task.photoNumber) {
                if (task.listener != null)
                    task.listener.onUploadSuccess();
                task.finished = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (task.listener != null)
                task.listener.onUploadError();
        }
    }

    @Override
    public void onJsonError(VolleyRequester.ErrorReport error) {
        Logger.logDebug(getClass().getName(), "失败：" + error);
        if (task.listener != null)
            task.listener.onUploadError();
    }
}

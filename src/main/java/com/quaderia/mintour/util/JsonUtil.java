/*
 * Builds JSON request bodies: a list of KeyValue becomes one object, and a list of talk images
 * becomes an array of objects.
 */
package com.quaderia.mintour.util;

import android.annotation.SuppressLint;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.model.KeyValue;
import com.quaderia.mintour.model.Talk;

public class JsonUtil {

	
	/**
	 * 将kv列表转成json对象
	 */
	@SuppressLint("NewApi")
	public static JSONObject toJsonObject(List<KeyValue> kvs) throws JSONException {
		JSONObject obj = new JSONObject();
		// Keys are put in list order, so a repeated key keeps its last value. An empty list gives
		// {}.
		for (int i = 0; i < kvs.size(); i++) {
			KeyValue kv = kvs.get(i);
			String key = kv.getKey();
			// Types 1 to 5 store the value as given, and type 6 casts it to String first, which
			// throws ClassCastException for other types. Type 7 parses text into an array. Any
			// other type is skipped, so its key is absent.
			switch (kv.getType()) {
			case 1:
				obj.put(key, kv.getValue());
				break;
			case 2:
				obj.put(key, kv.getValue());
				break;
			case 3:
				obj.put(key, kv.getValue());
				break;
			case 4:
				obj.put(key, kv.getValue());
				break;
			case 5:
				obj.put(key, kv.getValue());
				break;
			case 6:
				obj.put(key, (String) kv.getValue());
				break;
			case 7:
				// the value holds a JSON array as text
				JSONArray child = new JSONArray((String) kv.getValue());
				obj.put(key, child);
				break;
			default:
				break;
			}
		}

		return obj;
	}
	
	public static JSONArray toImageJsonArray(List<Talk.TalkImage> iList) throws JSONException {
		JSONArray array=new JSONArray();
		for(int i=0;i<iList.size();i++){
			JSONObject o=new JSONObject();
			Talk.TalkImage image=iList.get(i);
			
			// Each image becomes an object with "small_image" and "image" fields, and the objects
			// keep the list's order.
			o.put("small_image", image.getSmallImage());
			o.put("image",image.getImage());
			array.put(o);
			Logger.logDebug("JSONUtil","json"+o);

		}
		Logger.logDebug("JSONUtil","jsonarray"+array);
		return array;
	}
}

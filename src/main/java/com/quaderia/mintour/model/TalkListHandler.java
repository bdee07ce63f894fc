/*
 * Turns a page of talks from the server into Talk objects for User.loadTalks. For each entry it
 * copies the id and words, splits publish_date into year, month and day, and builds the image
 * list. The whole list then goes to the callback. Any JSON or date error fails the entire page,
 * with the exception's class name as the message.
 */
package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TalkListHandler implements VolleyRequester.ResponseListener {

    final User user;

    final DataCallbacks.ListCallback callback;

    TalkListHandler(User user, DataCallbacks.ListCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {

            // The loop runs count times instead of over the array length, so a count larger than
            // the array makes getJSONObject throw and the page fails.
            int size = json.getInt("count");
            JSONArray jsonTalks = json.getJSONArray("guide_talk_list");
            ArrayList<Talk> talks = new ArrayList<Talk>();
            for (int i = 0; i < size; i++) {
                JSONObject jsonTalk = jsonTalks.getJSONObject(i);
                Talk talk = new Talk();
                talk.setId(jsonTalk.getInt("talk_id"));
                talk.setContent(jsonTalk.getString("words"));
                String date = jsonTalk.getString("publish_date");
                // The date must read as yyyy-MM-dd. Text the format cannot parse raises
                // ParseException, which fails the whole page.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                Date dt = f.parse(date);
                Calendar c = Calendar.getInstance();
                c.setTime(dt);
                talk.setDay(c.get(Calendar.DAY_OF_MONTH));
                // Calendar months count from 0, so one is added: a March date gives MONTH 2, which
                // is stored as 3.
                talk.setMonth(c.get(Calendar.MONTH) + 1);
                talk.setYear(c.get(Calendar.YEAR));
                JSONArray uris = jsonTalk
                        .getJSONArray("talk_image_list");
                ArrayList<Talk.TalkImage> images = new ArrayList<Talk.TalkImage>();
                for (int j = 0; j < uris.length(); j++) {
                    JSONObject uri = uris.getJSONObject(j);
                    Talk.TalkImage image = new Talk.TalkImage();
                    image.setImage(uri.getString("image"));
                    image.setSmallImage(uri.getString("small_image"));
                    images.add(image);
                }
                talk.setUrls(images);
                // Three images give type 2, and no images give -1.
                talk.setType(images.size()-1);
                talks.add(talk);
            }
            callback.onSuccess(talks);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("JSONException");
        } catch (ParseException e) {
            e.printStackTrace();
            callback.onFailure("ParseException");
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        Logger.logDebug(this.getClass().getName(), "获得个人说说失败："
                + error);
        callback.onFailure(error.getMessage());
    }
}

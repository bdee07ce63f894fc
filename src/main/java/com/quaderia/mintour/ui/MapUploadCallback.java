/*
 * Reports failures of a location upload from MapChatActivity. A successful upload needs no action,
 * so onSuccess is empty.
 */
package com.quaderia.mintour.ui;

import org.json.JSONObject;

import com.quaderia.mintour.util.VolleyRequester;

class MapUploadCallback implements VolleyRequester.ResponseListener
{
    final MapChatActivity activity;

    MapUploadCallback(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data)
    {

    }

    @Override
    public void onError(VolleyRequester.ErrorReport error)
    {
        // Toasts appear only while firstLocation is set and only for codes 4, 10, 12 and 0. This
        // callback never clears the flag; the location callbacks clear it.
        if(activity.firstLocation)
        {
            if(error.getCode() == 4)
            {
                activity.showToast("上传位置失败，请检查网络");
            }
            else if(error.getCode() == 10)
            {
                activity.showToast("您的登陆已超时，请重新登录");
            }
            else if(error.getCode() == 12)
            {
                activity.showToast("对方最近不在线，无法获取位置");
            }
            else if(error.getCode() == 0)
            {
                activity.showToast("发生了不明的错误");
            }
        }
    }
}

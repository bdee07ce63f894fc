/*
 * Sends JSON and image requests through a Volley queue created for each instance, and turns
 * failures into ErrorReport objects. sendRequest builds the body from KeyValue pairs with
 * JsonUtil, checks connectivity, then queues a JsonObjectRequest. Its listeners,
 * JsonResponseListener and JsonErrorListener, choose between onSuccess and onError, and server
 * error codes return here through deliverError. loadImage queues an ImageRequest whose listeners
 * pass the bitmap or the error text to a DataCallback.
 */
package com.quaderia.mintour.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.KeyValue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sending request class, caller provide params request and build the request,
 * this class handles sending request and showing the result or response.
 *
 */
public class VolleyRequester {
    public static String pushToken = "";
    public static String sessionId;

    private RequestQueue requestQueue = null;

    public VolleyRequester(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public void cancelAll() {
        if (requestQueue != null) {
            // The filter accepts every request, so every request in this queue is cancelled.
            requestQueue.cancelAll(new CancelAllFilter(this));
        }
    }

    public void loadImage(String url, DataCallbacks.DataCallback<Bitmap> callback) {
        // Max width and height of 0 ask Volley not to scale the decoded image. ARGB_8888 keeps
        // full colour and alpha.
        ImageRequest request = new ImageRequest(url, new ImageResponseListener(this, callback), 0, 0, Bitmap.Config.ARGB_8888, new ImageErrorListener(this, callback));
        requestQueue.add(request);
    }

    void sendRequest(int requestType, String url, List<KeyValue> params, ResponseListener respListener) {
        JSONObject reqInfo = null;
        try {
            // A null params list throws NullPointerException, which is not caught here. If the
            // conversion throws JSONException, reqInfo stays null and is passed to the request as
            // is.
            reqInfo = JsonUtil.toJsonObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logInfo(this.getClass().getName(), "url :" + url + "  请求的json：" + reqInfo);


        // Checked after the body is built. With no network, the listener gets code 4 with its own
        // message at once, and nothing is queued.
        if (!MyApp.getInstance().isNetworkConnected()) {
            respListener.onError(new ErrorReport(4, "无网络！"));
        } else {
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(requestType, url, reqInfo, new JsonResponseListener(this, respListener, url), new JsonErrorListener(this, respListener));
            // Sets a 5000 ms timeout and one retry. The backoff multiplier of 1.0 means the retry
            // keeps the same timeout.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000 /*5s*/, 1, 1.0f));
            requestQueue.add(jsonObjRequest);
        }
    }

    void deliverError(int errorCode, ResponseListener listen) {
        // Listed codes pass through unchanged so ErrorReport can pick their message, and any other
        // code, 1 or -1 included, becomes 0. Code 5 passes through, but resolveMessage has no case
        // for it, so it gets the unknown-error message.
        switch (errorCode) {
            case 4:
                listen.onError(new ErrorReport(4));
                break;
            case 10:
                listen.onError(new ErrorReport(10));
                break;
            case 11:
                listen.onError(new ErrorReport(11));
                break;
            case 12:
                listen.onError(new ErrorReport(12));
                break;
            case 5:
                listen.onError(new ErrorReport(5));
                break;
            case 13:
                listen.onError(new ErrorReport(13));
                break;
            case 101:
                listen.onError(new ErrorReport(101));
                break;
            case 102:
                listen.onError(new ErrorReport(102));
                break;
            case 103:
                listen.onError(new ErrorReport(103));
                break;
            case 113:
                listen.onError(new ErrorReport(113));
                break;
            default:
                listen.onError(new ErrorReport(0));
                break;
        }
    }

    /**
     * Holds an error code and a user-facing message. The one-argument constructor looks the
     * message up from the code, and the two-argument constructor takes it as given.
     */
    public static class ErrorReport {
        private int code;
        private String message;

        public ErrorReport(int code) {
            this.code = code;
            resolveMessage();
        }

        public ErrorReport(int code, String msg) {
            this.code = code;
            this.message = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "ErrorResport [code=" + code + ", msg=" + message + "]";
        }

        /**
         * Gives -1 the JSON-parse message and 4 the no-network message. Codes 10 to 13 and 101,
         * 102, 103 and 113 each get a server-side message. Any other code gets the generic
         * unknown-error text.
         */
        private void resolveMessage() {
            switch (this.code) {
                case -1:
                    message = "JSON 解析出错";
                    break;
                case 4:
                    message = "无网络连接，请检查";
                    break;
                case 10:
                    message = "session校验失败,请重新登录！";
                    break;
                case 11:
                    message = "请求参数校验失败！";
                    break;
                case 12:
                    message = "服务器异常！";
                    break;
                case 13:
                    message = "没有操作权限！";
                    break;
                case 101:
                    message = "上传的文件格式错误";
                    break;
                case 102:
                    message = "用户名或密码错误";
                    break;
                case 103:
                    message = "验证码错误";
                    break;
                case 113:
                    message = "账户已被封禁，禁止登录";
                    break;
                default:
                    message = "未知错误";
                    break;
            }
        }
    }

    /**
     * Receives either the whole JSON object when the server's code is 1, or an ErrorReport
     * otherwise.
     */
    public interface ResponseListener {
        void onSuccess(JSONObject response);
        void onError(ErrorReport error);
    }
}

/*
 * Builds parameter lists for a guide-side server API and sends them through one VolleyRequester
 * created in the constructor. Each method collects KeyValue pairs and picks a URL, most of them
 * ending in rd= plus the current time. It then passes either the caller's ResponseListener or a
 * package-private adapter that turns the JSON into model objects for a DataCallback or
 * ListCallback. Several methods check their arguments first and either throw
 * IllegalArgumentException or report an error to the callback without sending anything.
 * uploadBitmap defers its request to ImageUploadCallback, which sends through this object's
 * client.
 */
package com.quaderia.mintour.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.callback.DataCallbacks.DataCallback;
import com.quaderia.mintour.callback.DataCallbacks.ListCallback;
import com.quaderia.mintour.model.GoodItem;
import com.quaderia.mintour.model.KeyValue;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.PlaceItem;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.util.VolleyRequester.ResponseListener;

/**
 * 导游端api
 */
@SuppressLint("SimpleDateFormat")
public class GuideApi {

    /**
     * The one requester used by every method here; ImageUploadCallback reads it as owner.client to
     * send its upload, which is why it is package-visible rather than private.
     */
    VolleyRequester client;

    public GuideApi(Context context) {
        client = new VolleyRequester(context);
    }

    /**
     * Delegates to cancelAll on the shared client that every method in this class sends through.
     */
    public void cancel() {
        if (null != client) {
            client.cancelAll();
        }
    }

    /**
     * @param itemVersion 当前字典条目版本号
     * @param listener
     */
    public void getItem(int itemVersion, ResponseListener listener) {

        // item_version carries the caller's current dictionary version; p_version is fixed at 1,
        // as in most calls below.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("item_version", itemVersion, 1));
        params.add(new KeyValue("p_version", 1, 1));

        // The rd value is the current time in milliseconds, so two calls made at different moments
        // produce different URLs; most methods below build their URL the same way.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/base/get_item?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * 服务器时间
     *
     * @param listener
     */
    public void getServerTime(ResponseListener listener) {
        // An empty list is still passed, so the request is sent with no parameters.
        List<KeyValue> params = new ArrayList<>();
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/base/get_server_time?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param email
     * @param listener
     */
    public void getValidateCode(String phone, String email, ResponseListener listener) {
        // Phone wins over email: a non-empty phone sends phone_num only; otherwise a non-empty
        // email sends email; if both are null or empty the request goes out with no parameters at
        // all.
        List<KeyValue> params = new ArrayList<>();
        if (null != phone && !phone.equals("")) {
            params.add(new KeyValue("phone_num", phone, 6));
        } else if (null != email && !email.equals("")) {
            params.add(new KeyValue("email", email, 6));
        }
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/base/get_validate_code?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * 上传图片
     *
     * @param imageType 图片类型
     * @param byteStr   编码后的图片数据
     * @param cb        请求结果回调
     */
    public void uploadImage(int imageType,
                            String byteStr,
                            Object tag,
                            JsonCallback cb) {

        // A null or empty payload is rejected before anything is built: cb.onJsonError is called
        // synchronously with an ErrorReport made from 0 and a message, and no request is sent.
        if (null == byteStr || byteStr.equals("")) {
            cb.onJsonError(new VolleyRequester.ErrorReport(0, "Bitmap byte is empty!"));
            return;
        }

        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("image_type", imageType, 1));
        params.add(new KeyValue("image_data", byteStr, 6));

        // ApiCallbackWrapper hands cb the reply together with the tag given here, so a caller with
        // several uploads in flight can tell the replies apart.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/base/upload_image?rd="
                + System.currentTimeMillis(), params, new ApiCallbackWrapper(this, cb, tag));
    }

    /**
     * 上传图片
     *
     * @param imageType 图片类型
     * @param bitmap
     * @param listener  请求结果回调
     */
    public void uploadBitmap(final int imageType, Bitmap bitmap, final ResponseListener listener) {

        // Compression runs asynchronously and the upload is sent from
        // ImageUploadCallback.onResult, so this method returns before any request exists.
        BitmapUtil.compressBitmapAsync(bitmap, null, new ImageUploadCallback(this, imageType, listener));
    }

    /**
     * 检测版本
     *
     * @param versionCode
     * @param listener
     */
    public void checkVersion(int versionCode, ResponseListener listener) {
        // app_type and sys_type are fixed values; only version_code depends on the caller.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("app_type", 1, 1));
        params.add(new KeyValue("sys_type", 2, 1));
        params.add(new KeyValue("version_code", versionCode, 1));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/base/check_version?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * 获取服务区域
     *
     * @param cb
     */
    public void getSupportedServiceAreas(final ListCallback<PlaceItem> cb) {

        // The request carries no parameters; the response goes to ServiceAreaCallback together with
        // cb.
        client.sendRequest(Request.Method.GET, "https://api.travelguide.example/app/guide/base/get_supported_service_area?rd="
                + System.currentTimeMillis(), new ArrayList<KeyValue>(), new ServiceAreaCallback(this, cb));
    }

    /**
     * @param phone
     * @param pwd
     * @param listener
     */
    public void login(String phone, String pwd, String pushToken, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        // The account field is filled from the phone argument, and push_token is sent alongside
        // the credentials.
        params.add(new KeyValue("sys_type", 2, 1));
        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("account", phone, 6));
        params.add(new KeyValue("passwd", pwd, 6));
        params.add(new KeyValue("push_token", pushToken, 6));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/user/login?rd="
                + System.currentTimeMillis(), params, listener);

    }

    /**
     * Sends user_id, sessionid and push_token only; unlike login there is no p_version.
     */
    public void logout(int userId, String sessionId, String pushToken, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("push_token", pushToken, 6));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/user/logout?rd="
                , params, listener);

    }

    /**
     * 重置密码
     *
     * @param phone
     * @param email
     * @param validateCode
     * @param pwd
     * @param listener
     */
    public void resetPassword(String phone, String email, String validateCode, String pwd, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();
        // Same phone-over-email choice as getValidateCode; validate_code and passwd are added
        // whichever branch ran.
        if (null != phone && !phone.equals("")) {
            params.add(new KeyValue("phone_num", phone, 6));
        } else if (null != email && !email.equals("")) {
            params.add(new KeyValue("email", email, 6));
        }
        params.add(new KeyValue("validate_code", validateCode, 6));
        params.add(new KeyValue("passwd", pwd, 6));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/user/reset_passwd?rd=" + System.currentTimeMillis(), params, listener);

    }

    /**
     * @param userId
     * @param sessionId
     * @param userName
     * @param introduction
     * @param listener
     */
    public void saveUserInfo(int userId, String sessionId, String realName, String passportNo, String userName, String userPortraitId, int sex, String introduction, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        // A null real name or passport number is left out of the request.
        params.add(new KeyValue("real_name", realName, 6));
        params.add(new KeyValue("passport_no", passportNo, 6));
        params.add(new KeyValue("user_name", userName, 6));
        params.add(new KeyValue("user_portrait", userPortraitId, 6));
        // sex is sent as an int, next to the string fields above and below it.
        params.add(new KeyValue("sex", sex, 1));
        params.add(new KeyValue("introduction", introduction, 6));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/user/save_userinfo?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * pushToken is not sent.
     */
    public void getUserInfo(int userId, String sessionId, String pushToken, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/user/get_userinfo?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param latitude
     * @param longitude
     * @param listener
     */
    public void reportLatitudeAndLongitude(int userId, String sessionId, float latitude, float longitude, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        // Both coordinates are floats passed as given, with no range check.
        params.add(new KeyValue("latitude", latitude, 2));
        params.add(new KeyValue("longitude", longitude, 2));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/user/report_latitude_and_longitude?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param startIndex
     * @param countLimit
     * @param listener
     */
    public void listTalksWithPage(int userId, String sessionId, int startIndex, int countLimit, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        // start_index and count_limit are passed without any check, unlike listOrdersWithPage,
        // which rejects negatives.
        params.add(new KeyValue("start_index", startIndex, 1));
        params.add(new KeyValue("count_limit", countLimit, 1));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/talk/list_with_page?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param imageList
     * @param words
     * @param listener
     */
    public void addTalk(int userId, String sessionId, List<Talk.TalkImage> imageList, String words, final ResponseListener listener) {

        // Stays null when imageList is null, and is then added to the parameters as null.
        String talkImageList = null;
        try {
            if (imageList != null) talkImageList = JsonUtil.toImageJsonArray(imageList).toString().replace("\\/", "/");
        } catch (JSONException e) {
            e.printStackTrace();
            // A conversion failure is reported to listener synchronously with ErrorReport(-1), and
            // the method returns before any request is built.
            listener.onError(new VolleyRequester.ErrorReport(-1));
            return;
        }
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("words", words, 6));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("talk_image_list", talkImageList, 7));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/talk/add?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param talkId
     * @param listener
     */
    public void deleteTalk(int userId, String sessionId, int talkId, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("talk_id", talkId, 1));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/talk/delete?rd="
                , params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param year
     * @param month
     * @param day
     * @param listener
     */
    public void queryScheduleMonths(int userId, String sessionId, int year, int month, int day, final ListCallback<PlaceItem> listener) {
        // Only month is requested here, as a single month; day goes to ScheduleManager
        // along with the listener.
        queryMonthSchedules(userId, year, month, 1, sessionId, new ScheduleManager(this, day, listener));
    }

    /**
     * @param userId
     * @param year
     * @param month
     * @param noOfMonths
     * @param sessionId
     * @param cb
     */
    public void queryMonthSchedules(int userId, int year, int month, int noOfMonths, String sessionId, DataCallback<List<Order>> cb) {
        // Rejects a count of zero or less, a year before 1970 and a month outside 1-12 by throwing
        // before any parameter is built; month here is 1-based.
        if (noOfMonths <= 0 || year < 1970 || month < 1 || month > 12)
            throw new IllegalArgumentException("no_of_month <= 0 || year < 1970||month<1||month>12");

        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; the day is pinned to 1 so each add lands
        // on the first of the next month.
        c.set(year, month - 1, 1);
        JSONArray yearMonthList = new JSONArray();
        // Produces noOfMonths consecutive "yyyy-MM" strings starting at the given month and
        // crossing years as needed: with year Y, month 11 and noOfMonths 3 the array is
        // ["Y-11","Y-12","(Y+1)-01"].
        for (int i = 1; i <= noOfMonths; ++i) {
            yearMonthList.put(format.format(c.getTime()));
            c.add(Calendar.MONTH, 1);
        }

        params.add(new KeyValue("year_month_list", yearMonthList.toString(), 7));

        // ScheduleListParser turns the reply into a List<Order> for cb.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/"
                + "query_by_year_month?rd=" + System.currentTimeMillis(), params, new ScheduleListParser(this, cb));
    }

    /**
     * @param userId
     * @param year
     * @param midMonth 指定中间的月份，查询连续三个月的日程安排
     * @param sessionId
     * @param listener
     */
    public void queryAroundMonthSchedules(int userId, int year, int midMonth, String sessionId, DataCallback<List<Order>> listener) {
        // midMonth is 0-based (0 is January, 11 is December), unlike month in queryMonthSchedules.
        if (midMonth < 0 || midMonth > 11)
            throw new IllegalArgumentException("mid_month<0||mid_month>11");

        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        // midMonth - 1 starts one month before the middle; the lenient default Calendar rolls -1
        // back to December of the previous year, so midMonth 0 with year Y asks for "(Y-1)-12",
        // "Y-01" and "Y-02".
        c.set(year, midMonth - 1, 1);

        JSONArray yearMonthList = new JSONArray();
        for (int i = 1; i <= 3; ++i) {
            yearMonthList.put(format.format(c.getTime()));
            c.add(Calendar.MONTH, 1);
        }

        params.add(new KeyValue("year_month_list", yearMonthList.toString(), 7));

        // MonthScheduleParser also gets midMonth, along with the listener.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/"
                + "query_by_year_month?rd=" + System.currentTimeMillis(), params, new MonthScheduleParser(this, midMonth, listener));
    }

    /**
     * @param userId
     * @param sessionId
     * @param year       2014
     * @param month      1-12
     * @param day        0-31
     * @param placeIds
     * @param daysNum
     * @param listener
     */
    public void addSchedule(int userId, String sessionId, int year, int month, int day, List<String> placeIds, int daysNum, final ResponseListener listener) {
        // Matches the ranges in the javadoc, so day 0 passes; placeIds must be non-null because
        // its size is read below.
        if (year < 1970 || month < 1 || month > 12 || day < 0 || day > 31)
            throw new IllegalArgumentException();

        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("days_num", daysNum, 1));

        // Month and day are zero-padded to two digits while the year is written as given: year Y,
        // month 3, day 7 gives "Y-03-07".
        String strDate = new StringBuilder().append(year).append("-")
                .append(month > 9 ? month : "0" + month).append("-")
                .append(day > 9 ? day : "0" + day
                ).toString();
        params.add(new KeyValue("schedule_date", strDate, 6));

        // Place ids go as a JSON array string in list order, e.g. ["a","b"]; an empty list gives
        // "[]".
        JSONArray arr = new JSONArray();
        for (int i = 0; i < placeIds.size(); ++i) {
            arr.put(placeIds.get(i));
        }
        params.add(new KeyValue("schedule_areas", arr.toString(), 7));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/add?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param scheduleId
     */
    public void deleteSchedule(int userId, String sessionId, int scheduleId, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("schedule_id", scheduleId, 1));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/delete?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param scheduleId
     * @param listener
     */
    public void getScheduleInfo(int userId, String sessionId, int scheduleId, final DataCallback<Order> listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("schedule_id", scheduleId, 1));

        // OrderDetailParser parses the reply into a single Order for listener.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/get_schedule_info?rd="
                + System.currentTimeMillis(), params, new OrderDetailParser(this, listener));
    }

    /**
     * Pads a value below 10 with a leading zero and leaves larger ones as they are: 7 gives "07",
     * 12 gives "12".
     */
    String formatTwoDigits(int i) {
        return i > 9 ? i + "" : "0" + i;
    }

    /**
     * @param userId
     * @param sessionId
     * @param startIndex
     * @param countLimit
     * @param listener
     */
    public void listOrdersWithPage(int userId, String sessionId, int startIndex, int countLimit, final ListCallback<Order> listener) {
        // Both values must be non-negative; zero passes the check.
        if (startIndex < 0 || countLimit < 0)
            throw new IllegalArgumentException();

        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("start_index", startIndex, 1));
        params.add(new KeyValue("count_limit", countLimit, 1));
        // onStart is called synchronously before the request is sent, so the listener always sees
        // it before any result from this call.
        listener.onStart();//paged listing
        // PagedScheduleParser builds the Order list handed to listener.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/list_order_with_page?rd="
                + System.currentTimeMillis(), params, new PagedScheduleParser(this, listener));
    }

    /**
     * 申请开始服务
     *
     * @param userId
     * @param sessionId
     * @param scheduleId
     */
    public void applyForStartService(int userId, String sessionId, int scheduleId, final ResponseListener listener) {
        // Takes the same user_id, sessionid and schedule_id parameters as deleteSchedule and
        // finishService; only the endpoint differs.
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("schedule_id", scheduleId, 1));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/apply_for_start_service?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * 结束服务
     *
     * @param userId
     * @param sessionId
     * @param scheduleId
     */
    public void finishService(int userId, String sessionId, int scheduleId, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("schedule_id", scheduleId, 1));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/finish_service?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     */
    public void listCustomerImUserInfo(int userId, String sessionId, final ResponseListener listener) {
        // Only the identity parameters are sent; the reply goes straight to listener.
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/list_customer_im_user_info?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param customerId
     * @param listener
     */
    public void getCustomerLatitudeAndLongitude(int userId, String sessionId, int customerId, final ResponseListener listener) {
        List<KeyValue> params = new ArrayList<>();

        params.add(new KeyValue("p_version", "1", 1));
        params.add(new KeyValue("user_id", "" + userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 5));
        params.add(new KeyValue("customer_id", customerId, 1));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/get_customer_latitude_and_longitude?rd=" + System.currentTimeMillis(), params, listener);
    }

    /**
     * @param userId
     * @param sessionId
     * @param customerId
     * @param scheduleId
     * @param score              1-5
     * @param consumptionAmount  消费金额
     * @param goodsTypes         商品类型
     * @param listener
     */
    public void evaluateCustomer(int userId, String sessionId, int customerId, int scheduleId, int score, String consumptionAmount, List<String> goodsTypes, final ResponseListener listener) {
        // score is checked before anything is built. goodsTypes must be non-null; an empty
        // list is sent as "[]".
        if (score < 1 || score > 5) throw new IllegalArgumentException();

        JSONArray goodsTypeList = new JSONArray();
        for (int i = 0; i < goodsTypes.size(); ++i) {
            goodsTypeList.put(goodsTypes.get(i));
        }

        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("p_version", 1, 1));
        params.add(new KeyValue("user_id", userId, 1));
        params.add(new KeyValue("sessionid", sessionId, 6));
        params.add(new KeyValue("customer_id", customerId, 1));
        params.add(new KeyValue("schedule_id", scheduleId, 1));
        params.add(new KeyValue("score", score, 1));
        params.add(new KeyValue("consumption_amount", consumptionAmount, 6));
        // The goods types go as a JSON array string that keeps the order of goodsTypes.
        params.add(new KeyValue("goods_type_list", goodsTypeList.toString(), 7));

        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide/schedule/evaluate_customer?rd="
                + System.currentTimeMillis(), params, listener);
    }

    /**
     * 获取商品类型选项
     *
     * @param cb 回调
     */
    public void getGoodsTypes(final ListCallback<GoodItem> cb) {

        List<KeyValue> params = new ArrayList<>();
        // GoodsTypeCallback reads goods_type_list from the reply and wraps each entry in a
        // GoodItem.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide//base/get_dictionary_goods_type?rd=" +
                        System.currentTimeMillis(), params,
                new GoodsTypeCallback(this, cb));
    }

    /**
     * 获取消费金额选项
     */
    public void getConsumptionAmounts(final ListCallback<String> cb) {
        List<KeyValue> params = new ArrayList<>();
        // ConsumptionAmountCallback reads consumption_amount_list from the reply into plain
        // strings.
        client.sendRequest(Request.Method.POST, "https://api.travelguide.example/app/guide//base/get_dictionary_consumption_amount?rd=" +
                        System.currentTimeMillis(), params,
                new ConsumptionAmountCallback(this, cb));
    }

    /**
     * @param url
     * @param cb
     */
    public void downloadImage(final String url, final Object tag, final BitmapLoadCallback cb) {
        // BitmapCallbackWrapper attaches tag to a successful load; a failure only gives the message.
        client.loadImage(url, new BitmapCallbackWrapper(this, cb, tag));
    }

    /**
     * Implemented by callers of uploadImage; the success side receives the tag that was passed to
     * uploadImage, while an error carries no tag and may arrive synchronously, before any request
     * exists.
     */
    public interface JsonCallback {
        void onJsonSuccess(JSONObject json, Object tag);

        void onJsonError(VolleyRequester.ErrorReport err);
    }

    /**
     * Implemented by callers of downloadImage; the tag given to onBitmapLoaded is the one that was
     * passed to downloadImage.
     */
    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap b,Object tag);

        void onBitmapError(String msg);
    }

}

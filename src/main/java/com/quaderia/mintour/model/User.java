/*
 * Holds the logged-in guide's account and profile and sends their server requests through the
 * app's guide API. Most requests carry userId and sessionId, which stay 0 and null until
 * fillFromJson reads them from a login or profile reply. Each request method hands its callback to
 * a handler class that reports success or failure. Most of these methods call onStart first, but
 * fetchProfile and deleteTalk do not. login and fetchProfile use UserUpdateHandler, which writes
 * the reply back into this object.
 */
package com.quaderia.mintour.model;

import android.annotation.SuppressLint;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.util.StringCodec;
import com.quaderia.mintour.util.VolleyRequester;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class User implements Serializable {

	private String password = null;
	private int userId = 0;
	private String sessionId = null;
	private String phone = null;
	private String email = null;
	private String userName = null;
	private String portrait = null;
	/**
	 * Sex stays 1 until a reply supplies one.
	 */
	private int sex = 1;
	private String introduction = null;
	private int averageScore = 0;
	private double revenueMonth = 0.0;
	private int orderNumMonth = 0;
	private int authenticationStatus = 0;
	private float latitude = 0.f;
	private float longitude = 0.f;
	/**
	 * Created together with the User, so getImContact never returns null. fillFromJson only ever
	 * sets its IM user id.
	 */
	private ImContact imContact = new ImContact();

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public ImContact getImContact() {
		return imContact;
	}

	/**
	 * Writes only the keys that are present and not null, so a partial reply leaves the other
	 * fields as they were, and a null json changes nothing. The password is never read from here.
	 * If a key holds a value of the wrong type, getInt or getDouble throws JSONException, and any
	 * fields written before it stay changed.
	 */
	public void fillFromJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (!json.isNull("user_id")) {
				userId = json.getInt("user_id");
			}
			if (!json.isNull("sessionid")) {
				sessionId = json.getString("sessionid");
			}

			if (!json.isNull("phone_num")) {
				phone = json.getString("phone_num");
			}
			if (!json.isNull("email")) {
				email = json.getString("email");
			}

			if (!json.isNull("user_name")) {
				userName = json.getString("user_name");
			}
			if (!json.isNull("user_portrait")) {
				portrait = json.getString("user_portrait");
			}
			if (!json.isNull("sex")) {
				sex = json.getInt("sex");
			}
			if (!json.isNull("introduction")) {
				introduction = json.getString("introduction");
			}

			if (!json.isNull("average_score")) {
				averageScore = json.getInt("average_score");
			}
			if (!json.isNull("revenue_month")) {
				revenueMonth = json.getDouble("revenue_month");
			}
			if (!json.isNull("order_num_month")) {
				orderNumMonth = json.getInt("order_num_month");
			}
			if (!json.isNull("authentication_status")) {
				authenticationStatus = json.getInt("authentication_status");
			}
			if (!json.isNull("im_user_id")) {
				imContact.setImUserId(json.getString("im_user_id"));
			}
		}
	}

	/**
	 * Needs a password and either a phone or an email, and uses the phone when both are set. A
	 * missing value fails at once, before onStart is called.
	 */
	public void login(DataCallbacks.ActionCallback callback) {
		if (password == null) {
			callback.onFailure("密码为空");
		} else if (phone == null && email == null) {
			callback.onFailure("用户邮件或手机号码为空");
		} else {
			String phoneOrEmail = null;
			if (phone != null) {
				phoneOrEmail = phone;
			} else if (email != null) {
				phoneOrEmail = email;
			}

			callback.onStart();

			// The stored password is sent exactly as setPassword received it.
			MyApp.getInstance().getGuideApi().login(phoneOrEmail, password, VolleyRequester.pushToken,
					new UserUpdateHandler(this, callback));

		}
	}

	/**
	 * Fetches the profile with a callback that ignores every outcome. Only the side effect of
	 * filling this User matters.
	 */
	public void refresh() {
		fetchProfile(new EmptyCallback());
	}

	public void fetchProfile(DataCallbacks.ActionCallback cb) {
		// onStart is not called here, and the reply refills this User through UserUpdateHandler.
		MyApp.getInstance().getGuideApi().getUserInfo(userId, sessionId, VolleyRequester.pushToken,
				new UserUpdateHandler(this, cb));
	}

	/**
	 * Phone and email are both sent, and either one may be null. The request is refused locally
	 * only when both are null.
	 */
	public void requestVerifyCode(DataCallbacks.ActionCallback callback) {
		if (phone == null && email == null) {
			callback.onFailure("手机号码或者email为空");
		} else {
			callback.onStart();
			MyApp.getInstance().getGuideApi()
					.getValidateCode(phone, email, new VerifyCodeHandler(this, callback));
		}
	}

	/**
	 * Unlike login, this hashes the new password with StringCodec.md5 before sending it.
	 */
	public void resetPassword(String code, String newPassword,
			DataCallbacks.ActionCallback callback) {
		if (phone == null && email == null) {
			callback.onFailure("手机号码或者email为空");
		} else {
			callback.onStart();
			MyApp.getInstance()
					.getGuideApi()
					.resetPassword(phone, email, code, StringCodec.md5(newPassword),
							new ResetPasswordHandler(this, callback));
		}
	}

	/**
	 * No real name or passport number is kept here, so none is sent and the server keeps its own.
	 */
	public void updateProfile(DataCallbacks.ActionCallback callback) {
		// The server's reply does not update this object, so the local fields stay as they were
		// edited.
		callback.onStart();
		MyApp
				.getInstance()
				.getGuideApi()
				.saveUserInfo(userId, sessionId, null, null, userName, portrait, sex,
						introduction,
						new UpdateProfileHandler(this, callback));
	}

	public void loadTalks(int offset, int limit, DataCallbacks.ListCallback<Talk> callback) {
		// A negative offset or limit fails at once without onStart. Zero values are passed on to
		// the server.
		if (offset < 0 || limit < 0) {
			callback.onFailure("参数出错！");
			return;
		}
		callback.onStart();
		MyApp
				.getInstance()
				.getGuideApi()
				.listTalksWithPage(userId, sessionId, offset, limit, new TalkListHandler(this, callback));
	}

	public void publishTalk(Talk talk, DataCallbacks.ActionCallback callback) {
		// With a null talk nothing is sent and the callback is never called.
		if (talk != null) {
			callback.onStart();
			// Sends the transient uris list together with the text. The server-side urls are not
			// sent.
			MyApp.getInstance().getGuideApi().addTalk(userId, sessionId, talk.getUris(), talk.getContent(), new PublishTalkHandler(this, callback));
		}
	}

	public void deleteTalk(int talkId, DataCallbacks.ActionCallback callback) {
		// No onStart is called, and there is no local check on talkId.
		MyApp.getInstance().getGuideApi().deleteTalk(userId, sessionId, talkId, new DeleteTalkHandler(this, callback));
	}


	public void loadContacts(final DataCallbacks.ListCallback<ImContact> callback) {
		callback.onStart();
		MyApp
				.getInstance()
				.getGuideApi()
				.listCustomerImUserInfo(userId, sessionId, new ContactListHandler(this, callback));
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String user_name) {
		this.userName = user_name;
	}

	public String getUserPortrait() {
		return portrait;
	}

	public void setUserPortrait(String user_portrait) {
		this.portrait = user_portrait;
	}

	public int getSex() {
		return sex;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getAverageScore() {
		return averageScore;
	}

	public int getOrderNumMonth() {
		return orderNumMonth;
	}

	public int getAuthenticationStatus() {
		return authenticationStatus;
	}

	public double getRevenueMonth() {
		return revenueMonth;
	}

	@Override
	public String toString() {
		return "User [password=" + password + ", user_id=" + userId
				+ ", sessionid=" + sessionId + ", phone_num=" + phone
				+ ", email=" + email + ", user_name=" + userName
				+ ", user_portrait=" + portrait + ", sex=" + sex
				+ ", introduction=" + introduction + ", average_score="
				+ averageScore + ", revenue_month=" + revenueMonth
				+ ", order_num_month=" + orderNumMonth
				+ ", authentication_status=" + authenticationStatus + "]";
	}

	/**
	 * Every entry must have im_user_id, user_portrait and user_name, or getString throws and the
	 * whole parse fails. user_id and sex are optional, and a missing sex keeps ImContact's default
	 * of 1.
	 */
	ArrayList<ImContact> parseContacts(JSONArray array) throws JSONException {
		ArrayList<ImContact> contacts = new ArrayList<ImContact>();
		for (int i = 0; i < array.length(); i++) {
			ImContact contact = new ImContact();
			JSONObject json = array.getJSONObject(i);
			contact.setImUserId(json.getString("im_user_id"));
			contact.setAvatar(json.getString("user_portrait"));
			contact.setNickName(json.getString("user_name"));
			if (!json.isNull("user_id")) {
				contact.setUserId(json.getInt("user_id"));
			}
			if (!json.isNull("sex")) {
				contact.setSex(json.getInt("sex"));
			}
			contacts.add(contact);
		}
		return contacts;
	}


	/**
	 * The callback used by refresh, whose every method does nothing.
	 */
	private class EmptyCallback implements DataCallbacks.ActionCallback {
		@Override
		public void onSuccess() {
		}
		@Override
		public void onFailure(String error) {
		}
		@Override
		public void onStart() {
		}
	}

}

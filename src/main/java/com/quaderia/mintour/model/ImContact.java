/*
 * The IM contact entry that User.parseContacts builds and that User also holds as its own IM
 * identity. Two contacts are equal when their IM user ids match, whatever their name, avatar or
 * user id.
 */
package com.quaderia.mintour.model;

import java.io.Serializable;

public class ImContact implements Serializable {

	private String imUserId;
	private String nickName;
	private String avatar;
	private int userId;

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Sex stays 1 unless a setter changes it, so a contact parsed without a sex key keeps 1.
	 */
	private int sex = 1;

	public String getImUserId() {
		return imUserId;
	}

	public void setImUserId(String imUserId) {
		this.imUserId = imUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatars) {
		this.avatar = avatars;
	}

	@Override
	public String toString() {
		return "IM [im_user_id=" + imUserId + ", " + "nick_name=" + nickName
				+ ", avatar=" + avatar + ", sex="+ sex +"]";
	}

	@Override
	public boolean equals(Object o) {
		ImContact c = (ImContact) o;
		// Only the IM user id counts, so two entries with the same id but different names are
		// treated as the same contact.
		return imUserId.equals(c.imUserId);
	}

	@Override
	public int hashCode() {
		// must agree with equals, which compares only the IM user id
		return imUserId.hashCode();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

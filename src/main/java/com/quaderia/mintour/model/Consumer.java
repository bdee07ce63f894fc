package com.quaderia.mintour.model;

import java.io.Serializable;

/**
 * Customer details carried inside an Order. It is Serializable so it travels with the Order, so
 * any field added here must also be serializable.
 */
public class Consumer implements Serializable {

	private int userId;
	private String phone;
	private String email;
	private int rating;
	private int gender;
	private String address;
	private String avatar;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}

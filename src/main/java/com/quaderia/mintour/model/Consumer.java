package com.quaderia.mintour.model;

import java.io.Serializable;

/**
 * Customer details carried inside an Order. It is Serializable so it travels with the Order, so
 * any field added here must also be serializable.
 * 客户：id、名字、环信id、头像、性别；界面各处用的几种取值名都指向这几项。
 */
public class Consumer implements Serializable {

	private int customerId;
	private String customerName;
	private String imUserId;
	private String portrait;
	private int sex;

	// customer_id
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setUserId(int userId) {
		this.customerId = userId;
	}

	public int getUserId() {
		return customerId;
	}

	public int getId() {
		return customerId;
	}

	public int getCustomerId() {
		return customerId;
	}

	// customer_name
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getNickName() {
		return customerName;
	}

	public String getCustomerName() {
		return customerName;
	}

	// customer_im_user_id
	public void setImUserId(String imUserId) {
		this.imUserId = imUserId;
	}

	public void setImAccount(String imAccount) {
		this.imUserId = imAccount;
	}

	public String getImUserId() {
		return imUserId;
	}

	// customer_portrait
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getAvatar() {
		return portrait;
	}

	// customer_sex
	public void setSex(int sex) {
		this.sex = sex;
	}

}

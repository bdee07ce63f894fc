/*
 * Holds one booking: its date split into year, month and day, its times as strings, and its place,
 * money, pay status, state, areas and customer. Order is Serializable and owns a Consumer, so the
 * two travel together. compareTo looks only at the year, month and day, so orders on the same day
 * compare equal whatever their times.
 */
package com.quaderia.mintour.model;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable, Comparable<Object> {

	private String scheduleDate;
	private String cancelTime;
	private int type;
	private int id;
	private int year;
	private int month;
	private int day;
	private String orderTime;
	private String serviceTime;
	private String place;
	private double money;
	private String serviceStartTime;
	private String serviceEndTime;

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public List<String> getAreas() {
		return areas;
	}

	public void setAreas(List<String> areas) {
		this.areas = areas;
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public String getServiceEndTime() {
		return serviceEndTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Pay status starts at 0 until setPayStatus changes it.
	 */
	private int payStatus = 0;

	private List<String> areas;

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * State starts at -2 until setState changes it.
	 */
	private int state = -2;
	/**
	 * Each Order creates its own Consumer up front, and there is no setter, so getConsumer never
	 * returns null and callers fill the customer through its setters.
	 */
	private Consumer consumer = new Consumer();

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public Consumer getConsumer() {
		return consumer;
	}

	public Order() {

	}

	@Override
	public String toString() {
		return "Order [ id = " + id + "year=" + year + ", month=" + month
				+ ", day=" + day + ", place=" + place + ", orderTime="
				+ orderTime + ", serviceTime=" + serviceTime + ", money="
				+ money + ", state=" + state + ", consumer=" + consumer + "]";
	}

	@Override
	public int compareTo(Object another) {
		// Passing anything that is not an Order throws ClassCastException at this cast.
		Order order = (Order) another; 
		int thisYear = order.getYear();
		int thisMonth = order.getMonth();
		int thisDay = order.getDay();
		if (thisYear == year && thisMonth == month && thisDay == day) {
			return 0;
		} else
			return (thisYear > year || (thisYear == year && thisMonth > month)
					|| (thisYear == year && thisMonth == month && thisDay > day)) ? 1
					: -1;

	}

}

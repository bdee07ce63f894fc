/*
 * Groups the orders that fall on one calendar day under that day's Calendar.
 */
package com.quaderia.mintour.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayOrders {

	private Calendar date;
	private List<Order> orders;
	
	public DayOrders(Calendar day) {
		date = day;
		orders = new ArrayList<Order>();
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public List<Order> getOrders() {
		return orders;
	}

	/**
	 * Copies the given orders into the list this object owns instead of keeping the caller's list,
	 * and null just empties it.
	 */
	public void setOrders(List<Order> orders) {
		if(orders == null) {
			this.orders.clear();
		} else {
			this.orders.clear();
			this.orders.addAll(orders);
		}
	}

}

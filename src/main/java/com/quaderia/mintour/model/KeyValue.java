/*
 * A string key, an arbitrary value and an int type tag, all set once in the constructor since
 * there are no setters. toString prints all three.
 */
package com.quaderia.mintour.model;

public class KeyValue {

	private String key;
	private Object value;
	private int type;

	public KeyValue(String key, Object value, int type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "key: " + key + " , value: " + value + " type: " + type;
	}
}

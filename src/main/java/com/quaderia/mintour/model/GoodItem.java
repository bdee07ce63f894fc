/*
 * A named option with a chosen flag. Only the flag can change after construction, since there is
 * no setter for the name.
 */
package com.quaderia.mintour.model;

public class GoodItem {

	private String name;
	private boolean choosed;

	public String getName() {
		return name;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	public GoodItem() {

	}

	@Override
	public String toString() {
		return "Good [name=" + name + ", isChoosed=" + choosed +"]";
	}

	public GoodItem(String name, boolean isChoosed) {
		this.name = name;
		this.choosed = isChoosed;
	}

}

/*
 * A named place option with a chosen flag. The name can only be given through the two-argument
 * constructor, while the flag can be toggled later.
 */
package com.quaderia.mintour.model;

public class PlaceItem {
	private boolean choosed;
	private String name;

	public PlaceItem() {

	}

	@Override
	public String toString() {
		return "PlaceBean [name=" + name + ", isChoosed=" + choosed + "]";
	}

	public PlaceItem(String name, boolean isChoosed) {
		this.name = name;
		this.choosed = isChoosed;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.choosed = isChoosed;
	}

	public String getName() {
		return name;
	}

}

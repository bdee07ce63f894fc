package com.quaderia.mintour.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One published talk: its text, a date split into year, month and day, its image lists, and a
 * selection flag. It extends LitePal's DataSupport and is also Serializable. Because uris is
 * transient, Java serialization drops the images picked for upload but keeps urls. equals and
 * hashCode both use only id.
 */
public class Talk extends DataSupport implements Serializable {
	private User user;
	private String content;
	/**
	 * User.publishTalk sends this list, not urls, when a talk is uploaded.
	 */
	private transient List<TalkImage> uris;
	/**
	 * TalkListHandler fills this list from the talk_image_list of the server reply.
	 */
	private ArrayList<TalkImage> urls;
	private ArrayList<TalkImage> localUrls;
	/**
	 * TalkListHandler sets type to the image count minus one, so -1 means a talk with no images.
	 */
	private int type;
	private int id;
	/**
	 * The date parts stay -1 until a publish date sets them.
	 */
	private int year = -1;
	private int month = -1;
	private int day = -1;

	/**
	 * One image of a talk, held as two strings: a small version and a full-size one.
	 */
	public static class TalkImage implements Serializable{
		String smallImage;
		String image;
		public String getSmallImage() {
			return smallImage;
		}
		public void setSmallImage(String smallImage) {
			this.smallImage = smallImage;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
	}

	public List<TalkImage> getUris() {
		return uris;
	}

	public void setUris(List<TalkImage> uris) {
		this.uris = uris;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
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

	public ArrayList<TalkImage> getUrls() {
		return urls;
	}

	public void setUrls(ArrayList<TalkImage> urls) {
		this.urls = urls;
	}

	@Override
	public String toString() {
		return "Talk [user=" + user + ", content=" + content + ", uris=" + uris
				+ ", urls=" + urls + ", localUrl=" + localUrls + ", type="
				+ type + ", id=" + id + ", year=" + year + ", month=" + month
				+ ", day=" + day + "]";
	}

	@Override
	public boolean equals(Object o) {
		// Two talks with the same id are equal whatever their content, and hashCode returns id to
		// match.
		return (o instanceof Talk) && (((Talk) o).getId() == id);
	}

	@Override
	public int hashCode() {
		return id;
	}
}

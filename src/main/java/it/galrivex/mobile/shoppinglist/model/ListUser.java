/*
 * Holds one user of a shared list, built from a server JSON object through fromJson or from
 * separate values through of; after that, only the list id can be changed. fromJson uses the opt
 * getters, so a missing key gives an empty string, or 0 for statusID, instead of an exception.
 */
package it.galrivex.mobile.shoppinglist.model;

import org.json.JSONObject;

/**
 * A user that a list is shared with, as the server sends it in the "users" array.
 */
public class ListUser {

	private String email;
	private String listID;
	private Integer statusID;
	private String galrivexListID;

	public static ListUser fromJson(JSONObject obj) {
		ListUser user = new ListUser();
		user.email = obj.optString("email");
		user.listID = obj.optString("listID");
		user.statusID = obj.optInt("statusID");
		user.galrivexListID = obj.optString("galrivexListID");
		return user;
	}

	public static ListUser of(String email, String listID, Integer statusID, String galrivexListID) {
		ListUser user = new ListUser();
		user.email = email;
		user.listID = listID;
		user.statusID = statusID;
		user.galrivexListID = galrivexListID;
		return user;
	}

	public String getEmail() {
		return email;
	}

	public String getListID() {
		return listID;
	}

	public void setListId(String listID) {
		this.listID = listID;
	}

	public Integer getStatusID() {
		return statusID;
	}

	public String getGalrivexListID() {
		return galrivexListID;
	}
}

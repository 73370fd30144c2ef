/*
 * Sugar ORM entity linking a shopping list to a user email, with a status code and a second list
 * identifier, galrivexListID. No field carries @Unique, so the table itself does not stop the same
 * list and email from being stored twice. fromServerUser copies the four values from a ListUser.
 */
package it.galrivex.mobile.shoppinglist.db;

import com.orm.dsl.Table;

import it.galrivex.mobile.shoppinglist.model.ListUser;

@Table
public class ShoppingListUsersList {

	String listID;
	String email;
	Integer statusID;
	String galrivexListID;
	/**
	 * Row id used by the ORM; only a getter is exposed here.
	 */
	private Long id;

	public String getEmail() {
		return this.email;
	}

	public String getGalrivexListID() {
		return this.galrivexListID;
	}

	public Long getId() {
		return this.id;
	}

	public String getListID() {
		return this.listID;
	}

	public Integer getStatusID() {
		return this.statusID;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGalrivexListID(String galrivexListID) {
		this.galrivexListID = galrivexListID;
	}

	public void setListID(String listID) {
		this.listID = listID;
	}

	public void setStatusID(Integer statusID) {
		this.statusID = statusID;
	}

	/**
	 * Copies each value as given, nulls included, with no conversion.
	 */
	public static ShoppingListUsersList fromServerUser(ListUser serverUser) {
		ShoppingListUsersList user = new ShoppingListUsersList();
		user.setEmail(serverUser.getEmail());
		user.setListID(serverUser.getListID());
		user.setStatusID(serverUser.getStatusID());
		user.setGalrivexListID(serverUser.getGalrivexListID());
		return user;
	}
}

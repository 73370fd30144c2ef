/*
 * Sugar ORM entity holding one shopping list row on the device, with integer flags for sharing,
 * pending change and offline create, modify and delete state. fromServerList builds a row from a
 * ShoppingListData received from the server. It turns the boolean shared into 1 or 0, clears the
 * offline flags and sets a change flag that it also writes back onto the server object. The other
 * members are plain accessors, except getListTimeStamp, which fills a missing timestamp with 0.
 */
package it.galrivex.mobile.shoppinglist.db;

import com.orm.dsl.Table;
import com.orm.dsl.Unique;

import it.galrivex.mobile.shoppinglist.model.ShoppingListData;

@Table
public class ShoppingList {

	/**
	 * Unique constraint on listID, so the table keeps at most one row per list identifier.
	 */
	@Unique
	String listID;
	String title;
	String updateDate;
	String realUpdateDate;
	Integer shared;
	String rootNode;
	Integer changed;
	Integer createdOffline;
	Integer modifiedOffline;
	Integer deletedOffline;
	Long listTimeStamp;

	/**
	 * Row id used by the ORM; only a getter is exposed here.
	 */
	private Long id;

	/**
	 * No-argument constructor for the ORM and for fromServerList; every field starts null.
	 */
	public ShoppingList() {
	}

	public static ShoppingList fromServerList(ShoppingListData serverList) {
		ShoppingList list = new ShoppingList();
		list.setListID(serverList.listID);
		list.setCreatedOffline(0);
		list.setModifiedOffline(0);
		list.setDeletedOffline(0);
		if (serverList.shared) {
			list.setShared(1);
		} else {
			list.setShared(0);
		}
		list.setRootNode(serverList.rootNode);
		list.setTitle(serverList.title);
		// A freshly built object has a null updateDate, so it is set first; without this,
		// equalsIgnoreCase below would throw a NullPointerException.
		if (list.getUpdateDate() == null) {
			list.setUpdateDate("");
		}
		// The change flag is written onto serverList as well, so the caller's server object and
		// the new row agree. updateDate is filled only in the matching branch, while
		// realUpdateDate below always takes the server value.
		if (list.getUpdateDate().equalsIgnoreCase(serverList.updateDate)) {
			list.setChanged(0);
			serverList.changed = 0;
			list.setUpdateDate(serverList.updateDate);
		} else {
			list.setChanged(1);
			serverList.changed = 1;
		}
		list.setRealUpdateDate(serverList.updateDate);
		list.setListTimeStamp(0L);
		return list;
	}

	/**
	 * Sets only title, listID and changed; the offline flags, shared and listTimeStamp stay null
	 * until set.
	 */
	public ShoppingList(String title, String listID) {
		this.title = title;
		this.listID = listID;
		changed = 0;
	}

	public Integer getChanged() {
		return this.changed;
	}

	public Integer getCreatedOffline() {
		return this.createdOffline;
	}

	public Integer getDeletedOffline() {
		return this.deletedOffline;
	}

	public Long getId() {
		return this.id;
	}

	public String getListID() {
		return this.listID;
	}

	/**
	 * Stores 0 in place of a null timestamp, so the unboxing to the primitive long return type
	 * never throws.
	 */
	public long getListTimeStamp() {
		if (listTimeStamp == null) {
			listTimeStamp = 0L;
		}
		return listTimeStamp;
	}

	public Integer getModifiedOffline() {
		return this.modifiedOffline;
	}

	public String getRealUpdateDate() {
		return this.realUpdateDate;
	}

	public String getRootNode() {
		return this.rootNode;
	}

	public Integer getShared() {
		return this.shared;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUpdateDate() {
		return this.updateDate;
	}

	public void setChanged(Integer changed) {
		this.changed = changed;
	}

	public void setCreatedOffline(Integer createdOffline) {
		this.createdOffline = createdOffline;
	}

	public void setDeletedOffline(Integer deletedOffline) {
		this.deletedOffline = deletedOffline;
	}

	public void setListID(String listID) {
		this.listID = listID;
	}

	public void setListTimeStamp(long listTimeStamp) {
		this.listTimeStamp = listTimeStamp;
	}

	public void setModifiedOffline(Integer modifiedOffline) {
		this.modifiedOffline = modifiedOffline;
	}

	public void setRealUpdateDate(String realUpdateDate) {
		this.realUpdateDate = realUpdateDate;
	}

	public void setRootNode(String rootNode) {
		this.rootNode = rootNode;
	}

	public void setShared(Integer shared) {
		this.shared = shared;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}

/*
 * Holds a list's users as ListUser values, first as loaded from the database, then as the server's
 * answer gives them. merge deletes the stored user links of each list id that the server's users
 * name, then saves each user and a new link, so those lists' links end up as the server sent them,
 * and the in-memory users become the server's.
 */
package it.galrivex.mobile.shoppinglist.datamanager;

import com.orm.SugarRecord;

import it.galrivex.mobile.shoppinglist.db.ShoppingListUser;
import it.galrivex.mobile.shoppinglist.db.ShoppingListUsersList;
import it.galrivex.mobile.shoppinglist.model.ListUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of one list as stored on this device and as the server's last answer gives them; merge
 * stores the server's as the list's users.
 */
public class UserCache {

	private final List<ListUser> users = new ArrayList<>();
	private final List<ListUser> serverUsers = new ArrayList<>();

	public void startLocalLoad() {
		users.clear();
	}

	public void addLocalUser(ShoppingListUser user, ShoppingListUsersList link) {
		users.add(ListUser.of(user.getEmail(), link.getListID(), link.getStatusID(), link.getGalrivexListID()));
	}

	public void rebuild() {
	}

	public void copyTo(List<ListUser> out) {
		out.clear();
		out.addAll(users);
	}

	public void startServerLoad() {
		serverUsers.clear();
	}

	public void addServerUser(ListUser user) {
		serverUsers.add(user);
	}

	public void merge() {
		for (ListUser user : serverUsers) {
			// Deletion has its own loop that runs before any save; done in the save loop, a second
			// user of the same list would delete the link just saved for the first.
			SugarRecord.deleteAll(ShoppingListUsersList.class, "LIST_ID = ?", user.getListID());
		}
		for (ListUser user : serverUsers) {
			SugarRecord.save(new ShoppingListUser(user.getEmail()));
			SugarRecord.save(ShoppingListUsersList.fromServerUser(user));
		}
		users.clear();
		users.addAll(serverUsers);
	}
}

package it.galrivex.mobile.shoppinglist.db;

import com.orm.dsl.Table;
import com.orm.dsl.Unique;

/**
 * A user known on this device by e-mail; ShoppingListUsersList rows tie users to lists.
 */
@Table
public class ShoppingListUser {

	@Unique
	String email;

	private Long id;

	public ShoppingListUser() {
	}

	public ShoppingListUser(String email) {
		this.email = email;
	}

	public String getEmail() {
		return this.email;
	}
}

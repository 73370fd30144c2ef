package it.galrivex.mobile.shoppinglist.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One list with its products, as the server sends it in the "lists" array of a list detail; an
 * error object of the server gives a detail with its message in errorMessage alone.
 */
public class ListDetail {

	public String listId = "";
	public String updateDate = "";
	public String errorMessage = "";
	public ArrayList<ListItem> items = new ArrayList<>();

	public static ListDetail fromJson(JSONObject obj) {
		ListDetail detail = new ListDetail();
		detail.listId = obj.optString("listID");
		detail.updateDate = obj.optString("updateDate");
		JSONArray products = obj.optJSONArray("products");
		for (int i = 0; products != null && i < products.length(); i++) {
			detail.items.add(ListItem.fromJson(products.optJSONObject(i)));
		}
		return detail;
	}
}

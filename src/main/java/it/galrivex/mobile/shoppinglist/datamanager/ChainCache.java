package it.galrivex.mobile.shoppinglist.datamanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local rows that form a chain: a row's rootNode is the id of the row it follows, "" for the head.
 * rebuild orders the rows along the chain (rows whose chain is broken come last, as loaded).
 */
abstract class ChainCache<T> {

	protected final Map<String, T> rows = new LinkedHashMap<>();
	protected final Map<String, T> byRoot = new HashMap<>();
	protected final List<T> ordered = new ArrayList<>();

	abstract String idOf(T row);

	abstract String rootOf(T row);

	abstract void setRoot(T row, String root);

	/** The row's offline flags: created, modified, deleted. */
	abstract Integer[] flagsOf(T row);

	public void startLocalLoad() {
		rows.clear();
		byRoot.clear();
	}

	void addRow(T row) {
		rows.put(idOf(row), row);
		putRoot(rootOf(row), row);
	}

	/** Puts a row made on this device at the end of the chain. */
	void appendRow(T row) {
		rebuild();
		setRoot(row, ordered.isEmpty() ? "" : idOf(ordered.get(ordered.size() - 1)));
	}

	void putRoot(String root, T row) {
		if (root != null && !root.isEmpty()) {
			byRoot.put(root, row);
		}
	}

	public void clearRoot(String root) {
		byRoot.remove(root);
	}

	public void rebuild() {
		ordered.clear();
		for (T row : rows.values()) {
			String root = rootOf(row);
			if (root == null || root.isEmpty() || !rows.containsKey(root)) {
				for (T r = row; r != null && !ordered.contains(r); r = byRoot.get(idOf(r))) {
					ordered.add(r);
				}
			}
		}
		for (T row : rows.values()) {
			if (!ordered.contains(row)) {
				ordered.add(row);
			}
		}
	}

	boolean isDeleted(T row) {
		return Integer.valueOf(1).equals(flagsOf(row)[2]);
	}

	/** Each row's change to send, in chain order: 1 = created, 2 = modified, 3 = deleted. */
	Map<String, Integer> pending() {
		Map<String, Integer> changes = new LinkedHashMap<>();
		for (T row : ordered) {
			Integer[] flags = flagsOf(row);
			boolean created = Integer.valueOf(1).equals(flags[0]);
			if (isDeleted(row)) {
				if (!created) {
					changes.put(idOf(row), 3);
				}
			} else if (created) {
				changes.put(idOf(row), 1);
			} else if (Integer.valueOf(1).equals(flags[1])) {
				changes.put(idOf(row), 2);
			}
		}
		return changes;
	}
}

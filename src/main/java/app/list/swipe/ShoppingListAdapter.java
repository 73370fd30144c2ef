/*
 * Adds drag reordering to a Siren entity list and saves the resulting order. Each move reorders
 * the displayed list, and then saveOrder writes the ids of the displayed entities as a JSON array
 * under a fixed cache key through the host. setEntities saves only while the id list is still
 * empty, which happens the first time entities arrive or after a save that found no ids.
 */
package app.list.swipe;

import app.databinding.BindingHost;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShoppingListAdapter extends SirenEntityAdapter implements MoveSwipeCallback.OnItemMovedListener{

    final String ORDER_KEY = "shopping-list-product-order";
    public final BindingHost host2;

    public List<String> items = new ArrayList<>();

    public ShoppingListAdapter(BindingHost host, View view, boolean multi) {
        super(host, view, multi);
        this.host2 = host;
    }

    public ShoppingListAdapter(BindingHost host, View view, boolean selectionEnabled, int initialAnchor, EntityViewController entityViewController) {
        super(host, view, selectionEnabled, initialAnchor, entityViewController);
        this.host2 = host;

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Shifts the row one step at a time, so every row between the two positions moves by one.
        // For example, a move from 1 to 3 swaps (1,2) and then (2,3), which leaves the old rows 2
        // and 3 at positions 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getDisplayedList(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getDisplayedList(), i, i - 1);
            }
        }
        saveOrder();
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void setEntities(@NonNull List items, boolean restoreExpansionState) {
        super.setEntities(items, restoreExpansionState);
        if (this.items.isEmpty()) {
            saveOrder();
        }
    }

    public final void saveOrder() {
        items.clear();
        for (SirenEntity item : getDisplayedList()) {
            // Entities with a blank or missing id are left out, so the saved list can be shorter
            // than the displayed one.
            String id = item.getProperties().get("id");
            if (!StringUtils.isBlank(id)) {
                items.add(id);
            }
        }

        Gson gson = new Gson();

        /* Serializes the ids as JSON to persist the order */
        String stringValue = gson.toJson(items);
        host2.getCache().putString(ORDER_KEY, stringValue);
    }
}

/*
 * Lays a list's child entities out as a horizontal recycler row. CarouselBinding.createItem makes
 * and binds each item once, at creation. Subclasses change only the item's size, through sizeItem.
 */
package it.galrivex.mobile.home.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.presentation.binder.CarouselBinding;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

import java.util.List;

/**
 * Binds the home's short links into their recycler view, in a row: one item for each child entity,
 * made and bound under the list's path + ".item" (CarouselBinding.createItem).
 */
public class IconLinksBinding implements DataBinding<ISirenEntity> {

    @Override
    public void bind(final BindingHolder context, View view, ISirenEntity list) {
        // The item path comes from the view's key, so a view keyed "x" looks up its items under
        // "x.item".
        final String itemPath = TextInputKeys.getKey(view) + ".item";
        final List<ISirenEntity> links = list.getEmbeddedEntities();
        RecyclerView recyclerView = (RecyclerView) view;
        // The orientation argument makes the row scroll sideways, and false keeps the normal
        // left-to-right order.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each position is its own view type, so RecyclerView never reuses one item's view at
            // another position. This is also why onCreateViewHolder receives the position as its
            // viewType.
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
                // The item is created and bound here, which is why onBindViewHolder below does
                // nothing.
                View item = CarouselBinding.createItem(context, itemPath, links.get(position), parent);
                // Sizing runs before the holder wraps the item. The base sizeItem leaves the
                // item's own layout parameters.
                sizeItem(item);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return links.size();
            }
        });
    }

    /** Gives an item its size in the row: the item's own. */
    protected void sizeItem(View item) {
    }
}

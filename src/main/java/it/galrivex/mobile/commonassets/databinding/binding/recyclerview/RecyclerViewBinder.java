package it.galrivex.mobile.commonassets.databinding.binding.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.promotions.binding.CategoryPromotionsBinder;

/**
 * Binds a list into its recycler view, laid out and spaced as the subclass makes them, a row for
 * each child entity (as CategoryPromotionsBinder makes and binds them).
 */
public abstract class RecyclerViewBinder extends CategoryPromotionsBinder {

    public RecyclerViewBinder(boolean saveState) {
    }

    protected abstract RecyclerView.ItemDecoration createItemDecoration(BindingHolder holder, RecyclerView recyclerView, ISirenObject model);

    protected abstract RecyclerView.LayoutManager createLayoutManager(BindingHolder holder, RecyclerView recyclerView, ISirenObject model);

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(createLayoutManager(context, recyclerView, list));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(createItemDecoration(context, recyclerView, list));
        }
        super.bind(context, view, list);
    }
}

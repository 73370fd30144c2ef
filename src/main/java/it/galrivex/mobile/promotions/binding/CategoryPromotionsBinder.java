package it.galrivex.mobile.promotions.binding;

import android.view.View;

import java.util.Collections;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;

/**
 * Binds a promotions' list (a category's products, the categories) into its recycler view: a row
 * for each child entity, made by the item registered under the list's path plus ".item" and bound
 * by the binding registered under that same path.
 */
public class CategoryPromotionsBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        final String itemPath = TextInputKeys.getKey(view) + ".item";
        PaymentListBinder.rowsView(view).setAdapter(
                new PaymentListBinder.RowsAdapter(context, list.getEmbeddedEntities()) {
                    @Override
                    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int position) {
                        View row = context.getComponentRegistry().get(itemPath).create(parent.getContext(), Collections.emptyMap());
                        return new androidx.recyclerview.widget.RecyclerView.ViewHolder(row) {
                        };
                    }

                    @Override
                    @SuppressWarnings({"rawtypes", "unchecked"})
                    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                        ((DataBinding) context.getBinding(itemPath, holder.itemView)).bind(context, holder.itemView, rows.get(position));
                    }
                });
    }
}

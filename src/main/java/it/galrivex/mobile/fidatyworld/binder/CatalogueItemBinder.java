/*
 * Fills the catalogue's recycler view with one plain text row per embedded reward entity. The
 * adapter reads the list captured when bind ran, and each bind installs a new adapter.
 */
package it.galrivex.mobile.fidatyworld.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;

import java.util.List;

/**
 * Binds the catalogue into its recycler view: one row for each reward, its "title" and the
 * "points" that it costs.
 */
public class CatalogueItemBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity catalogue) {
        // Captured once per bind; rows reflect only the entities present at that moment.
        final List<ISirenEntity> rewards = catalogue.getEmbeddedEntities();
        PaymentListBinder.rowsView(view).setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows are bare TextViews with no layout resource, so onBindViewHolder can cast
                // itemView straight to TextView.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // A reward with title "Mug" and points 500 reads "Mug: 500 punti".
                ISirenEntity reward = rewards.get(position);
                ((TextView) holder.itemView).setText(SirenModelUtil.getProperty("title", reward) + ": "
                        + SirenModelUtil.getProperty("points", reward) + " punti");
            }

            @Override
            public int getItemCount() {
                return rewards.size();
            }
        });
    }
}

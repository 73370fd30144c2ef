/*
 * Sets up a recycler view's adapter for a flyers entity. The rows come from
 * PaymentListBinder.rowsOf, and each row is bound by the base RowsAdapter before a tap listener
 * for the row entity's external link is added.
 */
package it.galrivex.mobile.promotions.j;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;

/**
 * Binds the flyers' list into its recycler view: a row for each flyer, bound by its class's
 * binding; a tap on a row follows its link, which opens the flyer.
 */
public class FlyerItemComponent implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity flyers) {
        PaymentListBinder.rowsView(view).setAdapter(
                new PaymentListBinder.RowsAdapter(context, PaymentListBinder.rowsOf(context, flyers)) {
                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                        // Reset first because row views are recycled: a flyer without external
                        // links must not keep the listener of the flyer the view showed earlier.
                        holder.itemView.setOnClickListener(null);
                        super.onBindViewHolder(holder, position);
                        // Each link replaces the previous listener, so only the last external link
                        // is followed.
                        for (ISirenLink link : rows.get(position).getExternalLinks()) {
                            holder.itemView.setOnClickListener(
                                    new LinkClickListener((CommonBaseActivity) holder.itemView.getContext(), link));
                        }
                    }
                });
    }
}

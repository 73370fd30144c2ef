package it.galrivex.mobile.storeservices.payment.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;

import java.util.List;

/**
 * Binds the prepaid cards' list into its recycler view, as the payment methods' list. In edit
 * mode the delete areas show, and a tap on a card asks to confirm (its "title", "message",
 * "lblConfirm" and "lblCancel") before its action is sent.
 */
public class PrepaidCardListPresenter implements DataBinding<ISirenEntity> {

    private final View deleteRightView;
    private final View deleteLeftView;
    private final DialogBuilder dialogBuilder;

    public PrepaidCardListPresenter(View deleteRightView, View deleteLeftView, DialogBuilder dialogBuilder) {
        this.deleteRightView = deleteRightView;
        this.deleteLeftView = deleteLeftView;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        PaymentListBinder.rowsView(view).setAdapter(new PrepaidCardListAdapter(context, PaymentListBinder.rowsOf(context, list)));
    }

    /** The cards' rows, and the list's edit mode. */
    public class PrepaidCardListAdapter extends PaymentListBinder.RowsAdapter {

        private boolean editing;

        PrepaidCardListAdapter(BindingHolder context, List<ISirenEntity> rows) {
            super(context, rows);
        }

        public boolean isEditing() {
            return editing;
        }

        /** Switches the edit mode: the menu's edit item enters it, the back key leaves it. */
        public void resetItemStates() {
            setEditMode(!editing);
        }

        public void setEditMode(boolean editing) {
            this.editing = editing;
            deleteRightView.setVisibility(editing ? View.VISIBLE : View.GONE);
            deleteLeftView.setVisibility(editing ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ISirenEntity row = rows.get(position);
            if (editing && !row.getActions().isEmpty()) {
                ISirenAction action = row.getActions().get(0);
                holder.itemView.setOnClickListener(clicked -> dialogBuilder.createConfirmDialog(clicked.getContext(),
                        SirenModelUtil.getProperty("title", row), SirenModelUtil.getProperty("message", row),
                        SirenModelUtil.getProperty("lblConfirm", row), SirenModelUtil.getProperty("lblCancel", row),
                        (dialog, which) -> new ActionMenuClickListener(action, (CommonBaseActivity) clicked.getContext(), context).onMenuItemClick(null),
                        null).show());
            }
        }
    }
}

package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.storeservices.payment.fragment.PaymentListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Binds the payment methods' list into its recycler view: one row for each child entity that the
 * screen's component registry has an item for, bound by the binding of the child's class. The
 * list has an edit mode, in which the screen shows its cancel item.
 */
public class PaymentListBinder implements DataBinding<ISirenEntity> {

    private final PaymentListFragment fragment;

    public PaymentListBinder(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        rowsView(view).setAdapter(new PaymentListAdapter(context, rowsOf(context, list)));
    }

    /** The list's recycler view, laid out as a vertical list. */
    public static RecyclerView rowsView(View view) {
        RecyclerView recyclerView = (RecyclerView) view;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
        return recyclerView;
    }

    /** The child entities of the list that the screen's component registry has an item for. */
    public static List<ISirenEntity> rowsOf(BindingHolder context, ISirenEntity list) {
        List<ISirenEntity> rows = new ArrayList<>();
        for (ISirenEntity child : list.getEmbeddedEntities()) {
            if (context.getComponentRegistry().get(child.getNodeName()) != null) {
                rows.add(child);
            }
        }
        return rows;
    }

    /**
     * The rows of a list: each made by the item registered for its child's class and bound by
     * the binding of that class (a text row with none shows the child's "title").
     */
    public static class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected final BindingHolder context;
        protected final List<ISirenEntity> rows;

        protected RowsAdapter(BindingHolder context, List<ISirenEntity> rows) {
            this.context = context;
            this.rows = rows;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            UiElement<? extends View> item = context.getComponentRegistry().get(rows.get(position).getNodeName());
            View row = item.create(parent.getContext(), Collections.emptyMap());
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ISirenEntity row = rows.get(position);
            DataBinding binding = context.getBinding(row.getNodeName(), holder.itemView);
            if (binding != null) {
                binding.bind(context, holder.itemView, row);
            } else if (holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(SirenModelUtil.getProperty("title", row));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    /** The rows of the list, and its edit mode. */
    public class PaymentListAdapter extends RowsAdapter {

        private boolean editMode;

        PaymentListAdapter(BindingHolder context, List<ISirenEntity> rows) {
            super(context, rows);
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void enterEditMode() {
            setEditMode(true);
        }

        public void exitEditMode() {
            setEditMode(false);
        }

        private void setEditMode(boolean editMode) {
            this.editMode = editMode;
            if (fragment.getCancelMenuItem() != null) {
                fragment.getCancelMenuItem().setVisible(editMode);
            }
            notifyDataSetChanged();
        }
    }
}

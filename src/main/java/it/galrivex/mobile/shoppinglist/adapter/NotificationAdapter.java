/*
 * Shows shared-list notifications in a RecyclerView, one vertical row per NotificationData with
 * its content text and two buttons. The adapter works on the caller's list itself, so removeItem
 * and restoreItem change that list and tell the RecyclerView which row changed. Button taps reach
 * the NotificationActionCallback with the row's position at the moment of the tap, and the labels
 * from setLabels apply to every row.
 */
package it.galrivex.mobile.shoppinglist.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.shoppinglist.model.NotificationData;

import java.util.List;

/** The notifications of shared lists: the text with accept and decline buttons each. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final List<NotificationData> notifications;
    private NotificationActionCallback actionListener;
    /**
     * Until setLabels runs, the buttons show no text.
     */
    private String acceptLabel = "";
    private String declineLabel = "";

    public NotificationAdapter(List<NotificationData> notifications, RecyclerView recyclerView) {
        this.notifications = notifications;
    }

    public void setActionListener(NotificationActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setAdapterConfig(Object adapterConfig) {
    }

    public void setLabels(String acceptLabel, String declineLabel) {
        this.acceptLabel = acceptLabel;
        this.declineLabel = declineLabel;
        // Rebinds every row so the buttons already on screen pick up the new labels.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Position must lie in 0..size-1 or the list throws; the removal also shows in the
        // caller's list, which is the same object.
        notifications.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(NotificationData item, int position) {
        // Position may range over 0..size; removeItem(2) followed by restoreItem(item, 2) puts the
        // item back where it was.
        notifications.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationData data = notifications.get(position);
        holder.text.setText(data.getContent());
        holder.accept.setText(acceptLabel);
        holder.decline.setText(declineLabel);
        // The position is read when the button is tapped, not when the row is bound, so after a
        // removal shifts rows the callback still gets the current index; setActionListener must
        // have been called before any tap.
        holder.accept.setOnClickListener(v -> actionListener.onAccept(holder.getAdapterPosition()));
        holder.decline.setOnClickListener(v -> actionListener.onDecline(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final Button accept;
        final Button decline;

        NotificationViewHolder(LinearLayout row) {
            super(row);
            // Builds the row in code: the text on top, then the accept button, then the decline
            // button.
            row.setOrientation(LinearLayout.VERTICAL);
            text = new TextView(row.getContext());
            accept = new Button(row.getContext());
            decline = new Button(row.getContext());
            row.addView(text);
            row.addView(accept);
            row.addView(decline);
        }
    }
}

package it.galrivex.mobile.shoppinglist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentArgumentsHelper;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.shoppinglist.ShoppingListActivity;
import it.galrivex.mobile.shoppinglist.ShoppingListColors;
import it.galrivex.mobile.shoppinglist.ShoppingListLayouts;
import it.galrivex.mobile.shoppinglist.ShoppingListViewIds;
import it.galrivex.mobile.shoppinglist.adapter.ItemSwipeCallback;
import it.galrivex.mobile.shoppinglist.adapter.NotificationActionCallback;
import it.galrivex.mobile.shoppinglist.adapter.NotificationAdapter;
import it.galrivex.mobile.shoppinglist.model.NotificationData;
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Lists pending shopping list notifications. While resumed it is registered with the host activity
 * through setNotificationFragment. It is unregistered on pause so the host never holds a paused
 * fragment.
 */
public class ShoppingListNotificationFragment extends BaseShoppingListFragment implements ItemSwipeCallback.SwipeListener {

    private LinearLayout containerLayout;

    @Inject
    DialogBuilder dialogBuilder;
    DialogBuilder.ProgressDialogHandle loadingDialog = null;
    /**
     * True while no loading dialog is on screen. Showing one sets it false and dismissing sets it
     * back to true, so repeated accepts or declines never stack dialogs.
     */
    boolean dialogPending = true;

    SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ShoppingListLayouts.fragment_shoplistnotif, container, false);
        recyclerView = v.findViewById(ShoppingListViewIds.notificationsView);
        containerLayout = v.findViewById(ShoppingListViewIds.containerLayout);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter and the notifications field share one list instance. Every clear() or
        // remove() on that list must be followed by a notify call on the adapter.
        getDataManager().clearNotifications();
        notifications = (ArrayList<NotificationData>) getDataManager().getNotifications();
        adapter = new NotificationAdapter(notifications, recyclerView);

        adapter.setActionListener(new NotificationActionListener());
        adapter.setAdapterConfig(getShoppingActivity().getAdapterConfig());
        recyclerView.setAdapter(adapter);

        // ///////////// ItemSwipe Gesture
        ItemSwipeCallback simpleItemTouchCallback = new ItemSwipeCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // ///////////// Swipe to Refresh
        swipeRefresh = v.findViewById(ShoppingListViewIds.notificationsSwipe);
        // Empties the list before asking for fresh data, so stale rows never mix with new ones.
        // The spinner stops at once, and onNotificationsUpdated rebinds the list when the data
        // arrives.
        swipeRefresh.setOnRefreshListener(() -> {
            notifications.clear();
            adapter.notifyDataSetChanged();
            getDataManager().refreshNotifications(true);
            swipeRefresh.setRefreshing(false);
        });
        swipeRefresh.setColorSchemeResources(ShoppingListColors.colorPrimary,
                ShoppingListColors.colorPrimaryDark,
                ShoppingListColors.colorPrimary,
                ShoppingListColors.colorPrimaryDark);

        getShoppingActivity().setNotificationFragment(this);

        return v;
    }

    @Override
    public void onEntityLoaded(INavigableEntity entity, ISirenEntity result) {
        super.onEntityLoaded(entity, result);

        adapter.setLabels(getShoppingActivity().checkPlayServices().acceptLabel,
                getShoppingActivity().checkPlayServices().declineLabel);
        getDataManager().refreshNotifications(false);
    }

    @Override
    protected void configureToolbar() {
        initToolbar();

        setToolbarTitle(getShoppingActivity().checkPlayServices().notificationsTitle);
        getToolbar().getMenu().clear();
    }

    private ShoppingListView getConfig() {
        return getShoppingActivity().checkPlayServices();
    }

    private ShoppingListActivity getShoppingActivity() {
        return (ShoppingListActivity) getActivity();
    }

    private SLDataManager getDataManager() {
        return getShoppingActivity().attachComponents();
    }

    private boolean isHostReady() {
        return getShoppingActivity() != null && !getShoppingActivity().isFinishing();
    }

    RecyclerView recyclerView;
    ArrayList<NotificationData> notifications = new ArrayList<>();
    NotificationAdapter adapter = null;

    public static ShoppingListNotificationFragment newInstance(String painterContext){
        ShoppingListNotificationFragment f = new ShoppingListNotificationFragment();
        FragmentArgumentsHelper.setArguments(painterContext, "this", null, false,
                INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, f, false);

        return  f;
    }

    /**
     * Used when the host activity is missing or not ready, so no sync request can be made.
     */
    protected void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getShoppingActivity().checkPlayServices().errorDialogTitle);
        builder.setMessage(getShoppingActivity().checkPlayServices().errorDialogMessage);
        builder.setPositiveButton(getShoppingActivity().checkPlayServices().errorDialogButton, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }


    /**
     * Does nothing when detached or when a dialog is already shown. This method does not post to
     * the UI thread, so callers must already be on it.
     */
    public void showLoadingDialog() {
        if (getActivity() == null) { return; }
        if (dialogPending) {
            if (loadingDialog == null) {
                loadingDialog = dialogBuilder.createProgressDialog(getContext(),
                        getConfig().loadingDialogTitle,
                        getConfig().loadingDialogMessage,
                        false,
                        null);
                loadingDialog.show();
            }
            dialogPending = false;
        }
    }

    /**
     * May be called off the main thread, so the work is posted to the UI thread. The activity is
     * checked again inside because the fragment can detach before the runnable runs.
     */
    public void dismissLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) { return; }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    dialogPending = true;
                }
            }
        });

    }


    /**
     * Runs on the UI thread for the same reason as dismissLoadingDialog. It closes any loading
     * dialog, stops the refresh spinner and rebinds the shared list.
     */
    public void onNotificationsUpdated() {
        if (getActivity() == null) { return; }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) { return; }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    dialogPending = true;
                }
                swipeRefresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The host is cleared before the superclass pauses, and set again on resume.
     */
    @Override
    public void onPause() {
        if (getShoppingActivity() != null) getShoppingActivity().setNotificationFragment((ShoppingListNotificationFragment) null);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getShoppingActivity() != null) getShoppingActivity().setNotificationFragment(this);
        super.onResume();
    }

    /**
     * The row is removed from the adapter at once, and its index is read from getAdapterPosition.
     * With no deleteConfirmation text the deletion goes straight to the data manager. Otherwise
     * the user confirms, or the row is restored at the same index.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
            // get the removed item
            NotificationData deletedItem = notifications.get(viewHolder.getAdapterPosition());

            // position of the removed item, used to restore it on cancel
            int deletedIndex = viewHolder.getAdapterPosition();

            // remove the item from recycler view
            adapter.removeItem(deletedIndex);

            if (StringUtils.isEmpty(getConfig().deleteConfirmation)) {
                getDataManager().handleNotification(deletedItem);

            } else {
                // confirm removal
                confirmRemoval(position, deletedIndex, deletedItem);
            }
        }
    }

    /**
     * REMOVE commits the deletion. CANCEL reinserts the same item at its original index.
     */
    private void confirmRemoval(int position, int deletedIndex, NotificationData deletedItem) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getShoppingActivity());
        alert.setMessage("Are you sure to delete?");

        alert.setPositiveButton("REMOVE", (dialogInterface, i) -> getDataManager().handleNotification(deletedItem));


        alert.setNegativeButton("CANCEL", (dialogInterface, i) -> adapter.restoreItem(deletedItem, deletedIndex));

        alert.show();
    }

    /**
     * Accept and decline differ only in the flag passed to requestListSync. Each removes the row
     * locally before the refresh completes and shows the loading dialog until
     * onNotificationsUpdated or dismissLoadingDialog closes it. When the host is not ready, the
     * list is left untouched.
     */
    public class NotificationActionListener implements NotificationActionCallback {
        @Override
        public void onAccept(int position) {
            if (!isHostReady()) {
                showErrorDialog();
                return;
            }

            // Read before removal, because position must still index the list.
            NotificationData notification = notifications.get(position);
            getDataManager().setListOption(notification.getListID(), true);
            notifications.remove(position);
            adapter.notifyDataSetChanged();
            getDataManager().refreshNotifications(false);

            if (dialogPending) {
                showLoadingDialog();
            }
        }

        @Override
        public void onDecline(int position) {
            if (!isHostReady()) {
                showErrorDialog();
                return;
            }
            NotificationData notification = notifications.get(position);
            getDataManager().setListOption(notification.getListID(), false);
            notifications.remove(position);
            adapter.notifyDataSetChanged();
            getDataManager().refreshNotifications(false);

            if (dialogPending) {
                showLoadingDialog();
            }

        }
    }
}

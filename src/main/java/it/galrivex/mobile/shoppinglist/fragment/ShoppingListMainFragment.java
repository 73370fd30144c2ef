/*
 * Shows the user's shopping lists from SLDataManager in a RecyclerView, with pull-to-refresh, a
 * notification banner, a selection mode, a per-list options dialog and a migration dialog.
 * onCreateView builds the views, seeds the notification counts and wires the adapter to the two
 * callback classes. bindEntity then fills the labels and option lists and starts a refresh, and
 * refreshUi redraws everything on the UI thread. Shared flags coordinate the flow:
 * selectionController.active, modifyPending and selectionController.loading make the fragment
 * busy. While it is busy, requestRefresh only sets refreshPending, and onModifyDismissed later
 * runs that deferred refresh.
 */
package it.galrivex.mobile.shoppinglist.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.shoppinglist.ShoppingListActivity;
import it.galrivex.mobile.shoppinglist.ShoppingListColors;
import it.galrivex.mobile.shoppinglist.ShoppingListDrawables;
import it.galrivex.mobile.shoppinglist.ShoppingListLayouts;
import it.galrivex.mobile.shoppinglist.ShoppingListViewIds;
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;
import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.g.ItemActionListener;
import it.galrivex.mobile.shoppinglist.g.ModifyActionListener;
import it.galrivex.mobile.shoppinglist.g.SelectionController;
import it.galrivex.mobile.shoppinglist.g.ShoppingListAdapter;
import it.galrivex.mobile.shoppinglist.model.ShoppingListData;
import it.galrivex.mobile.shoppinglist.model.ListItem;
import it.galrivex.mobile.shoppinglist.i.ModifyOption;
import it.galrivex.mobile.shoppinglist.i.ModifyOptionAdapter;
import it.galrivex.mobile.shoppinglist.i.ShoppingListDialog;
import it.galrivex.mobile.shoppinglist.j.ShoppingListTextUtils;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.orm.SugarRecord;

public class ShoppingListMainFragment extends BaseShoppingListFragment
{
    /**
     * Injected before use; showProgressDialog needs it to build the progress dialog.
     */
    @Inject
    DialogBuilder dialogBuilder;

    protected SwipeRefreshLayout noListSwipeLayout;
    protected SwipeRefreshLayout mainSwipeLayout;
    /**
     * Null whenever no progress dialog is on screen; it is read and written only inside runnables
     * posted to the UI thread.
     */
    DialogBuilder.ProgressDialogHandle progressDialog = null;
    /**
     * Arms showProgressDialog for a single use. It starts true, each pull-to-refresh sets it true
     * again, and showProgressDialog or requestRefresh clear it, so at most one dialog appears per
     * arming.
     */
    boolean dialogPending = true;
    /**
     * Set by requestRefresh while the fragment is busy; onModifyDismissed reads it to run the
     * refresh that was held back.
     */
    public boolean refreshPending;
    /**
     * Keeps refreshUi from stacking migration dialogs while the data manager still reports a
     * migration; each exit path except help resets it.
     */
    boolean migrationShown = false;

    protected View noListLayout = null;

    protected TextView firstLabel = null;
    protected TextView secondLabel = null;
    protected TextView notifLabel = null;
    protected RecyclerView shopList = null;

    /**
     * Fetched once in onCreateView and handed to the adapter; the click handlers search it by id,
     * and refreshUi reads its size to choose the empty-state layout.
     */
    protected ArrayList<ShoppingListData> listItems = null;
    protected ShoppingListAdapter shopListAdapter = null;


    /**
     * Its active flag is the selection-mode switch used across this fragment; its loading flag
     * also counts as busy.
     */
    private SelectionController selectionController;

    /**
     * Filled in bindEntity; the dialog in showListModifyDialog switches on list position, so the
     * order they are added is significant.
     */
    protected ArrayList<ModifyOption> modifyOptions = new ArrayList<>();
    /**
     * Four entries whose positions 0 to 3 map to the switch cases in showMigrateDialog.
     */
    protected ArrayList<ModifyOption> migrateOptions = new ArrayList<>();

    /**
     * Source of every text shown here. Call it only while the fragment is attached, since
     * getShoppingActivity() is null otherwise.
     */
    private ShoppingListView getStrings() {
        return getShoppingActivity().checkPlayServices();
    }

    private ShoppingListActivity getShoppingActivity() {
        return (ShoppingListActivity)getActivity();
    }

    /**
     * Returns null when detached. onDataChanged checks for that; the other callers assume the
     * fragment is attached.
     */
    private SLDataManager getDataManager() {
        if(getShoppingActivity() == null) return null;
        return getShoppingActivity().attachComponents();
    }

    /**
     * Ends a modify or selection interaction. It clears modifyPending so isBusy can become false,
     * then performs any refresh that requestRefresh deferred.
     */
    protected void onModifyDismissed() {
        modifyPending = false;
        if(refreshPending)
            getDataManager().refreshLists();
    }

    /**
     * Offers the migration choices in a dialog. Cancelling it finishes the activity, and each
     * option is handled by its list position.
     */
    protected void showMigrateDialog()
    {
        final ShoppingListDialog d = new ShoppingListDialog(getActivity());
        d.setHeaderText(getStrings().migrateHeader);
        d.setLayout(ShoppingListLayouts.dialog_migrate);
        d.setTitle(ShoppingListViewIds.sl_title_migrate);
        // Cancel fires on back and, because of setCanceledOnTouchOutside(true), also on an outside
        // tap; both paths close the activity.
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                migrationShown = false;
                getShoppingActivity().finish();
            }
        });
        d.setCanceledOnTouchOutside(true);
        d.show();
        ListView view = d.findViewById(ShoppingListViewIds.sl_list_migrate);
        view.setAdapter(new ModifyOptionAdapter(getActivity(), ShoppingListLayouts.dialog_listmodify_item, migrateOptions));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions follow the order migrateOptions was filled in bindEntity. Cases 0 and
                // 1 clear the data manager's migrate field and force a sync with argument 1 or 0.
                // Case 2 closes the activity, and case 3 opens help.
                switch(position)
                {
                    case 0: {
                        getDataManager().migrate = false;
                        getDataManager().forceListSync(1);
                        d.dismiss();
                        migrationShown = false;
                        break;
                    }
                    case 1: {
                        getDataManager().migrate = false;
                        getDataManager().forceListSync(0);
                        d.dismiss();
                        migrationShown = false;
                        break;
                    }
                    case 2: {
                        getShoppingActivity().finish();
                        d.dismiss();
                        // onMigrationDone runs only when listCollection() returns true.
                        if(getShoppingActivity().listCollection())
                            getShoppingActivity().onMigrationDone();
                        migrationShown = false;
                        break;
                    }
                    // Help opens helpUrl with ACTION_VIEW but leaves the dialog open and
                    // migrationShown set, so the user can come back and still choose.
                    case 3: {
                        //help
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getStrings().helpUrl));
                        startActivity(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * The progress dialog is dismissed in either case. Returns true only when selection mode was
     * active and has now been left; it then re-enables both swipe layouts that were disabled when
     * selection began, redraws, and runs any deferred refresh.
     */
    public boolean cancelSelection()
    {
        dismissProgressDialog();
        if(selectionController.active) {
            selectionController.active = false;
            mainSwipeLayout.setEnabled(true);
            noListSwipeLayout.setEnabled(true);
            refreshUi();
            onModifyDismissed();
            return true;
        }
        return false;
    }

    /**
     * True during loading, during selection mode, or while the list options dialog is open;
     * requestRefresh uses it to decide whether to defer.
     */
    protected boolean isBusy() {
        if(selectionController.loading) return true;
        if(selectionController.active) return true;
        return modifyPending;
    }

    /**
     * The activity is checked again inside the runnable because the fragment can detach before the
     * posted code runs. A dialog is created only when dialogPending is armed and none exists, and
     * the flag is then cleared, so repeated calls show nothing until the next pull-to-refresh.
     */
    public void showProgressDialog() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (dialogPending) {
                    if (progressDialog == null) {
                        progressDialog = dialogBuilder.createProgressDialog(getContext(), getStrings().progressTitle, getStrings().progressMessage, true, null);
                        progressDialog.show();
                    }
                    dialogPending = false;
                }
            }
        });
    }

    /**
     * Clearing the handle lets the next armed showProgressDialog create a fresh dialog.
     */
    public void dismissProgressDialog() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }


    /**
     * Redraws on the UI thread in a fixed order. It closes the progress dialog, stops both refresh
     * spinners and may raise the migration dialog. It then updates the banner, pushes counts to
     * the activity, applies selection mode, picks the empty layout, records the update time and
     * notifies the adapter.
     */
    public void refreshUi() {
        if(getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                mainSwipeLayout.setRefreshing(false);
                noListSwipeLayout.setRefreshing(false);

                // migrationShown lets only one migration dialog appear even though refreshUi runs
                // many times while migration is pending.
                if(getDataManager().isMigrate()) {
                    if(!migrationShown)
                    {
                        migrationShown = true;
                        showMigrateDialog();
                    }
                }
                // Three banner texts, all with the banner visible. With no unread but some
                // notifications it shows emptyListWithNotifText, and with no notifications it
                // shows emptyListText. Otherwise it shows a count: for 3 unread it is countPrefix
                // + " 3 " + pluralSuffix, and for 1 unread it is countPrefix + " 1 " +
                // singularSuffix.
                if (getDataManager().getNotificationNumberToRead() == 0) {
                    if (getDataManager().getNotificationNumber() != 0) {
                        notifLabel.setText(getShoppingActivity().checkPlayServices().emptyListWithNotifText);
                        notifLayout.setVisibility(View.VISIBLE);
                    } else {
                        notifLayout.setVisibility(View.VISIBLE);
                        notifLabel.setText(getShoppingActivity().checkPlayServices().emptyListText);
                    }
                } else {
                    String number = getDataManager().getNotificationNumberToRead() + "";
                    String text = getStrings().countPrefix;
                    if (getDataManager().getNotificationNumberToRead() > 1)
                        text += " " + number + " " + getStrings().pluralSuffix;
                    else
                        text += " " + number + " " + getStrings().singularSuffix;
                    // Html.fromHtml lets markup inside the configured strings render as
                    // formatting.
                    notifLabel.setText(Html.fromHtml(text));
                    notifLayout.setVisibility(View.VISIBLE);
                }
                // The listener is replaced on every redraw. A tap navigates to the notification
                // screen only when there is at least one notification, and does nothing at zero.
                notifLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getDataManager().getNotificationNumber() != 0) {
                            ShoppingListNotificationFragment vf = ShoppingListNotificationFragment.newInstance("shoppinglist");
                            getNavigationHandler().navigateTo(vf);
                        }
                    }
                });
                getShoppingActivity().setNotifications(getDataManager().getNotificationNumber());
                getShoppingActivity().setNotificationsToRead(getDataManager().getNotificationNumberToRead());
                shopListAdapter.setSelectionMode(selectionController.active);
                // An empty list shows the no-list layout; a null list keeps it hidden.
                if(listItems!=null)
                {
                    if (listItems.size() > 0)
                        noListLayout.setVisibility(View.GONE);
                    else
                        noListLayout.setVisibility(View.VISIBLE);
                }
                else
                    noListLayout.setVisibility(View.GONE);
                if(getShoppingActivity() != null)
                    getShoppingActivity().saveListsUpdateTime();
                // Notified last so the adapter redraws with the selection mode set just above.
                shopListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * While busy it only records the request. Otherwise it clears dialogPending as well, so this
     * background refresh never raises the progress dialog.
     */
    public void requestRefresh() {
        if (isBusy())
            refreshPending = true;
        else {
            refreshPending = false;
            dialogPending = false;
            getDataManager().refreshLists();
        }
    }

    /**
     * Clearing the menu before addMenuItems keeps repeated calls from piling up duplicate items.
     */
    @Override
    protected void refreshMenu()
    {
        getPresenter().refresh();
        String sectionName = getStrings().sectionName;
        resetToolbar();
        setSectionName(sectionName);
        Menu m = getToolbar().getMenu();
        m.clear();
        addMenuItems(m);

    }

    /**
     * The activity keeps a reference to this fragment only while it is resumed; onCreateView and
     * onResume set it, and this clears it.
     */
    @Override
    public void onPause() {
        if (getShoppingActivity() != null)
            getShoppingActivity().setMainFragment(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getShoppingActivity() != null)
            getShoppingActivity().setMainFragment(this);
        super.onResume();
    }

    /**
     * Banner container; it is located in onCreateView and made clickable in refreshUi.
     */
    protected View notifLayout = null;

    /**
     * Inflates the layout, wires both swipe layouts, seeds the notification counts from the
     * activity, and builds the adapter, selection controller and touch helper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView =  inflater.inflate(ShoppingListLayouts.fragment_shoplisthome, container, false);
        noListSwipeLayout = (SwipeRefreshLayout)rootView.findViewById(ShoppingListViewIds.noListListSwipe);
        // Pull-to-refresh on the empty screen arms the progress dialog and asks for a refresh with
        // notification. If startSync returns false the spinner is stopped at once; otherwise
        // refreshUi stops it later.
        noListSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dialogPending = true;
                getDataManager().refreshListsAndNotify(true);
                if(!getShoppingActivity().startSync())
                    noListSwipeLayout.setRefreshing(false);
            }
        });
        noListSwipeLayout.setColorSchemeResources(ShoppingListColors.colorPrimary, ShoppingListColors.colorPrimaryDark, ShoppingListColors.colorPrimary, ShoppingListColors.colorPrimaryDark);
        mainSwipeLayout = (SwipeRefreshLayout)rootView.findViewById(ShoppingListViewIds.mainListSwipe);
        // Same behaviour as the empty-state listener, for the screen that shows lists.
        mainSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                dialogPending = true;
                getDataManager().refreshListsAndNotify(true);
                if(!getShoppingActivity().startSync())
                    mainSwipeLayout.setRefreshing(false);
            }
        });
        mainSwipeLayout.setColorSchemeResources(ShoppingListColors.colorPrimary, ShoppingListColors.colorPrimaryDark, ShoppingListColors.colorPrimary, ShoppingListColors.colorPrimaryDark);
        noListLayout = rootView.findViewById(ShoppingListViewIds.mainNoListLayout);
        noListLayout.setVisibility(View.GONE);
        firstLabel = (TextView)rootView.findViewById(ShoppingListViewIds.mainFirstLabel);
        secondLabel = (TextView)rootView.findViewById(ShoppingListViewIds.mainSecondLabel);
        notifLabel = (TextView)rootView.findViewById(ShoppingListViewIds.txtSLNotif);
        // The activity's counts are copied into the data manager before any refresh, so refreshUi
        // starts from them. news is stored as the total and toRead as the unread number.
        int news = getShoppingActivity().detachComponents();
        int toRead = getShoppingActivity().getNotificationsToRead();
        getDataManager().setNotificationNumberToRead(toRead);
        getDataManager().setNotificationNumber(news);
        // Same text rule as refreshUi. When toRead is 0 this builds the singular form, which the
        // branch below then overwrites.
        String number =  toRead + "";
        String text = getStrings().countPrefix;
        if(toRead>1)
            text += " " + number + " " + getStrings().pluralSuffix;
        else
            text += " " + number + " " + getStrings().singularSuffix;
        notifLabel.setText(Html.fromHtml(text));
        notifLayout = rootView.findViewById(ShoppingListViewIds.slNotifLayout);
        if(toRead==0)
        {
            if(news!=0)
            {
                notifLabel.setText(getShoppingActivity().checkPlayServices().emptyListWithNotifText);
                notifLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                notifLayout.setVisibility(View.VISIBLE);
                notifLabel.setText(getShoppingActivity().checkPlayServices().emptyListText);
            }
        }
        else
        {
            notifLayout.setVisibility(View.VISIBLE);
        }
        // The selection cancel and confirm buttons start hidden, and bindButtons hands them to the
        // selection controller.
        View cancel = rootView.findViewById(ShoppingListViewIds.slbkg_cancel);
        cancel.setVisibility(View.GONE);
        View check = rootView.findViewById(ShoppingListViewIds.slbkg_check);
        check.setVisibility(View.GONE);
        shopList = (RecyclerView) rootView.findViewById(ShoppingListViewIds.mainShopList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Declares that the RecyclerView's own size does not change with adapter content, which
        // avoids relayout on item changes.
        shopList.setHasFixedSize(true);
        shopList.setLayoutManager(layoutManager);
        getShoppingActivity().setMainFragment(this);
        // The cast requires getShoppingLists to return an ArrayList; any other List type throws
        // ClassCastException here.
        listItems = (ArrayList<ShoppingListData>)getDataManager().getShoppingLists();
        shopListAdapter = new ShoppingListAdapter(getShoppingActivity(), listItems, shopList);
        shopListAdapter.setItemCallback(new ItemActionCallback());
        shopListAdapter.setModifyCallback(new ModifyActionCallback());
        // The selection controller wraps the adapter and is also the ItemTouchHelper callback, so
        // drag and swipe gestures on rows go through it; the adapter gets the same helper.
        selectionController = new SelectionController(shopListAdapter);
        selectionController.bindButtons(cancel, check);
        ItemTouchHelper callback = new ItemTouchHelper(selectionController);
        shopList.setAdapter(shopListAdapter);
        callback.attachToRecyclerView(shopList);
        shopListAdapter.setItemTouchHelper(callback);
        // Cleared here and refilled in bindEntity with the current strings, so a recreated view
        // does not keep stale entries.
        modifyOptions.clear();
        migrateOptions.clear();
        return rootView;
    }

    /**
     * Forwards edits made through the adapter to the data manager. onItemUpdated also ends the
     * modify interaction so deferred refreshes can run.
     */
    public class ModifyActionCallback implements ModifyActionListener
    {
        @Override
        public void removeItem(String id)
        {
            getDataManager().deleteList(id);
        }

        @Override
        public void onItemUpdated(String id, int quantity)
        {
            getDataManager().restoreList(id);
            onModifyDismissed();
        }

        @Override
        public void onItemRenamed(String id, String name, int undoIndex, int newIndex) {
            getDataManager().swapListRoots(id, name);
        }

        /**
         * This is the one callback that tolerates a detached fragment; a null data manager means
         * no refresh.
         */
        @Override
        public void onDataChanged() {
            SLDataManager ldm = getDataManager();
            if(ldm != null)
                ldm.refreshLists();
        }
    }

    /**
     * True from the moment showListModifyDialog opens until an option clears it or the dialog is
     * dismissed; it is part of isBusy.
     */
    public boolean modifyPending = false;

    /**
     * Handles row taps and long presses from the adapter.
     */
    public class ItemActionCallback implements ItemActionListener
    {

        @Override
        public void onItemClick3(String listId) {
            onItemOpen(listId);
        }


        @Override
        public void onItemTouched(String listId) {

        }

        /**
         * Ignored during selection mode. The first list whose id matches, ignoring case, is opened
         * with its id, root node and title. Before navigating, its stored record gets changed set
         * to 0 and its update date set to the real update date, it is saved through SugarRecord,
         * and cached list items are cleared.
         */
        @Override
        public void onItemOpen(String listId) {
            if (!selectionController.active)
            {
                for (ShoppingListData data : listItems) {
                    if (data.listID.equalsIgnoreCase(listId)) {
                        ShoppingListListFragment vf = ShoppingListListFragment.newInstance("shoppinglist");
                        vf.setListId(data.listID);
                        vf.setListUpdate(data.rootNode);
                        vf.setListName(data.title);
                        ShoppingList sl = getDataManager().getList(data.listID);
                        if(sl != null) {
                            sl.setChanged(0);
                            sl.setUpdateDate(sl.getRealUpdateDate());
                            SugarRecord.save(sl);
                        }
                        getDataManager().clearListItems();
                        getNavigationHandler().navigateTo(vf);
                        break;
                    }
                }
            }
        }

        @Override
        public void onSelectionCancelled() {
            onModifyDismissed();
        }

        /**
         * Outside selection mode, each list whose id matches opens the options dialog, passing
         * whether its changed field equals 1. It returns true in every case, so the long press is
         * consumed even during selection.
         */
        @Override
        public boolean onItemLongPress(String listId) {
            if (!selectionController.active)
            {
                for (ShoppingListData data : listItems) {
                    if (data.listID.equalsIgnoreCase(listId)) {
                        showListModifyDialog(data.title, data.listID, data.changed == 1);
                    }
                }
            }
            return true;
        }
    }


    /**
     * Called with the entity to show. It fills the labels and both option lists in the fixed order
     * the dialog switches depend on, then requests a refresh whose result is drawn by refreshUi.
     */
    @Override
    protected void bindEntity(INavigableEntity entity, ISirenEntity sirenEntity) {
        super.bindEntity(entity, sirenEntity);
        firstLabel.setText(getStrings().firstLabelText);
        secondLabel.setText(getStrings().secondLabelText);
        shopListAdapter.setActionLabels(getStrings().actionIcon, getStrings().actionLabel);
        modifyOptions.clear();
        modifyOptions.add(new ModifyOption(getStrings().editLabel));
        modifyOptions.add(new ModifyOption(getStrings().selectLabel));
        modifyOptions.add(new ModifyOption(getStrings().deleteLabel));
        migrateOptions.clear();
        migrateOptions.add(new ModifyOption(getStrings().migrateOption1));
        migrateOptions.add(new ModifyOption(getStrings().migrateOption2));
        migrateOptions.add(new ModifyOption(getStrings().migrateOption3));
        migrateOptions.add(new ModifyOption(getStrings().migrateOption4));
        getDataManager().refreshLists();
    }

    /**
     * Reads the items last loaded into the data manager, so loadListItems must run first. For
     * title T and two items the result is shareHeader + " " + T + ":", a blank line, then one line
     * per item such as "- Name quantityLabel: 2", with each line ending in CRLF.
     */
    protected String buildShareText(String title)
    {
        List<ListItem> items = getDataManager().getListItems();
        String message = getStrings().shareHeader + " " + ShoppingListTextUtils.formatTitle(title) + ":\r\n\r\n";
        for(ListItem item : items)
        {
            message += "- " + ShoppingListTextUtils.formatTitle(item.title) + " " + getStrings().quantityLabel + ": " + item.quantity;
            message +=  "\r\n";
        }
        return message;
    }

    /**
     * Adds three items: new list, always on the toolbar, and select and notifications, both kept
     * in the overflow menu.
     */
    protected void addMenuItems(Menu m)
    {
        MenuItem newList = m.add("Crea nuova lista");
        newList.setIcon(ShoppingListDrawables.ic_action_sl_addsmall);
        newList.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        newList.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShoppingListNewListFragment vf = ShoppingListNewListFragment.newInstance("shoppinglist");
                // The new-list screen gets this fragment's data manager so it works on the same
                // data.
                vf.setDataManager(getDataManager());
                getNavigationHandler().navigateTo(vf);
                return true;
            }
        });
        MenuItem selectMenuItem = m.add(getStrings().selectLabel);
        selectMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // Selection starts only when it is not already active and at least one list exists. Both
        // swipe layouts are disabled so a pull-to-refresh cannot start during selection.
        selectMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(selectionController.active)
                    return true;
                if(listItems.size() > 0) {
                    selectionController.active = true;
                    mainSwipeLayout.setEnabled(false);
                    noListSwipeLayout.setEnabled(false);
                    refreshUi();
                }
                return true;
            }
        });
        MenuItem notifMenuItem = m.add(getStrings().notificationsMenuLabel);
        notifMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        notifMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShoppingListNotificationFragment vf = ShoppingListNotificationFragment.newInstance("shoppinglist");
                getNavigationHandler().navigateTo(vf);
                return true;
            }
        });
    }

    /**
     * Sets modifyPending so refreshes wait while the dialog is open; the dismiss listener then
     * runs any waiting refresh through onModifyDismissed. Positions 0, 1 and 2 map to edit, select
     * and share.
     */
    protected void showListModifyDialog(final String title , final String listId, final boolean updated)
    {
        modifyPending = true;
        final ShoppingListDialog d = new ShoppingListDialog(getActivity());
        d.setHeaderText(getStrings().modifyTitlePrefix + " " + ShoppingListTextUtils.formatTitle(title));
        d.setLayout(ShoppingListLayouts.dialog_listmodify);
        d.setTitle(ShoppingListViewIds.sl_title);
        d.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onModifyDismissed();
            }
        });
        d.show();
        ListView view = d.findViewById(ShoppingListViewIds.slistmodify);
        view.setAdapter(new ModifyOptionAdapter(getActivity(), ShoppingListLayouts.dialog_listmodify_item, modifyOptions));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                switch(position)
                {
                    case 0: {
                        //MODIFY
                        ShoppingListEditFragment vf = ShoppingListEditFragment.newInstance("shoppinglist");
                        vf.setListName(title);
                        vf.setListId(listId);
                        vf.setUpdated(updated);
                        getNavigationHandler().navigateTo(vf);
                        // Both flags are cleared before the dismiss below, so onModifyDismissed
                        // finds no pending refresh while the edit screen opens.
                        modifyPending = false;
                        refreshPending = false;
                        break;
                    }
                    case 1: {
                        //SELECT
                        if(listItems.size() > 0) {
                            selectionController.active = true;
                            mainSwipeLayout.setEnabled(false);
                            noListSwipeLayout.setEnabled(false);
                            refreshUi();
                        }
                        break;
                    }
                    case 2: {
                        //SHARE
                        modifyPending = false;
                        refreshPending = false;
                        // The list's items must be loaded before buildShareText reads them from
                        // the data manager.
                        getDataManager().loadListItems(listId);
                        Intent msg = new Intent(android.content.Intent.ACTION_SEND);
                        msg.setType("text/plain");
                        msg.putExtra(android.content.Intent.EXTRA_SUBJECT, ShoppingListTextUtils.formatTitle(title));
                        msg.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText(title));
                        startActivity(Intent.createChooser(msg, getStrings().shareChooserTitle));
                        break;
                    }
                }
                // Every choice closes the dialog, which triggers its dismiss listener and so
                // onModifyDismissed.
                d.dismiss();
            }
        });
    }
}

/*
 * Runs the shopping-list screen. It links an SLDataManager to itself as activity and sync UI
 * listener, and keeps a reference to each list fragment that registers through its setters. Sync
 * command strings from the data manager are passed on to whichever of those fragments is present.
 * Two ActionCallback inner classes join it to the base activity: the navigation handler stores the
 * incoming "shoppinglist" entity in the shared ShoppingListCollection and navigates once, and the
 * event handler reacts to ShoppinglistEvent broadcasts by pushing or reloading lists unless a
 * newer local update time wins. The data-manager links and both handlers are attached in onResume
 * and detached in onPause, and a list update time and two notification counters live in
 * SharedPreferences.
 */
package it.galrivex.mobile.shoppinglist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.util.ShoppinglistEvent;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;
import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.fragment.SearchListener;
import it.galrivex.mobile.shoppinglist.fragment.ShoppingListListFragment;
import it.galrivex.mobile.shoppinglist.fragment.ShoppingListMainFragment;
import it.galrivex.mobile.shoppinglist.fragment.ShoppingListNewProductFragment;
import it.galrivex.mobile.shoppinglist.fragment.ShoppingListNotificationFragment;
import it.galrivex.mobile.shoppinglist.listener.SyncUiListener;
import it.galrivex.mobile.shoppinglist.model.ShoppingListCollection;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

import java.util.Collections;

public class ShoppingListActivity extends GalrivexCommonBaseActivity implements SyncUiListener {

    /**
     * Taken from the ComponentProvider in onCreate, so it is null before that call and every
     * method using it depends on onCreate having run.
     */
    protected SLDataManager dataManager = null;

    /**
     * Filled by the navigation handler's update; until then the view read by checkPlayServices and
     * getAdapterConfig comes from an entity-less collection.
     */
    protected ShoppingListCollection listCollection = new ShoppingListCollection();

    /**
     * Each fragment reference stays null until that fragment calls its setter, and every dispatch
     * below checks for null, so a command with no matching fragment is dropped.
     */
    protected ShoppingListMainFragment mainFragment = null;
    protected ShoppingListListFragment listFragment = null;
    protected ShoppingListSingleListFragment singleListFragment = null;
    protected ShoppingListNewProductFragment newProductFragment = null;
    protected ShoppingListNotificationFragment notificationFragment = null;
    protected ShoppingListUsersFragment usersFragment = null;

    protected SharedPreferences prefs;

    /**
     * Its navigated flag is saved under "frag" in onSaveInstanceState and restored in onCreate.
     */
    private ShoppingListNavigationHandler navigationHandler;

    private ShoppingListEventHandler eventHandler;

    protected boolean isAuthenticationRequired() {
        return true;
    }

    protected boolean isDrawerEnabled() {
        return false;
    }

    public boolean isPrespeErrorEnabled() {
        return false;
    }

    @Override
    public boolean shouldNavigateToRootOnBack() {
        return false;
    }

    protected int getMenuResourceId() {
        return 0;
    }

    @Override
    protected int getSectionContainerId() {
        return ShoppingListViewIds.shoplist_section_container;
    }

    protected void lockOrientation() {
        // SCREEN_ORIENTATION_BEHIND makes the activity take the orientation of the activity
        // beneath it in the task.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Supplies both the preferences and the data manager; it is called after super.onCreate so
        // the base activity is set up first.
        final ComponentProvider componentProvider = ComponentProvider.ServiceLocator.from(this);

        prefs = componentProvider.get(SharedPreferences.class);

        dataManager = componentProvider.get(SLDataManager.class);
        // These links are set here and again in onResume, because onPause clears them.
        dataManager.setActivity((GalrivexCommonBaseActivity) this);
        dataManager.setUiListener((SyncUiListener) this);

        setContentView(ShoppingListLayouts.activity_shoppinglist);

        navigationHandler = new ShoppingListNavigationHandler();
        eventHandler = new ShoppingListEventHandler(true);

        // Restoring the flag keeps a recreated activity from navigating a second time when the
        // entity arrives again.
        if (savedInstanceState != null) {
            this.navigationHandler.navigated = savedInstanceState.getBoolean("frag");
        }

        // Registers the factory for the "shoppinglist" route, which builds a new
        // ShoppingListMainFragment under the CONDITIONAL_UPDATE_CACHE strategy.
        getFragmentsFactories().register(new ComponentRegistry.FragmentRouter() {{ route("shoppinglist").setFactory(new FragmentFactory<ShoppingListMainFragment>(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4) {
            @Override
            protected ShoppingListMainFragment createFragment() {
                return new ShoppingListMainFragment();
            }
        }); }});
    }

    public void addOfflinePanel() {
        // Waits three seconds off the UI thread, then hides the list fragment's new-updates banner
        // on the UI thread; if the sleep is interrupted the thread ends without touching the UI.
        Thread offlinePanelTimer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
                ShoppingListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread at run time, since the fragment may have gone
                        // during the wait.
                        if (listFragment != null)
                            listFragment.hideNewUpdatesBanner();
                    }
                });
            }
        };

        offlinePanelTimer.start();
    }

    public ShoppingListCollection startGcmRegistration() {
        return listCollection;
    }

    public long initViews() {
        // Returns the seconds value written by saveListsUpdateTime, or 0 if none was ever saved;
        // the event handler treats 0 as unknown and skips its freshness check.
        return prefs.getLong("sl_listsupdatetime", 0);
    }

    // 0 = square screen, 1 = portrait, 2 = landscape
    public int startMultitaskService() {
        // Compares the current display size, for example 1080 by 1920 gives 1 and 1920 by 1080
        // gives 2.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        return (width == height) ? 0 : ((width < height) ? 1 : 2);
    }

    public SLDataManager attachComponents() {
        return dataManager;
    }

    public int detachComponents() {
        // Unread count written by setNotifications, 0 when never stored.
        return prefs.getInt("sl_notifications", 0);
    }

    public ShoppingListView checkPlayServices() {
        return listCollection.getView();
    }

    public void setMainFragment(ShoppingListMainFragment frag) {
        mainFragment = frag;
    }

    public int getNotificationsToRead() {
        return prefs.getInt("sl_notificationsToRead", 0);
    }

    public void saveListsUpdateTime() {
        final SharedPreferences.Editor e = prefs.edit();
        // Stored in seconds; handleEvent compares it directly with event timestamps, so both must
        // use the same unit for the check to hold.
        final long unixTime = System.currentTimeMillis() / 1000L;
        e.putLong("sl_listsupdatetime", unixTime);
        // apply commits to memory at once and writes to disk in the background.
        e.apply();
    }

    public void setSearchListener(SearchListener searchListener) {
    }

    @Override
    public void handleSyncCommand(String fullCommandName) {
        // Actions relative to a single product list
        if (fullCommandName.contains("DMNOTIFSYNCLIST")) {
            // Everything after the first dash is the list id, rejoined with dashes so ids that
            // contain dashes survive: "DMNOTIFSYNCLIST-ab-12" splits into three parts and the loop
            // rebuilds "ab-12".
            String[] parts = fullCommandName.split("-");

            // A command with no dash carries no id, so it returns without logging.
            if (parts.length < 2)
                return;

            String apikey = "";

            for (int i = 1; i < parts.length; i++) {
                apikey += parts[i];
                if ((i + 1) < parts.length)
                    apikey += "-";
            }

            if (listFragment != null) {
                String listId = listFragment.getListId();

                if (listId != null) {
                    if (listId.equalsIgnoreCase(apikey)) {

                    }
                }
            }

            timber.log.Timber.d("Performed list update: " + apikey);
            return;
        }

        // Checked only after the contains test above, so a DMNOTIFSYNCLIST command never reaches
        // these whole-string, case-insensitive matches; unknown names fall through and are
        // ignored.
        if (fullCommandName.equalsIgnoreCase("DMSYNCLISTS")) {
            if (mainFragment != null)
                mainFragment.refreshUi();

        } else if (fullCommandName.equalsIgnoreCase("DMFORCELISTDIALOG")) {
            if (mainFragment != null)
                mainFragment.showProgressDialog();
        } else if (fullCommandName.equalsIgnoreCase("DMSYNCSINGLELIST")) {
            // A present single-list fragment takes priority, and the list fragment is updated only
            // when it is absent.
            if (singleListFragment != null)
                singleListFragment.refreshList();
            else if (listFragment != null)
                listFragment.updateListView();
        } else if (fullCommandName.equalsIgnoreCase("DMSHOWWHITE")) {
            if (listFragment != null)
                listFragment.onListLoadError();
        } else if (fullCommandName.equalsIgnoreCase("DMFORCELISTDETAILDIALOG")) {
            if (listFragment != null)
                listFragment.showLoadingDialog();
        } else if (fullCommandName.equalsIgnoreCase("DMSEARCHDESC")) {
            if (newProductFragment != null)
                newProductFragment.showSearchResults();
        } else if (fullCommandName.equalsIgnoreCase("DMADDSEARCHDESC")) {
            if (newProductFragment != null)
                newProductFragment.appendResults();
        } else if (fullCommandName.equalsIgnoreCase("DMSEARCHBCODE")) {
            // Both barcode searches, first and appended, trigger the same refresh.
            if (newProductFragment != null)
                newProductFragment.refreshAndPromptIfEmpty();
        } else if (fullCommandName.equalsIgnoreCase("DMADDSEARCHBCODE")) {
            if (newProductFragment != null)
                newProductFragment.refreshAndPromptIfEmpty();
        } else if (fullCommandName.equalsIgnoreCase("DMSYNCNOTIFS")) {
            if (notificationFragment != null)
                notificationFragment.onNotificationsUpdated();
        } else if (fullCommandName.equalsIgnoreCase("DMSYNCLISTUSERS")) {
            if (usersFragment != null)
                usersFragment.reloadUsers();
        }
    }

    @Override
    public void handleRefreshCommand(String fullCommandName) {
        // Closes the dialogs opened during sync: DMSYNCLISTS closes the main fragment's progress
        // dialog shown on DMFORCELISTDIALOG, DMSYNCSINGLELIST the list fragment's dialog shown on
        // DMFORCELISTDETAILDIALOG.
        if (fullCommandName.equalsIgnoreCase("DMSYNCLISTS")) {
            if (mainFragment != null)
                mainFragment.dismissProgressDialog();
        } else if (fullCommandName.equalsIgnoreCase("DMSYNCSINGLELIST")) {
            if (listFragment != null)
                listFragment.dismissLoadingDialog();
        } else if (fullCommandName.equalsIgnoreCase("DMSYNCNOTIFS")) {
            if (notificationFragment != null)
                notificationFragment.dismissLoadingDialog();
        }
    }

    public void setNotifications(int unreadCount) {
        final SharedPreferences.Editor e = prefs.edit();
        e.putInt("sl_notifications", unreadCount);
        e.apply();
    }

    public void setNotificationsToRead(int unreadCount) {
        final SharedPreferences.Editor e = prefs.edit();
        e.putInt("sl_notificationsToRead", unreadCount);
        e.apply();
    }

    @Override
    public void handleTargetedCommand(String msg, String fullCommandName) {
        // Commands that carry a message: a single-list sync shows it as an error, and a users sync
        // hands it to the users fragment.
        if (fullCommandName.equalsIgnoreCase("DMSYNCSINGLELIST")) {
            if (listFragment != null)
                listFragment.showErrorAlert(msg);
        } else if (fullCommandName.equalsIgnoreCase("DMSYNCLISTUSERS")) {
            if (usersFragment != null)
                usersFragment.handleSyncUsers(msg);
        }


    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The data-manager links are cleared before super.onPause so sync callbacks stop reaching
        // a paused activity; the navigation and event handlers are then detached, the mirror of
        // onResume.
        this.dataManager.clearListener();
        this.dataManager.clearActivity();
        super.onPause();
        ShoppingListNavigationHandler n = this.navigationHandler;

        if (n != null) {
            unsubscribeComponent("shoppinglist", null, n);
        }
        ShoppingListEventHandler e = this.eventHandler;

        if (e != null) {
            unregisterEventListener(e, ShoppinglistEvent.class);
        }
    }

    @Override
    public void onResume() {
        ShoppingListNavigationHandler n = this.navigationHandler;

        if (n != null) {
            // Subscribes the navigation handler to the "shoppinglist" component, so its update
            // runs with the mapped and raw entities.
            updateComponent("shoppinglist", null, n);
        }
        ShoppingListEventHandler e = this.eventHandler;

        if (e != null) {
            // Registered only for ShoppinglistEvent, which the cast in handleEvent depends on.
            registerEventListener(e, ShoppinglistEvent.class);
        }
        // Restores the links that onPause cleared, before super.onResume.
        this.dataManager.setActivity((GalrivexCommonBaseActivity) this);
        this.dataManager.setUiListener((SyncUiListener) this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before super so the flag is in the bundle that onCreate later reads.
        outState.putBoolean("frag", navigationHandler.navigated);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        DeviceCapabilityUtils.hideKeyboard(this);
        // With a list fragment open, back first asks it for a list update and then leaves
        // normally; otherwise a main fragment with an active selection consumes back by cancelling
        // it, and only failing both does the default run.
        if (listFragment != null) {
            listFragment.requestListUpdate();
            super.onBackPressed();
        } else if (mainFragment != null && mainFragment.cancelSelection()) {
        } else {
            super.onBackPressed();
        }
    }

    /** Whether a sync can start now (the refresh spinner stays while it runs). */
    public boolean startSync() {
        return isConnected();
    }

    /** Whether the lists still wait for their migration. */
    public boolean listCollection() {
        return dataManager.isMigrate();
    }

    public void onMigrationDone() {
        dataManager.migrate = false;
    }

    public Object getAdapterConfig() {
        return listCollection.getView();
    }

    public void setListFragment(ShoppingListListFragment shoppingListListFragment) {
        listFragment = shoppingListListFragment;
    }

    public void setSingleListFragment(ShoppingListSingleListFragment shoppingListSingleListFragment) {
        singleListFragment = shoppingListSingleListFragment;
    }

    public void setNewProductFragment(ShoppingListNewProductFragment shoppingListNewProductFragment) {
        newProductFragment = shoppingListNewProductFragment;
    }

    public void setNotificationFragment(ShoppingListNotificationFragment fragment) {
        notificationFragment = fragment;
    }

    public void setUsersFragment(ShoppingListUsersFragment fragment) {
        usersFragment = fragment;
    }

    /**
     * Receives ShoppinglistEvent broadcasts while the activity is resumed and decides whether a
     * full or single-list sync is needed.
     */
    public class ShoppingListEventHandler extends ActionCallback {

        public ShoppingListEventHandler(boolean bg) {
            super(true);
        }

        @Override
        public void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        }

        @Override
        public void handleEvent(Object payload) {
            timber.log.Timber.d("EVT");
            // The cast holds because the handler is registered only for this event class.
            ShoppinglistEvent evt = (ShoppinglistEvent) payload;

            if (evt.getAction().equalsIgnoreCase("shoppinglist.fullSynch")) {
                long timestamp = evt.getTimestamp(); // Ora locale dell'evento

                long updatetime = initViews();

                // With a stored time of 1700 and an event time of 1650 the event is older and
                // ignored; if either value is 0 no comparison is made and the sync goes ahead.
                if (updatetime != 0 && timestamp != 0) {
                    if (updatetime > timestamp)
                        return; // C'e stato un update successivo all'evento, ha prio
                }

                // Without a main fragment the data manager pushes list changes directly and the
                // update time is recorded; with one, the fragment runs its own refresh.
                if (mainFragment == null) {
                    ShoppingListActivity.this.attachComponents().pushListChanges();
                    ShoppingListActivity.this.saveListsUpdateTime();
                } else {
                    mainFragment.requestRefresh();
                }
            } else if (evt.getAction().equalsIgnoreCase("shoppinglist.synch")) {
                String listId = evt.getListId();
                long timestamp = evt.getTimestamp(); // Ora locale dell'evento

                // A null id becomes empty, and an empty id makes the event do nothing.
                if (listId == null)
                    listId = "";

                if (!listId.isEmpty()) {
                    if (listFragment == null || listId == null || listId.isEmpty()) {
                        // No list fragment is shown, so the list is synced in the background only
                        // when no single-list fragment is present either.
                        if (listFragment == null && singleListFragment == null) {
                            ShoppingListActivity.this.attachComponents().syncListFromNotification(listId, "");
                        }
                    } else {
                        if (listFragment.getListId() != null && !listFragment.getListId().isEmpty()) {
                            // The event targets the open list: it is reloaded unless the stored
                            // list is unknown or has a newer timestamp than the event.
                            if (listFragment.getListId().equalsIgnoreCase(listId)) {
                                ShoppingList list = ShoppingListActivity.this.dataManager.getList(listFragment.getListId());

                                if (list == null)
                                    return;

                                if (list.getListTimeStamp() != 0 && timestamp != 0) {
                                    if (list.getListTimeStamp() > timestamp)
                                        return; // C'e stato un update successivo all'evento, ha prio
                                }

                                listFragment.reloadList();
                            } else {
                                // Another list is open, so the event's list is synced in the
                                // background unless a single-list fragment is present.
                                if (singleListFragment == null) {
                                    ShoppingListActivity.this.attachComponents().syncListFromNotification(listId, "");
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Passes false to ActionCallback, where the event handler passes true.
     */
    public class ShoppingListNavigationHandler extends ActionCallback {
        boolean navigated = false;

        public ShoppingListNavigationHandler() {
            super(false);
        }

        @Override
        public void update(INavigableEntity mappedEntity, ISirenEntity rawEntity) {
            // Each update replaces the collection's entity and hands its view to the data manager
            // before the endpoint is saved.
            ShoppingListActivity.this.listCollection.setEntity(rawEntity);
            ShoppingListActivity.this.dataManager.setShoppingListView(listCollection.getView());
            // The server's address, where the sync service (SLIntentService) reads it.
            prefs.edit().putString("shoppingListEndpoint", listCollection.getView().shoppingListEndpoint).apply();

            // Only the first update navigates; later ones refresh the data without moving the
            // user.
            if (!this.navigated) {
                ShoppingListActivity.this.navigateTo(mappedEntity, Collections.emptyMap(), false, rawEntity, false);
                this.navigated = true;
            }
        }
    }
}

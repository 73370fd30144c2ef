/*
 * Syncs shopping lists in the background, triggered either by a ShoppinglistEvent or by plain
 * "action", "listId" and "timestamp" extras. startSync packs the event into an intent under
 * "slevent" and starts the service. onHandleIntent reads the action, builds a ShoppingListView
 * from stored preferences and hands it to the data manager. It then runs either a full sync, gated
 * by the last stored sync time, or a single-list sync, gated by that list's own timestamp. The
 * dataManager field is assigned in onHandleIntent and read by containsList and findList, so those
 * helpers only work after that assignment.
 */
package it.galrivex.mobile.shoppinglist.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.orm.SugarRecord;

import it.galrivex.mobile.appuni.util.ShoppinglistEvent;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;
import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

import timber.log.Timber;

public class SLIntentService extends IntentService {
    /**
     * Stays null until onHandleIntent assigns it; containsList and findList dereference it.
     */
    protected SLDataManager dataManager = null;

    public SLIntentService() {
        super("SLIntentService");
    }

    public static void startSync(Context context, ShoppinglistEvent event) {
        ComponentProvider provider = ComponentProvider.ServiceLocator.from(context.getApplicationContext());
        // resolves the data manager before the service starts
        provider.get(SLDataManager.class);

        Intent i = new Intent(context, SLIntentService.class);
        Bundle extras = new Bundle();
        extras.putParcelable("slevent", event);
        i.putExtras(extras);

        // Start failures are only logged and swallowed, so the caller gets no signal that the sync
        // did not run.
        try {
            context.startService(i);
        } catch (IllegalStateException | SecurityException e) {
            Timber.e("Error starting intent service: %s", e.getMessage());
        }
    }

    private boolean containsList(String listId) {
        for (ShoppingList shopList : dataManager.loadLists()) {
            // List IDs are matched case-insensitively.
            if (shopList.getListID().equalsIgnoreCase(listId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        ShoppinglistEvent shengage = extras.getParcelable("slevent");
        String action = null;
        String listId = null;
        // When the timestamp comes from plain extras and is absent, getLong yields 0, which turns
        // off the timestamp checks below.
        Long timestamp = null;

        if (shengage == null) {
            action = extras.getString("action");
            listId = extras.getString("listId");
            timestamp = extras.getLong("timestamp");
        } else {
            action = shengage.getAction();
            listId = shengage.getListId();
            timestamp = shengage.getTimestamp();
        }

        // A missing or empty action ends handling before preferences or the data manager are
        // touched.
        if (action == null || action.isEmpty()) {
            return;
        }

        prepareSync();

        ComponentProvider provider = ComponentProvider.ServiceLocator.from(getApplicationContext());
        dataManager = provider.get(SLDataManager.class);
        SharedPreferences prefs = provider.get(SharedPreferences.class);
        String endpoint = prefs.getString("shoppingListEndpoint", "");
        String slsyncLists = prefs.getString("shoppingListSyncLists", "");
        String slsyncProducts = prefs.getString("shoppingListSyncProducts", "");
        Long timelastsl = prefs.getLong("sl_listsupdatetime", 0);

        // Empty preference strings leave the view's own default values in place.
        ShoppingListView view = new ShoppingListView();
        if (!endpoint.isEmpty()) {
            view.shoppingListEndpoint = endpoint;
        }
        if (!slsyncLists.isEmpty()) {
            view.shoppingListSyncLists = slsyncLists;
        }
        if (!slsyncProducts.isEmpty()) {
            view.shoppingListSyncProducts = slsyncProducts;
        }
        dataManager.setShoppingListView(view);

        // Example: a stored sync time of 500 and an event timestamp of 400 means the stored sync
        // is newer, so the full sync is skipped; a 0 on either side always syncs.
        if (action.equalsIgnoreCase("shoppinglist.fullSynch")) {
            // here -> filter based on timestamps
            if (timelastsl == 0 || timestamp == 0 || timelastsl <= timestamp) {
                dataManager.syncNotifiedLists();

                SharedPreferences.Editor ed = prefs.edit();
                // Stored in seconds, so event timestamps are compared in seconds too.
                ed.putLong("sl_listsupdatetime", (System.currentTimeMillis() / 1000));
                ed.apply();
            } else {
                finishSync();
                return;
            }

        } else if (action.equalsIgnoreCase("shoppinglist.synch")) {
            if (listId == null || listId.isEmpty()) {
                finishSync();
                return;
            }

            // An unknown list triggers a sync of notified lists, and the second containsList call
            // reloads the lists to see whether it appeared.
            if (!containsList(listId)) {
                dataManager.syncNotifiedLists();
            }

            if (containsList(listId)) {
                ShoppingList shoppinglist = findList(listId);
                if (shoppinglist == null) {
                    finishSync();
                    return;
                } else {
                    // Skips only when the list is newer than the event and both stamps are
                    // nonzero; for example, list 300 and event 200 skips, while event 0 always
                    // syncs.
                    if (shoppinglist.getListTimeStamp() > timestamp &&
                            shoppinglist.getListTimeStamp() != 0 &&
                            timestamp != 0) {
                        finishSync();
                        return;
                    }

                    dataManager.forceListDetailSync(listId, "");
                    // Stamping the list with the current time makes later events carrying older
                    // timestamps skip it.
                    shoppinglist.setListTimeStamp(System.currentTimeMillis() / 1000);
                    try {
                        SugarRecord.save(shoppinglist);
                    } catch (Exception e) {
                        // A save failure is logged at debug level only; the detail sync has
                        // already run by this point.
                        Timber.d(e, "e.printStackTrace() removal");
                    }
                }
            }
        }

        finishSync();
    }

    private ShoppingList findList(String listId) {
        // Uses the same case-insensitive match as containsList and returns the first matching
        // list.
        for (ShoppingList shopList : dataManager.loadLists()) {
            if (shopList.getListID().equalsIgnoreCase(listId)) {
                return shopList;
            }
        }
        return null;
    }

    private void prepareSync() {
    }

    private void finishSync() {
    }
}

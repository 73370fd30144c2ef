/*
 * Shows the products of one list as rows in a ListView, read from the data manager's local tables,
 * and asks the data manager to refresh that list's detail when the view is built. The fragment
 * registers itself with the activity as its list fragment while resumed and clears that on pause.
 * The loading, error and redraw methods post their UI work with runOnUiThread, so they may be
 * called from any thread. A loading dialog opened by showLoadingDialog is closed by the next
 * updateListView, whichever method calls it.
 */
package it.galrivex.mobile.shoppinglist.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentArgumentsHelper;
import it.galrivex.mobile.shoppinglist.ShoppingListActivity;
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;
import it.galrivex.mobile.shoppinglist.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one list ("name - quantity" each), from the local tables, refreshed from the
 * server; its menu adds a product.
 */
public class ShoppingListListFragment extends BaseShoppingListFragment {

    private String listId;
    private String listName;
    private String listUpdate;
    /**
     * Backing list of the adapter: updateListView clears and refills it in place, so the adapter
     * created once stays bound to it.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** The loading dialog that the list's refresh asked for is up. */
    private volatile boolean loading;

    public static ShoppingListListFragment newInstance(String sirenClass) {
        ShoppingListListFragment f = new ShoppingListListFragment();
        FragmentArgumentsHelper.setArguments(sirenClass, "this", null, false,
                INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, f, false);
        return f;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListUpdate(String listUpdate) {
        this.listUpdate = listUpdate;
    }

    public String getListId() {
        return listId;
    }

    private ShoppingListActivity getShoppingActivity() {
        return (ShoppingListActivity) getActivity();
    }

    private SLDataManager getDataManager() {
        return getShoppingActivity().attachComponents();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        view.setAdapter(adapter);
        getShoppingActivity().setListFragment(this);
        getDataManager().setCurrentListId(listId);
        // Shows what the local tables hold now, before the refresh below is requested.
        updateListView();
        getDataManager().refreshListDetail(listId, "", true);
        return view;
    }

    @Override
    protected void refreshMenu() {
        // The menu is cleared first, so each call leaves one add item instead of adding a
        // duplicate.
        setToolbarTitle(listName);
        getToolbar().getMenu().clear();
        MenuItem add = getToolbar().getMenu().add(getShoppingActivity().checkPlayServices().addProductLabel);
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The add item opens the new product screen for this list; onResume redraws the rows on
        // return.
        add.setOnMenuItemClickListener(item -> {
            ShoppingListNewProductFragment vf = ShoppingListNewProductFragment.newInstance("shoppinglist");
            vf.setListId(listId);
            getNavigationHandler().navigateTo(vf);
            return true;
        });
    }

    /** Back from the new product screen, the rows show what it added to the local tables. */
    @Override
    public void onResume() {
        if (getShoppingActivity() != null) getShoppingActivity().setListFragment(this);
        super.onResume();
        updateListView();
    }

    @Override
    public void onPause() {
        // Unregisters from the activity; the null check skips this when the fragment has no
        // activity.
        if (getShoppingActivity() != null) getShoppingActivity().setListFragment(null);
        super.onPause();
    }

    /** Shows the list's products as the local tables hold them; the refresh that they end closes its loading dialog. */
    public void updateListView() {
        // With no activity there is no UI thread to post to, so the call does nothing.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // Clearing the flag before dismissProgress makes a later updateListView skip the
            // dismissal, so the progress is dismissed once for each showLoadingDialog.
            if (loading) {
                loading = false;
                getDataManager().dismissProgress();
            }
            // getListItems is read only after loadListItems has been called for this list's id.
            getDataManager().loadListItems(listId);
            rows.clear();
            for (ListItem item : getDataManager().getListItems()) {
                // An item titled "Latte" with quantity "2" shows as "Latte - 2".
                rows.add(item.title + " - " + item.quantity);
            }
            // rows was changed in place, so the adapter must be told to redraw.
            adapter.notifyDataSetChanged();
        });
    }

    public void reloadList() {
        getDataManager().refreshListDetail(listId, "", true);
    }

    public void requestListUpdate() {
        getDataManager().pushListChanges();
    }

    public void hideNewUpdatesBanner() {
    }

    /**
     * Redraws from the local tables and, through updateListView, closes a loading dialog still up.
     */
    public void onListLoadError() {
        updateListView();
    }

    /**
     * The flag is set before showing, so the next updateListView dismisses this progress.
     */
    public void showLoadingDialog() {
        loading = true;
        getDataManager().showProgress();
    }

    public void dismissLoadingDialog() {
        updateListView();
    }

    /**
     * Skipped when detached; otherwise the alert is built on the UI thread, and its one button
     * only closes it.
     */
    public void showErrorAlert(String message) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(getShoppingActivity().checkPlayServices().okButtonLabel, null).show());
    }
}

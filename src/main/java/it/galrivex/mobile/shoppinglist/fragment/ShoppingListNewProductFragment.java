/*
 * Lets the user find a product by typed text or a barcode scan and add it to the list identified
 * by listId, then leaves the screen. Text changes reach SearchTextHandler.apply, which either
 * starts a paged description search or fills the list with one free-text row built from the query.
 * showSearchResults, appendResults and refreshAndPromptIfEmpty copy
 * getDataManager().getSearchResults() into products, the same list object the adapter displays.
 * The scroll listener asks for the next page, and canLoadMore blocks further page requests until
 * one of those three methods runs again. Scan results arriving in onActivityResult are stored and
 * only acted on at the next onApiResponse.
 */
package it.galrivex.mobile.shoppinglist.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.widget.SearchEditText;
import it.galrivex.mobile.commonassets.accessibility.AccessibilityAnnouncer;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2.ConnectionState;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentArgumentsHelper;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.SearchCallback;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.shoppinglist.ShoppingListActivity;
import it.galrivex.mobile.shoppinglist.ShoppingListDrawables;
import it.galrivex.mobile.shoppinglist.ShoppingListLayouts;
import it.galrivex.mobile.shoppinglist.ShoppingListViewIds;
import it.galrivex.mobile.shoppinglist.adapter.ProductClickListener;
import it.galrivex.mobile.shoppinglist.adapter.ProductListAdapter;
import it.galrivex.mobile.shoppinglist.model.SearchProduct;
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;
import it.galrivex.mobile.shoppinglist.search.SearchListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ShoppingListNewProductFragment extends BaseShoppingListFragment {
    @Inject
    AccessibilityDictionary accessibility;

    @Inject
    DialogBuilder dialogBuilder;
    protected boolean searchPending;
    protected TextInputLayout searchInputLayout;
    /**
     * Snapshot of the layout manager's position and counts, refreshed only on downward scrolls and
     * read right away by the load-more check.
     */
    int visibleItemCount;
    int firstVisibleItem;
    int totalItemCount;
    protected int selectedIndex;
    protected LinearLayoutManager layoutManager = null;
    /**
     * The view used to display search results
     */
    protected RecyclerView resultsView = null;
    /**
     * Adapter for the search results
     */
    protected ProductListAdapter resultsAdapter = null;
    /**
     * Same list instance the adapter was built with, so every change here must be followed by
     * notifyDataSetChanged, and the field must not be reassigned to another list after
     * createContentView.
     */
    protected ArrayList<SearchProduct> products = null;
    /**
     * Set when a barcode search starts; the next apply call with non-empty text clears it instead
     * of searching, while apply with empty text leaves it set.
     */
    protected boolean skipNextSearch = false;
    /**
     * Passed with every add to the data manager; stays empty until setListId is called.
     */
    String listId = "";
    private ProductItemListener productItemListener;
    /**
     * Paging gate: the scroll listener sets it false when it requests a page, and each of the
     * three result methods sets it true again.
     */
    private boolean canLoadMore = true;
    private SearchEditText searchEditText;
    /**
     * Zero-based page index: reset to 0 for each new description or barcode search and incremented
     * by the scroll listener before it requests more.
     */
    protected int page = 0;
    /**
     * Scan result waiting for onApiResponse; null data means nothing is pending, and -1 marks the
     * two codes as unset.
     */
    Intent pendingResultData = null;
    int pendingRequestCode = -1;
    int pendingResultCode = -1;

    /**
     * Builds the fragment with url and fixed options stored through FragmentArgumentsHelper,
     * including the CONDITIONAL_UPDATE_CACHE strategy.
     */
    public static ShoppingListNewProductFragment newInstance(String url) {
        ShoppingListNewProductFragment mFragment = new ShoppingListNewProductFragment();
        FragmentArgumentsHelper.setArguments(url, "this", null, Boolean.FALSE,
                INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, mFragment, false);
        return mFragment;
    }

    /**
     * Shown when a scan comes back while the activity reports no connection; all texts come from
     * the object returned by checkPlayServices().
     */
    protected void showScanErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getShoppingListActivity().checkPlayServices().alertTitle);
        builder.setMessage(getShoppingListActivity().checkPlayServices().scanUnavailableMessage);
        builder.setPositiveButton(getShoppingListActivity().checkPlayServices().okButtonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Replaces the displayed rows with the latest results and announces their count through
     * accessibility. canLoadMore is reset before the activity check, so paging is unlocked even
     * when the fragment is detached; the list and adapter work is posted to the UI thread.
     */
    public void showSearchResults() {
        canLoadMore = true;
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getShoppingListActivity() == null) {
                    return;
                }
                List<SearchProduct> searchProducts = getDataManager().getSearchResults();

                // The list is cleared and the adapter notified before refilling, so stale rows are
                // dropped even when the new result list is empty.
                products.clear();
                resultsAdapter.notifyDataSetChanged();

                for (int i = 0; i < searchProducts.size(); i++) {
                    products.add(searchProducts.get(i));
                }
                // The count is inserted into the dictionary's pattern with MessageFormat, so 12
                // results put 12 into the announced sentence.
                AccessibilityAnnouncer.announce(getContext(), MessageFormat.format(accessibility.getDictionary().getString("shoppingListSearchResults"), searchProducts.size()));
                resultsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds the latest results after the rows already shown, so a later page requested by the
     * scroll listener lands below earlier ones; nothing is cleared or announced.
     */
    public void appendResults() {
        canLoadMore = true;
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getShoppingListActivity() == null) {
                    return;
                }
                List<SearchProduct> searchProducts = getDataManager().getSearchResults();

                for (int i = 0; i < searchProducts.size(); i++) {
                    products.add(searchProducts.get(i));
                }
                resultsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same replace-and-refresh as showSearchResults, without the announcement, plus an alert when
     * no rows came back for a non-empty query.
     */
    public void refreshAndPromptIfEmpty() {
        canLoadMore = true;
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getShoppingListActivity() == null) {
                    return;
                }
                List<SearchProduct> searchProducts = getDataManager().getSearchResults();

                products.clear();
                resultsAdapter.notifyDataSetChanged();

                for (int i = 0; i < searchProducts.size(); i++) {
                    products.add(searchProducts.get(i));
                }
                resultsAdapter.notifyDataSetChanged();
                // products is never null by this point, so only the size and the query text decide
                // whether the no-results dialog opens.
                if ((products == null || products.size() == 0) && !searchEditText.getText().toString().isEmpty()) {
                    dialogBuilder.createAlertDialog(getContext(), getShoppingListActivity().checkPlayServices().alertTitle, getShoppingListActivity().checkPlayServices().noResultsMessage, getShoppingListActivity().checkPlayServices().okButtonLabel, null).show();
                }
            }
        });
    }

    private ShoppingListActivity getShoppingListActivity() {
        return (ShoppingListActivity) getActivity();
    }

    /**
     * Reaches the data manager through the activity; callers that can run detached check
     * getShoppingListActivity first.
     */
    private SLDataManager getDataManager() {
        return getShoppingListActivity().attachComponents();
    }

    @Override
    protected void setupToolbar() {
        // The menu is cleared after the title is set, so this screen's toolbar shows no menu
        // items.
        resetToolbar();
        getSupportActionBar().show();
        setToolbarTitle(getShoppingListActivity().checkPlayServices().newProductTitle);
        getToolbar().getMenu().clear();
    }

    /**
     * Only buffers the result; handleScanResult runs from onApiResponse. A second result before
     * then overwrites the first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pendingResultData = data;
        pendingRequestCode = requestCode;
        pendingResultCode = resultCode;
    }

    /**
     * The activity holds a reference to this fragment only while it is resumed; the reference is
     * dropped here and restored in onResume.
     */
    @Override
    public void onPause() {
        if (getShoppingListActivity() != null) {
            getShoppingListActivity().setNewProductFragment((ShoppingListNewProductFragment) null);
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        if (getShoppingListActivity() != null) {
            getShoppingListActivity().setNewProductFragment(this);
        }

        super.onResume();
    }

    /**
     * Button label and field hint are filled only once the navigable model is loaded, from the
     * same checkPlayServices() texts used elsewhere.
     */
    @Override
    protected void onNavigableLoaded(INavigableEntity mModel, ISirenEntity sirenEntity) {
        super.onNavigableLoaded(mModel, sirenEntity);
        resultsAdapter.setActionLabel(getShoppingListActivity().checkPlayServices().addProductLabel);
        searchInputLayout.setHint(getShoppingListActivity().checkPlayServices().newProductHint);
    }

    /**
     * Two paths: a row with a non-empty product id is sent whole to addProductFromSearch, and a
     * free-text row (such as those built in apply) sends only title and quantity to addProduct. A
     * null or empty quantity becomes "1" and values are trimmed, so quantity " 2 " becomes "2".
     * The passed object itself is changed, then the screen is closed with a back press.
     */
    public void addProduct(SearchProduct productDetails) {
        if (productDetails.getProductId() != null && !productDetails.getProductId().isEmpty()) {
            if (productDetails.getQuantity() == null) {
                productDetails.setQuantity("1");
            } else {
                if (productDetails.getQuantity().isEmpty()) {
                    productDetails.setQuantity("1");
                }
            }
            // commons-lang trim returns null for a null title, so no exception is raised here for
            // a missing title.
            productDetails.setTitle(org.apache.commons.lang3.StringUtils.trim(productDetails.getTitle()));
            productDetails.setQuantity(org.apache.commons.lang3.StringUtils.trim(productDetails.getQuantity()));
            getDataManager().addProductFromSearch(productDetails, listId);
        } else {
            if (productDetails.getQuantity() == null) {
                productDetails.setQuantity("1");
            } else {
                if (productDetails.getQuantity().isEmpty()) {
                    productDetails.setQuantity("1");
                }
            }
            getDataManager().addProduct(org.apache.commons.lang3.StringUtils.trim(productDetails.getTitle()), org.apache.commons.lang3.StringUtils.trim(productDetails.getQuantity()), listId);
        }
        getActivity().onBackPressed();
    }

    public void setListId(String id) {
        listId = id;
    }

    /**
     * The connection state argument is ignored; this only drains a pending scan result once and
     * then resets the buffer to its empty values.
     */
    @Override
    public void onApiResponse(ConnectionState connected) {
        if (pendingResultData == null) {
            return;
        }
        handleScanResult(pendingRequestCode, pendingResultCode, pendingResultData);
        pendingResultData = null;
        pendingRequestCode = -1;
        pendingResultCode = -1;
    }

    /**
     * resultCode is not checked; only the request code and the presence of data decide. With code
     * 43 a null intent ends handling before the connection check, while the other accepted code
     * checks the connection first and so shows the error dialog offline even without data.
     */
    private void handleScanResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // request code given to the search field's barcode scanner
            case 43:
                if (data == null) {
                    break;
                }
                if (getShoppingListActivity().isConnected()) {
                    String contents = data.getStringExtra("SCAN_RESULT");

                    // Set before searching so the next text change does not start a description
                    // search over the barcode results.
                    skipNextSearch = true;

                    page = 0;
                    getDataManager().searchByBarcode(getShoppingListActivity(), contents, page);

                    // A new search starts at page 0, so the list is scrolled back to its first
                    // row.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    showScanErrorDialog();
                }
                break;
            case 49374:
                if (getShoppingListActivity().isConnected()) {
                    if (data != null) {
                        String contents = data.getStringExtra("SCAN_RESULT");

                        skipNextSearch = true;

                        page = 0;
                        getDataManager().searchByBarcode(getShoppingListActivity(), contents, page);

                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                } else {
                    showScanErrorDialog();
                }
                break;
            default:
                //Do nothing
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(ShoppingListLayouts.fragment_shoplistaddproduct, container, false);
        resultsView = (RecyclerView) mainView.findViewById(ShoppingListViewIds.searchResultsView);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsView.setHasFixedSize(false);
        resultsView.setLayoutManager(layoutManager);

        // Infinite scroll: when the user scrolls down to within 10 rows of the end, the next page
        // for the current text is requested.
        resultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();

                    if (canLoadMore) {
                        // Example: first visible 35, 8 visible, total 50 gives 43 >= 40, so page
                        // goes from 0 to 1 and one request is sent.
                        if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 10)) {
                            canLoadMore = false;
                            ++page;

                            // Uses the field's current text, so if the query was edited since the
                            // last search the next page comes from the new text.
                            getDataManager().requestDescriptionSearch(searchEditText.getText().toString(), page);
                        }
                    }
                }
            }
        });

        // Clearing first and then taking the list makes the adapter start empty and share its list
        // with the data manager; the cast needs an ArrayList to be returned.
        getDataManager().clearAddSearchResults();
        products = (ArrayList<SearchProduct>) getDataManager().getAddSearchResults();
        resultsAdapter = new ProductListAdapter(products, resultsView);
        productItemListener = new ProductItemListener();
        resultsAdapter.setOnProductClickListener(productItemListener);
        resultsAdapter.setTwoPane(getShoppingListActivity().isMasterDetailEnabled());
        resultsView.setAdapter(resultsAdapter);

        searchInputLayout = (TextInputLayout) mainView.findViewById(ShoppingListViewIds.new_product_form);

        //Get the search view
        searchEditText = (SearchEditText) mainView.findViewById(ShoppingListViewIds.new_product_edittext);
        searchEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchEditText.setFragmentContext(this);
        searchEditText.setBarcodeScannerRequestCode(43);
        searchEditText.setDefaultIconsEnabled(false);

        // One handler serves as both callbacks that SearchListener takes.
        SearchTextHandler sth = new SearchTextHandler(searchEditText);
        searchEditText.setOnSearchListener(new SearchListener(searchEditText, sth, sth));
        searchEditText.setOnQueryCleanListener(new QueryClearListener());


        searchEditText.setText("");
        // Posted so focus and the soft keyboard are requested after the view is attached and laid
        // out.
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text consumes the editor action, so nothing further happens.
                if (StringUtils.isNullOrEmpty(v.getText().toString())) {
                    return true;
                }
                // Done on a non-blank query acts like tapping the first row; returning false
                // leaves the default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    timber.log.Timber.d("Fatto Pressed!!", new Object[0]);
                    if (StringUtils.isNullOrEmpty(v.getText().toString().trim())) {
                        return true;
                    }

                    if (!products.isEmpty()) {
                        productItemListener.onItemClick(0);
                    }
                    return false;
                }
                return false;
            }
        });

        // Registers with the activity as soon as the view exists, not only in onResume.
        getShoppingListActivity().setNewProductFragment(this);

        return mainView;
    }

    public void onQueryChanged(String currentQuery) {

    }

    /**
     * Clearing the query scrolls to the top and empties the rows without calling the data manager.
     */
    private class QueryClearListener implements SearchEditText.SearchQueryCleanListener {

        @Override
        public void onQueryCleared(String query) {
            layoutManager.scrollToPositionWithOffset(0, 0);
            products.clear();
            resultsAdapter.notifyDataSetChanged();
        }


    }

    private static class NonScrollingLayoutManager extends LinearLayoutManager {

        public NonScrollingLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            return true;
        }
    }

    /**
     * Listener for search events
     *
     */
    public class SearchTextHandler implements SearchCallback<Void, String> {
        /**
         * Same view object as the outer searchEditText when built in createContentView; apply
         * reads the outer field for the query and this one for the rest.
         */
        private final SearchEditText  searchEditText;

        public SearchTextHandler(SearchEditText searchEditText) {
            super();
            this.searchEditText = searchEditText;
        }

        /**
         * Runs on each text change. Non-empty text shows the clear icon; three or more characters
         * while connected start a page-0 description search, otherwise the list is replaced by a
         * single row titled with the text, so "ab" gives one row "ab" that addProduct handles as
         * free text. Empty text shows the scanner icon and empties the list.
         */
        @Override
        public Void apply(String text) {
            if (getShoppingListActivity() == null) {
                return null;
            }
            Drawable img;
            if (searchEditText.getText().length() > 0) {
                img = ResourcesCompat.getDrawable(getResources(), ShoppingListDrawables.clear_edittext, null);
                if (img != null) {
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                }
                searchEditText.setCompoundDrawables(null, null, img, null);
                // One change is skipped after a barcode search, and the flag is cleared so the
                // following change searches normally.
                if (!skipNextSearch) {
                    searchPending = false;
                    if (searchEditText.getText().length() >= 3) {
                        if (getShoppingListActivity().isConnected()) {
                            page = 0;
                            selectedIndex = -1;

                            // The outer field's text and this field's text are both passed, the
                            // third argument being the same query.
                            getDataManager().searchByDescription(ShoppingListNewProductFragment.this.searchEditText.getText().toString(), page, searchEditText.getText().toString());
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        } else {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            products.clear();
                            selectedIndex = -1;

                            // Always true inside this branch, so the free-text row is always
                            // added.
                            if (searchEditText.getText().length() > 0) {
                                SearchProduct mProduct = new SearchProduct();
                                mProduct.setTitle(searchEditText.getText().toString());
                                products.add(mProduct);
                            }
                            resultsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        products.clear();
                        selectedIndex = -1;

                        if (searchEditText.getText().length() > 0) {
                            SearchProduct mProduct = new SearchProduct();
                            mProduct.setTitle(searchEditText.getText().toString());
                            products.add(mProduct);
                        }
                        resultsAdapter.notifyDataSetChanged();
                    }
                } else {
                    skipNextSearch = false;
                }
            } else {
                // With no text the right-hand icon becomes the barcode scanner again and no search
                // is sent.
                img = ResourcesCompat.getDrawable(getResources(), ShoppingListDrawables.barcode_scanner_icon, null);
                if (img != null) {
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                }
                searchEditText.setCompoundDrawables(null, null, img, null);

                searchPending = false;
                layoutManager.scrollToPositionWithOffset(0, 0);
                products.clear();
                resultsAdapter.notifyDataSetChanged();
            }
            return null;
        }
    }

    /**
     * Long clicks only log and report the event as handled; a single click adds the product at
     * that position and closes the screen, skipping null rows.
     */
    public class ProductItemListener implements ProductClickListener {
        @Override
        public boolean onItemLongClick(int position) {
            timber.log.Timber.d("LONGCLICK" + position);

            return true;
        }

        @Override
        public void onItemClick(int position) {
            timber.log.Timber.d("SINGLECLICK" + position, new Object[0]);

            SearchProduct product = products.get(position);
            if (product != null) {
                addProduct(product);
            }
        }
    }
}

/*
 * Lets the user pick one of their shopping lists and add an externally sourced product to it with
 * a typed quantity. onAttach fetches the SLDataManager and registers the fragment as its UI
 * listener. createContentView binds the lists returned by the manager to a RecyclerView.
 * onEntityLoaded maps the loaded entity into productData and asks the manager to refresh. The
 * manager answers through handleSyncCommand and handleRefreshCommand, which route to list
 * refreshes, progress dialogs, a success toast or an error exit. Tapping a list opens a quantity
 * dialog that builds the product and sends it through addExternalProduct behind a wait dialog.
 */
package it.galrivex.mobile.shoppinglist.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.edittext.drawable.DrawableClickListener;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.ToastBuilder;
import it.galrivex.mobile.shoppinglist.ShoppingListDrawables;
import it.galrivex.mobile.shoppinglist.ShoppingListLayouts;
import it.galrivex.mobile.shoppinglist.ShoppingListViewIds;
import it.galrivex.mobile.shoppinglist.adapter.ProductClickListener;
import it.galrivex.mobile.shoppinglist.adapter.ProductListAdapter2;
import it.galrivex.mobile.shoppinglist.model.ShoppingListData;
import it.galrivex.mobile.shoppinglist.datamanager.SLDataManager;
import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.i.ModifyOption;
import it.galrivex.mobile.shoppinglist.i.ModifyOptionAdapter;
import it.galrivex.mobile.shoppinglist.i.ShoppingListDialog;
import it.galrivex.mobile.shoppinglist.listener.SyncUiListener;
import it.galrivex.mobile.shoppinglist.model.ShoppingListCollection;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements SyncUiListener so the data manager can call the handle*Command methods. Registration
 * is paired: onAttach and onResume set the fragment as listener, and onPause clears it.
 */
public class ShoppingListAddExtProductFragment extends BaseShoppingListFragment implements SyncUiListener {

    /**
     * Filled by injection and used to build both progress dialogs below.
     */
    @Inject
    DialogBuilder dialogBuilder;
    /**
     * Created anew on each quantity submit, before the add request starts. It is dismissed in
     * handleSyncCommand on success or in showErrorAndExit on error.
     */
    DialogBuilder.ProgressDialogHandle waitDialog = null;
    /**
     * Non-null only while the force-list progress dialog is up. The null check stops a second copy
     * from being shown, and resetting it to null on dismiss lets the next call show it again.
     */
    DialogBuilder.ProgressDialogHandle forceListDialog = null;

    /**
     * The four migrate-dialog options, added in onEntityLoaded in a fixed order that onItemClick
     * relies on. The list is empty until an entity has loaded.
     */
    protected ArrayList<ModifyOption> detailItems = new ArrayList<>();

    /**
     * Texts, labels and the help URL taken from the loaded entity. It is null until onEntityLoaded
     * runs, and refreshMenu and every dialog read from it.
     */
    protected ShoppingListView productData = null;                   // list view data
    protected SLDataManager dataManager = null;           // data manager reference
    /**
     * Converts the loaded entity: setEntity must be called before getView.
     */
    protected ShoppingListCollection productMapper = new ShoppingListCollection();     // entity mapper

    /* layout elements */
    protected View emptyView = null;
    protected TextView firstLabel = null;
    protected TextView secondLabel = null;
    protected TextView titleView = null;
    protected RecyclerView shopListView = null;                       //  shopping list view
    protected ProductListAdapter2 shopListAdapter = null;                    //  shopping list adapter
    /**
     * The same reference handed to the adapter. refreshList reads its size, and the click listener
     * indexes into it by adapter position.
     */
    protected List<ShoppingListData> productList = null;


    /**
     * Opened from refreshList only while the manager reports migrate and migrateShown is false.
     * Cancelling by back key or by touching outside clears the flag and leaves the screen.
     */
    protected void showMigrateDialog() {
        final ShoppingListDialog dialog = new ShoppingListDialog(getActivity());
        dialog.setHeaderText(productData.migrateHeader);
        dialog.setLayout(ShoppingListLayouts.dialog_migrate);
        dialog.setTitle(ShoppingListViewIds.sl_title_migrate);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                migrateShown = false;
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The list is looked up after show(). Its options come from detailItems as filled by the
        // last onEntityLoaded.
        ListView ml = (ListView) dialog.findViewById(ShoppingListViewIds.sl_list_migrate);
        ml.setAdapter(new ModifyOptionAdapter(getActivity(), ShoppingListLayouts.dialog_listmodify_item, detailItems));
        ml.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order detailItems is filled in onEntityLoaded. 0 calls
                // forceListSync(1), 1 calls forceListSync(0), 2 leaves the screen, and 3 opens the info URL
                // while keeping the dialog open.
                switch(position) {
                    // Cases 0 and 1 both clear the manager's migrate field and migrateShown, and
                    // differ only in the value passed to forceListSync.
                    case 0:
                        dataManager.migrate = false;
                        dataManager.forceListSync(1);
                        dialog.dismiss();
                        migrateShown = false;
                        break;
                    case 1:
                        dataManager.migrate = false;
                        dataManager.forceListSync(0);
                        dialog.dismiss();
                        migrateShown = false;
                        break;
                    // Steps back in the navigation handler when it can, and then also triggers the
                    // activity's back press.
                    case 2:
                        dialog.dismiss();
                        if (getNavigationHandler().canGoBack()) {
                            getNavigationHandler().goBack();
                        }
                        getActivity().onBackPressed();
                        migrateShown = false;
                        break;
                    // Leaves both the dialog and migrateShown untouched, so the user finds the
                    // dialog still open on returning from the browser.
                    case 3:
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(productData.helpUrl));
                        startActivity(browserIntent);
                        break;
                }
            }
        });
    }

    /**
     * The activity is checked before posting and again inside the runnable, because the fragment
     * may detach between the two.
     */
    public void showForceListDialog() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                // forceListPending starts true and is set false after the first run, and nothing
                // in this class sets it back. The progress dialog therefore appears at most once
                // per fragment instance.
                if (forceListPending) {
                    if (forceListDialog == null) {
                        forceListDialog = dialogBuilder.createProgressDialog(getContext(), productData.progressTitle, productData.progressMessage, true, null);
                        forceListDialog.show();
                    }
                    forceListPending = false;
                }
            }
        });
    }

    /**
     * Shows the added message as a long toast, then leaves through navigateBack, which posts the
     * back press to run later.
     */
    public void showExternalAddDialog() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                // The toast builder is looked up through the service locator on each call rather
                // than injected.
                ToastBuilder toastBuilder = ComponentProvider.ServiceLocator.from(getActivity()).get(ToastBuilder.class);
                toastBuilder.makeLongToast(getActivity(), productData.productAddedMessage).show();
                navigateBack();
            }
        });
    }

    /**
     * Posted to the main looper. It closes any wait dialog, then shows an error dialog whose
     * button leaves the screen.
     */
    protected void showErrorAndExit() {
        new Handler(getActivity().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                // The cast requires the host activity to be a GalrivexCommonBaseActivity, the same
                // assumption made in onAttach and onResume.
                GalrivexCommonBaseActivity mainact = (GalrivexCommonBaseActivity)getActivity();
                mainact.showErrorDialog(productData.errorDialogTitle, productData.errorDialogMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateBack();
                    }
                });
            }
        });
    }

    /**
     * Dismiss the force list progress dialog, if shown, on the UI thread
     */
    public void dismissForceListDialog() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (forceListDialog != null) {
                    forceListDialog.dismiss();
                    forceListDialog = null;
                }
            }
        });
    }

    /**
     * Set by setSourceParams and used when building the product. quantityText also keeps the last
     * entered quantity, so the next edit dialog opens with it.
     */
    protected String sourceId, sourceCode, quantityText;
    /**
     * Called by the factory right after construction. It resets quantityText so the first quantity
     * dialog opens empty.
     */
    public void setSourceParams(String newSourceId, String newSourceTitle, String newSourceCode) {
        sourceId = newSourceId;
        sourceCode = newSourceCode;
        quantityText = "";
    }

    /**
     * Refresh main contents on data manager delegate messages
     * The update is posted on the UI thread
     */
    public void refreshList() {
        // Runs on the UI thread. It closes any pending force-list progress first, then opens the
        // migrate dialog once, until an option or a cancel clears migrateShown.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (forceListDialog != null) {
                    forceListDialog.dismiss();
                    forceListDialog = null;
                }
                if (dataManager.isMigrate() && !migrateShown) {
                    migrateShown = true;
                    showMigrateDialog();
                }
                // The empty view shows only when the list exists and has no entries. For example,
                // size 3 hides it, size 0 shows it, and a null list hides it.
                if (productList != null) {
                    if (productList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                shopListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * forceListPending allows the force-list dialog once. migrateShown blocks repeated migrate
     * dialogs while one is open.
     */
    boolean forceListPending = true;
    boolean migrateShown = false;

    /**
     * Posting to the main looper defers the back press until the current callback has finished,
     * for example after the toast has been queued.
     */
    protected void navigateBack() {
        new Handler(getActivity().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * A long press is consumed with no action by returning true. A tap opens the quantity dialog
     * for the chosen list.
     */
    public class ShoppingListClickListener implements ProductClickListener {

        @Override
        public boolean onItemLongClick(int position) {
            return true;
        }

        @Override
        public void onItemClick(int position) {
            // The position indexes productList, the same list the adapter displays.
            ShoppingListData data = productList.get(position);
            if (data != null) {
                showProductEditDialog(data);
            }
        }
    }

    /**
     * Fragment standard creator method
     * @param inflater layout inflater reference
     * @param container container group
     * @param savedInstanceState saved instance bundle
     * @return new layout
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses dataManager, which onAttach sets, so attach must happen before the view is created.
        View layout = inflater.inflate(ShoppingListLayouts.fragment_shoplistaddextproduct, container, false);
        titleView = layout.findViewById(ShoppingListViewIds.textAddExt);
        emptyView = layout.findViewById(ShoppingListViewIds.addExtNoListLayout);
        // Hidden until refreshList knows the list size.
        emptyView.setVisibility(View.GONE);
        firstLabel = layout.findViewById(ShoppingListViewIds.addExtFirstLabel);
        secondLabel  = layout.findViewById(ShoppingListViewIds.addExtSecondLabel);
        shopListView = layout.findViewById(ShoppingListViewIds.addExtShopList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shopListView.setHasFixedSize(true);
        shopListView.setLayoutManager(layoutManager);
        productList = dataManager.getShoppingLists();
        shopListAdapter = new ProductListAdapter2(productList, shopListView);
        shopListAdapter.setItemListener(new ShoppingListClickListener());
        shopListView.setAdapter(shopListAdapter);
        // Cleared here so the migrate options come only from the next onEntityLoaded.
        detailItems.clear();
        return layout;
    }

    @Override
    public void handleTargetedCommand(String tag, String result) {
        handleRefreshCommand(result);
    }

    @Override
    public void handleRefreshCommand(String result) {
        // Both branches end in showErrorAndExit; the second also closes the force-list dialog
        // first. The comparison ignores case, and result must not be null.
        if (result.equalsIgnoreCase("DMSEXTERNALADD")) {
            showErrorAndExit();
        }
        else {
            dismissForceListDialog();
            showErrorAndExit();
        }
    }

    @Override
    public void handleSyncCommand(String result) {
        if (result.equalsIgnoreCase("DMSEXTERNALADD")) {
            waitDialog.dismiss();
            showExternalAddDialog();
        }
        else if (result.equalsIgnoreCase("DMFORCELISTDIALOG")) {
            showForceListDialog();
        }
        else {
            refreshList();
        }
    }

    /**
     * Define toolbar details on action bar (reset title and menu options)
     */
    @Override
    protected void refreshMenu() {
        // Rebuilds the toolbar each time. Clearing the menu first keeps the add item from being
        // duplicated, and the title needs productData to be loaded.
        resetToolbar();
        setToolbarTitle(productData.sectionName);
        Menu menu = getToolbar().getMenu();
        menu.clear();
        addCreateListMenuItem(menu);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The manager comes from the service locator of the attaching context. The activity and
        // listener are handed to it here and again in onResume.
        ComponentProvider sLocator = ComponentProvider.ServiceLocator.from(context);
        dataManager = sLocator.get(SLDataManager.class);
        dataManager.setActivity((GalrivexCommonBaseActivity) getActivity());
        dataManager.setUiListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Suspend fragment and data manager
     */
    @Override
    public void onPause() {
        // The manager drops the activity and listener before the fragment pauses, and onResume
        // sets them again.
        dataManager.clearActivity();
        dataManager.clearListener();
        super.onPause();
    }

    /**
     * Resume fragment, get new delegates for activity and manager
     */
    @Override
    public void onResume() {
        dataManager.setActivity((GalrivexCommonBaseActivity) getActivity());
        dataManager.setUiListener(this);
        super.onResume();
    }

    /**
     *  Model entity load result: update view
     */
    @Override
    public void onEntityLoaded(INavigableEntity navEntity, ISirenEntity sirenEntity) {
        productData = new ShoppingListView();
        // The mapper is given the entity, and its view becomes productData, which the manager also
        // receives.
        productMapper.setEntity(sirenEntity);
        productData = productMapper.getView();
        dataManager.setShoppingListView(productData);
        titleView.setText(productData.headerText);
        firstLabel.setText(productData.firstLabelText);
        secondLabel.setText(productData.secondLabelText);
        // The order of these four adds fixes the positions handled in the migrate dialog's
        // onItemClick.
        detailItems.clear();                           // populate menu options!
        detailItems.add(new ModifyOption(productData.migrateOption1));
        detailItems.add(new ModifyOption(productData.migrateOption2));
        detailItems.add(new ModifyOption(productData.migrateOption3));
        detailItems.add(new ModifyOption(productData.migrateOption4));
        // The manager is asked to refresh only after productData is set and passed to it, since
        // refreshList and the dialogs it may open read productData.
        dataManager.refreshLists();
        super.onEntityLoaded(navEntity, sirenEntity);
    }


    /**
     * Internal utility method to add by code an Add item to the fragment menu
     */
    protected void addCreateListMenuItem(Menu menu) {
        MenuItem item = menu.add("Crea nuova lista");
        item.setIcon(ShoppingListDrawables.ic_action_sl_addsmall);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShoppingListNewListFragment tfragment = ShoppingListNewListFragment.newInstance("shoppinglist");
                // The new-list fragment receives this fragment's manager instance directly.
                tfragment.setDataManager(dataManager);
                getNavigationHandler().navigateTo(tfragment);
                return true;
            }
        });
    }

    /**
     * The product argument is the tapped list, and its listID chooses where the new product goes.
     * The keyboard is hidden whenever the dialog is dismissed.
     */
    protected void showProductEditDialog(final ShoppingListData product) {
        final ShoppingListDialog dialog = new ShoppingListDialog(getActivity());
        dialog.setHeaderText(productData.productDialogTitle);
        dialog.setLayout(ShoppingListLayouts.dialog_productattrmodify);
        dialog.setTitle(ShoppingListViewIds.sl_prodtitle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View iview = getActivity().getCurrentFocus();
                if (iview != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(iview.getWindowToken(), 0);
                }
            }
        });
        dialog.show();
        // The form views are looked up after show(), like in the migrate dialog.
        TextInputLayout qtyLayout = (TextInputLayout) dialog.findViewById(ShoppingListViewIds.edit_product_form);
        qtyLayout.setHint(productData.quantityLabel);
        final DrawableEditText editText = (DrawableEditText) dialog.findViewById(ShoppingListViewIds.edit_product_edittext);
        // The drawables start hidden. ClearableTextWatcher shows them once text exists, and a
        // click on the right drawable empties the field.
        editText.hideDrawables();
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setImeActionLabel(productData.okButtonLabel, EditorInfo.IME_ACTION_DONE);
        editText.addTextChangedListener(new ClearableTextWatcher(editText));
        editText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onDrawableClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        editText.setText("");
                        break;
                    default:
                        break;
                }
            }
        });

        // Prefills the last quantity and puts the cursor at its end. For example, after a submit
        // of "2" the next dialog opens with "2".
        editText.setText(quantityText);
        editText.setSelection(editText.getText().length());
        // Posted to the edit text so focus and the keyboard are requested after the dialog setup
        // above has run.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 1);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to hardware Enter or IME Done. An empty field becomes "1", so the next
                // check always passes. The text is trimmed with commons-lang3, so " 3 " is sent as
                // "3".
                if  (((event!=null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (editText.getText().length() == 0) {
                        editText.setText("1");
                    }
                    if (editText.getText().length() != 0) {
                        quantityText = org.apache.commons.lang3.StringUtils.trim(editText.getText().toString());
                        ShoppingListProduct product2 = dataManager.createProduct(sourceId, sourceCode, org.apache.commons.lang3.StringUtils.trim(quantityText), product.listID);
                        // The wait dialog stays up until the data manager reports DMSEXTERNALADD
                        // (success) or an error. Both paths dismiss it through waitDialog, so it
                        // is assigned before the request starts.
                        waitDialog = dialogBuilder.createProgressDialog(getContext(), productData.progressTitle, productData.progressMessage, true, null);
                        waitDialog.show();
                        dataManager.addExternalProduct(product2);
                        dialog.dismiss();
                    }
                }
                // Returning false leaves the key or action for the editor's default handling.
                return false;
            }
        });

        // Cancel closes the dialog without a request. The dismiss listener still hides the
        // keyboard.
        TextView cancelButton = (TextView) dialog.findViewById(ShoppingListViewIds.btnparamcancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView applyButton = (TextView) dialog.findViewById(ShoppingListViewIds.btnparammodify);
        // Same flow as the editor action: an empty field defaults to "1", the quantity is trimmed
        // and stored, and the wait dialog is shown before addExternalProduct.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().length() == 0) {
                    editText.setText("1");
                }
                if (editText.getText().length() != 0) {
                    quantityText = org.apache.commons.lang3.StringUtils.trim(editText.getText().toString());
                    ShoppingListProduct product2 = dataManager.createProduct(sourceId, sourceCode, org.apache.commons.lang3.StringUtils.trim(quantityText), product.listID);
                    waitDialog = dialogBuilder.createProgressDialog(getContext(), productData.progressTitle, productData.progressMessage, true, null);
                    waitDialog.show();
                    dataManager.addExternalProduct(product2);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Keeps the source values and passes them to each fragment it creates through setSourceParams.
     */
    public static class ShoppingListAddExtProductFragmentFactory extends FragmentFactory<ShoppingListAddExtProductFragment> {

        private final String sourceId;
        private final String sourceTitle;
        private final String sourceCode;

        public ShoppingListAddExtProductFragmentFactory(final String sourceId, final String sourceTitle, final String sourceCode) {
            this.sourceId = sourceId;
            this.sourceTitle = sourceTitle;
            this.sourceCode = sourceCode;
        }

        @Override
        protected ShoppingListAddExtProductFragment createFragment() {
            ShoppingListAddExtProductFragment fragment = new ShoppingListAddExtProductFragment();
            fragment.setSourceParams(sourceId, sourceTitle, sourceCode);
            return fragment;
        }
    }

    /**
     * Shows the edit text's drawables while the field has text and hides them when it is empty,
     * checked on every change.
     */
    private static class ClearableTextWatcher implements TextWatcher {
        private final DrawableEditText editText;

        public ClearableTextWatcher(final DrawableEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText.getText().length() > 0)
                editText.showDrawables();
            else
                editText.hideDrawables();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}

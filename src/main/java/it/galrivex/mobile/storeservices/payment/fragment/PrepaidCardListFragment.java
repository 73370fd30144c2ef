/*
 * Lists the user's prepaid cards in a RecyclerView with swipe-to-refresh, an edit mode and an add
 * button that opens a barcode scanner. The scan result arrives in onActivityResult, is zero-padded
 * and kept in scannedCode, and is sent as the "addCard" action on the next onResume. bindEntity
 * stores the add action and scan hint, then updateList syncs the menu, refresh control, scroll
 * position and empty state with editMode and the embedded "list" entity. Between resume and pause
 * the fragment is the activity's back-press listener, so Back leaves edit mode instead of the
 * screen.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.presentation.item.PrepaidSectionItem;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.appuni.util.BarcodeScannerUtil;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.storeservices.payment.PrepaidCardScannerActivity;
import it.galrivex.mobile.storeservices.payment.presenter.PrepaidCardListPresenter;
import it.galrivex.mobile.storeservices.payment.presenter.PrepaidItemPresenter;

import javax.inject.Inject;

public class PrepaidCardListFragment extends GalrivexDataBindingFragment implements BackPressListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View deleteLeftView;
    private View deleteRightView;
    private TextView alertMessage;
    private LinearLayout emptyContainer;
    /**
     * Holds the first visible row; it is saved in onPause and restored in updateList, and -1 means
     * no row was visible.
     */
    private int scrollPosition;
    /**
     * Pixel offset of that row's top, restored together with scrollPosition.
     */
    private int scrollOffset;
    /**
     * Read back from the adapter after each toggle and kept across recreation under
     * "PC_EDIT_MODE_PROPERTY".
     */
    private boolean editMode;
    private MenuItem editMenuItem;
    private MenuItem addMenuItem;
    /**
     * Stays true until adjustListHeight has sized the delete views once.
     */
    private boolean needsLayout = true;
    @Inject DialogBuilder dialogBuilder;
    @Inject SharedPreferences sharedPreferences;
    @Inject AccessibilityDictionary accessibility;
    private PrepaidItemPresenter prepaidAdapter;
    private ISirenAction addCardAction;
    /**
     * Holds a padded card code waiting to be submitted on resume.
     */
    private String scannedCode;
    private String scanHint;

    /**
     * prepaidAdapter is assigned here, on resume, and RefreshListener and adjustListHeight depend
     * on it. The list presenter receives the two delete views. The placeholder-detail factory goes
     * into the activity's registry, not the fragment's.
     */
    private void registerFactories() {
        BindingHolder holder = getBindingHolder();
        ComponentRegistry registry = holder.getComponentRegistry();
        registry.register("list", new ListItemFactory());
        registry.register("section", new PrepaidSectionItem());
        registry.register("itemPrepaid", new TextItem());
        holder.register("itemPrepaid", prepaidAdapter = new PrepaidItemPresenter(dialogBuilder));
        holder.register("list", new PrepaidCardListPresenter(deleteRightView, deleteLeftView, dialogBuilder));
        ComponentRegistry extensionRegistry = getGalrivexActivity().getComponentRegistry();
        extensionRegistry.register("placeholderDetail", new PlaceholderDetailFragment.Factory(extensionRegistry));
    }

    private void adjustListHeight() {
        // Gives each delete view the height of one row by dividing the list height by the row
        // count; for example, 600 px over 5 rows gives 120 px.
        int itemHeight = recyclerView.getHeight() / prepaidAdapter.getRowCount();
        deleteRightView.getLayoutParams().height = itemHeight;
        deleteLeftView.getLayoutParams().height = itemHeight;
        needsLayout = false;
    }

    private void adjustRefreshMargin() {
        final int height = alertMessage.getHeight();
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        // Reserves bottom space equal to the alert message height, so the refresh layout does not
        // extend under it.
        params.setMargins(0, 0, 0, height);
        refreshLayout.setLayoutParams(params);
    }

    public void saveScrollPosition() {
        // The cast assumes a LinearLayoutManager. findFirstVisibleItemPosition returns -1 when no
        // row is shown, and updateList checks for that value.
        scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        View view = recyclerView.getChildAt(0);
        // The offset is the child's top minus the top padding; for example, a row at top 10 with
        // padding 24 gives -14, so a partly scrolled row comes back at the same pixel position.
        scrollOffset = view != null ? view.getTop() - recyclerView.getPaddingTop() : 0;
    }

    @Override
    public void handleBack() {
        ((PrepaidCardListPresenter.PrepaidCardListAdapter) recyclerView.getAdapter()).resetItemStates();
        // editMode is taken from the adapter after the reset rather than set directly, so both
        // always agree.
        editMode = ((PrepaidCardListPresenter.PrepaidCardListAdapter) recyclerView.getAdapter()).isEditing();
        addMenuItem.setVisible(true);
        editMenuItem.setVisible(true);
        refreshLayout.setEnabled(true);
    }

    @Override
    public boolean canHandleBack() {
        // Back is intercepted only while edit mode is on.
        return editMode;
    }

    @Override
    protected void onToolbarAvailable() {
        configureBackButton();
        final Menu menu = getToolbar().getMenu();
        menu.clear();
        // Both menu labels come from the accessibility dictionary.
        editMenuItem = menu.add(accessibility.getDictionary().getText("prepaidCardEdit"));
        addMenuItem = menu.add(accessibility.getDictionary().getText("prepaidCardAdd"));
        final Drawable addMenuItemIcon = DrawableUtils.getDrawable(getGalrivexActivity(), R.drawable.ic_action_sl_addsmall);
        addMenuItem.setIcon(addMenuItemIcon);
        addMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                GalrivexCommonBaseActivity activity = getGalrivexActivity();
                // The flag is stored as a string. If it is missing, it parses as false and the
                // built-in scanner activity opens with request code 43; otherwise
                // BarcodeScannerUtil starts the scan.
                boolean zxing = Boolean.parseBoolean(sharedPreferences.getString("zxingBarcodeScanner", "false"));
                if (!zxing) {
                    Intent intent = new Intent(activity, PrepaidCardScannerActivity.class);
                    intent.putExtra("queryHintAndroidScan", scanHint);
                    startActivityForResult(intent, 43);
                } else {
                    BarcodeScannerUtil.startScan(PrepaidCardListFragment.this);
                }
                // Zero animations make the switch to the scanner instant.
                activity.overridePendingTransition(0,0);
                return true;
            }
        });
        final Drawable editMenuItemIcon = DrawableUtils.getDrawable(getGalrivexActivity(), R.drawable.ic_action_sl_modify);
        editMenuItem.setIcon(editMenuItemIcon);
        editMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        editMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((PrepaidCardListPresenter.PrepaidCardListAdapter) recyclerView.getAdapter()).resetItemStates();
                // Disabling swipe-to-refresh while editing keeps the gesture from reloading the
                // list under the user.
                editMode = ((PrepaidCardListPresenter.PrepaidCardListAdapter) recyclerView.getAdapter()).isEditing();
                editMenuItem.setVisible(false);
                addMenuItem.setVisible(false);
                refreshLayout.setEnabled(false);
                return true;
            }
        });
        // The title property is dereferenced directly, so the bound entity must have one.
        setTitle(getBindingHolder().find("title", ISirenProperty.class).getValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scan results are handled; the base class is not called.
        handleScanResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored flag is applied to the adapter and menu later, in updateList.
            editMode = savedInstanceState.getBoolean("PC_EDIT_MODE_PROPERTY", false);
        }
    }

    @Override
    public void onPause() {
        // Saves the scroll position before super.onPause, while the list views still exist.
        onBeforeSave();
        super.onPause();
        // Clearing here is safe because the scanner result is delivered after this pause and
        // before the next onResume reads it.
        scannedCode = null;
        // Detaches the fragment so that back presses on other screens are not routed here.
        getGalrivexActivity().setBackPressListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        getGalrivexActivity().setBackPressListener(this);
        configureBackButton();
        registerFactories();

        // onActivityResult runs before onResume, so a fresh scan is submitted exactly on return
        // from the scanner.
        if (scannedCode != null) {
            addPrepaidCard(scannedCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("PC_EDIT_MODE_PROPERTY", editMode);
        super.onSaveInstanceState(outState);
    }

    /** Called when the screen is left (onPause), e.g. for the scanner, so that the next list restores it. */
    public void onBeforeSave() {
        saveScrollPosition();
    }

    private void updateList(ISirenEntity entity) {
        ((PrepaidCardListPresenter.PrepaidCardListAdapter) recyclerView.getAdapter()).setEditMode(editMode);
        if(editMode){
            editMenuItem.setVisible(false);
            addMenuItem.setVisible(false);
            refreshLayout.setEnabled(false);
        } else {
            editMenuItem.setVisible(true);
            addMenuItem.setVisible(true);
            refreshLayout.setEnabled(true);
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(getBindingHolder()));
        // Skips restoring when no row was visible at save time.
        if(recyclerView.getLayoutManager()!=null && scrollPosition!=-1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
        final ISirenEntity list = SirenModelUtil.getEmbeddedEntity("list", entity);
        // The list has items only when the embedded "list" entity exists and has at least one
        // child entity.
        boolean hasItems = list != null && list.getEmbeddedEntities().size() > 0;

        if(hasItems) {
            alertMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // The 200 ms delay lets the views get measured heights before margin and row height
            // are computed; new Handler() uses the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustRefreshMargin();
                    if(needsLayout) {
                        adjustListHeight();
                    }
                }
            }, 200);
        } else {
            alertMessage.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // With no cards, Edit is hidden but Add stays visible.
            editMenuItem.setVisible(false);
        }
    }

    @Override
    protected void bindEntity(INavigableEntity boundEntity, ISirenEntity entity) {
        super.bindEntity(boundEntity, entity);
        addCardAction = SirenModelUtil.getActionByName(entity, "addCard");
        // Map lookup, so the hint is null when the entity lacks the property; it is passed as an
        // extra to the scanner.
        scanHint = entity.getPropertiesAsMap().get("queryHintAndroidScan");
        updateList(entity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_payment_card, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // Each new view starts scrolled to the top until a saved position replaces this.
        scrollPosition = 0;
        alertMessage = (TextView) view.findViewById(R.id.payment_card_alert_msg);
        recyclerView = (RecyclerView) view.findViewById(R.id.payment_card_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        deleteRightView = view.findViewById(R.id.item_list_delete_right);
        deleteLeftView = view.findViewById(R.id.item_list_delete_left);
        // Delete views start hidden; the list presenter, which holds them, is responsible for
        // showing them.
        deleteRightView.setVisibility(View.GONE);
        deleteLeftView.setVisibility(View.GONE);
        emptyContainer = (LinearLayout) view.findViewById(R.id.empty_container);
    }

    // 49374: ZXing scanner result, 43: PrepaidCardScannerActivity result.
    // The scanned card number is left-padded with zeros to 16 digits.
    private void handleScanResult(int requestCode, int resultCode, Intent data) {

        // Both cases pad the same way; for example, "12345" becomes "0000000000012345", while
        // results of 16 or more characters stay unchanged. Other request codes are ignored, and
        // resultCode is not checked.
        switch (requestCode) {
            case 49374 :
                if (data != null) {
                    final String s = data.getStringExtra("SCAN_RESULT");
                    if (s != null) {
                        StringBuilder formattedFormat = new StringBuilder(s);
                        while (formattedFormat.length() < 16) {
                            formattedFormat.insert(0, "0");
                        }
                        scannedCode = formattedFormat.toString();
                    }
                }
                break;

            case 43 :
                if (data != null) {
                    final String s = data.getStringExtra("SCAN_RESULT");
                    if (s != null) {
                        StringBuilder formattedFormat = new StringBuilder(s);
                        while (formattedFormat.length() < 16) {
                            formattedFormat.insert(0, "0");
                        }
                        scannedCode = formattedFormat.toString();
                    }
                }
        }
    }

    private void addPrepaidCard(String cardNumber) {
        // Builds the form from the entity's "addCard" action and sets the number as
        // "prepaidCardNumber".
        ActionFormHolder formHolder = ActionFormFactory.create(addCardAction);
        formHolder.put("prepaidCardNumber", cardNumber);
        CommonBaseActivity activity = getGalrivexActivity();
        final SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(addCardAction)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .setKind(((CommonBaseActivity)getActivity()).getForegroundNavigationTag())
                .setParameters(formHolder.getValues())
                .build();
        // BYPASS_CACHE forces a network call, and the activity's foreground navigation tag marks
        // the result for the screen in front.
        activity.getSirenNavigator().navigate(navigationRequest);
    }

    protected boolean onUnhandledObject(ISirenObject object) {
        // Reports every object as not handled.
        return false;
    }

    /**
     * Reloads the screen on a swipe: it refreshes the adapter's items, then navigates again to the
     * bound entity's self link.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private final BindingHolder entityHolder;

        public RefreshListener(BindingHolder entityHolder) {
            this.entityHolder = entityHolder;
        }

        @Override
        public void onRefresh() {

            prepaidAdapter.refreshItems();

            CommonBaseActivity context = (CommonBaseActivity) entityHolder.getContext();
            ISirenEntity entity = entityHolder.getEntity();
            if(entity!=null) {
                ISirenLink link = SirenModelUtil.getSelf(entity);
                // Fetches from the network when connected and falls back to the cache when
                // offline.
                INavigableEntity.Strategy strategy = context.isConnected()
                        ? INavigableEntity.Strategy.BYPASS_CACHE : INavigableEntity.Strategy.USE_CACHE;
                final SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider.builder()
                        .setEntity(link)
                        .setStrategy(strategy)
                        .setKind(context.getForegroundNavigationTag())
                        .build();
                context.getSirenNavigator().navigate(navigationRequest);
            }
            // The spinner stops as soon as navigation is requested, not when the new data arrives.
            refreshLayout.setRefreshing(false);
        }
    }

    public static class PrepaidCardListFactory extends FragmentFactory<PrepaidCardListFragment> {
        public PrepaidCardListFactory() {
            // Same strategy and value as the activation factories.
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
        }

        @Override
        protected PrepaidCardListFragment createFragment() {
            return new PrepaidCardListFragment();
        }
    }
}

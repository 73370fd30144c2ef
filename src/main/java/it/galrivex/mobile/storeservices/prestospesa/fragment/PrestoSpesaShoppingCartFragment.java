/*
 * The fragment shows a shopping cart loaded as a Siren entity and lets the user add or remove
 * products by scanning codes. The plus and minus buttons open the scanner activity with request
 * codes 1 and 2. onActivityResult shows a blocking dialog and stores the returned code and code
 * type. onResume then submits the stored code through the addProduct or removeProduct action, or
 * dismisses the dialog when nothing was stored. Each loaded response goes through onEntityLoaded,
 * which picks up the actions, schedules the fade of the added or removed item banner, and rebinds
 * the buttons, the accordion and pull-to-refresh; onPause clears the stored codes and pending
 * callbacks so a scan is not sent again on a later resume.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import it.galrivex.mobile.prestospesa.R;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.siren.binders.ExpandableContainerBinder;
import it.galrivex.mobile.appuni.siren.binders.ItemSummaryBinder;
import it.galrivex.mobile.appuni.siren.binders.NavigationResult;
import it.galrivex.mobile.appuni.siren.binders.SirenException;
import it.galrivex.mobile.appuni.siren.components.AccordionComponent;
import it.galrivex.mobile.appuni.siren.components.SummaryComponent;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.ExpandableLayout;
import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.appuni.ui.widget.ItemSummaryView;
import it.galrivex.mobile.appuni.ui.widget.NavigationResultView;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.AccessibilityHelper;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import imageloader.ViewTarget;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.storeservices.prestospesa.activity.GalrivexPrestoSpesaScannerActivity;
import it.galrivex.mobile.storeservices.prestospesa.widget.CartImageView;
import it.galrivex.mobile.storeservices.prestospesa.widget.CartInfoView;
import it.galrivex.mobile.storeservices.prestospesa.widget.ItemShoppingCartDeletedObject;
import it.galrivex.mobile.storeservices.prestospesa.widget.ItemShoppingCartNewObject;
import it.galrivex.mobile.shoppingcart.ui.binding.binders.CartImageBinder;
import it.galrivex.mobile.shoppingcart.ui.binding.binders.CartInfoBinder;
import it.galrivex.mobile.shoppingcart.ui.binding.binders.DeletedItemBinder;
import it.galrivex.mobile.shoppingcart.ui.binding.binders.ItemListBinder;
import it.galrivex.mobile.shoppingcart.ui.binding.binders.NewItemBinder;
import it.galrivex.mobile.shoppingcart.ui.binding.components.NewShoppingCartItemComponent;
import it.galrivex.mobile.shoppingcart.ui.binding.components.PlaceholderItemComponent;
import it.galrivex.mobile.shoppingcart.ui.binding.components.ShoppingCartItemComponent;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Acts as the activity's BackPressListener only between onResume, which registers it, and onPause,
 * which unregisters it.
 */
public class PrestoSpesaShoppingCartFragment extends PrestoSpesaBaseFragment implements BackPressListener {

    /**
     * Both values are already milliseconds, so toMillis returns them unchanged: the fallback
     * banner fade delay is 3000 ms and the accordion auto-collapse is 15000 ms.
     */
    private static final long DEFAULT_ANIMATION_TIME = TimeUnit.MILLISECONDS.toMillis(3000);
    private static final long DEFAULT_COLLAPSE_TIME = TimeUnit.MILLISECONDS.toMillis(15000);
    
    /**
     * The view fields below are assigned by ButterKnife in createContentView and set back to null
     * in onDestroyView, so they must not be used outside that span.
     */
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.constraintShoppingCart)
    ConstraintLayout constraintShoppingCart;

    @BindView(R.id.itemList)
    RecyclerView itemList;

    /**
     * Banners for the last added and the last removed product. They are hidden in onPause and
     * whenever hideItems is set at load time.
     */
    @BindView(R.id.itemShoppingCartNew)
    ItemShoppingCartNewObject itemShoppingCartNew;

    @BindView(R.id.itemShoppingCartDeleted)
    ItemShoppingCartDeletedObject itemShoppingCartDelete;

    /**
     * Holds the banners. handleCartUpdate fades it to alpha 0, setupView restores it to visible
     * with alpha 1, and setFrameTopMargin moves it to follow the accordion.
     */
    @BindView(R.id.frameContainer)
    FrameLayout frameContainer;

    /**
     * Each scanner button disables itself on click so a double tap cannot open two scanners;
     * onResume enables both again.
     */
    @BindView(R.id.buttonMinus)
    ImageView buttonMinus;

    @BindView(R.id.buttonPlus)
    ImageView buttonPlus;

    @Inject
    public StyleSheet styleSheet;

    @Inject
    public SpathExecutor spathExecuter;

    @Inject
    AccessibilityDictionary accessibility;

    /**
     * Taken from itemList in handleCartUpdate, so it stays null until the first cart update; this
     * is why onPause checks it.
     */
    ItemListBinder.ItemAdapter adapter;

    private ExpandableLayout expandableLayout;

    private ItemSummaryView itemSummary;

    /**
     * Taken from the latest response. onResume uses them to submit a stored scan, and either one
     * is null when the response has no action of that name.
     */
    private ISirenAction addProductAction;
    private ISirenAction removeProductAction;

    /**
     * Set by handleScanResult only when the scanner returned both a code and a code type. onResume
     * consumes them, checking the add pair before the remove pair, and onPause clears them.
     */
    private String scannedAddCode;
    private String scannedAddCodeType;

    private String scannedRemoveCode;
    private String scannedRemoveCodeType;

    /**
     * Holds the last parsed cameraCloseTime property. When the property is missing or empty it
     * keeps the earlier value, which starts at 0, and that value is still passed to the scanner.
     */
    private long cameraCloseTime;
    private String cameraTitle;

    private Unbinder unbinder;

    /**
     * Read from the fragment arguments on first creation and from the saved state after
     * recreation; onSaveInstanceState writes it back under the same key.
     */
    private String toolbarBgColor;

    /**
     * When hideItems is true at load time, onEntityLoaded only hides the banners and skips
     * handleCartUpdate. onPause and submitScan reset it to false.
     */
    private boolean cartClosed;
    private boolean hideItems;

    /**
     * Bound to the main looper and used for the delayed banner fade. onPause removes all of its
     * callbacks, so a pending fade does not run while the fragment is paused.
     */
    private Handler mainHandler;

    private SharedPreferences preferences;

    private LinearLayout expandableContainer;

    /**
     * Auto-collapse delay in milliseconds, read from the itemAccordionCollapseTime property with a
     * default of 15000. initExpandable creates a new collapseHandler each time it runs.
     */
    private long collapseTime;
    private Handler collapseHandler;

    /**
     * Sets cartClosed, but showCloseDialog clears it again straight away, so canHandleBack reports
     * false only while this call runs.
     */
    @Override
    public void handleBack() {
        cartClosed = true;
        showCloseDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity must be attached here, because the shared preferences come from its service
        // locator. They are later used for the tutorial flag.
        super.onCreate(savedInstanceState);

        mainHandler = new Handler(Looper.getMainLooper());

        // recupero il colore di sfondo
        toolbarBgColor = readToolbarColor(savedInstanceState);
        // recupero lo shared pref
        preferences = ServiceLocator.from(getActivity()).get(SharedPreferences.class);
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching; the caller adds the view to the container.
        final View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);

        unbinder = ButterKnife.bind(this, view);
        // unbinder.unbind() in onDestroyView()

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android calls this before onResume. The blocking dialog shown here stays up until
        // onResume dismisses it or a cart update after the submitted scan dismisses it.
        super.onActivityResult(requestCode, resultCode, data);

        getGalrivexActivity().showBlockingDialog();

        handleScanResult(requestCode, resultCode, data);

    }
    /**
     * Falls back to blu_item_background, turned into "#" plus Integer.toHexString of the ARGB int;
     * an opaque colour gives eight digits with alpha first, for example "#ff1a2b3c".
     */
    private void setToolbarBackgroundColor(String backgroundColorString) {

        String hexBgColor = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.blu_item_background));

        if (!StringUtils.isEmpty(backgroundColorString)) {
            applyBackgroundColor(backgroundColorString);
        } else {
            applyBackgroundColor(hexBgColor);
        }
    }

    /**
     * Configures the back action once the toolbar exists. The title appears only when urlBackTitle
     * is non-empty. A non-empty urlBackImg only decides whether the bundled chevron is shown; the
     * URL itself is not loaded. Clicking the action opens the close dialog.
     */
    @Override
    protected void onToolbarAvailable() {

        loadToolbarImage();

        final String hexBgColor = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.white));

        Map<String, String> mapProps = getBindingHolder().getEntity().getPropertiesAsMap();

        String urlBackImg = mapProps.get("urlBackImg");
        String urlBackTitle = mapProps.get("urlBackTitle");

        Drawable closeIcon = ResourcesCompat.getDrawable(getResources(), AppDrawables.ic_chevron_left_white_18dp, null);
        // Gives the chevron its intrinsic size as drawing bounds before it is handed to
        // setLeftAction.
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());

        setLeftAction(StringUtils.isEmpty(urlBackTitle) ? null : urlBackTitle,
                StringUtils.isEmpty(urlBackImg) ? null : closeIcon,
                hexBgColor,
                0,
                view -> showCloseDialog());
    }

    @Override
    public boolean canHandleBack() {
        return !cartClosed;
    }

    /**
     * Runs for every cart response, including the ones that follow a submitted scan and a
     * pull-to-refresh.
     */
    @Override
    public void onEntityLoaded(INavigableEntity triggeringRequest, ISirenEntity responseEntity) {
        super.onEntityLoaded(triggeringRequest, responseEntity);

        // mostro il tutorial al primo giro
        if (!preferences.getBoolean("WAS_TUTORIAL_SHOWN", false)) {
            TutorialDialogFragment.newInstance(responseEntity).show(getFragmentManager(), "TUTORIAL");
            preferences.edit().putBoolean("WAS_TUTORIAL_SHOWN", true).apply();
        }

        if (hideItems) {
            itemShoppingCartNew.setVisibility(View.GONE);
            itemShoppingCartDelete.setVisibility(View.GONE);
        } else {
            handleCartUpdate(responseEntity);
        }

        // Run on every load so the listeners and the accordion are rebound to the views of the
        // latest response.
        setupView();

        // The content descriptions are replaced only when the response gives non-empty texts;
        // otherwise those already on the buttons remain.
        String minusAccessibility = responseEntity.getPropertiesAsMap().get("bottomBarMinusBtn_accessibility");
        if (!StringUtils.isEmpty(minusAccessibility)) {
            buttonMinus.setContentDescription(minusAccessibility);
        }

        String plusAccessibility = responseEntity.getPropertiesAsMap().get("bottomBarPlusBtn_accessibility");
        if (!StringUtils.isEmpty(plusAccessibility)) {
            buttonPlus.setContentDescription(plusAccessibility);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        buttonPlus.setEnabled(true);
        buttonMinus.setEnabled(true);
        // Registers all binders and components again on each resume, before a stored scan is
        // submitted.
        registerRenderers();
        // The add pair wins when both pairs are set. With no stored code, the blocking dialog from
        // onActivityResult is dismissed here.
        if(scannedAddCode != null && scannedAddCodeType != null) {
            submitScan(scannedAddCode, scannedAddCodeType, addProductAction);
        } else if(scannedRemoveCode != null && scannedRemoveCodeType != null) {
            submitScan(scannedRemoveCode, scannedRemoveCodeType, removeProductAction);
        } else {
            getGalrivexActivity().dismissBlockingDialog();
        }
        getGalrivexActivity().setBackPressListener((BackPressListener) this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the banners and the frame so a half-finished fade is not visible when the fragment
        // comes back. setupView makes the frame visible again on the next load.
        if(frameContainer != null) {
            itemShoppingCartNew.setVisibility(View.GONE);
            itemShoppingCartDelete.setVisibility(View.GONE);
            frameContainer.setVisibility(View.INVISIBLE);
        }

        // The adapter is marked for reset and redrawn; handleCartUpdate turns the reset state off
        // again.
        if (adapter != null) {
            adapter.setResetState(true);
        }
        frameContainer.animate().cancel();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mainHandler.removeCallbacksAndMessages(null);

        // Clearing the codes here stops onResume from sending the same scan a second time.
        hideItems = false;
        scannedAddCode = null;
        scannedAddCodeType = null;

        scannedRemoveCode = null;
        scannedRemoveCodeType = null;

        getGalrivexActivity().setBackPressListener((BackPressListener) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Saved so readToolbarColor can restore it after the fragment is recreated.
        outState.putString("toolbarBgColor", toolbarBgColor);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here because the colour needs the created view and a context.
        setToolbarBackgroundColor(toolbarBgColor);

    }

    /**
     * Maps the component type names from the entity to component objects, and views or view keys
     * to their binders. It calls getView, so it only runs once the view exists, which is true from
     * onResume onward.
     */
    private void registerRenderers() {

        BindingHolder holder = getBindingHolder();

        ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();
        componentRegistry.register("itemShoppingCart", new ShoppingCartItemComponent());
        componentRegistry.register("itemShoppingCartNew", new NewShoppingCartItemComponent());
        componentRegistry.register("itemAccordion", new AccordionComponent());
        // Both accordion sizes use the same component class.
        componentRegistry.register("itemAccordionLarge", new AccordionComponent());
        componentRegistry.register("itemSummary", new SummaryComponent());
        componentRegistry.register("itemPlaceholder", new PlaceholderItemComponent());

        holder.register("itemList", new ItemListBinder());

        holder.register(TextInputKeys.getKey(itemShoppingCartNew), new NewItemBinder());
        holder.register(TextInputKeys.getKey(itemShoppingCartDelete), new DeletedItemBinder());

        holder.register(CartImageView.class, new CartImageBinder(styleSheet, ImageView.ScaleType.FIT_CENTER));
        holder.register(CartInfoView.class, new CartInfoBinder());
        holder.register(ItemBottomNavigationView.class, new SirenException());
        holder.register(NavigationResultView.class, new NavigationResult());

        holder.register(ItemSummaryView.class, new ItemSummaryBinder());
        // The expandable container binder reports margins through this callback, which moves the
        // banner frame to sit below the accordion.
        holder.register(TextInputKeys.getKey(getView().findViewById(R.id.expandable_layout_container)), new ExpandableContainerBinder((topMargin, bottomMargin) -> PrestoSpesaShoppingCartFragment.this.setFrameTopMargin(topMargin, bottomMargin)));
    }

    private void setupView() {

        // A new refresh listener is created on each load, bound to the current binding holder.
        swipeContainer.setOnRefreshListener(new CartRefreshListener(getBindingHolder()));

        initExpandable();

        setupScannerButtons();

        frameContainer.setVisibility(View.VISIBLE);
        frameContainer.setAlpha(1);
    }

    /**
     * Returns early when there is no view. A value such as "5000" makes the accordion collapse by
     * itself 5 seconds after it opens.
     */
    private void initExpandable() {
        if (getView() == null) return;

        ISirenProperty prop = getBindingHolder().find("itemAccordionCollapseTime", ISirenProperty.class);

        if (prop != null) {
            String value = prop.getValue();
            if (!StringUtils.isEmpty(value)) {
                collapseTime = Long.parseLong(value);
            } else {
                collapseTime = DEFAULT_COLLAPSE_TIME;
            }
        } else {
            collapseTime = DEFAULT_COLLAPSE_TIME;
        }

        // The views are looked up again on each call, and a new handler and runnable are created
        // with them.
        expandableContainer = getView().findViewById(R.id.expandable_layout_container);
        expandableLayout = getView().findViewById(R.id.expandable_layout);
        expandableLayout.setOnExpansionUpdateListener((expansionFraction, state) -> timber.log.Timber.d("ExpandableLayout state %s", state));
        itemSummary = getView().findViewById(R.id.item_summary);
        final ImageView expandableIcon = itemSummary.findViewById(R.id.summary_chevron);

        collapseHandler = new Handler();

        // Auto-collapse, run after collapseTime. It does nothing if the user has already collapsed
        // the accordion, and otherwise turns the chevron half a turn to match.
        Runnable collapseRunnable = () -> {
            if (expandableLayout.isExpanded()) {
                expandableIcon.animate().rotation(expandableIcon.getRotation() + 180).setDuration(500);

                expandableLayout.collapse();
            }
        };

        // Each toggle turns the chevron 180 degrees from where it is, so it flips between the two
        // directions. Collapsing by hand removes the pending auto-collapse, and expanding
        // schedules it again.
        itemSummary.setOnClickListener(view -> {
            if (expandableLayout.isExpanded()) {
                expandableIcon.animate().rotation(expandableIcon.getRotation() + 180).setDuration(500);
                expandableLayout.collapse();
                collapseHandler.removeCallbacks(collapseRunnable);
            } else {
                expandableIcon.animate().rotation(expandableIcon.getRotation() + 180).setDuration(500);
                expandableLayout.expand();

                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    // lets accessibility services focus the expanded content
                    new Handler().postDelayed(() -> expandableContainer.sendAccessibilityEvent(8), 500);
                }

                collapseHandler.postDelayed(collapseRunnable, collapseTime);
            }
        });
    }

    /**
     * Loads the toolbarImg property URL, if present and non-empty, and shows it as the navigation
     * icon. A failed load is only logged, so the toolbar keeps its current icon.
     */
    private void loadToolbarImage() {

        ISirenProperty prop = getBindingHolder().find("toolbarImg", ISirenProperty.class);

        if (prop != null) {
            String img = prop.getValue();

            if (!StringUtils.isEmpty(img)) {
                getGalrivexActivity().getImageLoader().load(img, getImageTaskTag()).into(new ViewTarget() {
                    // Gives the image loader a fixed id for this target.
                    public int getId() {
                        return R.id.image_loader_target;
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        timber.log.Timber.d("Unable to load toolbar logo.");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override public void onBitmapLoaded(Bitmap bitmap) {

                        BitmapDrawable loadedLogo = new BitmapDrawable(getResources(), bitmap);
                        setNavigationDrawable(loadedLogo);
                    }

                    @Override
                    public View getView() {
                        return null;
                    }

                });
            }
        }
    }

    /**
     * The two buttons differ only in the action they read the title from (addProduct or
     * removeProduct) and in the request code (1 or 2), which handleScanResult uses to tell add
     * from remove.
     */
    private void setupScannerButtons() {

        buttonPlus.setOnClickListener(v -> {
            if (buttonPlus.isEnabled()) {

                buttonPlus.setEnabled(false);

                GalrivexCommonBaseActivity activity = getGalrivexActivity();

                // Cancels any navigation running under the foreground tag before the scanner
                // opens.
                activity.getSirenNavigator().cancel(getGalrivexActivity().getForegroundNavigationTag());

                Intent intentScanner = new Intent(activity, GalrivexPrestoSpesaScannerActivity.class);
                final ISirenProperty cameraCloseProperty = getBindingHolder().find("cameraCloseTime", ISirenProperty.class);
                if (cameraCloseProperty != null) {
                    final String value = cameraCloseProperty.getValue();
                    if (!StringUtils.isEmpty(value)) {
                        cameraCloseTime = Long.parseLong(value);
                    }
                }

                intentScanner.putExtra("cameraCloseTime", cameraCloseTime);

                ISirenAction scannerAction = SirenModelUtil.getActionByName(getBindingHolder().getEntity(), "addProduct");

                if (scannerAction != null) {
                    cameraTitle = scannerAction.getTitle();

                    if (!StringUtils.isEmpty(cameraTitle)) {
                        intentScanner.putExtra("cameraTitle", cameraTitle);
                    }
                }

                startActivityForResult(intentScanner, 1);
                // Opens the scanner with no transition animation.
                activity.overridePendingTransition(0, 0);
            }

        });

        buttonMinus.setOnClickListener(v -> {

            if (buttonMinus.isEnabled()) {

                buttonMinus.setEnabled(false);

                GalrivexCommonBaseActivity activity = getGalrivexActivity();

                activity.getSirenNavigator().cancel(getGalrivexActivity().getForegroundNavigationTag());

                Intent intentScanner = new Intent(activity, GalrivexPrestoSpesaScannerActivity.class);

                final ISirenProperty cameraCloseProperty = getBindingHolder().find("cameraCloseTime", ISirenProperty.class);

                if (cameraCloseProperty != null) {
                    final String value = cameraCloseProperty.getValue();
                    if (!StringUtils.isEmpty(value)) {
                        cameraCloseTime = Long.parseLong(value);
                    }
                }
                intentScanner.putExtra("cameraCloseTime", cameraCloseTime);

                ISirenAction scannerAction = SirenModelUtil.getActionByName(getBindingHolder().getEntity(), "removeProduct");

                if (scannerAction != null) {
                    cameraTitle = scannerAction.getTitle();

                    if (!StringUtils.isEmpty(cameraTitle)) {
                        intentScanner.putExtra("cameraTitle", cameraTitle);
                    }
                }

                startActivityForResult(intentScanner, 2);
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Shows the dialog built from the current entity under the tag "closePrespe"; the toolbar back
     * action and handleBack both come here.
     */
    private void showCloseDialog() {
        cartClosed = false;
        ForegroundState.newInstance(getBindingHolder().getEntity()).show(getFragmentManager(), "closePrespe");
    }

    // request code 1 adds the scanned product, 2 removes it
    private void handleScanResult(int requestCode, int resultCode, Intent data) {

        // A cancelled scan returns no data; with no stored code, onResume closes the dialog.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1:

                final String scanResultAdd = data.getStringExtra("SCAN_RESULT");
                final String scanCodeTypeAdd = data.getStringExtra("SCAN_CODETYPE");

                if (scanResultAdd != null && scanCodeTypeAdd != null) {
                    scannedAddCode = scanResultAdd;
                    scannedAddCodeType = scanCodeTypeAdd;
                }

                break;
            case 2:

                final String scanResultRemove = data.getStringExtra("SCAN_RESULT");
                final String scanCodeTypeRemove = data.getStringExtra("SCAN_CODETYPE");

                if (scanResultRemove != null && scanCodeTypeRemove != null) {
                    scannedRemoveCode = scanResultRemove;
                    scannedRemoveCodeType = scanCodeTypeRemove;
                }

                break;
            default:
                getGalrivexActivity().dismissBlockingDialog();
        }
    }

    // here we handle siren modifications
    private void handleCartUpdate(ISirenEntity responseEntity) {

        addProductAction = SirenModelUtil.getActionByName(responseEntity, "addProduct");
        removeProductAction = SirenModelUtil.getActionByName(responseEntity, "removeProduct");

        String cartAnimationTime = "";

        ISirenEntity scanned = SirenModelUtil.getEmbeddedEntity("itemShoppingCartNew", responseEntity);
        ISirenEntity removed = SirenModelUtil.getEmbeddedEntity("itemShoppingCartDeleted", responseEntity);

        if (scanned != null) {
            cartAnimationTime = scanned.getPropertiesAsMap().get("animationTime");
            AccessibilityHelper.sendAnnouncement(getContext(), accessibility.getTexts().getText("psProductAddedToCart"));
        } else if (removed != null) {
            cartAnimationTime = removed.getPropertiesAsMap().get("animationTime");
            AccessibilityHelper.sendAnnouncement(getContext(), accessibility.getTexts().getText("psProductRemovedFromCart"));
        }

        // The cast assumes ItemListBinder has already set this adapter on itemList while binding
        // the response.
        adapter = (ItemListBinder.ItemAdapter) itemList.getAdapter();

        adapter.setResetState(false);

        if (!StringUtils.isEmpty(cartAnimationTime)) {
            mainHandler.postDelayed(() -> {
                        frameContainer.clearAnimation();
                        frameContainer.animate().alpha(0)
                                .setDuration(1000)
                                .setListener(new CartAnimationListener(this, scanned, removed));
                    },
                    parseTimeToMillis(cartAnimationTime));
        }

        // Ends the blocking dialog that onActivityResult opened for a scan.
        this.getGalrivexActivity().dismissBlockingDialog();

    }


    /**
     * The value is taken as milliseconds: "2500" gives 2500, while "abc" or null gives
     * DEFAULT_ANIMATION_TIME, which is 3000.
     */
    private long parseTimeToMillis(String temp) {

        long result;

        if (temp != null) {
            try {
                result = Long.parseLong(temp);
                result = TimeUnit.MILLISECONDS.toMillis(result);

                return result;
            } catch (NumberFormatException e) {
                return DEFAULT_ANIMATION_TIME;
            }
        } else {
            return DEFAULT_ANIMATION_TIME;
        }
    }

    /**
     * On first creation the colour comes from the arguments that ShoppingCartFragmentFactory
     * filled in, so it needs an arguments bundle to exist.
     */
    private String readToolbarColor(Bundle savedInstanceState) {

        if (savedInstanceState == null) {

            return getArguments().getString("toolbarBgColor");

        } else {
            return savedInstanceState.getString("toolbarBgColor");
        }
    }

    /**
     * Fills itemCode and codeType only when the action declares those fields, using each field's
     * declared name as the parameter key. The request bypasses the cache so the cart reflects the
     * scan, and it runs under the activity's foreground tag.
     */
    private void submitScan(String code, String codeType, ISirenAction action) {

        hideItems = false;

        ActionFormHolder formHolder = ActionFormFactory.create(action);

        ISirenActionField scanField = SirenModelUtil.getActionField(action, "itemCode");

        if (scanField != null) {
            formHolder.put(scanField.getName(), code);
        }

        ISirenActionField codeTypeField = SirenModelUtil.getActionField(action, "codeType");

        if (codeTypeField != null) {
            formHolder.put(codeTypeField.getName(), codeType);
        }

        CommonBaseActivity activity = getGalrivexActivity();

        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(action)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .setKind(activity.getForegroundNavigationTag())
                .setParameters(formHolder.getValues())
                .build();

        activity.getSirenNavigator().navigate(request);
    }

    private void setFrameTopMargin(int topMargin, int bottomMargin) {

        // The margin is changed only while the frame is visible.
        if (frameContainer.getVisibility() == View.VISIBLE) {

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) frameContainer.getLayoutParams();
            params.topMargin = topMargin;
            frameContainer.setLayoutParams(params);
        }
    }

    private void refreshEntity(CommonBaseActivity activity, ISirenEntity responseEntity) {

        // Reloads the entity from its self link. It reads fresh data when connected and the cached
        // copy when offline.
        INavigableEntity.Strategy strategy = activity.isConnected() ? INavigableEntity.Strategy.BYPASS_CACHE : INavigableEntity.Strategy.USE_CACHE;

        ISirenLink link = SirenModelUtil.getSelf(responseEntity);
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(link)
                .setStrategy(strategy)
                .setKind(activity.getForegroundNavigationTag())
                .build();

        activity.getSirenNavigator().navigate(request);
    }

    /**
     * Bound to the holder current at setupView time. The holder's context is cast to
     * CommonBaseActivity, so it must be that activity.
     */
    private class CartRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private final BindingHolder holder;

        CartRefreshListener(BindingHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onRefresh() {

            CommonBaseActivity activity = (CommonBaseActivity) holder.getContext();
            ISirenEntity responseEntity = holder.getEntity();

            // With no entity loaded, nothing is requested.
            if (responseEntity != null) {
                refreshEntity(activity, responseEntity);
            }

            // The spinner is stopped online and offline alike.
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Builds the fragment through the base factory, passing strategy NONE and the value 4 to it,
     * and then copies the toolbarBgColor flag into the fragment's arguments.
     */
    public static class ShoppingCartFragmentFactory extends FragmentFactory<PrestoSpesaShoppingCartFragment> {

        private String toolbarColor;

        public ShoppingCartFragmentFactory() {
            super(INavigableEntity.Strategy.NONE, 4);
        }

        @Override
        public PrestoSpesaShoppingCartFragment create(Context context, Map<String, Object> flags) {

            PrestoSpesaShoppingCartFragment result = super.create(context, flags);

            toolbarColor = (String) flags.get("toolbarBgColor");
            // Relies on the base create having given the fragment an arguments bundle. A flag that
            // is not a String would fail this cast.
            result.getArguments().putString("toolbarBgColor", toolbarColor);

            return result;
        }

        @Override
        protected PrestoSpesaShoppingCartFragment createFragment() {
            return new PrestoSpesaShoppingCartFragment();
        }
    }
}

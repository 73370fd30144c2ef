/*
 * Drives a scan-to-cart screen: a plus and a minus button each open
 * GalrivexPrestoSpesaScannerActivity, and the scanned code and its type come back through
 * onActivityResult. They are held in fields and sent on the following onResume as the entity's
 * addProduct or removeProduct action. Bindings are registered on each resume, while onEntityLoaded
 * caches both actions, resets the title adapter and wires the refresh and button listeners. The
 * toolbar colour travels from the Factory's properties into the arguments and then through saved
 * state; the toolbar logo opens the shopping-cart link and both back paths show a close dialog.
 * Pulling to refresh navigates again to the entity's self link.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import it.galrivex.mobile.prestospesa.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.siren.binders.SirenException;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import imageloader.ViewTarget;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.appuni.binding.binders.list.ListBinder;
import it.galrivex.mobile.appuni.binding.factories.ItemTextViewFactory;
import it.galrivex.mobile.shoppingcart.ui.binding.binders.CartInfoBinder;
import it.galrivex.mobile.shoppingcart.ui.binding.components.ShoppingCartItemComponent;
import it.galrivex.mobile.storeassets.view.adapter.item.TitleAdapter;
import it.galrivex.mobile.storeservices.prestospesa.activity.GalrivexPrestoSpesaScannerActivity;
import it.galrivex.mobile.storeservices.prestospesa.widget.CartInfoView;

import java.util.Map;

import javax.inject.Inject;

/**
 * Registers itself as the activity's back-press listener only between onResume and onPause.
 */
public class PrestoSpesaPromoFragment extends PrestoSpesaBaseFragment implements BackPressListener {

    private ImageView plusButton;

    /**
     * Set by handleBack and cleared again inside showCloseDialog, so canHandleBack reads false
     * only until showCloseDialog runs.
     */
    private boolean closeRequested = false;

    private SwipeRefreshLayout refreshLayout;

    private ImageView minusButton;

    /**
     * Both actions are looked up again on every onEntityLoaded and used by onResume to send a
     * pending scan.
     */
    private ISirenAction addAction;

    private ISirenAction removeAction;

    /**
     * Pending scan results written by handleScanResult; a pair is sent only when both code and
     * type are non-null, and onPause clears all four, so a result is sent at most on the resume
     * that follows the scan.
     */
    private String addScanCode;

    private String addCodeType;

    private String removeScanCode;

    private String removeCodeType;

    /**
     * Keeps the last parsed cameraCloseTime; when the property is absent or empty, the previous
     * value (initially 0) is passed to the scanner.
     */
    private long cameraCloseTime;

    private String cameraTitle;

    /**
     * Resolved in onCreate and written back in onSaveInstanceState, so it survives recreation
     * without reading the arguments again.
     */
    private String toolbarBgColor;

    private TitleAdapter titleAdapter;

    @Inject
    public SpathExecutor spathExecuter;

    /**
     * Called from each onResume, so titleAdapter is replaced with a new instance each time;
     * onEntityLoaded calls titleAdapter.reset and relies on this having run. Component factories
     * are keyed by name, binders by name or by view class.
     */
    private void registerAdapters() {
        BindingHolder bind = getBindingHolder();
        ComponentRegistry reg = getBindingHolder().getComponentRegistry();
        reg.register("itemTitle", new ItemTextViewFactory());
        reg.register("itemPromo", new ShoppingCartItemComponent());
        titleAdapter = new TitleAdapter();
        bind.register("itemTitle", titleAdapter);
        bind.register(CartInfoView.class, new CartInfoBinder());
        bind.register(ItemBottomNavigationView.class, new SirenException());
        bind.register("list", new ListBinder());
    }

    /**
     * Both buttons follow the same steps and differ only in request code (1 for add, 2 for remove)
     * and in which action supplies the camera title; handleScanResult uses that code to choose
     * which pair of fields receives the result.
     */
    private void setButtonListeners() {
        plusButton.setOnClickListener(v -> {
            GalrivexCommonBaseActivity parent = getGalrivexActivity();
            parent.getSirenNavigator().cancel(getGalrivexActivity().getForegroundNavigationTag());

            Intent intent = new Intent(parent, GalrivexPrestoSpesaScannerActivity.class);
            ISirenProperty closeTime = getBindingHolder().find("cameraCloseTime", ISirenProperty.class);
            if (closeTime != null) {
                String closeStr = closeTime.getValue();
                if (!StringUtils.isEmpty(closeStr)) {
                    // A value such as "5000" sets cameraCloseTime to 5000, which goes to the
                    // scanner as a long extra.
                    cameraCloseTime = Long.parseLong(closeStr);
                }
            }
            intent.putExtra("cameraCloseTime", cameraCloseTime);
            //Il titolo proviene dall'action addProduct
            ISirenAction addFromCam = SirenModelUtil.getActionByName(this.getBindingHolder().getEntity(), "addProduct");
            if (addFromCam != null) {
                cameraTitle = addFromCam.getTitle();
                if (!StringUtils.isEmpty(cameraTitle)) {
                    // When the action is missing or its title is empty, no cameraTitle extra is
                    // sent, although the field may still hold an earlier value.
                    intent.putExtra("cameraTitle", cameraTitle);
                }
            }
            startActivityForResult(intent, 1);
            // Passing 0 for both animations switches to the scanner without a transition.
            parent.overridePendingTransition(0, 0);
        });

        minusButton.setOnClickListener(v -> {
            GalrivexCommonBaseActivity parent = getGalrivexActivity();
            parent.getSirenNavigator().cancel(getGalrivexActivity().getForegroundNavigationTag());

            Intent intent = new Intent(parent, GalrivexPrestoSpesaScannerActivity.class);
            ISirenProperty closeTime = getBindingHolder().find("cameraCloseTime", ISirenProperty.class);
            if (closeTime != null) {
                String closeStr = closeTime.getValue();
                if (!StringUtils.isEmpty(closeStr)) {
                    cameraCloseTime = Long.parseLong(closeStr);
                }
            }
            intent.putExtra("cameraCloseTime", cameraCloseTime);

            //Il titolo proviene dall'action removeProduct
            ISirenAction delFromCam = SirenModelUtil.getActionByName(this.getBindingHolder().getEntity(), "removeProduct");
            if (delFromCam != null) {
                cameraTitle = delFromCam.getTitle();
                if (!StringUtils.isEmpty(cameraTitle)) {
                    intent.putExtra("cameraTitle", cameraTitle);
                }
            }
            // Request code 2 routes the result into removeScanCode and removeCodeType.
            startActivityForResult(intent, 2);
            parent.overridePendingTransition(0, 0);
        });
    }

    /**
     * Creates the fragment with BYPASS_CACHE and copies toolbarBgColor from the navigation
     * properties into its arguments, where readBgColorArg finds it on first creation.
     */
    public static class Factory extends FragmentFactory<PrestoSpesaPromoFragment> {
        private String bgColor;

        public Factory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected PrestoSpesaPromoFragment createFragment() {
            return new PrestoSpesaPromoFragment();
        }

        @Override
        public PrestoSpesaPromoFragment create(Context ctx, Map<String, Object> properties) {
            PrestoSpesaPromoFragment fragment = super.create(ctx, properties);
            bgColor = (String) properties.get("toolbarBgColor");
            // Relies on super.create having attached an arguments Bundle to the fragment.
            fragment.getArguments().putString("toolbarBgColor", bgColor);
            return fragment;
        }
    }

    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();

        loadToolbarImage();

        // Integer.toHexString of an ARGB int keeps the alpha byte, so an opaque colour such as
        // 0xFFFFFFFF becomes "#ffffffff".
        String imageTint = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.white));
        Map<String, String> properties = this.getBindingHolder().getEntity().getPropertiesAsMap();
        String urlBackImg = properties.get("urlBackImg");
        String urlBackTitle = properties.get("urlBackTitle");
        Drawable homeAsUpIndicator = ResourcesCompat.getDrawable(getResources(), AppDrawables.ic_chevron_left_white_18dp, null);
        homeAsUpIndicator.setBounds(0, 0, homeAsUpIndicator.getIntrinsicWidth(), homeAsUpIndicator.getIntrinsicHeight());
        // The back title and the chevron each appear only when the entity gives a non-empty
        // urlBackTitle or urlBackImg; the chevron gets bounds from its intrinsic size before being
        // handed over, and a tap opens the close dialog.
        setLeftAction(!StringUtils.isEmpty(urlBackTitle) ? urlBackTitle : null,
            !StringUtils.isEmpty(urlBackImg) ? homeAsUpIndicator : null, imageTint, 0,
            this::leftClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On return from the scanner this runs before onResume, so the fields it fills are ready
        // for onResume to send.
        handleScanResult(requestCode, resultCode, intent);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_promo, container, false);

        bindViews(root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarBgColor = readBgColorArg(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        addScanCode = null;
        addCodeType = null;
        removeScanCode = null;
        removeCodeType = null;
        // Pairs with onResume, so back presses reach this fragment only while it is resumed.
        getGalrivexActivity().setBackPressListener((BackPressListener) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAdapters();
        // The add pair is checked first, so at most one scan action is sent per resume.
        if (addScanCode != null && addCodeType != null) {
            executeScanAction(addScanCode, addCodeType, addAction);
        } else if (removeScanCode != null && removeCodeType != null) {
            executeScanAction(removeScanCode, removeCodeType, removeAction);
        }
        getGalrivexActivity().setBackPressListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("toolbarBgColor", toolbarBgColor);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarBackgroundColor(toolbarBgColor);
    }

    @Override
    public void onEntityLoaded(INavigableEntity entity, ISirenEntity sirenEntity) {
        super.onEntityLoaded(entity, sirenEntity);

        // setupRefresh also installs the button listeners, so both are bound again on every entity
        // load.
        setupRefresh(sirenEntity);
        // Either action is null when the entity does not declare it.
        this.addAction = SirenModelUtil.getActionByName(sirenEntity, "addProduct");
        this.removeAction = SirenModelUtil.getActionByName(sirenEntity, "removeProduct");
        titleAdapter.reset();

        // Each accessibility text replaces the button's content description only when non-empty;
        // otherwise the earlier description stays.
        String bottomBarMinusButtonAccessibility = sirenEntity.getPropertiesAsMap()
            .get("bottomBarMinusBtn_accessibility");
        if (!StringUtils.isEmpty(bottomBarMinusButtonAccessibility)) {
            minusButton.setContentDescription(bottomBarMinusButtonAccessibility);
        }
        String bottomBarPlusButtonAccessibility = sirenEntity.getPropertiesAsMap()
            .get("bottomBarPlusBtn_accessibility");
        if (!StringUtils.isEmpty(bottomBarPlusButtonAccessibility)) {
            plusButton.setContentDescription(bottomBarPlusButtonAccessibility);
        }
    }

    private void setToolbarBackgroundColor(String bgColor) {
        // For example, a resource colour of 0xFF1565C0 yields "#ff1565c0", while a colour with
        // zero alpha loses its leading zeros in toHexString, so 0x001565C0 yields "#1565c0".
        String defaultColor = "#" + Integer.toHexString(
            ContextCompat.getColor(getContext(), R.color.blu_item_background)
        );

        if (!StringUtils.isEmpty(bgColor)) {
            applyBackgroundColor(bgColor);
        } else {
            applyBackgroundColor(defaultColor);
        }
    }

    private String readBgColorArg(Bundle savedInstancedState) {
        String bgColor;

        // A null saved state means first creation, so the Factory's argument is used; afterwards
        // the value stored by onSaveInstanceState takes over.
        if (savedInstancedState == null) {
            bgColor = getArguments().getString("toolbarBgColor");
        } else {
            bgColor = savedInstancedState.getString("toolbarBgColor");
        }
        return bgColor;
    }

    @Override
    public void handleBack() {
        // showCloseDialog clears this flag again, so canHandleBack reports true once handleBack
        // returns.
        closeRequested = true;
        showCloseDialog();
    }

    @Override
    public boolean canHandleBack() {
        return !closeRequested;
    }

    private void leftClickListener(View view) {
        showCloseDialog();
    }

    /**
     * Both the toolbar back action and the system back path end here; the dialog is built from the
     * current entity and shown under the tag closePrespe.
     */
    private void showCloseDialog() {
        closeRequested = false;
        ISirenEntity entity = getBindingHolder().getEntity();
        ForegroundState st = ForegroundState.newInstance(entity);
        st.show(getFragmentManager(), "closePrespe");
    }

    private void setupRefresh(ISirenEntity entity) {
        // Installs a new listener bound to the current BindingHolder on each entity load.
        refreshLayout.setOnRefreshListener(new RefreshListener(getBindingHolder()));
        setButtonListeners();
    }

    private void openShoppingCart() {
        ISirenEntity entity = getBindingHolder().getEntity();
        // Navigation happens only when the link has a non-empty href. The link is loaded bypassing
        // the cache.
        ISirenLink shoppingCartLink = SirenModelUtil.getLinkByName(entity, "shopping-cart");
        // A missing shopping-cart link gives a null href and so no navigation.
        String href = shoppingCartLink != null ? shoppingCartLink.getHref() : null;

        CommonBaseActivity parent = getGalrivexActivity();
        if (!StringUtils.isEmpty(href)) {
            SimpleNavigationRequest navReq = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(shoppingCartLink)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .setKind(parent.getForegroundNavigationTag())
                .build();
            parent.getSirenNavigator().navigate(navReq);
        }
    }

    /**
     * The three views found here are later used by setupRefresh, setButtonListeners and
     * onEntityLoaded.
     */
    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeContainer);
        minusButton = view.findViewById(R.id.buttonMinus);
        plusButton = view.findViewById(R.id.buttonPlus);
    }

    private void handleScanResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is accepted; the extras are stored only when both
        // SCAN_RESULT and SCAN_CODETYPE are present, and other request codes are ignored.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    String contentAdd = data.getStringExtra("SCAN_RESULT");
                    String formatAdd = data.getStringExtra("SCAN_CODETYPE");
                    if (contentAdd != null && formatAdd != null) {
                        this.addScanCode = contentAdd;
                        this.addCodeType = formatAdd;
                    }
                    break;
                case 2:
                    String contentRemove = data.getStringExtra("SCAN_RESULT");
                    String formatRemove = data.getStringExtra("SCAN_CODETYPE");
                    if (contentRemove != null && formatRemove != null) {
                        this.removeScanCode = contentRemove;
                        this.removeCodeType = formatRemove;
                    }
                    break;
            }
        }
    }

    private void loadToolbarImage() {
        // The logo is fetched only when toolbarImg is a non-empty property, and the request
        // carries getImageTaskTag.
        ISirenProperty toolbarProp = this.getBindingHolder().find("toolbarImg", ISirenProperty.class);
        if (toolbarProp != null) {
            String src = toolbarProp.getValue();
            if (!StringUtils.isEmpty(src)) {
                // PERFORM REQUEST
                getGalrivexActivity().getImageLoader().load(src, getImageTaskTag())
                    .into(new ViewTarget() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            // The loaded bitmap becomes the toolbar title drawable and tapping it
                            // opens the shopping cart; a failed load only logs, so no title action
                            // is set.
                            Drawable d = new BitmapDrawable(getResources(), bitmap);
                            setTitleAction(view -> {
                                openShoppingCart();
                            }, d);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            timber.log.Timber.d("Unable to load toolbar logo.");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            // DO NOTHING
                        }

                        @Override
                        public View getView() {
                            return null;
                        }

                        public int getId() {
                            return R.id.image_loader_target;
                        }
                    });
            }
        }
    }

    private void navigateToSelf(CommonBaseActivity parent, ISirenEntity entity) {
        ISirenLink self = SirenModelUtil.getSelf(entity);
        // Online reloads bypass the cache; offline the cached copy is requested instead.
        INavigableEntity.Strategy cacheStrategy = (parent.isConnected()) ?
            INavigableEntity.Strategy.BYPASS_CACHE :
            INavigableEntity.Strategy.USE_CACHE;
        SimpleNavigationRequest navReq = SimpleNavigationRequest.RequestBuilderProvider.builder()
            .setEntity(self)
            .setStrategy(cacheStrategy)
            .setKind(parent.getForegroundNavigationTag())
            .build();
        parent.getSirenNavigator().navigate(navReq);
    }

    private void executeScanAction(String scanCode, String codeType, ISirenAction action) {
        // Fields are filled only when the action declares them by name: itemCode gets the scanned
        // content and codeType its format, and the form's values then become the request
        // parameters.
        ActionFormHolder h = ActionFormFactory.create(action);
        // SCAN
        ISirenActionField f = SirenModelUtil.getActionField(action, "itemCode");
        if (f != null) {
            h.put(f.getName(), scanCode);
        }
        // CODE TYPE
        f = SirenModelUtil.getActionField(action, "codeType");
        if (f != null) {
            h.put(f.getName(), codeType);
        }

        CommonBaseActivity parent = getGalrivexActivity();

        // The action is sent with BYPASS_CACHE under the foreground navigation tag.
        SimpleNavigationRequest navReq = SimpleNavigationRequest.RequestBuilderProvider.builder()
            .setEntity(action)
            .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
            .setKind(parent.getForegroundNavigationTag())
            .setParameters(h.getValues())
            .build();
        parent.getSirenNavigator().navigate(navReq);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private final BindingHolder host;

        public RefreshListener(BindingHolder host) {
            this.host = host;
        }

        @Override
        public void onRefresh() {
            // Assumes the holder's context is a CommonBaseActivity; otherwise the cast throws.
            CommonBaseActivity parent = (CommonBaseActivity) host.getContext();

            ISirenEntity toBeReloaded = host.getEntity();
            // With no loaded entity there is nothing to reload, so only the spinner is stopped.
            if (toBeReloaded != null) {
                navigateToSelf(parent, toBeReloaded);
            }
            // The spinner is stopped here, online and offline alike.
            refreshLayout.setRefreshing(false);
        }
    }

}

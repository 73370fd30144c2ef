/*
 * Shows the detail screen of one cart product and lets the user add or remove items by scanning
 * them. The plus and minus buttons cancel foreground navigation and open
 * GalrivexPrestoSpesaScannerActivity with request code 1 or 2. onActivityResult stores the scanned
 * code and its type in the add or remove pending pair, and onResume sends them through the
 * entity's addProduct or removeProduct Siren action as itemCode and codeType. The fragment is the
 * activity's back listener only while resumed, and a handled back press opens the shopping cart
 * through its shopping-cart link. The toolbar colour passes from the factory's common parameters
 * into the fragment arguments and, on recreation, comes from saved state.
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

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.siren.binders.SirenException;
import it.galrivex.mobile.appuni.binding.binders.ItemTextBinder;
import it.galrivex.mobile.appuni.binding.factories.ItemTextViewFactory;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.storeservices.payment.binder.ImageTextItemBinder;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.ComponentProvider;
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
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.appuni.binding.binders.list.ListBinder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.storeservices.prestospesa.activity.GalrivexPrestoSpesaScannerActivity;
import it.galrivex.mobile.storeui.components.items.binders.ItemPriceBinder;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class PrestoSpesaCartProductDetailFragment extends PrestoSpesaBaseFragment implements BackPressListener {
    @Inject
    public SpathExecutor spathExecuter;

    /**
     * Both are replaced on every entity load, so a scan result is always submitted to the actions
     * of the latest loaded entity; either one is null when the entity lacks that action.
     */
    private ISirenAction addProductAction;
    private ISirenAction removeProductAction;
    /**
     * handleScanResult fills this pair and onResume consumes it. onPause nulls all four fields,
     * which stops a code from being submitted again on a later resume.
     */
    private String pendingAddCode;
    private String pendingAddCodeType;
    private String pendingRemoveCode;
    private String pendingRemoveCodeType;
    private String toolbarBgColor;
    private ImageView backImage;
    private ImageView minusButton;
    private ImageView plusButton;
    private View.OnClickListener linkClickListener;

    /**
     * Never reset in this class, so after the first handled back press the fragment stays out of
     * back handling for the rest of its life.
     */
    private boolean navigated;

    //Options Scanner
    private long cameraCloseTime;
    /**
     * cameraCloseTime starts at 0 and keeps its last parsed value across button taps. cameraTitle
     * is overwritten only when the tapped button's action exists.
     */
    private String cameraTitle;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_product_detail, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        backImage = (ImageView) view.findViewById(R.id.product_detail_back_image);
        minusButton = (ImageView) view.findViewById(R.id.buttonMinus);
        plusButton = (ImageView) view.findViewById(R.id.buttonPlus);

        // getContext() is null when the fragment is detached, and the back image then keeps the
        // content description from the layout.
        if(getContext()!=null) {
            AccessibilityDictionary dictionary = ComponentProvider.ServiceLocator.from(getContext()).get(AccessibilityDictionary.class);
            backImage.setContentDescription(dictionary.getTexts().getText("backButton"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingAddCode = null;
        pendingAddCodeType = null;
        pendingRemoveCode = null;
        pendingRemoveCodeType = null;
        // Pairs with the registration at the end of onResume, so back presses reach this fragment
        // only while it is resumed.
        getGalrivexActivity().setBackPressListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only records the result. The Siren request is sent from onResume, which Android calls
        // after this result callback when the fragment returns from the scanner.
        handleScanResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Factories and binders are registered again on every resume, before any pending code is
        // submitted.
        registerViewFactories();
        // Only one pair can be filled per return from the scanner. The request code picks which
        // pair handleScanResult writes, and onPause cleared both when the scanner opened.
        if (pendingAddCode != null && pendingAddCodeType != null) {
            submitScannedCode(pendingAddCode, pendingAddCodeType, addProductAction);
        } else if (pendingRemoveCode != null && pendingRemoveCodeType != null) {
            submitScannedCode(pendingRemoveCode, pendingRemoveCodeType, removeProductAction);
        }
        getGalrivexActivity().setBackPressListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the colour comes from the arguments set by Factory.create; after
        // recreation it comes from the saved state.
        toolbarBgColor = getToolbarBgColor(savedInstanceState);
    }

    @Override
    public void handleBack() {
        // navigated is set before opening the cart. From then on, canHandleBack reports false and
        // back no longer pops this fragment.
        navigated=true;
        openShoppingCart();
    }

    @Override
    public boolean canHandleBack() {
        return !navigated;
    }

    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();
        loadToolbarImage();
        // The white colour resource is turned into a #-prefixed hex string. toHexString of an
        // opaque colour gives eight digits with alpha, so 0xFFFFFFFF becomes #ffffffff.
        int colorInt = ContextCompat.getColor(getContext(), R.color.white);
        String backColor = "#" + Integer.toHexString(colorInt);
        //Setup toolbar left button
        Map<String, String> props = getBindingHolder().getEntity().getPropertiesAsMap();
        String iconBack = props.get("urlBackImg");
        String titleBack = props.get("urlBackTitle");
        // urlBackImg only turns the built-in chevron on and its value is not otherwise read; the
        // title is shown only when urlBackTitle is not empty.
        Drawable drawable = ResourcesCompat.getDrawable(this.getResources(), AppDrawables.ic_chevron_left_white_18dp, null);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Tapping the left toolbar button opens the close dialog rather than going back in
        // navigation.
        setLeftAction(
                !StringUtils.isEmpty(titleBack) ? titleBack : null,
                !StringUtils.isEmpty(iconBack) ? drawable : null,
                backColor,
                0,
                v -> showCloseDialog()
        );
    }

    private void loadToolbarImage() {
        // Without a non-empty toolbarImg value the title action is never set and no image request
        // is made.
        ISirenProperty toolbarImg = getBindingHolder().find("toolbarImg", ISirenProperty.class);
        if (toolbarImg != null) {
            String url = toolbarImg.getValue();
            if (!StringUtils.isEmpty(url)) {
                ViewTarget srcTarget = new ViewTarget() {
                    @Override
                    public View getView() {
                        return null;
                    }

                    public int getId() {
                        return R.id.image_loader_target;
                    }

                    // Wraps the bitmap and installs it as the tappable toolbar title, which opens
                    // the shopping cart like a handled back press does.
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        final BitmapDrawable drawable = new BitmapDrawable(PrestoSpesaCartProductDetailFragment.this.getResources(), bitmap);
                        PrestoSpesaCartProductDetailFragment.this.setTitleAction(v -> openShoppingCart(), drawable);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed load is only logged, and no title action is installed.
                        timber.log.Timber.d("Unable to load toolbar logo.", new Object[0]);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                getGalrivexActivity().getImageLoader().load(url, getImageTaskTag()).into(srcTarget);
            }
        }
    }

    private void showCloseDialog() {
        // The dialog gets the currently bound entity and is shown under the tag closePrespe.
        ForegroundState
                .newInstance(getBindingHolder().getEntity()).show(getFragmentManager(), "closePrespe");
    }

    /**
     * Builds detail fragments that bypass the navigation cache, with the second argument 4 passed
     * to FragmentFactory as it stands. The toolbarBgColor field holds only the value copied by the
     * last create call.
     */
    public static class Factory extends FragmentFactory<PrestoSpesaCartProductDetailFragment>{
        private String toolbarBgColor;

        public Factory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected PrestoSpesaCartProductDetailFragment createFragment() {
            return new PrestoSpesaCartProductDetailFragment();
        }

        @Override
        public PrestoSpesaCartProductDetailFragment create(Context ctx, Map<String, Object> commonParams) {
            PrestoSpesaCartProductDetailFragment fragment = super.create(ctx, commonParams);
            toolbarBgColor = (String) commonParams.get("toolbarBgColor");
            // Depends on super.create having set an arguments Bundle. A missing toolbarBgColor key
            // stores null, and setToolbarBackgroundColor later swaps that for the blue default.
            fragment.getArguments().putString("toolbarBgColor", toolbarBgColor);
            return fragment;
        }
    }

    @Override
    public void onEntityLoaded(INavigableEntity from, ISirenEntity entity) {
        super.onEntityLoaded(from, entity);
        // prespeQueueDetail is looked up in the bound entity and registered with the activity.
        // When it is absent the gap is logged and loading goes on.
        ISirenEntity dataEntity = getBindingHolder().find("prespeQueueDetail", ISirenEntity.class);
        if(dataEntity!=null) {
            getGalrivexActivity().registerEntity(dataEntity);
        } else {
            timber.log.Timber.e("Missing entity for %s", "prespeQueueDetail");
        }

        // The back-image listener is attached only when the entity has links, using the link
        // ActionUtil.findLink selects from the external links.
        if (!entity.getLinks().isEmpty()) {
            List<ISirenLink> links = entity.getExternalLinks();
            setLinkClickListener(getBindingHolder(), this, ActionUtil.findLink(links));
        }

        addProductAction = SirenModelUtil.getActionByName(entity, "addProduct");
        removeProductAction = SirenModelUtil.getActionByName(entity, "removeProduct");
        setupActions(entity);

        // Content descriptions from the entity replace the layout's only when they are not empty.
        String minusBtnAccessibilityName = entity.getPropertiesAsMap().get("bottomBarMinusBtn_accessibility");
        if(!StringUtils.isEmpty(minusBtnAccessibilityName)){
            minusButton.setContentDescription(minusBtnAccessibilityName);
        }
        String plusBtnAccessibilityName = entity.getPropertiesAsMap().get("bottomBarPlusBtn_accessibility");
        if(!StringUtils.isEmpty(plusBtnAccessibilityName)){
            plusButton.setContentDescription(plusBtnAccessibilityName);
        }
    }

    private void registerViewFactories(){
        BindingHolder holder = getBindingHolder();
        // Each key gets a view factory in the component registry and a binder in the holder. The
        // two image-text keys share TextItem and differ only in the binder's scale type:
        // CENTER_CROP for itemTextTopImage and FIT_CENTER for itemTextImage.
        ComponentRegistry registry = getBindingHolder().getComponentRegistry();
        registry.register("itemPrice",new ItemTextViewFactory());
        registry.register("itemPriceDetail", new ItemTextViewFactory());
        registry.register("itemTextTopImage",new TextItem());
        registry.register("itemTextBadge", new ItemTextViewFactory());
        registry.register("itemText",new ItemTextViewFactory());
        registry.register("itemTextImage",new TextItem());
        registry.register("list",new ListItemFactory());
        holder.register("itemPrice",new ItemPriceBinder());
        holder.register("itemPriceDetail",new ItemPriceBinder());
        holder.register("itemTextTopImage",new ImageTextItemBinder(ImageView.ScaleType.CENTER_CROP));
        holder.register("itemTextBadge",new ItemTextBinder());
        holder.register("itemText",new ItemTextBinder());
        holder.register("itemTextImage",new ImageTextItemBinder(ImageView.ScaleType.FIT_CENTER));
        holder.register("list", new ListBinder());
        holder.register(ItemBottomNavigationView.class, new SirenException());
    }

    private String getToolbarBgColor(Bundle savedInstanceState) {
        // A null savedInstanceState means first creation, so the arguments filled by
        // Factory.create are read; otherwise the value written by onSaveInstanceState is restored.
        return (savedInstanceState == null) ?
                getArguments().getString("toolbarBgColor") :
                savedInstanceState.getString("toolbarBgColor");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("toolbarBgColor", toolbarBgColor);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarBackgroundColor(toolbarBgColor);
    }

    private void setToolbarBackgroundColor(String toolbarBgColor) {
        // The fallback is blu_item_background as a #-prefixed hex string, used when no colour was
        // supplied or the supplied one is empty.
        int colorInt = ContextCompat.getColor(getContext(), R.color.blu_item_background);
        String blue = "#" + Integer.toHexString(colorInt);
        applyBackgroundColor(!StringUtils.isEmpty(toolbarBgColor) ? toolbarBgColor : blue);
    }

    private void setupQuantityButtons() {
        plusButton.setOnClickListener(v -> {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity= getGalrivexActivity();
            // Cancels any request running under the foreground navigation tag before the scanner
            // opens.
            galrivexCommonBaseActivity.getSirenNavigator().cancel(getGalrivexActivity().getForegroundNavigationTag());
            Intent currentIntent = new Intent(galrivexCommonBaseActivity, GalrivexPrestoSpesaScannerActivity.class);

            ISirenProperty cameraCloseTimeProperty = getBindingHolder().find("cameraCloseTime", ISirenProperty.class);
            if (cameraCloseTimeProperty != null) {
                String cameraTimeToParse = cameraCloseTimeProperty.getValue();
                if (!StringUtils.isEmpty(cameraTimeToParse)) {
                    // Long.parseLong throws NumberFormatException for a value that is not numeric.
                    // When the property is absent or empty, the earlier value (at first 0) is
                    // sent, and the scanner turns 0 into 15000 ms.
                    cameraCloseTime = Long.parseLong(cameraTimeToParse);
                }
            }
            currentIntent.putExtra("cameraCloseTime",cameraCloseTime);

            // The scanner title is the addProduct action's title. If the action is missing or has
            // no title, no extra is added and the scanner shows no toolbar title.
            ISirenAction actionToEvaluate = SirenModelUtil.getActionByName(getBindingHolder().getEntity(), "addProduct");
            if(actionToEvaluate!=null) {
                cameraTitle = actionToEvaluate.getTitle();
                if (!StringUtils.isEmpty(cameraTitle)) {
                    currentIntent.putExtra("cameraTitle", cameraTitle);
                }
            }
            // Request code 1 marks an add, and handleScanResult uses it to fill the add pair.
            // Calling startActivityForResult on the fragment sends the result back to this
            // fragment's onActivityResult.
            this.startActivityForResult(currentIntent, 1);
            // Passing 0 for both animations makes the switch to the scanner instant.
            galrivexCommonBaseActivity.overridePendingTransition(0,0);
        });
        // Same flow as the plus button, except that it reads the removeProduct action's title and
        // uses request code 2 so the result fills the remove pair.
        minusButton.setOnClickListener(v -> {
            GalrivexCommonBaseActivity galrivexCommonBaseActivity=getGalrivexActivity();
            galrivexCommonBaseActivity.getSirenNavigator().cancel(getGalrivexActivity().getForegroundNavigationTag());

            Intent currentIntent = new Intent(galrivexCommonBaseActivity, GalrivexPrestoSpesaScannerActivity.class);
            ISirenProperty cameraCloseTimeProperty = getBindingHolder().find("cameraCloseTime", ISirenProperty.class);
            if (cameraCloseTimeProperty != null) {
                String cameraTimeToParse = cameraCloseTimeProperty.getValue();
                if (!StringUtils.isEmpty(cameraTimeToParse)) {
                    cameraCloseTime = Long.parseLong(cameraTimeToParse);
                }
            }
            currentIntent.putExtra("cameraCloseTime",cameraCloseTime);

            ISirenAction actionToEvaluate = SirenModelUtil.getActionByName(getBindingHolder().getEntity(), "removeProduct");
            if(actionToEvaluate!=null) {
                cameraTitle = actionToEvaluate.getTitle();
                if (!StringUtils.isEmpty(cameraTitle)) {
                    currentIntent.putExtra("cameraTitle", cameraTitle);
                }
            }
            this.startActivityForResult(currentIntent, 2);
            galrivexCommonBaseActivity.overridePendingTransition(0,0);
        });
    }

    private void setupActions(ISirenEntity entity) {
        setupQuantityButtons();
    }

    private void setLinkClickListener(BindingHolder holder, PrestoSpesaCartProductDetailFragment fragment, ISirenLink taskInfoLink) {
        // The holder's context is cast to CommonBaseActivity, and each call replaces the back
        // image's earlier listener.
        this.linkClickListener = new LinkClickListener((CommonBaseActivity) holder.getContext(), taskInfoLink);
        backImage.setOnClickListener(this.linkClickListener);
    }

    private void handleScanResult(int requestCode, int resultCode, Intent data) {
        // The scanner's own timeout and a back press both return RESULT_CANCELED, so they leave
        // the pending pairs untouched.
        if (resultCode != Activity.RESULT_CANCELED) {
            // 1: scan started from the plus button, 2: from the minus button
            switch (requestCode) {
                case 1: {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    String codeType = data.getStringExtra("SCAN_CODETYPE");
                    // Both extras must be present, or the pending pair keeps the null that onPause
                    // already put there.
                    if (scanResult != null && codeType != null) {
                        pendingAddCode = scanResult;
                        pendingAddCodeType = codeType;
                    }
                    break;
                }
                case 2: {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    String codeType = data.getStringExtra("SCAN_CODETYPE");
                    if (scanResult != null && codeType != null) {
                        pendingRemoveCode = scanResult;
                        pendingRemoveCodeType = codeType;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Called both from a handled back press and from a tap on the toolbar image.
     */
    private void openShoppingCart() {
        BindingHolder holder = getBindingHolder();
        ISirenLink link = SirenModelUtil.getLinkByName(holder.getEntity(), "shopping-cart");
        String href = link != null ? link.getHref() : null;
        CommonBaseActivity activity = getGalrivexActivity();
        // With no shopping-cart link, or an empty href, nothing happens.
        if(!StringUtils.isEmpty(href)){
            SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider
                    .builder().setEntity(link).
                            setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).
                            setKind(activity.getForegroundNavigationTag()).
                            build();
            activity.getSirenNavigator().navigate(navigationRequest);
        }
    }

    private void submitScannedCode(String code, String codeType, ISirenAction action) {
        ActionFormHolder ah = ActionFormFactory.create(action);
        // A value is added only if the action declares a field with that name, so an action
        // without itemCode or codeType sends the request without that value.
        ISirenActionField itemCodeField = SirenModelUtil.getActionField(action, "itemCode");
        if (itemCodeField != null) {
            ah.put(itemCodeField.getName(), code);
        }
        ISirenActionField codeTypeField = SirenModelUtil.getActionField(action, "codeType");
        if (codeTypeField != null) {
            ah.put(codeTypeField.getName(), codeType);
        }

        CommonBaseActivity activity = getGalrivexActivity();
        // The collected values become the request parameters. Like openShoppingCart, the request
        // bypasses the cache and runs under the foreground navigation tag.
        SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(action).
                                                    setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).
                                                    setKind(activity.getForegroundNavigationTag()).
                                                    setParameters(ah.getValues()).
                                                    build();
        activity.getSirenNavigator().navigate(navigationRequest);
    }
}

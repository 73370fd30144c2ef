/*
 * Shows the end-of-shopping screen. It fills a message and a logo from a loaded Siren entity, and
 * a plus button opens the scanner activity. A back-to-app button is shown only after a countdown
 * ends. A code that comes back from the scanner through onActivityResult is kept in fields, and
 * onResume then submits it through the entity's "addProduct" action with the itemCode and codeType
 * fields. Back presses go to the entity that the "closePrespe" path resolves to. The toolbar
 * colour travels from the factory's constructor data into the fragment arguments, then into saved
 * state, and is applied once the view exists.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import it.galrivex.mobile.prestospesa.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import imageloader.ViewTarget;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.storeservices.prestospesa.activity.GalrivexPrestoSpesaScannerActivity;
import it.galrivex.mobile.shop.ui.item.binder.FidatyCardItemBinder;
import it.galrivex.mobile.shop.ui.item.binder.ReceiptItemBinder;
import it.galrivex.mobile.shop.ui.item.factory.FidatyCardItemFactory;
import it.galrivex.mobile.shop.ui.item.factory.ReceiptItemFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class PrestoSpesaShopEndFragment extends PrestoSpesaBaseFragment implements BackPressListener {

    private TextView messageView;
    private ImageView logoView;
    private ImageView plusButton;
    private TextView backToAppButton;
    private String cameraTitle;
    /**
     * Starts at 0 and keeps the last value parsed from the "cameraCloseTime" property, so a later
     * click without that property sends the earlier value again.
     */
    private long cameraCloseTime;
    /**
     * Set in onEntityLoaded and used by onResume when a pending scan is submitted.
     */
    private ISirenAction addProductAction;
    /**
     * Null means no countdown is running. It is cleared when the countdown finishes, when the
     * scanner is opened and in onDestroyView.
     */
    private CountDownTimer backToAppTimer = null;

    private String toolbarBgColor;
    /**
     * A pending scan. handleScanResult sets it only when both the code and its type are present,
     * onResume consumes it, and onPause clears it so the same code is not submitted again on a
     * later resume.
     */
    private String scanResult;
    private String scanCodeType;

    /**
     * Reported inverted by canHandleBack; pauseClosing resets it as soon as handleBack sets it.
     */
    private boolean closing = false;

    @Inject
    StyleSheet sirenStyleSheet;

    @Inject public SpathExecutor spathExecuter;

    public static class PrestoSpesaShopEndFragmentFactory extends FragmentFactory<PrestoSpesaShopEndFragment> {

        private String toolbarBgColor;

        public PrestoSpesaShopEndFragmentFactory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected PrestoSpesaShopEndFragment createFragment() {
            return new PrestoSpesaShopEndFragment();
        }

        @Override
        public PrestoSpesaShopEndFragment create(Context context, Map<String, Object> constructorData) {
            PrestoSpesaShopEndFragment f = super.create(context, constructorData);
            // When the key is absent this is null and the arguments are left alone, so
            // readToolbarColor later returns null and the default colour is used.
            toolbarBgColor = (String) constructorData.get("toolbarBgColor");
            if (!StringUtils.isNullOrEmpty(toolbarBgColor)) {
                f.getArguments().putString("toolbarBgColor", toolbarBgColor);
            }
            return f;
        }

    }

    /**
     * Runs on every onResume. Each item key is registered twice under the same name: once with a
     * factory in the component registry and once with a binder in the binding holder.
     */
    private void registerActionHandlers() {
        BindingHolder bh = getBindingHolder();
        ComponentRegistry cr = getBindingHolder().getComponentRegistry();

        cr.register("itemFidatyCard", new FidatyCardItemFactory());
        cr.register("itemReceipt", new ReceiptItemFactory());

        bh.register("itemFidatyCard", new FidatyCardItemBinder());
        bh.register("itemReceipt", new ReceiptItemBinder());
    }

    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();
        loadToolbarLogo();
        // getColor returns an ARGB int, so opaque white 0xFFFFFFFF becomes "#ffffffff".
        String colorAsHex = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.white));
        setLeftAction(null, null, colorAsHex, 4, null);
    }

    private void setupScannerButton() {
        plusButton.setOnClickListener(v -> {
            GalrivexCommonBaseActivity activity = getGalrivexActivity();
            // Cancels whatever is running under the activity's foreground navigation tag before
            // the scanner is started.
            activity.getSirenNavigator().cancel(getGalrivexActivity().getForegroundNavigationTag());
            Intent accept = new Intent(activity, GalrivexPrestoSpesaScannerActivity.class);

            // A non-empty value must be a decimal long, because Long.parseLong throws
            // NumberFormatException on anything else; an empty or missing value keeps the previous
            // field value.
            ISirenProperty cameraCloseTimeProp = getBindingHolder().getObject("cameraCloseTime", ISirenProperty.class);
            if (cameraCloseTimeProp != null) {
                String tmpTimeVal = cameraCloseTimeProp.getValue();
                if (!StringUtils.isNullOrEmpty(tmpTimeVal)) {
                    this.cameraCloseTime = Long.parseLong(tmpTimeVal);
                }
            }
            accept.putExtra("cameraCloseTime", cameraCloseTime);

            // The scanner title comes from the title of the "addProduct" action; the field is
            // overwritten even with null, but the extra is only added when the title is non-empty.
            ISirenAction cameraTitleProp = SirenModelUtil.getActionByName(getBindingHolder().getEntity(), "addProduct");
            if (cameraTitleProp != null) {
                String tmpTitleVal = cameraTitleProp.getTitle();
                cameraTitle = tmpTitleVal;
                if (!StringUtils.isNullOrEmpty(tmpTitleVal)) {
                    accept.putExtra("cameraTitle", cameraTitle);
                }
            }

            // Request code 1 must match the check in handleScanResult;
            // overridePendingTransition(0, 0) turns off the transition animation.
            startActivityForResult(accept, 1);
            activity.overridePendingTransition(0, 0);
            // The countdown stops while the scanner is open, and onActivityResult starts a new one
            // when the scanner returns.
            if (backToAppTimer != null) {
                backToAppTimer.cancel();
                backToAppTimer = null;
            }
        });
    }

    /**
     * Hides the back-to-app button and starts a fresh countdown whenever the entity has a
     * "backToAppButtonTimer" property. The button reappears only in the timer's onFinish, so
     * without that property it stays hidden.
     */
    private void restartBackToAppTimer() {
        ISirenEntity entity = getBindingHolder().getEntity();
        backToAppButton.setVisibility(View.INVISIBLE);

        if (entity != null) {
            String backToAppText = entity.getPropertiesAsMap().get("backToAppButtonTimer");
            if (backToAppText != null) {
                if (this.backToAppTimer == null) {
                    // Timer is not running. Just start the timer
                    this.backToAppTimer = startBackToAppTimer(Long.parseLong(backToAppText));
                } else {
                    // timer is already running. Cancel it and start a new timer.
                    backToAppTimer.cancel();
                    backToAppTimer = startBackToAppTimer(Long.parseLong(backToAppText));
                }
            }
        }
    }

    /**
     * Loads the image at the "toolbarImg" property's URL and sets it as the toolbar navigation
     * icon, tagged with the fragment's image task tag.
     */
    private void loadToolbarLogo() {
        ISirenProperty url = getBindingHolder().getObject("toolbarImg", ISirenProperty.class);
        if (url != null) {
            String actualUrl = url.getValue();
            if (!StringUtils.isNullOrEmpty(actualUrl)) {
                getGalrivexActivity().getImageLoader().load(actualUrl, getImageTaskTag())
                        .into(new ViewTarget() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        BitmapDrawable drawable =  new BitmapDrawable(getResources(), bitmap);
                        setNavigationDrawable(drawable);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Timber.e("Unable to load toolbar logo.");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    public int getId() {
                        return R.id.image_loader_target;
                    }

                    @Override
                    public View getView() {
                        // Returns null because the bitmap is applied by hand in onBitmapLoaded and
                        // not to a target view.
                        return null;
                    }
                });
            }
        }
    }

    /**
     * closing is reset before navigation, so canHandleBack reports true again once onBackPressed
     * returns.
     */
    private void pauseClosing() {
        closing = false;
        try {
            // Resolves the "closePrespe" path against the current entity; a malformed path throws
            // SpathException, which is logged below.
            ISirenObject closeObject = spathExecuter.resolve(getBindingHolder().getEntity(), "closePrespe");
            if (closeObject != null) {
                // The resolved object is cast to ISirenEntity and used as the navigation target,
                // without a back-stack entry flag.
                getGalrivexActivity().navigateTo(null, Collections.emptyMap(), false, (ISirenEntity) closeObject, false);
                return;
            }
            Timber.w("Cannot open PrestoSpesaQueueDetailFragment. No siren configuration available with %s", "closePrespe");

        } catch (SpathException e) {
            Timber.e(e, "Cannot handle spathexpression. Malformed spath expression %s", "closePrespe");
        }
    }

    /**
     * CountDownTimer reads its first argument as milliseconds, so a property value of "5000" shows
     * the button after five seconds. onTick does nothing, so only onFinish matters.
     */
    private CountDownTimer startBackToAppTimer(long backToAppTimerSeconds) {
        CountDownTimer backToAppTimer;
        backToAppTimer = new CountDownTimer(backToAppTimerSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                backToAppButton.setVisibility(View.VISIBLE);
                // Clearing the outer field lets the plus button and onDestroyView skip cancelling
                // a timer that has already finished.
                PrestoSpesaShopEndFragment.this.backToAppTimer = null;
            }
        }.start();
        return backToAppTimer;
    }

    @Override
    public void handleBack() {
        // Marks the fragment as closing and then navigates away at once.
        closing = true;
        pauseClosing();
    }

    @Override
    public boolean canHandleBack() {
        return !closing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The scan is stored first and the countdown restarted after it; the stored scan is
        // submitted later, in onResume.
        handleScanResult(requestCode, resultCode, intent);
        restartBackToAppTimer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes from the arguments on first creation and from the saved state after the fragment
        // is recreated.
        toolbarBgColor = readToolbarColor(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        scanResult = null;
        scanCodeType = null;
        // The fragment receives back presses only between onResume and onPause.
        getGalrivexActivity().setBackPressListener((BackPressListener) null);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away, because onFinish touches backToAppButton.
        if (backToAppTimer != null) {
            backToAppTimer.cancel();
            backToAppTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerActionHandlers();
        // Both values are present only after a scanner result has come back, which Android
        // delivers before this onResume.
        if (scanResult != null && scanCodeType != null) {
            navigateAddProduct(scanResult, scanCodeType, addProductAction);
        }
        getGalrivexActivity().setBackPressListener((BackPressListener) this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only when non-empty; otherwise readToolbarColor returns null after recreation and
        // the default blue is applied.
        if (!StringUtils.isNullOrEmpty(toolbarBgColor)) {
            outState.putString("toolbarBgColor", toolbarBgColor);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colour was read in onCreate, which runs before the view exists.
        setToolbarBackgroundColor(toolbarBgColor);
    }

    private void bindViews(View view) {
        backToAppButton = (TextView) view.findViewById(R.id.button_back_to_app);
        messageView = (TextView) view.findViewById(R.id.end_shop_message);
        logoView = (ImageView) view.findViewById(R.id.end_shop_image);
        plusButton = (ImageView) view.findViewById(R.id.buttonPlus);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_end, container, false);
        bindViews(root);
        return root;
    }

    /**
     * Sets up the plus button and then fills the message and logo from the entity's properties; a
     * property that is missing leaves its view as it was.
     */
    private void showEndContent(ISirenEntity entity) {
        setupScannerButton();
        Map<String, String> propertyMap = entity.getPropertiesAsMap();
        if (propertyMap != null) {
            String message = propertyMap.get("message");
            String logo = propertyMap.get("logo");
            if (message != null) {
                messageView.setText(message);
            }

            if (logo != null) {
                getGalrivexActivity().getImageLoader().load(logo, getImageTaskTag())
                        .into(new ViewTarget() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        BitmapDrawable drawable =  new BitmapDrawable(getResources(), bitmap);
                        // The end-screen logo is set directly on logoView, unlike the toolbar
                        // logo, which goes to the navigation icon.
                        logoView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Timber.e("Unable to load toolbar logo.");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    public int getId() {
                        return R.id.image_loader_target;
                    }

                    @Override
                    public View getView() {
                        return null;
                    }
                });
            }
        }
    }

    private void handleScanResult(int requestCode, int resultCode, Intent intent) {
        // Android's RESULT_CANCELED is 0, so a scanner that was closed without a code leaves the
        // pending scan untouched.
        if (resultCode == 0) {
            return;
        }

        // Request code 1 is the scanner started from the plus button
        if (requestCode == 1) {
            String tmpScanResult = intent.getStringExtra("SCAN_RESULT");
            String tmpScanCodeType = intent.getStringExtra("SCAN_CODETYPE");
            // A result that lacks either extra is ignored, so onResume never submits a partial
            // scan.
            if (tmpScanResult != null && tmpScanCodeType != null) {
                scanResult = tmpScanResult;
                scanCodeType = tmpScanCodeType;
            }
        }
    }

    /**
     * Applies the given colour, or the blu_item_background resource as a "#aarrggbb" string when
     * the given colour is null or empty.
     */
    private void setToolbarBackgroundColor(String toolbarBgColor) {

        String defaultColor = "#"+Integer.toHexString(ContextCompat.getColor(getContext(),
                R.color.blu_item_background));

        if (!StringUtils.isNullOrEmpty(toolbarBgColor)) {
            applyBackgroundColor(toolbarBgColor);
        } else {
            applyBackgroundColor(defaultColor);
        }
    }

    private String readToolbarColor(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            return getArguments().getString("toolbarBgColor");
        } else {
            return savedInstanceState.getString("toolbarBgColor");
        }
    }

    private void navigateAddProduct(String scanResult, String scanCodeType, ISirenAction addProduct) {
        // Builds a form from the action and fills the scanned code and its type into the fields
        // named "itemCode" and "codeType" when the action declares them; fields it does not
        // declare are skipped.
        ActionFormHolder afh = ActionFormFactory.create(addProduct);
        ISirenActionField itemCode = SirenModelUtil.getActionField(addProduct, "itemCode");
        if (itemCode != null) {
            afh.put(itemCode.getName(), scanResult);
        }

        ISirenActionField codeType = SirenModelUtil.getActionField(addProduct, "codeType");
        if (codeType != null) {
            afh.put(codeType.getName(), scanCodeType);
        }

        CommonBaseActivity activity = getGalrivexActivity();

        // The request bypasses the cache and runs under the activity's foreground navigation tag,
        // so it is the request the plus button cancels on a later click.
        SimpleNavigationRequest nr = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(addProduct)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .setKind(activity.getForegroundNavigationTag())
                .setParameters(afh.getValues())
                .build();

        activity.getSirenNavigator().navigate(nr);
        // Dismissed right after the request is queued; onEntityLoaded dismisses it again when the
        // response arrives.
        activity.dismissBlockingDialog();
    }

    @Override
    public void onEntityLoaded(INavigableEntity requestedEntity, ISirenEntity loadedEntity) {
        getGalrivexActivity().dismissBlockingDialog();
        super.onEntityLoaded(requestedEntity, loadedEntity);
        showEndContent(loadedEntity);
        // showEndContent runs first so the button listener exists before the action is stored and
        // the countdown starts.
        addProductAction = SirenModelUtil.getActionByName(loadedEntity, "addProduct");
        restartBackToAppTimer();

        Map<String, String> propMap = loadedEntity.getPropertiesAsMap();
        // Sets the plus button's accessibility description only when the property is non-empty;
        // otherwise the description stays as it was.
        String bottomBarPlusBtnAccessibility = propMap.get("bottomBarPlusBtn_accessibility");
        if (!StringUtils.isNullOrEmpty(bottomBarPlusBtnAccessibility)) {
            plusButton.setContentDescription(bottomBarPlusBtnAccessibility);
        }
    }
}

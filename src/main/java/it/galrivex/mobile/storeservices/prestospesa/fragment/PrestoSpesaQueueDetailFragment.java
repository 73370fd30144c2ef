/*
 * Shows a queue detail screen built from a Siren root entity and lets the user add or remove
 * products by scanning codes. When an entity loads, onEntityLoaded caches the addProduct and
 * removeProduct actions, starts auto-update for a sub-entity found by the entity's class, and
 * wires the header and the plus/minus buttons. Plus and minus open the scanner with request codes
 * 1 and 2. onActivityResult stores the returned code and type, and onResume submits them through
 * the matching action. pendingEntity and entityHandled pair each auto-update start with one stop
 * in onPause. The toolbar color goes from factory params to arguments, then to saved state.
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.binding.handler.BottomNavigationHandler;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.net.image.ImageRequest;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.screen.binding.ScreenState;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.storeassets.ui.widget.factory.BookNumberFactory;
import it.galrivex.mobile.storeassets.ui.widget.factory.TextLeftRightFactory;
import it.galrivex.mobile.storeassets.ui.widget.factory.TitleFactory;
import it.galrivex.mobile.storeassets.ui.widget.handler.BookNumberHandler;
import it.galrivex.mobile.storeassets.ui.widget.handler.TextLeftRightHandler;
import it.galrivex.mobile.storeassets.ui.widget.handler.TitleHandler;
import it.galrivex.mobile.storeservices.prestospesa.activity.GalrivexPrestoSpesaScannerActivity;

import java.util.Map;

import javax.inject.Inject;

/**
 * Displays screen with detail queue information.
 *
 */
public class PrestoSpesaQueueDetailFragment extends PrestoSpesaBaseFragment {

    /** Siren property with the camera close time value. */
    private static final String CAMERA_CLOSE_TIME_PROPERTY = "cameraCloseTime";

    /**
     * Bundle parameter to set the camera title.
     */
    private static final String CAMERA_TITLE_PARAM = "cameraTitle";

    /**
     * The argument key for the toolbar assets.
     */
    private static final String TOOLBAR_BG_COLOR_ARG = "toolbarBgColor";

    /**
     * The spath executor.
     */
    @Inject
    public SpathExecutor spathExecuter;

    /**
     * The handler for the header widget.
     */
    private TitleHandler itemTitleHandler;

    /**
     * Views bound once in bindViews from the inflated layout; they stay non-null for the later
     * callbacks that use them (configureHeader, setupScannerClickListeners, onEntityLoaded).
     */
    private ImageView minusButton;
    private ImageView plusButton;
    private ImageView backImageView;
    private View backgroundAlphaView;

    /** The scanned add code value and type. */
    private String scannedAddCode;
    /**
     * handleScanResult fills each code/type pair only when both values are non-null. onResume
     * consumes the pair and onPause clears all four, so a scan is submitted only on the resume
     * that directly follows its result.
     */
    private String scannedAddCodeType;
    private String scannedRemoveCode;
    private String scannedRemoveCodeType;

    /**
     * Title of the addProduct or removeProduct action, passed to the scanner as the cameraTitle
     * extra.
     */
    private String cameraTitle;

    /**
     * Chosen in onCreate from saved state or arguments, saved again in onSaveInstanceState and
     * applied in onViewCreated.
     */
    private String toolbarBgColor;

    /**
     * Keeps the last parsed value (0 before any parse), so a tap where the property is missing or
     * empty reuses the value from an earlier tap.
     */
    private long cameraCloseTime;

    /**
     * The siren action used to add products.
     */
    private ISirenAction addProductAction;

    /**
     * The siren action used to remove products.
     */
    private ISirenAction removeProductAction;

    /**
     * Sub-entity found by setToolbarBackgroundColor, stored even when null. With entityHandled it
     * allows one startAutoUpdate per resume cycle and stops updates in onPause only after a start.
     */
    private ISirenEntity pendingEntity;

    /** Flag that indicate if the siren entity already handled. */
    private boolean entityHandled;

    /**
     * The layout is inflated with attachToRoot false, so the caller attaches the returned view.
     * Views are bound here, before any entity callback runs.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue_detail, container, false);

        bindViews(view);

        return view;
    }

    /**
     * Register async widget factories.
     */
    private void registerComponentFactories() {
        // stateRegistry is the same ScreenState as getScreenState(). Factories and handlers share
        // the same string keys, and each TextLeftRight key gets its own instances. This runs on
        // every onResume, so registrations are repeated and itemTitleHandler is replaced each
        // time.
        ScreenState stateRegistry = getScreenState();
        ComponentRegistry componentRegistry = getScreenState().getComponentRegistry();

        componentRegistry.registerFactory("itemTitle", new TitleFactory());
        componentRegistry.registerFactory("itemBookNumber", new BookNumberFactory());

        componentRegistry.registerFactory("itemTextLeftRight", new TextLeftRightFactory());
        componentRegistry.registerFactory("itemTextLeftRight2", new TextLeftRightFactory());

        stateRegistry.registerHandler("itemTitle", itemTitleHandler = new TitleHandler());
        stateRegistry.registerHandler("itemBookNumber", new BookNumberHandler());
        stateRegistry.registerHandler("itemTextLeftRight", new TextLeftRightHandler());
        stateRegistry.registerHandler("itemTextLeftRight2", new TextLeftRightHandler());

        // The bottom navigation handler is keyed by widget class, not by a component name.
        stateRegistry.registerWidgetHandler(ItemBottomNavigationView.class, new BottomNavigationHandler());
    }

    /**
     * Loads the toolbar image first, then sets the left toolbar action according to whether the
     * root entity has a "closePrespe" sub-entity.
     */
    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();

        loadToolbarImage();

        // With a "closePrespe" entity the left toolbar action opens the close dialog
        try {
            ISirenEntity entity = (ISirenEntity) spathExecuter.execute(getScreenState().getRootEntity(),
                    "closePrespe");
            if (entity != null) {
                int whiteColor = ContextCompat.getColor(getContext(), R.color.white);
                // Local variable that shadows the field, which stays unchanged.
                // Integer.toHexString of the ARGB int gives e.g. 0xFFFFFFFF → "#ffffffff". Leading
                // zeros are dropped when alpha is below 0x10.
                String toolbarBgColor = "#" + Integer.toHexString(whiteColor);

                Map<String, String> entityProperties = getScreenState().getRootEntity().getPropertiesAsMap();

                String backImageUrl = entityProperties.get("urlBackImg");
                String backTitle = entityProperties.get("urlBackTitle");
                Drawable closeIcon = ResourcesCompat.getDrawable(
                        getResources(), AppDrawables.ic_chevron_left_white_18dp, null);

                // Gives the drawable its intrinsic size as bounds; a drawable with no bounds set
                // has an empty size.
                closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(),
                        closeIcon.getIntrinsicHeight());

                // The title appears only when urlBackTitle is non-empty. The icon appears only
                // when urlBackImg is non-empty: the URL only switches the local chevron on, and
                // its image is never loaded here. Tapping opens the close dialog.
                setLeftAction(
                        (StringUtils.isEmpty(backTitle)) ? null : backTitle,
                        (StringUtils.isEmpty(backImageUrl)) ? null : closeIcon,
                        toolbarBgColor,
                        0,
                        v -> showCloseDialog());
            } else {
                // Without a "closePrespe" entity the standard back button is used.
                configureBackButton();
            }
        } catch (SpathException e) {
            // When the spath expression fails, the error is only logged, and neither the close
            // action nor the back button is configured.
            timber.log.Timber.d(e, "Cannot retrieve siren class. Malformed spath expression %s", "closePrespe");
        }
    }

    /**
     * Loads the toolbar image from the "toolbarImg" property; tapping it opens
     * the shopping cart.
     */
    private void loadToolbarImage() {
        // When the "toolbarImg" property is absent, the title comes from the entity instead. When
        // it is present but empty, neither the image nor the title is set.
        ISirenProperty toolbarImgProperty = getScreenState().findByClass("toolbarImg", ISirenProperty.class);

        if (toolbarImgProperty != null) {
            String toolbarImgUrl = toolbarImgProperty.getValue();

            if (!StringUtils.isEmpty(toolbarImgUrl)) {
                // A view-less target: getView returns null and getId returns a fixed resource id.
                // A loaded bitmap becomes a clickable title drawable that opens the cart. A failed
                // load only logs, so no title action is set.
                ImageRequest.Target imageLoaderTarget = new ImageRequest.Target() {

                    @Override
                    public int getId() {
                        return R.id.image_loader_target;
                    }

                    @Override
                    public View getView() {
                        return null;
                    }

                    @Override
                    public void onImageLoaded(Bitmap drawable) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), drawable);

                        setTitleAction(v -> openShoppingCart(), bitmapDrawable);
                    }

                    @Override
                    public void onImageFailed(Drawable drawable) {
                        timber.log.Timber.d("Unable to load toolbar logo.");
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                        // no-op
                    }
                };

                // Uses the fragment's image tag, unlike the header image, which uses the screen
                // state's load tag.
                getScreenState().getContext().getImageLoader().load(toolbarImgUrl, getImageLoadTag())
                        .into(imageLoaderTarget);
            }
        } else {
            applyTitleFromEntity();
        }
    }

    /**
     * Opens the shopping cart linked by the root entity.
     */
    private void openShoppingCart() {
        // Nothing happens when the "shopping-cart" link is missing or its href is empty. Otherwise
        // a new link holding only the href is navigated with BYPASS_CACHE from this activity's
        // request origin.
        ISirenLink cartLink = SirenModelUtil.getLinkByName(getScreenState().getRootEntity(),
                "shopping-cart");
        String uri = cartLink != null ? cartLink.getHref() : null;
        CommonBaseActivity activity = getGalrivexActivity();

        if (!StringUtils.isEmpty(uri)) {
            ISirenLink link = ISirenLink.Builder.builder()
                    .href(uri)
                    .build();

            SimpleNavigationRequest request = SimpleNavigationRequest
                    .RequestBuilderProvider.newBuilder()
                    .setEntity(link)
                    .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                    .origin(activity.getRequestOrigin())
                    .build();

            activity.getSirenNavigator().navigate(request);
        }
    }

    /** Shows the close dialog. */
    private void showCloseDialog() {
        // The dialog gets the root entity and is shown under the tag "closePrespe".
        ForegroundState
                .newInstance(getScreenState().getRootEntity())
                .show(getFragmentManager(), "closePrespe");
    }

    /**
     * Method to handle header information and behaviors.
     *
     * @param entity The siren entity related to current configuration.
     */
    private void configureHeader(ISirenEntity entity) {
        // Runs on every onEntityLoaded, so the scanner listeners are set again with each load.
        setupScannerClickListeners();

        backgroundAlphaView.setBackgroundResource(R.color.ps_transparent);

        // Load header back image url and back action
        String backImageUrl = SirenModelUtil.getProperty("urlBackImg", entity);

        // The back image is loaded and made clickable only when urlBackImg is non-empty; a tap
        // goes through the activity's onBackPressed. With an empty URL no listener is set here.
        if (!StringUtils.isEmpty(backImageUrl)) {
            getScreenState().getContext().getImageLoader().load(backImageUrl, getScreenState().getLoadTag())
                    .into(new ImageViewTarget(backImageView));

            backImageView.setOnClickListener(v -> getGalrivexActivity().onBackPressed());
        }
    }

    /**
     * Binds the views and save widgets references.
     *
     * @param view The fragment root view.
     */
    private void bindViews(View view) {
        backImageView = view.findViewById(R.id.queue_detail_back);
        minusButton = view.findViewById(R.id.buttonMinus);
        plusButton = view.findViewById(R.id.buttonPlus);

        backgroundAlphaView = view.findViewById(R.id.bg_alpha);
    }

    /**
     * Auto-update is started here first, when not already running. The scan result is then only
     * stored. Android calls onActivityResult before onResume, so onResume submits the stored code
     * right after.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The entityHandled check keeps startAutoUpdate from running twice for the same
        // pendingEntity.
        if (pendingEntity != null && !entityHandled) {
            getGalrivexActivity().startAutoUpdate(pendingEntity);
            entityHandled = true;
        } else {
            o.a.a.e("Cannot retrieve siren class to handle automatic update");
        }

        handleScanResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so onViewCreated can already use the color.
        toolbarBgColor = readToolbarColor(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears pending scans so a stale result is never resubmitted on a later resume.
        scannedAddCode = null;
        scannedAddCodeType = null;
        scannedRemoveCode = null;
        scannedRemoveCodeType = null;

        // Stops updates and cancels the scheduler only if a start happened. The flag is reset so
        // the next onResume starts them again.
        if (pendingEntity != null && entityHandled) {
            getGalrivexActivity().stopAutoUpdate(pendingEntity);
            getGalrivexActivity().getAutoUpdateScheduler().cancel();
            entityHandled = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration has to run before the submit below triggers a navigation.
        registerComponentFactories();

        // The add pair is checked first, and at most one submission happens per resume. The cached
        // action is the one from the last onEntityLoaded.
        if (scannedAddCode != null && scannedAddCodeType != null) {
            submitScannedCode(scannedAddCode, scannedAddCodeType, addProductAction);
        } else if (scannedRemoveCode != null && scannedRemoveCodeType != null) {
            submitScannedCode(scannedRemoveCode, scannedRemoveCodeType, removeProductAction);
        }

        if (pendingEntity != null && !entityHandled) {
            getGalrivexActivity().startAutoUpdate(pendingEntity);
            entityHandled = true;
        } else {
            o.a.a.e("Cannot retrieve siren class to handle automatic update");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-empty color is saved; otherwise readToolbarColor returns null after a restore
        // and onViewCreated applies nothing.
        if (!StringUtils.isEmpty(toolbarBgColor)) {
            outState.putString(TOOLBAR_BG_COLOR_ARG, toolbarBgColor);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The color is applied only when non-empty, after the base class has set up the view.
        if (!StringUtils.isEmpty(toolbarBgColor)) {
            setTitleText(toolbarBgColor);
        }
    }

    /**
     * Factory used to create this fragment.
     */
    public static class ToolbarFragmentFactory extends FragmentFactory<PrestoSpesaQueueDetailFragment> {

        /**
         * The toolbar color property.
         */
        private String toolbarBgColor;

        /**
         * Instantiates a new toolbar fragment factory.
         */
        public ToolbarFragmentFactory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        /**
         * Builds the fragment through the base factory, then copies the "toolbarBgColor" param
         * into its arguments when non-empty, where readToolbarColor reads it on first creation.
         * The field keeps the last value read.
         */
        @Override
        public PrestoSpesaQueueDetailFragment create(Context context, Map<String, Object> params) {

            PrestoSpesaQueueDetailFragment fragment = super.create(context, params);

            toolbarBgColor = (String) params.get(TOOLBAR_BG_COLOR_ARG);

            if (!StringUtils.isEmpty(toolbarBgColor)) {
                fragment.getArguments().putString(TOOLBAR_BG_COLOR_ARG, toolbarBgColor);
            }

            return fragment;
        }

        @Override
        protected PrestoSpesaQueueDetailFragment createFragment() {
            // The base factory's create calls this to get a new instance.
            return new PrestoSpesaQueueDetailFragment();
        }

    }

    /**
     * Sets scanner click listeners for plus/minus buttons.
     */
    private void setupScannerClickListeners() {
        // Cancels pending navigations for this origin, then starts the scanner with request code
        // 1, which handleScanResult maps to the add pair. overridePendingTransition(0, 0) turns
        // off the transition animation.
        plusButton.setOnClickListener(v -> {
            GalrivexCommonBaseActivity ea = getGalrivexActivity();
            ea.getNavigationManager().cancelPending(getGalrivexActivity().getRequestOrigin());
            Intent intent = new Intent(ea, GalrivexPrestoSpesaScannerActivity.class);
            ISirenProperty cameraCloseTimeProperty = getScreenState().findByClass(
                    CAMERA_CLOSE_TIME_PROPERTY, ISirenProperty.class);

            if (cameraCloseTimeProperty != null) {
                String cameraCloseTimeValue = cameraCloseTimeProperty.getValue();

                if (!StringUtils.isEmpty(cameraCloseTimeValue)) {
                    // The property value must parse as a long, e.g. "5" → 5L; an empty value
                    // leaves the previous field value.
                    cameraCloseTime = Long.parseLong(cameraCloseTimeValue);
                }
            }
            intent.putExtra(CAMERA_CLOSE_TIME_PROPERTY, cameraCloseTime);

            ISirenAction addProductAction = SirenModelUtil.getActionByName(
                    getScreenState().getRootEntity(), "addProduct");
            if (addProductAction != null) {
                // The title is taken from the root entity's addProduct action and sent only when
                // non-empty; the field keeps the last title read.
                cameraTitle = addProductAction.getTitle();
                if (!StringUtils.isEmpty(cameraTitle)) {
                    intent.putExtra(CAMERA_TITLE_PARAM, cameraTitle);
                }
            }
            startActivityForResult(intent, 1);
            ea.overridePendingTransition(0, 0);
        });

        // Mirrors the plus listener but uses the removeProduct action's title and request code 2,
        // which handleScanResult maps to the remove pair.
        minusButton.setOnClickListener(v -> {
            GalrivexCommonBaseActivity ea = getGalrivexActivity();
            ea.getNavigationManager().cancelPending(getGalrivexActivity().getRequestOrigin());
            Intent intent = new Intent(ea, GalrivexPrestoSpesaScannerActivity.class);
            ISirenProperty cameraCloseTimeProperty = getScreenState().findByClass(CAMERA_CLOSE_TIME_PROPERTY,
                    ISirenProperty.class);

            if (cameraCloseTimeProperty != null) {
                String cameraCloseTimeValue = cameraCloseTimeProperty.getValue();

                if (!StringUtils.isEmpty(cameraCloseTimeValue)) {
                    cameraCloseTime = Long.parseLong(cameraCloseTimeValue);
                }
            }
            intent.putExtra(CAMERA_CLOSE_TIME_PROPERTY, cameraCloseTime);

            ISirenAction addProductAction = SirenModelUtil.getActionByName(
                    getScreenState().getRootEntity(), "removeProduct");
            // In this listener the local addProductAction holds the removeProduct action.
            if (addProductAction != null) {
                cameraTitle = addProductAction.getTitle();
                if (!StringUtils.isEmpty(cameraTitle)) {
                    intent.putExtra(CAMERA_TITLE_PARAM, cameraTitle);
                }
            }
            startActivityForResult(intent, 2);
            ea.overridePendingTransition(0, 0);
        });
    }

    /**
     * Query the {@link ISirenEntity} with given siren@class
     * and dispatch the handling of this entity to the hosting activity.
     *
     * @param sirenClass The siren@class of the entity to search.
     */
    private void setToolbarBackgroundColor(String sirenClass) {
        // Looks up a sub-entity by class query and always overwrites pendingEntity, even with
        // null. Auto-update starts only when the entity exists and no start is recorded since the
        // last onPause.
        CommonBaseActivity activity = getGalrivexActivity();
        ISirenEntity toolbarSirenEntity = getScreenState().findByClass(sirenClass, ISirenEntity.class);
        pendingEntity = toolbarSirenEntity;

        if (toolbarSirenEntity != null && !entityHandled) {
            activity.startAutoUpdate(toolbarSirenEntity);
            entityHandled = true;
        } else {
            o.a.a.e("Missing sub-entity in %s class", sirenClass);
        }
    }

    /**
     * Applies the given background color, or the default one when it is empty.
     *
     * @param bgColor The background color.
     */
    private void setTitleText(String bgColor) {
        // The default is built from the blu_item_background resource as "#" plus its hex value. A
        // non-empty bgColor is applied as given, otherwise the default is applied.
        int whiteColor = ContextCompat.getColor(getContext(), R.color.blu_item_background);
        String defaultTitleBgColor = "#" + Integer.toHexString(whiteColor);

        if (!StringUtils.isEmpty(bgColor)) {
            applyBackgroundColor(bgColor);
        } else {
            applyBackgroundColor(defaultTitleBgColor);
        }
    }

    /**
     * Caches both actions for later scan submissions (null when the entity lacks them). It then
     * derives a class query from the entity's class type to find the auto-update sub-entity,
     * configures the header and sets accessibility labels.
     */
    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        super.onEntityLoaded(navigableEntity, entity);

        //Save entity actions
        addProductAction = SirenModelUtil.getActionByName(
                entity, "addProduct");
        removeProductAction = SirenModelUtil.getActionByName(
                entity, "removeProduct");

        String classType = entity.getClassType();
        // The query string produced here is what setToolbarBackgroundColor passes to findByClass.
        String queryToolbarString = ActionUtil.toClassQuery(classType);

        setToolbarBackgroundColor(queryToolbarString);

        configureHeader(entity);

        // Setup plus / minus button accessibility label
        String accessibilityLabel = (String) entity.getPropertiesAsMap().get("bottomBarMinusBtn_accessibility");
        // A label overwrites the button's content description only when non-empty; otherwise the
        // layout's description stays.
        if(!StringUtils.isEmpty(accessibilityLabel)) {
            minusButton.setContentDescription(accessibilityLabel);
        }

        accessibilityLabel = (String) entity.getPropertiesAsMap().get("bottomBarPlusBtn_accessibility");
        if(!StringUtils.isEmpty(accessibilityLabel)) {
            plusButton.setContentDescription(accessibilityLabel);
        }
    }

    /**
     * Utility method to read the toolbar background color from the
     * supplied bundle.
     *
     * @param savedInstanceState The saved state bundle.
     * @return The toolbar background color.
     */
    private String readToolbarColor(Bundle savedInstanceState) {
        // A null bundle means first creation, so the color comes from the arguments set by
        // ToolbarFragmentFactory. On recreation only the saved state is read, which lacks the key
        // when the color was empty.
        if (savedInstanceState == null) {
            return getArguments().getString(TOOLBAR_BG_COLOR_ARG);
        } else {
            return savedInstanceState.getString(TOOLBAR_BG_COLOR_ARG);
        }
    }

    /**
     * Handles the scan result returned by the scanner activity.
     *
     * @param requestCode the request code.
     * @param resultCode  the result code
     * @param data        The intent data containing the scanned code and its type.
     */
    private void handleScanResult(int requestCode, int resultCode, Intent data) {
        // Every result code except RESULT_CANCELED is accepted. Request codes other than 1 and 2
        // are ignored.
        if (resultCode != Activity.RESULT_CANCELED) {
            String scannedCode;
            String scannedCodeType;

            switch (requestCode) {
                case 1:
                    scannedCode = data.getStringExtra("SCAN_RESULT");
                    scannedCodeType = data.getStringExtra("SCAN_CODETYPE");
                    // A result is kept only when both the code and its type are present; otherwise
                    // any earlier pair stays as it was.
                    if (scannedCode != null && scannedCodeType != null) {
                        scannedAddCode = scannedCode;
                        scannedAddCodeType = scannedCodeType;
                    }
                    break;
                case 2:
                    scannedCode = data.getStringExtra("SCAN_RESULT");
                    scannedCodeType = data.getStringExtra("SCAN_CODETYPE");
                    if (scannedCode != null && scannedCodeType != null) {
                        scannedRemoveCode = scannedCode;
                        scannedRemoveCodeType = scannedCodeType;
                    }
                    break;
            }
        }
    }

    /**
     * Sends the scanned code to the server.
     *
     * @param code       The scanned code.
     * @param codeType   The scanned code type.
     * @param actionForm The action to submit.
     */
    private void submitScannedCode(String code, String codeType, ISirenAction actionForm) {
        // Wraps the action in a form holder. Fields that the action lacks are skipped, so the
        // server gets only the fields it declares.
        ActionFormHolder formHolder = ActionFormFactory.create(actionForm);

        ISirenActionField field = SirenModelUtil.getActionField(
                actionForm, "itemCode");

        if (field != null) {
            // The scanned code goes into the "itemCode" field.
            formHolder.setValue(field, code);
        }

        ISirenActionField codeTypeField = SirenModelUtil.getActionField(
                actionForm, "codeType");

        if (codeTypeField != null) {
            // The code type goes into the "codeType" field.
            formHolder.setValue(codeTypeField, codeType);
        }

        CommonBaseActivity activity = getGalrivexActivity();
        // The action is submitted as a navigation with the filled form values, bypassing the
        // cache, from this activity's request origin.
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(actionForm)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .origin(activity.getRequestOrigin())
                .formValues(formHolder.build())
                .build();

        activity.getSirenNavigator().navigate(request);

    }
}

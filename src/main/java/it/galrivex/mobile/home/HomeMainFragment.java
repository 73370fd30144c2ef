/*
 * Drives the home screen: it picks a portrait or landscape layout, looks up its views in
 * onViewCreated, and fills them when the activity binds a Siren entity. bindEntity shows the
 * points bar and the guest bar from embedded entities, links the carousel indicator, registers the
 * "sestina_sts" sub-entity with the activity and can open the loyalty card at once. onEntityLoaded
 * sends the payment-notification action and uploads stored logs. onResume and onPause work as a
 * pair: they set the home flag, re-register data bindings and companion fragment factories,
 * register or unregister the sub-entity, run or stop the carousel auto-scroll and refresh the home
 * widget. onAttach must run first, because it supplies the preferences and credentials, and
 * onViewCreated must run before bindEntity or onResume, because both use the view fields without
 * null checks.
 */
package it.galrivex.mobile.home;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ContextUtils;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.FidatyCardFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.appuni.presentation.binder.ThumbIconBinding;
import it.galrivex.mobile.appuni.presentation.component.IconLinkItemBinding;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.log.LogStore;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.presentation.binder.CarouselBinding;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkMenuItemClickListener;
import it.galrivex.mobile.commonassets.engine.factory.ImageComponentFactory;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.commonassets.settings.MotionSettings;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringHelper;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.commonassets.widget.AutoScrollViewPagerWithIndicator;
import it.galrivex.mobile.commonassets.widget.CircleIndicator;
import it.galrivex.mobile.home.databinding.ChristmasContestBinding;
import it.galrivex.mobile.home.databinding.IconLinksBinding;
import it.galrivex.mobile.home.databinding.RewardLinksBinding;
import it.galrivex.mobile.home.databinding.RewardLinksLandscapeBinding;
import it.galrivex.mobile.profile.valuebin.ValueBeanTutorialFragment;
import it.galrivex.mobile.rewards.presentation.component.RewardLinkItemBinding;
import it.galrivex.mobile.widget.HomeWidgetProvider;

import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Home screen fragment showing the carousel, the short links, the banners and the strawberry points bar.
 */
public class HomeMainFragment extends GalrivexDataBindingFragment {

    /**
     * When non-null, onResume passes this to updateComponent for "sestina_sts" and onPause passes
     * it to unsubscribeComponent.
     */
    private NavigationListener sestinaStsCallback;
    /**
     * Holds the "sestina_sts" entity found in the binding holder. It is registered with the
     * activity while the fragment is resumed and replaced on each bindEntity.
     */
    private ISirenEntity sestinaStsEntity;
    private TextView strawberryPointsCardButton;
    private TextView strawberryPointsDescription;
    private RelativeLayout strawberryPointsBar;
    private RecyclerView iconLinks;
    private RecyclerView rewardLinks;
    private CircleIndicator bannerIndicator;
    private ImageView christmasContestBanner;
    private ImageView valueBinBanner;
    private ImageView prestoSpesaBanner;
    private ImageView prestoSpesaActivationBanner;
    private ConstraintLayout valueBinContainer;


    /**
     * The injected fields are filled by dependency injection and are not assigned anywhere in this
     * class.
     */
    @Inject
    AccessibilityDictionary accessibility;
    @Inject
    ISirenUseCasesExecutor sirenUseCasesExecutor;
    @Inject
    SpathExecutor spathExecuter;
    @Inject
    LogStore logManager;
    @Inject
    StyleSheet styleSheet;
    /**
     * Both this field and securityConfig are set in onAttach.
     */
    private SharedPreferences preferences;
    private LinearLayout guestBar;

    /**
     * Builds home fragments with the BYPASS_CACHE strategy; HomeActivity registers this factory
     * under "home".
     */
    public static class HomeMainFragmentFactory extends FragmentFactory<HomeMainFragment> {

        public HomeMainFragmentFactory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected HomeMainFragment createFragment() {
            return new HomeMainFragment();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final ComponentProvider serviceProvider = ComponentProvider.ServiceLocator.from(context);
        preferences = serviceProvider.get(SharedPreferences.class);
        // securityConfig is declared further down with the other late fields.
        securityConfig = serviceProvider.get(CredentialManager.class);
    }

    @Override
    public void bindEntity(final INavigableEntity source, final ISirenEntity entity) {
        super.bindEntity(source, entity);

        final ISirenEntity fidaty = SirenModelUtil.getEmbeddedEntity("fidaty-card", entity);

        if (fidaty != null) {
            final String name = SirenModelUtil.getProperty("nameMessage", fidaty);
            final String welcome = SirenModelUtil.getProperty("welcomeMessage", fidaty);
            // For example, welcome "Hello" and name "Ann" give "Hello Ann". The bold span runs
            // from 6 (5 + 1) to 9 (6 + 3), which covers exactly "Ann".
            SpannableStringBuilder spannableMessage = new SpannableStringBuilder(welcome + " " + name);
            spannableMessage.setSpan(new StyleSpan(Typeface.BOLD), welcome.length() + 1, welcome.length() + 1 + name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            strawberryPointsDescription.setText(spannableMessage);
            // Nothing in this class hides the bar again, so it stays visible on later binds even
            // if the card entity disappears.
            strawberryPointsBar.setVisibility(View.VISIBLE);
        }

        final ISirenEntity guestBarEntity = SirenModelUtil.getEmbeddedEntity("guestWelcomeBar", entity);

        if (guestBarEntity != null) {
            final ISirenLink registrationLink = SirenModelUtil.getLinkByName(guestBarEntity, "show-registration-button");
            // A tap anywhere on the guest bar follows the "show-registration-button" link through
            // the common activity.
            guestBar.setOnClickListener(new LinkClickListener(getCommonActivity(), registrationLink));
            guestBar.setVisibility(View.VISIBLE);
        }

        // carousel is assigned in onViewCreated, which must already have run.
        bannerIndicator.setViewPager(carousel);

        // These ids are added to the binding holder on every bind, before the "sestina_sts"
        // lookup.
        getBindingHolder().addViewId(R.id.home_sts_container);
        getBindingHolder().addViewId(R.id.home_sts_button);
        getBindingHolder().addViewId(R.id.home_sts_thumb);
        getBindingHolder().addViewId(R.id.home_sts_title);
        getBindingHolder().addViewId(R.id.home_sts);

        bindStrawberryPoints();

        // The "showCard" extra opens the card once. Removing it stops later binds that use the
        // same intent from opening the card again.
        if (getCommonActivity().getIntent().getBooleanExtra("showCard", false)) {
            openFidatyCard();
            getCommonActivity().getIntent().removeExtra("showCard");
        }

        bindValueBinBanner();
    }

    @Override
    public void onEntityLoaded(
            final INavigableEntity source,
            final ISirenEntity entity) {
        super.onEntityLoaded(source, entity);

        // The notification is suppressed only while "pendingTransactionHandling" is true; an unset
        // preference counts as false.
        if (!preferences.getBoolean("pendingTransactionHandling", false)) {
            sendPaymentNotification(entity);
        }

        // The log upload runs on every load, whatever the preference says.
        uploadLogs(entity);
    }

    @Override
    protected void onEntityUpdated(final ISirenEntity entity) {
        super.onEntityUpdated(entity);
        // Passing null removes every pending callback and message on mainHandler, so nothing
        // queued before the update runs afterwards.
        mainHandler.removeCallbacksAndMessages(null);
    }

    protected void sendPaymentNotification(final ISirenEntity entity) {
        // Without credentials nothing is sent, and a missing "paymentNotification" action also
        // ends the call early.
        if (ContextUtils.hasCredentials(securityConfig)) {
            final ISirenAction paymentNotificationAction =
                    SirenModelUtil.getActionByName(entity, "paymentNotification");
            if (paymentNotificationAction == null) {
                return;
            }

            final ActionFormHolder actionFormHolder = ActionFormFactory.create(paymentNotificationAction);
            // This assumes the binding holder's context is a CommonBaseActivity; any other context
            // throws ClassCastException.
            final CommonBaseActivity activity = (CommonBaseActivity) getBindingHolder().getContext();
            // The value is sent as the string "true" or "false".
            actionFormHolder.put(
                    "notificationEnabled",
                    Boolean.toString(ContextUtils.areNotificationsEnabled(activity)));

            // Uses the NONE strategy and tags the request with the activity's foreground
            // navigation kind, the same way uploadLogs does.
            final SimpleNavigationRequest paymentNotificationRequest =
                    SimpleNavigationRequest.RequestBuilderProvider.builder()
                            .setEntity(paymentNotificationAction)
                            .setStrategy(INavigableEntity.Strategy.NONE)
                            .setKind(activity.getForegroundNavigationTag())
                            .setParameters(actionFormHolder.getValues())
                            .build();

            activity.getSirenNavigator().navigate(paymentNotificationRequest);
        }
    }

    @Override
    protected void onToolbarAvailable() {
        final Menu menu = getToolbar().getMenu();
        // Clearing first keeps repeated calls from stacking duplicate login items.
        menu.clear();

        // The login item appears only when the bound entity carries a "login" link.
        final ISirenLink loginLink = getBindingHolder().find("login", ISirenLink.class);
        if (loginLink != null) {
            final MenuItem loginMenuItem = menu.add(loginLink.getTitle());
            loginMenuItem.setTitle(loginLink.getTitle());
            loginMenuItem.setTitleCondensed(loginLink.getTitle());
            loginMenuItem.setOnMenuItemClickListener(
                    new LinkMenuItemClickListener(getCommonActivity(), loginLink));
            loginMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Holds whichever layout createContentView inflated last.
     */
    private View rootView;

    @Override
    public View createContentView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // The orientation at creation time picks the layout. Both layouts must contain every id
        // looked up in onViewCreated, or those fields stay null.
        if (!getCommonActivity().isLandscape())
            rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        else
            rootView = inflater.inflate(R.layout.fragment_home_main_land, container, false);

        return rootView;

    }

    private AutoScrollViewPagerWithIndicator carousel;
    private Handler mainHandler;
    private CredentialManager securityConfig;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FidatyCardFragment.FidatyCardFragmentFactory fidatyCardFragmentFactory =
                new FidatyCardFragment.FidatyCardFragmentFactory();
        // The points bar's card (openFidatyCard) opens on this factory.
        getCommonActivity().getFragmentsFactories().register("fidaty-card", fidatyCardFragmentFactory);

        // Bound to the main looper, so anything posted to it runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final @NonNull String[] permissions,
            final @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(
            final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carousel = view.findViewById(R.id.home_carousel);
        bannerIndicator = view.findViewById(R.id.indicator);
        christmasContestBanner = view.findViewById(R.id.home_christmas_contest);
        valueBinBanner = view.findViewById(R.id.home_valuebin_banner);
        prestoSpesaBanner = view.findViewById(R.id.presto_spesa_banner);
        prestoSpesaActivationBanner = view.findViewById(R.id.presto_spesa_activation_banner);
        rewardLinks = view.findViewById(R.id.home_reward_links);
        iconLinks = view.findViewById(R.id.home_icon_links);
        strawberryPointsCardButton = view.findViewById(R.id.strawberry_points_bar_card_button);
        strawberryPointsDescription = view.findViewById(R.id.strawberry_points_bar_card_description);

        strawberryPointsBar = view.findViewById(R.id.home_strawberry_points_bar);
        valueBinContainer = view.findViewById(R.id.valuebin_container);

        // Tapping the points bar follows the same path as the "showCard" extra.
        strawberryPointsBar.setOnClickListener(view1 -> openFidatyCard());

        guestBar = view.findViewById(R.id.home_bar_guest);
    }

    @Override
    public void onPause() {
        super.onPause();

        final CommonBaseActivity activity = getCommonActivity();

        // This resets the flag that onResume sets to true.
        activity.setHomeActive(false);
        // Removes "home" only from this fragment's companion registry.
        activity.getFragmentsFactories().forFragment(this).unregister("home");

        if (sestinaStsCallback != null) {
            activity.unsubscribeComponent(
                    "sestina_sts",
                    null,
                    sestinaStsCallback);
        }

        if (sestinaStsEntity != null) {
            activity.unregisterEntity(sestinaStsEntity);
        }

        // The carousel stops scrolling while the fragment is paused; onResume starts it again.
        carousel.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();

        final CommonBaseActivity activity = getCommonActivity();

        activity.setHomeActive(true);
        setNavigationDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.logo_galrivex, null));

        navigateUp();
        // Bindings and companion factories are registered again on every resume.
        registerDataBindings();

        if (sestinaStsCallback != null) {
            activity.updateComponent(
                    "sestina_sts",
                    null,
                    sestinaStsCallback);
        }

        if (sestinaStsEntity != null) {
            activity.registerEntity(sestinaStsEntity);
        }

        carousel.startAutoScroll();

        // The factor of 8 is applied after scrolling starts.
        carousel.setAutoScrollDurationFactor(8);

        // Signed out, the widget refreshes unless "widgetWaitForRefresh" is set; signed in, it
        // refreshes only when the flag is set. With the flag unset, a signed-out user gets a
        // refresh and a signed-in user does not.
        if (!ContextUtils.hasCredentials(securityConfig)) {
            if (!preferences.getBoolean("widgetWaitForRefresh", false)) {
                updateWidget();
            }
        } else {
            if (preferences.getBoolean("widgetWaitForRefresh", false)) {
                updateWidget();
            }
        }

        // This check comes after startAutoScroll, so the motion setting wins and stops the
        // carousel again.
        if (MotionSettings.isAutoScrollDisabled(getContext())) {
            carousel.stopAutoScroll();
        }
    }

    private void openFidatyCard() {
        try {
            final ISirenEntity context = getBindingHolder().getEntity();
            // The path is resolved against the entity bound to this fragment.
            final ISirenObject fidatyCardObject =
                    spathExecuter.resolve(context, "this.fidaty-card");

            if (fidatyCardObject != null) {
                // The result is cast to ISirenEntity. A non-entity object throws
                // ClassCastException, which the SpathException handler does not catch.
                getCommonActivity().navigateTo(
                        null,
                        Collections.emptyMap(),
                        false,
                        (ISirenEntity) fidatyCardObject,
                        false);
            } else {
                Timber.w(
                        "Cannot open FidatyCardFragment. No siren configuration available with %s",
                        "this.fidaty-card");
            }
        } catch (SpathException spathException) {
            Timber.e(
                    spathException,
                    "Cannot open FidatyCardFragment. Malformed spath expression %s",
                    "this.fidaty-card");
        }

    }

    private void bindStrawberryPoints() {
        final CommonBaseActivity activity = getCommonActivity();

        // The previous entity is unregistered before the lookup, so a rebind drops it even when
        // the new entity has no "sestina_sts".
        if (sestinaStsEntity != null) {
            activity.unregisterEntity(sestinaStsEntity);
        }
        sestinaStsEntity = getBindingHolder().find("sestina_sts", ISirenEntity.class);

        if (sestinaStsEntity != null) {
            activity.registerEntity(sestinaStsEntity);
        } else {
            Timber.e("Missing strawberry points sub-entity in 'fidaty-card' class");
        }
    }

    private void bindValueBinBanner() {
        try {
            final ISirenEntity context = getBindingHolder().getEntity();
            final ISirenEntity valueBinPopupEntity =
                    (ISirenEntity) spathExecuter.resolve(context, "valueBinBanner.valueBinPopup");

            // When no popup entity is found, no listener is set here, so the container keeps
            // whatever listener an earlier bind gave it.
            if (valueBinPopupEntity != null) {
                // Shows the tutorial as a dialog, using the spath expression as its fragment tag.
                valueBinContainer.setOnClickListener(view -> ValueBeanTutorialFragment.newInstance(valueBinPopupEntity, sirenUseCasesExecutor).show(getFragmentManager(), "valueBinBanner.valueBinPopup"));
            }
        } catch (final SpathException spathException) {
            Timber.e(
                    spathException,
                    "Cannot open ValueBinTutorialFragment. Malformed spath expression %s",
                    "valueBinBanner.valueBinPopup");
        }
    }

    /**
     * Sends an explicit APPWIDGET_UPDATE broadcast to HomeWidgetProvider, carrying the ids of all
     * of that provider's placed widgets.
     */
    private void updateWidget() {
        Intent intent = new Intent(getCommonActivity(), HomeWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] ids = AppWidgetManager.getInstance(getCommonActivity()).getAppWidgetIds(new ComponentName(getCommonActivity(), HomeWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getCommonActivity().sendBroadcast(intent);
    }

    /**
     * Uploads the stored "GALRIVEX_LOG" text. A null or empty value, a missing "logUpload" entity
     * or a missing "upload" action ends this without a request. The data is cleared only on
     * success, so a failed upload is retried on the next load.
     */
    private void uploadLogs(final ISirenEntity source) {
        // A missing entry comes back as null.
        final String data = logManager.getString("GALRIVEX_LOG", null);
        if (!StringHelper.isEmpty(data)) {
            final LogUploadCallback callback = new LogUploadCallback();

            final ISirenEntity entity = SirenModelUtil.getEmbeddedEntity("logUpload", source);
            if (entity != null) {
                final ISirenAction action = SirenModelUtil.getActionByName(entity, "upload");
                if (action != null) {
                    final ActionFormHolder actionFormHolder = ActionFormFactory.create(action);

                    final CommonBaseActivity activity = (CommonBaseActivity) getBindingHolder().getContext();
                    // The whole stored log text is sent in a single "logData" field.
                    actionFormHolder.put("logData", data);

                    final ISirenUseCasesExecutor.INavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                            .setEntity(action)
                            .setStrategy(INavigableEntity.Strategy.NONE)
                            .setKind(activity.getForegroundNavigationTag())
                            .setParameters(actionFormHolder.getValues())
                            .build();

                    // The request's own parameters are passed again next to the request itself.
                    // The callback clears the store only on success.
                    sirenUseCasesExecutor.performAction(request, request.getParameters(), callback);
                }
            }
        }
    }

    protected void registerDataBindings() {
        // Binding paths come from each view's key, and each list item adds ".item"; a carousel key
        // "carousel" gives item path "carousel.item".
        final String carouselPath = TextInputKeys.getKey(carousel);
        final String carouselImagePath = carouselPath + ".item";

        final BindingHolder binding = getBindingHolder();
        // binding.register attaches a binder to a path, and registry.register attaches a component
        // factory to the same path.
        binding.register(carouselPath, new CarouselBinding());
        binding.register(carouselImagePath, new ScaledImageBinder(ScaleType.CENTER_CROP));

        final ComponentRegistry registry = binding.getComponentRegistry();
        registry.register(
                carouselImagePath,
                new ImageComponentFactory(ScaleType.CENTER_CROP));

        final String christmasContestPath = TextInputKeys.getKey(christmasContestBanner);
        // The Christmas banner uses its own binding with FIT_XY; the other banners use
        // ScaledImageBinder.
        binding.register(christmasContestPath, new ChristmasContestBinding(ScaleType.FIT_XY));
        registry.register(christmasContestPath, new ImageComponentFactory());

        final String prestoSpesaPath = TextInputKeys.getKey(prestoSpesaBanner);
        binding.register(prestoSpesaPath, new ScaledImageBinder(ScaleType.FIT_XY));
        registry.register(prestoSpesaPath, new ImageComponentFactory());

        final String valueBinPath = TextInputKeys.getKey(valueBinBanner);
        binding.register(valueBinPath, new ScaledImageBinder(ScaleType.FIT_XY));
        registry.register(valueBinPath, new ImageComponentFactory());

        final String prestoSpesaActivationPath = TextInputKeys.getKey(prestoSpesaActivationBanner);
        binding.register(prestoSpesaActivationPath, new ScaledImageBinder(ScaleType.FIT_XY));
        registry.register(prestoSpesaActivationPath, new ImageComponentFactory());

        final String iconLinksPath = TextInputKeys.getKey(iconLinks);
        final String iconLinkPath = iconLinksPath + ".item";

        binding.register(iconLinksPath, new IconLinksBinding());
        // Icon link items get IconLinkItemBinding as their component and ThumbIconBinding, sized
        // from the short-link dimensions, as their binder.
        registry.register(iconLinkPath, new IconLinkItemBinding());
        binding.register(
                iconLinkPath,
                new ThumbIconBinding(R.dimen.thumb_icon_short_link_width,
                        R.dimen.thumb_icon_short_link_height, true));

        final String rewardLinksPath = TextInputKeys.getKey(rewardLinks);
        final String rewardLinkPath = rewardLinksPath + ".item";

        // In portrait the row height comes from the reward_shortlinks_height dimension.
        if (!getCommonActivity().isLandscape())
            binding.register(rewardLinksPath, new RewardLinksBinding(R.dimen.reward_shortlinks_height));
        else {
            // In landscape the reward links take a quarter of the screen width
            DisplayMetrics metrics = new DisplayMetrics();
            getCommonActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // For example, a display 1920 pixels wide gives 480; the cast drops any fraction.
            int reward_shortlinks_height = (int) (metrics.widthPixels * 0.25);
            binding.register(rewardLinksPath, new RewardLinksLandscapeBinding(reward_shortlinks_height));
        }
        binding.register(rewardLinkPath, new ScaledImageBinder(ScaleType.FIT_CENTER));
        // Reward link items get RewardLinkItemBinding as their component and a FIT_CENTER image
        // binder.
        registry.register(rewardLinkPath, new RewardLinkItemBinding());

        // This fragment's companion registry is the one onPause removes "home" from.
        final ComponentRegistry companion =
                getCommonActivity().getFragmentsFactories().forFragment(this);

        // All four detail kinds open through PlaceholderDetailFragment, and each factory receives
        // the same companion registry.
        companion.register("flyer", new PlaceholderDetailFragment.Factory(companion));
        companion.register("itemDetail", new PlaceholderDetailFragment.Factory(companion));
        companion.register("reservationDetail", new PlaceholderDetailFragment.Factory(companion));
        companion.register("reservationResult", new PlaceholderDetailFragment.Factory(companion));
    }

    /**
     * On success, the whole logManager store is cleared, not only the "GALRIVEX_LOG" entry.
     * Failure and progress only log.
     */
    private final class LogUploadCallback implements
            ISirenUseCasesExecutor.ResultCallback<ISirenUseCasesExecutor.SirenResult<ISirenEntity>> {

        @Override
        public void onSuccess(final ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {
            Timber.d("Log datas upload status: SUCCESS");
            logManager.clear();
        }

        @Override
        public void onError(
                final ISirenUseCasesExecutor.INavigationRequest source,
                final Exception exception) {
            // Only the exception message is logged; the stored log is kept for the next load.
            Timber.w(
                    "Log datas upload status: FAILURE with exception %s",
                    exception.getMessage());
        }

        @Override
        public void onProgress(
                final long bytesRead,
                final long contentLength) {
            // The byte counts are ignored.
            Timber.d("Log data upload status: ON PROGRESS");
        }
    }
}

package it.galrivex.mobile.commonassets.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.DrawableIds;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.Strings;
import it.galrivex.mobile.commonassets.ViewIds;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.navigation.Navigator;
import it.galrivex.mobile.commonassets.navigation.section.SectionDispatcher;
import it.galrivex.mobile.commonassets.navigation.section.SectionDispatcherContract;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Activity that displays a splash screen and performs the following actions:
 * <ul>
 * <li>Initialize dependency injection;</li>
 * <li>Display a splash image;</li>
 * <li>Read the tokens passed by a launching deep link;</li>
 * <li>Navigate to the first page of the application.</li>
 * </ul>
 * <p/>
 * The navigation is handled as follows:
 * <ul>
 * <li>
 * When a connectivity event is observed, a navigation request is sent for the link of that state,
 * bypassing the cache if the device is connected and using the cache otherwise;
 * </li>
 * <li>
 * If the device is not reported as connected within {@link #SPLASH_DELAY_MS}, the navigation is
 * started as if it were not connected.
 * </li>
 * </ul>
 */
public abstract class TouchSplashActivity extends AppCompatActivity implements Navigator.NavigableView,
        NetworkConnectivityListener2.NetworkConnectivityCallback, SectionDispatcher.SectionListener {

    /**
     * Delay used to schedule the navigation and connectivity callbacks.
     */
    public static final long SPLASH_DELAY_MS = TimeUnit.MILLISECONDS.toMillis(300);

    private NetworkConnectivityListener2.ConnectionState connectivityState;
    private String accessToken;
    private String psToken;
    @Inject
    protected NetworkConnectivityListener2 networkConnectivityListener;

    @Inject
    protected Navigator sirenNavigator;

    @Inject
    protected SectionDispatcherContract sectionDispatcher;

    @Inject
    protected DialogBuilder dialogBuilder;

    protected Handler handler;

    private boolean navigationBusy;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Schedules a connectivity callback, which is skipped if the device is connected by then.
     *
     * @param state state used to notify the change in connectivity state.
     * @param delay amount of milliseconds after which the callback should be executed.
     */
    private void scheduleConnectionCallback(final NetworkConnectivityListener2.ConnectionState state, final long delay) {
        handler.postDelayed(() -> {
            if (connectivityState != NetworkConnectivityListener2.ConnectionState.CONNECTED) {
                onConnectionStateChanged(state);
            }
        }, delay);
    }

    private void registerListeners() {
        sectionDispatcher.addListener(this);
        sirenNavigator.subscribe(this);
        networkConnectivityListener.subscribe(this, this);
    }

    private void showSplashImage() {
        ImageView splashImage = findViewById(ViewIds.splash_imageview);
        splashImage.setImageDrawable(ContextCompat.getDrawable(this, getSplashImageResId()));
    }

    /**
     * Invoke the navigation when the view is ready. If the view is not ready, reschedule the
     * navigation.
     * @param link the navigation link
     * @param cacheStrategy the navigation cache Strategy
     */
    protected void navigateWhenReady(final ISirenLink link, final INavigableEntity.Strategy cacheStrategy) {
        if (isNavigationReady() && sirenNavigator != null) {
            navigateTo(link, cacheStrategy);
        } else {
            handler.postDelayed(() -> navigateWhenReady(link, cacheStrategy), SPLASH_DELAY_MS);
        }
    }

    /**
     * @return true if the connection status is <code>CONNECTED</code>, false otherwise.
     */
    @Override
    public boolean isConnected() {
        return connectivityState == NetworkConnectivityListener2.ConnectionState.CONNECTED;
    }

    /**
     * Initializes dependency injection and the view, displays the splash image and reads the
     * tokens of the launching deep link.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.ServiceLocator.get(this).inject(this);
        setContentView(LayoutIds.activity_splash);
        showSplashImage();
        handler = new Handler(Looper.getMainLooper());
        connectivityState = NetworkConnectivityListener2.ConnectionState.UNKNOWN;
        Intent intent = getIntent();
        if (intent.getData() != null) {
            Uri data = intent.getData();
            String host = data.getAuthority();
            List<String> params;
            if (!StringUtils.isNullOrEmpty(host)) {
                switch (host) {
                    case "registrazioneSemp":
                        params = data.getPathSegments();
                        if (params != null && params.size() > 0) {
                            String token = null;
                            for (String item : params) {
                                if (item.contains("token=")) {
                                    token = item.substring(6);
                                }
                            }
                            accessToken = token;
                        }
                        break;
                    case "PRESPE":
                        params = data.getQueryParameters("token");
                        if (params.size() > 0) {
                            String psTokenPrefix = data.getScheme() + "://";
                            psToken = data.toString().replace(psTokenPrefix, "");
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        sirenNavigator.unsubscribe();
        sectionDispatcher.removeListener(this);
        networkConnectivityListener.unsubscribe(this);
    }

    /**
     * Registers the activity to the section dispatcher, {@link Navigator} and
     * {@link NetworkConnectivityListener2}.
     * <p>
     * If the section dispatcher is not available, the registration is delayed by
     * {@link #SPLASH_DELAY_MS}. After the registration, in either case, a not-connected callback is
     * scheduled after the same delay and the deep-link tokens are stored in the shared preferences.
     * </p>
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sectionDispatcher == null) {
            handler.postDelayed(() -> {
                registerListeners();
                scheduleConnectionCallback(NetworkConnectivityListener2.ConnectionState.NOT_CONNECTED, SPLASH_DELAY_MS);
                sharedPreferences.edit().putString("X-SR-TOKEN", accessToken).commit();
                if (!StringUtils.isNullOrEmpty(psToken)) {
                    sharedPreferences.edit().putString("X-PS-TOKEN", psToken).commit();
                }
            }, SPLASH_DELAY_MS);
        } else {
            registerListeners();
            scheduleConnectionCallback(NetworkConnectivityListener2.ConnectionState.NOT_CONNECTED, SPLASH_DELAY_MS);
            sharedPreferences.edit().putString("X-SR-TOKEN", accessToken).commit();
            if (!StringUtils.isNullOrEmpty(psToken)) {
                sharedPreferences.edit().putString("X-PS-TOKEN", psToken).commit();
            }
        }
    }

    /**
     * @return the identifier of the resource associated with the drawable for the
     * splash image.
     */
    protected int getSplashImageResId() {
        return DrawableIds.splash_image;
    }

    /**
     * @return the current status of the navigation.
     */
    protected boolean isNavigationReady() {
        return !navigationBusy;
    }

    /**
     * Displays a dialog which notifies the user that a fatal error has occurred; confirming it
     * closes the activity.
     */
    protected void showFatalError() {
        final String errorTitle = getResources().getString(Strings.errorTitle);
        final String errorMessage = getResources().getString(Strings.fatalErrorMessage);
        final String ok = getResources().getString(android.R.string.ok);

        final Dialog errorDialog = dialogBuilder.createAlertDialog(this, errorTitle, errorMessage, ok, (dialog, which) -> finish());

        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    /**
     * Stores the new connection state and, after {@link #SPLASH_DELAY_MS}, navigates to the link
     * for that state, bypassing the cache only when connected.
     * @param state the connection state
     */
    @Override
    public void onConnectionStateChanged(NetworkConnectivityListener2.ConnectionState state) {
        connectivityState = state;
        INavigableEntity.Strategy cacheStrategy = state == NetworkConnectivityListener2.ConnectionState.CONNECTED ? INavigableEntity.Strategy.BYPASS_CACHE : INavigableEntity.Strategy.USE_CACHE;

        handler.postDelayed(() -> navigateWhenReady(linkFor(state), cacheStrategy), SPLASH_DELAY_MS);
    }

    private void navigateTo(final ISirenLink link, final INavigableEntity.Strategy cacheStrategy) {
        sirenNavigator.cancel("SPLASH_REQUEST_TAG");
        final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(link)
                .setStrategy(cacheStrategy)
                .setKind("SPLASH_REQUEST_TAG")
                .build();
        sirenNavigator.navigate(request);
    }

    @Override
    public void onNavigationSuccess(ISirenUseCasesExecutor.INavigationRequest<? extends INavigableEntity> request) {

    }

    @Override
    public void onEntityLoaded(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {

    }

    @Override
    public void onNavigationError(final Exception exception, final ISirenUseCasesExecutor.INavigationRequest request) {
        INavigableEntity requestEntityLink = request.getTarget();
        handleInitialError(exception, requestEntityLink);
    }

    @Override
    public void onNavigationFailed(Exception e, ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> navigationRequest) {

    }

    @Override
    public boolean shouldSkipEntity(ISirenEntity destinationEntity, INavigableEntity entity) {
        return false;
    }

    /**
     * If the failed request was not for the not-connected link, navigates to that link with
     * {@link INavigableEntity.Strategy#CONDITIONAL_USE_CACHE}. Otherwise logs the error and shows
     * the fatal error dialog.
     * @param exception the exception arisen
     * @param requestEntityLink the entity of the failed request
     */
    public void handleInitialError(final Exception exception, final INavigableEntity requestEntityLink) {
        ISirenLink linkForNotConnectedState = linkFor(NetworkConnectivityListener2.ConnectionState.NOT_CONNECTED);

        if (!requestEntityLink.equals(linkForNotConnectedState)) {
            navigateTo(linkForNotConnectedState, INavigableEntity.Strategy.CONDITIONAL_USE_CACHE);
        } else {
            Timber.e(exception, "Failed to load initial configuration. If the connection was down, check if the correctness of links in siren_links.xml.");
            showFatalError();
        }
    }

    /**
     * ISirenLink used at application startup.
     *
     * @param connectionState connection state at the moment of the first connectivity notification. {@link NetworkConnectivityListener2.ConnectionState#CONNECTED} and {@link NetworkConnectivityListener2.ConnectionState#NOT_CONNECTED}
     * @return the initial link to open when the app is started.
     */
    protected abstract ISirenLink linkFor(NetworkConnectivityListener2.ConnectionState connectionState);

    @Override
    public void onEntityRefreshed(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {

    }

    @Override
    public void onMessageReceived(String messageFromTab) {

    }

    @Override
    public ISirenLink getHomeLink() {
        return null;
    }
}

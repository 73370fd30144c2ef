/*
 * Drives screen loading from siren links: the activity fills a NavigationRequestStack with the
 * sequence hrefs and the main link, starts one request at a time through the injected navigator,
 * and queues each returned entity as a PendingNavigation. When the stack is empty, a UiHandler
 * message waits until the options menu exists and then hands the whole queue to the
 * SubscriptionManager, which ends the pending configuration and notifies the fragments.
 * nav_i_navigationPending marks a request in flight, nav_i_configurationPending stays true until
 * the first dispatch, and the paused and destroyed flags make UiHandler drop its messages.
 * Failures are matched to titles and messages from a validated map and shown in a single error
 * dialog. Connectivity reports from ConnectivityMonitor, plus a poll posted after each resume,
 * restart downloads or stop background work.
 */
package it.galrivex.mobile.commonassets.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GoogleApiAvailability;

import logging.Logger2;

import it.galrivex.mobile.commonassets.Layouts;
import it.galrivex.mobile.commonassets.Strings;
import it.galrivex.mobile.commonassets.ViewIds;
import it.galrivex.mobile.commonassets.databinding.binding.DataBindingException;
import it.galrivex.mobile.commonassets.model.LocalAsset;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.UseCaseResponse;
import it.galrivex.mobile.commonassets.net.business.NavigationResponse;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.BackPressClickListener;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.DimensionUtils;
import it.galrivex.mobile.commonassets.util.EventBus;
import it.galrivex.mobile.commonassets.util.NavigationHandler;
import it.galrivex.mobile.commonassets.util.NavigationRequestRepository;
import it.galrivex.mobile.commonassets.util.NavigationRequestStack;
import it.galrivex.mobile.commonassets.util.StringUtils;

import app.databinding.BindingHost;
import app.databinding.MutableValueStore;
import app.siren2.BindingCollector;
import app.network.state.ConnectivityMonitor;
import imageloader.ImageManager;
import app.navigation.NavigationException;
import app.navigation.NavigatorContract;
import app.navigation.StartupListener;
import parser.LoadException;
import parser.SirenParser;
import parser.SirenWriteException;
import pending.PendingNavigation;
import app.navigation2.SirenTransitionHandler;
import spath.SpathExecutor;
import listener.EntityUpdateListener;
import subscription.FatalErrorException;

import java.io.ByteArrayInputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Base activity driving the siren navigation: it downloads the configured links, dispatches the responses to the
 * subscribers and shows the loading and error dialogs.
 */
public abstract class BaseSirenActivity extends AppCompatActivity
		implements
		NavigatorContract.NavigatorView

{

	/**
	 * Two seconds (2000 ms): how long the first back press stays armed in UiHandler before a
	 * second press is treated as a fresh first press.
	 */
	public static final long SHORT_DELAY_MILLIS     =
			TimeUnit.SECONDS.toMillis( 2L );
	/**
	 * 500 ms delay before the loading dialog appears, so a request that ends sooner calls
	 * resetNavigationState, which removes the queued message before any dialog shows.
	 */
	public static final long MESSAGE_DELAY_MILLIS   =
			TimeUnit.MILLISECONDS.toMillis( 500L       );
	/**
	 * Retry interval (100 ms) for the pending-navigation message while the options menu has not
	 * been created yet.
	 */
	public static final long POLL_INTERVAL_MILLIS   =
			TimeUnit.MILLISECONDS.toMillis( 100L       );
	public static final long NAVIGATION_TIMEOUT_MILLIS =
			TimeUnit.MINUTES.toMillis( 1L              );

	/**
	 * Keys into the map returned by buildErrorMessages; handleError and showLoading read titles
	 * and messages through these keys, and validateErrorMessages checks the map against KEYS.
	 */
	public abstract static class ErrorMessageKeys {
		protected final static String KEY_FATAL_ERROR_TITLE             	= "FATAL_ERROR_TITLE";
		protected final static String KEY_GENERIC_NETWORK_ERROR_MESSAGE 	= "GENERIC_NETWORK_ERROR_MESSAGE";
		protected final static String KEY_GENERIC_NETWORK_ERROR_TITLE   	= "GENERIC_NETWORK_ERROR_TITLE";
		protected final static String KEY_FATAL_ERROR_MESSAGE            	= "FATAL_ERROR_MESSAGE";
		protected final static String KEY_GENERIC_OFFLINE_ERROR_TITLE    	= "GENERIC_OFFLINE_ERROR_TITLE";
		protected final static String KEY_GENERIC_OFFLINE_ERROR_MESSAGE 	= "GENERIC_OFFLINE_ERROR_MESSAGE";
		protected final static String KEY_GENERIC_TIMEOUT_ERROR_TITLE    	= "GENERIC_TIMEOUT_ERROR_TITLE";
		protected final static String KEY_GENERIC_TIMEOUT_ERROR_MESSAGE 	= "GENERIC_TIMEOUT_ERROR_MESSAGE"; 
		protected final static String KEY_OFFLINE_ALERT               	   	= "OFFLINE_ALERT";
		protected final static String KEY_OFFLINE_ALERT_MESSAGE             = "OFFLINE_ALERT_MESSAGE";

		// Keys that every error message map must contain.
		public final static String[] KEYS =
				{
						KEY_GENERIC_NETWORK_ERROR_MESSAGE,
						KEY_GENERIC_NETWORK_ERROR_TITLE,
						KEY_FATAL_ERROR_MESSAGE,
						KEY_GENERIC_OFFLINE_ERROR_TITLE,
						KEY_GENERIC_OFFLINE_ERROR_MESSAGE,
						KEY_GENERIC_TIMEOUT_ERROR_TITLE,
						KEY_GENERIC_TIMEOUT_ERROR_MESSAGE,
						KEY_OFFLINE_ALERT,
						KEY_OFFLINE_ALERT_MESSAGE
				};

		/**
		 * Returns the shared static array itself, so a caller that writes into it changes what
		 * validateErrorMessages checks for every activity.
		 */
		public static String[] getKeys() {
			return KEYS;
		}

	}

	/**
	 * Set true in onCreate and onNewIntent and cleared only at the end of
	 * processPendingNavigations. While it is true, onConnectivityChanged restarts downloads and
	 * skips the activity reactions, and onNavigationStart shows the loading dialog for every tag.
	 */
	public boolean nav_i_configurationPending;
	/**
	 * Recorded while configuration is pending: true when the last reported state was not
	 * CONNECTED. The next change to CONNECTED outside configuration clears it and reconfigures the
	 * visible subscribers.
	 */
	public boolean nav_i_reconnectPending;
	/**
	 * True from the moment a request is taken from the cache until its response or failure is
	 * handled; while set, startBackgroundDownloads starts nothing new.
	 */
	public boolean nav_i_navigationPending;
	/**
	 * The request currently in flight; showResult passes its node to the cache's handleAction once
	 * the response has been queued.
	 */
	public INavigationRequest nav_i_pendingNavigationRequest;
	/**
	 * Created from System.nanoTime on a fresh start and carried across recreation in the bundle
	 * under ACTIVITY_ID.
	 */
	public Long nav_i_activityId;
	/**
	 * Survives recreation as the parser's written string under the tab-bar key, read back in
	 * onCreate.
	 */
	public SirenEntity nav_i_sirenEntity;
	public String nav_i_selectedTabItem;
	public String nav_i_spathExpression;
	/**
	 * Links queued ahead of nav_i_sirenLink by populateNavigationLinks, in list order.
	 */
	public ArrayList<SirenLink> nav_i_sequenceHrefs;
	public SirenLink nav_i_sirenLink;
	/**
	 * A new NavigationRequestStack is created on each onCreate; it holds the requests still to be
	 * started and decides, through canHandle, whether a failed link gets a retry listener.
	 */
	public NavigationHandler nav_i_sirenCache;
	/**
	 * Gate for dispatching the pending queue: UiHandler keeps re-posting the dispatch message
	 * until onCreateOptionsMenu sets this.
	 */
	public boolean nav_i_menuCreated;

	/**
	 * Posts to the main looper; releaseResources removes every queued message on pause and on
	 * save.
	 */
	public UiHandler ui_i_messageHandler;

	// Destruction check is needed because navigation events could arrive after activity has been destroyed.
	public boolean destroyed                         ;

	/**
	 * Set in onPause and onSaveInstanceState, cleared in onResume; one of the three conditions in
	 * isActive.
	 */
	public boolean paused                            ;

	public boolean i_startupComplete;
	/**
	 * Raised while processPendingNavigations dispatches and lowered by resetNavigationState or by
	 * a foreground navigation start; the dispatch loop checks it afterwards before dismissing the
	 * loader.
	 */
	public boolean i_configurationInProgress;

	/**
	 * UNKNOWN after onCreate and after every releaseResources, so isConnected is false until the
	 * monitor or the resume poll reports a state.
	 */
	public ConnectivityMonitor.ConnectionState i_connectivityState;

	/**
	 * Both containers come from the base layout inflated by ensureContentContainer; every
	 * setContentView override adds into the content container.
	 */
	public FrameLayout ui_i_contentContainer;
	public FrameLayout ui_i_overlayContainer;

	/**
	 * Non-null only while the Play services error dialog is showing; its dismiss listener clears
	 * it.
	 */
	public Dialog ui_i_playServicesDialog = null;
	/**
	 * Non-null while an error dialog is showing, which keeps showErrorDialog from stacking a
	 * second one; DialogDismissListener clears it.
	 */
	public Dialog ui_i_errorDialog;
	/**
	 * Non-null while the loading dialog is showing; showLoadingDialog creates one only when this
	 * is null, and resetNavigationState or a cancel clears it.
	 */
	public DialogBuilder.LoadingDialog ui_i_loadingDialog;

	/**
	 * Consulted first by onBackPressed; when set and canHandleBack returns true, it takes the
	 * press in place of every other rule.
	 */
	public BackPressListener ui_i_backPressListener = null;

	/**
	 * Unmodifiable map from validateErrorMessages, built once in onCreate.
	 */
	public Map<String, String> fi_i_errorMessages;
	/**
	 * The four views are looked up lazily by the ensure methods and cached once found.
	 */
	public View ui_rootContentView;
	public View ui_secondaryView;
	public View ui_mainContainerView;
	public View ui_detailContainerView;
	/**
	 * Scale factors for the root content view: 1.0 on a fresh start, saved and restored with the
	 * state; a value below 1 shrinks that dimension, anything else makes it match the parent.
	 */
	public double ui_i_scaleWidth;
	public double ui_i_scaleHeight;
	/**
	 * When true and exactly one back-stack entry remains, back presses go through the two-step
	 * toast exit in UiHandler.
	 */
	public boolean rootExitEnabled;

	/**
	 * The three tags are built lazily from the class name, so each activity class gets its own and
	 * requests from another activity class never match.
	 */
	public String upd_i_backgroundNavigationTag;
	public String upd_i_foregroundNavigationTag;
	public String upd_i_refreshNavigationTag;

	public String upd_i_imageTaskKey;

	// Responses waiting to be dispatched to the subscribers.
	public List<PendingNavigation> nav_pendingNavigations;

	@Inject SirenFragmentManager sirenFragmentManager;

	/**
	 * Subscribed in onResume and unsubscribed in releaseResources, so it only reaches the activity
	 * between resume and pause or save.
	 */
	@Inject SirenTransitionHandler sectionDispatcher;

	@Inject BindingCollector bindingsCollector;

	@Inject SubscriptionManager subscriptionManager;

	@Inject AppBuildConfig buildConfig;

	@Inject protected EventBus eventBus;
	@Inject StartupListener startupHandler;
	@Inject ImageManager mImageLoader;
	@Inject NavigatorContract sirenNavigator;
	@Inject ISirenUseCasesExecutor sirenUseCasesExecutor;
	@Inject SpathExecutor spathExecuter;
	@Inject DialogBuilder dialogBuilder;

	@Inject ActivityConfigurationHandler configurationHandler;

	/**
	 * Started in onResume with a new ConnectivityListener and stopped in releaseResources;
	 * handleError reads its live state rather than the cached i_connectivityState.
	 */
	@Inject ConnectivityMonitor networkConnectivityListener;

	/**
	 * Written to the bundle in onSaveInstanceState and restored in onCreate; saveNavigationRequest
	 * adds entries to it.
	 */
	@Inject NavigationRequestRepository requestsRepository;

	@Inject
	SirenParser sirenParser;

	@Inject MutableValueStore fragmentsFactorySet;

	/**
	 * Created near the end of onCreate; getNavigationHelper returns null before that point.
	 */
	public LinkScheduler navigationHelper;

	/**
	 * Writes the extras under the same keys restoreFromIntent and onCreate read back; the class
	 * and rel keys are not read in this activity. rel must be non-null because its name() is
	 * stored.
	 */
	public static void putNavigationArguments( Bundle bundle, String spathExpression, String sirenClass,
			SirenLink link, SirenNode.NavigationType rel, ArrayList hrefs ) {
		bundle.putString("SPATH_EXPRESSION_KEY", spathExpression);
		bundle.putParcelable("SIREN_LINK_KEY", link);
		bundle.putString("SIREN_CLASS_KEY", sirenClass);
		bundle.putString("SIREN_REL_KEY", rel.name());
		bundle.putParcelableArrayList("SIREN_SEQ_HREFS", hrefs);
	}

	/**
	 * Built once per instance as "REFRESH_TAG_" followed by the canonical class name, then cached.
	 */
	public String getClassRefreshTag() {
		if(upd_i_refreshNavigationTag == null){
			upd_i_refreshNavigationTag = "REFRESH_TAG_" + getClass().getCanonicalName();
		}
		return upd_i_refreshNavigationTag;
	}

	/**
	 * Unlike getClassRefreshTag, this tag is the same for every activity class.
	 */
	public String getRefreshTag() {
		return "REFRESH_TAG";
	}

	/**
	 * The central Handler for important messages.
	 */

	public static class UiHandler extends Handler {

		/**
		 * Message codes 1 to 8. Most cases remove any queued copies of their own code first, so
		 * repeats posted before the first one runs collapse into a single run.
		 */
		private final static int MESSAGE_HANDLE_PENDING_NAVIGATION = 3;

		private final static int MESSAGE_SHOW_LOADING_DIALOG           = 4;

		private final static int MESSAGE_SHOW_UNAVAILABLE_TOAST        = 1;

		private final static int MESSAGE_TOAST_TIMEOUT                 = 2;
		private final static int MESSAGE_CONNECTIVITY_POLL             = 5;
		private final static int MESSAGE_POP_BACK_STACK                = 6;
		private static final int MESSAGE_REFRESH_SUBSCRIPTIONS         = 7;
		private static final int MESSAGE_SET_FRAGMENT_TITLE            = 8;
		/**
		 * Holds the activity strongly; releaseResources clears the queue so no message outlives a
		 * pause or save.
		 */
		public final BaseSirenActivity                            activity;

		/**
		 * True for SHORT_DELAY_MILLIS after the exit toast; a second press inside that window pops
		 * the back stack.
		 */
		public boolean                                            backPressArmed;

		public UiHandler( Looper looper, BaseSirenActivity activity ) {
			super( looper );
			this.activity      = activity;
			this.backPressArmed = false;
		}

		/**
		 * While the activity is paused, destroyed or finishing, every message is dropped rather
		 * than deferred; for example a loading-dialog message that fires after onPause is lost.
		 */
		@Override
		public void handleMessage( Message msg ) {

			if( !activity.isActive() ) {
				return;
			}

			switch( msg.what ) {
				// First press: show the toast, arm, and post a disarm message 2000 ms later. A
				// second press before then cancels the disarm and pops the fragment back stack.
				case MESSAGE_SHOW_UNAVAILABLE_TOAST:

					if (backPressArmed) {
						removeMessages(MESSAGE_TOAST_TIMEOUT);
						activity.sirenFragmentManager.popBackStack();
					} else {
						activity.showUnavailableToast();
						backPressArmed = true;
						sendMessageDelayed(obtainMessage(MESSAGE_TOAST_TIMEOUT), SHORT_DELAY_MILLIS);
					}

					break;

				// Sets the fragment manager's container id to the Integer that scheduleFragmentPop
				// put in obj; nothing is popped in this case.
				case MESSAGE_POP_BACK_STACK:
					removeMessages(MESSAGE_POP_BACK_STACK);
					int containerId = (Integer) msg.obj;
					activity.sirenFragmentManager.setContainerId(containerId);
					break;
					
				case MESSAGE_TOAST_TIMEOUT:
					removeMessages( MESSAGE_TOAST_TIMEOUT );
					this.backPressArmed = false;
					break;

				// Until the menu exists this re-posts itself every 100 ms. If the menu is created
				// 250 ms after the first post, the checks run at 0, 100, 200 and 300 ms, and
				// dispatch happens on the last one.
				case MESSAGE_HANDLE_PENDING_NAVIGATION:
					removeMessages( MESSAGE_HANDLE_PENDING_NAVIGATION );
					if( activity.nav_i_menuCreated ) {
						activity.processPendingNavigations();
					} else {
						// Wait for menu ready ...
						sendMessageDelayed(obtainMessage( MESSAGE_HANDLE_PENDING_NAVIGATION ), POLL_INTERVAL_MILLIS );
					}
					break;
				// arg1 and arg2 carry the two flags encoded by sendDelayedMessage: go back on
				// cancel, and cancellable.
				case MESSAGE_SHOW_LOADING_DIALOG:
					removeMessages( MESSAGE_SHOW_LOADING_DIALOG );
					boolean b1 = (msg.arg1 != 0);
					boolean b2 = (msg.arg2 != 0);
					activity.showLoadingDialog( b1, b2 );
					break;
				// The state in obj goes to forceNetworkReconfiguration, which acts only while the
				// cached state is not CONNECTED.
				case MESSAGE_CONNECTIVITY_POLL:
					removeMessages( MESSAGE_CONNECTIVITY_POLL );
					ConnectivityMonitor.ConnectionState state = (ConnectivityMonitor.ConnectionState) msg.obj;
					activity.forceNetworkReconfiguration( state );
					break;
				case MESSAGE_REFRESH_SUBSCRIPTIONS:
					removeMessages(MESSAGE_REFRESH_SUBSCRIPTIONS);
					activity.refreshSubscriptions();
					break;
				case MESSAGE_SET_FRAGMENT_TITLE:
					removeMessages(MESSAGE_SET_FRAGMENT_TITLE);
					String clazzRef = (String) msg.obj;
					activity.setFragmentTitle(clazzRef);
					break;
				default:
					Logger2.warn( "Unknown message %s", msg.what );
					break;
			}
		}

	}

	/**
	 * Shows at most one loader. b1 makes a cancel also run onBackPressed; b2 allows cancelling
	 * only when the fragment back stack is non-empty, so b2 true with zero entries still gives a
	 * dialog that cannot be cancelled. A cancel clears the field and cancels the foreground tag on
	 * the navigator.
	 */
	public void showLoadingDialog(boolean b1, boolean b2) {
		if (ui_i_loadingDialog == null) {
			final boolean backOnCancel = b1;
			DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ui_i_loadingDialog = null;
					getSirenNavigator().cancelTag(getForegroundNavigationTag());

					if (backOnCancel) {
						onBackPressed();
					}
				}
			};

			boolean cancellable = b2 && getBackStackCount( ) > 0;

			ui_i_loadingDialog = dialogBuilder.createProgressDialog( this,
					"",
					"Caricamento...",
					cancellable,
					listener );

			ui_i_loadingDialog.show();
		}
	}

	/**
	 * Reads the siren link, the spath expression and the hrefs to navigate sequentially from the given intent.
	 */
	private void restoreFromIntent( Intent intent ) {
		// The fragment manager is stopped before the new link, spath expression and hrefs replace
		// the current ones; each extra becomes null when the intent lacks it.
		sirenFragmentManager.onStop();

		nav_i_sirenLink = intent.getParcelableExtra( "SIREN_LINK_KEY" );

		nav_i_spathExpression = intent.getStringExtra("SPATH_EXPRESSION_KEY");
		nav_i_sequenceHrefs = intent.getParcelableArrayListExtra("SIREN_SEQ_HREFS");
	}

	public void setMainVisibility(int visibility) {
		ensureMainView();
		ui_mainContainerView.setVisibility(visibility);
	}

	/**
	 * False by default; a subclass with a detail pane must override this together with
	 * getDetailContainerId, otherwise setDetailVisibility and the detail branches of
	 * notifyFragments and setFragmentTitle are skipped.
	 */
	public boolean hasDetailContainer() {
		return false;
	}

	/**
	 * Default logs an error and returns 0, which findViewById and findFragmentById can never
	 * match.
	 */
	public int getDetailContainerId() {
		Logger2.error("getDetailContainerId must return a valid resource id. Please, override this method to return the id of your detail container.");
		return 0;
	}

	public void setDetailVisibility(int visibility) {
		if ( hasDetailContainer() ) {
			ensureDetailView();
			ui_detailContainerView.setVisibility(visibility);
		}
	}

	/**
	 * Applies the same visibility to both the secondary view and the root content view.
	 */
	public void setSecondaryVisibility(int visibility) {
		ensureSecondaryViews();

		ui_secondaryView.setVisibility(visibility);
		ui_rootContentView.setVisibility(visibility);
	}

	public View getRootContentView() {
		ensureSecondaryViews();
		return ui_rootContentView;
	}

	/**
	 * The lookup result is cached only when it is non-null; a missing view is looked up again on
	 * the next call.
	 */
	public final void ensureMainView() {
		if (ui_mainContainerView == null) {
			ui_mainContainerView = findViewById(getFragmentContainerId());
		}
	}

	public final void ensureDetailView() {
		if (ui_detailContainerView == null) {
			ui_detailContainerView = findViewById(getDetailContainerId());
		}
	}

	/**
	 * The root content view is sized once, when it is first found, using the orientation and
	 * scales at that moment; later setFragmentScale calls do not resize it.
	 */
	public final void ensureSecondaryViews() {
		if (ui_secondaryView == null) {
			ui_secondaryView = findViewById(getSecondaryViewId());
		}
		if (ui_rootContentView == null) {
			ui_rootContentView = findViewById(getContentViewId());
			applyLayoutSize(ui_rootContentView.getLayoutParams(), isLandscape(), ui_i_scaleHeight, ui_i_scaleWidth);
		}
	}

	public BindingHost getBindingForKey( String key ) {
		return bindingsCollector.bindingFor( key );
	}

	public boolean isRootExitEnabled() {
		return rootExitEnabled;
	}

	public void setRootExitEnabled( boolean rootExitEnabled ) {
		this.rootExitEnabled = rootExitEnabled;
	}

	public NavigatorContract getSirenNavigator() {
		return sirenNavigator;
	}

	/**
	 * Replaces the stored siren entity; a null entity is ignored.
	 */
	public void setSirenEntity(SirenEntity sirenEntity) {
		if ( sirenEntity != null ) {
			this.nav_i_sirenEntity = sirenEntity;
		}
	}

	public SirenEntity getSirenEntity() {
		return nav_i_sirenEntity;
	}

	public SirenLink getSirenLink() {
		return nav_i_sirenLink;
	}

	public SpathExecutor getSpathExecuter() {
		return spathExecuter;
	}

	public MutableValueStore getFragmentsFactorySet() {
		return fragmentsFactorySet;
	}

	public NavigationHandler getSirenCache() {
		return nav_i_sirenCache;
	}

	public NavigationRequestRepository getRequestsRepository() {
		return requestsRepository;
	}

	public ConnectivityMonitor.ConnectionState getConnectivityState() {
		return i_connectivityState;
	}

	/**
	 * Stores the scales used the next time the root content view is first sized; 1.0 or more means
	 * match parent.
	 */
	public void setFragmentScale(double scaleHeight, double scaleWidth) {
		this.ui_i_scaleHeight = scaleHeight;
		this.ui_i_scaleWidth = scaleWidth;
	}

	/**
	 * The positive button passes the activity's entity as it is at click time, not when the dialog
	 * was built, and only when a visitor was given.
	 */
	public void showConfirmDialog(String title, String message,
			String actionTitle, final SirenEntityVisitor visitor, String cancelTitle) {

		new AlertDialog.Builder(this).setTitle(title)
				.setMessage( message )
				.setNegativeButton(cancelTitle, (dialog, which) -> {
					dialog.dismiss();
				}).setPositiveButton(actionTitle, (dialog, which) -> {

					dialog.dismiss();

					if (visitor != null) {

						final SirenEntity selectedEntity = nav_i_sirenEntity;

						visitor.visitEntity(selectedEntity);

					}

				}).show();
	}

	/**
	 * Every entity and link matches this view.
	 */
	@Override
	public boolean matchesView( SirenEntity entity, SirenLinkLike link ) {
		return true;
	}

	public SubscriptionManager getSubscriptionManager() {
		return subscriptionManager;
	}

	/**
	 * Links are added from last to first, so [A, B, C] goes into the cache as C, B, A with
	 * BYPASS_CACHE and the given tag; then startBackgroundDownloads starts one request if none is
	 * in flight.
	 */
	public void cacheLinks( List<SirenLink> links, String tag ) {

		NavigationHandler cache = getSirenCache();

		for( int i = links.size() - 1; i >= 0; i-- ) {

			SirenLink link = links.get( i );

			cache.navigateToLink( link, SirenLinkLike.CachePolicy.BYPASS_CACHE, tag );
		}

		startBackgroundDownloads();
	}

	/**
	 * Runs from the handler after subscription changes; while configuration is pending it also
	 * restarts downloads so new subscribers receive data.
	 */
	public void refreshSubscriptions() {
		getSubscriptionManager().applyPendingSubscriptions();

		if(nav_i_configurationPending){
			startBackgroundDownloads();
		}
	}

	/**
	 * The subscription is registered at once, but applyPendingSubscriptions runs later on the main
	 * looper; several adds or removes queued before it runs lead to one refresh.
	 */
	public void addSubscription( String sirenNodeName, String subscriptionTag, EntityUpdateListener listener ) {
		subscriptionManager.subscribe(sirenNodeName, subscriptionTag, listener);
		ui_i_messageHandler.sendMessage(ui_i_messageHandler.obtainMessage(UiHandler.MESSAGE_REFRESH_SUBSCRIPTIONS));
	}

	public void removeSubscription( String sirenNodeName, String subscriptionTag, EntityUpdateListener listener ) {
		subscriptionManager.unsubscribe(sirenNodeName, subscriptionTag, listener);
		ui_i_messageHandler.sendMessage(ui_i_messageHandler.obtainMessage(UiHandler.MESSAGE_REFRESH_SUBSCRIPTIONS));
	}

	/**
	 * Returns true only when the Play services check reports success (0). A user-resolvable error
	 * shows the library's dialog and returns false; any other result is logged and returns false.
	 */
	public boolean checkPlayServices() {

		boolean selected = false;
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int result = apiAvailability.isGooglePlayServicesAvailable(this);

		if (result == 0) {
			return true;
		}

		else if (apiAvailability.isUserResolvableError(result)) {

			ui_i_playServicesDialog = apiAvailability.getErrorDialog(this, result,
					9000);
			ui_i_playServicesDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ui_i_playServicesDialog = null;
				}
			} );

			ui_i_playServicesDialog.show();
			selected = false;

		} else {
			Logger2.warn("This device is not supported.");
		}

		return selected;

	}

	public void onPostStart() {

	}

	public void onNavigationSettled() { }

	/**
	 * Default id of the container used by notifyFragments and isInDetailContainer as the content
	 * view.
	 */
	public int getContentViewId() {
		return ViewIds.tagList;
	}

	@Override
	public Object getSystemService( String name ) {
		return super.getSystemService( name );
	}

	/**
	 * The loading state is always reset, but the error dialog and listener notification happen
	 * only for requests that skip the cache.
	 */
	@Override
	public void showFailure( Exception exception, INavigationRequest request ) {
		resetNavigationState();
		if( request.isSkipCache() ) {
			handleError( exception, request.getNode() );
		}
	}

	/**
	 * Order: listeners get onError, the scheduler refreshes the link, the loader is reset, images
	 * resume, then a title and message are chosen. For example, a SocketTimeoutException while
	 * connected gives the timeout texts, a DataBindingException gives the offline texts even
	 * online, and a NavigationException gives the fatal texts regardless of connectivity.
	 */
	public void handleError(  Exception error, SirenLinkLike link ) {

		for( List<EntityUpdateListener> listenerList: subscriptionManager.getSubscriptions().values() ) {
			for( EntityUpdateListener listener: listenerList ) {
				listener.onError( link, error );
			}
		}

		getNavigationHelper().refresh(link);
		
		resetNavigationState();

		getImageLoader().resume( getImageTaskKey() );

		Logger2.error( error, "Handling exception: %s", error.getClass() );

		// Uses the monitor's live state, not i_connectivityState, which may still be UNKNOWN after
		// a resume.
		boolean isOnline = ( networkConnectivityListener.getState() == ConnectivityMonitor.ConnectionState.CONNECTED );

		BackPressClickListener clickListener = null;

		String title;
		String message;

		if( !( error instanceof NavigationException ) && !( error instanceof IllegalStateException ) ) {

			if ( !( error instanceof DataBindingException ) && isOnline ) {

				if( error instanceof FatalErrorException ) {

					// The fatal title comes from the map, but the message is the exception's own
					// message, and OK gets a BackPressClickListener.
					title = fi_i_errorMessages.get( ErrorMessageKeys.KEY_FATAL_ERROR_TITLE );
					clickListener = new BackPressClickListener(this);
					message = error.getMessage( );

				} else if (error instanceof SocketTimeoutException){

					title   = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_TIMEOUT_ERROR_TITLE );
					message = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_TIMEOUT_ERROR_MESSAGE );

				} else {

					title = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_NETWORK_ERROR_TITLE );
					message = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_NETWORK_ERROR_MESSAGE );

				}

			} else {

				title   = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_OFFLINE_ERROR_TITLE );
				message = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_OFFLINE_ERROR_MESSAGE );

			}

		} else {

			title = fi_i_errorMessages.get( ErrorMessageKeys.KEY_FATAL_ERROR_TITLE );
			message = fi_i_errorMessages.get( ErrorMessageKeys.KEY_FATAL_ERROR_MESSAGE );

		}
		
		// A link the cache can handle, while configuration is pending with an empty back stack,
		// gets a BackPressClickListener. Otherwise, when connected, the cache's queued requests
		// are dropped and the in-flight flag cleared, so the next startBackgroundDownloads starts
		// from scratch.
		if( link != null && clickListener == null && isReadyForNavigation() && getSirenCache().canHandle( link ) ) {

			clickListener = new BackPressClickListener(this);

		} else if( isConnected() ) {

			getSirenCache().clearPendingNavigation();
			nav_i_navigationPending = false;
		}

		// A SirenLink with a next-state class always gets a fresh BackPressClickListener,
		// overriding whatever was chosen above.
		showErrorDialog(title, message,
				link instanceof SirenLink && ((SirenLink) link).getNextStateClass() != null
						? new BackPressClickListener(this) : clickListener);
	}

	/**
	 * Shows only while active and only when no error dialog is up; a second error during that time
	 * is dropped, not queued.
	 */
	public void showErrorDialog( String title, String msg, DialogInterface.OnClickListener clickListener ) {

		if( isActive() && ui_i_errorDialog == null ) {
			String     ok = getResources().getString( android.R.string.ok   );
			ui_i_errorDialog = dialogBuilder.createAlertDialog( this, title, msg, ok, clickListener );
			ui_i_errorDialog.setOnDismissListener( new DialogDismissListener());
			ui_i_errorDialog.show();
		}
	}

	public SirenFragmentManager getSirenFragmentManager( ) {
		return sirenFragmentManager;
	}

	public void removeBindings(String screenName) {
		bindingsCollector.unbind(screenName);
	}

	/**
	 * Overridable; the map must hold every key in ErrorMessageKeys.KEYS or onCreate throws. The
	 * generic network title reuses the general error title string.
	 */
	public Map<String, String> buildErrorMessages() {

		Map<String, String> errorMessages = new ArrayMap<>();

		String alertTitle = getResources().getString( Strings.errorTitle );
		String loggedUserWarningMsg = getString( Strings.fatalErrorMessage );

		String offlineTitle = getString( Strings.offlineErrorTitle );
		String offlineMsg = getString( Strings.offlineErrorMessage );

		String offlineLoggedUserWarningMsg = getString( Strings.offlineAlertMessage );
		String offlineLoggedUserWarningTitle = getString( Strings.offlineAlertTitle );

		String beaconsNetworkErrorMessage = getString( Strings.networkErrorMessage );
		String beaconsNetworkErrorTitle = alertTitle;

		String genericTimeoutErrorTitle = getString( Strings.timeoutErrorTitle );
		String genericTimeoutMessage = getString( Strings.timeoutErrorMessage );

		errorMessages.put( ErrorMessageKeys.KEY_FATAL_ERROR_TITLE, alertTitle );
		errorMessages.put( ErrorMessageKeys.KEY_FATAL_ERROR_MESSAGE, loggedUserWarningMsg );
		errorMessages.put( ErrorMessageKeys.KEY_GENERIC_OFFLINE_ERROR_TITLE, offlineTitle );
		errorMessages.put( ErrorMessageKeys.KEY_GENERIC_OFFLINE_ERROR_MESSAGE, offlineMsg );
		errorMessages.put( ErrorMessageKeys.KEY_OFFLINE_ALERT               , offlineLoggedUserWarningTitle );
		errorMessages.put( ErrorMessageKeys.KEY_OFFLINE_ALERT_MESSAGE       , offlineLoggedUserWarningMsg   );
		errorMessages.put( ErrorMessageKeys.KEY_GENERIC_NETWORK_ERROR_TITLE, beaconsNetworkErrorTitle );
		errorMessages.put( ErrorMessageKeys.KEY_GENERIC_NETWORK_ERROR_MESSAGE, beaconsNetworkErrorMessage );
		errorMessages.put( ErrorMessageKeys.KEY_GENERIC_TIMEOUT_ERROR_TITLE, genericTimeoutErrorTitle );
		errorMessages.put( ErrorMessageKeys.KEY_GENERIC_TIMEOUT_ERROR_MESSAGE, genericTimeoutMessage );

		return errorMessages;
	}

	public String getSelectedTabItem() {
		return nav_i_selectedTabItem;
	}



	/**
	 * Both view overrides build the base layout first, so subclass content always sits inside the
	 * content container, with the overlay container beside it.
	 */
	@Override
	public void setContentView( View view ) {
		ensureContentContainer();
		ui_i_contentContainer.addView(view);
	}

	@Override
	public void setContentView( View view, ViewGroup.LayoutParams layoutParams ) {
		ensureContentContainer();
		ui_i_contentContainer.addView(view, layoutParams);
	}

	public void setSelectedTabItem( String selectedTabItem ) {
		this.nav_i_selectedTabItem = selectedTabItem;
	}

	public abstract int getFragmentContainerId();

	/**
	 * @return the id of the secondary view.
	 */
	public abstract int getSecondaryViewId();

	public abstract void onConnectionChanged( boolean connected );

	public boolean isLandscape() {
		Configuration configuration = getResources().getConfiguration();
		return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Reloads the fragment on top, e.g. once the detail pane is shown in its place. */
	public void refreshTopFragment() {
		CommonBaseFragment2 top = getTopFragment();
		if (top != null) {
			top.onReload();
		}
	}

	/**
	 * Takes the last fragment known to the siren fragment manager; a fragment that is not a
	 * CommonBaseFragment2 makes the cast throw ClassCastException.
	 */
	public CommonBaseFragment2 getTopFragment() {
		CommonBaseFragment2 fragment = null;
		if ( !sirenFragmentManager.getFragments().isEmpty() ) {
			int startIndex = sirenFragmentManager.getFragments().size();
			fragment = (CommonBaseFragment2) sirenFragmentManager.getFragments().get(startIndex - 1);
		}
		return fragment;
	}

	/**
	 * The entry just below the top, or null when fewer than two fragments exist.
	 */
	public CommonBaseFragment2 getPreviousFragment() {
		CommonBaseFragment2 fragment = null;
		if ( sirenFragmentManager.getFragments().size() >= 2) {
			int startIndex = sirenFragmentManager.getFragments().size();
			fragment = (CommonBaseFragment2) sirenFragmentManager.getFragments().get(startIndex - 2);
		}
		return fragment;
	}
	
	/**
	 * If the content view holds a CommonBaseFragment2, only it gets the event; otherwise the main
	 * container, and the detail container when present, are notified. The scheduler resumes only
	 * once no responses are queued.
	 */
	public void notifyFragments(String eventName){
		FragmentManager fragMgr = getSupportFragmentManager();
		
		Fragment fragment = fragMgr.findFragmentById(getContentViewId());
		if(fragment instanceof CommonBaseFragment2) {
			((CommonBaseFragment2)fragment).notifyEvent( eventName );
		}
		else{	
			fragment = fragMgr.findFragmentById(getFragmentContainerId());
			if(fragment instanceof CommonBaseFragment2) {			
				((CommonBaseFragment2)fragment).notifyEvent( eventName );
			}
			if(hasDetailContainer()){
				fragment = fragMgr.findFragmentById(getDetailContainerId());
				if(fragment instanceof CommonBaseFragment2) {			
					((CommonBaseFragment2)fragment).notifyEvent( eventName );
				}
			}
		}
		
		if(nav_pendingNavigations.isEmpty()){
			getNavigationHelper().resume();
		}
	}

	/**
	 * Passes the string to openLink on the main fragment and, when present, the detail fragment,
	 * then resumes the scheduler if nothing is queued.
	 */
	public void setFragmentTitle(String clazzRef) {
		FragmentManager fragMgr = getSupportFragmentManager();

		Fragment fragment = fragMgr.findFragmentById(getFragmentContainerId());
		if (fragment instanceof CommonBaseFragment2) {
			((CommonBaseFragment2) fragment).openLink( clazzRef );
		}

		if ( hasDetailContainer() ) {
			fragment = fragMgr.findFragmentById(getDetailContainerId());
			if (fragment instanceof CommonBaseFragment2) {
				((CommonBaseFragment2) fragment).openLink( clazzRef );
			}
		}

		if (nav_pendingNavigations.isEmpty()) {
			getNavigationHelper().resume();
		}

	}

	/**
	 * Both schedule methods post to the handler, so the work runs later on the main looper and is
	 * dropped if the activity is inactive by then.
	 */
	public void scheduleTitleUpdate(final String clazzRef) {
		ui_i_messageHandler.sendMessage(ui_i_messageHandler.obtainMessage(UiHandler.MESSAGE_SET_FRAGMENT_TITLE, clazzRef));
	}
	public void scheduleFragmentPop(int containerId) {
		ui_i_messageHandler.sendMessage( ui_i_messageHandler.obtainMessage( UiHandler.MESSAGE_POP_BACK_STACK, Integer.valueOf( containerId ) ) );
	}

	/**
	 * Any visible CommonBaseFragment2 is put into its loading state.
	 */
	public void onFragmentVisible(int containerId, Fragment fragment) {

		if (fragment instanceof CommonBaseFragment2) {
			((CommonBaseFragment2) fragment).showLoading();
		}
	}

	/**
	 * onPortraitOrientation runs only outside landscape; onOrientationApplied runs in both
	 * orientations.
	 */
	public void applyOrientationToFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
		if (fragment instanceof CommonBaseFragment2) {
			CommonBaseFragment2 baseFragment = (CommonBaseFragment2) fragment;
			if (!isLandscape()) {
				baseFragment.onPortraitOrientation();
			}
			baseFragment.onOrientationApplied();
		}
	}

	public ImageManager getImageLoader( ) {
		return mImageLoader;
	}

	/**
	 * Reaches the platform back handling directly, skipping the listener, toast and navigator
	 * rules in onBackPressed.
	 */
	public void superOnBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reports this class's own flag, which becomes true only after super.onDestroy returns.
	 */
	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * Compares with the cached state, so it stays false after releaseResources until a new report
	 * arrives.
	 */
	public boolean isConnected() {
		return i_connectivityState == ConnectivityMonitor.ConnectionState.CONNECTED;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {

		super.onCreate(savedInstanceState);

		Logger2.debug("Creating activity %s", getClass().getSimpleName());

		destroyed = false;

		// The handler must exist before sendDelayedMessage posts to it.
		ui_i_messageHandler = new UiHandler( Looper.getMainLooper(), this );

		// Schedules a loader 500 ms after creation that goes back on cancel and cannot be
		// cancelled; an earlier resetNavigationState or releaseResources removes it before it
		// shows.
		sendDelayedMessage( true, false );

		boolean recreated = ( savedInstanceState != null );

		if( recreated ) {

			nav_i_sirenLink = savedInstanceState.getParcelable("SIREN_LINK_KEY");
			nav_i_sequenceHrefs = savedInstanceState.getParcelableArrayList("SIREN_SEQ_HREFS");
			nav_i_spathExpression = savedInstanceState.getString("SPATH_EXPRESSION_KEY");

			requestsRepository.restore(savedInstanceState);
			// A bundle without the scale keys falls back to 1.0, i.e. match parent.
			setFragmentScale(savedInstanceState.getDouble("FRAGMENT_HSCALE_BUNDLE_KEY", 1.0),
					savedInstanceState.getDouble("FRAGMENT_WSCALE_BUNDLE_KEY", 1.0)
			);

			// getLong returns 0 when ACTIVITY_ID is missing.
			nav_i_activityId = savedInstanceState.getLong("ACTIVITY_ID");

			sirenFragmentManager.restoreState(savedInstanceState);

			// The tab-bar entity saved by onSaveInstanceState is parsed back from the string's
			// bytes in the platform default charset; a LoadException aborts creation as a
			// RuntimeException.
			String tabBarXML = savedInstanceState.getString("FRAGMENT_SIREN_TAB_BAR_BUNDLE_KEY");

			if (!StringUtils.isBlank(tabBarXML)) {

				ByteArrayInputStream in = new ByteArrayInputStream(tabBarXML.getBytes());

				try {

					nav_i_sirenEntity = sirenParser.parse(in);

					nav_i_selectedTabItem = savedInstanceState.getString("FRAGMENT_TAB_BAR_CURRENT_SELECTED_ITEM");

				} catch (LoadException e) {
					throw new RuntimeException(e);
				}
			}

		} else {

			restoreFromIntent( getIntent( ) );

			setFragmentScale(1.0, 1.0);
			// A fresh activity gets a new id and full-size scales.
			nav_i_activityId = System.nanoTime();

			// createInitialLink replaces the link that restoreFromIntent just read from the
			// intent.
			nav_i_sirenLink = createInitialLink( );

		}

		// Both paths start with configuration pending, so the first dispatched queue always counts
		// as the initial configuration.
		nav_i_configurationPending = true;

		// The request stack is never restored from the bundle; each creation starts with an empty
		// one.
		nav_i_sirenCache = new NavigationRequestStack( );

		// Nothing is queued when the fragment back stack already has entries, as after recreation
		// with restored fragments; requests are only queued here, and started later by
		// startBackgroundDownloads.
		populateNavigationLinks();

		if( recreated ) {

			bindingsCollector.restoreState(savedInstanceState);
		}
		checkBuildConfig();

		// Must run after nav_i_sirenLink is set, because the popup check reads it.
		applyWindowLayout( );

		nav_pendingNavigations = new ArrayList<>( );

		i_connectivityState = ConnectivityMonitor.ConnectionState.UNKNOWN;
		nav_i_menuCreated = false;
		i_startupComplete = false;
		rootExitEnabled = false;
		// Throws IllegalStateException when buildErrorMessages omits a required key, so a subclass
		// override fails at creation rather than at the first error.
		fi_i_errorMessages = validateErrorMessages( );

		navigationHelper = new LinkScheduler(this);

		// Applies pan mode only above API 27 (O_MR1).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Opens the gate that the pending-navigation poll in UiHandler waits for.
		nav_i_menuCreated = true;
		return super.onCreateOptionsMenu(menu);
	}

	public abstract SirenLink createInitialLink();

	/**
	 * DimensionUtils is registered only for an invalid build config; releaseResources releases it
	 * on every pause.
	 */
	public void checkBuildConfig() {

		if( !buildConfig.isValid()) {
			DimensionUtils.register( this );
		}
	}

	/**
	 * The window is sized as a popup only in landscape when the current link is a popup action;
	 * otherwise both scales are 1.0, so both dimensions match the parent.
	 */
	public final void applyWindowLayout() {
		applyLayoutSize(getWindow().getAttributes(),
				isLandscape() && SirenNavigationUtils.isPopupAction(null, nav_i_sirenLink), 1.0, 1.0);
	}

	/**
	 * Landscape uses fixed fractions: a 2400x1080 display gives width 1080 and height 972.
	 * Otherwise each dimension goes through scaleDimension.
	 */
	public void applyLayoutSize( ViewGroup.LayoutParams params, boolean landscape, double heightScale, double widthScale ) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		if (landscape) {
			// Fixed size in landscape: 45% of the width, 90% of the height
			int width = (int) (displayMetrics.widthPixels * 0.45);
			int height = (int) (displayMetrics.heightPixels * 0.9);
			params.width = width;
			params.height = height;
		} else {
			params.height = scaleDimension(displayMetrics.heightPixels, heightScale);
			params.width = scaleDimension(displayMetrics.widthPixels, widthScale);
		}
	}

	/**
	 * Returns the scaled size, or -1 (match parent) when the scale is not below 1.
	 */
	public final int scaleDimension( int size, double scale ) {
		// The cast truncates: 1000 pixels at scale 0.755 gives 755, and 999 at 0.5 gives 499.
		if (scale < 1.0) {
			return (int) (size * scale);
		}
		return -1;
	}

	/**
	 * Clears the cache, adds the sequence hrefs in order, then the main link, all with the default
	 * cache mode and the foreground tag. Returns false without touching the cache when the back
	 * stack is non-empty.
	 */
	public boolean populateNavigationLinks() {
		if (getBackStackCount() > 0) {
			return false;
		}
		Logger2.debug("Populating links to navigate");
		NavigationHandler cache = getSirenCache();
		cache.clearPendingNavigation();
		ArrayList<SirenLink> sequenceHrefs = this.nav_i_sequenceHrefs;
		if (sequenceHrefs != null) {
			for (SirenLink link : sequenceHrefs) {
				cache.navigateToLink(link, getDefaultCacheMode(), getForegroundNavigationTag());
			}
		}
		cache.navigateToLink(nav_i_sirenLink, getDefaultCacheMode(), getForegroundNavigationTag());
		return true;
	}

	/**
	 * Hook: returning true makes onNewIntent add the intent's link to the current cache instead of
	 * resetting navigation.
	 */
	public boolean interceptNewIntent( Intent intent ) {
		return false;
	}

	@Override
	public void onNewIntent( Intent intent ) {

		super.onNewIntent(intent);
		
		nav_i_configurationPending = true;
		
		// Intercepted intents only push their link with CONDITIONAL_UPDATE_CACHE; nothing is
		// cleared and no download is started here.
		if( interceptNewIntent( intent ) ) {

			SirenLink link = intent.getParcelableExtra( "SIREN_LINK_KEY" );

			getSirenCache().navigateToLink( link, SirenLinkLike.CachePolicy.CONDITIONAL_UPDATE_CACHE, getForegroundNavigationTag( ) );

		} else {

			restoreFromIntent( intent );

			// Clearing the flag lets the next startBackgroundDownloads start the new links, even
			// if a response for the old request is still due.
			nav_i_navigationPending = false;

			getNavigationHelper().clearAll();

			sirenFragmentManager.onResume();
			
			populateNavigationLinks();

			ensureContentContainer( );
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with the subscribe in onResume, so navigator results reach the activity only
		// between resume and stop.
		getSirenNavigator().unsubscribe();
	}

	/**
	 * True only while configuration is pending and the fragment back stack is empty; handleError
	 * uses it to decide whether to offer a retry listener.
	 */
	public boolean isReadyForNavigation() {
		return nav_i_configurationPending && ( getBackStackCount( ) <= 0 );
	}

	public boolean isConfigurationPending() {
		return nav_i_configurationPending;
	}

	@Override
	public void onBackPressed() {

		BackPressListener backPressListener = this.ui_i_backPressListener;

		// Priority: a listener that accepts the back press, then the two-step exit when exactly
		// one back-stack entry remains, then the navigator's step back (modal, detail or screen) only while active.
		if (backPressListener != null && backPressListener.canHandleBack()) {
			this.ui_i_backPressListener.handleBack();
		} else if (isRootExitEnabled() && getSupportFragmentManager().getBackStackEntryCount() == 1) {
			ui_i_messageHandler.sendMessage(ui_i_messageHandler.obtainMessage(UiHandler.MESSAGE_SHOW_UNAVAILABLE_TOAST));
		} else if (isActive()) {
			// With no listener and no two-step exit, an inactive activity ignores the press; the
			// platform back handling is reached only through superOnBackPressed.
			sirenFragmentManager.onPause();
		}
	}

	/**
	 * @return true if the activity is neither paused, destroyed nor finishing.
	 */

	public boolean isActive() {
		return !paused && !isDestroyed() && !isFinishing();
	}

	/**
	 * Ignored while the cached state is CONNECTED. After a resume the cached state is UNKNOWN, so
	 * the NOT_CONNECTED poll from onResume is handled as a real change unless the monitor reported
	 * CONNECTED first.
	 */
	public void forceNetworkReconfiguration( ConnectivityMonitor.ConnectionState connectivityState ) {
		ConnectivityMonitor.ConnectionState currentState = i_connectivityState;
		if( currentState != ConnectivityMonitor.ConnectionState.CONNECTED ) {
			Logger2.debug( "forceNetworkReconfiguration: %s", currentState );
			onConnectivityChanged( connectivityState );
		}
	}

	@Override
	public void onResume() {
        super.onResume();
        // Subscriptions, the monitor and the scheduler restart here because releaseResources
        // stopped them on pause.
        getSirenNavigator().subscribe(this);
        sectionDispatcher.subscribe( this );
		networkConnectivityListener.start( this, new ConnectivityListener() );
        getNavigationHelper().resumeAll();
        sirenFragmentManager.hideLoader();
		paused = false;
		// Forces a connectivity check shortly after resuming.
		sendConnectivityMessage(ConnectivityMonitor.ConnectionState.NOT_CONNECTED, TimeUnit.MILLISECONDS.toMillis(500L));
	}

	/**
	 * Posts a connectivity poll carrying the given state after delayMillis.
	 */
	public final void sendConnectivityMessage(ConnectivityMonitor.ConnectionState state, long delayMillis ) {
		ui_i_messageHandler.sendMessageDelayed( ui_i_messageHandler.obtainMessage(UiHandler.MESSAGE_CONNECTIVITY_POLL, state), delayMillis );
	}

	@Override
	public void onSaveInstanceState( Bundle bundle ) {

		// Writes the same keys onCreate restores; ACTIVITY_ID is unboxed, which relies on onCreate
		// having set the id on both paths.
		bundle.putParcelable("SIREN_LINK_KEY", nav_i_sirenLink);
		bundle.putParcelableArrayList("SIREN_SEQ_HREFS", nav_i_sequenceHrefs);
		bundle.putString("SPATH_EXPRESSION_KEY", nav_i_spathExpression);

		bundle.putDouble("FRAGMENT_HSCALE_BUNDLE_KEY", ui_i_scaleHeight);

		bundle.putDouble("FRAGMENT_WSCALE_BUNDLE_KEY", ui_i_scaleWidth);

		bundle.putLong("ACTIVITY_ID", nav_i_activityId);

		// Only a non-null entity is saved; a SirenWriteException aborts the save as a
		// RuntimeException.
		if ( nav_i_sirenEntity != null ) {
			try {
				bundle.putString( "FRAGMENT_SIREN_TAB_BAR_BUNDLE_KEY",
						sirenParser.write( nav_i_sirenEntity ) );
				bundle.putString( "FRAGMENT_TAB_BAR_CURRENT_SELECTED_ITEM", nav_i_selectedTabItem );
			} catch ( SirenWriteException e ) {
				throw new RuntimeException( e );
			}
		}

		sirenFragmentManager.saveState(bundle);
		getRequestsRepository().save(bundle);
		bindingsCollector.saveState(bundle);

		super.onSaveInstanceState( bundle );

		// Saving state also marks the activity paused and releases resources, so handler messages
		// and background work stop even before onPause.
		paused = true;

		releaseResources();
	}

	/**
	 * Inflates the given layout into the content container.
	 * 
	 * @param contentView
	 *            the layout resource id
	 */

	@Override
	public void setContentView( int contentView ) {
		ensureContentContainer();
		getLayoutInflater().inflate(contentView, ui_i_contentContainer);
	}

	/**
	 * Forwards a cancelled tag to every subscribed listener in every node list.
	 */
	@Override
	public void onTagCancelled( String tag ) {

		for( List<EntityUpdateListener> listeners: subscriptionManager.getSubscriptions().values() ) {
			for( EntityUpdateListener listener: listeners ) {
				listener.onTagCancelled(tag);
			}
		}
	}

	@Override
	public void onPause() {

		// Set before super.onPause, so handler messages run after this point are ignored.
		paused = true;
		super.onPause();
		releaseResources();
		// Pending subscription changes are applied even though the handler messages that would
		// apply them were just removed.
		subscriptionManager.applyPendingSubscriptions();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		destroyed = true;
		getImageLoader().cancelTag( getImageTaskKey() );
	}

	public final void startBackgroundDownloads() {

		Logger2.debug("Starting download of background configurations");

		NavigationHandler cache = getSirenCache();

		boolean stackEmpty        = cache.isRequestStackEmpty();
		boolean navigationPending = nav_i_navigationPending;

		// There are three cases. With nothing in flight and a request left in the cache's stack,
		// the newest request is taken from the cache and started. With nothing in flight and the
		// stack empty, the queued responses are handed to the handler instead. While a request is
		// in flight, nothing happens.
		if ( !navigationPending && !stackEmpty ) {

			nav_i_navigationPending = true;
			nav_i_pendingNavigationRequest = cache.getNavigationRequest();

			startNavigation( nav_i_sirenLink, nav_i_pendingNavigationRequest );

		} else if( !navigationPending && cache.isRequestStackEmpty() ) {
			scheduleConfigurationCheck();
		}
	}

	/**
	 * Overridable hook: logs the request's href and hands the request to the navigator.
	 */
	public void startNavigation( SirenLinkLike sourceLink, INavigationRequest pendingNavigationRequest ) {

		Logger2.debug( "Start navigation for: %s", pendingNavigationRequest.getNode().getHref() );

		getSirenNavigator().navigate( pendingNavigationRequest );

	}

	public final void cancelImageTask( ) {
		getImageLoader().pause( getImageTaskKey() ); 
	}

	/**
	 * Removes every handler message, including the menu poll and the loader, cancels the
	 * scheduler, pauses images, stops the monitor, and resets connectivity to UNKNOWN so the next
	 * report counts as a change.
	 */
	public final void releaseResources() {
		DimensionUtils.release(this);
		getNavigationHelper().cancelAll();
		ui_i_messageHandler.removeCallbacksAndMessages(null);
		sectionDispatcher.unsubscribe( this );
		cancelImageTask();
		resetNavigationState();

		networkConnectivityListener.stop( this );

		i_connectivityState = ConnectivityMonitor.ConnectionState.UNKNOWN;

	}

	/**
	 * Removing the queued loader message covers the 500 ms window before the dialog appears; the
	 * shown dialog is dismissed as well.
	 */
	public void resetNavigationState() {
		i_configurationInProgress = false;
		
		ui_i_messageHandler.removeMessages( UiHandler.MESSAGE_SHOW_LOADING_DIALOG );

		if( ui_i_loadingDialog != null ) {
			ui_i_loadingDialog.dismiss();
		}
		ui_i_loadingDialog = null;
	}

	public void registerSubscriber( EntityUpdateListener subscriber, Class responseType ) {
		eventBus.register( subscriber, responseType );
	}

	public void unregisterSubscriber( EntityUpdateListener subscriber, Class responseType ) {
		eventBus.unregister( subscriber, responseType );
	}

	/**
	 * Forwards each monitor report to onConnectivityChanged; a new one is created on every resume.
	 */
	private class ConnectivityListener implements ConnectivityMonitor.StateListener {

		public ConnectivityListener() {
		}

		@Override
		public void onStateChanged( ConnectivityMonitor.ConnectionState connectionState ) {
			onConnectivityChanged( connectionState );
		}

	}

	public void showUnavailableToast() {
		Toast.makeText(this, Strings.backPressExitMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public SirenLink getCurrentLink() {
		return nav_i_sirenLink;
	}

	/**
	 * A fragment counts as visible when its view's parent is VISIBLE; a fragment with no view or
	 * no parent is not visible, and any non-fragment listener always is.
	 */
	public boolean isVisibleListener( EntityUpdateListener subscriber ) {

		if ( subscriber instanceof Fragment) {
			Fragment fragment = (Fragment)subscriber;
			View view = fragment.getView();

			if ( view != null ) {
				ViewGroup parent = (ViewGroup) view.getParent();

				if ( parent != null ) {

					return !(parent.getVisibility() != View.VISIBLE);

				}

			}

			return false;
		}

		return true;

	}

	/**
	 * The top fragment gets the entity first, then pending subscriptions are applied, the startup
	 * listener and scheduler see the response, and the entity is queued for dispatch.
	 */
	@Override
	public void showResult(final UseCaseResponse useCaseResponse) {

		CommonBaseFragment2 fragment2 = getTopFragment();

		if (fragment2 instanceof CommonBaseFragment) {
			((CommonBaseFragment)fragment2).onEntityReceived(useCaseResponse.getRequest().getNode(), (SirenEntity) useCaseResponse.getBody());
		}

		subscriptionManager.applyPendingSubscriptions();

		// Read under its own extra key, separate from the sequence hrefs that restoreFromIntent
		// reads.
		ArrayList<SirenLink> hrefsToNavigateSequentially =
				getIntent().getParcelableArrayListExtra("hrefsToNavigateSequentially");

		startupHandler.handle((SirenEntity) useCaseResponse.getBody(),hrefsToNavigateSequentially);

		getNavigationHelper().onLinkResolved(useCaseResponse);

		enqueueNavigation( useCaseResponse.getRequest(), (SirenEntity) useCaseResponse.getBody() );

		NavigationHandler cache = getSirenCache();

		// After the response is queued, the cache gets one chance to act on the request that was
		// just answered, while its stack holds requests. A stack left empty afterwards means the
		// queue is dispatched below rather than another request being started.
		if( !cache.isRequestStackEmpty() ) {

			INavigationRequest pendingRequest = nav_i_pendingNavigationRequest;

			if( pendingRequest != null ) {
				cache.handleAction( pendingRequest.getNode() );
			}

			if( cache.isRequestStackEmpty() ) {
				nav_i_navigationPending = false;
			}
		}

		// When requests remain, the next one starts immediately, so a chain of links is fetched
		// back to back.
		if( !cache.isRequestStackEmpty() ) {

			nav_i_navigationPending = true;
			nav_i_pendingNavigationRequest = cache.getNavigationRequest();

			startNavigation( nav_i_sirenLink, nav_i_pendingNavigationRequest );

		} else {

			// With the stack empty, the flag and the in-flight request are cleared, the queue
			// dispatch is scheduled, and paused work resumes.
			nav_i_pendingNavigationRequest = null;
			nav_i_navigationPending = false;

			scheduleConfigurationCheck();
			getNavigationHelper().resume();
			getImageLoader().resume( getImageTaskKey() );
		}

	}

	/**
	 * A response replaces an earlier queued one for the same href when their first class types
	 * match, both compared ignoring case: a queued /a of class x is removed when /A of class X
	 * arrives, and the new one goes to the end. Only the first match is removed, and queued
	 * entries with no class type are never replaced.
	 */
	public final void enqueueNavigation( INavigationRequest request, SirenEntity entity ) {

		// Remove old not completed request
		if ( request.getNode() != null) {
			String node = request.getNode().getHref();
			for (PendingNavigation pendingNavigation : nav_pendingNavigations) {
				String currentNode = ((INavigationRequest) pendingNavigation.request).getNode().getHref();
				SirenEntity pendingEntity = (SirenEntity) pendingNavigation.entity;
				if (!pendingEntity.getClassType().isEmpty()) {

					String type = pendingEntity.getClassType().get(0);

					if (node.equalsIgnoreCase(currentNode) && entity.getClassType().get(0).equalsIgnoreCase(type)) {
						// Removing inside the for-each is followed at once by break, which keeps
						// the iterator from being advanced after the change.
						nav_pendingNavigations.remove(pendingNavigation);
						break;
					}
				}
			}
		}

		PendingNavigation pendingNavigation = PendingNavigation.of(request, entity);

		nav_pendingNavigations.add(pendingNavigation);

	}

	/**
	 * Runs only when responses are queued and no request is left in the cache. Each entry is
	 * removed before it is dispatched, so an exception from dispatch loses that entry but keeps
	 * the rest; the exception is logged and the pending flag stays set.
	 */
	public void processPendingNavigations() {

		try {

			if (!nav_pendingNavigations.isEmpty() && getSirenCache().isRequestStackEmpty()) {

				i_configurationInProgress = true;

				boolean skipCache = false;

				for (Iterator<PendingNavigation> iterator = nav_pendingNavigations.iterator(); iterator.hasNext(); ) {

					PendingNavigation navigation = iterator.next();
					iterator.remove();

					if (!skipCache) {
						// Once any dispatched request skips the cache, the loader is left up after
						// the loop.
						skipCache = ((INavigationRequest) navigation.request).isSkipCache();
					}

					subscriptionManager.dispatchRequest( (INavigationRequest) navigation.request, (SirenEntity) navigation.entity );

				}

				// The loader is dismissed only if no request skipped the cache, nothing reset the
				// progress flag during dispatch, and the queue stayed empty.
				if ((!skipCache) && i_configurationInProgress && nav_pendingNavigations.isEmpty()) {
					resetNavigationState();
				}

				// notifyFragments finds the queue empty here and resumes the scheduler.
				notifyFragments("CONFIGURATION_APPLIED");
				nav_i_configurationPending = false;

			}

		} catch (Exception e) {
			Logger2.e(e,"Exception");
		}


	}

	/**
	 * True only for a fragment whose view's direct parent has the content view's id.
	 */
	public boolean isInDetailContainer(EntityUpdateListener subscriber) {

		if ( subscriber instanceof Fragment) {

			Fragment fragment = (Fragment)subscriber;
			View view = fragment.getView();

			if ( view != null ) {

				ViewGroup viewParent = (ViewGroup) view.getParent( );

				return viewParent != null && viewParent.getId( ) == getContentViewId( );

			}
		}

		return false;

	}

	public int getBackStackCount( ) {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	/**
	 * Tags compare ignoring case here, while showLoading and showRefresh compare them exactly.
	 */
	public boolean isForegroundRequest( INavigationRequest request ) {
		return getForegroundNavigationTag( ).equalsIgnoreCase( request.getTag( ) );
	}

	/**
	 * Encodes the two flags as 1 or 0 in arg1 and arg2; the loader appears 500 ms later unless
	 * reset first.
	 */
	public void sendDelayedMessage( boolean b1, boolean b2 ) {

		Message message = ui_i_messageHandler.obtainMessage( UiHandler.MESSAGE_SHOW_LOADING_DIALOG );
		message.arg1 = (b1 ? 1 : 0);
		message.arg2 = (b2 ? 1 : 0);
		ui_i_messageHandler.sendMessageDelayed( message, MESSAGE_DELAY_MILLIS );
	}

	/**
	 * For a request with the foreground tag this shows the offline title and message and dismisses
	 * the loader; requests with other tags are ignored.
	 */
	@Override
	public void showLoading(INavigationRequest request) {

		if( request.getTag().equals( getForegroundNavigationTag( ) ) ) {

			String msgTitle = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_OFFLINE_ERROR_TITLE );
			String msg      = fi_i_errorMessages.get( ErrorMessageKeys.KEY_GENERIC_OFFLINE_ERROR_MESSAGE );

			showErrorDialog(msgTitle, msg, null);
			
			resetNavigationState();
		}

	}

	@Override
	public void showRefresh(UseCaseResponse response) {

		subscriptionManager.applyPendingSubscriptions();

		INavigationRequest request = response.getRequest();

		boolean foregroundRequest = getForegroundNavigationTag( ).equals( request.getTag( ) );

		Object body = response.getBody();

		SirenEntity entity = (SirenEntity) body;

		// A close-modal response pops the modal fragment only for foreground requests.
		if ( foregroundRequest && SirenNavigationUtils.isCloseModal(request.getNode(), entity) ) {
			getSirenFragmentManager().popModalFragment();
		}

		INavigationRequest nextRequest;

		// A skip-cache request is copied with skip-cache turned off, so the stored or queued copy
		// does not skip the cache again; the copy requires a SimpleNavigationRequest.
		if( request.isSkipCache() ) {
			nextRequest =  SimpleNavigationRequest.Builder.create().copyFrom( ( SimpleNavigationRequest ) request ).setSkipCache( false ).build( );
		} else {
			nextRequest = request;
		}

		// While responses are queued the refresh joins the queue to keep its order; otherwise it
		// is saved and handed to the subscription manager at once.
		if ( !nav_pendingNavigations.isEmpty() ) {
			enqueueNavigation(nextRequest, entity);
		} else {

			String navigationNode = entity.getNodeName();

			saveNavigationRequest(nextRequest, navigationNode, entity);

			boolean backgroundResult = getBackgroundNavigationTag( ).equalsIgnoreCase( request.getTag( ) );

			subscriptionManager.handleResponse(navigationNode, backgroundResult, nextRequest.getNode(),entity);

			resetNavigationState( );
		}
	}

	/**
	 * The request is stored under the label, and again with its node replaced by the entity's self
	 * link when one exists; the copy requires a SimpleNavigationRequest.
	 */
	public void saveNavigationRequest( INavigationRequest request, String navLabel, SirenEntity entity ) {

		NavigationRequestRepository repository = getRequestsRepository();

		repository.add(request, navLabel);

		SirenLink self = entity.getSelfLink();

		if (self != null) {
			repository.add(SimpleNavigationRequest.Builder.create().copyFrom((SimpleNavigationRequest) request ).setNode(self).build(), navLabel);
		}

	}

	/**
	 * Built once from the class name plus "_IMG_TASK"; pause, resume and cancel of image work all
	 * use this key.
	 */
	public String getImageTaskKey( ) {
		if( upd_i_imageTaskKey == null ){
			upd_i_imageTaskKey = getClass().getName() + "_IMG_TASK";
		}
		return upd_i_imageTaskKey;
	}

	/**
	 * Used for every link queued by populateNavigationLinks; override to change how those links
	 * use the cache.
	 */
	public SirenLinkLike.CachePolicy getDefaultCacheMode() {
		return SirenLinkLike.CachePolicy.OFFLINE_CACHE;
	}

	public String getForegroundNavigationTag() {
		if( upd_i_foregroundNavigationTag == null ){
			upd_i_foregroundNavigationTag = "FOREGROUND_NAVIGATION_TAG_" + getClass().getCanonicalName();
		}
		return upd_i_foregroundNavigationTag;
	}

	public String getBackgroundNavigationTag() {

		if( upd_i_backgroundNavigationTag == null){
			upd_i_backgroundNavigationTag = "BACKGROUND_NAVIGATION_TAG_" + getClass().getCanonicalName();
		}
		return upd_i_backgroundNavigationTag;
	}

	/**
	 * Every listener is told of the failure before the request's tag decides what happens next.
	 */
	@Override
	public void showError(Exception exception, INavigationRequest request) {

		for( List<EntityUpdateListener> listenerList: subscriptionManager.getSubscriptions().values() ) {

			for( EntityUpdateListener listener: listenerList ) {

				listener.onRequestFailed(request, exception);

			}

		}

		String tag = request.getTag();

		// Despite its name, this flag is true when the tag matches neither of this class's tags.
		// Such requests go to the cache's handleAction and restart downloads; foreground and
		// background requests go to error display.
		boolean backgroundRequest = !(tag.equalsIgnoreCase(getBackgroundNavigationTag())
			|| tag.equalsIgnoreCase(getForegroundNavigationTag())) ;

		SirenLinkLike node = request.getNode();

		if ( !backgroundRequest ) {

			// No error mode means the default dialog; any mode other than the two listed shows
			// nothing.
			if (request.getErrorMode() != null) {

				switch (request.getErrorMode()) {

					case SHOW_DEFAULT_ERROR:
						handleError(exception, node);
						break;

					case SHOW_LOCAL_ERROR:
						showLocalError(node);
						break;

					default:
						break;

				}
			} else {
				handleError(exception, node);
			}
		} else {

			NavigationHandler cache = getSirenCache();

			if ( cache.canHandle( node ) ) {
				cache.handleAction( node );
			}

			// Clearing the flag first lets startBackgroundDownloads start the next stacked request
			// or dispatch the queue.
			if (nav_i_navigationPending) {
				nav_i_navigationPending = false;
				startBackgroundDownloads();
			}
		}
	}

	/**
	 * Builds an error link and entity from LocalAsset.error for the failed href and passes them
	 * through showResult as a foreground USE_CACHE response, so they follow the same queue and
	 * cache path as real data.
	 */
	public final void showLocalError(SirenLinkLike node) {

		LocalAsset asset = LocalAsset.error;

		SirenLink sirenLink = SirenLink.LinkFactory.create(asset, node.getHref());

		SimpleNavigationRequest request = SimpleNavigationRequest.Builder.create()
			.setNode(sirenLink)
			.setCacheStrategy(SirenLinkLike.CachePolicy.USE_CACHE)
			.setTag(getForegroundNavigationTag())
			.build();

		SirenEntity entity = SirenEntity.SelfEntityFactory.create(asset);

		NavigationResponse response = new NavigationResponse(request,entity);

		showResult(response);

	}

	public LinkScheduler getNavigationHelper() {
		return navigationHelper;
	}


	/**
	 * Dismisses only a dialog that is showing on a top fragment not being removed; otherwise
	 * nothing happens.
	 */
	public void dismissTopFragmentDialog( ) {

		CommonBaseFragment2 topFragment = getTopFragment( );

		if ( topFragment != null ) {
			if ( topFragment.getDialog( ) != null ) {
				if ( topFragment.getDialog( ).isShowing( ) ) {
					if ( !topFragment.isRemoving( ) ) {
						topFragment.getDialog( ).dismiss( );
					}
				}
			}
		}

	}

	/**
	 * Same checks as dismissTopFragmentDialog, returning whether it would dismiss.
	 */
	public boolean isTopFragmentDialogShowing( ) {

		CommonBaseFragment2 topFragment = getTopFragment( );

		if ( topFragment != null ) {
			if ( topFragment.getDialog( ) != null ) {
				if ( topFragment.getDialog( ).isShowing( ) ) {
					if ( !topFragment.isRemoving( ) ) return true;
				}
			}
		}

		return false;
	}

	/**
	 * While configuration is pending, every report records the need for a reconnect and starts the
	 * background downloads again. The new state is still stored, but the activity reactions below
	 * are skipped. releaseResources resets the
	 * state to UNKNOWN, so the first report after a resume always counts as a change.
	 */
	public void onConnectivityChanged(ConnectivityMonitor.ConnectionState state) {

		boolean configurationPending = nav_i_configurationPending;

		if ( configurationPending ) {

			reconnectPending(state);
			startBackgroundDownloads();

		}

		// Only a real change continues; a repeated state does nothing beyond the
		// pending-configuration step above.
		if ( i_connectivityState != state ) {

			ConnectivityMonitor.ConnectionState oldState = i_connectivityState;
			i_connectivityState 	  = state;

			if ( !configurationPending ) {

				Logger2.debug( "Notify connectivity change to activity. Connectivity from: %s, to %s", oldState, state );

				switch( state ) {

					// On reconnect, paused images and the scheduler resume, downloads restart, and
					// subscribers are reconfigured if a reconnect was recorded during
					// configuration.
					case CONNECTED:
						getImageLoader().resume     ( getImageTaskKey()   );
						getNavigationHelper().resumeAll();

						startBackgroundDownloads();

						if (nav_i_reconnectPending ) {
							nav_i_reconnectPending = false;
							reconfigureSubscribers();
						}

						onConnectionChanged(true);
						break;

					case NOT_CONNECTED:
						onConnectionChanged(false);
						break;

					default:
						break;

				}

				// Background navigation is stopped unless the connection is back
				if ( state != ConnectivityMonitor.ConnectionState.CONNECTED ) {
					nav_i_navigationPending = false;
					cancelImageTask();

					// Only background-tagged work is cancelled; foreground requests keep running.
					sirenNavigator.cancelTag(getBackgroundNavigationTag());

					getNavigationHelper().cancelAll();
				}
			}

			// Off by default. The entries are copied first, so a subscriber that changes
			// subscriptions inside its callback does not disturb the loop.
			if ( isSubscriptionSyncEnabled()) {

				List<Map.Entry<?, List<EntityUpdateListener>>> subscriptionsCopy = new ArrayList<>(subscriptionManager.getSubscriptions().entrySet()); 

				for( Map.Entry<?, List<EntityUpdateListener>> entries : subscriptionsCopy ) {
					for( EntityUpdateListener subscriber: entries.getValue() ) {
						subscriber.onConnectivityChanged( state );
					}
				}

			}


		}

	}

	/**
	 * CONNECTED clears the flag; every other state, including UNKNOWN, sets it.
	 */
	private void reconnectPending(ConnectivityMonitor.ConnectionState state) {
		nav_i_reconnectPending = (state != ConnectivityMonitor.ConnectionState.CONNECTED);
	}

	public boolean isSubscriptionSyncEnabled() {
		return false;
	}

	@Override
	public void onNavigationStart(INavigationRequest request) {

		// The loader is scheduled for enabled requests that are foreground or arrive during
		// configuration: skip-cache makes a cancel go back, and cacheable makes the loader
		// cancellable.
		if ((isForegroundRequest(request) || nav_i_configurationPending) && request.isEnabled()) {
			sendDelayedMessage(request.isSkipCache(), request.isCacheable());
		}

		// Foreground starts also suspend the scheduler, pause images and tell every listener which
		// node and tag started.
		if ( isForegroundRequest(request) ) {

			i_configurationInProgress = false;

			getNavigationHelper().suspend();

			cancelImageTask();

			for( List<EntityUpdateListener> listeners: subscriptionManager.getSubscriptions().values() ) {
				for( EntityUpdateListener listener: listeners ) {
					listener.onNavigationStarted(request.getNode(), request.getTag());
				}
			}
		}
	}

	public final void ensureContentContainer() {

		if (ui_i_contentContainer == null) {

			// Calls the platform setContentView directly, because the overrides in this class call
			// back into this method.
			super.setContentView( Layouts.baseSirenActivity );

			ui_i_contentContainer = ( FrameLayout ) findViewById(ViewIds.contentContainer);
			ui_i_overlayContainer = ( FrameLayout ) findViewById(ViewIds.overlayContainer);
		}

	}

	/**
	 * Clearing the field on dismiss lets showErrorDialog show the next error.
	 */
	public class DialogDismissListener implements DialogInterface.OnDismissListener {

		public DialogDismissListener() {
		}

		@Override
		public void onDismiss( DialogInterface dialog ) {
			ui_i_errorDialog = null;
		}

	}

	/**
	 * Only visible CommonBaseFragment2 listeners that do not skip initial configuration are
	 * configured again.
	 */
	public final void reconfigureSubscribers() {

		for( List<EntityUpdateListener> listeners: subscriptionManager.getSubscriptions().values() ) {
			for( EntityUpdateListener listener: listeners ) {
				if (isVisibleListener(listener)) {
					if ( listener instanceof CommonBaseFragment2 && !listener.skipInitialConfiguration()) {
						CommonBaseFragment2 fragment = (CommonBaseFragment2) listener;
						// The fragment's siren id and href are passed back so the subscription
						// manager can configure it again.
						subscriptionManager.configureSubscriber(fragment.getSirenId(), fragment.getHref(), listener);
					}
				}
			}
		}
	}

	/**
	 * Dispatch is deferred to the handler so it waits for the options menu and runs on the main
	 * looper.
	 */
	public void scheduleConfigurationCheck() {
		ui_i_messageHandler.sendMessage( ui_i_messageHandler.obtainMessage( UiHandler.MESSAGE_HANDLE_PENDING_NAVIGATION ) );
	}

	public final Map<String, String> validateErrorMessages() {
		Map<String, String> messages = buildErrorMessages();
		String[] keys = ErrorMessageKeys.getKeys();

		// Checks only the keys in KEYS and throws on the first one missing; extra keys are
		// allowed.
		for (String key : keys) {
			if (!messages.containsKey(key)) {
				throw new IllegalStateException("The errorMessages map must contain all the keys in the "
						+ ErrorMessageKeys.class.getSimpleName()
						+ " class");
			}
		}

		// The returned map is read-only, so later puts throw UnsupportedOperationException.
		return Collections.unmodifiableMap(messages);
	}

	/**
	 * Set through setBackPressListener; canHandleBack is asked on every back press, and handleBack
	 * runs only when it returns true.
	 */
	public interface BackPressListener {

		boolean canHandleBack();

		void handleBack();

	}


	public BackPressListener getBackPressListener() {
		return ui_i_backPressListener;
	}

	public void setBackPressListener( BackPressListener backPressListener) {
		this.ui_i_backPressListener = backPressListener;
	}

    public void terminateModal() {
		// Runs setFragmentTitle at once with a fixed value, so fragments receive
		// "modalCustomTermination" through openLink, unlike the deferred scheduleTitleUpdate.
		setFragmentTitle( "modalCustomTermination" );
    }

}

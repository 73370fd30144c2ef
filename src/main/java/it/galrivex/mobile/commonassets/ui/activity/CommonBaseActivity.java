/*
 * Runs a Siren-driven screen flow inside one activity. It downloads entities through the injected
 * Navigator, then either hands each result to subscribed listeners or opens a fragment in the
 * main, detail or dialog container. Background results are queued in pendingRequests and processed
 * in order once NavigationResumeRunnable sees the options menu created, while foreground results
 * go straight to subscribers. The fragmentAreas list records the container of each pushed back
 * stack entry, so back navigation, container visibility and marker-based pops stay in line with
 * the FragmentManager. The restoring flag, set in onCreate and onNewIntent and cleared after that
 * flush, makes subscription refreshes wait in the background queue instead of being fetched at
 * once.
 */
package it.galrivex.mobile.commonassets.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.Strings;
import it.galrivex.mobile.commonassets.Siren;
import it.galrivex.mobile.commonassets.ViewIds;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.binding.error.OfflineException;
import it.galrivex.mobile.commonassets.binding.core.FragmentFactorySet;
import it.galrivex.mobile.commonassets.databinding.binding.DataBindingException;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.location.LocationListenerManager;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.navigation.Navigator;
import it.galrivex.mobile.commonassets.navigation.SectionNavigator;
import it.galrivex.mobile.commonassets.navigation.section.SectionDispatcherContract;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener;
import it.galrivex.mobile.commonassets.net.business.HeadersManager;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.refresh.RefreshPolicy;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.ui.fragment.SirenBaseFragment;
import it.galrivex.mobile.commonassets.updatable.MessageException;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.ErrorDialogClickListener;
import it.galrivex.mobile.commonassets.util.EventBus;
import it.galrivex.mobile.commonassets.util.IRequestsRepository;
import it.galrivex.mobile.commonassets.util.NavigationLinksQueue;
import it.galrivex.mobile.commonassets.util.NavigationQueue;
import it.galrivex.mobile.commonassets.util.RequestsRepository;
import it.galrivex.mobile.commonassets.util.StringUtils;

import imageloader.ImageLoader;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Subclasses supply the ComponentProvider and, for a master/detail layout, override
 * getDetailContainerId and isMasterDetailEnabled; the annotated fields are injected only after
 * super.onCreate.
 */
public abstract class CommonBaseActivity extends AppCompatActivity implements Navigator.NavigableView {
	/**
	 * A second back press within this window (2000 ms) leaves the screen.
	 */
	public static final long DOUBLE_BACK_DELAY = TimeUnit.SECONDS.toMillis(2L);
	/**
	 * Delay before the progress dialog of a foreground navigation appears; a result that arrives
	 * sooner closes the pending show through closeProgressDialog, so no dialog flashes.
	 */
	private static final long PROGRESS_DELAY = TimeUnit.MILLISECONDS.toMillis(500L);
	/**
	 * Interval at which NavigationResumeRunnable checks again for the options menu.
	 */
	private static final long POLL_DELAY = TimeUnit.MILLISECONDS.toMillis(100L);
	/**
	 * Refresh delay scheduleRefresh uses when the entity's refresh property is missing or not a
	 * number: 60000 ms.
	 */
	private static final long DEFAULT_TIMEOUT = TimeUnit.MINUTES.toMillis(1L);
	private FrameLayout sectionContainer;
	private FrameLayout rootContainer;
	private View sectionView;
	private View detailView;
	private View dialogOverlayView;
	private View dialogContainerView;
	private Handler delayHandler;
	private Handler navigationHandler;
	private String backgroundNavigationTag;
	private String foregroundNavigationTag;
	private String refreshTag;
	private String imageTaskTag;
	/**
	 * Names of the back stack entries where the detail and the dialog stacks begin; popping
	 * inclusive to one drops that whole stack. Both are saved with the instance state.
	 */
	private String detailBackstackMarker;
	private String modalBackstackMarker;
	/**
	 * Blocking dialog handle and whether it is shown; the flag keeps showBlockingDialog from
	 * stacking a second one.
	 */
	private DialogBuilder.ProgressDialogHandle blockingDialog;
	private boolean blockingDialogShown;
	/**
	 * Set from System.nanoTime() on first creation and read back from the saved state afterwards,
	 * so it stays the same across recreation.
	 */
	private Long activityId;
	/**
	 * Height and width ratios of the dialog container, 1.0 meaning full size; saved and restored
	 * with the instance state.
	 */
	private double fragmentHScale;
	private double fragmentWScale;

	@Inject
	DialogBuilder dialogBuilder;
	@Inject
	LocationListenerManager locationListener;
	@Inject
	AppConfig buildConfig;
	@Inject
	@Siren.FragmentSet
	FragmentFactorySet<UiElement<? extends CommonBaseFragment>> fragmentsFactorySet;
	@Inject
	@Siren.UiElementsSet
	ComponentRegistry<DataBinding<?>> bindingRegistry;
	@Inject
	ImageLoader mImageLoader;
	@Inject
	NetworkConnectivityListener networkConnectivityListener;
	@Inject
	ISirenUseCasesExecutor sirenUseCasesExecutor;
	@Inject
	Navigator sirenNavigator;
	@Inject
	protected SpathExecutor spathExecuter;
	@Inject
	HeadersManager headersManager;
	@Inject
	SectionDispatcherContract sectionDispatcher;
	@Inject
	SectionNavigator transitionAnimator;
	@Inject
	EventBus eventBus;
	private ComponentProvider injector;
	private LinksManager sirenEventHandler;
	private NavigationQueue navigationQueue;
	private IRequestsRepository requestsRepository;
	/**
	 * Downloaded results waiting to be processed in arrival order; enqueueNavigation keeps at most
	 * one per href.
	 */
	private List<Pair<ISirenUseCasesExecutor.INavigationRequest<INavigableEntity>, ISirenEntity>> pendingRequests;
	/**
	 * Listeners keyed by Siren class alone or by class@href, as built by buildSubscriptionKey.
	 */
	private Map<String, List<NavigationListener>> entitySubscribers;
	/**
	 * Container id of each entry pushed on the fragment back stack, bottom first; the last element
	 * is the top area, and after pops the list is trimmed to getBackStackEntryCount.
	 */
	private ArrayList<Integer> fragmentAreas;
	/**
	 * Last known network state; onPause resets it to UNKNOWN so the first notification after
	 * resume counts as a change.
	 */
	private NetworkConnectivityListener.ConnectionState connectivityState;
	private DialogBuilder.ProgressDialogHandle progressDialog;
	/**
	 * At most one error dialog is open; DialogDismissListener clears this so the next error can
	 * show.
	 */
	private Dialog errorDialog;
	private Map<String, String> errorMessages;
	/**
	 * Gate for NavigationResumeRunnable: pending results are processed only after
	 * onCreateOptionsMenu has run.
	 */
	private boolean optionsMenuCreated;
	private boolean doubleBackPending;
	/**
	 * True while a request polled from the navigation queue is in flight; it keeps
	 * startBackgroundDownloads from starting a second one.
	 */
	private boolean downloadingBackground;
	private boolean backPressEnabled;
	/**
	 * True from onCreate or onNewIntent until flushPendingNavigation. While set, connectivity
	 * notifications start queued downloads and matched subscriptions are queued instead of
	 * fetched.
	 */
	private boolean restoring;
	/**
	 * Recorded during restoring when the state was not CONNECTED; the next switch to CONNECTED
	 * then re-requests subscriber data.
	 */
	private boolean connectivityPending;
	private boolean paused;
	private boolean modal;
	private BindingHolder bindingContext;
	protected BaseSirenActivity.BackPressListener backPressHandler;
	/**
	 * The queued request currently being downloaded in the background, removed from the queue
	 * again when its result arrives.
	 */
	private ISirenUseCasesExecutor.INavigationRequest<ISirenLink> pendingNavigationRequest;
	/**
	 * The SirenLink used to start the activity
	 */
	protected ISirenLink sirenLink;
	/**
	 * The next link to navigate to, as passed in the intent.
	 */
	protected ISirenLink nextSirenLink;
	/**
	 * The root SPath expression associated to this activity
	 */
	protected String spathExpression;

	private void ensureMainView() {
		// Looks the main container up once and caches the view.
		if (this.sectionView == null) {
			this.sectionView = this.findViewById(this.getMainContainerId());
		}

	}

	protected void initDependencies() {
		// Called from onCreate right after injection, since it uses the injected config; the
		// capability registration is undone in onPause.
		this.buildConfig.init();
		DeviceCapabilityUtils.register(this);
	}

	protected final ComponentProvider getInjector() {
		// Created lazily on first use and then reused; getSystemService hands the same instance
		// out for the injector service name.
		if (this.injector == null) {
			this.injector = this.createComponentProvider();
		}

		return this.injector;
	}

	protected abstract ComponentProvider createComponentProvider();

	/**
	 * Created in onCreate; null before then.
	 */
	public LinksManager getSirenEventHandler() {
		return this.sirenEventHandler;
	}

	/**
	 * Turns on the double-back exit when one back stack entry is left; onCreate resets it to
	 * false.
	 */
	public void setBackPressEnabled(boolean enabled) {
		this.backPressEnabled = enabled;
	}

	/**
	 * A screen that takes the back press while it is shown (a web view going back in its history).
	 */
	public void setBackPressListener(BaseSirenActivity.BackPressListener backPressListener) {
		this.backPressHandler = backPressListener;
	}

	/**
	 * Set before onCreate when the activity was opened as a modal: its window is sized as one.
	 */
	public void setModal(boolean modal) {
		this.modal = modal;
	}

	/**
	 * The root navigation menu of the drawer; no screen enables it.
	 */
	protected boolean isRootNavigationEnabled() {
		return false;
	}

	/**
	 * The screen's binding context: the entity it shows.
	 */
	public BindingHolder getBindingContext() {
		// Fetched from the service locator on first call and cached for later calls.
		if (this.bindingContext == null) {
			this.bindingContext = ComponentProvider.ServiceLocator.from(this).get(BindingHolder.class);
		}
		return this.bindingContext;
	}

	/**
	 * The data bindings of the UI elements by Siren class that this screen registers.
	 */
	public ComponentRegistry<DataBinding<?>> getBindingRegistry() {
		return this.bindingRegistry;
	}

	/** Whether the home screen is shown (resumed) in this activity. */
	private boolean homeActive;

	/**
	 * True while no fragment was pushed over the start screen.
	 */
	public boolean isAtRoot() {
		return this.fragmentAreas.isEmpty();
	}

	private void cancelImageTask() {
		// Image loads are grouped under getImageTaskTag, so cancel, resume and release act on this
		// activity's loads only.
		this.getImageLoader().cancel(this.getImageTaskTag());
	}

	public ImageLoader getImageLoader() {
		return this.mImageLoader;
	}

	public String getImageTaskTag() {
		// Built once from the class name, so each subclass gets its own tag; the refresh and
		// navigation tags below follow the same pattern.
		if (this.imageTaskTag == null) {
			this.imageTaskTag = this.getClass().getName() + "_IMG_TASK";
		}

		return this.imageTaskTag;
	}

	/**
	 * Tells the fragment in the main container that a detail is shown; in portrait it is also told
	 * it is covered, since the detail then hides the main container.
	 */
	protected void refreshFragment() {
		Fragment frag = this.getSupportFragmentManager().findFragmentById(this.getMainContainerId());
		if (frag instanceof CommonBaseFragment) {
			CommonBaseFragment cbFrag = (CommonBaseFragment) frag;
			if (!this.isLandscape()) {
				cbFrag.onCoveredByDetail();
			}

			cbFrag.onDetailShown();
		}

	}

	private int getTopSectionId() {
		// Returns the container of the top back stack entry, or 0 when nothing has been pushed.
		if (this.fragmentAreas.isEmpty()) {
			return 0;
		} else {
			int top = this.fragmentAreas.size() - 1;
			return this.fragmentAreas.get(top);
		}
	}

	private void refreshTopFragment() {
		// Tells the fragment in the top area, or in the main container when no area is recorded,
		// that its area is current again.
		int containerId = this.getMainContainerId();
		if (!this.fragmentAreas.isEmpty()) {
			containerId = this.getTopSectionId();
		}

		this.setFragmentAreaChanged(containerId, this.getSupportFragmentManager().findFragmentById(containerId));
	}

	/**
	 * After connectivity returns, re-requests data for each visible CommonBaseFragment subscriber
	 * that does not update itself, through updateComponentSubscriptions.
	 */
	private void resubscribeEntities() {
		Iterator<Map.Entry<String, List<NavigationListener>>> i = this.entitySubscribers.entrySet().iterator();

		while (i.hasNext()) {
			for (NavigationListener listener : i.next().getValue()) {
				if (this.isListenerActive(listener) && listener instanceof CommonBaseFragment && !listener.isSelfUpdating()) {
					CommonBaseFragment sFragment = (CommonBaseFragment) listener;
					this.updateComponentSubscriptions(sFragment.getSirenClass(), sFragment.getSirenRel(), listener);
				}
			}
		}

	}

	public String getRefreshTag() {
		if (this.refreshTag == null) {
			this.refreshTag = "REFRESH_TAG_" + this.getClass().getCanonicalName();
		}

		return this.refreshTag;
	}

	public String getBackgroundNavigationTag() {
		// The background and foreground tags differ only by prefix; the navigation callbacks
		// compare a request's tag with them to decide how its result or error is treated.
		if (this.backgroundNavigationTag == null) {
			this.backgroundNavigationTag = "BACKGROUND_NAVIGATION_TAG_" + this.getClass().getCanonicalName();
		}

		return this.backgroundNavigationTag;
	}

	public String getForegroundNavigationTag() {
		if (this.foregroundNavigationTag == null) {
			this.foregroundNavigationTag = "FOREGROUND_NAVIGATION_TAG_" + this.getClass().getCanonicalName();
		}

		return this.foregroundNavigationTag;
	}

	protected void handleDoubleBackPress() {
		// The first press shows a toast and arms a 2 second window; a second press inside it runs
		// handleBack.
		if (this.doubleBackPending) {
			this.handleBack();
		} else {
			this.doubleBackPending = true;
			Toast.makeText(this, Strings.backPressExitMessage, Toast.LENGTH_SHORT).show();
			this.delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CommonBaseActivity.this.doubleBackPending = false;
				}
			}, DOUBLE_BACK_DELAY);
		}

	}

	/**
	 * Drops the detail marker and, in portrait, resets container visibility; the top fragment is
	 * refreshed only for the last removed area, so popStaleFragments notifies it once.
	 */
	private void clearDetailNavigation(boolean backstackEmpty) {
		this.detailBackstackMarker = null;
		if (!this.isLandscape()) {
			this.updateContainerVisibility();
		}

		if (backstackEmpty) {
			this.refreshTopFragment();
		}

	}

	/**
	 * Hides the dialog overlay and container; the clear notification goes out only for the last
	 * removed area.
	 */
	private void clearDialogNavigation(boolean backstackEmpty) {
		this.modalBackstackMarker = null;
		this.setSectionVisibility(8);
		if (backstackEmpty) {
			this.clearBackstack("CLEAR_DIALOG_NAVIGATION");
		}

	}

	/**
	 * Pops every entry (null name with the inclusive flag) and empties the area list. Unlike
	 * clearBackstackFrom(null), no explicit removal of the main and detail fragments follows; the
	 * clear notification is sent only when a detail was on top.
	 */
	public void clearAllBackstack() {
		boolean refresh = this.getTopSectionId() == this.getDetailContainerId();
		this.getSupportFragmentManager().popBackStackImmediate((String) null, 1);
		this.fragmentAreas.clear();
		this.refreshTopFragment();
		if (refresh) {
			this.clearBackstack("COMPLETE_BACKSTACK_CLEAR");
		}

	}

	/**
	 * Pops inclusive to the entry named class@rel, which returns to the fragment that entry was
	 * pushed over, then trims the areas to the new back stack size.
	 */
	public void clearBackstackTo(String sirenClass, String sirenRel) {
		boolean refresh = this.getTopSectionId() == this.getDetailContainerId();
		FragmentManager manager = this.getSupportFragmentManager();
		this.clearBackstackFrom(this.buildSubscriptionKey(sirenClass, sirenRel), manager);
		this.refreshTopFragment();
		if (refresh) {
			this.clearBackstack("PARTIAL_BACKSTACK_CLEAR");
		}

	}

	/**
	 * Records a back stack entry for the Siren class at the href, in the top area, with no screen
	 * of its own: clearBackstackTo(sirenClass, href) goes back to it.
	 */
	public void addBackStackEntry(String sirenClass, String href) {
		this.getSupportFragmentManager().beginTransaction().addToBackStack(this.buildSubscriptionKey(sirenClass, href)).commit();
		// The area recorded repeats the current top (0 when empty), so the area list keeps one
		// element per back stack entry.
		this.fragmentAreas.add(this.getTopSectionId());
	}

	/**
	 * Removes the run of detail areas at the top and, if there was one, pops inclusive to the
	 * detail marker, back to the screen shown before the detail stack began. Example: areas [main,
	 * detail, detail] end as [main].
	 */
	public void popDetailBackstack() {
		FragmentManager manager = this.getSupportFragmentManager();
		int backstackCount = this.fragmentAreas.size();

		while (!this.fragmentAreas.isEmpty()) {
			int top = this.fragmentAreas.size() - 1;
			if (this.fragmentAreas.get(top) != this.getDetailContainerId()) {
				break;
			}

			this.fragmentAreas.remove(top);
		}

		if (backstackCount > this.fragmentAreas.size()) {
			manager.popBackStackImmediate(this.detailBackstackMarker, 1);
		}

		this.detailBackstackMarker = null;
		if (!this.isLandscape()) {
			this.setDetailVisibility(8);
		}

		this.refreshTopFragment();
	}

	/**
	 * Works like popDetailBackstack for the run of dialog areas, then hides the overlay and tells
	 * the main and detail fragments the dialog navigation was cleared, even when no dialog area
	 * was on top.
	 */
	public void clearDialogStack() {
		int backstackCount = this.fragmentAreas.size();

		while (!this.fragmentAreas.isEmpty()) {
			int top = this.fragmentAreas.size() - 1;
			if (this.fragmentAreas.get(top) != this.getDialogContainerId()) {
				break;
			}

			this.fragmentAreas.remove(top);
		}

		if (backstackCount > this.fragmentAreas.size()) {
			this.getSupportFragmentManager().popBackStackImmediate(this.modalBackstackMarker, 1);
		}

		this.modalBackstackMarker = null;
		this.setSectionVisibility(8);
		this.clearBackstack("CLEAR_DIALOG_NAVIGATION");
	}

	protected int getMainContainerId() {
		return this.getDefaultSectionContainerId();
	}

	protected int getDefaultSectionContainerId() {
		return ViewIds.common_section_container;
	}

	private int getDialogContainerId() {
		return ViewIds.common_dialog_container;
	}

	private int getDialogOverlayId() {
		return ViewIds.common_dialog_overlay;
	}

	/**
	 * Returns 0 and logs an error unless overridden; a real id keeps the detail container distinct
	 * from the 0 that getTopSectionId returns for an empty stack.
	 */
	protected int getDetailContainerId() {
		Timber.e("getDetailContainerId must return a valid resource id. Please, override this method to return the id of your detail container.");
		return 0;
	}

	protected void scheduleNavigationResume() {
		// Posted on the main looper; onPause removes it together with the handler's other
		// callbacks.
		this.navigationHandler.post(new NavigationResumeRunnable());
	}

	/**
	 * Pops one dialog entry. When no dialog remains on top, clearDialogStack resets the marker and
	 * hides the overlay; when the top was not a dialog, only the overlay is hidden. The popped
	 * area reaches onFragmentAreaPopped on a later message.
	 */
	public void popDialogEntry() {
		if (!this.fragmentAreas.isEmpty()) {
			int top = this.fragmentAreas.size() - 1;
			int containerId = this.fragmentAreas.get(top);
			if (containerId == this.getDialogContainerId()) {
				this.getSupportFragmentManager().popBackStackImmediate();
				this.fragmentAreas.remove(top);
				if (!this.fragmentAreas.isEmpty()) {
					top = this.fragmentAreas.size() - 1;
					if (this.fragmentAreas.get(top) != this.getDialogContainerId()) {
						this.clearDialogStack();
						this.setSectionVisibility(8);
					}
				} else {
					this.clearDialogStack();
					this.setSectionVisibility(8);
				}
			} else {
				this.setSectionVisibility(8);
			}

			this.navigationHandler.post(new FragmentAreaRunnable(this, containerId));
		}

	}

	public boolean isInForeground() {
		// False from the start of onPause until the end of onResume.
		return !this.paused;
	}

	protected boolean isBackPressEnabled() {
		return this.backPressEnabled;
	}

	/**
	 * Visibility is a View constant, 0 for VISIBLE and 8 for GONE; the overlay and the dialog
	 * container always change together here.
	 */
	protected void setSectionVisibility(int visibility) {
		this.ensureDialogViews();
		this.dialogOverlayView.setVisibility(visibility);
		this.dialogContainerView.setVisibility(visibility);
	}

	public boolean isRestoringEmptyState() {
		// True while restoring with no request recorded yet; handleError then gives the error
		// dialog an ErrorDialogClickListener.
		return this.restoring && this.getRequestsRepository().isEmpty();
	}

	public void closeProgressDialog() {
		// Removes every callback on delayHandler, not only the delayed progress dialog, before
		// dismissing any dialog already shown.
		this.delayHandler.removeCallbacksAndMessages((Object) null);
		DialogBuilder.ProgressDialogHandle dialog = this.progressDialog;
		if (dialog != null) {
			dialog.dismiss();
		}

		this.progressDialog = null;
	}

	protected void setMainVisibility(int visibility) {
		this.ensureMainView();
		this.sectionView.setVisibility(visibility);
	}

	public boolean isLandscape() {
		// 2 is Configuration.ORIENTATION_LANDSCAPE.
		return this.getResources().getConfiguration().orientation == 2;
	}

	public boolean isTablet() {
		// A smallest width of at least 600 dp counts as a tablet.
		return this.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public boolean isDetailOnTop() {
		return this.getTopSectionId() == this.getDetailContainerId();
	}

	public boolean isDialogOnTop() {
		return this.getTopSectionId() == this.getDialogContainerId();
	}

	public boolean isMasterDetailEnabled() {
		return false;
	}

	@Override
	public Object getSystemService(String name) {
		// The name comparison ignores case; any other name goes to the platform.
		return "INJECTOR_SERVICE".equalsIgnoreCase(name) ? this.getInjector() : super.getSystemService(name);
	}

	@Override
	public ISirenLink getCurrentLink() {
		return this.sirenLink;
	}

	public ISirenLink getSirenLink() {
		return this.sirenLink;
	}

	protected boolean isSingleDetailLandscape() {
		// Landscape master/detail with exactly two entries whose bottom one is in the detail
		// container; handleBack finishes the activity in that case instead of popping.
		return this.isMasterDetailEnabled() && this.isLandscape() && this.fragmentAreas.size() == 2 && this.fragmentAreas.get(0) == this.getDetailContainerId();
	}

	protected boolean isDeepLinkIntent(Intent intent) {
		return false;
	}

	protected boolean shouldNotifyConnectivity() {
		return false;
	}

	/**
	 * Overrides must keep every key listed in ErrorMessageKeys, or onCreate throws from
	 * validateErrorMessages. The generic network title reuses the general error title.
	 */
	protected Map<String, String> buildErrorMessages() {
		Map<String, String> messages = new HashMap<>();
		String genericError = this.getResources().getString(Strings.errorTitle);
		messages.put("FATAL_ERROR_TITLE", genericError);
		messages.put("FATAL_ERROR_MESSAGE", this.getString(Strings.fatalErrorMessage));
		messages.put("GENERIC_OFFLINE_ERROR_TITLE", this.getString(Strings.offlineErrorTitle));
		messages.put("GENERIC_OFFLINE_ERROR_MESSAGE", this.getString(Strings.offlineErrorMessage));
		messages.put("OFFLINE_ALERT", this.getString(Strings.offlineAlertTitle));
		messages.put("OFFLINE_ALERT_MESSAGE", this.getString(Strings.offlineAlertMessage));
		messages.put("GENERIC_NETWORK_ERROR_TITLE", genericError);
		messages.put("GENERIC_NETWORK_ERROR_MESSAGE", this.getString(Strings.networkErrorMessage));
		messages.put("GENERIC_TIMEOUT_ERROR_TITLE", this.getString(Strings.timeoutErrorTitle));
		messages.put("GENERIC_TIMEOUT_ERROR_MESSAGE", this.getString(Strings.timeoutErrorMessage));
		return messages;
	}

	/**
	 * Fails fast with IllegalStateException on the first missing key; the map it returns is
	 * read-only.
	 */
	private Map<String, String> validateErrorMessages() {
		Map<String, String> errorMessagesMap = this.buildErrorMessages();

		for (String key : ErrorMessageKeys.getKeys()) {
			if (!errorMessagesMap.containsKey(key)) {
				throw new IllegalStateException("The errorMessages map must contain all the keys in the " + ErrorMessageKeys.class.getSimpleName() + " class");
			}
		}

		return Collections.unmodifiableMap(errorMessagesMap);
	}

	public NetworkConnectivityListener.ConnectionState getConnectivityState() {
		return this.connectivityState;
	}

	public void onDatabindingError(DataBindingException e) {
		Timber.e(e, "Activity databinding went wrong!!");
		// Shows the fatal error text, and the dialog button goes back.
		this.showErrorDialog(this.errorMessages.get("FATAL_ERROR_TITLE"), this.errorMessages.get("FATAL_ERROR_MESSAGE"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonBaseActivity.this.onBackPressed();
			}
		});
	}

	protected void startNavigation(INavigableEntity entity, ISirenUseCasesExecutor.INavigationRequest<? extends INavigableEntity> navRequest) {
		Timber.d("Start navigation for: %s", navRequest.getTarget().getHref());
		// The entity argument is not used; only the request is passed to the navigator.
		this.getSirenNavigator().navigate(navRequest);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Subclass layouts are inflated into the section container of the common main layout,
		// which is set up on the first call.
		this.ensureMainLayout();
		this.getLayoutInflater().inflate(layoutResID, this.sectionContainer);
	}

	@Override
	public void setContentView(View view) {
		this.ensureMainLayout();
		this.sectionContainer.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		this.ensureMainLayout();
		this.sectionContainer.addView(view, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Timber.d("Creating activity %s", this.getClass().getSimpleName());
		// A fresh start reads the link, next link and SPath expression from the intent. A
		// recreation reads them, plus the areas, markers, requests, scales and id, from the bundle
		// written by onSaveInstanceState.
		if (savedInstanceState == null) {
			this.loadIntentState(this.getIntent());
			this.requestsRepository = new RequestsRepository();
			this.setFragmentScale(1.0D, 1.0D);
			this.activityId = System.nanoTime();
		} else {
			this.sirenLink = (ISirenLink) savedInstanceState.getParcelable("SIREN_LINK_KEY");
			this.nextSirenLink = (ISirenLink) savedInstanceState.getParcelable("NEXT_SIREN_LINK_KEY");
			this.spathExpression = savedInstanceState.getString("SPATH_EXPRESSION_KEY");
			this.fragmentAreas = savedInstanceState.getIntegerArrayList("fragmentAreas");
			this.detailBackstackMarker = savedInstanceState.getString("DETAIL_BACKSTACK_START_MARKER");
			this.modalBackstackMarker = savedInstanceState.getString("MODAL_BACKSTACK_START_MARKER");
			this.requestsRepository = new RequestsRepository(savedInstanceState);
			this.setFragmentScale(savedInstanceState.getDouble("FRAGMENT_HSCALE_BUNDLE_KEY", 1.0D), savedInstanceState.getDouble("FRAGMENT_WSCALE_BUNDLE_KEY", 1.0D));
			this.activityId = savedInstanceState.getLong("ACTIVITY_ID");
		}

		// Navigation state is prepared before super.onCreate. With a restored non-empty
		// repository, populateNavigationLinks does not queue the start link again.
		this.restoring = true;
		this.navigationQueue = new NavigationLinksQueue();
		this.populateNavigationLinks();
		super.onCreate(savedInstanceState);
		// Injected fields are usable only after this line, and initDependencies uses them.
		ComponentProvider.ServiceLocator.from(this).inject(this);
		this.initDependencies();
		this.applyWindowLayout();
		this.pendingRequests = new ArrayList<>();
		this.entitySubscribers = new HashMap<>();
		this.connectivityState = NetworkConnectivityListener.ConnectionState.UNKNOWN;
		this.optionsMenuCreated = false;
		this.doubleBackPending = false;
		this.backPressEnabled = false;
		// Throws if the subclass's message map lacks a required key.
		this.errorMessages = this.validateErrorMessages();
		// Both handlers run on the main thread: navigationHandler carries resumes, area
		// notifications and the connectivity check, delayHandler the progress and double-back
		// delays; onPause clears both.
		this.navigationHandler = new Handler(Looper.getMainLooper());
		this.delayHandler = new Handler(Looper.getMainLooper());
		this.sirenEventHandler = new LinksManager(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private void applyWindowLayout() {
		// In landscape, a window opened as a modal, through setModal or because the start link is
		// modal, gets the modal size; otherwise both scales are 1, which gives match-parent.
		boolean modal = this.isLandscape() && (this.modal || SirenModelUtil.isModal((ISirenEntity) null, this.sirenLink));
		this.applyLayoutSize(this.getWindow().getAttributes(), modal, 1.0D, 1.0D);
	}

	protected void applyLayoutSize(ViewGroup.LayoutParams params, boolean modal, double hScale, double wScale) {
		// Modal size is 45% of the display width and 90% of its height, e.g. 2000x1200 px gives
		// 900x1080; otherwise each side goes through scaleSize.
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		if (modal) {
			int width = (int) (displayMetrics.widthPixels * 0.45D);
			int height = (int) (displayMetrics.heightPixels * 0.9D);
			params.width = width;
			params.height = height;
		} else {
			params.height = this.scaleSize(displayMetrics.heightPixels, hScale);
			params.width = this.scaleSize(displayMetrics.widthPixels, wScale);
		}

	}

	// A scale below 1 shrinks the size, otherwise the view matches its parent (-1).
	private int scaleSize(int maxSize, double scale) {
		// Example: 1920 px at 0.9 gives 1728; at 1.0 the result is -1.
		return scale < 1.0D ? (int) ((double) maxSize * scale) : -1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Sets the flag that NavigationResumeRunnable waits for.
		this.optionsMenuCreated = true;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the image loads held under this activity's tag.
		this.getImageLoader().release(this.getImageTaskTag());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A deep link keeps the current screens and queues its next link for a foreground download
		// with CONDITIONAL_UPDATE_CACHE. Any other intent resets the links, repository, areas and
		// whole back stack, then queues the new start link.
		this.restoring = true;
		if (this.isDeepLinkIntent(intent)) {
			ISirenLink nextSirenLink = (ISirenLink) intent.getParcelableExtra("NEXT_SIREN_LINK_KEY");
			this.getNavigationQueue().enqueue(nextSirenLink, INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, this.getForegroundNavigationTag());
		} else {
			this.loadIntentState(intent);
			this.downloadingBackground = false;
			this.getSirenEventHandler().reset();
			this.clearBackstackFrom((String) null, this.getSupportFragmentManager());
			this.populateNavigationLinks();
			this.ensureMainLayout();
		}

	}

	private void startBackgroundDownloads() {
		// Starts the next queued download only when none is in flight. With an empty queue and
		// nothing in flight it schedules the resume, so pending results still get processed; while
		// a download runs it does nothing.
		Timber.d("Starting download of background configurations", new Object[0]);
		NavigationQueue queue = this.getNavigationQueue();
		boolean empty = queue.isEmpty();
		if (!this.downloadingBackground && !empty) {
			this.downloadingBackground = true;
			this.pendingNavigationRequest = queue.poll();
			this.startNavigation(this.sirenLink, this.pendingNavigationRequest);
		} else if (!this.downloadingBackground && queue.isEmpty()) {
			this.scheduleNavigationResume();
		}

	}

	protected void flushPendingNavigation() {
		// Processes the queued results, then ends the restoring phase.
		this.processPendingRequests();
		this.restoring = false;
	}

	@Override
	protected void onPause() {
		// Set before the rest of the teardown, so isInForeground is already false for anything it
		// triggers.
		this.paused = true;
		super.onPause();
		DeviceCapabilityUtils.unregister(this);
		this.getSirenEventHandler().pause();
		// Clearing both handlers drops a scheduled resume, area notifications, the connectivity
		// check and delayed dialogs.
		this.navigationHandler.removeCallbacksAndMessages((Object) null);
		this.delayHandler.removeCallbacksAndMessages((Object) null);
		this.sectionDispatcher.detach(this);
		this.cancelImageTask();
		this.closeProgressDialog();
		this.dismissBlockingDialog();
		this.networkConnectivityListener.unsubscribe(this);
		this.connectivityState = NetworkConnectivityListener.ConnectionState.UNKNOWN;
		this.getSirenNavigator().unsubscribe();
	}

	public Map<String, String> getErrorMessages() {
		return this.errorMessages;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getSirenNavigator().subscribe(this);
		this.sectionDispatcher.attach(this);
		this.networkConnectivityListener.subscribe(this, new ConnectivityChangeListener());
		this.getSirenEventHandler().resume();
		this.updateContainerVisibility();
		this.paused = false;
		// Subscriptions come first. The check 500 ms later reports NOT_CONNECTED if no CONNECTED
		// state has arrived, which during restoring still starts the queued downloads.
		this.scheduleConnectivityCheck(NetworkConnectivityListener.ConnectionState.NOT_CONNECTED, TimeUnit.MILLISECONDS.toMillis(500L));
	}

	// Falls back to the given state if no connectivity notification arrived in the meantime.
	private void scheduleConnectivityCheck(final NetworkConnectivityListener.ConnectionState state, long delay) {
		this.navigationHandler.postDelayed(() -> {
			// Any state other than CONNECTED, including the UNKNOWN set by onPause, triggers the
			// fallback.
			if (connectivityState != NetworkConnectivityListener.ConnectionState.CONNECTED) {
				this.onConnectivityChanged(state);
			}

		}, delay);
	}

	public boolean isConnected() {
		return this.connectivityState == NetworkConnectivityListener.ConnectionState.CONNECTED;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The link keys match the intent extras that loadIntentState reads.
		outState.putParcelable("SIREN_LINK_KEY", this.sirenLink);
		outState.putParcelable("NEXT_SIREN_LINK_KEY", this.nextSirenLink);
		outState.putString("SPATH_EXPRESSION_KEY", this.spathExpression);
		outState.putString("DETAIL_BACKSTACK_START_MARKER", this.detailBackstackMarker);
		outState.putString("MODAL_BACKSTACK_START_MARKER", this.modalBackstackMarker);
		outState.putIntegerArrayList("fragmentAreas", this.fragmentAreas);
		outState.putDouble("FRAGMENT_HSCALE_BUNDLE_KEY", this.fragmentHScale);
		outState.putDouble("FRAGMENT_WSCALE_BUNDLE_KEY", this.fragmentWScale);
		outState.putLong("ACTIVITY_ID", this.activityId);
		// The repository writes its own state; RequestsRepository(Bundle) reads it back in
		// onCreate.
		this.getRequestsRepository().saveState(outState);
		super.onSaveInstanceState(outState);
	}

	protected String getCurrentFragmentTag() {
		// Each back stack entry is named with this tag at the time it is pushed, so an entry
		// carries the key (class@rel) of the fragment it covers, or "first" when there is none.
		int areaId = this.getTopSectionId();
		Fragment fragment = null;
		if (areaId > 0) {
			fragment = this.getSupportFragmentManager().findFragmentById(areaId);
		}

		String tag = "first";
		if (fragment instanceof CommonBaseFragment) {
			CommonBaseFragment cbFragment = (CommonBaseFragment) fragment;
			tag = this.buildSubscriptionKey(cbFragment.getSirenClass(), cbFragment.getSirenRel());
		}

		return tag;
	}

	public static void putNavigationExtras(Bundle bundle, String spathExpression, String sirenClass, ISirenLink nextLink, ISirenLink link, ISirenObject.DefaultTransitionType type) {
		// Writes the extras that loadIntentState reads, plus the Siren class and the transition
		// type name under SIREN_REL_KEY.
		bundle.putString("SPATH_EXPRESSION_KEY", spathExpression);
		bundle.putParcelable("SIREN_LINK_KEY", link);
		bundle.putParcelable("NEXT_SIREN_LINK_KEY", nextLink);
		bundle.putString("SIREN_CLASS_KEY", sirenClass);
		bundle.putString("SIREN_REL_KEY", type.name());
	}

	private void ensureMainLayout() {
		// Sets the common main layout once; later calls reuse the cached containers.
		if (this.sectionContainer == null) {
			super.setContentView(LayoutIds.activity_common_main);
			this.sectionContainer = (FrameLayout) this.findViewById(ViewIds.common_section_container);
			this.rootContainer = (FrameLayout) this.findViewById(ViewIds.common_root_container);
		}

	}

	private void ensureDetailView() {
		if (this.detailView == null) {
			this.detailView = this.findViewById(this.getDetailContainerId());
		}

	}

	private void ensureDialogViews() {
		if (this.dialogOverlayView == null) {
			this.dialogOverlayView = this.findViewById(this.getDialogOverlayId());
		}

		// The dialog container is sized on its first lookup from the current scales, as a modal
		// when in landscape.
		if (this.dialogContainerView == null) {
			this.dialogContainerView = this.findViewById(this.getDialogContainerId());
			this.applyLayoutSize(this.dialogContainerView.getLayoutParams(), this.isLandscape(), this.fragmentHScale, this.fragmentWScale);
		}

	}

	// Pops the back stack to an existing fragment for the entity, if any, and realigns the fragment areas.
	private boolean popStaleFragments(ISirenEntity entity) {
		FragmentManager androidSupportFragmentManager = this.getSupportFragmentManager();
		String entityClass = entity.getNodeName();
		ISirenLink sirenLink = SirenModelUtil.getSelf(entity);
		boolean isDestinationPopped;
		// Tries the entry named class@href of the entity's self link first, then the one named by
		// the class alone; inclusive pops return to the fragment that entry covered.
		if (sirenLink != null && !StringUtils.isEmpty(sirenLink.getHref())) {
			isDestinationPopped = androidSupportFragmentManager.popBackStackImmediate(this.buildSubscriptionKey(entityClass, sirenLink.getHref()), 1);
		} else {
			isDestinationPopped = false;
		}

		if (!isDestinationPopped) {
			isDestinationPopped = androidSupportFragmentManager.popBackStackImmediate(this.buildSubscriptionKey(entityClass, (String) null), 1);
		}

		// Areas beyond the new back stack size belong to popped entries. Example: areas [main,
		// detail, dialog] with one entry left lose dialog, then detail; each is cleared only when
		// it differs from the new top, and the refresh runs for the last one only.
		int backStackLength = androidSupportFragmentManager.getBackStackEntryCount();
		int areaCount = this.fragmentAreas.size() - backStackLength;

		for (int i = 0; i < areaCount; ++i) {
			int top = this.fragmentAreas.size() - 1;
			int containerId = this.fragmentAreas.remove(top);
			if (containerId != this.getTopSectionId()) {
				boolean lastIteration = i == areaCount - 1;
				if (containerId == this.getDialogContainerId()) {
					this.clearDialogNavigation(lastIteration);
				} else if (containerId == this.getDetailContainerId()) {
					this.clearDetailNavigation(lastIteration);
				}
			}
		}

		return isDestinationPopped;
	}

	private void loadIntentState(Intent intent) {
		// Replaces the repository and empties the areas in place, keeping the list object, then
		// reads the link, next link and SPath expression from the intent extras.
		this.requestsRepository = new RequestsRepository();
		if (this.fragmentAreas != null) {
			this.fragmentAreas.clear();
		} else {
			this.fragmentAreas = new ArrayList<>();
		}

		this.sirenLink = (ISirenLink) intent.getParcelableExtra("SIREN_LINK_KEY");
		this.nextSirenLink = (ISirenLink) intent.getParcelableExtra("NEXT_SIREN_LINK_KEY");
		this.spathExpression = intent.getStringExtra("SPATH_EXPRESSION_KEY");
	}

	public Long getActivityId() {
		return this.activityId;
	}

	public NavigationQueue getNavigationQueue() {
		return this.navigationQueue;
	}

	@Override
	public final void onBackgroundNavigationResult(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {
		// The result goes to the links manager and is queued for later processing instead of being
		// shown at once.
		this.getSirenEventHandler().onResult(result);
		this.enqueueNavigation(result.getRequest(), result.getEntity());
		NavigationQueue queue = this.getNavigationQueue();
		if (!queue.isEmpty()) {
			// Drops the in-flight request's target from the queue if it is still listed there.
			ISirenUseCasesExecutor.INavigationRequest<ISirenLink> pending = this.pendingNavigationRequest;
			if (pending != null) {
				queue.remove(pending.getTarget());
			}

			if (queue.isEmpty()) {
				this.downloadingBackground = false;
			}
		}

		// The next queued request starts; once the queue is empty, the flush is scheduled and the
		// links manager told the queue is done.
		if (!queue.isEmpty()) {
			this.pendingNavigationRequest = queue.poll();
			this.startNavigation(this.sirenLink, this.pendingNavigationRequest);
		} else {
			this.pendingNavigationRequest = null;
			this.downloadingBackground = false;
			this.scheduleNavigationResume();
			this.getSirenEventHandler().onQueueCompleted();
		}

	}

	private void processPendingRequests() {
		// Drains pendingRequests in order. If none of them was blocking, the progress dialog is
		// closed at the end; a blocking one leaves it open.
		boolean visibilityHandled = false;
		Iterator<Pair<ISirenUseCasesExecutor.INavigationRequest<INavigableEntity>, ISirenEntity>> i = this.pendingRequests.iterator();

		while (i.hasNext()) {
			Pair<ISirenUseCasesExecutor.INavigationRequest<INavigableEntity>, ISirenEntity> requestPair = i.next();
			i.remove();
			if (!visibilityHandled) {
				visibilityHandled = requestPair.first.isBlocking();
			}

			this.processSirenEntity(requestPair.first, requestPair.second);
		}

		if (!visibilityHandled && this.pendingRequests.isEmpty()) {
			this.closeProgressDialog();
		}

	}

	@Override
	public void onNavigationStarted(ISirenUseCasesExecutor.INavigationRequest<? extends INavigableEntity> request) {
		// Only foreground starts show progress, cancel other work and notify subscribers;
		// background and refresh starts are ignored here.
		if (this.getForegroundNavigationTag().equalsIgnoreCase(request.getTag())) {
			// Progress appears after 500 ms unless closed first; for a blocking request,
			// cancelling the dialog also goes back.
			this.showProgressDialogDelayed(request.isBlocking());
			this.sirenNavigator.cancel(this.getForegroundNavigationTag());
			this.sirenNavigator.cancel(this.getBackgroundNavigationTag());
			this.sirenNavigator.cancel(this.getRefreshTag());
			this.getSirenEventHandler().cancelPending();
			this.cancelImageTask();

			for (List<NavigationListener> listeners : this.entitySubscribers.values()) {
				for (NavigationListener listener : listeners) {
					listener.onNavigationStarted(request.getTarget(), request.getTag());
				}
			}
		}

	}

	@Override
	public void onNavigationOffline(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request) {
		// Only foreground requests report being offline.
		if (request.getTag().equals(this.getForegroundNavigationTag())) {
			this.showErrorDialog(this.errorMessages.get("GENERIC_OFFLINE_ERROR_TITLE"), this.errorMessages.get("GENERIC_OFFLINE_ERROR_MESSAGE"), (DialogInterface.OnClickListener) null);
			this.closeProgressDialog();
			this.dismissBlockingDialog();
		}

	}

	@Override
	public void onNavigationResult(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {
		ISirenUseCasesExecutor.INavigationRequest request = result.getRequest();
		ISirenEntity entity = result.getEntity();
		// A blocking request is rebuilt through the request builder before it is queued or
		// recorded.
		if (request.isBlocking()) {
			request = SimpleNavigationRequest.RequestBuilderProvider.builder().from((SimpleNavigationRequest) request).build();
		}

		// With results already waiting, this one is queued behind them to keep their order.
		// Otherwise it is recorded, given to the subscribers and the progress dialog closed;
		// unlike processSirenEntity, no fragment is opened when nobody takes it.
		if (!this.pendingRequests.isEmpty()) {
			this.enqueueNavigation(request, entity);
		} else {
			String entityClass = entity.getNodeName();
			this.getRequestsRepository().put(request, entityClass);
			this.notifySubscribers(entityClass, (INavigableEntity) request.getTarget(), entity);
			this.closeProgressDialog();
		}

	}

	// Queues the result, replacing a queued one for the same href.
	private void enqueueNavigation(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, ISirenEntity entity) {
		if (request.getTarget() != null) {
			String requestHref = request.getTarget().getHref();
			Iterator<Pair<ISirenUseCasesExecutor.INavigationRequest<INavigableEntity>, ISirenEntity>> i = this.pendingRequests.iterator();

			while (i.hasNext()) {
				Pair<ISirenUseCasesExecutor.INavigationRequest<INavigableEntity>, ISirenEntity> pair = i.next();
				String pendingHref = pair.first.getTarget().getHref();
				// The href match ignores case, and only the first match is removed before the new
				// pair goes to the end. With a null target no match is looked for.
				if (requestHref.equalsIgnoreCase(pendingHref)) {
					i.remove();
					break;
				}
			}
		}

		Pair<ISirenUseCasesExecutor.INavigationRequest<INavigableEntity>, ISirenEntity> requestPair = Pair.create(request, entity);
		this.pendingRequests.add(requestPair);
	}

	public void trackSelfLink(ISirenEntity entity) {
		ISirenLink sirenLink = SirenModelUtil.getSelf(entity);
		// Only entities with a self link are tracked, under that link's href.
		if (sirenLink != null) {
			String href = sirenLink.getHref();
			this.getSirenEventHandler().track(sirenLink, href);
		}

	}

	@Override
	public void onBackgroundNavigationError(Exception cause, ISirenUseCasesExecutor.INavigationRequest request) {
		for (List<NavigationListener> listeners : this.entitySubscribers.values()) {
			for (NavigationListener listener : listeners) {
				listener.onNavigationFailed(request, cause);
			}
		}

		String context = request.getTag();
		// Requests tagged neither foreground nor background are dropped from the queue and, if a
		// download was in flight, the next one starts; foreground and background failures go to
		// handleError.
		boolean queuedRequest = !context.equalsIgnoreCase(this.getBackgroundNavigationTag()) && !context.equalsIgnoreCase(this.getForegroundNavigationTag());
		INavigableEntity linkPending = (INavigableEntity) request.getTarget();
		if (!queuedRequest) {
			this.handleError(cause, linkPending);
		} else {
			NavigationQueue q = this.getNavigationQueue();
			if (q.contains(linkPending)) {
				q.remove(linkPending);
			}

			if (this.downloadingBackground) {
				this.downloadingBackground = false;
				this.startBackgroundDownloads();
			}
		}

	}

	public void showBlockingDialog() {
		// One blocking dialog at a time. The flag stays false if the builder returns null, so a
		// later call tries again.
		if (!this.blockingDialogShown) {
			DialogBuilder.ProgressDialogHandle dialog = this.dialogBuilder.createProgressDialog(this, "", "", false, null);
			this.blockingDialog = dialog;
			if (dialog != null) {
				dialog.show();
				this.blockingDialogShown = true;
			}
		}

	}

	public void dismissBlockingDialog() {
		// With no dialog shown, this only clears the field.
		DialogBuilder.ProgressDialogHandle dialog = this.blockingDialog;
		if (dialog != null) {
			dialog.dismiss();
			this.blockingDialogShown = false;
		}

		this.blockingDialog = null;
	}

	protected boolean populateNavigationLinks() {
		// Queues the start link only when no request has been recorded yet, and returns whether it
		// did.
		if (this.getRequestsRepository().isEmpty()) {
			Timber.d("Populating links to navigate", new Object[0]);
			NavigationQueue queue = this.getNavigationQueue();
			queue.clear();
			queue.enqueue(this.sirenLink, this.getDefaultStrategy(), this.getForegroundNavigationTag());
			return true;
		} else {
			return false;
		}
	}

	public INavigableEntity.Strategy getDefaultStrategy() {
		return INavigableEntity.Strategy.CONDITIONAL_USE_CACHE;
	}

	public void onConnectivityChanged(NetworkConnectivityListener.ConnectionState connectionState) {
		// While restoring, every notification, changed or not, tries to start queued downloads and
		// records whether connectivity is still missing.
		if (this.restoring) {
			this.connectivityPending = connectionState != NetworkConnectivityListener.ConnectionState.CONNECTED;
			this.startBackgroundDownloads();
		}

		// The rest runs only on a real change of state.
		if (this.connectivityState != connectionState) {
			NetworkConnectivityListener.ConnectionState oldState = this.connectivityState;
			this.connectivityState = connectionState;
			// After restoring, CONNECTED resumes images, the links manager and downloads and, if
			// connectivity was missing during restore, re-requests subscriber data; any other
			// state stops the background work.
			if (!this.restoring) {
				Timber.d("Notify connectivity change to activity. Connectivity from: %s, to %s", oldState, connectionState);
				switch (connectionState) {
					case CONNECTED:
						this.getImageLoader().resume(this.getImageTaskTag());
						this.getSirenEventHandler().resume();
						this.startBackgroundDownloads();
						if (this.connectivityPending) {
							this.connectivityPending = false;
							this.resubscribeEntities();
						}
						break;
					default:
						this.downloadingBackground = false;
						this.cancelImageTask();
						this.sirenNavigator.cancel(this.getBackgroundNavigationTag());
						this.getSirenEventHandler().pause();
						break;
				}
			}

			if (this.shouldNotifyConnectivity()) {
				// Iterates a copy of the entries, so changes to the map during the callbacks do
				// not disturb the loop.
				Iterator<Map.Entry<String, List<NavigationListener>>> i = new ArrayList<>(this.entitySubscribers.entrySet()).iterator();

				while (i.hasNext()) {
					for (NavigationListener subscriber : i.next().getValue()) {
						subscriber.onConnectivityChanged(connectionState);
					}
				}
			}

		}
	}

	public void refreshForegroundFragment() {
		// Runs only when the refresh policy allows it and something has been pushed; only a
		// SirenBaseFragment in the top area is refreshed. showScaledFragment calls this before a
		// dialog covers that fragment.
		if (RefreshPolicy.isEnabled(this) && this.fragmentAreas.size() > 0) {
			int areaId = this.fragmentAreas.get(this.fragmentAreas.size() - 1);
			Fragment frg = this.getSupportFragmentManager().findFragmentById(areaId);
			if (frg instanceof SirenBaseFragment) {
				((SirenBaseFragment) frg).refreshContent();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Double back applies only with exactly one back stack entry left.
		if (this.isBackPressEnabled() && this.getSupportFragmentManager().getBackStackEntryCount() == 1) {
			this.handleDoubleBackPress();
		} else {
			this.handleBack();
		}

	}

	protected void onBackstackNotEmpty() {
	}

	protected void onBackstackEmpty() {
	}

	private void handleBack() {
		this.getSirenNavigator().cancel(this.getRefreshTag());
		// The top area counts only when more than one is recorded, so a lone dialog entry is
		// handled as the last screen.
		int currentSectionId = -1;
		if (this.fragmentAreas.size() > 1) {
			currentSectionId = this.fragmentAreas.get(this.fragmentAreas.size() - 1);
		}

		if (currentSectionId == this.getDialogContainerId()) {
			this.popDialogEntry();
		} else if (this.isSingleDetailLandscape()) {
			this.finish();
		} else {
			// The top area is removed and the activity finishes if at most one was recorded;
			// otherwise the platform pops the matching back stack entry.
			int topSection = this.getMainContainerId();
			boolean backstackEmpty = this.fragmentAreas.size() <= 1;
			if (!backstackEmpty) {
				topSection = this.fragmentAreas.remove(this.fragmentAreas.size() - 1);
			}

			this.updateContainerVisibility();
			this.getSirenNavigator().cancel(this.getBackgroundNavigationTag());
			if (backstackEmpty) {
				this.finish();
			} else {
				super.onBackPressed();
			}

			if (this.fragmentAreas.size() > 1) {
				this.onBackstackNotEmpty();
			} else {
				this.onBackstackEmpty();
			}

			// The transition follows the start link's type, next by default.
			ISirenObject.DefaultTransitionType transitionType = SirenModelUtil.getTransitionTypeOrDefault(this.sirenLink, ISirenObject.DefaultTransitionType.next);
			this.transitionAnimator.animate(this, transitionType);
			// The popped container reaches onFragmentAreaPopped on a later message.
			this.navigationHandler.post(new FragmentAreaRunnable(this, topSection));
		}

	}

	protected void updateContainerVisibility() {
		// Example: portrait master/detail with areas [main, detail, dialog] shows the overlay,
		// finds detail below the dialog, hides main and shows detail.
		int top = this.fragmentAreas.size() - 1;
		int containerId;
		if (this.fragmentAreas.isEmpty()) {
			containerId = this.getMainContainerId();
		} else {
			containerId = this.fragmentAreas.get(top);
		}

		if (containerId == this.getDialogContainerId()) {
			this.setSectionVisibility(0);
		} else {
			this.setSectionVisibility(8);
		}

		// Look below the dialogs for the first non-dialog area.
		for (int i = top - 1; containerId == this.getDialogContainerId() && i >= 0; --i) {
			containerId = this.fragmentAreas.get(i);
		}

		if (this.isLandscape() && this.isMasterDetailEnabled()) {
			this.setMainVisibility(0);
			this.setDetailVisibility(0);
		} else if (containerId == this.getDetailContainerId() && this.isMasterDetailEnabled()) {
			this.setMainVisibility(8);
			this.setDetailVisibility(0);
		} else {
			this.setMainVisibility(0);
			this.setDetailVisibility(8);
		}

	}

	protected void setDetailVisibility(int visibility) {
		// Does nothing without master/detail, so no detail view is looked up.
		if (this.isMasterDetailEnabled()) {
			this.ensureDetailView();
			this.detailView.setVisibility(visibility);
		}

	}

	protected void setFragmentAreaChanged(int groupId, Fragment fragment) {
		// Hook for subclasses; by default the fragment is told its area is current again.
		if (fragment instanceof CommonBaseFragment) {
			((CommonBaseFragment) fragment).onAreaRestored();
		}

	}

	protected void onFragmentAreaPopped(int newGroupId) {
		// The popped area is compared with the new top. With master/detail a change notifies the
		// new top fragment, and in both layouts leaving a dialog sends the clear notification.
		if (this.isMasterDetailEnabled()) {
			int containerId = this.getMainContainerId();
			if (!this.fragmentAreas.isEmpty()) {
				int top = this.fragmentAreas.size() - 1;
				containerId = this.fragmentAreas.get(top);
			}

			Fragment topFragment = this.getSupportFragmentManager().findFragmentById(containerId);
			if (newGroupId != containerId) {
				this.setFragmentAreaChanged(containerId, topFragment);
				if (newGroupId == this.getDialogContainerId()) {
					this.clearBackstack("MASTER_DETAIL_BACK_NAVIGATION");
				}
			}
		} else if (this.getMainContainerId() != newGroupId && newGroupId == this.getDialogContainerId()) {
			this.clearBackstack("MASTER_DETAIL_BACK_NAVIGATION");
		}

	}

	protected void clearBackstack(String actionSirenRel) {
		// Tells the main fragment, and with master/detail also the detail fragment, which kind of
		// clear happened.
		Fragment view = this.getSupportFragmentManager().findFragmentById(this.getMainContainerId());
		if (view instanceof CommonBaseFragment) {
			((CommonBaseFragment) view).onBackstackCleared(actionSirenRel);
		}

		if (this.isMasterDetailEnabled()) {
			Fragment detailView = this.getSupportFragmentManager().findFragmentById(this.getDetailContainerId());
			if (detailView instanceof CommonBaseFragment) {
				((CommonBaseFragment) detailView).onBackstackCleared(actionSirenRel);
			}
		}

	}

	protected void processSirenEntity(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, ISirenEntity entity) {
		String entityClass = entity.getNodeName();
		if (entityClass != null) {
			Timber.d("Processing Siren targetEntity with class: %s", entityClass);
			boolean appendEntity = SirenModelUtil.isAppend(entity, request.getTarget());
			// Appends and background downloads are not recorded here, so
			// updateComponentSubscriptions does not find them through this path.
			if (!appendEntity && !this.getBackgroundNavigationTag().equalsIgnoreCase(request.getTag())) {
				this.getRequestsRepository().put(request, entityClass);
			}

			// Blocking requests that are not appends always open a fragment; others only when no subscriber took them.
			boolean notHandled = appendEntity || !request.isBlocking() ? !this.notifySubscribers(entityClass, request.getTarget(), entity) : true;
			// An unhandled result first tries to return to an existing fragment for the entity;
			// only if none is found is a new one opened.
			if (notHandled && !this.popStaleFragments(entity)) {
				this.navigateToEntity(request, entity);
			}
		} else {
			Timber.e("Missing sirenClass in siren downloaded from url: %s.", entityClass);
		}
	}

	private void navigateToEntity(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, ISirenEntity entity) {
		boolean overrideByParam;
		boolean resetMasterDetailStack;
		// Only requests carrying an origin can ask to override the detail or reset the
		// master/detail stack; others use false for both.
		if (request instanceof INavigationRequestWithOrigin) {
			INavigationRequestWithOrigin<INavigableEntity> origin = (INavigationRequestWithOrigin<INavigableEntity>) request;
			resetMasterDetailStack = origin.shouldResetMasterDetailStack();
			overrideByParam = origin.shouldOverride();
		} else {
			overrideByParam = false;
			resetMasterDetailStack = false;
		}

		this.navigateTo(request.getTarget(), request.getParameters(), overrideByParam, entity, resetMasterDetailStack);
	}

	private boolean notifySubscribers(String entityClass, INavigableEntity targetEntity, ISirenEntity entity) {
		// Looks up the listeners for class@href and then for the class alone; both sets are
		// notified when present, and the result says whether anyone was found.
		String subscriptionKey = this.buildSubscriptionKey(entityClass, this.resolveHref(targetEntity, entity));
		List<NavigationListener> listeners = this.entitySubscribers.get(subscriptionKey);
		boolean isHandled = false;
		if (listeners != null && !subscriptionKey.isEmpty()) {
			this.notifyListeners(targetEntity, entity, listeners);
			isHandled = true;
		}

		listeners = this.entitySubscribers.get(entityClass);
		if (listeners != null && !listeners.isEmpty()) {
			this.notifyListeners(targetEntity, entity, listeners);
			isHandled = true;
		}

		return isHandled;
	}

	private void notifyListeners(INavigableEntity requestEntity, ISirenEntity responseEntity, List<NavigationListener> listeners) {
		// Iterates a copy, so listeners may unsubscribe while notified. Inactive listeners are
		// skipped, and appended results reach only listeners that accept them.
		boolean append = SirenModelUtil.isAppend(responseEntity, requestEntity);

		for (NavigationListener listener : new ArrayList<>(listeners)) {
			if (this.isListenerActive(listener) && (!append || listener.acceptsAppend())) {
				listener.onEntityLoaded(requestEntity, responseEntity);
			}
		}
	}

	private String resolveHref(INavigableEntity targetEntity, ISirenEntity entity) {
		// resolveEntity returns its argument unchanged, so this is the target's own href.
		this.resolveEntity(targetEntity, entity);
		return targetEntity.getHref();
	}

	private INavigableEntity resolveEntity(INavigableEntity entity, ISirenEntity navigableEntity) {
		return entity;
	}

	public void scheduleRefresh(ISirenEntity entity) {
		// Scheduled through the links manager under the self href, which unregisterEntity uses to
		// drop it. Example: refresh "5000" waits 5000 ms, a missing or non-numeric value 60000 ms,
		// and "0" or a negative value schedules nothing.
		ISirenLink self = SirenModelUtil.getSelf(entity);
		long delay = this.parseTimeout(SirenModelUtil.getProperty("refresh", entity));
		if (self != null && delay > 0L) {
			this.getSirenEventHandler().scheduleRefresh(self, delay, self.getHref());
		}

	}

	private long parseTimeout(String property) {
		if (property != null) {
			try {
				// The parsed value is taken as milliseconds.
				long t = Long.parseLong(property);
				return TimeUnit.MILLISECONDS.toMillis(t);
			} catch (NumberFormatException e) {
			}
		}

		return DEFAULT_TIMEOUT;
	}

	public void handleError(Exception cause, INavigableEntity entity) {
		// Listeners, the links manager and the dialogs are reset before the message is chosen.
		for (List<NavigationListener> listeners : this.entitySubscribers.values()) {
			for (NavigationListener listener : listeners) {
				listener.onError(entity, cause);
			}
		}

		this.getSirenEventHandler().onError(entity);
		this.closeProgressDialog();
		this.dismissBlockingDialog();
		this.getImageLoader().resume(this.getImageTaskTag());
		Timber.e(cause, "Handling exception: %s", cause.getClass());
		String title;
		String message;
		ErrorDialogClickListener dialogListener = null;
		// Navigation and IllegalStateException errors show the fatal text; offline, message (with
		// its own text and an ErrorDialogClickListener), timeout and any other cause each get
		// their own pair.
		if (!(cause instanceof NavigationException) && !(cause instanceof IllegalStateException)) {
			if (cause instanceof OfflineException) {
				title = this.errorMessages.get("GENERIC_OFFLINE_ERROR_TITLE");
				message = this.errorMessages.get("GENERIC_OFFLINE_ERROR_MESSAGE");
			} else if (cause instanceof MessageException) {
				title = this.errorMessages.get("FATAL_ERROR_TITLE");
				dialogListener = new ErrorDialogClickListener(this);
				message = cause.getMessage();
			} else if (cause instanceof SocketTimeoutException) {
				title = this.errorMessages.get("GENERIC_TIMEOUT_ERROR_TITLE");
				message = this.errorMessages.get("GENERIC_TIMEOUT_ERROR_MESSAGE");
			} else {
				title = this.errorMessages.get("GENERIC_NETWORK_ERROR_TITLE");
				message = this.errorMessages.get("GENERIC_NETWORK_ERROR_MESSAGE");
			}
		} else {
			title = this.errorMessages.get("FATAL_ERROR_TITLE");
			message = this.errorMessages.get("FATAL_ERROR_MESSAGE");
		}

		// During an empty restore, an entity still in the queue gets an ErrorDialogClickListener;
		// otherwise, when connected, the queue is cleared and the in-flight flag reset.
		if (dialogListener == null && this.isRestoringEmptyState() && this.getNavigationQueue().contains(entity)) {
			dialogListener = new ErrorDialogClickListener(this);
		} else if (this.isConnected()) {
			this.getNavigationQueue().clear();
			this.downloadingBackground = false;
		}

		// A link that names a next state class gets an ErrorDialogClickListener whatever was
		// chosen above.
		boolean hasNextSiren = entity instanceof ISirenLink && ((ISirenLink) entity).getNextStateClass() != null;
		this.showErrorDialog(title, message, hasNextSiren ? new ErrorDialogClickListener(this) : dialogListener);
	}

	public void showProgressDialog(final boolean goBackOnCancel) {
		// One progress dialog at a time. It can be cancelled only once a request has been
		// recorded; cancelling stops the foreground download and, when asked, goes back.
		if (this.progressDialog == null) {
			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					CommonBaseActivity.this.getSirenNavigator().cancel(CommonBaseActivity.this.getForegroundNavigationTag());
					if (goBackOnCancel) {
						CommonBaseActivity.this.onBackPressed();
					}

				}
			};
			boolean cancelable = !this.getRequestsRepository().isEmpty();
			this.progressDialog = this.dialogBuilder.createProgressDialog(this, "", "Caricamento...", cancelable, cancelListener);
			this.progressDialog.show();
		}

	}

	public void showErrorDialog(String title, String message, DialogInterface.OnClickListener buttonListener) {
		// Shows nothing while paused or while another error dialog is open.
		if (this.isInForeground() && this.errorDialog == null) {
			String buttonText = this.getResources().getString(android.R.string.ok);
			this.errorDialog = this.dialogBuilder.createAlertDialog(this, title, message, buttonText, buttonListener);
			this.errorDialog.setOnDismissListener(new DialogDismissListener());
			this.errorDialog.show();
		}
	}

	public void registerEventListener(NavigationListener listener, Class<?> eventClass) {
		// Both methods forward to the injected event bus.
		this.eventBus.register(listener, eventClass);
	}

	public void unregisterEventListener(NavigationListener listener, Class<?> eventClass) {
		this.eventBus.unregister(listener, eventClass);
	}

	@Override
	public void onNavigationError(Exception cause, ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request) {
		// Dialogs close for any failed request; only blocking ones show an error.
		this.closeProgressDialog();
		this.dismissBlockingDialog();
		if (request.isBlocking()) {
			this.handleError(cause, request.getTarget());
		}

	}

	public void notifyNavigationEvent(String event) {
		// Broadcasts the event to each subscriber in each list.
		for (List<NavigationListener> listeners : this.entitySubscribers.values()) {
			for (NavigationListener listener : listeners) {
				listener.onNavigationEvent(event);
			}
		}

	}

	@Override
	public boolean canHandle(ISirenEntity entity, INavigableEntity targetEntity) {
		// True when the target is this activity's start link (exact href match), a fragment
		// factory exists for the class, or someone subscribed by class or by class@href.
		String href = targetEntity.getHref();
		boolean isSelf = this.sirenLink.getHref().equals(href);
		String entityClass = entity.getNodeName();
		boolean hasFactory = this.getFragmentsFactories().get(entityClass) != null;
		String subscriptionKey = this.buildSubscriptionKey(entityClass, href);
		boolean hasSubscribers = this.entitySubscribers.containsKey(entityClass) || this.entitySubscribers.containsKey(subscriptionKey);
		return isSelf || hasFactory || hasSubscribers;
	}

	public void unsubscribeComponent(String sirenClass, String sirenRel, NavigationListener listener) {
		// Removes the first equal listener and drops the key once its list is empty; a listener
		// subscribed under another key stays there.
		String subscriptionKey = this.buildSubscriptionKey(sirenClass, sirenRel);
		if (subscriptionKey != null) {
			List<NavigationListener> listeners = this.entitySubscribers.get(subscriptionKey);
			if (listeners != null && !listeners.isEmpty()) {
				Iterator<NavigationListener> i = listeners.iterator();

				while (i.hasNext()) {
					if (listener.equals(i.next())) {
						i.remove();
						break;
					}
				}

				if (listeners.isEmpty()) {
					this.entitySubscribers.remove(subscriptionKey);
				}

			}
		}
	}

	public void updateComponent(String sirenClass, String sirenRel, NavigationListener listener) {
		// Inactive listeners are not subscribed. Data is re-requested when addSubscriber returns
		// true and the listener does not update itself.
		if (this.isListenerActive(listener)) {
			if (this.addSubscriber(sirenClass, sirenRel, listener) && !listener.isSelfUpdating()) {
				this.updateComponentSubscriptions(sirenClass, sirenRel, listener);
			}
		} else {
			Timber.d("Updatable component '%s' is inactive. Skipping subscription.", listener);
		}

	}

	protected void updateComponentSubscriptions(String sirenClass, String sirenRel, NavigationListener listener) {
		// Searches the class's recorded requests newest first: a class-only key matches any of
		// them, class@rel only the same href, ignoring case. The first match is queued while
		// restoring or, if not blocking, fetched at once under the background tag; blocking
		// matches are not fetched again.
		List<ISirenUseCasesExecutor.INavigationRequest<INavigableEntity>> repoList = (List) this.getRequestsRepository().getRequests().get(sirenClass);
		if (repoList != null) {
			boolean canUpdateComponent = false;
			String subscribedEntityKey = this.buildSubscriptionKey(sirenClass, sirenRel);

			for (int i = repoList.size() - 1; i >= 0; --i) {
				ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request = repoList.get(i);
				String requestEntityKey = this.buildSubscriptionKey(sirenClass, this.resolveHref(request.getTarget(), (ISirenEntity) null));
				if (subscribedEntityKey.equalsIgnoreCase(sirenClass) || subscribedEntityKey.equalsIgnoreCase(requestEntityKey)) {
					if (this.restoring) {
						this.getNavigationQueue().enqueue((ISirenLink) request.getTarget(), listener.getStrategy(), this.getBackgroundNavigationTag());
					} else if (!request.isBlocking()) {
						SimpleNavigationRequest refreshRequest = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity((ISirenLink) request.getTarget()).setStrategy(listener.getStrategy()).setKind(this.getBackgroundNavigationTag()).build();
						this.getSirenNavigator().cancel(this.getForegroundNavigationTag());
						this.getSirenEventHandler().cancelPending();
						this.startNavigation((INavigableEntity) null, (ISirenUseCasesExecutor.INavigationRequest) refreshRequest);
					}

					canUpdateComponent = true;
					break;
				}
			}

			if (!canUpdateComponent) {
				Timber.d("Cannot find updatable component subscribed for ('%s','%s')", sirenClass, sirenRel);
			}

		}
	}

	public void navigateTo(INavigableEntity requestEntity, Map<String, Object> nextStateParameters, boolean overrideByParam, ISirenEntity responseEntity, boolean resetMasterDetailStack) {
		this.getBindingContext().updateEntity(responseEntity);
		boolean start = false;
		boolean show = false;
		if (requestEntity instanceof ISirenLink) {
			ISirenLink link = (ISirenLink) requestEntity;
			// A link's rel or an action's class marking start or show, or the response itself,
			// sends the fragment to the main container.
			start = link.getRel().contains("start");
			show = link.getRel().contains("show");
		} else if (requestEntity instanceof ISirenAction) {
			ISirenAction action = (ISirenAction) requestEntity;
			start = action.getClassType().contains("start");
			show = action.getClassType().contains("show");
		}

		start = start || SirenModelUtil.isStart((INavigableEntity) null, responseEntity);
		show = show || SirenModelUtil.isShow((INavigableEntity) null, responseEntity);
		boolean startShow = start || show;
		boolean popUpFragment = false;
		// Neither modal nor pop-up applies when the request targets this activity's start link. An
		// open dialog makes the next fragment a modal, or a pop-up when the response is one.
		boolean modalFragment = !this.isSelfEntity(requestEntity) && (this.isDialogOnTop() || SirenModelUtil.isModal(responseEntity, requestEntity)) && !SirenModelUtil.isPopUp(responseEntity, requestEntity);
		if (!modalFragment) {
			popUpFragment = !this.isSelfEntity(requestEntity) && (this.isDialogOnTop() || SirenModelUtil.isPopUp(responseEntity, requestEntity));
		}

		// A detail needs master/detail and a detail or flip response, or a detail already on top
		// when the stack is not being reset.
		boolean detailFragment = !modalFragment && this.isMasterDetailEnabled() && (SirenModelUtil.isDetail(responseEntity, requestEntity) || SirenModelUtil.isFlip(responseEntity, requestEntity) || this.isDetailOnTop() && !resetMasterDetailStack);
		// Start or show overrides all three, and the fragment then replaces the main stack.
		boolean stateFragment = !start && !show && (detailFragment || modalFragment || popUpFragment);
		CommonBaseFragment fragment = this.createFragment(requestEntity, nextStateParameters, responseEntity);
		// Without a factory for the class, nothing is shown.
		if (fragment != null) {
			if (stateFragment) {
				if (detailFragment) {
					// Override and placeholder responses replace the detail in place without a
					// back stack entry; other details are pushed.
					if (this.shouldReplaceFragment(requestEntity, responseEntity, overrideByParam)) {
						this.showDetail(fragment);
					} else {
						this.showDetailFragment(fragment, resetMasterDetailStack);
					}
				} else if (popUpFragment) {
					// Pop-ups use 90% of height and width; modals do too only when the response's
					// resize property is "true", and are full size otherwise.
					this.showScaledFragment(fragment, 0.9D, 0.9D);
				} else {
					boolean isResizable = Boolean.parseBoolean(SirenModelUtil.getProperty("resize", responseEntity));
					if (isResizable) {
						this.showScaledFragment(fragment, 0.9D, 0.9D);
					} else {
						this.showFragment(fragment);
					}
				}
			} else {
				this.showMainFragment(fragment, startShow);
			}

		}
	}

	protected boolean shouldReplaceFragment(INavigableEntity requestEntity, ISirenEntity responseEntity, boolean override) {
		// Subclasses can widen the cases where a detail is replaced in place.
		return override || SirenModelUtil.isPlaceholder(responseEntity, requestEntity);
	}

	private boolean isSelfEntity(INavigableEntity requestEntity) {
		// The href match ignores case here, unlike canHandle.
		return requestEntity != null && this.sirenLink.getHref().equalsIgnoreCase(requestEntity.getHref());
	}

	public void showScaledFragment(Fragment fragment, double heightRatio, double widthRatio) {
		// Refreshes the covered top fragment, then stores and applies the scale and pushes the
		// fragment on the dialog container. Example: portrait 1080x1920 at 0.9 gives 972x1728; in
		// landscape the 45%/90% modal size applies whatever the ratios.
		this.refreshForegroundFragment();
		this.setFragmentScale(heightRatio, widthRatio);
		this.setSectionVisibility(0);
		this.applyLayoutSize(this.getDialogContainerView().getLayoutParams(), this.isLandscape(), heightRatio, widthRatio);
		if (fragment instanceof CommonBaseFragment) {
			((CommonBaseFragment) fragment).setShownAsDialog(true);
		}

		String currentFragmentTag = this.getCurrentFragmentTag();
		// The marker is set only for the first dialog, so clearDialogStack pops back to the screen
		// under it.
		if (this.getTopSectionId() != this.getDialogContainerId()) {
			this.modalBackstackMarker = currentFragmentTag;
		}

		this.commitFragment(this.getDialogContainerId(), fragment, false, (String) null, true, currentFragmentTag);
	}

	private View getDialogContainerView() {
		this.ensureDialogViews();
		return this.dialogContainerView;
	}

	private void setFragmentScale(double heightRatio, double widthRatio) {
		this.fragmentHScale = heightRatio;
		this.fragmentWScale = widthRatio;
	}

	public void showFragment(Fragment fragment) {
		this.showScaledFragment(fragment, 1.0D, 1.0D);
	}

	public void showCommonFragment(CommonBaseFragment fragment) {
		this.showMainFragment(fragment, false);
	}

	public void showDetailFragment(Fragment fragment, boolean resetDetails) {
		// With resetDetails, the previous detail stack is popped when a marker exists, and the new
		// one starts at the current tag; otherwise a marker is recorded only when entering detail
		// from another area.
		if (this.isMasterDetailEnabled()) {
			if (!this.isLandscape()) {
				this.setMainVisibility(8);
				this.setDetailVisibility(0);
			}

			this.refreshFragment();
			String lastTag = null;
			String nextTag = this.getCurrentFragmentTag();
			// addToStack is passed as the replacement flag, which makes commitFragment pop back to
			// lastTag first.
			boolean addToStack = false;
			if (resetDetails) {
				addToStack = this.detailBackstackMarker != null;
				lastTag = this.detailBackstackMarker;
				this.detailBackstackMarker = nextTag;
			} else if (this.getTopSectionId() != this.getDetailContainerId()) {
				this.detailBackstackMarker = nextTag;
			}

			this.commitFragment(this.getDetailContainerId(), fragment, addToStack, lastTag, true, nextTag);
		} else {
			Timber.w("Cannot open fragment because the current main fragment is null or it is not master/detail enabled");
		}
	}

	protected void showMainFragment(CommonBaseFragment fragment, boolean force) {
		if (this.isMasterDetailEnabled() && !this.isLandscape()) {
			this.setMainVisibility(0);
			this.setDetailVisibility(8);
		}

		// A forced or root fragment clears the whole stack and is pushed as "first"; any other is
		// pushed under the current top's tag.
		boolean replaceFragment = force || fragment.isRoot();
		String nextTag = replaceFragment ? "first" : this.getCurrentFragmentTag();
		this.commitFragment(this.getMainContainerId(), fragment, replaceFragment, (String) null, true, nextTag);
	}

	public void showDetail(CommonBaseFragment fragment) {
		// Replaces the detail content without a back stack entry or area, so back does not return
		// to the previous detail.
		if (!this.isLandscape()) {
			this.setMainVisibility(8);
			this.setDetailVisibility(0);
			this.refreshFragment();
		}

		this.commitFragment(this.getDetailContainerId(), fragment, false, (String) null, false, (String) null);
	}

	protected void commitFragment(int containerId, Fragment fragment, boolean replacement, String backTag, boolean addToBackStack, String nextTag) {
		// With replacement, the stack is first popped to backTag, or entirely when it is null.
		// With addToBackStack the entry is named nextTag and the container appended to
		// fragmentAreas. commit is asynchronous, so the fragment attaches later; the back stack
		// hooks use the area count.
		FragmentManager manager = this.getSupportFragmentManager();
		if (replacement) {
			this.clearBackstackFrom(backTag, manager);
		}

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(containerId, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(nextTag);
			this.fragmentAreas.add(containerId);
		}

		transaction.commit();
		if (this.fragmentAreas.size() > 1) {
			this.onBackstackNotEmpty();
		} else {
			this.onBackstackEmpty();
		}

		if (fragment instanceof CommonBaseFragment) {
			CommonBaseFragment sFragment = (CommonBaseFragment) fragment;
			Timber.d("Opening fragment '%s' (%s:%s)", fragment, sFragment.getSirenClass(), sFragment.getSpathExpression());
		}

	}

	protected CommonBaseFragment createFragment(INavigableEntity targetEntity, Map<String, Object> targetEntityParameters, ISirenEntity targetEntityDTO) {
		// Returns null when no factory is registered for the response's class. Defaults carry the
		// root class, the qualified name as SPath expression, the target and an optional toolbar
		// colour; request parameters, which must not be null, are copied last and win on equal
		// keys.
		String entityClass = targetEntityDTO.getNodeName();
		UiElement elem = (UiElement) this.getFragmentsFactories().get(entityClass);
		if (elem == null) {
			Timber.w("Fragment instantiation skipped, no SirenFragment factory associated to id '%s'", entityClass);
			return null;
		} else {
			String rootClass = SirenModelUtil.getRootNodeName(targetEntityDTO);
			String toolbarColor = SirenModelUtil.getProperty("toolbarBgColor", targetEntityDTO);
			Map<String, Object> defaultEntityAttributes = new HashMap<>();
			defaultEntityAttributes.put("SIREN_CLASS_KEY", rootClass);
			defaultEntityAttributes.put("SPATH_EXPRESSION_KEY", targetEntityDTO.getQualifiedName());
			this.resolveEntity(targetEntity, (ISirenEntity) null);
			defaultEntityAttributes.put("NAVIGABLE_ENTITY_KEY", targetEntity);
			if (!StringUtils.isEmpty(toolbarColor)) {
				defaultEntityAttributes.put("toolbarBgColor", toolbarColor);
			}

			for (Map.Entry<String, Object> entry : targetEntityParameters.entrySet()) {
				defaultEntityAttributes.put(entry.getKey(), entry.getValue());
			}

			return (CommonBaseFragment) elem.create(this, defaultEntityAttributes);
		}
	}

	private void clearBackstackFrom(String backTag, FragmentManager manager) {
		// A null tag pops everything, empties the areas and removes any fragment left in the
		// detail and main containers. A named tag pops inclusive to that entry and trims the
		// areas: with 4 areas and 2 entries left, 2 are removed.
		manager.popBackStackImmediate(backTag, 1);
		if (backTag == null) {
			this.fragmentAreas.clear();
		} else {
			int removedCount = this.fragmentAreas.size() - manager.getBackStackEntryCount();

			for (int i = 0; i < removedCount; ++i) {
				int top = this.fragmentAreas.size() - 1;
				this.fragmentAreas.remove(top);
			}
		}

		if (backTag == null) {
			Fragment detailFragment = manager.findFragmentById(this.getDetailContainerId());
			if (detailFragment != null) {
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.remove(detailFragment);
				transaction.commit();
			}

			Fragment mainFragment = manager.findFragmentById(this.getMainContainerId());
			if (mainFragment != null) {
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.remove(mainFragment);
				transaction.commit();
			}
		}

	}

	private void showProgressDialogDelayed(final boolean goBackOnCancel) {
		// Cancelled by closeProgressDialog when the result comes within 500 ms.
		this.delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CommonBaseActivity.this.showProgressDialog(goBackOnCancel);
			}
		}, PROGRESS_DELAY);
	}

	public FragmentFactorySet<UiElement<? extends CommonBaseFragment>> getFragmentsFactories() {
		return this.fragmentsFactorySet;
	}

	/** Whether this activity is the app's root (home): its screen starts no navigation back to a root. */
	protected boolean isRootActivity() {
		return false;
	}

	/** Whether the home screen is shown (resumed) in this activity. */
	public void setHomeActive(boolean homeActive) {
		this.homeActive = homeActive;
	}

	/** Keeps a shown sub-entity (e.g. the home's points) refreshed by its self link, after its "refresh" delay. */
	public void registerEntity(ISirenEntity entity) {
		scheduleRefresh(entity);
	}

	/** Stops the refresh pending for a registered sub-entity. */
	public void unregisterEntity(ISirenEntity entity) {
		ISirenLink self = SirenModelUtil.getSelf(entity);
		if (self != null) {
			// Drops the refresh by the same href that scheduleRefresh used as its key.
			getSirenEventHandler().drop(self.getHref());
		}
	}

	private IRequestsRepository getRequestsRepository() {
		return this.requestsRepository;
	}

	public Navigator getSirenNavigator() {
		return this.sirenNavigator;
	}

	public SpathExecutor getSpathExecutor() {
		return this.spathExecuter;
	}

	protected ViewGroup getRootContainer() {
		return this.rootContainer;
	}

	private boolean addSubscriber(String entityClass, String href, NavigationListener listener) {
		// The result comes from ActionUtil.addToList; updateComponent uses it to decide whether to
		// re-request data.
		String subscriptionKey = this.buildSubscriptionKey(entityClass, href);
		return ActionUtil.addToList(this.entitySubscribers, subscriptionKey, listener);
	}

	private String buildSubscriptionKey(String entityClass, String href) {
		// Example: ("order", "/o/1") gives "order@/o/1"; a null href gives the class alone, which
		// is the class-wide key.
		return href != null ? entityClass + "@" + href : entityClass;
	}

	public Map<String, List<NavigationListener>> getEntitySubscribers() {
		return this.entitySubscribers;
	}

	public boolean isListenerActive(NavigationListener listener) {
		// A fragment counts as active only when its view is attached to a visible parent; any
		// other listener counts as active.
		if (listener instanceof Fragment) {
			View view = ((Fragment) listener).getView();
			if (view != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					return parent.getVisibility() == View.VISIBLE;
				}
			}

			return false;
		}

		return true;
	}

	/**
	 * Keys that buildErrorMessages must provide; validateErrorMessages checks them one by one.
	 */
	public static final class ErrorMessageKeys {
		private static final String[] KEYS = new String[]{"GENERIC_NETWORK_ERROR_MESSAGE", "GENERIC_NETWORK_ERROR_TITLE", "FATAL_ERROR_MESSAGE", "GENERIC_OFFLINE_ERROR_TITLE", "GENERIC_OFFLINE_ERROR_MESSAGE", "GENERIC_TIMEOUT_ERROR_TITLE", "GENERIC_TIMEOUT_ERROR_MESSAGE", "OFFLINE_ALERT", "OFFLINE_ALERT_MESSAGE"};

		private ErrorMessageKeys() {
		}

		public static String[] getKeys() {
			return KEYS;
		}
	}

	/**
	 * Static and holding the activity explicitly; it is queued on navigationHandler, which onPause
	 * clears.
	 */
	private static class FragmentAreaRunnable implements Runnable {
		private final CommonBaseActivity activity;
		private final int areaId;

		public FragmentAreaRunnable(CommonBaseActivity activity, int areaId) {
			this.activity = activity;
			this.areaId = areaId;
		}

		@Override
		public void run() {
			this.activity.onFragmentAreaPopped(this.areaId);
		}
	}

	private class DialogDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Lets showErrorDialog open the next error.
			CommonBaseActivity.this.errorDialog = null;
		}
	}

	private class ConnectivityChangeListener implements NetworkConnectivityListener.NetworkConnectivityCallback {
		@Override
		public void onConnectionStateChanged(NetworkConnectivityListener.ConnectionState connectionState) {
			CommonBaseActivity.this.onConnectivityChanged(connectionState);
		}
	}

	// Waits until the options menu has been created before flushing pending navigation.
	private class NavigationResumeRunnable implements Runnable {
		@Override
		public void run() {
			CommonBaseActivity activity = CommonBaseActivity.this;
			if (activity.optionsMenuCreated) {
				activity.flushPendingNavigation();
			} else {
				// Checks again every 100 ms; onPause removes the pending retry with the handler's
				// other callbacks.
				activity.navigationHandler.postDelayed(this, CommonBaseActivity.POLL_DELAY);
			}

		}
	}
}

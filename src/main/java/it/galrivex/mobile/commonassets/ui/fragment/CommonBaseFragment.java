/*
 * Turns a Siren entity handed to loadEntity into a configured screen, shown inline or as a dialog.
 * loadEntity evaluates the fragment's binding SPath expression against the entity. When that
 * yields a different entity, it stores the entity with its source link, calls the subclass's
 * onEntityConfigured and may auto-navigate to a placeholder link in a landscape two-pane layout.
 * Lifecycle callbacks keep the host in step: onAttach records it, onResume and onPause add and
 * remove the fragment's subscription and resume or pause its image tag, and onDetach cancels that
 * tag. The content view is built once and then reused by both onCreateView and onCreateDialog.
 */
package it.galrivex.mobile.commonassets.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.network.state.ConnectivityMonitor.ConnectionState;

import listener.EntityUpdateListener;

import spath.SpathExecutor;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;

import logging.Logger;

import it.galrivex.mobile.commonassets.TextStyleIds;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager;
import it.galrivex.mobile.commonassets.util.DimensionUtils;

import java.util.Objects;

import javax.inject.Inject;

public abstract class CommonBaseFragment extends CommonBaseFragment2 implements EntityUpdateListener {

  /**
   * Entity the screen is configured with; isSameEntity compares against it to skip reconfiguring,
   * and onDestroyView clears it unless retainEntity is set.
   */
  public SirenEntity currentEntity;
  /**
   * Link the current entity came from; subclasses pass it to the activity's error handling when
   * binding fails.
   */
  public SirenLinkLike sourceModel;
  /**
   * UNKNOWN after onCreate and onDestroyView, and the activity's connectivity state once an entity
   * is configured.
   */
  public ConnectionState loadState;
  /**
   * Built once and kept across onDestroyView; createDialog also stores the dialog on it under a
   * view tag.
   */
  public View rootView;
  /**
   * Null before onAttach, after onDetach, and for a host that is a CommonBaseActivity but not a
   * BaseSirenActivity, so most callbacks check it.
   */
  public BaseSirenActivity hostActivity;
  public boolean retainEntity;
  /**
   * Comes from the "dialogConfiguration" argument in onCreate, or is a default instance made in
   * onCreateDialog.
   */
  public DialogConfiguration dialogConfig;
  @Inject SpathExecutor spathExecuter;
  @Inject SirenFragmentManager sirenFragmentManager;

  /**
   * Gives a fragment made outside a navigation the arguments of one: a fake link to the url (the
   * link it expects), the relation that selects its entity, its Siren class and cache strategy.
   */
  public static void bundleEntityForFragment(String url, String rel, String sirenClass, Boolean showProgress,
      it.galrivex.mobile.commonassets.model.INavigableEntity.Strategy strategy, CommonBaseFragment fragment, boolean clearBackstack) {
    Bundle args = new Bundle();
    args.putString("FRAGMENT_BINDING_EXPECTED_LINK", url);
    // The relation is stored under both keys; getSpathExpression reads the SPATH_EXPRESSION_KEY
    // copy.
    args.putString("FRAGMENT_BINDING_SPATH_EXPRESSION", rel);
    args.putString("SPATH_EXPRESSION_KEY", rel);
    args.putString("SIREN_CLASS_KEY", sirenClass);
    // Only the enum name is stored, so strategy must not be null or name() throws
    // NullPointerException.
    args.putString("FRAGMENT_STRATEGY", strategy.name());
    args.putBoolean("IS_FAKE_NAVIGATION", true);
    args.putBoolean(ARG_FRAGMENT_CLEAR_BACKSTACK, clearBackstack);
    fragment.setArguments(args);
  }

  public boolean isEmbedded() {
    return false;
  }

  @Override
  public BaseSirenActivity getHostActivity() {
    return hostActivity;
  }

  /**
   * Hook run once in onCreateView right after createContentView; the default returns the view
   * unchanged. Dialogs built in onCreateDialog get the undecorated view.
   */
  public View decorateView(
      View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return rootView;
  }

  /**
   * Bound to the main looper, so the delayed auto-dismiss runs on the UI thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * One instance is kept so that removeCallbacks in onDestroyView matches the exact runnable
   * posted by createDialog.
   */
  private final Runnable autoDismissRunnable = this::dismissDialog;

  /**
   * Removes the subscription that showLoading added. It computes the key the same way, so both use
   * the same key: null when isCatchAllConfiguration is true, otherwise the href.
   */
  @Override
  public void hideLoading() {
    final BaseSirenActivity activity = getHostActivity();
    if (activity != null) {
      final String rKey = getHref();
      String refreshKey = isCatchAllConfiguration() ? null : rKey;
      activity.removeSubscription(getSirenId(), refreshKey, this);
    }
  }

  @Override
  public void showLoading() {
    final BaseSirenActivity activity = getHostActivity();
    if (activity != null) {
      // Image loading for this fragment's tag resumes before the subscription is registered.
      activity.getImageLoader().resume(getImageTaskTag());
      final String rKey = getHref();

      String refreshKey = isCatchAllConfiguration() ? null : rKey;
      activity.addSubscription(getSirenId(), refreshKey, this);
    }
  }

  public SirenEntity getCurrentEntity() {
    return currentEntity;
  }

  public SirenLinkLike getSourceModel() {
    return sourceModel;
  }

  /**
   * Builds the dialog that will be used to show this fragment via dialog.
   *
   * @return The dialog of the fragment.
   */
  public Dialog createDialog() {
    // Expects rootView and dialogConfig to be set, as onCreateDialog does first. A modal config
    // turns off both back-press and outside-touch cancelling.
    Dialog dialog =
        createDialogBuilder(0).setView(rootView).setCancelable(!dialogConfig.getModal()).create();

    dialog.setCanceledOnTouchOutside(!dialogConfig.getModal());

    if (dialogConfig.getTransparentBackground()) {
      Window window = dialog.getWindow();
      // Fails at once here if the dialog has no window, rather than later inside
      // setBackgroundDrawable.
      Objects.requireNonNull(window);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    if (dialogConfig.getAutoDismiss()) {
      // Auto-dismiss fires after a fixed 20 * 1000 = 20000 ms. dismissDialog then does nothing if
      // the dialog is already gone.
      mainHandler.postDelayed(autoDismissRunnable, 20 * 1000);
    }
    if (dialogConfig.getNotFocusable()) {
      // The window does not take input focus, and dimming is removed so the screen behind stays
      // fully visible.
      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    // Lets code that holds only the content view reach the dialog that shows it.
    rootView.setTag(TextStyleIds.dialogTag, dialog);
    return dialog;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // The content view is inflated with a null container because a dialog has no parent view yet.
    // Storing it in rootView makes a later onCreateView return it without decorating it.
    dialogConfig = dialogConfig == null ? new DialogConfiguration(): dialogConfig;
    rootView = createContentView(getLayoutInflater(), null, savedInstanceState);
    // When dialog mode is off, the superclass builds the dialog.
    return isDialogEnabled()
        ? dialogConfig != null ? createDialog() : super.onCreateDialog(savedInstanceState)
        : super.onCreateDialog(savedInstanceState);
  }

  public final AlertDialog.Builder createDialogBuilder(int dialogTheme) {
    if (1 == dialogTheme) {
      return new AlertDialog.Builder(requireContext());
    }
    return new AlertDialog.Builder(requireContext());
  }

  /**
   * Does nothing when there is no dialog or it is not showing.
   */
  public final void dismissDialog() {
    Dialog dialog = getDialog();
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void loadEntity(SirenLinkLike source, SirenEntity currentEntity) {
    BaseSirenActivity activity = getHostActivity();
    if (activity == null) {
      return;
    }

    try {
      // The binding expression picks which node of the incoming entity this screen shows.
      SirenNode node = spathExecuter.evaluate(currentEntity, getBindingSpathExpression());
      // Expressions containing "fakeNavigation", and popup-auto entities, bind the whole incoming
      // entity whatever the evaluation returned.
      if (getBindingSpathExpression().contains("fakeNavigation") || currentEntity.isPopupAuto()) {
        node = currentEntity;
      }

      // Only a SirenEntity that differs from the current one configures the screen. An equal
      // entity is skipped, a non-entity node is ignored, and only a null node is logged.
      if (node instanceof SirenEntity && !isSameEntity(node)) {

        // The superclass is told first, while currentEntity still holds the previous entity.
        super.loadEntity(source, currentEntity);
        this.loadState = activity.getConnectivityState();

        final SirenEntity newEntity = (SirenEntity) node;

        this.currentEntity = newEntity;
        this.sourceModel = source;
        // Configuring comes before auto-navigation, so the subclass has bound the new entity
        // before any placeholder navigation starts.
        onEntityConfigured(source, newEntity);
        autoNavigate(newEntity);
      } else {
        if (node == null) {
          Logger.warn("No element found for SPath expression '%s'", getBindingSpathExpression());
        }
      }
    } catch (SpathException e) {
      Logger.error(
          e,
          "The application of '%s' does not return a SirenEntity to configure %s.",
          getBindingSpathExpression(),
          this);
    }
  }

  public void setRetainEntity(boolean retainEntity) {
    this.retainEntity = retainEntity;
  }

  /**
   * Uses equals. With no current entity nothing matches, so the first load, and the first load
   * after onDestroyView clears the entity, always configures.
   */
  public boolean isSameEntity(SirenNode other) {
    return currentEntity != null && currentEntity.equals(other);
  }

  public void autoNavigate(SirenEntity newEntity) {
    // The host activity must be attached when this runs; its fragment manager and layout state are
    // read directly.
    BaseSirenActivity activity = getHostActivity();
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    boolean isTwoPaneView = activity.hasDetailContainer() && activity.isLandscape();
    boolean isPendingTransaction = sirenFragmentManager.hasPendingTransaction();
    boolean isDialog = isDialogMode();
    boolean backStackMustBeReleased =
        fragmentManager.getBackStackEntryCount() > 0 && sirenFragmentManager.isFinishing();

    // For example, in landscape with a detail container, no pending transaction, not in dialog
    // mode, and an empty back stack or a manager that is not finishing, this navigates to the
    // entity's placeholder link, if it has one.
    boolean performAutoNavigation =
        isTwoPaneView && !isPendingTransaction && !isDialog && !backStackMustBeReleased;

    if (performAutoNavigation) {
      SirenLink placeholderLink = SirenNavigationUtils.getPlaceholderLink(newEntity);
      if (placeholderLink != null) {
        navigateToLink(placeholderLink);
      }
    }
  }

  public void hideFromAccessibility() {
    if (rootView != null) {
      rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }
  }

  public void showToAccessibility() {
    if (rootView != null) {
      rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
  }

  public void navigateToLink(SirenLink link) {
    BaseSirenActivity activity = getHostActivity();
    // Silent navigation with conditional cache update, tagged with the activity's class refresh
    // tag.
    SimpleNavigationRequest navigationRequest =
        SimpleNavigationRequest.Builder.create()
            .setNode(link)
            .setCacheStrategy(SirenLinkLike.CachePolicy.CONDITIONAL_UPDATE_CACHE)
            .setTag(activity.getClassRefreshTag())
            .setSilent(true)
            .build();
    activity.getSirenNavigator().navigate(navigationRequest);
  }

  @Override
  public void openLink(String href) {
    // Makes the view visible to accessibility again, re-runs auto-navigation for the current
    // entity and resumes image loading.
    showToAccessibility();
    if (currentEntity != null) {
      autoNavigate(currentEntity);
    }
    final BaseSirenActivity activity = getHostActivity();
    if (activity != null) {
      activity.getImageLoader().resume(getImageTaskTag());
    }
  }

  /**
   * Resumes the image tag that onNavigationStarted paused; onTagCancelled and onRequestFailed do
   * the same.
   */
  public void onTagRefreshed(String tag) {
    final BaseSirenActivity activity = getHostActivity();
    if (activity != null) {
      activity.getImageLoader().resume(getImageTaskTag());
    }
  }

  @Override
  public void onNavigationStarted(SirenLinkLike action, String tag) {
    final BaseSirenActivity activity = getHostActivity();
    if (activity != null) {
      String currentNavigationPointer = activity.getForegroundNavigationTag();
      // Pauses only for the foreground navigation. equals is called on the activity's tag, so that
      // tag must not be null.
      if (currentNavigationPointer.equals(tag)) {
        activity.getImageLoader().pause(getImageTaskTag());
      }
    }
  }

  @Override
  public void onTagCancelled(String tag) {
    final BaseSirenActivity activity = getHostActivity();
    if (activity != null) {
      activity.getImageLoader().resume(getImageTaskTag());
    }
  }

  @Override
  public void onUpdate(Object arg) {}

  public void onEntityReceived(SirenLinkLike action, SirenEntity sirenEntity) {}

  public abstract void onEntityConfigured(SirenLinkLike action, SirenEntity newEntity);

  public abstract View createContentView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  @Override
  public void onRequestFailed(ISirenUseCasesExecutor.INavigationRequest navigation, Exception cause) {
    // A null navigation passes the tag "NO_KIND".
    onTagRefreshed(navigation != null ? navigation.getTag() : "NO_KIND");
  }

  @Override
  public void onError(SirenLinkLike src, Exception e) {}

  @Override
  public void onAfterLoad() {}

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a BaseSirenActivity, or generation A's CommonBaseActivity (then
    // hostActivity stays null); any other context throws IllegalStateException.
    if (!(context instanceof BaseSirenActivity) && !(context instanceof CommonBaseActivity)) {
      throw new IllegalStateException(
          "CommonBaseFragment must be used with CommonBaseActivity base Activity.");
    }
    hostActivity = context instanceof BaseSirenActivity ? (BaseSirenActivity) context : null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No connectivity state is known until an entity is configured.
    loadState = ConnectionState.UNKNOWN;
    if (getArguments() != null && getArguments().containsKey("dialogConfiguration")) {
      dialogConfig = getArguments().getParcelable("dialogConfiguration");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Built only on the first call. Because onDestroyView keeps rootView, a recreated view
    // hierarchy gets the same view back.
    if (rootView == null) {
      rootView = createContentView(inflater, container, savedInstanceState);
      rootView = decorateView(rootView, inflater, container, savedInstanceState);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Cancels a pending auto-dismiss so it cannot fire for a destroyed view.
    mainHandler.removeCallbacks(autoDismissRunnable);
    super.onDestroyView();
    // With the entity cleared, the next loadEntity configures even an equal entity again; a
    // screen that retains its entity keeps it with its view.
    if (!retainEntity) {
      this.currentEntity = null;
      this.sourceModel = null;
    }
    this.loadState = ConnectionState.UNKNOWN;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (hostActivity != null) {
      // Cancels this fragment's image tasks before the host is dropped. After this,
      // getHostActivity returns null and the host-dependent callbacks do nothing.
      hostActivity.getImageLoader().cancelTag(getImageTaskTag());
    }
    this.hostActivity = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    BaseSirenActivity activity = getHostActivity();
    DimensionUtils.ensureActivity(activity);
    if (activity != null) {
      activity.getImageLoader().pause(getImageTaskTag());
    }

    if (activity != null) {
      // The fragment leaves the activity's fragment factory set while paused, and hideLoading then
      // drops its subscription.
      activity.getFragmentsFactorySet().remove(this);
    }
    hideLoading();
  }

  @Override
  public void onResume() {
    super.onResume();
    showLoading();
  }

  // Generation A: what a CommonBaseActivity reads of the fragments it shows. The activity's
  // createFragment hands SIREN_CLASS_KEY, SIREN_REL_KEY and SPATH_EXPRESSION_KEY to the fragment
  // factory, which puts them in the arguments.

  public CommonBaseActivity getCommonActivity() {
    // Null when the host is not a CommonBaseActivity, so the getters below that use it fall back
    // to false.
    return getActivity() instanceof CommonBaseActivity ? (CommonBaseActivity) getActivity() : null;
  }

  private String getArgument(String key) {
    // Null when there are no arguments or the key is absent.
    return getArguments() != null ? getArguments().getString(key) : null;
  }

  public String getSirenClass() {
    return getArgument("SIREN_CLASS_KEY");
  }

  public String getSirenRel() {
    return getArgument("SIREN_REL_KEY");
  }

  public String getSpathExpression() {
    return getArgument("SPATH_EXPRESSION_KEY");
  }

  /**
   * A root fragment replaces the whole back stack when shown.
   */
  public boolean isRoot() {
    return false;
  }

  public void setShownAsDialog(boolean shownAsDialog) {
    // dialogMode is declared by the superclass.
    this.dialogMode = shownAsDialog;
  }

  public boolean isDetailFragment() {
    CommonBaseActivity activity = getCommonActivity();
    // True only for a CommonBaseActivity host with master-detail enabled and its detail currently
    // on top.
    return activity != null && activity.isMasterDetailEnabled() && activity.isDetailOnTop();
  }

  public String getLoaderTag() {
    return getImageTaskTag();
  }

  /**
   * The Siren class and href under which the fragment listens to its activity's navigations.
   */
  public String getListenerScope() {
    return getSirenClass();
  }

  /**
   * The key is the SIREN_REL_KEY argument, so it is null when that argument is absent.
   */
  public String getListenerKey() {
    return getSirenRel();
  }

  /**
   * Both listener hooks do nothing by default.
   */
  public void registerListeners() {}

  public void unregisterListeners() {}

  /** A detail now covers this (master) fragment. */
  public void onCoveredByDetail() {}

  public void onDetailShown() {}

  /** The fragment's area is on top again after the areas above it were closed. */
  public void onAreaRestored() {}

  /** The back stack above the fragment was cleared; the reason says why. */
  public void onBackstackCleared(String reason) {}
}

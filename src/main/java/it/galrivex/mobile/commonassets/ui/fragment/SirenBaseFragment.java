/*
 * Base fragment that takes Siren entities loaded by its activity, resolves its own part with an
 * SPath expression and binds it, and in a tablet landscape layout opens the entity's placeholder
 * link. Listener setup follows the lifecycle: onResume resumes image loads under getLoaderTag and
 * registers with the activity under getListenerScope and getListenerKey, while onPause reverses
 * both, drops queued handler messages and hides the keyboard. onAttach captures the host activity
 * and onCreate injects dependencies through it, so attachment must come first. The bound entity is
 * cleared for each new view, so the next load counts as a first bind, not an update.
 */
package it.galrivex.mobile.commonassets.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class SirenBaseFragment extends CommonBaseFragment implements NavigationListener{

    /**
     * Set in onAttach and used by the navigation, listener and image-loader methods.
     */
    private CommonBaseActivity activity;

    /**
     * Main-thread handler created in onCreate; onPause removes all of its queued callbacks and
     * messages.
     */
    private Handler handler;

    @Inject
    SpathExecutor spathExecuter;

    /**
     * Entity currently bound, as resolved by the SPath expression; null until the first load after
     * each onViewCreated, which decides whether onEntityUpdated runs.
     */
    private ISirenEntity sirenEntity;
    /**
     * Root view kept for the accessibility toggles; both are no-ops before a view exists.
     */
    private View view;
    /**
     * Source the bound entity came from; refreshContent reloads it when it is a link.
     */
    private INavigableEntity navigableEntity;

    /**
     * Hides the root view and all of its descendants from accessibility services.
     */
    public void hideFromAccessibility(){
        if(view!= null){
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    public void showToAccessibility(){
        if(view!= null){
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Builds a request that conditionally updates the cache, tagged with the activity's refresh
     * tag and with the placeholder flag set, and hands it to the activity's navigator.
     */
    public void navigateToLink(final ISirenLink link1){
        CommonBaseActivity activity = getCommonActivity();
        final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(link1)
                .setStrategy(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE)
                .setKind(activity.getRefreshTag())
                .setPlaceholder(true)
                .build();

        activity.getSirenNavigator().navigate(request);
    }

    /**
     * Navigates only in two-pane mode and only when no dialog, no detail fragment and no popup is
     * current. A popup counts only with a non-empty back stack and a detail on top, so a tablet in
     * portrait, or this fragment being a detail, skips navigation.
     */
    protected void navigateToPlaceholder(ISirenEntity entity) {
        CommonBaseActivity activity = getCommonActivity();
        FragmentManager manager = activity.getSupportFragmentManager();
        boolean twoPane = activity.isTablet() && activity.isLandscape();
        boolean currentDialog = activity.isDialogOnTop();
        boolean currentDetail = isDetailFragment();
        boolean currentPopup = manager.getBackStackEntryCount() > 0 && activity.isDetailOnTop();
        if (twoPane && !currentDialog && !currentDetail && !currentPopup) {
            ISirenLink link = SirenModelUtil.getPlaceholderLink(entity);
            if (link != null) {
                navigateToLink(link);
            }
        }
    }

    public void onMessage(String message){

    }



    /**
     * Makes the view accessible again and retries placeholder navigation if an entity is bound;
     * the reason string is not used.
     */
    public void onPlaceholderRequested(final String reason) {
        showToAccessibility();
        if (sirenEntity != null) {
            navigateToPlaceholder(sirenEntity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, since the other methods call activity-specific methods on the cast
        // result.
        if (!(context instanceof CommonBaseActivity)) {
            throw new IllegalStateException("CommonBaseFragment must be used with CommonBaseActivity base Activity.");
        }
        activity = (CommonBaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is looked up through the activity captured in onAttach, which must
        // therefore run before this.
        ComponentProvider.ServiceLocator.getComponent(getCommonActivity()).inject(this);
        handler = new Handler(Looper.getMainLooper());
        NetworkConnectivityListener2.ConnectionState networkState = NetworkConnectivityListener2.ConnectionState.UNKNOWN;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any image loads still running under this fragment's tag.
        activity.getImageLoader().cancelTag(getLoaderTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        DeviceCapabilityUtils.hideKeyboard(getCommonActivity());
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pauses image loads under this fragment's tag; registerListeners resumes them.
        if (activity != null) {
            activity.getImageLoader().pauseTag(getLoaderTag());
        }
        unregisterListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reset so the first entity bound to a new view is treated as a first bind, not an update.
        sirenEntity = null;
        this.view = view;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public CommonBaseActivity getCommonActivity() {
        return activity;
    }

    /**
     * Called by {@linkplain #onResume()}. Registers this fragment's listeners.
     * They are removed again in {@linkplain #unregisterListeners()}.
     */
    @Override
    public void registerListeners() {
        activity.getImageLoader().resumeTag(getLoaderTag());
        // unregisterListeners removes the subscription with the same scope and key pair.
        activity.updateComponent(getListenerScope(), getListenerKey(), this);
    }

    /**
     * Called by {@linkplain #onPause()}. This should remove the listeners registered in {@linkplain #registerListeners()}.
     */
    @Override
    public void unregisterListeners() {
        if (activity != null) {
            activity.unsubscribeComponent(getListenerScope(), getListenerKey(), this);
        }
    }
    public INavigableEntity getNavigableEntity() {
        return navigableEntity;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        try{
            ISirenObject object = spathExecuter.resolve(entity, getSpathExpression());
            if(object instanceof ISirenEntity && !isCurrentEntity(object)){
                // Read before the assignment below, so it is true only when an earlier entity is
                // being replaced.
                final boolean update = sirenEntity != null;
                activity.closeProgressDialog();
                sirenEntity = (ISirenEntity) object;
                this.navigableEntity = navigableEntity;
                bindEntity(navigableEntity, sirenEntity);
                if (update) {
                    onEntityUpdated(sirenEntity);
                }
                // Runs after binding so placeholder navigation sees the new entity.
                navigateToPlaceholder(sirenEntity);
            }else if( object == null){
                Timber.w("No element found for SPath expression '%s'", getSpathExpression());
            }

        }catch(SpathException spathEx) {
            Timber.e(spathEx, "The application of '%s' does not return a ISirenEntity to configure %s.", getSpathExpression(), this);
        }
    }

    /** Called after a new entity replaced the one bound (not on the first), once it is bound. */
    protected void onEntityUpdated(ISirenEntity entity) {
    }

    /**
     * Drops pending image loads under this fragment's tag; the arguments are not used.
     */
    public void onEntityChanged(INavigableEntity navigableEntity, String url) {
        activity.getImageLoader().cancelTag(getLoaderTag());
    }

    /**
     * Loads the shown entity's link again (the activity asks when a popup opens over it).
     */
    public void refreshContent() {
        if (navigableEntity instanceof ISirenLink) {
            navigateToLink((ISirenLink) navigableEntity);
        }
    }

    /**
     * Compares with equals; false while nothing is bound.
     */
    protected boolean isCurrentEntity(ISirenObject object) {
        return sirenEntity != null && sirenEntity.equals(object);
    }

    @Override
    public void onError(INavigableEntity source, Exception e){

    }

    @Override
    public void onNavigationFailed(ISirenUseCasesExecutor.INavigationRequest request, Exception e) {

    }

    @Override
    public void onEvent(Object event) {

    }

    /**
     * Subclasses fill their views here; onEntityLoaded calls it with the resolved entity before
     * onEntityUpdated.
     */
    protected abstract void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity);

    public boolean isRefreshing() {
        return false;
    }

    public void onNoContent() {

    }
}

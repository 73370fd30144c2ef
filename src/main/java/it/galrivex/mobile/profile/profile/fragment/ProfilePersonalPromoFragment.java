/*
 * Lists personal promotions from the loaded entity with pull-to-refresh, showing placeholder text
 * instead when the promo section is empty. The scroll position is saved before each refresh and
 * restored after the next load. On the first load it creates a coupon-card chooser and subscribes
 * it as the "couponsCards" component. The chooser is unsubscribed on pause and subscribed again on
 * resume. A "CLEAR_DIALOG_NAVIGATION" event, and each pull-to-refresh, reloads the current entity
 * through its self link.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.profileui.binder.PromoSectionBinder;
import it.galrivex.mobile.profileui.binder.PromoSectionHeaderBinder;
import it.galrivex.mobile.profileui.binder.promotion.PersonalPromotionBinder;
import it.galrivex.mobile.profileui.model.PromoSection;

import java.util.List;

import javax.inject.Inject;

public class ProfilePersonalPromoFragment extends GalrivexDataBindingFragment {

    @Inject
    StyleSheet sirenStyleSheet;

    /**
     * Evaluates the "list.section" path in updatePlaceholder, and is handed to the coupon chooser.
     */
    @Inject
    protected SpathExecutor spathExecuter;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView placeholderLabel;
    /**
     * Saved by saveScrollPosition before a refresh and applied at the end of updatePlaceholder. A
     * value of -1 (RecyclerView.NO_POSITION, no item visible when saved) skips the restore.
     */
    private int scrollPosition;
    private int scrollOffset;
    /**
     * Null until the first entity load; created once and reused by later loads.
     */
    private VirtualBillFidatyChooser couponsFragment;

    /**
     * Called on each resume. It adds factories for the section items and renderers for the section
     * header and PromoSection objects.
     */
    private void registerBindings() {
        BindingHolder screen = getBindingHolder();
        ComponentRegistry registry = getBindingHolder().getComponentRegistry();
        registry.register("list.section", new ListItemFactory());
        registry.register("itemPersonalPromotion", new PersonalPromotionBinder());
        screen.bindRenderer("this.list.sectionHeader", new PromoSectionHeaderBinder());
        screen.register(PromoSection.class, new PromoSectionBinder());
    }

    @Override
    public void onEntityLoaded(INavigableEntity response, ISirenEntity entity) {
        super.onEntityLoaded(response, entity);
        // The chooser is set up before the placeholder decision. Each load after the first reuses
        // the chooser created on the first load.
        initCouponsFragment();
        updatePlaceholder(entity);
    }

    @Override
    public void onNavigationEvent(String tag) {
        super.onNavigationEvent(tag);
        // The tag is compared ignoring case. The reload happens only once an entity has been
        // bound.
        if (tag.equalsIgnoreCase("CLEAR_DIALOG_NAVIGATION")) {
            ISirenEntity entity = getBindingHolder().getEntity();
            if(entity != null) {
                navigateToEntity(getGalrivexActivity(), entity);
            }
        }
    }

    private void initCouponsFragment() {
        if (couponsFragment == null) {
            GalrivexCommonBaseActivity activity = getGalrivexActivity();
            couponsFragment = new VirtualBillFidatyChooser(activity, spathExecuter, "this");
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View containerView = layoutInflater.inflate(R.layout.virtualbill_fidaty_chooser_main, null);
            activity.updateComponent("couponsCards", null, couponsFragment);
            couponsFragment.attachView(containerView);
        }
    }

    /**
     * Does nothing before the first load creates the chooser.
     */
    private void removeCouponsFragment() {
        CommonBaseActivity activity = getGalrivexActivity();
        if (couponsFragment != null) {
            activity.unsubscribeComponent("couponsCards", null, couponsFragment);
        }
    }

    /**
     * Re-subscribes the chooser under the same key that onPause removed, and does nothing before
     * the first load.
     */
    private void attachCouponsFragment() {
        CommonBaseActivity activity = getGalrivexActivity();
        if (couponsFragment != null) {
            activity.updateComponent("couponsCards", null, couponsFragment);
        }
    }

    private void updatePlaceholder(ISirenEntity couponsEntity) {
        String placeholderTxt = SirenModelUtil.getProperty("placeHolderNoReceipt", couponsEntity);

        List<ISirenEntity> promos = null;
        try {
            // A result of null leaves promos null. So does a SpathException, which is logged. In
            // either case the list is shown rather than the placeholder.
            ISirenEntity couponsSection = (ISirenEntity) spathExecuter.evaluate(couponsEntity, "list.section");
            if (couponsSection != null) {
                promos = couponsSection.getEmbeddedEntities();
            }
        } catch (SpathException e) {
            timber.log.Timber.e(e, "Malformed spath expression %s", "list.section");
        }

        // The placeholder shows only when three things hold: the text is non-empty, the section
        // was found, and it has no embedded entities. Example: a found section with zero entities
        // and non-empty placeholder text hides the list; a missing section always shows it.
        if (!StringUtils.isNullOrEmpty(placeholderTxt) && promos != null && promos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            placeholderLabel.setText(placeholderTxt);
            placeholderLabel.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            placeholderLabel.setVisibility(View.GONE);
        }

        // A new listener is set on each load, bound to the current binding holder.
        refreshLayout.setOnRefreshListener(new RefreshListener(getBindingHolder()));

        // Restores the offset captured before the refresh, so the first visible row keeps its
        // place on screen.
        if (recyclerView.getLayoutManager() != null && scrollPosition != -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    protected void onToolbarAvailable() {
        configureBackButton();

        getToolbar().getMenu().clear();

        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);

        setTitle(title.getValue());
    }

    @Override
    public void onPause() {
        super.onPause();
        removeCouponsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBindings();

        attachCouponsFragment();
    }

    @Override
    public void refreshContent() {
        // Saved before the base refresh so the position is captured from the current rows, before
        // they are reloaded.
        saveScrollPosition();
        super.refreshContent();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_personal_promo, container, false);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View inflatedView) {
        // A new view starts at the top until a refresh saves another position.
        scrollPosition = 0;
        scrollOffset = 0;
        refreshLayout = inflatedView.findViewById(R.id.swipeContainer);
        recyclerView = inflatedView.findViewById(R.id.personal_promo_list);
        placeholderLabel = inflatedView.findViewById(R.id.personal_promo_placeholder_label);
    }

    private void navigateToEntity(CommonBaseActivity activity, ISirenEntity entity) {
        ISirenLink selfLink = SirenModelUtil.getSelf(entity);
        // Online, the reload goes past the cache; offline, it uses the cached copy.
        INavigableEntity.Strategy strategy = activity.isConnected() ?
                INavigableEntity.Strategy.BYPASS_CACHE : INavigableEntity.Strategy.USE_CACHE;
        SimpleNavigationRequest navigationRequest =
            SimpleNavigationRequest.RequestBuilderProvider.builder()
            .setEntity(selfLink).setStrategy(strategy)
            .setKind(activity.getForegroundNavigationTag())
            .build();

        activity.getSirenNavigator().navigate(navigationRequest);
    }

    /**
     * The offset is the first child's top minus the list's top padding. Example: a top of -30 with
     * padding 0 saves -30, so restoring keeps the row partly scrolled off by 30 pixels.
     */
    public void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        scrollPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = recyclerView.getChildAt(0);
        scrollOffset = (firstVisibleItemView != null) ? (firstVisibleItemView.getTop() - recyclerView.getPaddingTop()) : 0;
    }

    public static class PromoFragmentFactory extends FragmentFactory<ProfilePersonalPromoFragment> {

        public PromoFragmentFactory() {
            // Each instance uses the BYPASS_CACHE strategy, and createFragment returns a new
            // fragment on every call.
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected ProfilePersonalPromoFragment createFragment() {
            return new ProfilePersonalPromoFragment();
        }
    }

    /**
     * Reloads the bound entity when pulled. The spinner is stopped here only when the activity
     * reports a connection; offline, this listener does not stop it.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private final BindingHolder screen;

        public RefreshListener(BindingHolder screen) {
            this.screen = screen;
        }

        @Override
        public void onRefresh() {

            CommonBaseActivity context = (CommonBaseActivity) screen.getContext();

            ISirenEntity entity = screen.getEntity();
            if (entity != null) {
                navigateToEntity(context, entity);
            }
            if (context.isConnected()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}

/*
 * Shows the user's personal virtual rewards as a pull-to-refresh list driven by a loaded Siren
 * entity. createContentView inflates the layout and binds the widgets. Each onResume registers the
 * list factory and item renderers with the binding holder. Each onEntityLoaded evaluates the
 * "list.section" path, shows either the list or a placeholder, stops the refresh spinner and
 * restores the scroll position that onDestroyView saved. A pull-to-refresh or a
 * CLEAR_DIALOG_NAVIGATION event navigates again to the entity's self link, so the reload comes
 * back through onEntityLoaded.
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
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.loyalty.renderer.RewardsRenderer;
import it.galrivex.mobile.loyalty.renderer.item.PersonalVirtualPromoItemRenderer;

import java.util.List;

import javax.inject.Inject;

public class ProfilePersonalVirtualRewardsFragment extends GalrivexDataBindingFragment {

    /**
     * Evaluates path expressions against the loaded entity; renderRewards uses it to find the
     * reward list section.
     */
    @Inject protected SpathExecutor spathExecuter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView placeholderLabel;

    /**
     * Scroll state written by saveScrollPosition and read by renderRewards. The position starts at
     * 0, so the first render scrolls to the top, and -1 (RecyclerView.NO_POSITION) skips the
     * restore.
     */
    private int firstVisiblePosition;
    private int firstVisibleOffset;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned root is attached by the fragment
        // machinery, not here.
        View rootView = inflater.inflate(R.layout.fragment_personal_virtual_rewards, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.personal_promo_list);
        placeholderLabel = (TextView) rootView.findViewById(R.id.personal_promo_placeholder_label);
    }


    @Override
    protected void onToolbarAvailable() {
        configureBackButton();
        getToolbar().getMenu().clear();
        // The title is read from the bound entity's "title" property, resolved through the binding
        // holder.
        setTitle(getBindingHolder().resolve("title", ISirenProperty.class).getValue());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the factory and renderers are registered each time the fragment
        // comes back to the foreground.
        registerAdapters();
    }

    /**
     * The keys map parts of the entity to the components that draw them: "list.section" to a
     * list-item factory, and the reward item and "rewards" block to their renderers.
     */
    private void registerAdapters() {

        BindingHolder bindingHolder = getBindingHolder();
        ComponentRegistry registry = getBindingHolder().getComponentRegistry();

        registry.register("list.section", new ListItemFactory());
        bindingHolder.bindRenderer("itemVirtualReward", new PersonalVirtualPromoItemRenderer());
        bindingHolder.bindRenderer("rewards", new RewardsRenderer());
    }

    @Override
    public void onDestroyView() {
        // Saved before super runs, while the RecyclerView and its children still exist.
        saveScrollPosition();
        super.onDestroyView();
    }

    public void saveScrollPosition() {
        // The cast requires a LinearLayoutManager. findFirstVisibleItemPosition gives -1 when no
        // item is laid out.
        firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        View currentFirstVisible = recyclerView.getChildAt(0);

        // The offset is the first child's top measured from the padded edge. For example, a top at
        // 20 px with 32 px of top padding gives -12, meaning 12 px are scrolled under the edge.
        // With no child the offset is 0.
        firstVisibleOffset = (currentFirstVisible != null) ? currentFirstVisible.getTop() - recyclerView.getPaddingTop() : 0;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.onEntityLoaded(navigableEntity, sirenEntity);

        // Runs after the base class has handled the entity, on every load, including reloads
        // started by a refresh.
        renderRewards(sirenEntity);

    }

    private void renderRewards(ISirenEntity sirenEntity) {

        // This text is shown only when the section exists but holds no embedded entities.
        String noCouponsPlaceholder = SirenModelUtil.getProperty("placeHolderNoRewards", sirenEntity);

        List<ISirenEntity> promos = null;
        try {
            // A malformed path is logged and leaves promos null. Null does not count as empty, so
            // the list stays visible.
            ISirenEntity rewardsList = (ISirenEntity) spathExecuter.evaluate(sirenEntity, "list.section");
            if (rewardsList != null) {
                promos = rewardsList.getEmbeddedEntities();
            }
        }
        catch (SpathException e) {
            timber.log.Timber.e(e, "Malformed spath expression %s", "list.section");
        }

        // The label is shown only when placeholder text exists and the section was found with zero
        // items. A missing section, a non-empty list or a blank placeholder all keep the list.
        if (!StringUtils.isEmpty(noCouponsPlaceholder) && promos != null && promos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            placeholderLabel.setText(noCouponsPlaceholder);
            placeholderLabel.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
            placeholderLabel.setVisibility(View.GONE);
        }

        // Stops any spinner a pull started, then installs a new listener bound to the current
        // binding holder on every render.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new PersonalVirtualRewardsRefreshListener(getBindingHolder()));

        // Applies the saved position and offset. On a freshly created fragment both are 0, which
        // is the top of the list.
        if (recyclerView.getLayoutManager() != null && firstVisiblePosition != -1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset);
        }
    }

    @Override
    public void onNavigationEvent(String eventType) {
        super.onNavigationEvent(eventType);

        // The match ignores case. Nothing is reloaded while no entity is bound.
        if (eventType.equalsIgnoreCase("CLEAR_DIALOG_NAVIGATION")) {
            ISirenEntity entity = getBindingHolder().getEntity();
            if (entity != null) {
                navigateToSelf(getGalrivexActivity(), entity);
            }
        }
    }

    /**
     * Builds a request for the entity's self link, tagged with the activity's foreground
     * navigation kind, and passes it to the Siren navigator. The loaded result arrives back in
     * onEntityLoaded.
     */
    private void navigateToSelf(CommonBaseActivity activity, ISirenEntity entity) {
        ISirenLink self = SirenModelUtil.getSelf(entity);
        // Online reloads bypass the cache, and offline reloads use it.
        INavigableEntity.Strategy strategy =
                activity.isConnected() ? INavigableEntity.Strategy.BYPASS_CACHE : INavigableEntity.Strategy.USE_CACHE;
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(self)
                .setStrategy(strategy)
                .setKind(activity.getForegroundNavigationTag())
                .build();

        activity.getSirenNavigator().navigate(request);
    }

    public static class PersonalVirtualRewardsFragmentFactory extends FragmentFactory<ProfilePersonalVirtualRewardsFragment> {

        public PersonalVirtualRewardsFragmentFactory() {
            // Fragments made by this factory load their entity with BYPASS_CACHE.
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected ProfilePersonalVirtualRewardsFragment createFragment() {
            return new ProfilePersonalVirtualRewardsFragment();
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing fragment's swipeRefreshLayout and
     * navigateToSelf.
     */
    private class PersonalVirtualRewardsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private final BindingHolder sirenView;

        public PersonalVirtualRewardsRefreshListener(BindingHolder sirenView) {
            this.sirenView = sirenView;
        }


        @Override
        public void onRefresh() {
            // The binding holder's context is cast, so the fragment must be hosted by a
            // CommonBaseActivity.
            CommonBaseActivity activity = (CommonBaseActivity) sirenView.getContext();
            ISirenEntity currentEntity = sirenView.getEntity();
            if (currentEntity != null) {
                navigateToSelf(activity, currentEntity);
            }
            // When offline, the spinner is stopped here straight away. When online it is left
            // running until onEntityLoaded shows the reloaded entity.
            if (!activity.isConnected()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}

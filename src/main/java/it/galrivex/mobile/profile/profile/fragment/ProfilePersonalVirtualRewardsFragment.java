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
import it.galrivex.mobile.commonassets.siren.binding.BindingHolder;
import it.galrivex.mobile.commonassets.siren.binding.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.loyalty.model.IRewards;
import it.galrivex.mobile.loyalty.renderer.RewardsRenderer;
import it.galrivex.mobile.loyalty.renderer.item.PersonalVirtualPromoItemRenderer;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the customer's personal virtual rewards taken from the entries of "list.section". It shows
 * a placeholder when that section is empty, and it reapplies the saved scroll position after each
 * load.
 */
public class ProfilePersonalVirtualRewardsFragment extends GalrivexDataBindingFragment {

    @Inject protected SpathExecutor spathExecuter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView placeholderLabel;

    private int firstVisiblePosition;
    private int firstVisibleOffset;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_virtual_rewards, container, false);
        // Each new view restores from the first row, not from where the previous view was left.
        firstVisiblePosition = 0;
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
        setTitle2(getBindingHolder().getSirenValue("title", ISirenProperty.class).getValue());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The factories and the rewards renderer are registered again on every resume, not once
        // per view.
        registerAdapters();
    }

    private void registerAdapters() {

        BindingHolder bindingHolder = getBindingHolder();
        ComponentRegistry registry = getBindingHolder().getComponentRegistry();

        registry.registerFactory("list.section", new ListItemFactory());
        registry.registerFactory("itemVirtualReward", new PersonalVirtualPromoItemRenderer());
        bindingHolder.bindRenderer(IRewards.class, new RewardsRenderer());
    }

    @Override
    public void onBeforeDetach() {
        // Captures the scroll state before the base class detaches. renderRewards applies it again
        // on the next load.
        saveScrollPosition();
        super.onBeforeDetach();
    }

    /**
     * Stores the first visible row and how far its top sits from the list's top padding. For
     * example, a child top of 40 px with 16 px padding gives an offset of 24. With no child on
     * screen the offset is 0. The layout manager must be a LinearLayoutManager, or the cast fails.
     */
    public void saveScrollPosition() {
        firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).G();
        View currentFirstVisible = recyclerView.getChildAt(0);

        firstVisibleOffset = (currentFirstVisible != null) ? currentFirstVisible.getTop() - recyclerView.getPaddingTop() : 0;
    }

    @Override
    protected void onSirenEntityLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.onSirenEntityLoaded(navigableEntity, sirenEntity);

        renderRewards(sirenEntity);

    }

    private void renderRewards(ISirenEntity sirenEntity) {

        // Without this property the list stays visible even when it has no entries.
        String noCouponsPlaceholder = SirenModelUtil.getProperty("placeHolderNoRewards", sirenEntity);

        List<ISirenEntity> promos = null;
        try {
            // A null section or a malformed expression leaves promos null, which keeps the list
            // visible instead of the placeholder.
            ISirenEntity rewardsList = (ISirenEntity) spathExecuter.evaluate(sirenEntity, "list.section");
            if (rewardsList != null) {
                promos = rewardsList.getEmbeddedEntities();
            }
        }
        catch (SpathException e) {
            o.a.a.a(e, "Malformed spath expression %s", "list.section");
        }

        // The placeholder appears only when all three hold: the text is present, the section was
        // found, and it has no entries.
        if (!StringUtils.isEmpty(noCouponsPlaceholder) && promos != null && promos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            placeholderLabel.setText(noCouponsPlaceholder);
            placeholderLabel.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
            placeholderLabel.setVisibility(View.GONE);
        }

        // The listener is replaced on every load, so it always reads the current binding holder.
        swipeRefreshLayout.setOnRefreshListener(new PersonalVirtualRewardsRefreshListener(getBindingHolder()));

        // A saved position of -1 skips the restore.
        if (recyclerView.getLayoutManager() != null && firstVisiblePosition != -1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).f(firstVisiblePosition, firstVisibleOffset);
        }
    }

    @Override
    public void onSirenEvent(String eventType) {
        super.onSirenEvent(eventType);

        // The event name is matched ignoring case. The current entity is reloaded through its self
        // link.
        if (eventType.equalsIgnoreCase("CLEAR_DIALOG_NAVIGATION")) {
            ISirenEntity entity = getBindingHolder().getCurrentEntity();
            if (entity != null) {
                navigateToSelf(getGalrivexActivity(), entity);
            }
        }
    }

    private void navigateToSelf(CommonBaseActivity activity, ISirenEntity entity) {
        ISirenLink self = SirenModelUtil.getSelf(entity);
        // Offline reloads bypass the cache, and online reloads use it.
        INavigableEntity.Strategy strategy =
                activity.isOffline() ? INavigableEntity.Strategy.BYPASS_CACHE : INavigableEntity.Strategy.USE_CACHE;
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.newBuilder()
                .withLink(self)
                .withStrategy(strategy)
                .withOrigin(activity.getNavigationOrigin())
                .build();

        activity.getNavigationHandler().navigate(request);
    }

    public static class PersonalVirtualRewardsFragmentFactory extends FragmentFactory<ProfilePersonalVirtualRewardsFragment> {

        public PersonalVirtualRewardsFragmentFactory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected ProfilePersonalVirtualRewardsFragment createFragment() {
            return new ProfilePersonalVirtualRewardsFragment();
        }
    }

    /**
     * Pull-to-refresh reloads the current entity through its self link. Nothing happens if no
     * entity is loaded yet.
     */
    private class PersonalVirtualRewardsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private final BindingHolder sirenView;

        public PersonalVirtualRewardsRefreshListener(BindingHolder sirenView) {
            this.sirenView = sirenView;
        }


        @Override
        public void onRefresh() {
            CommonBaseActivity activity = sirenView.getContext();
            ISirenEntity currentEntity = sirenView.getCurrentEntity();
            if (currentEntity != null) {
                navigateToSelf(activity, currentEntity);
            }
            // When offline, the spinner is stopped here straight away. When online it is left
            // running, and this class never stops it.
            if (activity.isOffline()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}

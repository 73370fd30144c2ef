/*
 * Shows the customer's receipt history as a pull-to-refresh list with a placeholder, a footer and
 * a loyalty-card chooser. The first onEntityLoaded builds a VirtualBillFidatyChooser, inflates its
 * layout and subscribes it to the activity's "fidatyCards" component. onPause unsubscribes the
 * chooser and onResume subscribes it again. Each load evaluates "list.section" to pick the list or
 * the placeholder, toggles the footer, stops the refresh spinner and applies the stored scroll
 * state. Pull-to-refresh and CLEAR_DIALOG_NAVIGATION navigate again to the entity's self link, so
 * the reload returns through onEntityLoaded.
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
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.loyalty.renderer.HeaderListBillRenderer;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment che funge da wrapper per la cronologia scontrini del cliente.
 */
public class ProfileVirtualBillFragment extends GalrivexDataBindingFragment {

    private RecyclerView billList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView placeholderLabel;
    private TextView footerLabel;
    /**
     * Null until the first entity load, then kept for the fragment's lifetime. The resume and
     * pause handlers check for null before using it.
     */
    private VirtualBillFidatyChooser fidatyChooser;

    // Indica la prima riga della lista che è visibile
    private int firstVisiblePosition;

    // Indica l'offset della prima riga visibile.
    private int firstVisibleOffset;

    /**
     * Evaluates path expressions for renderBill and is shared with the chooser.
     */
    @Inject protected SpathExecutor spathExecuter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_virtual_bill, container, false);
        // Set to 0 on each view creation, after the value saved by onDestroyView. renderBill then
        // scrolls a recreated view to position 0 with the saved offset.
        firstVisiblePosition = 0;
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        billList = (RecyclerView) rootView.findViewById(R.id.virtual_bill_list);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        placeholderLabel = (TextView) rootView.findViewById(R.id.virtual_bill_placeholder_label);
        footerLabel = (TextView) rootView.findViewById(R.id.virtual_bill_footer);
    }

    @Override
    protected void onToolbarAvailable() {
        configureBackButton();
        getToolbar().getMenu().clear();
        setTitle(getBindingHolder().resolve("title", ISirenProperty.class).getValue());
    }


    @Override
    public void onResume() {
        super.onResume();
        // The back button is configured here as well as in onToolbarAvailable.
        configureBackButton();
        registerAdapters();

        CommonBaseActivity activity = getGalrivexActivity();
        // Subscribes the chooser again after onPause removed it. Before the first load there is no
        // chooser to subscribe.
        if (fidatyChooser != null) {
            activity.updateComponent("fidatyCards", null, fidatyChooser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        CommonBaseActivity activity = getGalrivexActivity();
        if (fidatyChooser != null) {
            // Matches the subscriptions made in onResume and onEntityLoaded, so the chooser is not
            // subscribed while the fragment is paused.
            activity.unsubscribeComponent("fidatyCards", null, fidatyChooser);
        }
    }

    @Override
    public void onDestroyView() {
        saveScrollPosition();
        super.onDestroyView();
    }

    public void saveScrollPosition() {
        // The cast requires a LinearLayoutManager. The position is -1 when no row is laid out, and
        // renderBill then skips the restore.
        firstVisiblePosition = ((LinearLayoutManager) billList.getLayoutManager()).findFirstVisibleItemPosition();
        View currentFirstVisible = billList.getChildAt(0);

        // The first child's top minus the top padding. For example, 0 with 16 px of padding gives
        // -16. With no child the offset is 0.
        firstVisibleOffset = (currentFirstVisible != null) ? currentFirstVisible.getTop() - billList.getPaddingTop() : 0;
    }

    /**
     * Registered on every resume: a list-item factory for "list.section" and a header renderer for
     * the section header path.
     */
    private void registerAdapters() {

        BindingHolder bindingHolder = getBindingHolder();
        ComponentRegistry registry = bindingHolder.getComponentRegistry();

        registry.register("list.section", new ListItemFactory());
        bindingHolder.bindRenderer("this.list.sectionHeader", new HeaderListBillRenderer());
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.onEntityLoaded(navigableEntity, sirenEntity);

        // Only the first load builds the chooser. Later loads, refreshes included, reuse it.
        if (fidatyChooser == null) {
            GalrivexCommonBaseActivity activity = getGalrivexActivity();
            fidatyChooser = new VirtualBillFidatyChooser(activity, spathExecuter, "this");
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with no parent. The chooser is subscribed before the view is attached to
            // it.
            View view = inflater.inflate(R.layout.virtualbill_fidaty_chooser_main, null);
            activity.updateComponent("fidatyCards", null, fidatyChooser);
            fidatyChooser.attachView(view);
        }

        renderBill(sirenEntity);
    }

    private void renderBill(ISirenEntity sirenEntity) {

        String noCouponsPlaceholder = SirenModelUtil.getProperty("placeHolderNoReceipt", sirenEntity);
        // Only whether this property is empty matters. The footer is shown or hidden, but its text
        // is not set here.
        String footerMessage = SirenModelUtil.getProperty("alertListComplete", sirenEntity);

        List<ISirenEntity> receipts = null;
        try {
            // A malformed path is logged and leaves receipts null. Null does not count as empty,
            // so the list stays visible.
            ISirenEntity list = (ISirenEntity) spathExecuter.evaluate(sirenEntity, "list.section");
            if (list != null) {
                receipts = list.getEmbeddedEntities();
            }
        }
        catch (SpathException e) {
            timber.log.Timber.e(e, "Malformed spath expression %s", "list.section");
        }

        // The placeholder appears only with non-empty placeholder text and a found section that
        // holds zero receipts. Every other case shows the list.
        if (!StringUtils.isEmpty(noCouponsPlaceholder) && receipts != null && receipts.isEmpty()) {
            billList.setVisibility(View.GONE);
            placeholderLabel.setText(noCouponsPlaceholder);
            placeholderLabel.setVisibility(View.VISIBLE);
        }
        else {
            billList.setVisibility(View.VISIBLE);
            placeholderLabel.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(footerMessage)) {
            footerLabel.setVisibility(View.VISIBLE);
        }
        else {
            footerLabel.setVisibility(View.GONE);
        }

        // Stops a spinner started by a pull, and installs a fresh listener for the current binding
        // holder on every render.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new VirtualBillRefreshListener(getBindingHolder()));

        // Skipped when the stored position is -1, which is what saveScrollPosition records for a
        // list with no visible rows.
        if (billList.getLayoutManager() != null && firstVisiblePosition != -1) {
            ((LinearLayoutManager) billList.getLayoutManager()).scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset);
        }
    }

    @Override
    public void onNavigationEvent(String eventType) {
        super.onNavigationEvent(eventType);

        // The match ignores case. Nothing happens while no entity is bound.
        if (eventType.equalsIgnoreCase("CLEAR_DIALOG_NAVIGATION")) {
            ISirenEntity entity = getBindingHolder().getEntity();
            if (entity != null) {
                navigateToSelf(getGalrivexActivity(), entity);
            }
        }
    }

    /**
     * Requests the entity's self link with the activity's foreground navigation kind. The result
     * comes back through onEntityLoaded and renderBill.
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

    /**
     * A non-static inner class, so it can use the fragment's swipeRefreshLayout and
     * navigateToSelf.
     */
    private class VirtualBillRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private final BindingHolder sirenView;

        public VirtualBillRefreshListener(BindingHolder sirenView) {
            this.sirenView = sirenView;
        }

        @Override
        public void onRefresh() {

            // The binding holder's context is cast, so the host must be a CommonBaseActivity.
            CommonBaseActivity activity = (CommonBaseActivity) sirenView.getContext();
            ISirenEntity currentEntity = sirenView.getEntity();
            if (currentEntity != null) {
                navigateToSelf(activity, currentEntity);
            }
            // When offline, the spinner is stopped at once. Online it keeps running until
            // renderBill shows the reloaded entity.
            if (!activity.isConnected()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public static class VirtualBillFragmentFactory extends FragmentFactory<ProfileVirtualBillFragment> {

        public VirtualBillFragmentFactory() {
            // Fragments made by this factory load their entity with BYPASS_CACHE.
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected ProfileVirtualBillFragment createFragment() {
            return new ProfileVirtualBillFragment();
        }
    }
}

/*
 * Shows a list of payment items whose adapter can enter an edit mode; the back key and a toolbar
 * cancel item both leave it. onResume registers the list's item components and binders by type
 * name and subscribes two dialog components; onPause unsubscribes them and removes the back
 * listener. The RecyclerView adapter is a PaymentListBinder.PaymentListAdapter, and its edit state
 * decides back handling. That state is copied into editMode, which is saved in the instance-state
 * Bundle. bindEntity also ends edit mode and, when credentials exist, sends the
 * paymentNotification action in the background.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.appuni.ContextUtils;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.presentation.binder.RichTextBinder;
import it.galrivex.mobile.appuni.presentation.item.CompactMultilineTextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GalrivexGenericAlertDialogUpdatableComponent;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;
import it.galrivex.mobile.shared.items.binder.SeparatorBinder;
import it.galrivex.mobile.shared.items.component.SeparatorComponent;
import it.galrivex.mobile.storeservices.payment.binder.DefaultPaymentItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.MasterpassPaymentItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.PaymentHeaderBinder;
import it.galrivex.mobile.storeservices.payment.binder.PaymentItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;
import it.galrivex.mobile.storeservices.payment.component.DefaultPaymentItemComponent;
import it.galrivex.mobile.storeservices.payment.component.MasterpassPaymentItemComponent;
import it.galrivex.mobile.storeservices.payment.component.PaymentHeaderComponent;
import it.galrivex.mobile.storeservices.payment.component.PaymentItemComponent;
import it.galrivex.mobile.storeservices.payment.widget.ItemDefaultPayment;

import javax.inject.Inject;

public class PaymentListFragment extends GalrivexDataBindingFragment implements BackPressListener {

    private RecyclerView recyclerView;
    private ItemDefaultPayment defaultPaymentItem;

    /**
     * A copy of the adapter's edit state, written by refreshEditMode and saved and restored
     * through the Bundle. canHandleBack and bindEntity read the adapter itself instead.
     */
    private boolean editMode;
    /**
     * Created in onToolbarAvailable only when lblCancel has a value, and null otherwise. This
     * class never makes it visible; getCancelMenuItem hands it to callers.
     */
    private MenuItem cancelMenuItem;

    @Inject
    protected DialogBuilder dialogBuilder;

    @Inject
    ISirenUseCasesExecutor sirenUseCasesExecutor;
    private MasterpassServiceManager masterpassManager;

    /**
     * Looked up in onAttach. bindEntity uses it to decide whether to send the paymentNotification
     * action.
     */
    private CredentialManager securityChecker;

    /**
     * Created once and kept across resumes. Each onResume subscribes it again under the same name,
     * and onPause unsubscribes it.
     */
    private GalrivexGenericAlertDialogUpdatableComponent customDialog;
    private GalrivexGenericAlertDialogUpdatableComponent infoDialog;

    /**
     * Each item type name is registered twice: with a component in the registry and with a binder
     * in the holder. This runs on every onResume. The binders capture recyclerView,
     * masterpassManager, sirenUseCasesExecutor and this, which are set in createContentView or
     * injected before the lifecycle reaches onResume.
     */
    private void registerComponents() {
        BindingHolder holder = getBindingHolder();
        ComponentRegistry cr = holder.getComponentRegistry();

        cr.register("list", new ListItemFactory());
        cr.register("itemPayment", new PaymentItemComponent());
        cr.register("itemMasterpassPayment", new MasterpassPaymentItemComponent());
        cr.register("itemMultilineText", new CompactMultilineTextItem());
        cr.register("itemDefaultPayment", new DefaultPaymentItemComponent());
        cr.register("itemPaymentHeader", new PaymentHeaderComponent());
        cr.register("itemPaymentSeparator", new SeparatorComponent());

        holder.register("itemPayment", new PaymentItemBinder());
        holder.register("itemMasterpassPayment", new MasterpassPaymentItemBinder(masterpassManager));
        holder.register("itemMultilineText", new RichTextBinder());
        holder.register("itemDefaultPayment", new DefaultPaymentItemBinder(recyclerView, sirenUseCasesExecutor));
        holder.register("itemPaymentHeader", new PaymentHeaderBinder());
        holder.register("itemPaymentSeparator", new SeparatorBinder());
        holder.register("list", new PaymentListBinder(this));

        if (customDialog == null) {
            customDialog = new GalrivexGenericAlertDialogUpdatableComponent(getGalrivexActivity(), dialogBuilder);
        }
        getGalrivexActivity().updateComponent("paymentCustomDialog", null, customDialog);

        if (infoDialog == null) {
            infoDialog = new GalrivexGenericAlertDialogUpdatableComponent(getGalrivexActivity(), dialogBuilder);
        }
        getGalrivexActivity().updateComponent("paymentInfoDialog", null, infoDialog);
    }

    /**
     * Switches the default payment item from its third text line back to its second. It does
     * nothing unless the third line is visible, so calling it more than once changes nothing.
     */
    private void showSecondLineText() {
        if (defaultPaymentItem.getThirdLineTextVisibility() == View.VISIBLE) {
            defaultPaymentItem.setThirdLineTextVisibility(View.GONE);
            defaultPaymentItem.setSecondLineTextVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast assumes the list binder installed a PaymentListAdapter. After exitEditMode,
     * editMode is read back from the adapter so that onSaveInstanceState stores the current state.
     */
    private void refreshEditMode() {
        PaymentListBinder.PaymentListAdapter refreshCallback = (PaymentListBinder.PaymentListAdapter) recyclerView.getAdapter();
        refreshCallback.exitEditMode();
        editMode = refreshCallback.isEditMode();
    }

    public MenuItem getCancelMenuItem() {
        return cancelMenuItem;
    }

    /**
     * canHandleBack returns true only while the adapter is in edit mode, so here a back press ends
     * edit mode and restores the second line, the same as the cancel item does.
     */
    @Override
    public void handleBack() {
        refreshEditMode();
        showSecondLineText();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_payment_list, container, false);
        recyclerView = view.findViewById(IdRes.payment_list);
        defaultPaymentItem = view.findViewById(IdRes.default_payment_item);
        // Set here so that registerComponents can pass it to MasterpassPaymentItemBinder on the
        // next onResume.
        masterpassManager = ComponentProvider.ServiceLocator.from(getContext()).get(MasterpassServiceManager.class);
        return view;
    }

    /**
     * Reloads the screen by navigating to the current entity's self link.
     */
    @Override
    public void refreshContent() {
        navigateToSelf(getGalrivexActivity(), getBindingHolder().getEntity());
    }

    @Override
    public boolean canHandleBack() {
        if (((PaymentListBinder.PaymentListAdapter) recyclerView.getAdapter()).isEditMode()) {
            return true ;
        }
        return false;
    }

    /**
     * The menu is cleared on every call, so the cancel item is added fresh each time rather than
     * added twice.
     */
    @Override
    public void onToolbarAvailable() {
        configureBackButton();
        getToolbar().getMenu().clear();
        ISirenProperty title = getBindingHolder().resolve("title", ISirenProperty.class);
        if (title != null) {
            setTitle(title.getValue());
        }
        ISirenProperty lblCancel = getBindingHolder().resolve("lblCancel", ISirenProperty.class);
        // The check reads the property's value, while the item's text comes from its title.
        if (lblCancel != null && !StringUtils.isNullOrEmpty(lblCancel.getValue())) {
            cancelMenuItem = getGalrivexActivity().getToolbar().getMenu().add(lblCancel.getTitle());
            cancelMenuItem.setTitle(lblCancel.getTitle());
            cancelMenuItem.setTitleCondensed(lblCancel.getTitle());
            cancelMenuItem.setOnMenuItemClickListener((menuItem) -> {
                refreshEditMode();
                showSecondLineText();
                return true;
            });
            cancelMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            cancelMenuItem.setVisible(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        securityChecker = ComponentProvider.ServiceLocator.from(context).get(CredentialManager.class);
    }

    /**
     * Restores only the editMode copy. The adapter's own edit state is not set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean("DEFAULT_PAYMENT_EDIT_MODE_PROPERTY", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialogs are null only if registerComponents has never run, meaning onResume has not
        // happened yet.
        if (customDialog != null) {
            getGalrivexActivity().unsubscribeComponent("paymentCustomDialog", null, customDialog);
        }
        if (infoDialog != null) {
            getGalrivexActivity().unsubscribeComponent("paymentInfoDialog", null, infoDialog);
        }
        getGalrivexActivity().setBackPressListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        getGalrivexActivity().setBackPressListener(this);
        registerComponents();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back.
        outState.putBoolean("DEFAULT_PAYMENT_EDIT_MODE_PROPERTY", editMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.bindEntity(navigableEntity, sirenEntity);
        // Every newly bound entity takes the adapter out of edit mode and shows the second text
        // line again.
        PaymentListBinder.PaymentListAdapter refreshCallback = (PaymentListBinder.PaymentListAdapter) recyclerView.getAdapter();
        if (refreshCallback.isEditMode()) {
            refreshCallback.exitEditMode();
            showSecondLineText();
        }

        // The action is sent only when credentials exist and the entity has a paymentNotification
        // action. It is sent with strategy NONE and the activity's background navigation tag.
        if (ContextUtils.hasCredentials(securityChecker)) {
            ISirenAction action = SirenModelUtil.getActionByName(sirenEntity, "paymentNotification");
            if (action != null) {
                CommonBaseActivity activity = getCommonActivity();
                SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider
                        .builder()
                        .setEntity(action)
                        .setStrategy(INavigableEntity.Strategy.NONE)
                        .setKind(activity.getBackgroundNavigationTag())
                        .build();
                activity.getSirenNavigator().navigate(request);
            }
        }
    }

    public static class PaymentListFragmentFactory extends FragmentFactory<PaymentListFragment> {

        public PaymentListFragmentFactory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected PaymentListFragment createFragment() {
            return new PaymentListFragment();
        }
    }

    /**
     * Requests the entity's self link again with the foreground tag. When connected it uses
     * BYPASS_CACHE; when offline it uses USE_CACHE, so an offline refresh is served from the
     * cache.
     */
    private void navigateToSelf(CommonBaseActivity context, ISirenEntity sirenModel) {
        ISirenLink self = SirenModelUtil.getSelf(sirenModel);
        INavigableEntity.Strategy cacheStrategy = context.isConnected() ? INavigableEntity.Strategy.BYPASS_CACHE : INavigableEntity.Strategy.USE_CACHE;
        SimpleNavigationRequest selfRequest = SimpleNavigationRequest.RequestBuilderProvider
                .builder()
                .setEntity(self)
                .setStrategy(cacheStrategy)
                .setKind(context.getForegroundNavigationTag())
                .build();
        context.getSirenNavigator().navigate(selfRequest);
    }
}

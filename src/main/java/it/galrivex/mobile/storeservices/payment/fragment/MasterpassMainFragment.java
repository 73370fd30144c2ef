/*
 * Shows the card list screen and keeps the service manager in step with each bound response.
 * bindEntity first hands the response to the manager. If the list embeds a titled "addCardButton"
 * and the manager is not inhibited, it shows an add-card button; whenever that embedded entity
 * exists, it starts authentication. refreshContent rebinds the entity it already holds, then
 * reloads the entity's self link from the network. The manager is fetched in createContentView,
 * which runs before onResume; the binders created in registerItemTypes are given that same
 * instance. The toolbar shows the title plus an optional settings action built from a link.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import it.galrivex.mobile.appuni.masterpass.GalrivexLoginListenerWrapper;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.presentation.binder.ChevronBinder;
import it.galrivex.mobile.appuni.presentation.binder.RichTextBinder;
import it.galrivex.mobile.appuni.presentation.item.ChevronItem;
import it.galrivex.mobile.appuni.presentation.item.CompactMultilineTextItem;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ChevronWidget;
import it.galrivex.mobile.appuni.ui.widget.MultilineTextWidget;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkMenuItemClickListener;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.storeservices.payment.binder.ActionItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.FidatyItemPresenter;
import it.galrivex.mobile.storeservices.payment.binder.MasterpassListBinder;
import it.galrivex.mobile.storeservices.payment.binder.PaymentWidgetBinder;
import it.galrivex.mobile.storeui.DrawableRes;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;

import javax.inject.Inject;

public class MasterpassMainFragment extends GalrivexDataBindingFragment {

    @Inject
    protected DialogBuilder dialogBuilder;
    private View rootView;
    private Button addCardButton;
    /**
     * Fetched in createContentView and used by the binders, bindEntity and the add-card click. It
     * must be set before registerItemTypes runs from onResume.
     */
    private MasterpassServiceManager masterpassService;

    protected void registerItemTypes() {
        ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();
        final BindingHolder centralBindingHolder = getBindingHolder();

        // The compact multi-line item and RichTextBinder are registered only on phones; on tablets
        // this method registers neither.
        if (!getCommonActivity().isTablet()) {
            componentRegistry.register("itemMultilineText", new CompactMultilineTextItem());
            centralBindingHolder.register(MultilineTextWidget.class, new RichTextBinder());
        }

        componentRegistry.register("itemMasterpass", new TextItem());
        componentRegistry.register("list", new ListItemFactory());

        // These binders receive the same service manager instance as this fragment; the action
        // item binder also receives the injected dialog builder.
        centralBindingHolder.register("list", new MasterpassListBinder(masterpassService));
        centralBindingHolder.register("itemMasterpass", new FidatyItemPresenter(ImageView.ScaleType.FIT_CENTER));
        centralBindingHolder.register("itemWithAction", new ActionItemBinder(dialogBuilder, masterpassService));

        componentRegistry.register("itemChevron", new ChevronItem());
        centralBindingHolder.register("itemChevron", new ChevronBinder(getContext()));
        centralBindingHolder.register(ChevronWidget.class, new PaymentWidgetBinder());

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_masterpass, container, false);
        addCardButton = (Button) rootView.findViewById(IdRes.add_card_button);
        ComponentProvider sl = ServiceLocator.from(getContext());
        masterpassService = sl.get(MasterpassServiceManager.class);
        return rootView;
    }

    @Override
    public void refreshContent() {
        // With no entity bound yet, refreshing does nothing.
        final ISirenEntity entity = getBindingHolder().getEntity();
        if (entity != null) {
            try {
                // Rebinding runs before the reload, so the screen redraws from the held entity
                // while the fresh copy loads. A NavigationException is only logged at debug level,
                // and the rebinding stays in place.
                bindEntity(getNavigableEntity(), entity);
                navigateToSelf(getCommonActivity(), entity);
            } catch (NavigationException nex) {
                timber.log.Timber.d("Error refreshing UI: %s", nex.getMessage());
            }
        }
    }

    @Override
    public void onToolbarAvailable() {
        getGalrivexActivity().invalidateOptionsMenu();
        configureBackButton();

        // The menu is cleared before the settings item is added. Without this, every call would
        // add one more settings item.
        getToolbar().getMenu().clear();

        ISirenProperty titleProperty = getBindingHolder().find("title", ISirenProperty.class);
        if (titleProperty != null) {
            setTitle(titleProperty.getValue());
        }

        final ISirenLink settingsLink = getBindingHolder().find("masterpassSettings", ISirenLink.class);
        if (settingsLink != null) {
            // The item uses the link's title and the settings icon, and clicking it follows the
            // link. SHOW_AS_ACTION_ALWAYS keeps it in the toolbar rather than in the overflow
            // menu.
            final MenuItem menu = getGalrivexActivity().getToolbar().getMenu().add(settingsLink.getTitle()).setIcon(DrawableRes.settings);
            menu.setTitle(settingsLink.getTitle());
            menu.setTitleCondensed(settingsLink.getTitle());
            menu.setOnMenuItemClickListener(new LinkMenuItemClickListener(getCommonActivity(), settingsLink));
            menu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerItemTypes();
    }

    @Override
    protected void bindEntity(INavigableEntity request, final ISirenEntity response) {
        super.bindEntity(request, response);
        // The manager is updated with the whole response before inhibition is checked below, so
        // isInhibited reflects this response.
        masterpassService.update(response, null, null);
        final ISirenEntity listEntity = SirenModelUtil.getEmbeddedEntity("list", response);
        if (listEntity != null) {
            final ISirenEntity addCardButtonEntity = SirenModelUtil.getEmbeddedEntity("addCardButton", listEntity);
            if (addCardButtonEntity != null) {
                final String addCardButtonTitle = SirenModelUtil.getProperty("title", addCardButtonEntity);
                // The button is hidden if the title is missing or the manager is inhibited. For
                // example, a title with isInhibited true gives GONE, and so does a null title with
                // isInhibited false.
                if (addCardButtonTitle != null && !masterpassService.isInhibited()) {
                    addCardButton.setText(addCardButtonTitle);
                    addCardButton.setVisibility(View.VISIBLE);
                    // The context is read at click time and handed to the manager to start adding
                    // a card.
                    addCardButton.setOnClickListener((event) -> masterpassService.addCard(getContext()));
                } else {
                    addCardButton.setVisibility(View.GONE);

                }
                // Authentication runs whenever both "list" and "addCardButton" exist, whether or
                // not the button ended up visible, with the flag set to false.
                GalrivexLoginListenerWrapper loginListenerWrapper = new GalrivexLoginListenerWrapper(getCommonActivity(), masterpassService);
                masterpassService.authenticate(loginListenerWrapper, response, false);
            }
        }
    }

    // Reloads the entity's self link, bypassing the cache.
    private void navigateToSelf(CommonBaseActivity activity, ISirenEntity entity) throws NavigationException {
        final ISirenLink selfLink = SirenModelUtil.getSelf(entity);

        // The loading state is shown before the request is sent.
        showLoading();

        final SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(selfLink)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .setKind(activity.getForegroundNavigationTag())
                .build();

        activity.getSirenNavigator().navigate(navigationRequest);
    }

    /**
     * Supplies the base factory with the cache-update strategy and the value 4.
     */
    public static class MainFactory extends FragmentFactory<MasterpassMainFragment> {

        public MainFactory() {
            super(INavigableEntity.Strategy.UPDATE_CACHE, 4);
        }

        @Override
        protected MasterpassMainFragment createFragment() {
            return new MasterpassMainFragment();
        }
    }
}

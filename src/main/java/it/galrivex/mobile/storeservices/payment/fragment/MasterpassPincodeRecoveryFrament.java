/*
 * Shows the pincode recovery screen, with a cancel button and a continue button that both come
 * from the bound response. Each bind first starts authentication through the service manager. It
 * then shows each button only when its embedded entity carries a title. Cancel behaves like a back
 * press. Continue, when its entity has links, resets the pincode through the manager and then
 * follows the first link, bypassing the cache. The manager is fetched in createContentView, so
 * bindEntity and the click listener depend on the view having been created.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import it.galrivex.mobile.appuni.masterpass.GalrivexLoginListenerWrapper;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.presentation.binder.MultilineTextBinder;
import it.galrivex.mobile.appuni.presentation.item.MultilineTextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;

import java.util.List;

import javax.inject.Inject;

public class MasterpassPincodeRecoveryFrament extends GalrivexDataBindingFragment {

    @Inject
    protected StyleSheet styleSheet;
    /**
     * Both buttons keep their layout-defined state until bindEntity finds a titled entity for
     * them.
     */
    private Button cancelButton;
    private Button continueButton;
    /**
     * Read by RecoveryClickListener at click time through the enclosing instance.
     */
    private MasterpassServiceManager masterpassService;

    /**
     * Registers a list component and a multi-line text component, each paired with its presenter.
     * Runs on every resume, after super.onResume.
     */
    protected void registerItemTypes() {
        ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();
        BindingHolder bh = getBindingHolder();

        componentRegistry.register("list", new ListItemFactory());
        componentRegistry.register("itemMultilineText", new MultilineTextItem());
        // The multi-line text binder is given the CENTER scale type.
        bh.register("itemMultilineText", new MultilineTextBinder(ImageView.ScaleType.CENTER));
        bh.register("list", new ListItemPresenter());
    }

    @Override
    public void onToolbarAvailable() {
        configureBackButton();
        // Clears the menu so no action items remain on this screen's toolbar.
        getToolbar().getMenu().clear();
        ISirenProperty titleProperty = getBindingHolder().find("title", ISirenProperty.class);
        if (titleProperty != null) {
            setTitle(titleProperty.getValue());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerItemTypes();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_pincode_recovery, container, false);
        cancelButton = (Button) rootView.findViewById(IdRes.cancel_button);
        continueButton = (Button) rootView.findViewById(IdRes.continue_button);
        ComponentProvider sl = ServiceLocator.from(getContext());
        masterpassService = sl.get(MasterpassServiceManager.class);

        return rootView;
    }

    @Override
    protected void bindEntity(INavigableEntity request, ISirenEntity response) {
        super.bindEntity(request, response);
        // Authentication starts on every bind, before the buttons are set up, with the flag false.
        // It runs even when neither button entity is present.
        final GalrivexLoginListenerWrapper loginListenerWrapper = new GalrivexLoginListenerWrapper(getCommonActivity(), masterpassService);
        masterpassService.authenticate(loginListenerWrapper, response, false);

        final ISirenEntity cancelButtonEntity = SirenModelUtil.getEmbeddedEntity("cancelButton", response);
        if (cancelButtonEntity != null) {
            final String cancelButtonTitle = SirenModelUtil.getProperty("title", cancelButtonEntity);
            if (cancelButtonTitle != null) {
                cancelButton.setText(cancelButtonTitle);
                cancelButton.setVisibility(View.VISIBLE);
                // Cancel goes through the activity's back handling, the same path as the system
                // back button.
                cancelButton.setOnClickListener((view) -> {
                    getCommonActivity().onBackPressed();
                });
            }
        }

        final ISirenEntity continueButtonEntity = SirenModelUtil.getEmbeddedEntity("continueButton", response);

        if (continueButtonEntity != null) {
            final String continueButtonTitle = SirenModelUtil.getProperty("title", continueButtonEntity);
            if (continueButtonTitle != null) {
                continueButton.setText(continueButtonTitle);
                continueButton.setVisibility(View.VISIBLE);

                final List<ISirenLink> continueLinks = continueButtonEntity.getLinks();
                // If "continueButton" has a title but no links, the button is shown with its text
                // but gets no click listener here.
                if (!continueLinks.isEmpty()) {
                    continueButton.setOnClickListener(new RecoveryClickListener(getCommonActivity(), continueLinks.get(0), INavigableEntity.Strategy.BYPASS_CACHE));
                }
            }
        }
    }

    // Resets the Masterpass state before following the link.
    private final class RecoveryClickListener extends LinkClickListener {

        /**
         * An inner, non-static class, so onClick can reach the enclosing fragment's
         * masterpassService. The arguments are passed unchanged to LinkClickListener.
         */
        private RecoveryClickListener(CommonBaseActivity activity, ISirenLink authorization, INavigableEntity.Strategy strategy) {
            super(activity, authorization, strategy);
        }

        @Override
        public void onClick(View view) {
            // The reset is called on every click, and its call returns before super.onClick starts
            // following the link.
            masterpassService.resetPincode();
            super.onClick(view);
        }
    }

    /**
     * Supplies the base factory with the cache-update strategy and the value 1.
     */
    public static class RecoveryFactory extends FragmentFactory<MasterpassPincodeRecoveryFrament> {

        public RecoveryFactory() {
            super(INavigableEntity.Strategy.UPDATE_CACHE, 1);
        }

        @Override
        protected MasterpassPincodeRecoveryFrament createFragment() {
            return new MasterpassPincodeRecoveryFrament();
        }
    }
}

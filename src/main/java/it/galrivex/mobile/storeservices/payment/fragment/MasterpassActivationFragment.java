/*
 * Shows a server-driven activation screen whose content and single action button come from the
 * bound Siren response. The service manager is looked up in onAttach, so it is ready before any
 * view or binding work starts. The next button is found when the view is created, and bindEntity
 * later fills it in; bindEntity therefore relies on createContentView having run first. Each
 * resume re-registers the item components and presenters on the binding holder. The toolbar shows
 * the response's "title" property and a back button.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import it.galrivex.mobile.appuni.masterpass.GalrivexLoginListenerWrapper;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.presentation.binder.ContentWidgetBinder;
import it.galrivex.mobile.appuni.presentation.item.TelephoneValidationItem;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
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
import it.galrivex.mobile.storeservices.payment.binder.FidatyItemPresenter;
import it.galrivex.mobile.storeservices.payment.binder.ImageTextItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;

import java.util.List;

import javax.inject.Inject;

public class MasterpassActivationFragment extends GalrivexDataBindingFragment {

    @Inject
    protected StyleSheet styleSheet;
    protected View rootView;
    /**
     * Set in onAttach and read only when the button is clicked, so the click handler always uses
     * the manager of the currently attached context.
     */
    protected MasterpassServiceManager masterpassService;

    /**
     * Keeps its layout-defined visibility until bindEntity finds a titled "sendSMS" entity and
     * makes it visible.
     */
    private Button sendSmsButton;

    /**
     * Pairs each type key with a component in the component registry and a presenter in the
     * binding holder, so an entity of a given type is both built and bound. For example, "list"
     * gets a ListItemFactory and a ListItemPresenter. Runs on every resume, after super.onResume.
     */
    protected void registerItemTypes() {
        ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();
        componentRegistry.register("itemFidaty", new TextItem());
        componentRegistry.register("itemImageText", new TextItem());
        componentRegistry.register("itemPaymentTelephoneValidation", new TelephoneValidationItem());
        componentRegistry.register("list", new ListItemFactory());

        BindingHolder bh = getBindingHolder();
        bh.register("list", new ListItemPresenter());
        bh.register("itemFidaty", new FidatyItemPresenter(ImageView.ScaleType.FIT_CENTER));
        bh.register("itemImageText", new ImageTextItemBinder(ImageView.ScaleType.FIT_CENTER));
        // Registered by widget class rather than by a type string, unlike the entries above.
        bh.register(ImageTextWidget.class, new ContentWidgetBinder());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout parameters, and the caller adds
        // the returned view.
        rootView = inflater.inflate(LayoutRes.fragment_masterpass_pincode_activation, container, false);
        sendSmsButton = (Button) rootView.findViewById(IdRes.activation_btn_next);
        return rootView;
    }

    @Override
    protected void onToolbarAvailable() {
        // Clears the menu so this screen's toolbar holds no action items, only the title and back
        // button.
        getToolbar().getMenu().clear();
        ISirenProperty titleProperty = getBindingHolder().find("title", ISirenProperty.class);
        // A response without a "title" property sets an empty title instead of passing null.
        setTitle(titleProperty != null ? titleProperty.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ComponentProvider sl = ServiceLocator.from(context);
        masterpassService = sl.get(MasterpassServiceManager.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerItemTypes();
    }

    @Override
    protected void bindEntity(INavigableEntity request, final ISirenEntity response) {
        super.bindEntity(request, response);
        // When the response has no "sendSMS" entity, or that entity has no title, the button is
        // left untouched.
        final ISirenEntity sendSMSEntity = SirenModelUtil.getEmbeddedEntity("sendSMS", response);
        if (sendSMSEntity != null) {
            String sendSMSTitle = SirenModelUtil.getProperty("title", sendSMSEntity);
            if (sendSMSTitle != null) {
                sendSmsButton.setText(sendSMSTitle);
                sendSmsButton.setVisibility(View.VISIBLE);

                List<ISirenLink> sendSMSLinks = sendSMSEntity.getLinks();
                // Picks the click behaviour from the link list. With no links, a click starts
                // authentication. With one or more links, only the first is followed, bypassing
                // the cache; two links, for example, means the second is ignored.
                if (sendSMSLinks.isEmpty()) {
                    sendSmsButton.setOnClickListener((View view) -> {
                        // The listener wrapper is built at click time from the current activity
                        // and service manager.
                        GalrivexLoginListenerWrapper loginListenerWrapper = new GalrivexLoginListenerWrapper(getCommonActivity(), masterpassService);
                        // Passes the whole response, not the "sendSMS" entity, with the flag set
                        // to true.
                        masterpassService.authenticate(loginListenerWrapper, response, true);
                    });
                } else {
                    sendSmsButton.setOnClickListener(new LinkClickListener(getCommonActivity(), sendSMSLinks.get(0), INavigableEntity.Strategy.BYPASS_CACHE));
                }
            }
        }
    }

    /**
     * Supplies the base factory with the conditional cache-update strategy and the value 1.
     */
    public static class ActivationFactory extends FragmentFactory<MasterpassActivationFragment> {

        public ActivationFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 1);
        }

        @Override
        protected MasterpassActivationFragment createFragment() {
            return new MasterpassActivationFragment();
        }
    }
}

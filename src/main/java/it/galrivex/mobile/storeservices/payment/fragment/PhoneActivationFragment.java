/*
 * Shows a phone-activation screen built from the fragment_phone_activation layout. On every resume
 * it maps entity class names ("list", "sendSMS", "itemFidaty", "itemImageText",
 * "itemPaymentTelephoneValidation") to item types in the component registry and to presenters or
 * binders in the binding holder. When the toolbar is ready, its menu is cleared and the title
 * comes from the bound entity's "title" property. Two nested factories create the fragment for
 * navigation, both with the CONDITIONAL_UPDATE_CACHE strategy and the value 4.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galrivex.mobile.storeui.LayoutRes;
import it.galrivex.mobile.appuni.presentation.binder.ContentWidgetBinder;
import it.galrivex.mobile.appuni.presentation.item.TelephoneValidationItem;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.storeservices.payment.binder.FidatyItemPresenter;
import it.galrivex.mobile.storeservices.payment.binder.ImageTextItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;
import it.galrivex.mobile.storeservices.payment.presenter.SendSmsPresenter;

import javax.inject.Inject;

public class PhoneActivationFragment extends GalrivexDataBindingFragment {

    @Inject
    protected StyleSheet styleSheet;

    /**
     * Each class name can be registered in two places: the component registry picks which item
     * type is built for it, and the holder picks what fills that item. "itemFidaty" and
     * "itemImageText" both build a TextItem but get different presenters, and both image
     * presenters scale with FIT_CENTER. ImageTextWidget is registered by its class rather than by
     * a name string.
     */
    protected void registerItemFactories() {
        BindingHolder holder = getBindingHolder();
        ComponentRegistry registry = holder.getComponentRegistry();
        registry.register("itemFidaty", new TextItem());
        registry.register("itemImageText", new TextItem());
        registry.register("itemPaymentTelephoneValidation", new TelephoneValidationItem());
        registry.register("list", new ListItemFactory());
        holder.register("list", new ListItemPresenter());
        holder.register("sendSMS", new SendSmsPresenter());
        holder.register("itemFidaty", new FidatyItemPresenter(ImageView.ScaleType.FIT_CENTER));
        holder.register("itemImageText", new ImageTextItemBinder(ImageView.ScaleType.FIT_CENTER));
        holder.register(ImageTextWidget.class, new ContentWidgetBinder());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the base fragment, not the inflater, places the returned
        // view.
        return inflater.inflate(LayoutRes.fragment_phone_activation, container, false);
    }

    @Override
    protected void bindEntity(INavigableEntity boundEntity, ISirenEntity entity) {
        // Adds nothing beyond the base binding.
        super.bindEntity(boundEntity, entity);
    }

    @Override protected void onToolbarAvailable() {
        // Clears the menu, so this screen shows no toolbar actions of its own.
        getToolbar().getMenu().clear();
        ISirenProperty title = getBindingHolder().resolve("title", ISirenProperty.class);
        // A missing title property gives an empty title rather than null.
        setTitle(title != null ? title.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after super.onResume and again on each resume, so each return to the screen
        // registers new presenter instances.
        registerItemFactories();
    }

    public static class PhoneActivationFactory extends FragmentFactory<PhoneActivationFragment> {
        public PhoneActivationFactory() {
            // Uses the same arguments as PhoneActivationCachedFactory below, so the two factories
            // build identically configured fragments.
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
        }

        @Override
        protected PhoneActivationFragment createFragment() {
            return new PhoneActivationFragment();
        }
    }

    public static class PhoneActivationCachedFactory extends FragmentFactory<PhoneActivationFragment> {
        public PhoneActivationCachedFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
        }

        @Override
        protected PhoneActivationFragment createFragment() {
            return new PhoneActivationFragment();
        }
    }
}

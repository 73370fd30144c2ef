package it.galrivex.mobile.storeservices.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galrivex.mobile.R.LayoutRes;
import it.galrivex.mobile.appuni.presentation.binder.ContentWidgetBinder;
import it.galrivex.mobile.appuni.presentation.item.TelephoneValidationItem;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.binding.holder.BindingHolder;
import it.galrivex.mobile.commonassets.binding.holder.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.storeservices.payment.presenter.FidatyItemPresenter;
import it.galrivex.mobile.storeservices.payment.presenter.ImageTextItemBinder;
import it.galrivex.mobile.storeservices.payment.presenter.ListItemPresenter;
import it.galrivex.mobile.storeservices.payment.presenter.SendSmsPresenter;

import javax.inject.Inject;

/**
 * Screen for activating payment by phone. All of its item factories and presenters are registered
 * under component names in the binding holder.
 */
public class PhoneActivationFragment extends GalrivexDataBindingFragment {

    @Inject
    protected StyleSheet styleSheet;

    /**
     * This runs on every resume, so each name gets a fresh factory or presenter instance. The
     * registry and presenter names match ("list", "itemFidaty", "itemImageText"), so each
     * component has both a view factory and a presenter.
     */
    protected void registerItemFactories() {
        BindingHolder holder = getBindingHolder();
        ComponentRegistry registry = holder.getComponentRegistry();
        registry.register("itemFidaty", new TextItem());
        // "itemImageText" is built by the same TextItem factory as "itemFidaty". Only their
        // presenters differ.
        registry.register("itemImageText", new TextItem());
        registry.register("itemPaymentTelephoneValidation", new TelephoneValidationItem());
        registry.register("list", new ListItemFactory());
        holder.registerPresenter("list", new ListItemPresenter());
        holder.registerPresenter("sendSMS", new SendSmsPresenter());
        holder.registerPresenter("itemFidaty", new FidatyItemPresenter(ImageView.ScaleType.FIT_CENTER));
        holder.registerPresenter("itemImageText", new ImageTextItemBinder(ImageView.ScaleType.FIT_CENTER));
        // This binder is keyed by widget class, not by component name.
        holder.registerBinder(ImageTextWidget.class, new ContentWidgetBinder());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(LayoutRes.fragment_phone_activation, container, false);
    }

    @Override
    protected void onEntity(INavigableEntity boundEntity, ISirenEntity entity) {
        super.onEntity(boundEntity, entity);
    }

    @Override protected void onToolbarAvailable() {
        getToolbar().getMenu().clear();
        ISirenProperty title = getBindingHolder().getProperty("title", ISirenProperty.class);
        // A missing "title" property gives an empty title instead of failing.
        setTitle(title != null ? title.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows super.onResume() and repeats on every resume.
        registerItemFactories();
    }

    public static class PhoneActivationFactory extends FragmentFactory<PhoneActivationFragment> {
        public PhoneActivationFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
        }

        @Override
        protected PhoneActivationFragment create() {
            return new PhoneActivationFragment();
        }
    }

    /**
     * This is configured exactly like PhoneActivationFactory. Each create() call returns a new
     * fragment.
     */
    public static class PhoneActivationCachedFactory extends FragmentFactory<PhoneActivationFragment> {
        public PhoneActivationCachedFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
        }

        @Override
        protected PhoneActivationFragment create() {
            return new PhoneActivationFragment();
        }
    }
}

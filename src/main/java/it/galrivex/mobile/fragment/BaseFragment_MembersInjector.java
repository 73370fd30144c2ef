/*
 * Holds ten dependency providers for a BaseFragment and offers static setters that each write one
 * ready instance straight into a field of a given BaseFragment. The constructor stores its
 * arguments by position only, and several field names do not match the type they receive:
 * dialogHelperProvider holds an EventTracker provider and authManagerProvider holds a DialogHost
 * provider. Argument order, not names, therefore decides what each field holds. The setters take
 * no provider, so the caller resolves each value before passing it in.
 */
package it.galrivex.mobile.fragment;

import spath.SpathExecutor;

import app.core.BrightnessController;
import app.core2.DialogHost;
import app.databinding.BindingHost;
import app.session.EventTracker;
import ui.theme.ViewStyleHandler;
import ui.theme.ViewStyler;

import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager;
import it.galrivex.mobile.commonassets.util.EventBus;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector {
    /**
     * Raw Provider fields: only the constructor parameter at the same position fixes what each one
     * yields.
     */
    public final Provider baseSpathExecutorProvider;
    public final Provider sirenFragmentManagerProvider;
    public final Provider bindingHostProvider;
    public final Provider backgroundColorHandlerProvider;
    public final Provider toolarPaddingHandlerProvider;
    public final Provider spathExecuterProvider;
    public final Provider screenBrightnessConfiguratorProvider;
    public final Provider dialogHelperProvider;
    public final Provider eventBusProvider;
    public final Provider authManagerProvider;

    /**
     * Two parameters share the SpathExecutor type, so swapping the first and sixth arguments still
     * compiles and quietly swaps the providers they fill.
     */
    public BaseFragment_MembersInjector(Provider<SpathExecutor> provider, Provider<SirenFragmentManager> provider2, Provider<BindingHost> provider3, Provider<ViewStyler> provider4, Provider<ViewStyleHandler> provider5, Provider<SpathExecutor> provider6, Provider<BrightnessController> provider7, Provider<EventTracker> provider8, Provider<EventBus> provider9, Provider<DialogHost> provider10) {
        this.baseSpathExecutorProvider = provider;
        this.sirenFragmentManagerProvider = provider2;
        this.bindingHostProvider = provider3;
        this.backgroundColorHandlerProvider = provider4;
        this.toolarPaddingHandlerProvider = provider5;
        this.spathExecuterProvider = provider6;
        this.screenBrightnessConfiguratorProvider = provider7;
        this.dialogHelperProvider = provider8;
        this.eventBusProvider = provider9;
        this.authManagerProvider = provider10;
    }

    /**
     * Assigns the DialogHost to authManager with no null check, so passing null leaves the field
     * null.
     */
    public static void injectAuthManager(BaseFragment baseFragment, DialogHost dialogHost) {
        baseFragment.authManager = dialogHost;
    }

    public static void injectBackgroundColorHandler(BaseFragment baseFragment, ViewStyler viewStyler) {
        baseFragment.backgroundColorHandler = viewStyler;
    }

    /**
     * dialogHelper takes an EventTracker, the same type the constructor gives
     * dialogHelperProvider.
     */
    public static void injectDialogHelper(BaseFragment baseFragment, EventTracker eventTracker) {
        baseFragment.dialogHelper = eventTracker;
    }

    public static void injectEventBus(BaseFragment baseFragment, EventBus eventBus) {
        baseFragment.eventBus = eventBus;
    }

    public static void injectScreenBrightnessConfigurator(BaseFragment baseFragment, BrightnessController brightnessController) {
        baseFragment.screenBrightnessConfigurator = brightnessController;
    }

    public static void injectSpathExecuter(BaseFragment baseFragment, SpathExecutor spathExecutor) {
        baseFragment.spathExecuter = spathExecutor;
    }

    public static void injectToolarPaddingHandler(BaseFragment baseFragment, ViewStyleHandler viewStyleHandler) {
        baseFragment.toolarPaddingHandler = viewStyleHandler;
    }
}

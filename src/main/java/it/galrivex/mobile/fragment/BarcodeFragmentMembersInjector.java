/*
 * Holds twelve providers for the dependencies of a BarcodeScanFragment, and offers static setters
 * that write a DialogBuilder and a DataStore straight into that fragment's protected fields. The
 * constructor stores each typed provider in a raw Provider field. Anything reading a field
 * therefore gets an Object back from get() and must cast it. The static setters need no injector
 * instance, and they compile because the fragment fields can be reached from this package.
 */
package it.galrivex.mobile.fragment;

import app.core2.DialogHost;
import app.core.BrightnessController;
import app.core.DataStore;
import app.databinding.BindingHost;
import app.session.EventTracker;
import spath.SpathExecutor;

import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.EventBus;

import javax.inject.Provider;

import ui.theme.ViewStyleHandler;
import ui.theme.ViewStyler;

/**
 * Injects members of {@link BarcodeScanFragment}.
 */
public final class BarcodeFragmentMembersInjector {
  public final Provider
      spathExecutorProvider;

  public final Provider sirenFragmentManagerProvider;

  public final Provider bindingHostProvider;

  public final Provider viewStylerProvider;

  public final Provider viewStyleHandlerProvider;

  public final Provider
      additionalSpathExecutorProvider;

  public final Provider brightnessControllerProvider;

  public final Provider eventTrackerProvider;

  public final Provider eventBusProvider;

  public final Provider authManagerProvider;

  public final Provider dialogBuilderProvider;

  public final Provider clipboardProvider;


  /**
   * Argument order matters here. spathExecutorProvider and additionalSpathExecutorProvider share
   * the type Provider<SpathExecutor>, so swapping them at a call site still compiles but stores
   * each one in the other field.
   */
  public BarcodeFragmentMembersInjector(
      Provider<SpathExecutor>
          spathExecutorProvider,
      Provider<SirenFragmentManager> sirenFragmentManagerProvider,
      Provider<BindingHost> bindingHostProvider,
      Provider<ViewStyler> viewStylerProvider,
      Provider<ViewStyleHandler> viewStyleHandlerProvider,
      Provider<SpathExecutor>
          additionalSpathExecutorProvider,
      Provider<BrightnessController> brightnessControllerProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DialogHost> authManagerProvider,
      Provider<DialogBuilder> dialogBuilderProvider,
      Provider<DataStore> clipboardProvider) {
    this.spathExecutorProvider = spathExecutorProvider;
    this.sirenFragmentManagerProvider = sirenFragmentManagerProvider;
    this.bindingHostProvider = bindingHostProvider;
    this.viewStylerProvider = viewStylerProvider;
    this.viewStyleHandlerProvider = viewStyleHandlerProvider;
    this.additionalSpathExecutorProvider = additionalSpathExecutorProvider;
    this.brightnessControllerProvider = brightnessControllerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.eventBusProvider = eventBusProvider;
    this.authManagerProvider = authManagerProvider;
    this.dialogBuilderProvider = dialogBuilderProvider;
    this.clipboardProvider = clipboardProvider;
  }


  public static void injectDialogBuilder(
      BarcodeScanFragment instance, DialogBuilder dialogBuilder) {
    // There is no null check. A null instance throws NullPointerException, while a null
    // dialogBuilder is stored as it is.
    instance.dialogBuilder = dialogBuilder;
  }

  public static void injectClipboard(
      BarcodeScanFragment instance, DataStore clipboard) {
    // Replaces any DataStore already held by the fragment.
    instance.clipboard = clipboard;
  }
}

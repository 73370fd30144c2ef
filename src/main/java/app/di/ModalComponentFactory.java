/*
 * Supplies a BrowserActionLinkUpdatableComponent from SirenModule.provideDialogController, given
 * the Context and the EventTracker that its two providers yield on each get().
 */
package app.di;

import android.content.Context;

import app.component.BrowserActionLinkUpdatableComponent;
import app.session.EventTracker;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModalComponentFactory implements Provider<BrowserActionLinkUpdatableComponent> {
  public final Provider<Context> contextProvider;

  public final Provider<EventTracker> dialogProvider;

  public ModalComponentFactory(Provider<Context> contextProvider,
      Provider<EventTracker> dialogProvider) {
    this.contextProvider = contextProvider;
    this.dialogProvider = dialogProvider;
  }

  @Override
  public BrowserActionLinkUpdatableComponent get() {
    return provideModalComponent(contextProvider.get(), dialogProvider.get());
  }

  /**
   * The EventTracker goes in as the second module argument. A null return throws
   * NullPointerException, so callers never see null.
   */
  public static BrowserActionLinkUpdatableComponent provideModalComponent(Context context,
      EventTracker dialog) {
    return Preconditions.checkNotNullFromProvides(SirenModule.INSTANCE.provideDialogController(context, dialog));
  }
}

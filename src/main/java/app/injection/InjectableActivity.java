/*
 * Defers field injection until the activity has a context. The constructor registers a listener
 * whose callback calls inject(). inject() fetches the generated component through the lazily built
 * component manager and hands it this activity. The manager is built once under double-checked
 * locking, and every generatedComponent() call reuses it.
 */
package app.injection;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import it.galrivex.mobile.activity.GalrivexActivity;

/**
 * Base activity that injects GalrivexActivity fields once a context exists, and lazily creates
 * and owns its component manager.
 */
public abstract class InjectableActivity extends it.galrivex.mobile.commonassets.ui.activity.SirenBaseActivity implements GeneratedComponentManagerHolder {
  /**
   * It is volatile so that a thread seeing a non-null value also sees the fully built manager; the
   * double-checked locking in componentManager() depends on this.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * inject() sets this flag before calling injectMembers, so a repeat call skips injection even if
   * the first attempt threw.
   */
  public boolean injected = false;

  public InjectableActivity() {
    // Registering in the constructor means the callback is in place before any context is
    // dispatched, so injection is not missed. Injected fields stay unset until the callback runs.
    registerInjectionListener();
  }

  public final void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * An overridable hook that componentManager() calls under componentLock, and only while the
   * field is still null.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the default factory and falls back to it for view models it
    // does not handle itself.
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getActivityFactory(this, defaultFactory);
  }

  public void inject() {
    // Only the first call injects. The unwrapped object must be an GalrivexActivity, or the cast
    // throws ClassCastException.
    if (!injected) {
      injected = true;
      ((ActivityInjector) generatedComponent()).injectMembers(
          UnsafeCasts.<GalrivexActivity>unsafeCast(this));
    }
  }
}

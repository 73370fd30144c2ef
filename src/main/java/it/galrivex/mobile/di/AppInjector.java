package it.galrivex.mobile.di;

import android.app.Application;

import it.galrivex.mobile.commonassets.ComponentProvider;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

/**
 * Generation A's injector: the application's Toothpick scope with the application-scope modules,
 * installed when the scope is first opened. Every AppInjector of one application shares that
 * scope, so its singletons are made once.
 */
public class AppInjector implements ComponentProvider {

    private final Scope scope;

    public AppInjector(Application application) {
        boolean open = Toothpick.isScopeOpen(application);
        scope = Toothpick.openScope(application);
        if (!open) {
            scope.installModules(new ApplicationModule(application),
                    new ToothpickApplicationScopeGalrivexModule(application),
                    new GalrivexApplicationScopeModule());
        }
    }

    /** The application itself, which the providers ask for as Application. */
    private static final class ApplicationModule extends Module {
        ApplicationModule(Application application) {
            bind(Application.class).toInstance(application);
        }
    }

    @Override
    public <T> T get(Class<T> type) {
        return scope.getInstance(type);
    }

    @Override
    public void inject(Object target) {
        Toothpick.inject(target, scope);
    }
}

package it.galrivex.mobile.di;

import android.app.Activity;

import it.galrivex.mobile.commonassets.ComponentProvider;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

/**
 * A generation A screen's injector: a Toothpick scope under the application's (which the
 * application's injector opens with its modules) with the screen's own module.
 */
public class AppComponentFactory implements ComponentProvider {

    private final Scope scope;

    public AppComponentFactory(Activity activity, Module module) {
        // The application's injector opens and fills the parent scope first.
        ComponentProvider.ServiceLocator.from(activity);
        scope = Toothpick.openScopes(activity.getApplication(), activity);
        scope.installModules(module);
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

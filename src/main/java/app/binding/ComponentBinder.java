/*
 * Fluent contract that accepts a J_2 lifecycle and a ScopeLifecycle view, then exposes the
 * resulting LifecycleComponent through getBuilder.
 */
package app.binding;

import androidx.lifecycle.J_2;

import component.LifecycleComponent;
import scope.ScopeLifecycle;

public interface ComponentBinder {

    ComponentBinder bindLifecycle(J_2 lifecycle);

    ComponentBinder bindView(ScopeLifecycle singleInstanceView);

    LifecycleComponent getBuilder();

}

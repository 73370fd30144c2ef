package it.galrivex.mobile.commonassets.components.updatable;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;

/**
 * An updatable component: a listener that a CommonBaseActivity subscribes for one Siren class
 * (e.g. the server-driven popups "genericError", "genericConfirm"), updated with each entity of
 * that class that a navigation loads.
 */
public abstract class ActionCallback implements NavigationListener {

    private final boolean selfUpdating;

    /**
     * @param selfUpdating true when the component shows only what arrives after it subscribed:
     *                     the activity then does not load the class's last entity for it.
     */
    protected ActionCallback(boolean selfUpdating) {
        this.selfUpdating = selfUpdating;
    }

    public abstract void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity);

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        update(navigableEntity, entity);
    }

    /**
     * Updatable components take no event-bus events.
     */
    @Override
    public void handleEvent(Object event) {
    }

    @Override
    public boolean isSelfUpdating() {
        return selfUpdating;
    }
}

package fragment;

import listener.EntityUpdateListener;

/**
 * A subscribed component that loads its own entity (a fragment or a view binding): the dispatcher
 * configures it from its href, and the data binding context unsubscribes it by its key.
 */
public interface FragmentHost extends EntityUpdateListener {

    String getHref();

    default String getLastConfiguration() { return null; }

    default boolean isReady() { return false; }

    default String getSirenId() { return getHref(); }

    default String getLinkHref() { return null; }

    default boolean isHintedNavigation() { return false; }
}

package listener;

import app.network.state.ConnectivityMonitor;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.util.EventBus;

/**
 * A component subscribed to Siren entities: the activity's subscription manager and the
 * subscription dispatcher tell it of updates, errors, navigations and connectivity.
 */
public interface EntityUpdateListener extends EventBus.Subscriber {

    boolean skipInitialConfiguration();

    SirenLinkLike.CachePolicy getCachePolicy();

    /** Whether this component takes appended content (and only that) rather than whole entities. */
    default boolean handlesAppend() { return false; }

    void loadEntity(SirenLinkLike link, SirenEntity entity);

    default void onUpdate(Object data) {}

    /** Events of the activity's event bus reach the component as updates. */
    @Override
    default void handleEvent(Object event) { onUpdate(event); }

    void onError(SirenLinkLike link, Exception error);

    void onRequestFailed(ISirenUseCasesExecutor.INavigationRequest request, Exception exception);

    default void onConnectivityChanged(ConnectivityMonitor.ConnectionState state) {}

    default void onNavigationStarted(SirenLinkLike node, String tag) {}

    default void onTagCancelled(String tag) {}
}

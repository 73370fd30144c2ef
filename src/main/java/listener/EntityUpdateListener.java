package listener;

import app.network.state.ConnectivityMonitor;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

/**
 * A component subscribed to Siren entities: the activity's subscription manager and the
 * subscription dispatcher tell it of updates, errors, navigations and connectivity.
 */
public interface EntityUpdateListener {

    boolean skipInitialConfiguration();

    SirenLinkLike.CachePolicy getCachePolicy();

    /** Whether this component takes appended content (and only that) rather than whole entities. */
    default boolean handlesAppend() { return false; }

    void updateSubscribedComponent(SirenLinkLike link, SirenEntity entity);

    default void onUpdate(Object data) {}

    void onError(SirenLinkLike link, Exception error);

    void onRequestFailed(ISirenUseCasesExecutor.INavigationRequest request, Exception exception);

    default void onConnectivityChanged(ConnectivityMonitor.ConnectionState state) {}

    default void onNavigationStarted(SirenLinkLike node, String tag) {}

    default void onTagCancelled(String tag) {}
}

package it.galrivex.mobile.commonassets.databinding.binding;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import listener.EntityUpdateListener;
import app.network.state.ConnectivityMonitor;

/**
 * Listener that ignores every event and only reports whether the initial configuration is skipped.
 */
public class StubSirenCallback implements EntityUpdateListener {

    /**
     * This value is fixed at construction and is the only behavior this listener varies.
     */
    public final boolean skipInitial;

    public StubSirenCallback(boolean skipInitial) {
        this.skipInitial = skipInitial;
    }

    @Override
    public boolean skipInitialConfiguration() {
        return skipInitial;
    }

    @Override
    public SirenLinkLike.CachePolicy getCachePolicy() {
        // The policy is always CONDITIONAL_UPDATE_CACHE.
        return SirenLinkLike.CachePolicy.CONDITIONAL_UPDATE_CACHE;
    }

    @Override
    public void onConnectionChanged(ConnectivityMonitor.ConnectionState connectionState) {

    }

    @Override
    public void onDataChanged(Object data) {

    }

    @Override
    public boolean isRefreshing() {
        // This never reports a refresh in progress.
        return false;
    }

    @Override
    public void onEntityUpdated(SirenLinkLike link, SirenEntity entity) {

    }

    @Override
    public void onNodeError(SirenLinkLike link, Exception cause) {

    }

    @Override
    public void onRequestError(ISirenUseCasesExecutor.INavigationRequest request, Exception cause) {

    }

    @Override
    public void onLinkChanged(SirenLinkLike link, String eventEmitter) {

    }

    @Override
    public void onStatus(String message) {

    }
}

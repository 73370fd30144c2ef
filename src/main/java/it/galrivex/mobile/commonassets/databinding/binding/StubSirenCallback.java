/*
 * Implements EntityUpdateListener with fixed answers and empty callbacks, so the only behavior
 * that varies is whether initial configuration is skipped, which is chosen at construction.
 */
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
     * Set once in the constructor and returned by skipInitialConfiguration.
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
        // The same cache policy is reported on every call.
        return SirenLinkLike.CachePolicy.CONDITIONAL_UPDATE_CACHE;
    }

    /**
     * Connectivity changes are ignored, as are the update, load, error, navigation and
     * cancellation callbacks below.
     */
    @Override
    public void onConnectivityChanged(ConnectivityMonitor.ConnectionState connectionState) {

    }

    @Override
    public void onUpdate(Object data) {

    }

    @Override
    public boolean handlesAppend() {
        // Always reports that appends are not handled.
        return false;
    }

    @Override
    public void loadEntity(SirenLinkLike link, SirenEntity entity) {

    }

    @Override
    public void onError(SirenLinkLike link, Exception cause) {

    }

    @Override
    public void onRequestFailed(ISirenUseCasesExecutor.INavigationRequest request, Exception cause) {

    }

    @Override
    public void onNavigationStarted(SirenLinkLike link, String eventEmitter) {

    }

    @Override
    public void onTagCancelled(String message) {

    }
}

/*
 * Adds one in-flight guard for foreground navigation on top of SirenNavigator. Every tag starting
 * with "FOREGROUND_NAVIGATION_TAG" shares a single flag in foregroundTags. While the flag is set,
 * further foreground requests are dropped and cancelling such a tag is refused. handleResult and
 * handleError clear the flag, so a guarded request blocks until its result or error arrives.
 */
package app.navigation;

import app.navigation2.SirenTransitionHandler;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.UseCaseResponse;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class ForegroundNavigator extends SirenNavigator {


    /**
     * Holds at most the one literal marker, never a request's actual tag.
     */
    public final Set foregroundTags = new HashSet();

    @Inject
    public ForegroundNavigator(ISirenUseCasesExecutor sirenUseCasesExecutor, OfflineResolver navigationResolver, SirenTransitionHandler offlineStorage) {
        super(sirenUseCasesExecutor, navigationResolver, offlineStorage);
    }

    @Override
    public boolean cancelTag(String tag) {
        // Returns false without cancelling or notifying the view while a guarded request is
        // pending; other tags go to the base cancel.
        if (tag.startsWith("FOREGROUND_NAVIGATION_TAG") && foregroundTags.contains("FOREGROUND_NAVIGATION_TAG")) {
            return false;
        }
        return super.cancelTag(tag);
    }

    @Override
    public void navigate(INavigationRequest navRequest) {
        // With the flag set, a foreground request matches neither branch and is ignored with no
        // log or callback.
        if (!navRequest.getTag().startsWith("FOREGROUND_NAVIGATION_TAG")) {
            super.navigate(navRequest);
        } else if (!foregroundTags.contains("FOREGROUND_NAVIGATION_TAG")) {
            // Shuts the executor down before each foreground request. Only non-cacheable requests
            // that a subscribed view sends set the flag, as only they get a result or an error.
            resetExecutor();
            if (!navRequest.isCacheable() && view != null) {
                foregroundTags.add("FOREGROUND_NAVIGATION_TAG");
            }
            super.navigate(navRequest);
        }

    }

    @Override
    public void handleResult(UseCaseResponse result, boolean isCached) throws NavigationException {
        if (result.getRequest().getTag().startsWith("FOREGROUND_NAVIGATION_TAG")) {
            // Cleared before the base handling runs, whereas handleError clears it afterwards.
            foregroundTags.remove("FOREGROUND_NAVIGATION_TAG");
        }
        super.handleResult(result, isCached);
    }

    @Override
    public void handleError(Exception err, INavigationRequest request, boolean isSiren) {
        super.handleError(err, request, isSiren);
        if (request.getTag().startsWith("FOREGROUND_NAVIGATION_TAG")) {
            foregroundTags.remove("FOREGROUND_NAVIGATION_TAG");
        }
    }
}

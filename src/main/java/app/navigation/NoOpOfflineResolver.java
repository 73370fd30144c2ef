/*
 * Offline resolver that treats no entity as reachable offline and offers no redirect.
 */
package app.navigation;

import app.navigation.NavigatorContract.OfflineResolver;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;

import javax.inject.Inject;

public class NoOpOfflineResolver implements OfflineResolver {

    @Inject
    public NoOpOfflineResolver() {
    }

    /**
     * With this resolver SirenNavigator never takes its redirect branch, so unmatched offline
     * bodies go straight to the transition handler check.
     */
    @Override
    public boolean isOfflineAccessible(SirenEntity sirenEntity) {
        return false;
    }

    @Override
    public INavigationRequest resolveRedirect(SirenLink currentLink, INavigationRequest request, SirenEntity sirenEntity) {
        return null;
    }
}

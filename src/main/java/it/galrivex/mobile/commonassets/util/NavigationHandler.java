package it.galrivex.mobile.commonassets.util;

import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

/**
 * Declares how a link-navigation component is queried and driven. It checks whether it handles a
 * link, acts on it or navigates with a cache policy and spath, and inspects, clears or invalidates
 * pending requests.
 */
public interface NavigationHandler {
    boolean canHandle(SirenLinkLike link);
    void handleAction(SirenLinkLike link);
    void navigateToLink(final SirenLink link, final CachePolicy policy, final String spath);
    boolean isRequestStackEmpty();
    void clearPendingNavigation();
    ISirenUseCasesExecutor.INavigationRequest getNavigationRequest();
    void invalidate(SirenLink link);
}

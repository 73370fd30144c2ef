/*
 * Declares the navigator a screen drives, the view it reports to, and the resolver used for
 * responses the view does not match. A view subscribes, sends requests through navigate, and
 * receives start, loading, result, refresh, error and failure callbacks until it unsubscribes.
 */
package app.navigation;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.UseCaseResponse;

public interface NavigatorContract {
    /**
     * Cancels all requests with the same tag.
     *
     * @param tag The cancellation tag.
     * @return True if all pending requests with matching tag have been canceled.
     */
    boolean cancelTag(String tag);

    ISirenUseCasesExecutor getExecutor();

    void unsubscribe();

    void navigate(INavigationRequest req);

    /**
     * SirenNavigator keeps only the first subscribed view until unsubscribe is called.
     */
    void subscribe(NavigatorView view);

    public interface OfflineResolver {
        /**
         * Consulted only for offline-enabled bodies the current view does not match; a null
         * redirect is reported as an error.
         */
        boolean isOfflineAccessible(SirenEntity sirenEntity);

        INavigationRequest resolveRedirect(SirenLink currentLink, INavigationRequest request, SirenEntity sirenEntity);
    }

    public interface NavigatorView {
        /**
         * When false, SirenNavigator precedes a parse error with showLoading.
         */
        boolean hasActiveNavigation();

        void onTagCancelled(String tag);

        void showFailure(Exception err, INavigationRequest request);

        void showError(Exception err, INavigationRequest request);

        void showResult(UseCaseResponse result);

        void showRefresh(UseCaseResponse result);

        void onNavigationStart(INavigationRequest req);

        boolean matchesView(SirenEntity body, SirenLinkLike node);

        void showLoading(INavigationRequest request);

        SirenLink getCurrentLink();
    }


}

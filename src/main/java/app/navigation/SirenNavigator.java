/*
 * Sends navigation requests for siren links and actions through the use-case executor and turns
 * each response into calls on one subscribed view. navigate splits links from actions. A link then
 * goes to a local asset, a synthetic new-state entity or a normal executor call. Each route hands
 * its response or error to a NavigationCallback, which calls handleResult or handleError. The view
 * field is the shared state: subscribe sets it once, unsubscribe clears it, and with no view,
 * navigation is only logged and results are dropped.
 */
package app.navigation;

import app.navigation2.SirenTransitionHandler;
import app.siren.SirenParseException;
import it.galrivex.mobile.commonassets.model.LocalAsset;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.UseCaseCallback;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.UseCaseResponse;
import it.galrivex.mobile.commonassets.net.business.NavigationResponse;
import it.galrivex.mobile.commonassets.util.ListUtils;
import logging.Logger2;

import java.util.Arrays;
import java.util.Map;

public class SirenNavigator implements NavigatorContract {

    public final SirenTransitionHandler offlineStore;
    public final ISirenUseCasesExecutor executor;
    public final OfflineResolver resolver;
    /**
     * Null until subscribe; every navigate and result path checks it before touching the view.
     */
    public NavigatorView view;

    public SirenNavigator(ISirenUseCasesExecutor sirenUseCasesExecutor,
                          OfflineResolver navigationResolver,
                          SirenTransitionHandler offlineStorage) {
        executor = sirenUseCasesExecutor;
        resolver = navigationResolver;
        offlineStore = offlineStorage;
    }


    /**
     * Cancels on the executor and tells any view, returning true whatever the executor did.
     */
    @Override
    public boolean cancelTag(String tag) {
        executor.cancelByTag(tag);
        if (view != null) {
            view.onTagCancelled(tag);
        }
        return true;
    }

    @Override
    public ISirenUseCasesExecutor getExecutor() {
        return executor;
    }

    @Override
    public void unsubscribe() {
        this.view = null;
    }

    /**
     * Requests whose node is a SirenLink follow link navigation; any other node is treated as an
     * action and sent with the request's parameters.
     */
    @Override
    public void navigate(INavigationRequest navRequest) {
        if (navRequest.getNode() instanceof SirenLink) {
            navigateLink(navRequest);
        } else {
            final Map parameters = navRequest.getParameters();
            navigateAction(navRequest, parameters);
        }
    }

    /**
     * A second subscribe while a view is attached is ignored with a warning, so callers must
     * unsubscribe before switching views.
     */
    @Override
    public void subscribe(NavigatorView view) {
        if (this.view == null) {
            this.view = view;
        } else {
            Logger2.warn("You should call unsubscribe on view: %s", view);
        }
    }

    public void resetExecutor() {
        executor.shutdown();
    }

    /**
     * Actions use the tag-only callback, so that callback's request field stays null, and
     * handleSuccess later passes this null back to the executor.
     */
    public void navigateAction(INavigationRequest navRequest, Map parameters) {
        if (view != null) {
            this.view.onNavigationStart(navRequest);
            NavigationCallback callback = new NavigationCallback(this, navRequest.getTag());
            executor.executeWithHeaders(navRequest, parameters, callback);
        } else {
            Logger2.warn("No Navigable view subscribed. Cannot navigate siren action.");
        }
    }

    /**
     * Builds the next state locally: an entity carrying the link's next-state class, its first rel
     * (or "next" when it has none) and a self link to the same href. Example: a link with
     * next-state class "summary" and no rels yields an entity of class "summary" with rel "next".
     */
    public final void navigateNewState(INavigationRequest navRequest) {
        SirenLink node = (SirenLink) navRequest.getNode();
        final String classType = node.getNextStateClass();
        final String next = ListUtils.firstOrNull(node.getRel());
        final String rel = next == null ? NavigationType.next.name() : next;

        SirenLink link = SirenLink.Builder.newBuilder()
                .type("self")
                .addRel("self")
                .href(node.getHref())
                .build();

        SirenEntity sirenEntity = SirenEntity.Builder.create()
                .addClassType(classType)
                .addRelValue(rel)
                .addLink(link)
                .build();

        navRequest.getTag();
        // The synthetic response reaches the callback right after the executor call. Once it is
        // handled without error, succeeded is true, so a later executor result on this callback
        // counts as cached and is shown as a refresh.
        final NavigationCallback callback = new NavigationCallback(this, navRequest);
        executor.executeWithCallback(navRequest, callback);
        final NavigationResponse response = new NavigationResponse(navRequest, sirenEntity);
        callback.handleSuccess(response);
    }

    /**
     * Checks run in order. With no view, the result is dropped after logging the body's self link.
     * A null body throws. A body that is not offline-enabled only gets showLoading. For an
     * offline-enabled body, the view's own match wins over an offline redirect, which wins over
     * the transition handler.
     */
    public void handleResult(UseCaseResponse result, boolean isCached) throws NavigationException {
        if (view == null) {
            final SirenEntity body = (SirenEntity) result.getBody();
            if (body != null) {
                Logger2.warn("No view attached. Skipping configuration %s", SirenNavigationUtils.findSelfLink(body));
            }
            return;
        }
        final INavigationRequest request = result.getRequest();
        final SirenEntity body = (SirenEntity) result.getBody();
        if (body == null) {
            // The callback shows it as an error, as it does any other failure here.
            throw new NavigationException("Empty response body.");
        }
        if (body.isOfflineEnabled()) {
            if (view.matchesView(body, request.getNode())) {
                // isCached comes from the callback's succeeded flag, so the first successfully
                // handled response on a callback uses showResult and any later one uses
                // showRefresh.
                if (!isCached) {
                    view.showResult(result);
                } else {
                    view.showRefresh(result);
                }
            } else if (resolver.isOfflineAccessible(body)) {
                INavigationRequest redirect = resolver.resolveRedirect(view.getCurrentLink(), request, body);
                if (redirect != null) {
                    navigate(redirect);
                } else {
                    // isCached fills the isSiren slot, so this error goes to showFailure when a
                    // response was already shown and to showError otherwise.
                    handleError(new NavigationException("Fatal Error: cannot navigate to a new state."), request, isCached);
                }
            } else if (offlineStore.canHandle(body) && !isCached) {
                resetExecutor();
                offlineStore.execute(view.getCurrentLink(), result);
            }
        } else {
            view.showLoading(request);
        }
    }

    /**
     * Serves a local link from the first LocalAsset, in declaration order, whose path equals the
     * link's href exactly, and replaces the entity's links with one self link; the executor is not
     * asked to fetch it. With no match, asset is null and is passed to the factory as is.
     */
    public final void navigateLocal(INavigationRequest navRequest) {
        SirenLink node = (SirenLink) navRequest.getNode();
        final String classType = node.getNextStateClass();

        final String next = ListUtils.firstOrNull(node.getRel());
        final String rel = next == null ? NavigationType.next.name() : next;

        SirenLink link = SirenLink.Builder.newBuilder()
                .type("self")
                .addRel("self")
                .href(node.getHref())
                .build();

        LocalAsset asset = Arrays.stream(LocalAsset.values())
                .filter(a -> matches(node, a))
                .findFirst()
                .orElse(null);
        SirenEntity sirenEntity = SirenEntity.SelfEntityFactory.create(asset);
        sirenEntity.setLinks(SingletonLists.of(link));

        navRequest.getTag();
        final NavigationCallback callback = new NavigationCallback(this, navRequest);
        final NavigationResponse response = new NavigationResponse(navRequest, sirenEntity);
        callback.handleSuccess(response);
    }

    public static boolean matches(SirenLink node, LocalAsset a) {
        return a.getPath().equals(node.getHref());
    }

    /**
     * onNavigationStart fires before a route is chosen. A local link wins. Otherwise the synthetic
     * new-state route is taken only when the request skips the cache and the link names a
     * next-state class; any other request goes to the executor.
     */
    public void navigateLink(INavigationRequest navRequest) {
        if (view != null) {
            this.view.onNavigationStart(navRequest);
            if (((SirenLink) navRequest.getNode()).isLocal()) {
                navigateLocal(navRequest);
            } else {
                final String nextClass = ((SirenLink) navRequest.getNode()).getNextStateClass();
                if (navRequest.isSkipCache() && nextClass != null) {
                    navigateNewState(navRequest);
                } else {
                    navigateDefault(navRequest);
                }
            }

        } else {
            Logger2.warn("No Navigable view subscribed. Cannot navigate siren link.");
        }
    }

    public final void navigateDefault(INavigationRequest navRequest) {
        final String tag = navRequest.getTag();
        final NavigationCallback callback = new NavigationCallback(this, navRequest);
        executor.executeWithCallback(navRequest, callback);
    }

    /**
     * With no view, errors are silent. isSiren selects showFailure; otherwise showError always
     * follows, preceded by showLoading only for a SirenParseException while the view has no active
     * navigation.
     */
    public void handleError(Exception err, INavigationRequest request, boolean isSiren) {
        if (view != null) {
            if (isSiren) {
                view.showFailure(err, request);
            } else {
                if (!view.hasActiveNavigation()) {
                    if (err instanceof SirenParseException) {
                        view.showLoading(request);
                    }
                }
                view.showError(err, request);
            }
        }
    }


    /**
     * One callback per navigation; it keeps the request's tag and whether a response has been
     * handled, and routes both outcomes back to the navigator.
     */
    public class NavigationCallback implements UseCaseCallback {

        public final String tag;
        /**
         * Starts false and is set only after handleResult returns without throwing; it is passed
         * on as both isCached and isSiren.
         */
        public boolean succeeded;
        public final SirenNavigator outer;
        /**
         * Null when built with the tag-only constructor.
         */
        public INavigationRequest request;

        public NavigationCallback(SirenNavigator navigator, INavigationRequest<SirenLink> navRequest) {
            this.outer = navigator;
            this.tag = navRequest.getTag();
            succeeded = false;
            request = navRequest;
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }

        @Override
        public final void onError(INavigationRequest request, Exception err) {
            // Errors after a response was handled go to showFailure; earlier ones go to showError.
            outer.handleError(err, request, succeeded);
        }

        public final void handleSuccess(UseCaseResponse result) {
            // Requests tagged "REFRESH_TAG", in any case, never reach handleResult; only the
            // body's first class type is logged.
            if ("REFRESH_TAG".equalsIgnoreCase(tag)) {
                final SirenEntity entity = (SirenEntity) result.getBody();
                Logger2.info("[%s] Refresh request, update view is skipped.", entity.getClassType().get(0));
            } else {
                try {
                    outer.handleResult(result, succeeded);
                    succeeded = true;
                    // Skipped when handleResult threw; otherwise a request asking for reset on
                    // success cancels every executor job.
                    if (result.getRequest() != null && result.getRequest().isResetOnSuccess()) {
                        getExecutor().cancelAll();
                    }
                } catch (NavigationException e) {
                    // A NavigationException, such as the empty-body one, is logged and reported as
                    // an error with the current succeeded value.
                    Logger2.error(e, "Exception");
                    outer.handleError(e, result.getRequest(), succeeded);
                }
            }
            // Runs for every response, refresh or not, and whether or not handling threw, handing
            // the stored request and the result back to the executor both ways.
            getExecutor().executeWithResponse(request, result);
            getExecutor().executeInBackground(request, result);
        }

        @Override
        public void onSuccess(Object data) {
            handleSuccess((UseCaseResponse) data);
        }

        /**
         * Used for actions; leaves request null.
         */
        public NavigationCallback(SirenNavigator navigator, String tag) {
            this.outer = navigator;
            this.tag = tag;
            succeeded = false;
        }
    }
}

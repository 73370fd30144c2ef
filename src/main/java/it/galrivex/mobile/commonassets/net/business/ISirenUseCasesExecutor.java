package it.galrivex.mobile.commonassets.net.business;

import android.os.Parcelable;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;

import java.io.File;
import java.util.Map;

/**
 * Executes navigation requests and reports through callbacks. The tag given with a request is the
 * key used by cancelByTag.
 */
public interface ISirenUseCasesExecutor {

    void cancelByTag(String tag);

    void cancelAll();

    // Generation B's executor (SirenUseCasesExecutorImpl) serves the execute* calls, generation A's
    // (SirenUseCasesExecutor) serves resolveLink, performAction and download: each of the two
    // runtimes calls only its own executor's methods.
    default void shutdown() { throw new UnsupportedOperationException(); }

    default void executeWithResponse(INavigationRequest request,
                             UseCaseResponse responseCallback) { throw new UnsupportedOperationException(); }

    default void executeByUrl(final String url,
                      Map headerData,
                      final UseCaseCallback callback,
                      String jsonPayload,
                      final Map nodeParams) { throw new UnsupportedOperationException(); }

    default void executeInBackground(INavigationRequest request,
                             UseCaseResponse responseCallback) { throw new UnsupportedOperationException(); }

    default void executeWithTag(INavigationRequest request,
                        String tag,
                        UseCaseCallback callback) { throw new UnsupportedOperationException(); }

    default void executeWithCallback(INavigationRequest request,
                             UseCaseCallback callback) { throw new UnsupportedOperationException(); }

    default void executeWithHeaders(INavigationRequest request,
                            Map headerData,
                            UseCaseCallback callback) { throw new UnsupportedOperationException(); }

    default void resolveLink(INavigationRequest<ISirenLink> navigationRequest, ResultCallback<SirenResult<ISirenEntity>> resultCallback) { throw new UnsupportedOperationException(); }

    default void performAction(INavigationRequest<ISirenAction> navigationRequest, Map<String, Object> data, ResultCallback<SirenResult<ISirenEntity>> resultCallback) { throw new UnsupportedOperationException(); }

    default void download(String downloadUrl, ResultCallback<SirenResult<File>> resultCallback, String kind) { throw new UnsupportedOperationException(); }

    default void clearInvalidatedLinks() { throw new UnsupportedOperationException(); }

    /** Drops the cached Siren answers: the next requests go to the network. */
    default void clearCache() { throw new UnsupportedOperationException(); }

    /** Generation A's answer: the request that was followed and the entity (or file) it gave. */
    interface SirenResult<T> {
        INavigationRequest<INavigableEntity> getRequest();

        T getEntity();
    }

    /** Generation A's callback; results and errors arrive on the main thread. */
    interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(INavigationRequest request, Exception e);

        default void onFailure(INavigationRequest request, Exception e) {
            onError(request, e);
        }

        void onProgress(long current, long total);
    }

    /**
     * A request's answer: the request, the body (a SirenEntity, or a File for downloads) and the
     * response headers. The class NavigationResponse is the one implementation.
     */
    interface UseCaseResponse {
        INavigationRequest getRequest();

        Object getBody();

        Map getHeaders();
    }

    enum ErrorDisplayMode {
        SHOW_LOCAL_ERROR, SHOW_DEFAULT_ERROR, NO_ERROR
    }

    /**
     * Parcelable, so a request can travel through an Android Parcel. Implementations need a public
     * static CREATOR.
     */
    interface INavigationRequest<E> extends Parcelable {
        boolean isSkipCache();

        Map getOptions();

        ErrorDisplayMode getErrorMode();

        SirenLinkLike getNode();

        boolean isResetOnSuccess();

        Map getParameters();

        String getPath();

        String getTag();

        SirenLinkLike.CachePolicy getCacheStrategy();

        boolean isCacheable();

        boolean isEnabled();

        // Generation A's names for the same request: the node is the target entity, the tag its kind.
        default E getNavigableComponent() {
            return (E) getNode();
        }

        default E getTarget() {
            return getNavigableComponent();
        }

        default E getEntity() {
            return getNavigableComponent();
        }

        default String getKind() {
            return getTag();
        }

        default String getViewName() {
            return getPath();
        }

        default INavigableEntity.Strategy getStrategy() {
            return INavigableEntity.Strategy.safeValueOf(getCacheStrategy() == null ? null : getCacheStrategy().name());
        }

        /**
         * A blocking request is one the user waits for (progress dialog, errors shown, its screen
         * opened even when a subscriber took the entity). No request built here is blocking: the
         * request builder has no such flag.
         */
        default boolean isBlocking() {
            return false;
        }

        default boolean shouldReset() {
            return isResetOnSuccess();
        }

        default boolean isFollowHint() {
            return false;
        }

        default boolean getFollowHint() {
            return isFollowHint();
        }

        default boolean isHintedNavigationEnabled() {
            return isFollowHint();
        }

        default boolean isInvalidateSessionCache() {
            return false;
        }

        default boolean isOriginatedByMasterSection() {
            return false;
        }

        default boolean isPlaceholder() {
            return false;
        }

        default boolean getPlaceholder() {
            return isPlaceholder();
        }
    }

    /**
     * A request's outcome is reported through onError with the request and exception, or onSuccess
     * with the response.
     */
    interface UseCaseCallback {
        void onProgress(long l, long l1);

        void onError(INavigationRequest request, Exception ex);

        void onSuccess(Object response);

    }
}

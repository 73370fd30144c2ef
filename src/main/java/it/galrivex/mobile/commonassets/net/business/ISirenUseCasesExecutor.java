package it.galrivex.mobile.commonassets.net.business;

import android.os.Parcelable;

import it.galrivex.mobile.commonassets.model.SirenLinkLike;

import java.util.Map;

/**
 * Executes navigation requests and reports through callbacks. The tag given with a request is the
 * key used by cancelByTag.
 */
public interface ISirenUseCasesExecutor {

    void cancelByTag(String tag);

    void cancelAll();

    void shutdown();

    void executeWithResponse(INavigationRequest request,
                             UseCaseResponse responseCallback);

    void executeByUrl(final String url,
                      Map headerData,
                      final UseCaseCallback callback,
                      String jsonPayload,
                      final Map nodeParams);

    void executeInBackground(INavigationRequest request,
                             UseCaseResponse responseCallback);

    void executeWithTag(INavigationRequest request,
                        String tag,
                        UseCaseCallback callback);

    void executeWithCallback(INavigationRequest request,
                             UseCaseCallback callback);

    void executeWithHeaders(INavigationRequest request,
                            Map headerData,
                            UseCaseCallback callback);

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
    interface INavigationRequest<E extends SirenLinkLike> extends Parcelable {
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

/*
 * Runs Siren link resolutions, actions and file downloads on an injected executor and posts their
 * results to the main thread. Each public execute method wraps the callback in a
 * CancelableRequest, adds it to pendingTasks, submits a worker and stores the Future on the task;
 * workers remove the task when they finish, and cancelByTag and shutdown remove and cancel tasks.
 * Link resolution reads SirenCache according to the request's cache policy, may post a cached
 * entity first and the network result after it, and sends X-If-Modified-Since with the cached
 * date. Parsed entities go to the SirenEntityHandlers and back into the cache, and refreshedHrefs
 * records the hrefs fetched or confirmed during the session.
 */
package it.galrivex.mobile.commonassets.net.business;

import android.os.Handler;
import android.os.Looper;

import cache.SirenCache;

import cancellation.Cancelable;
import http.HttpClient;
import http.HttpRequest;
import http.HttpRequestFactory;
import http.HttpResponse;

import it.galrivex.mobile.commonassets.DefaultDates;
import it.galrivex.mobile.commonassets.Siren;
import it.galrivex.mobile.commonassets.SingleThreadExecutorService;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.HasHeaders;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.ui.activity.INavigationRequestWithOrigin;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.NavigationUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import logging.Logger2;

import app.navigation2.TransitionRegistry;

import parser.LoadException;
import parser.SirenParser;

import app.network.state.ConnectivityMonitor;

import siren.CacheMissException;
import app.siren.SettingsStore;
import app.siren.SirenCacheException;
import app.siren.SirenEntityHandler;
import app.siren.UrlResolver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * Methods that read or change pendingTasks or refreshedHrefs are synchronized on this instance,
 * because execute calls add tasks on the caller's thread while workers remove them on the
 * executor's thread.
 */
public class SirenUseCasesExecutorImpl implements ISirenUseCasesExecutor {
    /**
     * Class type of the synthetic entity that unauthorizedEntity builds for a 401 answer; that
     * entity is returned to the callback and is never cached.
     */
    private final static String UNAUTHORIZED = "unauthorized";
    /**
     * Key looked up in the per-request params map of download2; only the exact String value "true"
     * skips the cache, so a Boolean true or "TRUE" still reads it.
     */
    private final static String PER_REQUEST_NO_CACHE_HEADER = "no-cache";
    /**
     * Sent by createConditionalRequest with the cached entry's formatted date; handleLinkResponse
     * answers a 304 reply by reading the cache entry for the link.
     */
    private final static String PER_REQUEST_IF_MODIFIED_SINCE_HEADER = "X-If-Modified-Since";
    public final SirenCache cacheManager;
    public final HttpClient foregroundClient;
    public final SirenParser sirenParser;
    /**
     * Shared header store: applyHeaders writes caller and link headers into it, the response
     * handlers putAll every response's headers into it, and each request builder starts from its
     * getAll() result, so a header stays in later requests once stored.
     */
    public final SettingsStore requestHeaders;
    /**
     * Its hasTransition result for the parsed entity's node name picks the caching branch in
     * handleLinkResponse: under the entity's own hrefs, or under a cache link through
     * cacheEntityForRequest.
     */
    public final TransitionRegistry nodeNameFilter;
    public final UrlResolver linksManager;
    /**
     * Each parsed entity is passed to every handler in list order, on the worker thread, before it
     * is cached.
     */
    public final List<SirenEntityHandler> entityListeners;
    public final boolean featureEnabled;
    /**
     * Only read by isOffline, which the OFFLINE_CACHE branch of shouldFetchRemote consults.
     */
    public final ConnectivityMonitor sessionManager;

    /**
     * Tasks not yet finished. Entries are added by the execute methods and removed by
     * removePendingTask, cancelByTag and shutdown, all under this instance's lock.
     */
    public final List<Cancelable> pendingTasks = new ArrayList<>();
    /**
     * Hrefs fetched from the network or confirmed by a 304 during the session.
     * USE_CACHE_IF_IN_SESSION and the default policy skip the network for an href found here;
     * cancelAll empties it and parseActionEntity removes single hrefs.
     */
    public final Set<String> refreshedHrefs = new HashSet<>();
    /**
     * Bound to the main looper, so progress, success and failure callbacks all run on the UI
     * thread whatever thread posted them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every worker lambda submitted by the execute methods runs here, off the caller's thread.
     */
    public final ExecutorService executor;

    @Inject
    public SirenUseCasesExecutorImpl(
            final SirenCache cacheManager,
            @Siren.Foreground final HttpClient foregroundClient,
            final SirenParser sirenParser,
            final SettingsStore requestHeaders,
            final TransitionRegistry nodeNameFilter,
            final SingleThreadExecutorService executor,
            final UrlResolver linksManager,
            final List<SirenEntityHandler> entityListeners,
            final AppBuildConfig appBuildConfig,
            final ConnectivityMonitor sessionManager
    ) {
        this.cacheManager = cacheManager;
        this.foregroundClient = foregroundClient;
        this.sirenParser = sirenParser;
        this.requestHeaders = requestHeaders;
        this.nodeNameFilter = nodeNameFilter;
        this.executor = executor;
        this.linksManager = linksManager;
        this.entityListeners = entityListeners;
        this.featureEnabled = appBuildConfig.isFeatureEnabled();
        this.sessionManager = sessionManager;
    }

    /**
     * Executes the passed action and dispatches the event to the payload when the http call has
     * been fully executed
     */
    @Override
    public synchronized void executeWithCallback(
            final INavigationRequest action,
            final UseCaseCallback payload) {

        // The task carries the request's own tag so cancelByTag can find it; it is added before
        // submission so a cancel issued while the worker already runs still reaches it.
        final CancelableRequest task = new CancelableRequest(action.getTag(), payload);
        pendingTasks.add(task);
        Future<?> future = executor.submit(() -> resolveLinkInBackground(action, payload, task));
        // The Future is attached only after submit returns, so the worker may already be running
        // when it is set.
        task.setFuture(future);
    }

    /**
     * Retrieves the file specified by the passed url. Downloads it if not present
     * in cache or returns it as is if already present.
     */
    @Override
    public synchronized void executeByUrl(
            final String url,
            final Map headers,
            final UseCaseCallback payload,
            final String tag,
            final Map params) {
        Logger2.debug("Executing download for %s", url);

        final CancelableRequest task = new CancelableRequest(tag, payload);
        pendingTasks.add(task);
        // The raw headers and params maps are passed on unchecked as Map<String, String> and
        // Map<String, Object>.
        Future<?> future = executor.submit(() -> downloadInBackground(tag, url, headers, payload, task, params));
        task.setFuture(future);
    }

    public final void downloadInBackground(
            final String tag,
            final String url,
            final Map<String, String> headers,
            final UseCaseCallback payload,
            final CancelableRequest task,
            final Map<String, Object> params) {
        // Worker entry point for executeByUrl; all logic is in download2.
        download2(tag, url, headers, payload, task, params);
    }

    /**
     * Executes a resource by url and returns it to the caller
     */
    public void download2(
            final String tag,
            final String url,
            final Map<String, String> headers,
            final UseCaseCallback payload,
            final CancelableRequest task,
            final Map<String, Object> params) {
        /*
         * Set no-cache header per request if required
         * Defaults to false (will use the cache if available)
         */
        final boolean noCache = params != null && params.containsKey(PER_REQUEST_NO_CACHE_HEADER) && "true".equals(params.get(PER_REQUEST_NO_CACHE_HEADER));

        try {
            // The caller's headers are written into the shared store before the cache check, so
            // they persist for later requests even on a cache hit; a null map throws here and ends
            // in the generic catch, which posts a failure.
            applyHeaders(headers);

            // Gets the file from cache if exists
            SirenCache.CacheEntry cachedFile = noCache ? null : getCachedFile(url);
            // Only an entry whose content is a File counts as a hit; a missing entry or other
            // content type falls through to a download.
            if (cachedFile != null && cachedFile.getContent() instanceof File) {

                // Returns the cached file as is
                File file = (File) cachedFile.getContent();
                if (!task.isCancelled()) {
                    // Posts progress 50 of 100 before success; notifySuccess later posts 100 of
                    // 100 just before onSuccess on the main thread.
                    new MainThreadProgressListener(task, payload).onProgress(50, 100);
                    // The cached file has no stored response headers, so only a Content-Type built
                    // from its mime type is returned.
                    NavigationResponse result = new NavigationResponse(null, file, buildContentHeaders(cachedFile));
                    postSuccess(task, payload, result);
                    removePendingTask(task);
                } else {
                    removePendingTask(task);
                }

            } else {

                // The request is built before the cancel check, so a URL that linksManager cannot
                // resolve throws even for a cancelled task.
                HttpRequest getFileRequest = createGetRequest(url, headers, tag);
                if (!task.isCancelled()) {

                    // Download the file that is not found in cache
                    HttpResponse response = foregroundClient.execute(getFileRequest, new MainThreadProgressListener(task, payload));
                    // handleDownloadResponse stores the body in the cache, returns the cached File
                    // and closes the response on every path.
                    UseCaseResponse result = handleDownloadResponse(task, url, response);
                    if (!task.isCancelled()) {
                        postSuccess(task, payload, result);
                        removePendingTask(task);
                    }
                } else {
                    removePendingTask(task);
                }
            }

        } catch (final SirenCacheException | IOException exc) {
            if (!task.isCancelled()) {
                postFailure(task, payload, null, exc);
            }
            removePendingTask(task);
        } catch (Exception exc) {
            exc.printStackTrace();
            if (!task.isCancelled()) {
                postFailure(task, payload, null, exc);
            }
            removePendingTask(task);
        }
    }

    /**
     * Executes the passed action and dispatches the event to the payload when the http call has
     * been fully executed
     */
    @Override
    public synchronized void executeWithTag(
            final INavigationRequest action,
            String tag,
            final UseCaseCallback payload
    ) {
        // The task uses action.getTag() for cancellation, while the tag parameter becomes the
        // request body in executeAction.
        final CancelableRequest task = new CancelableRequest(action.getTag(), payload);
        pendingTasks.add(task);
        Future<?> future = executor.submit(() -> executeActionInBackground(action, tag, payload, task));
        task.setFuture(future);
    }

    /**
     * Worker method that performs the given request on the given URL.
     *
     * @param action       The navigation action
     * @param tag          Body to set on the request
     * @param responseTask Callback listener for the response
     * @param requestTask  Request handler
     */
    public void executeAction(
            final INavigationRequest action,
            final String tag,
            final UseCaseCallback responseTask,
            final CancelableRequest requestTask) {

        // The cast runs before the try, so a node that is not a SirenAction throws out of the
        // worker and no callback is posted.
        final SirenAction requestAction = (SirenAction) action.getNode();
        Logger2.debug("Executing action on endpoint '%s'", requestAction.getHref());
        // The request's own tag is set on the HTTP request, which lets
        // foregroundClient.cancelByTag reach the call in flight.
        String secondaryTag = action.getTag();
        try {
            if (!requestTask.isCancelled()) {
                // The action's headers are stored in the shared store, so they also go out with
                // later requests.
                applyLinkHeaders(requestAction);

                // The tag parameter is passed as the request body; buildActionRequest's tag
                // argument is the request's tag.
                HttpRequest request = buildActionRequest(requestAction, secondaryTag, tag);

                HttpResponse response = foregroundClient.execute(request);

                // True means a redirect was followed: a new request was submitted, this task
                // removed and the response closed, so nothing else may touch the response.
                boolean handled = handleRedirect(requestTask, response, action, responseTask);
                // On success handleActionResponse parses and closes the response and the result is
                // posted; a cancel after parsing drops the result.
                if (!handled && !requestTask.isCancelled()) {
                    UseCaseResponse result = handleActionResponse(requestTask, action, response);
                    if (!requestTask.isCancelled()) {
                        postSuccess(requestTask, responseTask, result);
                        removePendingTask(requestTask);
                    }
                } else if (!handled) {
                    // Cancelled before parsing: handleActionResponse never runs, so the response
                    // is closed here.
                    response.close();
                }
            }
        } catch (SirenCacheException | IOException private_exc) {
            // Both exception types are wrapped in a new SirenCacheException, so callbacks always
            // receive that type with the original as cause.
            SirenCacheException exc = new SirenCacheException(private_exc);
            Logger2.error(exc, "Error while resolving link %s", requestAction.getHref());
            if (!requestTask.isCancelled()) {
                postFailure(requestTask, responseTask, action, exc);
                removePendingTask(requestTask);
            }
        }
    }

    @Override
    public synchronized void executeWithHeaders(final INavigationRequest action,
                                      Map parameters,
                                      final UseCaseCallback payload
    ) {
        // Same submission steps as executeWithTag, with a parameter map in place of a body string.
        final CancelableRequest task = new CancelableRequest(action.getTag(), payload);
        pendingTasks.add(task);
        Future<?> future = executor.submit(() -> executeActionWithParamsInBackground(action, parameters, payload, task));
        task.setFuture(future);
    }

    /**
     * Executes the given Action, using the given request parameters.
     *
     * @param action       The action to execute
     * @param parameters   The parameters to use as body of the request
     * @param responseTask Callback reference for the response
     * @param requestTask  Request handler
     */
    public void executeActionWithParams(
            final INavigationRequest action,
            Map<String, Object> parameters, // Accept a map of request parameters
            final UseCaseCallback responseTask,
            final CancelableRequest requestTask) {

        final SirenAction requestAction = (SirenAction) action.getNode();
        Logger2.debug("Executing action on endpoint '%s'", requestAction.getHref());
        String secondaryTag = action.getTag();
        try {
            if (!requestTask.isCancelled()) {
                applyLinkHeaders(requestAction);

                // The parameters are set on the request with setParameters instead of a string
                // body; the rest of the flow matches executeAction.
                HttpRequest request = buildActionRequestWithParams(requestAction, secondaryTag, parameters);

                HttpResponse response = foregroundClient.execute(request);

                boolean handled = handleRedirect(requestTask, response, action, responseTask);

                if (!handled && !requestTask.isCancelled()) {
                    UseCaseResponse result = handleActionResponse(requestTask, action, response);
                    if (!requestTask.isCancelled()) {
                        postSuccess(requestTask, responseTask, result);
                        removePendingTask(requestTask);
                    }
                } else if (!handled) {
                    response.close();
                }
            }
        } catch (SirenCacheException | IOException private_exc) {
            SirenCacheException exc = new SirenCacheException(private_exc);
            Logger2.error(exc, "Error while resolving link %s", requestAction.getHref());
            if (!requestTask.isCancelled()) {
                postFailure(requestTask, responseTask, action, exc);
                removePendingTask(requestTask);
            }
        }
    }

    /**
     * Resolves the link of the given request, using the cache according to its cache policy
     * and refreshing it from the network when needed.
     *
     * @param request      The navigation request
     * @param responseTask Callback listener for the response
     * @param requestTask  Request handler
     */
    public void resolveLink(
            final INavigationRequest request,
            final UseCaseCallback responseTask,
            final CancelableRequest requestTask) {

        // The node must be a SirenLink; the cast is outside the try, so another node type throws
        // out of the worker with no callback.
        final SirenLink link = (SirenLink) request.getNode();
        Logger2.debug("Resolving link for %s", link.getHref());
        // May be null: shouldFetchRemote then treats it as BYPASS_CACHE, but the cached-first
        // check below compares the raw null, so a fresh entry is still posted before the network
        // result.
        CachePolicy cachePolicy = request.getCacheStrategy();
        String tag = request.getTag();
        try {
            applyLinkHeaders(link);
            // The task is disabled for the cache read and enabled after it; the same pairing wraps
            // the cache reads and writes in handleLinkResponse and parseActionEntity.
            requestTask.disable();
            // Read failures come back as null, so a broken entry behaves like a miss.
            SirenCache.CacheEntry entry = getCachedSiren(link.getHref());
            requestTask.enable();

            // No network needed: a present entry is posted with its self link attached and the
            // task removed; a missing one, as with USE_CACHE and no entry, is posted as a
            // CacheMissException.
            if (!shouldFetchRemote(link, cachePolicy, entry)) {
                if (entry != null) {
                    SirenEntity resultSiren = extractEntity(entry, link);
                    if (!requestTask.isCancelled()) {
                        postSuccess(requestTask, responseTask, new NavigationResponse(request, resultSiren));
                    }
                    removePendingTask(requestTask);
                    return;
                }
                if (!requestTask.isCancelled()) {
                    postFailure(requestTask, responseTask, request,
                            new CacheMissException("No Cache entry found for link: " + link.getHref()));
                    removePendingTask(requestTask);
                    return;
                }
            }

            // deliver the still valid cached entity first, the network response follows
            if (cachePolicy != CachePolicy.BYPASS_CACHE
                    && cachePolicy != CachePolicy.OFFLINE_CACHE
                    && cachePolicy != CachePolicy.USE_CACHE_IF_IN_SESSION
                    && !isRefreshExpired(entry)
                    && (cachePolicy != CachePolicy.CONDITIONAL_TIME_CACHE || !isCacheTimeExpired(entry))
                    && entry != null) {
                SirenEntity resultSiren = extractEntity(entry, link);
                if (!requestTask.isCancelled()) {
                    postSuccess(requestTask, responseTask, new NavigationResponse(request, resultSiren));
                }
            }

            if (!requestTask.isCancelled()) {
                // Carries the cached entry's date, or the default date when there is none, in
                // X-If-Modified-Since, so the server can answer 304.
                HttpRequest httpRequest = createConditionalRequest(link, tag, entry);
                HttpResponse response = foregroundClient.execute(httpRequest);
                if (!requestTask.isCancelled()) {
                    // handleLinkResponse closes the response itself, on success and on failure.
                    UseCaseResponse result = handleLinkResponse(requestTask, response, request);
                    if (!requestTask.isCancelled()) {
                        postSuccess(requestTask, responseTask, result);
                        removePendingTask(requestTask);
                    }
                } else {
                    // Cancelled while the call ran: the response is never handed to
                    // handleLinkResponse, so it is closed here.
                    response.close();
                }
            }
        } catch (SirenCacheException | IOException private_exc) {
            // A cancelled task gets no log and no callback here, and it stays in pendingTasks.
            SirenCacheException exc = new SirenCacheException(private_exc);
            if (!requestTask.isCancelled()) {
                Logger2.error(exc, "Error while resolving link %s", link.getHref());
                postFailure(requestTask, responseTask, request, exc);
                removePendingTask(requestTask);
            }
        }
    }

    @Override
    public synchronized void cancelAll() {
        // Only empties the refreshed set, so session-based policies fetch from the network again;
        // pending tasks keep running and are not cancelled.
        refreshedHrefs.clear();
    }

    @Override
    public synchronized void cancelByTag(String tag) {

        // In-flight HTTP calls with the tag are cancelled in the client first, then every pending
        // task with the same tag is removed and cancelled; a null tag throws here.
        foregroundClient.cancelByTag(tag);

        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // walked.
        for (Iterator<Cancelable> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
            Cancelable task = iterator.next();
            if (tag.equals(task.getTag())) {
                iterator.remove();
                task.cancel();
            }
        }
    }

    @Override
    public synchronized void shutdown() {
        // Removes and cancels every pending task; the executor itself is left running and can
        // accept new work.
        for (Iterator<Cancelable> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
            Cancelable task = iterator.next();
            iterator.remove();
            task.cancel();
        }
    }

    /**
     * Worker method that takes an {@link INavigationRequest} as parameter and executes its action.
     *
     * @param action       The navigation action
     * @param responseTask Callback listener for the response
     * @param requestTask  Request handler
     */
    public final void executeActionInBackground(
            final INavigationRequest action,
            String tag,
            final UseCaseCallback responseTask,
            final CancelableRequest requestTask) {
        // Worker entry point for executeWithTag.
        executeAction(action, tag, responseTask, requestTask);
    }

    /**
     * Worker method that takes an {@link INavigationRequest} as parameter and executes its action
     * with the given parameters.
     *
     * @param action       The navigation action
     * @param responseTask Callback listener for the response
     * @param requestTask  Request handler
     */
    public final void executeActionWithParamsInBackground(
            final INavigationRequest action,
            Map<String, Object> parameters,
            final UseCaseCallback responseTask,
            final CancelableRequest requestTask) {
        // Worker entry point for executeWithHeaders.
        executeActionWithParams(action, parameters, responseTask, requestTask);
    }

    public final void resolveLinkInBackground(
            final INavigationRequest action,
            final UseCaseCallback responseTask,
            final CancelableRequest requestTask) {
        // Worker entry point for executeWithCallback, including the follow-up requests that
        // handleRedirect submits.
        resolveLink(action, responseTask, requestTask);
    }

    // ----------------------------------------
    // PENDING REQUEST LOGIC
    // ----------------------------------------

    public final synchronized void removePendingTask(Cancelable cancelable) {
        // Synchronized because workers call it while the execute methods add to the same list;
        // removing an absent task does nothing.
        pendingTasks.remove(cancelable);
    }

    // ----------------------------------------
    // COMMON METHODS FOR CALLING BACK CALLBACKS
    // ----------------------------------------

    public final void postSuccess(
            final Cancelable task,
            final UseCaseCallback listener,
            Object result) {
        // A null listener means no callback is posted at all.
        if (listener != null) {
            // Cancellation is checked again in notifySuccess on the main thread, so a cancel
            // between posting and delivery still suppresses the callback.
            mainHandler.post(() -> notifySuccess(task, listener, result));
        }
    }

    public final void postFailure(
            final Cancelable task,
            final UseCaseCallback listener,
            final INavigationRequest action,
            final Exception exc) {

        if (listener != null) {
            // Same delivery rule as postSuccess: the cancel check runs on the main thread when the
            // message is handled.
            mainHandler.post(() -> notifyFailure(task, listener, action, exc));
        }
    }

    public static void notifySuccess(
            Cancelable task,
            UseCaseCallback listener,
            Object response
    ) {
        if (!task.isCancelled()) {
            // Progress is always pushed to 100 of 100 before onSuccess, which completes the 50
            // reported for a cached download.
            listener.onProgress(100, 100);
            listener.onSuccess(response);
        } else {
            Logger2.debug("Callback cancelled. Skipping onSuccess");
        }
    }

    public static void notifyFailure(
            Cancelable task,
            UseCaseCallback listener,
            INavigationRequest request,
            Exception exc
    ) {
        if (!task.isCancelled()) {
            listener.onError(request, exc);
        } else {
            Logger2.debug("Callback cancelled. Skipping onFailure");
        }
    }

    // ----------------------------------------
    // PRIVATE UPDATE METHODS
    // ----------------------------------------

    @Override
    public void executeInBackground(final INavigationRequest navigationRequest,
                                    final UseCaseResponse result) {
        // Only for CONDITIONAL_TIME_CACHE: the response body is stored again under the link href,
        // keeping an existing entry's date so the cache time window is not extended, or using now
        // for a new entry.
        if (navigationRequest != null &&
                navigationRequest.getCacheStrategy() == SirenLinkLike.CachePolicy.CONDITIONAL_TIME_CACHE) {
            try {
                // Entries with this tag are the ones clearOfflineCache evicts.
                String tag = "SIREN_OFFLINE_CACHE";
                SirenCache.CacheEntry entry = cacheManager.getEntry(((SirenLink) navigationRequest.getNode()).getHref());
                if (entry != null) {
                    cacheManager.putEntity(((SirenLink) navigationRequest.getNode()).getHref(), (SirenEntity) result.getBody(), entry.getDate(), tag);
                } else {
                    cacheManager.putEntity(((SirenLink) navigationRequest.getNode()).getHref(), (SirenEntity) result.getBody(), new Date(), tag);
                }
            } catch (Exception e) {
                // Any failure, including a node that is not a SirenLink or a body that is not a
                // SirenEntity, is printed and swallowed, so the caller sees no error.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void executeWithResponse(final INavigationRequest navigationRequest,
                                    final UseCaseResponse result) {
        // Only for OFFLINE_CACHE: the body is stored under the link href with the current date,
        // under the same tag that clearOfflineCache evicts.
        if (navigationRequest != null &&
                navigationRequest.getCacheStrategy() == SirenLinkLike.CachePolicy.OFFLINE_CACHE) {
            try {
                String tag = "SIREN_OFFLINE_CACHE";
                cacheManager.putEntity(((SirenLink) navigationRequest.getNode()).getHref(), (SirenEntity) result.getBody(), new Date(), tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ----------------------------------------
    // PRIVATE REQUEST HANDLING METHODS
    // ----------------------------------------

    public final void applyHeaders(Map<String, String> headers) {
        // Each caller header overwrites a stored header of the same name, so it persists for later
        // requests.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String headerName = entry.getKey();
            String headerValue = entry.getValue();
            requestHeaders.put(headerName, headerValue);
        }
    }

    /**
     * A single Content-Type list holding the cached mime type, in the same shape as HTTP response
     * headers.
     */
    public final Map<String, List<String>> buildContentHeaders(SirenCache.CacheEntry cachedFile) {
        Map<String, List<String>> headers = new HashMap<>();
        List<String> values = new ArrayList<>();
        values.add(cachedFile.getMimeType());
        headers.put("Content-Type", values);
        return headers;
    }

    /**
     * The new link points at the response's href and carries the USE_CACHE policy name as a class;
     * it gets the rel stay only when SirenNavigationUtils.isStay says so for the action.
     */
    public final SirenLink buildUseCacheLink(SirenAction action, SirenLink responseLink) {
        SirenLink.Builder builder = SirenLink.Builder.newBuilder()
                .href(responseLink.getHref())
                .addClassType(SirenLinkLike.CachePolicy.USE_CACHE.name());
        boolean stay = SirenNavigationUtils.isStay(null, action);
        if (stay) {
            builder.addRel("stay");
        }
        return builder.build();
    }

    public final INavigationRequest cacheEntityForRequest(INavigationRequest action, SirenEntity resultSiren) {

        // The cache key comes from NavigationUtils.createCacheLink on the request's node, not from
        // the entity's own hrefs.
        SirenLink cacheLink = NavigationUtils.createCacheLink(action.getNode());
        String cacheHref = cacheLink.getHref();

        // Stored with the default epoch date, so a later conditional request for this key sends
        // that date in X-If-Modified-Since.
        cacheManager.putEntity(cacheHref, resultSiren, DefaultDates.EPOCH, "SIREN_ACTION_CACHE_TAG");

        // mark the cacheHref as refreshed because, since
        // we have already spent time and bandwidth in fetching the new data,
        // we should make best use of that.
        addRefreshedHref(cacheHref);

        SimpleNavigationRequest.Builder builder = SimpleNavigationRequest.Builder.create();
        // The request must be a SimpleNavigationRequest, or this cast throws.
        SimpleNavigationRequest simpleAction = (SimpleNavigationRequest) action;
        // The returned request points at the cache link with USE_CACHE, so resolving it makes
        // shouldFetchRemote return false and serves the entity just stored.
        return builder.copyFrom(simpleAction)
                .copyFrom(simpleAction)
                .setNode(cacheLink)
                .setCacheStrategy(SirenLinkLike.CachePolicy.USE_CACHE)
                .build();
    }

    public final boolean handleRedirect(
            final CancelableRequest longTask,
            HttpResponse response,
            INavigationRequest action,
            final UseCaseCallback payload
    ) {

        // Only the redirect status is handled; every other status returns false and the caller
        // goes on to handleActionResponse.
        switch (response.getStatus()) {
            case SC_REDIRECT: {

                // Redirect headers, such as cookies, are kept in the shared store so the follow-up
                // request sends them.
                requestHeaders.putAll(response.getHeaders());

                List<String> locationHeaders = response.getHeaders().get("Location");
                // The first Location value is used; a missing or blank one returns false, and
                // handleActionResponse then fails the task with the unexpected status.
                String location = ListUtils.first(locationHeaders);
                if (!StringUtils.isBlank(location)) {

                    // Build a new link to follow
                    SirenLink.Builder builder = SirenLink.Builder.newBuilder();
                    // Fields are copied only from a link node; for an action node just the href is
                    // taken, and the follow-up is resolved as a GET link.
                    if (action.getNode() instanceof SirenLink) {
                        builder.fromLinkLike(action.getNode());
                    }
                    builder.href(location);
                    SirenLink newLink = builder.build();

                    // The follow-up copies the flags, tag, cache policy, parameters and options of
                    // the original request, so it is cancellable under the same tag.
                    SimpleNavigationRequest.Builder actionBuilder = SimpleNavigationRequest.Builder.create()
                            .setNode(newLink)
                            .setSkipCache(action.isSkipCache())
                            .setResetOnSuccess(action.isResetOnSuccess())
                            .setTag(action.getTag())
                            .setCacheStrategy(action.getCacheStrategy())
                            .setParameters(action.getParameters())
                            .setOptions(action.getOptions());
                    if (action instanceof INavigationRequestWithOrigin) {
                        INavigationRequestWithOrigin actionWithOrigin = (INavigationRequestWithOrigin) action;
                        actionBuilder.setSilent(actionWithOrigin.isSilent());
                        actionBuilder.setPersistent(actionWithOrigin.isPersistent());
                    }
                    SimpleNavigationRequest newAction = actionBuilder
                            .build();

                    // The follow-up goes through executeWithCallback, so it runs as a link
                    // resolution with its own task; the old task is removed and the response
                    // closed here, so the caller must not touch it again.
                    if (!longTask.isCancelled()) {
                        executeWithCallback(newAction, payload);
                        removePendingTask(longTask);
                        try {
                            response.close();
                        } catch (IOException e) {
                            Logger2.info("Cannot close redirect response for: %s", response.getRequest().getUrl());
                        }
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    public final UseCaseResponse handleDownloadResponse(
            final CancelableRequest longTask,
            String url,
            HttpResponse response) throws SirenCacheException {
        try {
            // Only 200 stores and returns content; any other status throws with the numeric code
            // in the message.
            switch (response.getStatus()) {
                case SC_OK: {
                    List<String> contentTypes = response.getHeaders().get("Content-Type");
                    // With no Content-Type header the file is stored as text/plain.
                    String mimeType = contentTypes == null || contentTypes.isEmpty() ? "text/plain" : contentTypes.get(0);
                    // The body stream is written to the cache with the current time under the
                    // asset tag, then read back as a file entry so the caller gets a File on disk
                    // and not the stream.
                    cacheManager.putStream(url, response.getBody(), mimeType, Calendar.getInstance().getTime(), "ASSET_CACHE_TAG");

                    SirenCache.CacheEntry cachedFile = cacheManager.getFileEntry(url);
                    return new NavigationResponse(null, (File) cachedFile.getContent(), response.getHeaders());
                }
                default: {
                    throw new SirenCacheException("The server returned '" + Integer.toString(response.getStatus().getCode()) + "' while requesting '" + url + "'");
                }
            }
        } catch (IOException exc) {
            SirenCacheException private_exc = new SirenCacheException("Error while handling 'download' response of URI: " + url, exc);
            Logger2.error(private_exc, "Error while handling 'download' response of URI: %s", url);
            throw private_exc;
        } finally {
            try {
                response.close();
            } catch (IOException exc) {
                Logger2.info("Cannot close download() response for: %s", response.getRequest().getUrl());
            }
        }
    }

    public final UseCaseResponse handleLinkResponse(
            final CancelableRequest requestTask,
            final HttpResponse response,
            INavigationRequest request) throws SirenCacheException {


        // Captured before the request can be replaced by cacheEntityForRequest, so attachSelfLink
        // and the 304 branch use the original link.
        final CachePolicy cachePolicy = request.getCacheStrategy();
        final SirenLink link = (SirenLink) request.getNode();
        try {
            // Response headers are stored for all statuses, before the status is checked.
            requestHeaders.putAll(response.getHeaders());

            switch (response.getStatus()) {
                case SC_OK: {

                    // A parse result of null is an error; it is raised as a SirenCacheException
                    // and rewrapped by the catch below.
                    SirenEntity resultSiren = sirenParser.parse(response.getBody());
                    if (resultSiren == null) {
                        throw new SirenCacheException("Server responded with an empty siren");
                    }
                    // Notify siren listeners
                    notifyHandlers(resultSiren);

                    SirenLink navigationLink = SirenNavigationUtils.findSelfLink(resultSiren);
                    // One timestamp is shared by both cache entries written below, so their
                    // refresh ages match.
                    Date cacheDate = Calendar.getInstance().getTime();

                    String nodeName = resultSiren.getNodeName();
                    // With no transition for the node name the entity is stored under its self
                    // link href and under the request href, and both are marked refreshed, so a
                    // second stack asking for either href skips the network.
                    if(!nodeNameFilter.hasTransition(nodeName)) {

                        // if we will navigate also to a node that we require to cache (stack) as SirenLink,
                        // we should cache the entity also by using its navigation link, so we avoid to fetch
                        // it twice (this happens on screens with multiple stacks)
                        requestTask.disable();
                        if (navigationLink != null) {
                            String href = navigationLink.getHref();
                            if (href != null) {
                                cacheManager.putEntity(href, resultSiren, cacheDate, "SIREN_CACHE_TAG");
                                markRefreshed(navigationLink);
                            }
                        }
                        SirenLink requestLink = (SirenLink) request.getNode();
                        String href = requestLink.getHref();
                        cacheManager.putEntity(href, resultSiren, cacheDate, "SIREN_CACHE_TAG");
                        markRefreshed(requestLink);
                        requestTask.enable();
                        // Runs only in this branch: an embedded resetCacheItems entity evicts the
                        // offline cache entries.
                        clearOfflineCache(resultSiren);

                    } else {

                        // if we will navigate to the new node we will overwrite the siren, so we must
                        // cache the entity using a special link, for example if we refresh again that same
                        // link and process it again this could make that many weird situations can happen
                        request = cacheEntityForRequest(request, resultSiren);
                    }

                    SirenEntity selfLinkEntity = attachSelfLink(resultSiren, link);
                    return new NavigationResponse(request, selfLinkEntity);
                }

                // 401 yields a synthetic entity with the unauthorized class instead of an error,
                // so callers tell it apart through the class type.
                case SC_UNAUTHORIZED: {
                    SirenEntity resultSiren = unauthorizedEntity();
                    return new NavigationResponse(request, resultSiren);
                }

                case SC_NOT_MODIFIED: {

                    // A 304 cannot answer a request that asked to bypass the cache, so this policy
                    // fails.
                    if (cachePolicy == CachePolicy.BYPASS_CACHE) {
                        SirenCacheException private_exc = new SirenCacheException("Fatal Error: The server did not respond to a BYPASS CACHE request!!!!!!!!");
                        Logger2.error(private_exc, "Fatal Error: The server did not respond to a BYPASS CACHE request!!!!!!!!");
                        throw private_exc;
                    }

                    final String href = link.getHref();

                    requestTask.disable();

                    // The entry that the conditional request's date came from is reread and
                    // returned with its self link attached; its href is marked refreshed so
                    // session policies stop refetching.
                    SirenCache.CacheEntry actionCache = getCachedSiren(href);
                    requestTask.enable();

                    if (actionCache != null) {
                        markRefreshed(link);
                        SirenEntity resultSiren = extractEntity(actionCache, link);
                        return new NavigationResponse(request, resultSiren);
                    } else {
                        SirenCacheException private_exc = new SirenCacheException("Fatal Error: The server is a liar!!!!!!!!");
                        Logger2.error(private_exc, "Server Error: no siren response for %s == 1970", PER_REQUEST_IF_MODIFIED_SINCE_HEADER);
                        throw private_exc;
                    }
                }

                default: {
                    throw new SirenCacheException("The server returned '" + Integer.toString(response.getStatus().getCode()) + "' while requesting '" + link.getHref() + "'");
                }
            }
        } catch (Exception e) {
            SirenCacheException exc = new SirenCacheException("Cannot parse link response as SirenEntity.", e);
            Logger2.error(e, "Cannot parse response to SirenEntity: %s", link.getHref());
            Logger2.withTag("send-now").warn("SPLASH_TEST - " + "Cannot parse response to SirenEntity: %s", link.getHref());
            throw exc;
        } finally {
            try {
                // Runs on every path, so resolveLink does not close the response after calling
                // this method.
                response.close();
            } catch (final IOException e) {
                Logger2.info("Cannot close resolveLink() response for: %s", response.getRequest().getUrl());
            }
        }
    }

    public final void clearOfflineCache(SirenEntity resultSiren) {

        // Eviction covers every entry stored under the offline cache tag by executeInBackground
        // and executeWithResponse; an I/O error is printed and ignored.
        if (SirenNavigationUtils.getEmbeddedEntity("resetCacheItems", resultSiren) != null) {
            try {
                cacheManager.evictByTag("SIREN_OFFLINE_CACHE");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final UseCaseResponse handleActionResponse(
            final CancelableRequest requestTask,
            final INavigationRequest action,
            final HttpResponse response) throws SirenCacheException {

        // The task is enabled on entry, before the status switch.
        requestTask.enable();

        try {
            requestHeaders.putAll(response.getHeaders());

            switch (response.getStatus()) {
                // 204 is handled like 200; an empty body then parses to null and parseActionEntity
                // returns a placeholder entity named after the action.
                case SC_OK:
                case SC_NO_CONTENT: {

                    requestTask.disable();
                    UseCaseResponse result = parseActionEntity(action, response);
                    requestTask.enable();
                    return result;
                }
                case SC_UNAUTHORIZED: {
                    SirenEntity resultSiren = unauthorizedEntity();
                    return new NavigationResponse(action, resultSiren);
                }
                // Any other status raises an error with the status; the catch below wraps it again
                // under a generic message.
                default: {
                    SirenCacheException e = new SirenCacheException("Error while performing action. Networking returned code: " + response.getStatus());
                    Logger2.error(e, "Error while reading action response: unexpected response error code %s", response.getStatus());
                    throw e;
                }
            }
        } catch (final Exception e) {
            Logger2.error(e, "An error occurred :(");
            throw new SirenCacheException("Error while performing action.", e);
        } finally {
            try {
                // Closed on every path, so executeAction closes the response itself only when it
                // skips this method.
                response.close();
            } catch (final IOException e) {
                Logger2.warn(e, "Cannot close performAction() response for: %s", response.getRequest().getUrl());
            }
        }
    }

    public final void applyLinkHeaders(final HasHeaders link) {
        // The link's headers are cast to a raw map and stored in the shared store.
        applyHeaders((Map) link.getHeaders());
    }

    public final boolean shouldFetchRemote(SirenLink link,
                                           CachePolicy cachePolicy,
                                           SirenCache.CacheEntry entry) {

        // A missing policy behaves like BYPASS_CACHE, so the network is always asked.
        if (cachePolicy == null) {
            cachePolicy = SirenLinkLike.CachePolicy.BYPASS_CACHE;
        }

        boolean fetchRemote = true;
        switch (cachePolicy) {
            /**
             * the link will never be in cache (e.g.: file online cache)
             * or we are online so we bypass the cache
             */
            case BYPASS_CACHE:
            // Both policies always go to the network; UPDATE_CACHE results are written to the
            // cache later by parseActionEntity.
            case UPDATE_CACHE: {
                break;
            }
            /**
             * never get the entity, we should be sure
             * that we have the entity and never asking it to the server any time.
             */
            case USE_CACHE: {
                // Never fetches; when the entry is missing resolveLink posts a CacheMissException
                // instead.
                fetchRemote = false;
                break;
            }
            /**
             * never refetch the entity if information has been get,
             * we prefer to the use the freshest of the siren.
             */
            case USE_CACHE_IF_IN_SESSION: {
                // Fetches when the entry's refresh time is over or the href has not been fetched
                // or confirmed this session; a missing entry alone does not force a fetch once the
                // href is marked refreshed.
                fetchRemote = isRefreshExpired(entry) || !refreshedHrefs.contains(link.getHref());
                break;
            }
            case OFFLINE_CACHE: {
                // When isOffline returns true the network is asked; otherwise a present entry is
                // served from the cache and a missing one is fetched.
                if (isOffline()) {
                    break;
                }
                if (entry != null) {
                    fetchRemote = false;
                }
                break;
            }
            case CONDITIONAL_TIME_CACHE: {
                // Fetches when the entry is missing, lacks the cacheTimeMillisec property or is
                // past that time, since isCacheTimeExpired returns true in all three cases.
                fetchRemote = isCacheTimeExpired(entry);
                break;
            }
            default: {
                // Other policies fetch when the entry is missing, its refresh time is over, or the
                // link does not ask for its cached version and its href is not marked refreshed
                // this session.
                fetchRemote = entry == null ||
                        isRefreshExpired(entry) ||
                        (!link.useCachedVersion() && !refreshedHrefs.contains(link.getHref()));
                break;
            }
        }

        return fetchRemote;
    }

    public final boolean isOffline() {
        return sessionManager.isConnected();
    }

    /**
     * Reads the refresh property, in milliseconds, from the cached entity's self link; without an
     * entry, self link or readable property the entry never expires here, and a load error is
     * logged and returns false.
     */
    public final boolean isRefreshExpired(SirenCache.CacheEntry entry) {
        boolean isExpired = false;
        if (entry != null) {
            try {
                SirenEntity entity = (SirenEntity) entry.getContent();
                AbstractSirenObjectWithProperties selfLink = entity.getSelfLink();
                if (selfLink != null) {
                    Long refresh = ParseUtils.parseLongOrNull(selfLink.getProperties().get("refresh"));
                    if (refresh != null) {
                        // Expired when the age is zero or less, as with a date in the future, or
                        // above refresh; for example refresh 30000 and an entry stored 45000 ms
                        // ago gives 45000 > 30000, expired.
                        long diff = System.currentTimeMillis() - entry.getDate().getTime();
                        if (diff <= 0 || diff > refresh) {
                            isExpired = true;
                        }
                    }
                }
            } catch (IOException e) {
                Logger2.error(e, "Error while getting the object from cache");
            }
        }
        return isExpired;
    }

    public final boolean isCacheTimeExpired(SirenCache.CacheEntry entry) {
        // Starts as expired, so a missing entry, missing property or load error all count as
        // expired, the opposite of isRefreshExpired.
        boolean isExpired = true;
        if (entry != null) {
            try {
                SirenEntity entity = (SirenEntity) entry.getContent();
                Long cacheTimeMillisec = ParseUtils.parseLongOrNull(entity.getProperties().get("cacheTimeMillisec"));
                if (cacheTimeMillisec != null) {
                    long diff = System.currentTimeMillis();
                    // Valid while now is at most the stored time plus cacheTimeMillisec; stored at
                    // 1000000 ms with 600000 it stays valid through 1600000 and expires at
                    // 1600001.
                    if (diff <= (entry.getDate().getTime() + cacheTimeMillisec)) {
                        isExpired = false;
                    }
                }
            } catch (IOException e) {
                Logger2.error(e, "Error while getting the object from cache");
            }
        }
        return isExpired;
    }

    public final HttpRequest createGetRequest(String url,
                                              Map<String, String> headers,
                                              String tag) throws SirenCacheException, IOException {
        // Stored headers come first and the caller's headers override any of the same name; those
        // caller headers were already stored by applyHeaders.
        Map<String, String> requestHeaders = this.requestHeaders.getAll();
        requestHeaders.putAll(headers);
        // A null resolution is a malformed href and fails before any network call.
        String href = linksManager.resolveUrl(url);
        if (href == null) {
            Logger2.warn("Action has a malformed href (%s). Links manager returned %s", url, href);
            throw new SirenCacheException("Action has a malformed href (" + url + "). Links manager returned " + href);
        }
        // Plain GET with no content type; the tag lets foregroundClient.cancelByTag stop the call.
        HttpRequest request = HttpRequestFactory.newRequest(href, HttpRequest.HttpMethod.GET, null, tag);
        request.setHeaders(requestHeaders);
        return request;
    }

    /**
     * Formats the date of the given cache entry, or the default date when there is none,
     * in the same format used for the "Last-Modified" response header, so the server
     * can tell whether the cached copy is still valid.
     */
    public static String formatLastModified(SirenCache.CacheEntry entry) {
        final Date lastModified = entry != null ? entry.getDate() : DefaultDates.EPOCH;
        // A new formatter per call, because SimpleDateFormat is not thread-safe; the US locale
        // keeps ASCII digits, and the device's default time zone applies.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return formatter.format(lastModified);
    }

    public final HttpRequest createConditionalRequest(SirenLink link,
                                                      String tag,
                                                      SirenCache.CacheEntry entry
    ) throws SirenCacheException, IOException {

        String lastModifiedFormatted = formatLastModified(entry);
        // Order matters: stored headers, then X-If-Modified-Since, then the link's own headers, so
        // a link header of the same name replaces the conditional date.
        Map<String, String> headers = requestHeaders.getAll();
        headers.put(PER_REQUEST_IF_MODIFIED_SINCE_HEADER, lastModifiedFormatted);
        headers.putAll(link.getHeaders());

        // Resolved from the link object, not from the raw href string as in createGetRequest.
        String href = linksManager.resolveHref(link);
        if (href == null) {
            Logger2.warn("Action has a malformed href (%s). Links manager returned %s", link.getHref(), href);
            throw new SirenCacheException("Action has a malformed href (" + link.getHref() + "). Links manager returned " + href);
        }
        HttpRequest request = HttpRequestFactory.newRequest(href, HttpRequest.HttpMethod.GET, null, tag);
        request.setHeaders(headers);
        return request;
    }

    public final HttpRequest buildActionRequest(SirenAction action,
                                                String tag,
                                                String body) throws SirenCacheException, IOException {
        Map<String, String> headers = requestHeaders.getAll();
        headers.putAll(action.getHeaders());
        String type = action.getType();
        String contentType = "application/json";
        // JSON only when the action type equals application/json ignoring case; any other type,
        // null included, sends form-urlencoded.
        if (!"application/json".equalsIgnoreCase(type)) {
            contentType = "application/x-www-form-urlencoded";
        }
        String href = linksManager.resolveHref(action);
        if (href == null) {
            Logger2.warn("Action has a malformed href (%s). Links manager returned %s", action.getHref(), href);
            throw new SirenCacheException("Action has a malformed href (" + action.getHref() + "). Links manager returned " + href);
        }
        // The action's method name must match an HttpRequest.HttpMethod constant, or valueOf
        // throws an IllegalArgumentException.
        HttpRequest request = HttpRequestFactory.newRequest(href, HttpRequest.HttpMethod.valueOf(action.getMethod().name()), contentType, tag);
        request.setHeaders(headers);
        // The body string is sent as is; it is not encoded to match the chosen content type.
        request.setBody(body);
        return request;
    }

    public final HttpRequest buildActionRequestWithParams(SirenAction action,
                                                          String tag,
                                                          Map<String, Object> parameters) throws SirenCacheException, IOException {
        Map<String, String> headers = requestHeaders.getAll();
        headers.putAll(action.getHeaders());
        String type = action.getType();
        String contentType = "application/json";
        if (!"application/json".equalsIgnoreCase(type)) {
            contentType = "application/x-www-form-urlencoded";
        }
        String href = linksManager.resolveHref(action);
        if (href == null) {
            Logger2.warn("Action has a malformed href (%s). Links manager returned %s", action.getHref(), href);
            throw new SirenCacheException("Action has a malformed href (" + action.getHref() + "). Links manager returned " + href);
        }
        HttpRequest request = HttpRequestFactory.newRequest(href, HttpRequest.HttpMethod.valueOf(action.getMethod().name()), contentType, tag);
        request.setHeaders(headers);
        // Same as buildActionRequest, but the map is set as request parameters instead of a body
        // string.
        request.setParameters(parameters);
        return request;
    }

    // ----------------------------------------
    // SIREN HANDLERS
    // ----------------------------------------

    public final void notifyHandlers(SirenEntity resultSiren) {
        // Runs on the worker thread; an exception from a handler reaches the caller's catch and
        // fails the task.
        for (SirenEntityHandler listener : entityListeners) {
            listener.handle(resultSiren);
        }
    }

    public final SirenEntity unauthorizedEntity() {
        // Only the class type is set: no properties, links or self link, until attachSelfLink may
        // add one.
        return SirenEntity.Builder.create()
                .addClassType(UNAUTHORIZED)
                .build();
    }

    // ----------------------------------------
    // CACHE METHODS / MANIPULATION METHODS
    // ----------------------------------------

    public final synchronized void markRefreshed(SirenLinkLike navigationLink) {
        // A link with a null href is ignored, so the refreshed set never holds null.
        String href = navigationLink.getHref();
        if (href != null) {
            addRefreshedHref(href);
        }
    }

    public synchronized void addRefreshedHref(String href) {
        refreshedHrefs.add(href);
    }

    public final UseCaseResponse parseActionEntity(INavigationRequest action, HttpResponse response) {

        SirenEntity resultSiren = null;
        try {
            // A LoadException is logged and handled like an empty body, so a parse error still
            // yields a success with a placeholder.
            resultSiren = sirenParser.parse(response.getBody());
        } catch (LoadException exc) {
            Logger2.warn("Cannot parse response body: %s", exc.getMessage());
        }
        if (resultSiren == null) {
            // If you go offline after that you send the request and you
            // have a 200 response but you didn't get any body this is the else condition
            String type = ((SirenAction) action.getNode()).getName();
            // The placeholder carries the action's name as its class type, which lets callers
            // recognise which action ended without a body.
            SirenEntity.Builder builder = SirenEntity.Builder.create().addClassType(type);
            SirenEntity selfLinkEntity = builder.build();
            return new NavigationResponse(action, selfLinkEntity);
        }

        notifyHandlers(resultSiren);

        // The entity's self link is the cache key; without one a cache link derived from the
        // action node is used.
        SirenLink selfLink = SirenNavigationUtils.findSelfLink(resultSiren);
        if (selfLink == null) {
            selfLink = NavigationUtils.createCacheLink(action.getNode());
        }

        String href = selfLink.getHref();
        if (!StringUtils.isBlank(href)) {
            CachePolicy cachePolicy = action.getCacheStrategy();
            // UPDATE_CACHE stores the entity under its self href and returns a request on a
            // USE_CACHE link for that href, with policy CONDITIONAL_UPDATE_CACHE, so it is served
            // from the cache.
            if (cachePolicy == CachePolicy.UPDATE_CACHE) {
                Date cacheDate = Calendar.getInstance().getTime();
                cacheManager.putEntity(href, resultSiren, cacheDate, "SIREN_ACTION_CACHE_TAG");
                // cache the new action using the action node as key (left part)
                SirenLink actionEntryLink = buildUseCacheLink((SirenAction) action.getNode(), selfLink);
                SimpleNavigationRequest.Builder newActionBuilder = SimpleNavigationRequest.Builder.create()
                        .copyFrom((SimpleNavigationRequest) action)
                        .setNode(actionEntryLink)
                        .setCacheStrategy(SirenLinkLike.CachePolicy.CONDITIONAL_UPDATE_CACHE);
                SimpleNavigationRequest newAction = newActionBuilder
                        .build();
                return new NavigationResponse(newAction, attachSelfLink(resultSiren, selfLink));
            } else {
                // For other policies the href is unmarked, so the next session-based resolution of
                // it goes to the network.
                refreshedHrefs.remove(href);
            }
        }

        // cache the entity for a possible back navigation (right part)
        INavigationRequest newAction = cacheEntityForRequest(action, resultSiren);
        SirenLink newActionNode = (SirenLink) newAction.getNode();
        return new NavigationResponse(newAction, attachSelfLink(resultSiren, newActionNode));
    }

    public final SirenCache.CacheEntry getCachedSiren(final String href) {
        try {
            // Both I/O and parse failures are logged and return null, which callers treat as a
            // cache miss.
            return cacheManager.getEntry(href);
        } catch (final IOException | LoadException e) {
            Logger2.error(e, "Error while loading siren %s from cache", href);
            return null;
        }
    }

    public final SirenCache.CacheEntry getCachedFile(final String href) {
        try {
            // Same rule for file entries: an I/O failure is logged and returns null, so download2
            // downloads again.
            return cacheManager.getFileEntry(href);
        } catch (final IOException e) {
            Logger2.error(e, "Error while loading file %s from cache", href);
            return null;
        }
    }

    // ----------------------------------------
    // UTILITY METHODS
    // ----------------------------------------

    public final SirenEntity extractEntity(SirenCache.CacheEntry actionCache, SirenLink link) throws IOException {
        // The entry's content must be a SirenEntity; the self link is attached before the entity
        // is returned.
        SirenEntity resultSiren = (SirenEntity) actionCache.getContent();
        return attachSelfLink(resultSiren, link);
    }

    public final SirenEntity attachSelfLink(SirenEntity resultSiren, SirenLink link) {
        // A self link is added only when missing, built from the given link's href with self as
        // rel and class; an existing self link is kept.
        if (resultSiren.getSelfLink() == null) {
            SirenLink selfLinkLink = SirenLink.Builder.newBuilder()
                    .href(link.getHref())
                    .addRel("self")
                    .addClassType("self")
                    .build();
            resultSiren.setSelfLink(selfLinkLink);
        }
        // The complete link is always overwritten with the given href; the passed entity is
        // changed in place and returned.
        resultSiren.setSirenCompleteLink(link.getHref());
        return resultSiren;
    }

    /**
     * Inner class, so it posts through the outer instance's mainHandler; download2 creates one per
     * cache hit or download.
     */
    public class MainThreadProgressListener implements HttpClient.ProgressListener {

        public final Cancelable task;
        public final UseCaseCallback callback;

        public MainThreadProgressListener(Cancelable task, UseCaseCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void onProgress(final long done, final long total) {
            // Each progress report from the HTTP client becomes its own main-thread message.
            mainHandler.post(() -> this.dispatchProgress(done, total));
        }

        public final void dispatchProgress(long done, long total) {
            // Cancellation is checked at delivery time, so reports queued before a cancel are
            // dropped.
            if (!task.isCancelled()) {
                callback.onProgress(done, total);
            }
        }
    }
}

package it.galrivex.mobile.commonassets.net.business;

import android.os.Handler;
import android.os.Looper;

import app.siren.SirenParseException;
import cancellation.Cancelable;
import http.HttpClient;
import http.HttpRequest;
import http.HttpRequestFactory;
import http.HttpResponse;
import timber.log.Timber;

import it.galrivex.mobile.commonassets.DefaultDates;
import it.galrivex.mobile.commonassets.Siren;
import it.galrivex.mobile.commonassets.SirenNavigationThreadExecutorService;
import it.galrivex.mobile.commonassets.cache.DataCache;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.section.NavigationSections;
import it.galrivex.mobile.commonassets.parsing.SirenParser;
import it.galrivex.mobile.commonassets.ui.activity.INavigationRequestWithOrigin;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.commonassets.util.IoUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import lombok.SneakyThrows;

public class SirenUseCasesExecutor implements ISirenUseCasesExecutor {
    /**
     * Holds bodies and files keyed by href, each with a last-modified date that buildLinkRequest
     * sends back as X-If-Modified-Since.
     */
    private final DataCache dataCache;
    private final HttpClient httpClient;
    private final SirenParser sirenParser;
    /**
     * Supplies outgoing headers and stores response headers; response headers are stored before
     * the status is examined, so redirect and error responses update it too.
     */
    private final HeadersManager headersManager;
    private final NavigationSections navigationSections;
    private final ExecutorService executor;
    private final LinksManager linksManager;
    /**
     * Applied to each entity right after parsing, before it is cached or returned.
     */
    private final EntityProcessor entityProcessor;

    /**
     * Tasks submitted but not yet removed; guarded by this object's monitor and walked by
     * cancelAll and cancelByTag.
     */
    private final List<Cancelable> pendingCalls;

    /**
     * Hrefs that doResolveLink serves from the cache without a network call when the strategy has
     * no special case in isCacheSufficient; guarded by this object's monitor.
     */
    private final Set<String> invalidatedLinks;
    /**
     * Bound to the main looper, so ResultCallback methods run on the main thread whichever
     * executor thread produced the result.
     */
    private final Handler mainHandler;
    /**
     * Read once at construction; it only gates logging of raw response bodies.
     */
    private final boolean debugEnabled;

    @Inject
    public SirenUseCasesExecutor(
            DataCache dataCache,
            @Siren.Foreground HttpClient httpClient,
            SirenParser sirenParser,
            HeadersManager headersManager,
            NavigationSections navigationSections,
            SirenNavigationThreadExecutorService executor,
            LinksManager linksManager,
            EntityProcessor entityProcessor,
            AppConfig appConfig
    ) {
        this.dataCache = dataCache;
        this.httpClient = httpClient;
        this.sirenParser = sirenParser;
        this.headersManager = headersManager;
        this.navigationSections = navigationSections;
        this.executor = executor;
        this.linksManager = linksManager;
        this.entityProcessor = entityProcessor;

        this.pendingCalls = new ArrayList<>();
        this.invalidatedLinks = new HashSet<>();
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.debugEnabled = appConfig.isDebug();
    }

    //region Logging
    private void logDebug(String body) {
        if (this.debugEnabled)
            Timber.d(body);
    }
    //endregion

    //region Action
    @Override
    public synchronized void performAction(INavigationRequest<ISirenAction> navigationRequest, Map<String, Object> data, ResultCallback<SirenResult<ISirenEntity>> resultCallback) {
        // The task is added to pendingCalls before submission, so a cancelAll arriving before the
        // worker starts still finds and cancels it; the submitted future is handed to the task
        // afterwards.
        CancelableRequest task = new CancelableRequest(navigationRequest.getKind(), null);
        this.pendingCalls.add(task);
        task.setFuture(executor.submit(() -> doPerformAction(navigationRequest, data, resultCallback, task)));
    }

    /**
     * Entity returned in place of the server response when the server answers 401.
     *
     * @return an entity whose only class type is "unauthorized".
     */
    private ISirenEntity unauthorizedEntity() {
        return ISirenEntity.Builder.builder()
                .addClassType("unauthorized")
                .build();
    }

    /**
     * Runs on an executor thread. Cancellation is checked before sending, after the redirect check
     * and before notifying, and the response is closed on each early return; a SirenException,
     * parse or I/O error is wrapped in a new SirenException and reported through onFailure unless
     * the task was cancelled.
     */
    protected void doPerformAction(INavigationRequest<ISirenAction> navigationRequest, Map<String, Object> data, ResultCallback<SirenResult<ISirenEntity>> resultCallback, CancelableRequest task) {
        ISirenAction action = navigationRequest.getEntity();
        Timber.d("Executing action on endpoint '%s'", action.getHref());
        String kind = navigationRequest.getKind();

        try {
            if(!task.isCancelled()) {
                HttpRequest request = buildActionRequest(action, kind, data);
                HttpResponse response = httpClient.execute(request);

                // Handle redirect
                if(handleRedirect(task, response, navigationRequest, resultCallback)) {
                    closeQuietly(response);
                    return;
                }

                if(task.isCancelled()) {
                    closeQuietly(response);
                    return;
                }

                // processActionResponse closes the response itself in its finally block.
                SirenResult<ISirenEntity> result = processActionResponse(task, navigationRequest, response);

                if(!task.isCancelled()) {
                    notifySuccess(task, resultCallback, result);
                    removePending(task);
                }
            }
        } catch (SirenException | SirenParseException | IOException e) {
            SirenException exception = new SirenException(e);
            Timber.d(exception, "Error while resolving link %s", action.getHref());

            if(!task.isCancelled()) {
                notifyFailure(task, resultCallback, (INavigationRequest) navigationRequest, exception);
                removePending(task);
            }
        }
    }

    /**
     * Returns true only when the status is SC_REDIRECT, the Location header is non-empty and the
     * task is not cancelled; the same callback then goes to a new resolveLink task and this task
     * leaves pendingCalls. With an empty Location it returns false, and the caller processes the
     * response normally, which for an action reaches processActionResponse's default branch and
     * fails.
     */
    private boolean handleRedirect(CancelableRequest task, HttpResponse response, INavigationRequest<? extends INavigableEntity> originalRequest, ResultCallback<SirenResult<ISirenEntity>> callback) {
        switch (response.getStatus()) { // NOSONAR
            case SC_REDIRECT:
                headersManager.storeResponseHeaders(response.getHeaders());
                String location = ActionUtil.first(response.getHeaders().get("Location"));
                if(!StringUtils.isEmpty(location)) {
                    ISirenLink.Builder linkBuilder = ISirenLink.Builder.builder();

                    // For an action the new link starts empty; for a link the original's fields
                    // are copied and only the href is replaced.
                    if(originalRequest.getEntity() instanceof ISirenLink)
                        linkBuilder.from((ISirenLink) originalRequest.getEntity());

                    ISirenLink link = linkBuilder
                            .href(location)
                            .build();

                    // Strategy, kind and the other request settings are carried over so the
                    // redirected fetch follows the same cache rules as the original request.
                    ImmutableSimpleNavigationRequest.Builder requestBuilder = SimpleNavigationRequest.RequestBuilderProvider.builder()
                            .setEntity(link)
                            .setFollowHint(originalRequest.getFollowHint())
                            .setInvalidateSessionCache(originalRequest.isInvalidateSessionCache())
                            .setKind(originalRequest.getKind())
                            .setStrategy(originalRequest.getStrategy())
                            .setParameters(originalRequest.getParameters())
                            ;

                    if(originalRequest instanceof INavigationRequestWithOrigin) {
                        INavigationRequestWithOrigin<? extends INavigableEntity> navigationRequestWithOrigin = (INavigationRequestWithOrigin<? extends INavigableEntity>) originalRequest;
                        requestBuilder.setPlaceholder(navigationRequestWithOrigin.getPlaceholder());
                        requestBuilder.setOriginatedByMasterSection(navigationRequestWithOrigin.isOriginatedByMasterSection());
                    }

                    // If cancelled here, false is returned and the caller's next cancellation
                    // check closes the response.
                    if(!task.isCancelled()) {
                        resolveLink(requestBuilder.build(), callback);
                        removePending(task);
                        return true;
                    }
                }
                break;
        }

        return false;
    }

    @Override
    public synchronized void cancelAll() {
        // Each task is removed before cancel is called, so the list ends empty, including tasks
        // that have finished working but have not yet removed themselves.
        Iterator<Cancelable> iterator = this.pendingCalls.iterator();

        while(iterator.hasNext()) {
            Cancelable task = iterator.next();
            iterator.remove();
            task.cancel();
        }
    }

    /**
     * Under a strategy that falls to isCacheSufficient's default, a marked href is answered from
     * the cache with no network call.
     */
    public synchronized void invalidateLink(String link) {
        invalidatedLinks.add(link);
    }

    @SneakyThrows
    private SirenResult<ISirenEntity> processActionResponse(CancelableRequest task, INavigationRequest<ISirenAction> navigationRequest, HttpResponse response) throws SirenParseException {
        task.enable();
        ISirenAction action = navigationRequest.getEntity();

        try {
            headersManager.storeResponseHeaders(response.getHeaders());

            switch (response.getStatus()) { // NOSONAR
                case SC_OK:
                case SC_NO_CONTENT:
                    String stringResponse = readBody(response);

                    // Example: an empty body from an action named "logout" yields an entity whose
                    // only class type is "logout", carried with the original request.
                    if (stringResponse.isEmpty()){ //if OK, Created, Empty Response...
                        return new NavigationSuccess<>(
                                navigationRequest,
                                ISirenEntity.Builder.builder()
                                        .addClassType(action.getName())
                                        .build()
                        );
                    }

                    task.disable();
                    SirenResult<ISirenEntity> result = this.handleActionResponse(navigationRequest, stringResponse);
                    task.enable();
                    return result;
                case SC_UNAUTHORIZED: //Return the fake action login entity
                    ISirenEntity unauthorizedEntity = this.unauthorizedEntity();
                    return new NavigationSuccess<>(navigationRequest, unauthorizedEntity);
                default: //else if it wasn't a success response...
                    // Any other status, including SC_REDIRECT with an empty Location, ends as a
                    // failure.
                    SirenException newException = new SirenException("Error while performing action.");
                    Timber.d(newException,"Error while reading action response: unexpected response error code %s", response.getStatus());
                    throw newException;
            }
        } finally {
            // The finally closes the response on every branch, after readBody has already copied
            // the body into memory.
            try {
                response.close();
            } catch (IOException e) {
                Timber.w(e, "Cannot close performAction() response for: %s", response.getRequest().getUrl());
            }
        }
    }

    /**
     * Chooses which request the success carries. With a non-empty self href and UPDATE_CACHE, the
     * body is cached under the self href and the success carries the self link with
     * CONDITIONAL_UPDATE_CACHE. Otherwise the self href, if any, leaves invalidatedLinks, so a
     * later default resolve of it can reach the network, and the success carries a synthetic
     * cache-only link holding this body.
     */
    private SirenResult<ISirenEntity> handleActionResponse(INavigationRequest<ISirenAction> navigationRequest, String responseBody) throws SirenParseException {
        logDebug(responseBody);
        ISirenEntity siren = this.sirenParser.parse(responseBody);
        entityProcessor.process(siren);
        ISirenLink entitySelf = SirenModelUtil.getSelf(siren);
        String selfHref;
        if (entitySelf != null) {
            selfHref = entitySelf.getHref();
        } else {
            selfHref = null;
        }

        if (!StringUtils.isEmpty(selfHref)) {
            if (navigationRequest.getStrategy() == INavigableEntity.Strategy.UPDATE_CACHE) {
                // Cache the response under its self href and follow it conditionally
                Date now = Calendar.getInstance().getTime();
                this.dataCache.putBody(selfHref, responseBody, now, "SIREN_ACTION_CACHE_TAG");
                // The cast requires the incoming request to be a SimpleNavigationRequest; any
                // other implementation throws ClassCastException here.
                SimpleNavigationRequest newRequest = SimpleNavigationRequest.RequestBuilderProvider.builder()
                        .from((SimpleNavigationRequest) navigationRequest)
                        .setEntity(entitySelf)
                        .setStrategy(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE)
                        .build();
                return new NavigationSuccess<>(newRequest, siren);
            }
            // invalidatedLinks is shared with other worker threads, so this removal holds the same
            // monitor as invalidateLink and isCacheSufficient.
            synchronized (this) {
                invalidatedLinks.remove(selfHref);
            }
        }

        INavigationRequest<ISirenLink> linkRequest = this.createLinkRequest(navigationRequest, responseBody);
        return new NavigationSuccess<>(linkRequest, siren);
    }

    /**
     * Returns a copy of the old request pointing at a link marked USE_CACHE, so doResolveLink
     * answers it from the cache without a network call; like handleActionResponse it casts the old
     * request to SimpleNavigationRequest.
     */
    private INavigationRequest<ISirenLink> createLinkRequest(INavigationRequest<? extends INavigableEntity> oldRequest, String responseBody) {
        //Register the response body into the cache as if it was the body of a link
        //and add the href of this link into the invalidated links, so that fetching it
        //again returns this cache entry.
        String syntheticLinkHref = "http://localhost:8080/it/is/an/action/that/looks/like/a/link" + System.nanoTime();  //This is a unique value that will always land to localhost and not to a real link
        // The nanoTime suffix above gives each call its own href in practice, so successive
        // responses get separate cache entries; the entry is stored with the EPOCH date.
        this.dataCache.putBody(syntheticLinkHref, responseBody, DefaultDates.EPOCH, "SIREN_ACTION_CACHE_TAG");
        // The invalidation also keeps the link cache-only if a strategy that falls to
        // isCacheSufficient's default is later applied to it.
        invalidateLink(syntheticLinkHref);

        ISirenLink syntheticLink = ISirenLink.Builder.builder()
                .href(syntheticLinkHref)
                .addClassType(INavigableEntity.Strategy.USE_CACHE.name())
                .build();

        return SimpleNavigationRequest.RequestBuilderProvider.builder()
                .from((SimpleNavigationRequest) oldRequest)
                .setEntity(syntheticLink)
                .setStrategy(INavigableEntity.Strategy.USE_CACHE)
                .build();
    }

    /**
     * The content type is chosen by a case-insensitive match of the action's type:
     * "APPLICATION/JSON" gives "application/json", "application/sl-json" gives itself, and null or
     * "text/plain" gives "application/x-www-form-urlencoded".
     */
    private HttpRequest buildActionRequest(ISirenAction action, String kind, Map<String, Object> data) throws SirenException, IOException {

        Map<String, String> headers = headersManager.getHeaders();
        String contentType;

        String type = action.getType();
        contentType = "application/json";
        if (!contentType.equalsIgnoreCase(type)) {
            contentType = "application/sl-json";
            if (!contentType.equalsIgnoreCase(type)) {
                contentType = "application/x-www-form-urlencoded";
            }
        }

        // A null from the links manager means the href could not be resolved, and the action fails
        // with a SirenException before any request is built.
        String href = linksManager.resolveHref(action);

        if(href == null) {
            Timber.w("Action has a malformed href (%s). Links manager returned %s", action.getHref(), href);
            throw new SirenException("Action has a malformed href (" + action.getHref() + "). Links manager returned " + href);
        }

        // The HTTP method is looked up by the action method's enum name; a name with no matching
        // HttpMethod constant throws IllegalArgumentException, which is not among the exceptions
        // doPerformAction catches.
        HttpRequest request = HttpRequestFactory.newRequest(
                href,
                HttpRequest.HttpMethod.valueOf(action.getMethod().name()),
                contentType,
                kind
        );

        request.setHeaders(headers);
        // The caller's data map becomes the request parameters as given.
        request.setParameters(data);

        return request;
    }
    //endregion

    //region Resolve Link
    @Override
    public synchronized void resolveLink(INavigationRequest<ISirenLink> navigationRequest, ResultCallback<SirenResult<ISirenEntity>> resultCallback) {
        // Same order as performAction: added to pendingCalls under the monitor, then submitted.
        // handleRedirect also calls this from a worker thread.
        CancelableRequest task = new CancelableRequest(navigationRequest.getKind(), null);
        pendingCalls.add(task);

        task.setFuture(executor.submit(() -> doResolveLink(navigationRequest, resultCallback, task)));
    }

    /**
     * The cache lookup comes first and the strategy picks the path. When isCacheSufficient is
     * false, the cached entity or a NavigationNotAllowedException is reported and no request is
     * made. Otherwise a cached entity (unless BYPASS_CACHE) is reported at once and the network
     * result after it, so one call can produce two onSuccess callbacks.
     */
    protected void doResolveLink(INavigationRequest<ISirenLink> navigationRequest, ResultCallback<SirenResult<ISirenEntity>> resultCallback, CancelableRequest task) {
        ISirenLink link = navigationRequest.getEntity();
        Timber.d("Resolving link for %s", link.getHref());

        INavigableEntity.Strategy strategy = navigationRequest.getStrategy();
        String kind = navigationRequest.getKind();

        try {
            task.disable();
            DataCache.CacheEntry<ISirenEntity> cacheEntry = dataCache.getSirenEntry(link.getHref());
            task.enable();

            // Example: CONDITIONAL_USE_CACHE with an entry makes isCacheSufficient return false,
            // so only the cached entity is delivered; with no entry it returns true and the
            // network is used.
            if(!isCacheSufficient(link, strategy, cacheEntry)) {
                //No network request: return the cached entity if present, fail otherwise.
                if(cacheEntry != null) {
                    ISirenEntity cacheEntity = cacheEntry.getValue();

                    if(!task.isCancelled())
                        notifySuccess(task, resultCallback, new NavigationSuccess<>(navigationRequest, cacheEntity));

                    removePending(task);
                    return;
                } else {
                    // A cancelled task falls through from here; with no entry, the later steps are
                    // skipped by their own null and cancellation checks.
                    if(!task.isCancelled()) {
                        NavigationNotAllowedException newException = new NavigationNotAllowedException("No Cache entry found for link: " + link.getHref());
                        notifyFailure(task, resultCallback, (INavigationRequest) navigationRequest, newException);
                        removePending(task);
                        return;
                    }
                }
            }

            // Example: UPDATE_CACHE with an entry delivers the cached entity here, and the
            // conditional fetch below then delivers the server's answer.
            if(strategy != INavigableEntity.Strategy.BYPASS_CACHE && cacheEntry != null) {   //If the strategy is BYPASS_CACHE we should not return the cache.
                ISirenEntity cacheEntity = cacheEntry.getValue();

                if(!task.isCancelled())
                    notifySuccess(task, resultCallback, new NavigationSuccess<>(navigationRequest, cacheEntity));
            }

            if(!task.isCancelled()) {
                // Localhost links exist only in the cache; without an entry they fail as a cache-only
                // request does.
                if(strategy == INavigableEntity.Strategy.BYPASS_CACHE && link.getHref().contains("localhost")) {
                    if(cacheEntry == null) {
                        notifyFailure(task, resultCallback, (INavigationRequest) navigationRequest, new NavigationNotAllowedException("No Cache entry found for link: " + link.getHref()));
                        removePending(task);
                        return;
                    }
                    ISirenEntity entityCache = cacheEntry.getValue();
                    notifySuccess(task, resultCallback, new NavigationSuccess<>(navigationRequest, entityCache));
                    removePending(task);
                } else {
                    // The entry's date goes out as X-If-Modified-Since, so the server may answer
                    // SC_NOT_MODIFIED.
                    HttpRequest request = buildLinkRequest(link, kind, cacheEntry);
                    HttpResponse  response = httpClient.execute(request);

                    if(!task.isCancelled()) {
                        SirenResult<ISirenEntity> result = processLinkResponse(task, response, navigationRequest);

                        if(!task.isCancelled()) {
                            notifySuccess(task, resultCallback, result);
                            removePending(task);
                        }
                    } else {
                        // A cancelled task still closes the response it received.
                        closeQuietly(response);
                    }
                }
            }
        } catch (SirenException | IOException e) {
            // Parse failures arrive here already wrapped as SirenException by processLinkResponse.
            SirenException exception = new SirenException(e);

            Timber.d(exception, "Error while resolving link %s", link.getHref());

            if(!task.isCancelled()) {
                notifyFailure(task, resultCallback, (INavigationRequest) navigationRequest, exception);
                removePending(task);
            }
        }
    }

    @SneakyThrows
    private SirenResult<ISirenEntity> processLinkResponse(CancelableRequest task, HttpResponse response, INavigationRequest<ISirenLink> navigationRequest) {
        INavigableEntity.Strategy strategy = navigationRequest.getStrategy();
        ISirenLink link = navigationRequest.getEntity();

        try {
            headersManager.storeResponseHeaders(response.getHeaders());

            switch (response.getStatus()) { // NOSONAR
                case SC_OK: {
                    String stringResponse = readBody(response);

                    //Cache the response under the self href, if any, and under the requested href
                    logDebug(stringResponse);
                    ISirenEntity siren = this.sirenParser.parse(stringResponse);
                    entityProcessor.process(siren);
                    ISirenLink entitySelf = SirenModelUtil.getSelf(siren);

                    Date now = Calendar.getInstance().getTime();
                    String nodeName = siren.getNodeName();

                    // Origin sections are not written under their real hrefs; the returned request
                    // is replaced by a synthetic cache-only link holding the same body.
                    boolean originSection = this.navigationSections.isOriginSection(nodeName);
                    if(!originSection) {
                        //If it's not a origin section, we persist the response otherwise we generate and use a siren use case
                        task.disable();
                        // The self href and the requested href are both written with the same date
                        // and then invalidated, so a later default-strategy resolve of either is
                        // served from the cache.
                        if (entitySelf != null) {
                            String entitySelfHref = entitySelf.getHref();
                            if (entitySelfHref != null) {
                                this.dataCache.putBody(entitySelfHref, stringResponse, now, "SIREN_CACHE_TAG");
                                this.invalidateEntity(entitySelf);
                            }
                        }

                        //Then cache with the href we used for requesting it
                        ISirenLink newRequest = navigationRequest.getEntity();

                        this.dataCache.putBody(newRequest.getHref(), stringResponse, now, "SIREN_CACHE_TAG");
                        this.invalidateEntity(newRequest);
                        task.enable();
                    } else {
                        navigationRequest = this.createLinkRequest(navigationRequest, stringResponse);
                    }

                    return new NavigationSuccess<>(navigationRequest, siren);
                }
                case SC_NOT_MODIFIED: {
                    // A BYPASS_CACHE request has no cached copy to answer from, so SC_NOT_MODIFIED
                    // fails it.
                    if(strategy == INavigableEntity.Strategy.BYPASS_CACHE) {
                        SirenException exception = new SirenException("Fatal Error: The server did not respond to a BYPASS CACHE request!!!!!!!!");
                        Timber.d(exception, "Fatal Error: The server did not respond to a BYPASS CACHE request!!!!!!!!");
                        throw exception;
                    }

                    // Only non-bypass strategies reach this point. The 304 is answered from a
                    // fresh read of the cache. With no cached copy, the request carried the
                    // DefaultDates.EPOCH date from formatLastModified, so there is nothing to fall
                    // back on and the request fails.
                    String linkToNotModified = link.getHref();

                    task.disable();
                    DataCache.CacheEntry<ISirenEntity> cacheEntry = this.dataCache.getSirenEntry(linkToNotModified);
                    task.enable();

                    if (cacheEntry != null) {
                        // Invalidating after the 304 keeps later default-strategy resolves of this
                        // href on the cache.
                        this.invalidateEntity(link);
                        return new NavigationSuccess<>(navigationRequest, cacheEntry.getValue());
                    } else {
                        SirenException exception = new SirenException("Fatal Error: The server is a liar!!!!!!!!");
                        Timber.d(exception, "Server Error: no siren response for %s == 1970", "X-If-Modified-Since");
                        throw exception;
                    }
                }
                case SC_UNAUTHORIZED: //Return the fake action login entity
                    ISirenEntity unauthorizedEntity = this.unauthorizedEntity();
                    return new NavigationSuccess<>(navigationRequest, unauthorizedEntity);
                // Example: status 500 gives "The server returned '500' while requesting '<href>'".
                default:
                    String message = "The server returned '" + response.getStatus().getCode() + "' while requesting '" + link.getHref() + "'";

                    throw new SirenException(message);
            }
        } catch(IOException | SirenParseException e) {
            // Read and parse failures from the SC_OK branch are rewrapped with this message,
            // keeping the cause.
            SirenException exception = new SirenException("Cannot parse link response as SirenEntity.", e);
            Timber.d(e, "Cannot parse response to SirenEntity: %s", link.getHref());
            throw exception;
        } finally {
            try {
                response.close();
            } catch (IOException e) {
                Timber.e("Cannot close resolveLink() response for: %s", response.getRequest().getUrl());
            }
        }
    }

    /**
     * Puts X-If-Modified-Since into the map returned by headersManager, carrying the EPOCH date
     * when there is no cache entry; links are fetched with GET and no content type.
     */
    private HttpRequest buildLinkRequest(ISirenLink link, String kind, DataCache.CacheEntry<ISirenEntity> cacheEntry) throws SirenException, IOException {
        String lastModifiedDates = formatLastModified(cacheEntry);
        Map<String, String> headers = headersManager.getHeaders();
        headers.put("X-If-Modified-Since", lastModifiedDates);

        String href = linksManager.resolveHref(link);

        if(href == null) {
            Timber.w("Action has a malformed href (%s). Links manager returned %s", link.getHref(), href);
            throw new SirenException("Action has a malformed href (" + link.getHref() + "). Links manager returned " + href);
        }

        HttpRequest request = HttpRequestFactory.newRequest(href, HttpRequest.HttpMethod.GET, null, kind);
        request.setHeaders(headers);

        return request;
    }

    /**
     * True lets doResolveLink go to the network; false makes it answer from the cache alone.
     * USE_CACHE gives false, BYPASS_CACHE and UPDATE_CACHE give true, and CONDITIONAL_USE_CACHE
     * gives true only with no entry. Other strategies take the default: false if the link asks for
     * its cached version or its href is in invalidatedLinks. A null strategy makes the switch
     * throw NullPointerException. Synchronized because invalidatedLinks is read here.
     */
    private synchronized boolean isCacheSufficient(ISirenLink link, INavigableEntity.Strategy strategy, DataCache.CacheEntry<ISirenEntity> cacheEntry) {
        //Special Behaviours
        switch (strategy) {
            case CONDITIONAL_USE_CACHE:
                return cacheEntry == null;
            case BYPASS_CACHE:
            case UPDATE_CACHE:
                return true;
            case USE_CACHE:
                return false;
        }

        //Default behaviour
        return !link.useCachedVersion() && !invalidatedLinks.contains(link.getHref());
    }
    //endregion

    //region Download
    @Override
    public synchronized void download(String downloadUrl, ResultCallback<SirenResult<File>> resultCallback, String kind) {
        // Registered and submitted like the other entry points; kind goes both to the task and to
        // the HTTP request.
        Timber.d("Executing download for %s", downloadUrl);
        CancelableRequest task = new CancelableRequest(kind, null);
        pendingCalls.add(task);

        task.setFuture(executor.submit(() -> doDownload(kind, downloadUrl, resultCallback, task)));
    }

    /**
     * A cached file is returned without contacting the server, whatever its age; otherwise the
     * file is fetched with progress reports and then read back from the cache. Downloads carry no
     * navigation request, so results are reported with null in its place. This worker removes the
     * task from pendingCalls even when it was cancelled.
     */
    protected void doDownload(String kind, String downloadUrl, ResultCallback<SirenResult<File>> resultCallback, CancelableRequest task) {
        try {
            DataCache.CacheEntry<File> file = this.dataCache.getFileEntry(downloadUrl);
            if(file != null) {
                File f = file.getValue();

                if(!task.isCancelled())
                    notifySuccess(task, resultCallback, new NavigationSuccess<>(null, f));
                removePending(task);
                return;
            }

            HttpRequest request = buildDownloadRequest(downloadUrl, kind);

            if (!task.isCancelled()) {
                // ProgressCallback posts each progress update to the main thread, where it is
                // dropped if the task was cancelled.
                HttpResponse response = httpClient.execute(request, new ProgressCallback(task, resultCallback));
                SirenResult<File> result = processDownloadResponse(task, downloadUrl, response);

                if (!task.isCancelled()) {
                    notifySuccess(task, resultCallback, result);
                    removePending(task);
                }
            } else {
                removePending(task);
            }
        } catch (SirenException | IOException e) {
            if(!task.isCancelled())
                notifyFailure(task, resultCallback, null, e);
            removePending(task);
        }
    }

    /**
     * Uses resolveUrl because it starts from a plain URL string rather than an entity; a null
     * result fails the download.
     */
    private HttpRequest buildDownloadRequest(String urlLink, String kind) throws SirenException, IOException {

        Map<String, String> headers = headersManager.getHeaders();

        String url = linksManager.resolveUrl(urlLink);

        if(url == null) {
            Timber.w("Action has a malformed href (%s). Links manager returned %s", urlLink, url);
            throw new SirenException("Action has a malformed href (" + urlLink + "). Links manager returned " + url);
        }

        HttpRequest request = HttpRequestFactory.newRequest(url, HttpRequest.HttpMethod.GET, null, kind);
        request.setHeaders(headers);

        return request;
    }

    /**
     * Only SC_OK succeeds: the body stream is written to the cache under the download URL with
     * ASSET_CACHE_TAG, and the returned File comes from reading that entry back.
     */
    @SneakyThrows
    private SirenResult<File> processDownloadResponse(CancelableRequest task, String urlLink, HttpResponse response) {
        try {
            switch (response.getStatus()) { // NOSONAR
                case SC_OK:
                    InputStream inputStream;

                    try {
                        inputStream = response.getBody();
                        this.dataCache.putStream(urlLink, inputStream, Calendar.getInstance().getTime(), "ASSET_CACHE_TAG");
                        DataCache.CacheEntry<File> cachedFile = this.dataCache.getFileEntry(urlLink);
                        return new NavigationSuccess<>(null, cachedFile.getValue());
                    } catch (IOException e) {
                        SirenException exception = new SirenException("Error while handling 'download' response of URI: %s", e);
                        Timber.d(exception, "Error while handling 'download' response of URI: %s", urlLink);
                        throw exception;
                    }
                default:
                    String message = "The server returned '" + response.getStatus().getCode() + "' while requesting '" + urlLink + "'";
                    throw new SirenException(message);
            }
        } finally {
            try {
                response.close();
            } catch (IOException e) {
                Timber.e("Cannot close download() response for: %s", response.getRequest().getUrl());
            }
        }
    }
    //endregion

    //region Helpers
    private static String readBody(HttpResponse response) throws IOException {
        // Buffers the whole body in memory and decodes it as UTF-8.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        IoUtils.copyStream(response.getBody(), body);
        return body.toString("UTF-8");
    }

    /**
     * Used on early returns where a response is abandoned; a close failure is only logged.
     */
    private static void closeQuietly(HttpResponse response) {
        try {
            response.close();
        } catch (IOException e) {
            Timber.w(e, "Cannot close response for: %s", response.getRequest().getUrl());
        }
    }

    /**
     * Synchronized so removals cannot race with additions or with the iteration in cancelAll and
     * cancelByTag.
     */
    private synchronized void removePending(Cancelable task) {
        pendingCalls.remove(task);
    }

    /**
     * Cancellation is checked again inside the posted runnable because cancel may happen after
     * posting but before the main thread runs it; a null callback makes this do nothing.
     */
    private <T> void notifySuccess(Cancelable task, ResultCallback<T> resultCallback, final T result) {
        if(resultCallback != null) {
            mainHandler.post(() -> {
                if(!task.isCancelled())
                    resultCallback.onSuccess(result);
                else
                    Timber.d("Callback cancelled. Skipping onSuccess");
            });
        }
    }

    /**
     * Same posting and second cancellation check as notifySuccess; navigationRequest is null for
     * downloads.
     */
    private void notifyFailure(Cancelable task, ResultCallback<?> resultCallback, INavigationRequest<INavigableEntity> navigationRequest, Exception e) {
        if(resultCallback != null) {
            mainHandler.post(() -> {
                if(!task.isCancelled())
                    resultCallback.onFailure(navigationRequest, e);
                else
                    Timber.d("Callback cancelled. Skipping onFailure");
            });
        }
    }

    /**
     * Cancels matching calls in the HTTP client first, then removes and cancels each pending task
     * whose getTag equals the given tag, leaving the others in place.
     */
    @Override
    public synchronized void cancelByTag(String tag) {
        // Cancel the HTTP requests with this tag
        httpClient.cancelByTag(tag);

        // Cancel future (if any)
        Iterator<Cancelable> iterator = this.pendingCalls.iterator();

        while(iterator.hasNext()) {
            Cancelable task = iterator.next();

            if(tag.equals(task.getTag())) {
                iterator.remove();
                task.cancel();
            }
        }
    }

    /**
     * Creating the formatter on each call matters because SimpleDateFormat is not thread-safe and
     * this runs on executor threads.
     */
    private static String formatLastModified(DataCache.CacheEntry<ISirenEntity> cacheEntity) {
        Date refDate;
        if (cacheEntity != null) {
            refDate = cacheEntity.getLastModified();
        } else {
            refDate = DefaultDates.EPOCH;
        }
        // Locale.US keeps the digits ASCII whatever the device locale. The pattern gives a 24-hour
        // clock in the JVM default time zone. Without a cache entry, DefaultDates.EPOCH is formatted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(refDate);
    }

    /**
     * Empties the data cache but keeps invalidatedLinks, so an invalidated href under a default
     * strategy then fails with NavigationNotAllowedException until clearInvalidatedLinks runs or
     * an action response removes it.
     */
    @Override
    public synchronized void clearCache() {
        this.dataCache.clear();
    }

    /**
     * After this, links under default strategies reach the network again unless they ask for their
     * cached version.
     */
    @Override
    public synchronized void clearInvalidatedLinks() {
        this.invalidatedLinks.clear();
    }

    /**
     * A null href is ignored; invalidateLink re-enters the monitor already held here.
     */
    private synchronized void invalidateEntity(INavigableEntity navigableEntity) {
        String href = navigableEntity.getHref();
        if(href != null)
            invalidateLink(href);
    }
    //endregion

    //region Helper Classes
    private class ProgressCallback implements HttpClient.ProgressListener {
        /**
         * The task whose cancellation silences progress updates.
         */
        private final Cancelable call;
        private final ResultCallback<SirenResult<File>> callback;

        public ProgressCallback(Cancelable call, ResultCallback<SirenResult<File>> callback) {
            this.call = call;
            this.callback = callback;
        }

        /**
         * Hands each update to the main thread with processed and total unchanged; the update is
         * dropped if the task was cancelled by the time it runs.
         */
        @Override
        public void onProgress(long processed, long total) {
            mainHandler.post(() -> {
                if(!call.isCancelled())
                    callback.onProgress(processed, total);
            });
        }
    }
    //endregion
}

/*
 * Routes downloaded Siren entities to registered EntityUpdateListener components, and keeps those
 * registrations. Subscribe and unsubscribe calls only queue PendingSubscription entries. enqueue
 * merges them, and applyPendingSubscriptions later moves them into the subscriptions map, keyed by
 * buildKey as "name" or "name@qualifier". dispatchRequest normalizes an entity by the request path
 * and adjusts the host's fragment back stack for foreground requests. It then hands the entity to
 * handleResponse, which uses a prefix broadcast (updateMatching) or targeted lookups
 * (updateTargeted) that all end in updateComponents. When nothing takes the entity and no existing
 * fragment can show it, navigateRequest opens a fragment. Newly registered listeners are
 * configured either from their own href or by replaying a recorded request.
 */
package it.galrivex.mobile.commonassets.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import listener.EntityUpdateListener;
import fragment.FragmentHost;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.NavigationUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

/**
 * Registrations change only when applyPendingSubscriptions runs, so a listener passed to subscribe
 * receives nothing from dispatchRequest until that drain has happened.
 */
public class SubscriptionDispatcher implements SubscriptionManager {

    /**
     * Raw ConcurrentHashMap from key string to a list of listeners. removeSubscriber deletes a key
     * once its list becomes empty, and updateTargeted still checks the bare event-name list for
     * emptiness before using it.
     */
    public Map subscriptions;

    /**
     * FIFO of PendingSubscription entries. With only the SUBSCRIBE and UNSUBSCRIBE codes in use,
     * enqueue's merging leaves at most one entry per component, name and qualifier.
     */
    public Queue pendingQueue;

    /**
     * Every navigation hook comes from this activity: fragment manager, foreground and background
     * tags, cache, navigator, requests repository and top fragment.
     */
    public BaseSirenActivity host;

    /**
     * Its resolveHref supplies the qualifier half of subscription keys for both incoming requests
     * and recorded requests.
     */
    public ActivityConfigurationHandler keyBuilder;

    @Inject
    public SubscriptionDispatcher(Context hostContext, ActivityConfigurationHandler keyBuilder) {
        // The injected Context must be a BaseSirenActivity, otherwise this cast throws
        // ClassCastException during construction.
        this.host = (BaseSirenActivity) hostContext;
        this.keyBuilder = keyBuilder;

        subscriptions = new ConcurrentHashMap();
        pendingQueue = new ConcurrentLinkedQueue<PendingSubscription>();
    }

    /**
     * The loop tests isEmpty on each pass. Entries queued while draining, for example by a
     * listener's configuration, are therefore processed in this same call.
     */
    @Override
    public void applyPendingSubscriptions() {

        PendingSubscription pendingSubscriber;

        // Drains the pending queue in FIFO order. SUBSCRIBE entries are registered through
        // subscribeNow, UNSUBSCRIBE entries are removed through removeSubscriber, and any other
        // type is dropped.
        while (!pendingQueue.isEmpty()) {
            pendingSubscriber = (PendingSubscription) pendingQueue.poll();

            switch (pendingSubscriber.getType()){
                case PendingSubscription.SUBSCRIBE:
                    subscribeNow(pendingSubscriber.getName(), pendingSubscriber.getQualifier(),
                        pendingSubscriber.getComponent());
                    break;
                case PendingSubscription.UNSUBSCRIBE:
                    removeSubscriber(pendingSubscriber.getName(), pendingSubscriber.getQualifier(),
                        pendingSubscriber.getComponent());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only queues the request, and enqueue may cancel it against a queued unsubscribe for the same
     * component, name and qualifier.
     */
    @Override
    public void subscribe(String eventName, String qualifyingBinding, EntityUpdateListener component) {
        PendingSubscription pendingSubscription = new PendingSubscription(
            PendingSubscription.SUBSCRIBE, eventName, qualifyingBinding, component);

        enqueue(pendingSubscription);
    }

    /**
     * Only queues the request. A queued subscribe for the same triple is dropped and this
     * unsubscribe is added at the tail.
     */
    @Override
    public void unsubscribe(String eventName, String qualifyingBinding, EntityUpdateListener component) {

        PendingSubscription pendingSubscription = new PendingSubscription(
            PendingSubscription.UNSUBSCRIBE, eventName, qualifyingBinding, component);

        enqueue(pendingSubscription);
    }

    /**
     * Normalizes the entity, adjusts the back stack for foreground requests, and saves the request
     * unless it is append or background. It then offers the entity to subscribers and finally
     * opens a fragment, either when nobody took it or when a background request matches the top
     * fragment's pending link.
     */
    @Override
    public void dispatchRequest(ISirenUseCasesExecutor.INavigationRequest siRequest, SirenEntity targetSirenEntity) {

        // normalize entity by path
        targetSirenEntity = normalizeEntity(siRequest.getPath(), targetSirenEntity);
        // The class is read after normalization, so a path that selects a sub-entity also selects
        // the sub-entity's class for key lookups.
        String sirenClass = targetSirenEntity.getNodeName();
        if (sirenClass != null) {
            Logger2.info("Processing Siren targetEntity with class: %s", sirenClass);
        } else {
            Logger2.warn("Missing sirenClass in siren downloaded from url: %s.", siRequest.getNode().getHref());
            // Returning here leaves the back stack untouched and saves nothing for entities
            // without a node name.
            return;
        }

        SirenLinkLike sourceTransitionLink = siRequest.getNode();
        final boolean isStart = SirenNavigationUtils.isStart(sourceTransitionLink, targetSirenEntity);
        final boolean isShow = SirenNavigationUtils.isShow(sourceTransitionLink, targetSirenEntity);
        final boolean isClear = SirenNavigationUtils.isClearModalStack(sourceTransitionLink, targetSirenEntity);
        final boolean isStartOrShow = isStart || isShow;
        final boolean popBackStackOnCompletation = SirenNavigationUtils.isResetToTag(sourceTransitionLink, targetSirenEntity);

        // equalsIgnoreCase returns false for a null request tag, so an untagged request is neither
        // background nor foreground here.
        final boolean isBackgroundNavigation = this.host.getBackgroundNavigationTag().equalsIgnoreCase(siRequest.getTag());

        // Only foreground requests change the back stack before subscribers run. Start, show and
        // clear-modal pop it, and start and show then call onResume.
        if (this.host.getForegroundNavigationTag().equalsIgnoreCase(siRequest.getTag())) {
            SirenFragmentManager sirenFragmentManager = host.getSirenFragmentManager();

            if (popBackStackOnCompletation ) {
                sirenFragmentManager.isVisible();
            }

            if (isStartOrShow || isClear) {
                sirenFragmentManager.popBackStack();
            }

            if (isStartOrShow) {
                sirenFragmentManager.onResume();
            }
        }

        boolean appendNavigation = SirenNavigationUtils.isAppend(targetSirenEntity, sourceTransitionLink);

        // Append results and background loads are not recorded through saveNavigationRequest.
        // Everything else is kept so configureFromRequests can replay it later.
        if (appendNavigation || isBackgroundNavigation ) {

            //NOP
        } else {

            host.saveNavigationRequest(siRequest, sirenClass, targetSirenEntity);
        }

        boolean updated = false;

        // Skip-cache requests do not load the entity into any listener. hasSubscribers only
        // reports whether the exact key or the bare class name has listeners, and that answer
        // decides whether to open a fragment.
        if (siRequest.isSkipCache()) {
            updated = hasSubscribers(sirenClass, sourceTransitionLink, targetSirenEntity, isBackgroundNavigation);
        } else if (appendNavigation) {
            // isBackgroundNavigation fills handleResponse's popBackStackOnComplete slot. For
            // background requests, updateComponents therefore never pops the back stack after
            // loading.
            updated = handleResponse(sirenClass, isBackgroundNavigation, sourceTransitionLink, targetSirenEntity);
        } else if (siRequest.isSkipCache()) {
            updated = false;
        } else {
            updated = handleResponse(sirenClass, isBackgroundNavigation, sourceTransitionLink, targetSirenEntity);
        }

        // A fragment is opened only for non-background requests that no subscriber handled and
        // that the fragment manager cannot already navigate to.
        if (!isBackgroundNavigation && !updated && !isEntityPresent(targetSirenEntity))
            navigateRequest(siRequest, targetSirenEntity);

        final CommonBaseFragment2 topFragment = host.getTopFragment();

        // Background responses can still open a fragment when the top fragment has a href known to
        // LinkFactory and is waiting on this very link.
        if (isBackgroundNavigation &&
            topFragment != null &&
            sourceTransitionLink.getHref() != null &&
            topFragment.getHref() != null &&
            SirenLink.LinkFactory.containsHref(topFragment.getHref())) {
            String pendingLink = topFragment.getPendingLink();
            boolean isSubFragment = sourceTransitionLink.getHref().equals(pendingLink);
            // When the plain href differs from the pending link, the link's linked href is
            // compared instead. Other SirenLinkLike types get only the first comparison.
            if (!isSubFragment && sourceTransitionLink instanceof SirenLink &&
                ((SirenLink) sourceTransitionLink).getHrefLinked() != null) {
                isSubFragment = ((SirenLink) sourceTransitionLink).getHrefLinked().equals(pendingLink);
            }
            if (isSubFragment) {
                Logger2.info("current fragment is local and navigate to linked href %s", sourceTransitionLink.getHref());
                SirenFragmentManager sirenFragmentManager = host.getSirenFragmentManager();

                if (popBackStackOnCompletation ) {
                    sirenFragmentManager.isVisible();
                }

                if (isStartOrShow || isClear) {
                    sirenFragmentManager.popBackStack();
                }

                if (isStartOrShow) {
                    sirenFragmentManager.onResume();
                }

                navigateRequest(siRequest, targetSirenEntity);
            }

        }
    }


    /**
     * Gets subscriptions.
     *
     * @return the subscriptions
     */
    @Override
    public Map getSubscriptions() {
        return subscriptions;
    }

    /**
     * Broadcast is checked before append, so a broadcast append still goes through updateMatching,
     * and that path always returns true.
     */
    @Override
    public boolean handleResponse(String requestName, boolean popBackStackOnComplete, SirenLinkLike sourceSirenLinkLike, SirenEntity targetSirenEntity) {
        boolean isAppend = SirenNavigationUtils.isAppend(targetSirenEntity, sourceSirenLinkLike);
        if (SirenNavigationUtils.isBroadcast(targetSirenEntity, sourceSirenLinkLike)) {
            return updateMatching(requestName, sourceSirenLinkLike, targetSirenEntity, popBackStackOnComplete);
        }
        if (isAppend) {
            // appended content always counts as handled
            updateTargeted(requestName, sourceSirenLinkLike, targetSirenEntity, popBackStackOnComplete);
            return true;
        }
        return updateTargeted(requestName, sourceSirenLinkLike, targetSirenEntity, popBackStackOnComplete);
    }


    /**
     * Configures the component from its fragment bundle or from the requests repository.
     *
     * @param eventName         the event name
     * @param keyParameterValue the key parameter value
     * @param componentId       the component
     */
    @Override
    public void configureSubscriber(String eventName, String keyParameterValue, EntityUpdateListener componentId) {

        // A FragmentHost loads from its own href, and any other listener replays a recorded
        // request.
        if (componentId instanceof FragmentHost) {
            configureFromFragmentBundle((FragmentHost) componentId);
        } else {
            configureFromRequests(eventName, keyParameterValue, componentId);
        }
    }


    // Check if the queue already contains this component configuration
    public final void enqueue(PendingSubscription P) {

        for (Iterator iter = pendingQueue.iterator(); iter.hasNext(); ) {
            PendingSubscription element = (PendingSubscription) iter.next();

            // Only the first matching entry is inspected. Every branch either returns or breaks,
            // so later entries are never compared.
            if (isSameRequest(element, P)) {
                // A queued unsubscribe followed by a subscribe for the same component, name and
                // qualifier cancels both, so neither is queued.
                if (element.getType() == PendingSubscription.UNSUBSCRIBE && P.getType() == PendingSubscription.SUBSCRIBE) {
                    iter.remove();
                    return;  // discarding request
                } else if (element.getType() == PendingSubscription.SUBSCRIBE && P.getType() == PendingSubscription.UNSUBSCRIBE) {
                    // A queued subscribe followed by an unsubscribe drops the queued subscribe,
                    // and the unsubscribe is then added at the tail.
                    iter.remove();
                    break;  // queuing new unsubscribe without deleting the subscription
                } else if (element.getType() == P.getType()) {
                    return;  // discarding new request if the same one is already queued
                }

            }
        }
        pendingQueue.add(P);
    }

    /**
     * Returns the input unchanged for a blank path, a null result or any evaluation failure. The
     * cast runs inside the try, so a non-entity result is logged and ignored as well.
     */
    public final SirenEntity normalizeEntity(String path, SirenEntity targetSirenEntity) {
        if (!StringUtils.isBlank(path)) {
            try {
                SirenEntity temp = (SirenEntity) host.spathExecuter.evaluate(targetSirenEntity, path);
                if (temp != null) {
                    // A sub-entity found by the path is marked, so that the fake-navigation update does not apply the path again.
                    if (temp != targetSirenEntity) temp.setNormalized(true);
                    targetSirenEntity = temp;
                }
            } catch (Exception e) {
                Logger2.info("Error in entity / sirenClass normalization by path");
            }
        }
        return targetSirenEntity;
    }

    /**
     * Returns the fragment's binding spath expression. Listeners that are not CommonBaseFragment2
     * get an empty string.
     */
    public final String getFragmentKey(EntityUpdateListener requestBundle) {
        String fragmentObservedProperty = "";
        if (requestBundle instanceof CommonBaseFragment2) {
            CommonBaseFragment2 fragmentResource = (CommonBaseFragment2) requestBundle;
            fragmentObservedProperty = fragmentResource.getBindingSpathExpression();
        }
        return fragmentObservedProperty;
    }

    /**
     * Example: buildKey("cart","7") gives "cart@7", while buildKey("cart",null) gives "cart". A
     * null name with a null qualifier returns null.
     */
    public final String buildKey(String eventName, String keyParameterValue) {
        String sut = eventName;
        if (keyParameterValue != null) {
            sut = eventName + "@" + keyParameterValue;
        }
        return sut;
    }

    /**
     * Does nothing when the listener has no href. While configuration is pending the link goes to
     * the cache under the background tag. Otherwise a not-ready listener cancels foreground
     * navigation, clears the navigation helper, and starts a background request whose path is
     * getFragmentKey. A ready listener is left alone.
     */
    public final void configureFromFragmentBundle(FragmentHost requestBundle) {

        Logger2.info("Configuring updatable component %s via fragment bundle", requestBundle.getClass().getSimpleName());

        String href = requestBundle.getHref();
        if (href != null) {
            // prepare breadcrumb link

            final SirenLink.Builder linkBuilder = SirenLink.Builder.newBuilder().href(href);
            final String fallbackHref = requestBundle.getLastConfiguration();
            if (fallbackHref != null && !fallbackHref.equals(href)) {
                // The "stay" rel is added only when the last configuration exists and differs from
                // the current href.
                linkBuilder.addRel("stay");
            }
            final SirenLink breadcrumb = linkBuilder.build();

            if (host.isConfigurationPending()) {
                host.getSirenCache().navigateToLink(breadcrumb, requestBundle.getCachePolicy(), host.getBackgroundNavigationTag());

            } else if (!requestBundle.isReady()) {
                final SimpleNavigationRequest.Builder requestBuilder = SimpleNavigationRequest.Builder.create();
                requestBuilder.setNode(breadcrumb)
                    .setPath(getFragmentKey(requestBundle))
                    .setCacheStrategy(requestBundle.getCachePolicy())
                    .setTag(host.getBackgroundNavigationTag());

                host.getSirenNavigator().cancelTag(host.getForegroundNavigationTag());
                host.getNavigationHelper().clearAll();
                host.startNavigation(null, requestBuilder.build());
            }
        }

    }

    /**
     * Replays the newest recorded request for the event name that fits the listener, loading it
     * under the background tag. Nothing happens, and nothing is logged, when no requests were
     * recorded for that name.
     */
    public final void configureFromRequests(String eventName, String keyParameterValue, EntityUpdateListener componentId) {

        Logger2.info("Configuring updatable component %s via requests repository", componentId.getClass().getSimpleName());

        // check if the event has been dispatched
        final List sirenNavigationRequests = (List) host.getRequestsRepository().getRequestsByKey().get(eventName);

        if (sirenNavigationRequests != null) {
            String eventKey = buildKey(eventName, keyParameterValue);
            // Scanning from the end reaches the newest recorded request first. The first match
            // returns, so older matches are never replayed.
            for (int i = sirenNavigationRequests.size() - 1; 0 <= i; i--) {
                ISirenUseCasesExecutor.INavigationRequest request = (ISirenUseCasesExecutor.INavigationRequest) sirenNavigationRequests.get(i);

                String requestKey = buildKey(eventName, keyBuilder.resolveHref(request.getNode(), null));

                // A null qualifier makes eventKey equal the name, so the newest request matches.
                // Otherwise the qualifier must equal the request's resolved href. Example:
                // ("cart","7") matches a request resolving to "7" through "cart@7".
                if (eventKey.equalsIgnoreCase(eventName) || eventKey.equalsIgnoreCase(requestKey)) {

                    if (host.isConfigurationPending()) {
                        host.getSirenCache().navigateToLink((SirenLink) request.getNode(), componentId.getCachePolicy(), host.getBackgroundNavigationTag());
                    } else if (!request.isSkipCache()) {
                        SimpleNavigationRequest r = SimpleNavigationRequest.Builder.create().setNode((SirenLink) request.getNode())
                            .setCacheStrategy(componentId.getCachePolicy())
                            .setTag(host.getBackgroundNavigationTag()).build();
                        host.getSirenNavigator().cancelTag(host.getForegroundNavigationTag());
                        host.getNavigationHelper().clearAll();
                        host.startNavigation(null, r);
                    }
                    return;
                }
            }
            Logger2.info("Cannot find updatable component subscribed for ('%s','%s')", eventName, keyParameterValue);
        }

    }

    /**
     * Subscribe now.
     *
     * @param eventName         the event name
     * @param keyParameterValue the key parameter value
     * @param componentId       the component id
     */
    public void subscribeNow(String eventName, String keyParameterValue, EntityUpdateListener componentId) {

        if (isComponentActive(componentId)) {
            // add the component to the subscriptions
            boolean added = addSubscriber(eventName, keyParameterValue, componentId);

            // A listener that was already registered is not configured again, because only a newly
            // added entry passes.
            if (added && !componentId.skipInitialConfiguration()) {
                configureSubscriber(eventName, keyParameterValue, componentId);
            }
        } else {
            Logger2.info("Updatable component '%s' is inactive. Skipping subscription.", componentId);
        }
    }

    /**
     * The boolean comes straight from ListUtils.addUnique, and subscribeNow treats it as "newly
     * registered".
     */
    public final boolean addSubscriber(String eventName, String keyParameterValue, EntityUpdateListener componentId) {

        String eventKey = buildKey(eventName, keyParameterValue);
        boolean result = ListUtils.addUnique(subscriptions, eventKey, componentId);
        return result;
    }

    /**
     * Remove subscriber.
     *
     * @param eventName         the event name
     * @param keyParameterValue the key parameter value
     * @param componentId       the component id
     */
    public void removeSubscriber(String eventName, String keyParameterValue, EntityUpdateListener componentId) {


        String eventKey = buildKey(eventName, keyParameterValue);

        // buildKey returns null only for a null name with a null qualifier, so this guard covers
        // just that case.
        if (eventKey != null) {
            List<EntityUpdateListener> componentList = (List) subscriptions.get(eventKey);
            if (componentList != null && !componentList.isEmpty()) {
                for (Iterator iter = componentList.iterator(); iter.hasNext(); ) {
                    EntityUpdateListener subscriber = (EntityUpdateListener) iter.next();
                    if (componentId.equals(subscriber)) {
                        iter.remove();
                        break;
                    }
                }
                // remove list if empty.
                if (componentList.isEmpty()) {
                    subscriptions.remove(eventKey);
                }
            }
        }
    }

    /**
     * Loads the entity into every active listener whose append handling fits the entity. It
     * returns true when at least one listener loaded.
     */
    public final boolean updateComponents(SirenLinkLike sirenLink, SirenEntity targetSirenEntity, List componentList, boolean popBackStackOnComplete) {
        boolean updated = false;

        boolean isAppend = SirenNavigationUtils.isAppend(targetSirenEntity, sirenLink);

        final CommonBaseFragment2 topFragment = host.getTopFragment();
        // If the top fragment is waiting for a different LinkFactory-known href, this update is
        // refused for every listener in the list.
        if (topFragment != null &&
            topFragment.getPendingLink() != null &&
            sirenLink.getHref() != null &&
            SirenLink.LinkFactory.containsHref(topFragment.getHref()) &&
            SirenLink.LinkFactory.containsHref(sirenLink.getHref()) &&
            !topFragment.getPendingLink().equals(sirenLink.getHref())) {
            return false;
        }

        // Iterates a copy, so changes to the registered list while listeners load do not disturb
        // this pass.
        for (final EntityUpdateListener componentId : new ArrayList<EntityUpdateListener>(componentList)) {

            if (!isComponentActive(componentId)) {
                continue;
            }
            boolean doUpdate = false;
            // Example: an append entity reaches only listeners whose handlesAppend is true, and a
            // non-append entity reaches only those whose handlesAppend is false.
            if (!isAppend && !componentId.handlesAppend() ||
                isAppend && componentId.handlesAppend()) {

                doUpdate = true;
            }
            if (doUpdate) {
                componentId.loadEntity(sirenLink, targetSirenEntity);
                // Only fragments, framework or androidx, trigger the pop. It also needs no pending
                // configuration, a false popBackStackOnComplete, a pending transaction, and a
                // fragment outside the detail container.
                if (!host.isConfigurationPending() && !popBackStackOnComplete &&
                    (componentId instanceof Fragment || componentId instanceof androidx.fragment.app.Fragment)) {
                    if (host.sirenFragmentManager.hasPendingTransaction() && !host.isInDetailContainer(componentId)) {
                        host.sirenFragmentManager.popBackStack();
                    }
                }
                updated = true;
            }
        }

        return updated;
    }

    /**
     * Only checks registrations and loads nothing. The key uses resolveHref of the link and
     * entity, exactly like updateTargeted.
     */
    public final boolean hasSubscribers(String eventName, SirenLinkLike sourceSirenLinkLikeAlias, SirenEntity targetSirenEntity, boolean isBackgroundNavigation) {
        String k = keyBuilder.resolveHref(sourceSirenLinkLikeAlias, targetSirenEntity);
        k = buildKey(eventName, k);

        List<EntityUpdateListener> componentList = (List) subscriptions.get(k);
        List<EntityUpdateListener> componentListEventName = (List) subscriptions.get(eventName);

        boolean found = (componentList != null && !componentList.isEmpty());
        found = found || (componentListEventName != null && !componentListEventName.isEmpty());

        return found;
    }


    /**
     * Update matching boolean.
     *
     * @param eventName         the event name
     * @param sirenLink         the request
     * @param targetSirenEntity the siren entity
     * @return the boolean
     */
    public boolean updateMatching(String eventName, SirenLinkLike sirenLink, SirenEntity targetSirenEntity, boolean popBackStackOnComplete) {
        SirenLinkLike sourceLink = sirenLink;
        SirenEntity targetEntity = targetSirenEntity;
        final Set componentId = subscriptions.entrySet();
        for (Iterator iter = componentId.iterator(); iter.hasNext(); ) {
            Map.Entry element = (Map.Entry) iter.next();
            String key = (String) element.getKey();
            if (keyMatches(key, eventName)) {
                List componentList = (List) element.getValue();
                updateComponents(sourceLink, targetEntity, componentList, popBackStackOnComplete);
            }
        }
        return true;
    }

    /**
     * Update targeted boolean.
     *
     * @param eventName         the event name
     * @param sourceSirenLinkLikeAlias     the request
     * @param targetSirenEntity the target siren entity
     */
    public final boolean updateTargeted(String eventName, SirenLinkLike sourceSirenLinkLikeAlias, SirenEntity targetSirenEntity, boolean popBackStackOnComplete) {

        String href = keyBuilder.resolveHref(sourceSirenLinkLikeAlias, targetSirenEntity);
        String k = buildKey(eventName, href);

        List<EntityUpdateListener> componentList = (List) subscriptions.get(k);
        boolean updated = false;
        // A null eventName and href would make k null, but this check only runs when a list was
        // found.
        if (componentList != null && !k.isEmpty()) {
            updated = this.updateComponents(sourceSirenLinkLikeAlias, targetSirenEntity, componentList, popBackStackOnComplete);
        }

        List<EntityUpdateListener> componentListEventName = (List) subscriptions.get(eventName);
        boolean updatedEventName = false;
        if (componentListEventName != null && !componentListEventName.isEmpty()) {
            updatedEventName = this.updateComponents(sourceSirenLinkLikeAlias, targetSirenEntity, componentListEventName, popBackStackOnComplete);
        }


        final CommonBaseFragment2 topFragment = host.getTopFragment();
        boolean updatedSpath = false;
        if (topFragment != null) {
            String sirenId = topFragment.getSirenId();
            boolean isFakeNavigation=topFragment.isFakeNavigation();
            // The fake-navigation key pairs the top fragment's sirenId with the same href. The
            // entity is reused when normalizeEntity already applied a path, and otherwise the
            // fragment's binding expression is evaluated against it.
            if (isFakeNavigation) {
                String nk = buildKey(sirenId, href);
                List<EntityUpdateListener> componentListSirenId = (List) subscriptions.get(nk);
                if (componentListSirenId != null && !nk.isEmpty()) {
                    SirenNode n =null;
                    try {
                        n = targetSirenEntity.isNormalized() ? targetSirenEntity : topFragment.getHostActivity().spathExecuter.evaluate(targetSirenEntity, topFragment.getBindingSpathExpression());
                        // Even with subscribers under that key, nothing loads unless the binding
                        // expression contains "fakeNavigation" or the entity is popup-auto.
                        if (topFragment.getBindingSpathExpression().contains("fakeNavigation") || targetSirenEntity.isPopupAuto()) {
                            updatedSpath = this.updateComponents(sourceSirenLinkLikeAlias, (SirenEntity) n, componentListSirenId, popBackStackOnComplete);
                        }
                    } catch (SpathException e) {
                        // An spath failure is rethrown unchecked and so escapes dispatchRequest,
                        // unlike the logged failures in normalizeEntity.
                        throw new RuntimeException(e);
                    }

                }

            }
        }


        // This fallback loads into the top fragment when no pass updated and the top fragment
        // matches by sirenId and path. It does not change the returned result.
        if (topFragment != null && !updated && !updatedEventName && !updatedSpath && topFragment.getSirenId().equals(eventName) &&
            NavigationUtils.isSamePath(topFragment.getHref(), sourceSirenLinkLikeAlias.getHref())) {
            Logger2.info("Fragment is the same as current, call doUpdateSubscribedComponent");
            topFragment.loadEntity(sourceSirenLinkLikeAlias, targetSirenEntity);
        }

        boolean updatedFragment = false;
        // This check does not depend on the previous ones. It counts as an update whenever the top
        // fragment's href is LinkFactory-known and its sirenId equals the event name.
        if (topFragment != null && SirenLink.LinkFactory.containsHref(topFragment.getHref()) && topFragment.getSirenId().equals(eventName)) {
            topFragment.loadEntity(sourceSirenLinkLikeAlias, targetSirenEntity);
            updatedFragment = true;
        }

        return updated || updatedEventName || updatedSpath || updatedFragment;
    }

    /**
     * Example: ("Cart","A7") matches ("cart","a7") for the same component. A null qualifier
     * matches only another null qualifier.
     */
    public final boolean isSameRequest(PendingSubscription element, PendingSubscription other) {
        boolean result = element.getComponent().equals(other.getComponent());
        String elementEventName = element.getName();
        String otherEventName = other.getName();
        boolean sameName = elementEventName.equalsIgnoreCase(otherEventName);
        String elementKey = element.getQualifier();
        String otherKey = other.getQualifier();
        boolean sameKey = ((elementKey != null) && elementKey.equalsIgnoreCase(otherKey)) ||
            (elementKey == null && otherKey == null);
        return result && sameName && sameKey;
    }

    // verifies that the event name prefixes the subscribed key (which can also contain a keyParameterValue)
    public final boolean keyMatches(String key, String eventName) {
        // The comparison is case-sensitive, unlike isSameRequest and the tag checks, so "Cart"
        // does not match the key "cart@7".
        boolean result = key.startsWith(eventName);
        return result;
    }


    /**
     * Defines if a an updatable component is active or not.
     * <p>
     * Components that are not fragments are always active.
     *
     * @param component component to be evaluated.
     * @return true if the component is not a fragment or its container is visible, false otherwise
     */
    public boolean isComponentActive(EntityUpdateListener component) {
        if (component instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) component;
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                ViewGroup view = (ViewGroup) fragmentView.getParent();
                if (view == null) {
                    return false;
                } else {
                    return view.getVisibility() == View.VISIBLE;
                }
            } else {
                return false;
            }
        } else {
            // component is active by default
            return true;
        }
    }


    /**
     * Silent and persistent flags are read only from INavigationRequestWithOrigin. Any other
     * request opens its fragment with both flags false.
     */
    public void navigateRequest(ISirenUseCasesExecutor.INavigationRequest navigationRequest, SirenEntity targetSirenEntity) {
        boolean isSilentNavigation = false;
        boolean isPersistentNavigation = false;
        if (navigationRequest instanceof INavigationRequestWithOrigin) {
            INavigationRequestWithOrigin r2 = (INavigationRequestWithOrigin) navigationRequest;
            isPersistentNavigation = r2.isPersistent();
            isSilentNavigation = r2.isSilent();
        }
        host.getSirenFragmentManager().openFragment(navigationRequest.getNode(),
            navigationRequest.getOptions(), isSilentNavigation,
            targetSirenEntity, isPersistentNavigation);
    }


    /**
     * Asks the fragment manager by node name and self href first. If that fails or the entity has
     * no self href, it retries with a null href.
     */
    public boolean isEntityPresent(SirenEntity entity) {

        final SirenFragmentManager fragmentManager = host.getSirenFragmentManager();
        String rel = entity.getNodeName();
        SirenLink selfLink = SirenNavigationUtils.findSelfLink(entity);
        boolean result = false;
        if (selfLink != null && !StringUtils.isBlank(selfLink.getHref())) {
            result = fragmentManager.canNavigate(rel, selfLink.getHref());
        }
        if (!result) {
            result = fragmentManager.canNavigate(rel, null);
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Pending subscription configuration
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class PendingSubscription {

        /**
         * These type codes drive both enqueue's merging rules and applyPendingSubscriptions's dispatch.
         */
        public static final int SUBSCRIBE = 0;

        public static final int UNSUBSCRIBE = 1;

        /**
         * Expected to be SUBSCRIBE or UNSUBSCRIBE. applyPendingSubscriptions drops any other
         * value, and enqueue treats another value as different from both codes.
         */
        private final int type;

        /**
         * Stored from keyParameterValue, and becomes the part after "@" in the subscription key.
         */
        private final String qualifier;

        private final String name;

        private final EntityUpdateListener component;

        /**
         * Creates a pending subscription.
         */
        public PendingSubscription(int type, String eventName, String keyParameterValue, EntityUpdateListener component) {
            this.type = type;
            this.name = eventName;
            this.qualifier = keyParameterValue;
            this.component = component;
        }

        /**
         * Gets component.
         *
         * @return the component
         */
        public EntityUpdateListener getComponent() {
            return component;
        }

        /**
         * Gets qualifier.
         *
         * @return the qualifier
         */
        public String getQualifier() {
            return qualifier;
        }

        /**
         * Gets type.
         *
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * Gets name.
         *
         * @return the name
         */
        public String getName() {
            return name;
        }
    }

}

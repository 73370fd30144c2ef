/*
 * Stores navigation requests grouped by a string key, and can flatten them into a Bundle and
 * rebuild them from it. Within one key, add keeps at most one request per href, compared
 * case-insensitively, and moves the newest to the end of that key's list. put, restore and the
 * Bundle constructor all go through add. save writes one LinkBean for each request whose node is a
 * SirenLink, and restore reads those beans back and re-adds them under their keys.
 */
package it.galrivex.mobile.commonassets.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import logging.Logger2;

public class RequestsRepository implements NavigationRequestRepository, IRequestsRepository
{

    /**
     * Public and returned as-is by getRequests and getRequestsByKey, so callers share the live
     * map. add creates a list on first use and never leaves it empty, so each key present maps to
     * at least one request until clear.
     */
    public Map<String, List<INavigationRequest>> requestsByKey = new HashMap<>();

    @Inject
    public RequestsRepository()
    { }

    /**
     * The repository that save wrote into the bundle.
     */
    public RequestsRepository(final Bundle savedState)
    {
        restore(savedState);
    }

    @Override
    public boolean isEmpty()
    {
        return requestsByKey.isEmpty();
    }

    @Override
    public void put(final INavigationRequest request, final String sirenClass)
    {
        add(request, sirenClass);
    }

    @Override
    public Map<String, List<INavigationRequest>> getRequests()
    {
        return requestsByKey;
    }

    @Override
    public void saveState(final Bundle outState)
    {
        save(outState);
    }

    @Override
    public void add(final INavigationRequest request, final String id)
    {
        List<INavigationRequest> requests = requestsByKey.get(id);
        if (requests == null)
        {
            requests = new ArrayList<>(2);
            requestsByKey.put(id, requests);
        }
        for (final Iterator<INavigationRequest> it = requests.iterator(); it.hasNext(); ) {
            final INavigationRequest r = it.next();
            // Both targets must have a non-null href.
            if (hrefOf(request).equalsIgnoreCase(hrefOf(r))) {
                // Stopping after the first removal is enough because add never lets two requests
                // with equal hrefs into one list. With [a, b] under a key, adding a new request
                // for "A" leaves [b, a'].
                it.remove();
                break;
            }
        }
        requests.add(request);
    }

    /**
     * The href of the request's target: a node of generation B's model, or an entity of
     * generation A's (whose requests hold no node).
     */
    private static String hrefOf(final INavigationRequest request)
    {
        final Object target = request.getTarget();
        // Any target that is not a SirenLinkLike is cast to INavigableEntity, so another target
        // type throws ClassCastException.
        return target instanceof SirenLinkLike ? ((SirenLinkLike) target).getHref() : ((INavigableEntity) target).getHref();
    }

    @Override
    public void restore(final Bundle bundle)
    {
        // The bundle must hold the list that save wrote under this name. Restored entries are
        // merged into the current map, so they collapse by href with requests already there.
        final List<LinkBean> prevRequests = bundle.getParcelableArrayList("REQUEST_REPO_SERIALIZATION");
        for (final LinkBean lB : prevRequests) {
            final String k = lB.key;
            final SirenLink link = lB.link;
            final String tag = lB.tag;
            // This fallback is kept when the stored name is null or not a CachePolicy constant;
            // valueOf throws in both cases, and the exception is only logged.
            CachePolicy cachePolicy = CachePolicy.CONDITIONAL_UPDATE_CACHE;
            try {
                 cachePolicy = CachePolicy.valueOf(lB.cachePolicy);
            } catch (Exception e) {
                Logger2.logException(e, "Exception");
            }
            add(SimpleNavigationRequest.Builder.create()
                    .setNode(link)
                    .setCacheStrategy(cachePolicy)
                    .setTag(tag)
                    .build(),
                    k);
        }
    }

    @Override
    public void save(final Bundle bundle)
    {
        final ArrayList<LinkBean> persistableRequests = new ArrayList<>();
        for (final Map.Entry<String, List<INavigationRequest>> entry : requestsByKey.entrySet()) {
            final String key = entry.getKey();
            final List<INavigationRequest> requests = entry.getValue();
            for (INavigationRequest r : requests) {
                // Requests whose node is not a SirenLink are skipped, so they do not survive a
                // save and restore.
                if (r.getNode() instanceof SirenLink) {
                    final SirenLink link = (SirenLink) r.getNode();
                    final String tag = r.getTag();
                    CachePolicy cachePolicy = r.getCacheStrategy();
                    // NONE is saved as UPDATE_CACHE, so a restored request never comes back with
                    // NONE.
                    cachePolicy = (cachePolicy == CachePolicy.NONE)? CachePolicy.UPDATE_CACHE: cachePolicy;
                    persistableRequests.add(new LinkBean(key,
                            link, cachePolicy.name(),
                            tag));
                }
            }
        }
        bundle.putParcelableArrayList("REQUEST_REPO_SERIALIZATION",
                persistableRequests);
    }

    @Override
    public void clear()
    {
        requestsByKey.clear();
    }

    @Override
    public Map<String, List<INavigationRequest>> getRequestsByKey()
    {
        return requestsByKey;
    }

    /**
     * A flat, parcelable record of one saved request: its grouping key, the link, the cache policy
     * as an enum name, and the tag.
     */
    public static class LinkBean implements Parcelable {

        public final String key;
        public final SirenLink link;
        /** the policy directive for handling the navigation */
        public final String cachePolicy;
        public final String tag;



        public LinkBean(final String key, final SirenLink link, final String cachePolicy, final String tag) {
            this.key = key;
            this.link = link;
            this.cachePolicy = cachePolicy;
            this.tag = tag;
        }

        /**
         * Fields must be read in the order writeToParcel writes them: key, link, cache policy,
         * tag. The link is read with SirenLink's class loader.
         */
        public LinkBean(Parcel in) {
            this.key = in.readString();
            this.link = (SirenLink) in.readValue(SirenLink.class.getClassLoader());
            this.cachePolicy = in.readString();
            this.tag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeValue(this.link);
            dest.writeString(this.cachePolicy);
            dest.writeString(this.tag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android needs this static CREATOR so that getParcelableArrayList can rebuild LinkBean
         * instances.
         */
        public static final Creator<LinkBean> CREATOR = new Creator<LinkBean>() {
            @Override
            public LinkBean createFromParcel(Parcel source) {
                return new LinkBean(source);
            }

            @Override
            public LinkBean[] newArray(int size) {
                return new LinkBean[size];
            }
        };
    }
}

/*
 * Binds an ItemSearch widget to a Siren entity. The right action image, search field and badge are
 * bound to named children or hidden, a search listener is installed, and a right-image click is
 * forwarded to the top fragment. If the entity has a "searchResult" or "suggestedResearch" action,
 * submits run the result action through a SearchActionHandler. Text changes then go to a
 * DebouncedSearchListener, which runs the suggested action once the query is long enough and
 * reloads the host's self link when the text is cleared. Without either action, each text change
 * is passed to the top fragment as a SearchEventListener.
 */
package app.binding3;

import app.databinding.BindingHost;
import app.databinding.DataBindingContext;

import app.siren.actions.LinkClickFactory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.siren2.ActionFormData;
import app.siren2.BindingException;
import app.siren2.SirenBindings;

import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import it.galrivex.mobile.commonassets.util.ActionCallback;
import it.galrivex.mobile.commonassets.util.Debouncer;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.ui.searchBar.ItemSearch;

import app.search.OnSearchListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SearchItemBinding extends SirenViewBinder {

    /**
     * Built from the constructor's attribute map; the no-argument constructor gives it an
     * immutable empty map.
     */
    public final LinkClickFactory actionHelper;
    /**
     * Holds the listener installed by the latest setupSearchListener call; each bind replaces it.
     */
    public OnSearchListener searchListener = null;

    public Map attributes;

    public SearchItemBinding() {
        this(Collections.emptyMap());
    }

    public SearchItemBinding(Map<String, String> attributes) {
        this.attributes = attributes;
        this.actionHelper = new LinkClickFactory(this.attributes);
    }

    /**
     * Gates text changes by length. Queries of at least minLength characters are scheduled on the
     * Debouncer, and clearing the text when minLength is positive cancels any pending event and
     * reloads the self link through navigator.
     */
    public class DebouncedSearchListener extends Debouncer {

        public final ActionCallback callback;
        public final SearchActionHandler navigator;
        public final ActionCallback submitAction;
        public final int minLength;

        public DebouncedSearchListener(ActionCallback debounceAction, ActionCallback submitAction, SearchActionHandler navigator,
                                int minLength, long debounceTime) {
            super(debounceAction, debounceTime);
            this.callback = debounceAction;
            this.navigator = navigator;
            this.submitAction = submitAction;
            this.minLength = minLength;
        }

        @Override
        public void onValueChanged(Object value) {
            debounceSearch((String) value);
        }

        public void debounceSearch(String query) {
            // A null query counts as length 0, so it takes the clearing branch instead of
            // throwing.
            int len = query != null ? query.length() : 0;
            Debouncer.DebounceEvent debounceEvent = new Debouncer.DebounceEvent(this.submitAction, query);
            // With minLength 3, "abc" is scheduled, while for "ab" this method neither schedules
            // nor cancels anything.
            if (len >= minLength) {
                super.schedule(debounceEvent);
            }

            // With minLength 0, an empty query is scheduled like any other and the self link is
            // not reloaded.
            if (len == 0 && minLength > 0) {
                super.cancel();
                navigator.openSelfLink();
            }
        }
    }

    /**
     * Internal implemntation for delayed execution.
     */
    public class SearchQueryListener implements OnSearchListener {

        public final ActionCallback callback;
        public Debouncer debouncer = null;

        /**
         * A debouncer exists only when both submitAction and navigator are given.
         * setupSearchListener always passes a navigator, so in practice this depends on the
         * "suggestedResearch" action being present.
         */
        public SearchQueryListener(ActionCallback callback,ActionCallback submitAction, SearchActionHandler navigator) {
            this.callback = callback;
            if (submitAction != null && navigator != null) {
                // 3 is the minimum query length and 600 the debounce time handed to Debouncer.
                debouncer = new DebouncedSearchListener(callback,
                                                        submitAction, navigator,
                                                        3,
                                                        600L);
            }
        }

        @Override
        public boolean onQueryChanged(String s) {
            if (debouncer != null) {
                debouncer.onValueChanged(s);
            }
            // Text changes are reported as handled even when no debouncer exists and the text is
            // ignored.
            return true;
        }

        @Override
        public boolean onQuerySubmitted(String query) {
            if (callback != null) {
                // Without a result callback, a submit does nothing, not even cancelling a pending
                // debounced event.
                callback.apply(query);
                Map dataLayer = new HashMap();
                dataLayer.put("searchTerm",query);
                dataLayer.put("ecommerce-tracker-action-key","click");

                if (debouncer != null) {
                    // Cancelling after the submit stops a suggestion scheduled for an earlier
                    // keystroke from running once the result search has started.
                    debouncer.cancel();
                }
            }
            return true;
        }

    }

    /**
     * Runs one Siren action as navigation. apply submits the query into the action's first field,
     * and openSelfLink reloads the host entity's self link.
     */
    public static class SearchActionHandler implements ActionCallback {

        public final ISirenActionField field;
        public final SirenNode entity;
        public SirenAction action;
        public BindingHost host;
        public final String pageKey;

        public SearchActionHandler(SirenAction action,
                            BindingHost navigator,
                            String pageKey, SirenNode entity) {
            this.action = action;
            this.host = navigator;
            if (action != null) {
                // Only the first field of the action receives the query.
                this.field =  ListUtils.first(action.getFields());
            } else {
                // With no action, field is whatever ListUtils.first returns for an empty list;
                // submitSearch navigates only when field is non-null.
                this.field = ListUtils.first(Collections.emptyList());
            }
            this.pageKey = pageKey;
            this.entity = entity;
        }

        /**
         * Navigates only when host is a DataBindingContext whose entity has a self link. The
         * request bypasses the cache, uses the background navigation tag and is not persistent;
         * the method always returns null.
         */
        public Void openSelfLink() {
            BaseSirenActivity navigator = host.getContext();

            if (host instanceof DataBindingContext) {
                SirenLink selfLink = ((DataBindingContext) host).getEntity().getSelfLink();

                if (selfLink != null) {
                    SimpleNavigationRequest request =
                            SimpleNavigationRequest.Builder.create().setNode(selfLink)
                                    .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                                    .setTag(navigator.getBackgroundNavigationTag())
                                    .setParameters(Collections.emptyMap())
                                    .setPersistent(false)
                                    .setSkipCache(false).build();
                    navigator.getSirenNavigator().navigate(request);
                }
            }
            return null;
        }

        @Override
        public Object apply(Object value) {
            return submitSearch((String) value);
        }

        public Void submitSearch(String query) {
            ActionFormData formData = SirenBindings.fromAction(this.action);
            // Navigation happens only for a query that StringUtils.isBlank does not flag and an
            // action that has a field. The query goes into that field, and the request carries the
            // handler's page key and the host's formatter as cache strategy.
            if (!StringUtils.isBlank(query) && field != null) {
                    formData.putValue(field, query);
                    BaseSirenActivity navigator = host.getContext();

                    SimpleNavigationRequest request =
                            SimpleNavigationRequest.Builder.create().setNode(action)
                                    .setCacheStrategy(host.getFormatter())
                                    .setTag(pageKey)
                                    .setParameters(formData.toMap()).build();
                    navigator.getSirenNavigator().navigate(request);
            }
            return null;
        }
    }


    /**
     * Visibility is set first so a view hidden by an earlier bind is shown again. The view is then
     * hidden when the named child is missing, and left as given when entity is null.
     * RuntimeExceptions from swapItems are printed so the remaining children still bind.
     */
    private void bindChildView(BindingHost host, View view, ViewGroup group, SirenEntity entity,
                               String linkName, int visibility) {
        view.setVisibility(visibility);
        if (entity != null) {
            SirenEntity childByName = (SirenEntity) entity.getChildByName(linkName);

            if (childByName != null) {
                try {
                    host.swapItems(view, group, childByName, entity);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void unbindSearchItem(BindingHost host, ItemSearch model, View view) {
    }

    public void bindSearchItem(BindingHost host, ItemSearch model, View view, SirenNode node,
                               Map parameters) throws BindingException {
        // The listener from an earlier bind is detached so it is not attached while the views are
        // rebound; setupSearchListener installs the new one.
        model.setOnSearchListener(null);
        super.bind(host, model, view, node, parameters);
        final ImageView rightImg = model.getRightImg();

        // The node must be a SirenEntity; the cast throws ClassCastException otherwise.
        SirenEntity entity = (SirenEntity) node;

        bindChildView(host, rightImg, model, entity, "rightActionButton", View.VISIBLE);
        bindChildView(host, model.getEditText(), model, entity, "searchField", View.VISIBLE);
        bindChildView(host, model.getRightButtonBadge(), model, entity, "badge", View.VISIBLE);
        setupSearchListener(host, model, node);
        model.refresh();

        // The click handler is added only when the image has none. A listener already present, for
        // example from an earlier bind, is kept, along with the host that lambda captured.
        if (!model.getRightImg().hasOnClickListeners()) {
            model.getRightImg().setOnClickListener(v -> onRightImageClick(host, v));

        }
    }


    /**
     * Does nothing unless the top fragment implements SearchEventListener.
     */
    public static void onRightImageClick(BindingHost host, View v) {
        CommonBaseFragment2 fragment = host.getContext().getTopFragment();
        if (fragment instanceof SearchEventListener) {
            ((SearchEventListener) fragment).onRightActionClick();
        }
    }

    public interface SearchEventListener {

        void onSearchQuery(String query);

        void onRightActionClick();
    }

    /**
     * The listener from the action helper is used only as a flag. When one is produced, the edit
     * text stops taking focus, is cleared, and true is returned; when none is, focus is restored
     * and false is returned.
     */
    public boolean handleSearchAction(final BindingHost host, final ItemSearch itemSearch, View view,
                               final SirenEntity entity, final SirenNode action) {
        if (actionHelper.createClickListener(host, itemSearch, entity,
                             action, Collections.emptyMap()) != null) {
            itemSearch.getEditText().setFocusable(false);
            itemSearch.getEditText().setFocusableInTouchMode(false);
            itemSearch.setText("");
            return true;
        } else {
            itemSearch.getEditText().setFocusable(true);
            itemSearch.getEditText().setFocusableInTouchMode(true);
        }
        return false;
    }

    /**
     *  - in case of no actions (searchResult/suggestedResearch) defined
     *    it just emits the searchQuery event to the top fragment
     *  - otherwise searchResult is fired on submit and suggestedResearch
     *    is fired, debounced, while the query changes
     */
    public final void setupSearchListener(BindingHost host, ItemSearch model, final SirenNode entity) {
        // With only "searchResult", submits navigate with the foreground tag and text changes are
        // ignored. With only "suggestedResearch", submits do nothing, and changes of 3 or more
        // characters are debounced with the suggested handler, which uses the background tag.
        model.setOnSearchListener(null);
        final SirenAction searchResult = entity.getChildrenByName("searchResult", SirenAction.class);
        final SirenAction searchSuggested = entity.getChildrenByName("suggestedResearch", SirenAction.class);

        if (searchResult != null || searchSuggested != null) {
            final BaseSirenActivity activity = host.getContext();
            ActionCallback searchResultCallback =  searchResult != null ?
                    new SearchActionHandler(searchResult, host ,
                                            activity.getForegroundNavigationTag(), entity) : null;


            ActionCallback submitAction =  searchSuggested != null ?
                    new SearchActionHandler(searchSuggested, host,
                                            activity.getBackgroundNavigationTag(), entity) : null;

            // This handler is built even when searchSuggested is null; the debouncer only calls
            // its openSelfLink, which does not use the action.
            SearchActionHandler emptySubmitEmitter =  new SearchActionHandler(searchSuggested, host,
                                                                activity.getForegroundNavigationTag(), entity);
            searchListener = new SearchQueryListener(searchResultCallback, submitAction, emptySubmitEmitter);
            model.setOnSearchListener(searchListener);
        } else {
            searchListener = new OnSearchListener() {

                @Override
                public boolean onQuerySubmitted(String query) {
                    // Submits are reported as not handled in this mode.
                    return false;
                }

                @Override
                public boolean onQueryChanged(String query) {
                    // The top fragment is looked up on every change, so a fragment shown after
                    // binding still receives queries.
                    CommonBaseFragment2 fragment = host.getContext().getTopFragment();

                    if (fragment instanceof SearchEventListener) {
                        ((SearchEventListener) fragment).onSearchQuery(query);
                    }

                    return true;
                }
            };

            model.setOnSearchListener(searchListener);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(BindingHost host, View viewParent, View view, SirenNode node,
                         Map parameters) throws BindingException {
        // bind and configureModel both route to bindSearchItem, and unbind and configure both
        // route to unbindSearchItem.
        bindSearchItem(host, (ItemSearch) viewParent, view, node, parameters);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unbind(BindingHost host, View viewParent, View view) {
        unbindSearchItem(host, (ItemSearch) viewParent, view);
    }

    @Override
    public boolean applyListener(BindingHost host, View viewParent, View view, SirenEntity entity,
                                SirenNode action) {
        // viewParent must be an ItemSearch for this cast.
        return this.handleSearchAction(host, ((ItemSearch) viewParent), view, entity, action);
    }

    @Override
    public void configureModel(BindingHost host, Object viewParent, View view, Object node,
                               Map map) throws BindingException {
        this.bindSearchItem(host, (ItemSearch) viewParent, view, (SirenNode) node, map);
    }

    @Override
    public void configure(BindingHost host, Object viewModel,View view) {
        unbindSearchItem(host, (ItemSearch) viewModel, view);
    }

}

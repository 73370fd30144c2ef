/*
 * Shows a store search screen: a search field in the toolbar, a list of found stores and a list of
 * removable filters. When the "storeLocator" component reports an entity, the fragment pulls the
 * "searchStoreByAddress" action from it, binds the entity and submits a search. Each search sends
 * the typed query as the action's first field and the selected filter ids as comma-joined values
 * for its other fields. The FilterProvider taken from the host activity holds the filter state
 * between the filter adapter, its remove listeners and the request builder. Editing the query or
 * removing a filter runs performSearch again.
 */
package it.galrivex.mobile.profile.storelocator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.binding.binders.list.ListBinder;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.appuni.ui.widget.ItemHeaderText;
import it.galrivex.mobile.appuni.ui.widget.SearchOverlay;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.util.DelayedSearchCallback;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.FocusSearchRunnable;
import it.galrivex.mobile.commonassets.util.SearchCallback;
import it.galrivex.mobile.commonassets.widget.search.SearchQueryTextListener;
import it.galrivex.mobile.profile.storelocator.FilterHost;
import it.galrivex.mobile.profile.storelocator.FilterProvider;
import it.galrivex.mobile.profile.storelocator.ResultsHost;
import it.galrivex.mobile.profile.storelocator.databinding.StoreDateFormats;
import it.galrivex.mobile.profile.storelocator.databinding.StoreItemSirenDataBinding;
import it.galrivex.mobile.profile.storelocator.databinding.StoreItemViewBinder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class SearchFragment extends GalrivexDataBindingFragment {

	/**
	 * Holds the row's title and remove button, so binding never has to look them up again.
	 */
	private static class FilterViewHolder extends RecyclerView.ViewHolder {

		private final TextView titleView;

		private final ImageView removeButton;

		public FilterViewHolder(View itemView, TextView titleView, ImageView removeButton) {
			super(itemView);
			this.titleView = titleView;
			this.removeButton = removeButton;
		}

		public ImageView getRemoveButton() {
			return removeButton;
		}

		public TextView getTitleView() {
			return titleView;
		}

	}

	/**
	 * Built once per bind, so it always acts on the item shown in that row when it was bound.
	 */
	private static class FilterRemoveListener implements View.OnClickListener {

		private final FilterProvider filterProvider;

		private final FilterProvider.FilterItem filterItem;

		private final List<FilterProvider.FilterItem> filterItems;

		private final FilterAdapter adapter;

		private final DelayedSearchCallback<?> callback;

		public FilterRemoveListener(
				FilterProvider filterProvider,
				FilterProvider.FilterItem filterItem,
				List<FilterProvider.FilterItem> filterItems,
				FilterAdapter adapter,
				DelayedSearchCallback<?> callback) {

			this.filterProvider = filterProvider;
			this.filterItem = filterItem;
			this.filterItems = filterItems;
			this.adapter = adapter;
			this.callback = callback;
		}

		@Override
		public void onClick(View view) {
			// The provider is updated first, so the search that is scheduled below no longer sends
			// this filter's id.
			filterProvider.removeFilter(filterItem.getGroup(), filterItem.getId());
			// The button sits inside the row view, and the row's parent is the RecyclerView. The
			// position is read from the row at click time rather than stored, because earlier
			// removals shift the positions.
			ViewParent parent = view.getParent();
			ViewParent grandParent = parent.getParent();
			if (grandParent instanceof RecyclerView) {
				RecyclerView recyclerView = (RecyclerView) grandParent;
				int position = recyclerView.getChildAdapterPosition((View) parent);
				if (position != RecyclerView.NO_POSITION) {
					// filterItems is the list that the adapter renders, so it has to shrink before
					// notifyItemRemoved is called, or the adapter's count and the list would
					// disagree.
					filterItems.remove(position);
					adapter.notifyItemRemoved(position);
				}
			}
			// Runs even when no position was found, so the results still follow the provider's
			// state.
			callback.schedule(null);
		}
	}

	/**
	 * Shows the provider's filter items. Removing a filter updates the provider and this list,
	 * then queues a new search through the wrapped callback.
	 */
	public static class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

		private final FilterProvider filterProvider;

		private final List<FilterProvider.FilterItem> filterItems;

		private final LayoutInflater inflater;

		private final DelayedSearchCallback<String> callback;

		public FilterAdapter(Context context,
							 FilterProvider filterProvider,
							 SearchCallback<?, String> callback) {
			this.filterProvider = filterProvider;
			// Keeps the provider's list itself, so the removal listeners and the adapter edit one
			// shared list.
			this.filterItems = filterProvider.getFilterItems();
			this.inflater = LayoutInflater.from(context);
			// Wraps the given callback in a DelayedSearchCallback built with ONE_SECOND_MILLIS.
			// Every remove listener gets this same wrapper.
			this.callback = new DelayedSearchCallback<String>(callback, ONE_SECOND_MILLIS);
		}

		@Override
		public void onBindViewHolder(FilterViewHolder holder, int position) {
			FilterProvider.FilterItem filterItem = filterItems.get(position);

			holder.getTitleView().setText(filterItem.getTitle());

			FilterRemoveListener listener = new FilterRemoveListener(filterProvider, filterItem, filterItems, this, callback);
			holder.getRemoveButton().setOnClickListener(listener);
		}

		@Override
		public int getItemCount() {
			return filterItems.size();
		}

		@Override
		public FilterViewHolder onCreateViewHolder(ViewGroup parent, int id) {
			// Inflated without a parent, so the row's own layout params are not applied from the
			// RecyclerView.
			LinearLayout filterView = (LinearLayout) inflater.inflate(R.layout.storelocator_search_item, null);
			TextView titleView = (TextView) filterView.findViewById(R.id.storelocator_filter_item_text);
			ImageView removeButton = (ImageView) filterView.findViewById(R.id.storelocator_filter_item_remove_button);

			return new FilterViewHolder(filterView, titleView, removeButton);
		}
	}

	public static class SearchFragmentFactory extends FragmentFactory<SearchFragment> {

		public SearchFragmentFactory() {
			// Fragments made by this factory navigate with the CONDITIONAL_UPDATE_CACHE strategy.
			super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 1);
		}
		
		@Override
		protected SearchFragment createFragment() {
			return new SearchFragment();
		}
	}

	/**
	 * Gets "storeLocator" component updates once registerListeners has subscribed it.
	 */
	private class SearchNavigationListener extends ActionCallback {

		public SearchNavigationListener() {
			super(false);
		}

		@Override
		public void update(INavigableEntity action, ISirenEntity entity) {
			// Sets up the search action, binds the entity and searches before the base listeners
			// are registered.
			openStoreSearch(action, entity);
			// Calls the base class registration, not this class's override, so this listener is
			// not subscribed again.
			SearchFragment.super.registerListeners();
		}

	}

	/** One second in milliseconds. */
	public static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

	@Inject
	protected DialogBuilder dialogBuilder;

	@Inject
	protected SpathExecutor spathExecuter;

	/**
	 * Created lazily by setSearchAction and kept across pauses. It is only removed from the
	 * toolbar and added back.
	 */
	private SearchView searchView;

	private SearchOverlay emptyOverlay;

	/**
	 * Query restored from saved state. performSearch uses it when there is no search view yet, and
	 * setSearchAction copies it into the view.
	 */
	private String savedQuery;

	/**
	 * Null until an entity yields a "searchStoreByAddress" action. While it is null, performSearch
	 * does nothing.
	 */
	private ISirenAction searchAction;

	private SearchNavigationListener navigationListener;

	private ItemHeaderText filterHeader;

	/**
	 * Today's date in StoreDateFormats.STORE_DATE_FORMAT, set once in onCreate. It is used as the
	 * id of the "opening" filter.
	 */
	private String todayDate;

	/**
	 * Shared filter state from the FilterHost activity, read once in onViewCreated.
	 */
	private FilterProvider storeLocatorModel;

	private RecyclerView contentList;

	private RecyclerView filtersList;

	public static class SearchQueryCallback implements SearchCallback<Void, String> {

		private final SearchFragment fragment;

		private final String requestTag;

		public SearchQueryCallback(SearchFragment fragment, String requestTag) {
			this.fragment = fragment;
			this.requestTag = requestTag;
		}

		/**
		 * The argument is ignored: performSearch reads the current query from the search view
		 * itself.
		 */
		@Override
		public Void call(String arg) {
			fragment.performSearch(requestTag);
			return null;
		}
	}

	private void showSearchView() {
		if (searchView != null) {
			hideTitle();
			// Removing the view first makes it safe to call this on every resume, since Android
			// throws when a view that already has a parent is added again.
			removeSearchView();
			int leftShift = getGalrivexActivity().getResources().getDimensionPixelSize(R.dimen.galrivex_toolbar_searchbar_margin);
			Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
					Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT
			);
			// The same pixel margin on the left and right insets the full-size search view inside
			// the toolbar.
			lp.setMargins(leftShift, 0, leftShift, 0);
			getToolbar().addView(searchView, lp);
		}
	}

	@Override
	public void onToolbarAvailable() {
		// empty
	}

	private void openStoreSearch(INavigableEntity action, ISirenEntity entity) {
		try {
			getGalrivexActivity();
			// A result that is not an ISirenAction leaves the previous search action, which may
			// still be null, in place.
			ISirenObject searchObject = spathExecuter.evaluate(entity, "searchStoreByAddress");
			if (searchObject instanceof ISirenAction) {
				setSearchAction((ISirenAction) searchObject);
			}
			openSearchEntity(action, entity, spathExecuter);
			String requestTag = getGalrivexActivity().getRefreshTag();
			performSearch(requestTag);
		} catch (SpathException ignore) {
			Timber.e(ignore,
					"Cannot open SearchFragment. Malformed spath expression %s",
					"searchStoreLocator");
		}
	}

	private void removeSearchView() {
		getToolbar().removeView(searchView);
	}

	private void updateEmptyState() {
		RecyclerView.Adapter<?> adapter = contentList.getAdapter();
		// A missing adapter counts the same as an empty one: the overlay replaces the list.
		if (adapter == null || adapter.getItemCount() <= 0) {
			emptyOverlay.setVisibility(View.VISIBLE);
			contentList.setVisibility(View.GONE);
			ISirenProperty emptyProperty = getBindingHolder().find("section.storeEmptyMessage",
					ISirenProperty.class);
			if (emptyProperty != null) {
				// Without a "section.storeEmptyMessage" property, the overlay keeps whatever text
				// it had.
				emptyOverlay.setText(emptyProperty.getValue());
			}
		} else {
			emptyOverlay.setVisibility(View.GONE);
			contentList.setVisibility(View.VISIBLE);
		}
	}

	// fragment lifecycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			savedQuery = savedInstanceState.getString("ZAP", null);
		}

		// Computed on each creation, so a fragment that is recreated the next day gets the new
		// date.
		todayDate = StoreDateFormats.STORE_DATE_FORMAT.format(new Date());

		navigationListener = new SearchNavigationListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Takes the search view out of the shared toolbar while the fragment is not in front.
		// onResume puts it back.
		removeSearchView();
	}

	@Override
	public void onResume() {
		super.onResume();
		configureBackButton();
		// On the first resume the search view is usually still null, so this and performSearch do
		// nothing until an entity arrives.
		showSearchView();
		// Registers the binders and factories again on every resume, before anything is bound.
		setupBindings();
		String requestTag = getGalrivexActivity().getRefreshTag();
		performSearch(requestTag);
		requestSearchFocus();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (searchView != null) {
			// Saves the text that is on screen, not savedQuery, so edits made since the last
			// restore survive.
			outState.putString("ZAP", searchView.getQuery().toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyOverlay = (SearchOverlay) view.findViewById(R.id.storelocator_search_content_overlay);
		contentList = (RecyclerView) view.findViewById(R.id.storelocator_search_content_list);
		filterHeader = (ItemHeaderText) view.findViewById(R.id.storelocator_search_filters_header);
		filtersList = (RecyclerView) view.findViewById(R.id.storelocator_search_filters);
		if (storeLocatorModel == null) {
			// Only the first view creation reads the provider, so recreating the view keeps the
			// same filter state. The cast fails if the activity is not a FilterHost.
			storeLocatorModel = ((FilterHost) getGalrivexActivity()).getFilterProvider();
		}
	}

	@Override
	public void registerListeners() {
		// Unlike unregisterListeners, this override does not call super. The base registration
		// runs from SearchNavigationListener.update instead.
		GalrivexCommonBaseActivity activity = getGalrivexActivity();
		if (navigationListener != null) {
			activity.updateComponent("storeLocator", null, navigationListener);
		}
	}

	@Override
	public void unregisterListeners() {
		// Base listeners are removed before this fragment's "storeLocator" subscription.
		super.unregisterListeners();

		GalrivexCommonBaseActivity activity = getGalrivexActivity();
		if (navigationListener != null) {
			activity.unsubscribeComponent("storeLocator", null, navigationListener);
		}
	}

	protected void setupBindings() {
		ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();
		// The key "store" is registered twice: once as a view binder in the component registry and
		// once as a data binding in the holder.
		componentRegistry.register("store", new StoreItemViewBinder());

		BindingHolder holder = getBindingHolder();
		holder.register("section", new ListBinder());
		// The data binding gets the dialog builder and whether the activity was started for a
		// result.
		holder.register("store", new StoreItemSirenDataBinding(dialogBuilder, ((ResultsHost) getGalrivexActivity()).isStartForResults()));

		// The filters' screen is not in the build yet: it shows as a detail of its entity.
		ComponentRegistry factoryRegistry = getGalrivexActivity().getComponentRegistry();
		factoryRegistry.register("storeDetail", new StoreDetailFragment.StoreDetailFactory());
		factoryRegistry.register("filterStoreLocator", new PlaceholderDetailFragment.Factory(factoryRegistry));
	}

	@Override
	protected void bindEntity(INavigableEntity action, ISirenEntity entity) {
		super.bindEntity(action, entity);

		GalrivexCommonBaseActivity activity = getGalrivexActivity();

		// Runs after super.bindEntity, so the section list adapter it checks reflects the new
		// entity.
		updateEmptyState();

		ISirenLink selectedFilterLink = getBindingHolder().find("storeLocatorFilter.selectedFilter", ISirenLink.class);
		if (selectedFilterLink != null) {
			// Without a selected-filter link, the header keeps any listener set by an earlier
			// bind.
			filterHeader.setOnClickListener(new LinkClickListener(activity, selectedFilterLink));
		}

		if (activity instanceof FilterHost) {
			setupFilters((FilterHost)activity);
		} else {
			Timber.e("%s must be used with a parent activity that extends IFactorySetProvider", SearchFragment.class);
			// A host without FilterHost cannot supply filter state, so binding stops here.
			throw new IllegalStateException("The containing activity must extend from IFactorySetProvider");
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_storelocator_search, null);
	}

	// search logic

	private void openSearchEntity(INavigableEntity action, ISirenEntity entity, SpathExecutor spathExecuter) {
		// The spath executor is passed in but not used. Binding goes through onEntityLoaded.
		onEntityLoaded(action, entity);
	}

	private void setSearchAction(ISirenAction action) {
		searchAction = action;
		// Clears the toolbar menu so that only the search view shows there.
		getToolbar().getMenu().clear();
		ISirenActionField field = SirenModelUtil.getActionField(action, "address");
		// The hint is the "address" field's title, or an empty string when the action has no such
		// field.
		String hint = (field != null) ? field.getTitle() : "";
		if (searchView == null) {
			searchView = new SearchView(getGalrivexActivity());
			searchView.setQueryHint(hint);

			// Expanded at once and never collapsible, so the text box is always visible.
			searchView.setIconified(false);
			searchView.setIconifiedByDefault(false);

			// The focus is dropped after layout, so creating the view does not pop up the keyboard
			// on its own.
			searchView.post(new Runnable() {
				@Override
				public void run() {
					searchView.clearFocus();
				}
			});
		}

		if (savedQuery != null) {
			searchView.setQuery(savedQuery, false);
		}
		showSearchView();

		requestSearchFocus();
	}

	private void requestSearchFocus() {
		if (searchView != null) {
			String query = searchView.getQuery().toString();
			if (query.isEmpty()) {
				// The delay is ONE_SECOND_MILLIS / 5, which is 200 ms. A query that is not empty
				// is left alone, so the keyboard does not cover restored results.
				searchView.postDelayed(new FocusSearchRunnable(searchView), ONE_SECOND_MILLIS / 5);
			}
		}
	}

	protected void submitSearchRequest(String query, String requestTag) {
		//Map of form field values to be sent to the server
		ActionFormHolder actionFormHolder = ActionFormFactory.create(searchAction);
		// The first field is taken as the address field and gets the query. An action with no
		// fields makes next() throw NoSuchElementException.
		Iterator<?extends ISirenActionField> fields = searchAction.getFields().iterator();

		ISirenActionField addressField = fields.next();
		actionFormHolder.put(addressField.getName(), query);

		//Create a comma separated string of all filter ids selected by the user.
		//The string will be sent along with the request
		StringBuilder buffer = new StringBuilder();
		while (fields.hasNext()) {
			ISirenActionField field = fields.next();
			String fieldName = field.getName();
			for (String fieldValue : storeLocatorModel.getSelectedIds(fieldName)) {
				buffer.append(fieldValue).append(",");
			}
			// Example: selected ids "7" and "9" give "7,9,". The length is over 1, so the trailing
			// comma is cut and "7,9" is sent. A field with no selections adds no parameter.
			if (buffer.length() > 1) {
				buffer.setLength(buffer.length() - 1);
				String joinFieldValues = buffer.toString();
				if (!joinFieldValues.isEmpty()) {
					actionFormHolder.put(fieldName, joinFieldValues);
				}
			}
			// Resets the builder so that ids never carry over from one field to the next.
			buffer.setLength(0);
		}

		GalrivexCommonBaseActivity activity = getGalrivexActivity();
		SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider
				.builder()
				.setEntity(searchAction)
				.setStrategy(INavigableEntity.Strategy.NONE)
				.setKind(requestTag)
				.setParameters(actionFormHolder.getValues())
				.build();
		// The request is tagged with the caller's kind and uses Strategy.NONE.
		activity.getSirenNavigator().navigate(navigationRequest);
	}

	// filters setup

	private void collectEmbeddedFilters(ISirenEntity entity, String logicalName) {
		List<? extends ISirenEntity> embeddedEntities = entity.getEmbeddedEntities();
		for (ISirenEntity embeddedEntity : embeddedEntities) {
			Map<String, String> allProperties = SirenModelUtil.getAllPropertiesAsMap(embeddedEntity);
			String id = allProperties.get("id");
			String title = allProperties.get("title");
			// Each embedded entity becomes one filter in the group, using its "id" and "title"
			// properties.
			storeLocatorModel.addFilter(logicalName, id, title);
		}
	}

	private void addOpeningFilter(ISirenEntity entity, String logicalName) {
		Map<String, String> allProperties = SirenModelUtil.getAllPropertiesAsMap(entity);
		String title = allProperties.get("title");
		if (title == null) {
			title = todayDate;
		}
		// The id is always todayDate. The title falls back to the same date when the entity has no
		// "title" property.
		storeLocatorModel.addFilter(logicalName, todayDate, title);
	}

	private void setupFilters(FilterHost host) {
		// Filters are loaded only when the model is empty, so binding again keeps the user's
		// removals and does not add duplicates.
		if (storeLocatorModel.isEmpty()) {
			ISirenEntity componentEntity = getBindingHolder().find("storeLocatorFilter",
					ISirenEntity.class);
			List<? extends ISirenEntity> filterEntities = componentEntity.getEmbeddedEntities();
			for (ISirenEntity filterEntity : filterEntities) {
				String logicalName = filterEntity.getNodeName();
				// The comparison ignores case, so "Opening" also takes the date path instead of
				// reading embedded children.
				if ("opening".equalsIgnoreCase(logicalName)) {
					addOpeningFilter(filterEntity, logicalName);
				} else {
					collectEmbeddedFilters(filterEntity, logicalName);
				}
			}
		}

		// search again when the query text changes
		GalrivexCommonBaseActivity activity = getGalrivexActivity();
		// A submitted query and each change of the text search with the refresh tag; filter
		// removal reuses the change callback.
		SearchQueryCallback searchCallback = new SearchQueryCallback(this, activity.getRefreshTag());
		SearchQueryCallback delayedSearchCallback = new SearchQueryCallback(this, activity.getRefreshTag());
		if (searchView != null) {
			// Only a search view that already exists gets the listener. setupFilters runs on every
			// bind, so a later bind can attach it.
			searchView.setOnQueryTextListener(new SearchQueryTextListener(searchView, searchCallback, delayedSearchCallback, false));
		}

		// removing a filter from the list searches again
		FilterAdapter adapter = new FilterAdapter(activity, storeLocatorModel, delayedSearchCallback);
		// A new adapter on each bind renders the provider's current list.
		filtersList.setAdapter(adapter);
	}

	protected void performSearch(String requestTag) {
		if (searchAction == null) {
			return;
		}
		// Falls back to the restored query only when no search view exists yet.
		String query = savedQuery;
		if (searchView != null) {
			query = searchView.getQuery().toString();
		}

		// An empty or null query sends no request, so the previous results stay on screen.
		if (query != null && !query.isEmpty()) {
			submitSearchRequest(query, requestTag);
		}
	}
}

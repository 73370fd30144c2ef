/*
 * A search screen. A SearchEditText is created with the content view and added at index 0 of the
 * root container on resume. Submitting text runs the entity's search action through the activity's
 * navigator, with the text in the "searchStr" field. Results go to an inner
 * NormalizerResultsHandler subscribed as "resultsNormalization", and an overlay goes to a
 * NoResultsHandler subscribed as "searchNoResults". Both are subscribed on resume and unsubscribed
 * on pause. The typed text is saved under "ZAP" and comes back as pendingQuery, which bindEntity
 * submits once the search action is known. The call order matters: createContentView makes the
 * bar, onViewCreated stores the view, and bindEntity uses both.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import it.galrivex.mobile.appuni.AppDimens;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.components.handler.CityAddressHandler;
import it.galrivex.mobile.appuni.presentation.form.BaseFormFragment;
import it.galrivex.mobile.appuni.components.view.CityAddressItem;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.SearchEditText;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.handler.SearchResultsHandler;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.FocusSearchRunnable;
import it.galrivex.mobile.commonassets.util.SearchCallback;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.shoppinglist.search.SearchListener;

import javax.inject.Inject;

public class NormalizerSearchFragment extends BaseFormFragment {
	@Inject
	SpathExecutor spathExecuter;

	/**
	 * Replaced on every bindEntity. Its query is the key it was subscribed with, so the same key
	 * is passed when it is unsubscribed.
	 */
	private NormalizerResultsHandler resultsHandler;
	private NoResultsHandler noResultsHandler;
	/**
	 * Restored from saved state in onCreate and cleared once bindEntity submits it.
	 */
	private String pendingQuery;
	/**
	 * contentView is the view given to onViewCreated and is handed to each new results handler.
	 * rootView is the inflated layout that holds the search bar container.
	 */
	private View contentView,rootView;
	private SearchEditText searchBar;
	/**
	 * Set by bindSearchEntity. submitSearch returns without doing anything while it is null.
	 */
	private ISirenAction searchAction;
	private LinearLayout searchBarContainer;

	private void addSearchBar() {
		// On later resumes the bar already has a parent, so addView throws IllegalStateException.
		// Catching it leaves the existing bar in place and only logs the error.
		try {
			if (searchBar != null) {
				// The same dimension is used for all four margins.
				int padding = getResources().getDimensionPixelSize(AppDimens.galrivex_toolbar_searchbar_margin);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(padding, padding, padding, padding);
				searchBarContainer.addView(searchBar, 0, layoutParams);
			}
		} catch (IllegalStateException e) {
			timber.log.Timber.d(e, "Errore inserendo il la search bar");
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		searchBar = new SearchEditText(getGalrivexActivity(), this, false);
		rootView = inflater.inflate(LayoutIds.fragment_normalizer_search, container, false);
		searchBarContainer = (LinearLayout) rootView.findViewById(ViewIdRes.root_container);
		return rootView;
	}

	@Override
	protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
		super.bindEntity(navigableEntity, entity);
		bindSearchEntity(entity);

		// Se ho una query pending la sottometto, altrimenti mostro la tastiera
		if (pendingQuery == null || pendingQuery.isEmpty()) {
			showKeyboardIfEmpty();
		} else {
			submitSearch(pendingQuery);
			// Cleared so that a later rebind does not submit the same query again.
			pendingQuery = null;
		}
	}

	@Override
	protected void onToolbarAvailable() {
		setTitle(getBindingHolder().resolve("title", ISirenProperty.class).getValue());
		configureBackButton();
	}

	private void bindSearchEntity(ISirenEntity entity) {
		String hint = entity.getPropertiesAsRawMap().get("hint").toString();
		searchAction = ActionUtil.findAction(entity.getActions());

		CommonBaseActivity activity = getGalrivexActivity();

		// Both callbacks submit whatever text they receive. They are passed to SearchListener in
		// submit-then-cancel order.
		SubmitSearchCallback queryCanceled = new SubmitSearchCallback(this);
		SubmitSearchCallback querySubmit = new SubmitSearchCallback(this);
		searchBar.setOnSearchListener(new SearchListener(searchBar, querySubmit, queryCanceled, false));

		// A pending query is placed in the bar as text, and the hint is set only when there is no
		// pending query.
		if (pendingQuery != null) {
			searchBar.setText(pendingQuery);
		}
		else if (!StringUtils.isEmpty(hint)) {
			searchBar.setHint(hint);
		}

		// The first results handler starts with search enabled. When a handler already exists, it
		// is unsubscribed with its own query key and the replacement starts disabled.
		boolean enabled = true;
		if (resultsHandler != null) {
			enabled = false;
			activity.unsubscribeComponent("resultsNormalization", resultsHandler.getQuery(), resultsHandler);
		}

		// A null query here matches the null key used to subscribe it on the next lines.
		resultsHandler = new NormalizerResultsHandler(activity, spathExecuter, "this", null);
		resultsHandler.setSearchEnabled(enabled);
		resultsHandler.onViewCreated(contentView);
		activity.updateComponent("resultsNormalization", null, resultsHandler);
	}

	private void showContentList() {
		BindingHolder bindingHolder = getBindingHolder();
		bindingHolder.setContentList(ViewIdRes.egon_search_content_list);
	}

	private void showKeyboardIfEmpty() {
		final EditText editText = searchBar;
		if (editText != null && editText.getText().toString().isEmpty()) {
			// Delayed by 200 ms, and skipped when the bar already holds text.
			editText.postDelayed(new FocusSearchRunnable(editText), 200);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The "ZAP" key must match the one written in onSaveInstanceState.
			pendingQuery = savedInstanceState.getString("ZAP", null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		CommonBaseActivity activity = getGalrivexActivity();
		// Both handlers are unsubscribed only once resultsHandler exists, which means after the
		// first bind.
		if (activity != null && resultsHandler != null) {
			activity.unsubscribeComponent("resultsNormalization", resultsHandler.getQuery(), resultsHandler);
			activity.unsubscribeComponent("searchNoResults", null, noResultsHandler);
		}
	}

	@Override
	public void onResume() {
		// The results handler is subscribed again before super.onResume(), with search disabled
		// and keyed by its stored query.
		CommonBaseActivity activity = getGalrivexActivity();
		if (resultsHandler != null) {
			String query = resultsHandler.getQuery();
			resultsHandler.setSearchEnabled(false);
			activity.updateComponent("resultsNormalization", query, resultsHandler);
		}

		super.onResume();

		addSearchBar();
		showContentList();

		// noResultsHandler is created in onViewCreated, so it is null only if the view was never
		// created.
		if (noResultsHandler != null) {
			activity.updateComponent("searchNoResults", null, noResultsHandler);
		}

		// a query typed in the search bar is submitted again
		Editable editable = searchBar.getText();
		if (editable.length() > 0) {
			searchBar.setText("");
			submitSearch(editable.toString());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		EditText editText = searchBar;
		if (editText != null) {
			// Even empty text is saved. bindEntity treats an empty pending query as no query and
			// shows the keyboard instead of searching.
			outState.putString("ZAP", editText.getText().toString());
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Stored for bindSearchEntity, which passes it to every results handler it creates.
		contentView = view;
		super.onViewCreated(view, savedInstanceState);
		GalrivexCommonBaseActivity activity = getGalrivexActivity();

		noResultsHandler = new NoResultsHandler(activity, spathExecuter, "this");
		// The same overlay view id is used by the results handler, which hides that overlay
		// whenever results are bound.
		noResultsHandler.onViewCreated(view.findViewById(ViewIdRes.egon_search_content_overlay));
	}

	/**
	 * Example: for "latte", the form built from the action gets searchStr=latte. Its values become
	 * the request parameters, with Strategy.NONE and the activity's foreground navigation tag as
	 * the kind.
	 */
	protected void submitSearch(String text) {
		if (searchAction == null) {
			return;
		}

		ActionFormHolder form = ActionFormFactory.create(searchAction);
		ISirenActionField field = SirenModelUtil.getActionField(searchAction, "searchStr");
		// If the action declares no "searchStr" field, the request is still sent with the form's
		// values but without the text.
		if (field != null) {
			form.put(field.getName(), text);
		}

		CommonBaseActivity activity = getGalrivexActivity();


		SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
				.setEntity(searchAction)
				.setStrategy(INavigableEntity.Strategy.NONE)
				.setKind(activity.getForegroundNavigationTag())
				.setParameters(form.getValues())
				.build();

		activity.getSirenNavigator().navigate(request);
	}

	/**
	 * An inner, non-static class so that bindView can reach the enclosing fragment's activity.
	 */
	public class NormalizerResultsHandler extends SearchResultsHandler {
		private View overlayView;
		/**
		 * Reported through isSearchEnabled. The fragment sets it to false on rebind and on resume.
		 */
		private boolean searchEnabled = true;
		private final String query;

		public NormalizerResultsHandler(CommonBaseActivity activity, SpathExecutor spathExecutor, String entityPath, String query) {
			super(activity, spathExecutor, entityPath, true);
			this.query = query;
		}

		public void setSearchEnabled(boolean searchEnabled) {
			this.searchEnabled = searchEnabled;
		}

		@Override
		protected void bindView(View view) {
			GalrivexCommonBaseActivity activity = NormalizerSearchFragment.this.getGalrivexActivity();
			BindingHolder viewModel = activity.getViewModel();
			// Binds the handler's view against the activity's view model, under the handler's
			// entity name.
			getBindingHolder().bind(viewModel, view, getEntityName());
		}

		/**
		 * A single CityAddressItem is registered as the binder, and a single CityAddressHandler as
		 * the component, for both the "itemCity" and "itemAddress" keys.
		 */
		protected void registerComponents() {
			CityAddressHandler citySelectionHandler = new CityAddressHandler();
			CityAddressItem singleCityItem = new CityAddressItem();
			BindingHolder bindingHolder = getBindingHolder();
			bindingHolder.register("itemCity", singleCityItem);
			bindingHolder.register("itemAddress", singleCityItem);
			ComponentRegistry componentRegistry = bindingHolder.getComponentRegistry();
			componentRegistry.register("itemCity", citySelectionHandler);
			componentRegistry.register("itemAddress", citySelectionHandler);
		}

		public String getQuery() {
			return query;
		}

		@Override
		public boolean isSearchEnabled() {
			return searchEnabled;
		}

		@Override
		public void onViewCreated(View view) {
			super.onViewCreated(view);
			// Looked up here so that bindEntity can hide the overlay once results arrive.
			overlayView = view.findViewById(ViewIdRes.egon_search_content_overlay);
			registerComponents();
		}

		@Override
		public void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
			super.bindEntity(navigableEntity, entity);
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the fragment and forwards each text to submitSearch, returning null for the Void
	 * result.
	 */
	public static class SubmitSearchCallback implements SearchCallback<Void, String> {
		private final NormalizerSearchFragment fragment;
		public SubmitSearchCallback(NormalizerSearchFragment searchFragment) {
			fragment = searchFragment;
		}

		@Override
		public Void apply(String args) {
			fragment.submitSearch(args);
			return null;
		}
	}

	/**
	 * Builds a new NormalizerSearchFragment each time createFragment is called.
	 */
	public static class NormalizerSearchFragmentFactory extends FragmentFactory<NormalizerSearchFragment> {

		@Override
		protected NormalizerSearchFragment createFragment() {
			return new NormalizerSearchFragment();
		}
	}
}

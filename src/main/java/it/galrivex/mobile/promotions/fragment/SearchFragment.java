/*
 * Runs a product search for the promotions section. A SearchEditText placed in the toolbar takes
 * the query, and searchFor turns it into a navigation request built on the search action of the
 * bound entity. Each bindEntity calls setupResults, which finds that action, wires the edit text's
 * listener and replaces the SearchResultsController. The controller is subscribed as itemSTSDetail
 * in sestina mode and as results otherwise. A SearchNoResultsHandler hides the count header when
 * the no-results data arrives. The sestina flag comes from the arguments on first creation and
 * from saved state after that; it picks the subscription name, the binders and whether an
 * StsController exists. The query text is saved under ZAP and is run as pendingQuery once the
 * search action is known. Pause removes the search bar and unsubscribes. Resume subscribes again
 * and submits any text left in the box.
 */
package it.galrivex.mobile.promotions.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import it.galrivex.mobile.appuni.presentation.factory.ProductItemFactory;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.NoResultsHandler;
import it.galrivex.mobile.appuni.ui.widget.SearchEditText;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentArgumentsHelper;
import it.galrivex.mobile.shoppinglist.search.SearchListener;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.FocusSearchRunnable;
import it.galrivex.mobile.commonassets.util.SearchCallback;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.commonassets.handler.SearchResultsHandler;
import it.galrivex.mobile.promotions.R;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.promotions.binding.SestinaListItemBinder;
import it.galrivex.mobile.promotions.binding.ListItemBinder;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class SearchFragment extends GalrivexDataBindingFragment
{
	// a search text of 13 or 8 digits is sent as a barcode
	private static final Pattern BARCODE_PATTERN = Pattern.compile("^(\\d{13}|\\d{8})$");

	private View inflatedView;

	/**
	 * The fragment's root view, kept so that setupResults can hand it to each new results
	 * controller.
	 */
	private View rootView;

	/**
	 * Set from the bound entity's actions. While it is null, searchFor returns without doing
	 * anything.
	 */
	private ISirenAction searchAction;

	private StsController stsController;

	private TextView headerText;
	private TextView resultLabel;

	private SearchNoResultsHandler noResultsHandler;

	private SearchEditText searchEditText;

	@Inject
	SpathExecutor spathExecuter;

	/**
	 * Replaced on every setupResults call, after the previous controller has been unsubscribed.
	 */
	private SearchResultsController resultsController;
	/**
	 * Query text restored in onCreate. bindEntity submits it once and then clears it.
	 */
	private String pendingQuery;
	/**
	 * Read once in onCreate and written on every onSaveInstanceState, so it keeps its first value
	 * across recreation.
	 */
	private boolean sestinaStatus;

	/**
	 * FragmentArgumentsHelper fills the arguments first, so the bundle read back below already
	 * exists. The search pattern and the sestina flag are added to it.
	 */
	public static SearchFragment newInstance(String tag, String href, String title, String searchPattern, boolean isSestinaStatus, Boolean forceAction)
	{
		SearchFragment searchFragment = new SearchFragment();
		FragmentArgumentsHelper.setArguments(tag, href, title, forceAction, INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE,
		                             searchFragment, false);

		Bundle bundle = searchFragment.getArguments();
		bundle.putString("SEARCH_PATTERN", searchPattern);
		bundle.putBoolean("CATEGORY_SESTINA_STATUS", isSestinaStatus);

		return searchFragment;
	}


	/**
	 * Does nothing before createContentView has made the edit text. The bar fills the toolbar
	 * width, with the configured margin on both sides.
	 */
	private void addSearchBar()
	{
		if (searchEditText != null)
		{
			// Removing first prevents the bar from being added twice. removeSearchBar also shows
			// the title, so hideTitle must come after it.
			removeSearchBar();
			hideTitle();

			int searchBarMargin = getResources()
					.getDimensionPixelSize(R.dimen.galrivex_toolbar_searchbar_margin);
			Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			                                                             ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(searchBarMargin, 0, searchBarMargin, 0);

			getToolbar().addView(searchEditText, layoutParams);
		}
	}

	private void registerSearchViews()
	{
		final BindingHolder holder = getBindingHolder();
		holder.addViewId(R.id.promotions_search_sestina);
		holder.addViewId(R.id.promotions_search_content_list);
	}

	/**
	 * Focus is requested 200 ms later through a posted runnable, and only when the box is empty,
	 * so typed text is left alone.
	 */
	private void focusSearchIfEmpty()
	{
		EditText editText = searchEditText;

		if(editText!= null && editText.getText().toString().isEmpty())
		{
			final Runnable focusSearch = new FocusSearchRunnable(editText);
			editText.postDelayed(focusSearch, 200);
		}
	}

	/**
	 * The title is shown even when there is no toolbar or no search bar to remove.
	 */
	private void removeSearchBar()
	{
		ViewGroup toolbarLayout = this.getToolbar();
		if (toolbarLayout != null && searchEditText != null)
		{
			toolbarLayout.removeView(searchEditText);
		}
		showTitle();
	}

	// both request codes deliver the scanned code in SCAN_RESULT
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both cases only set the box text, and a null intent leaves it unchanged. The search
		// itself is sent by onResume, which submits any non-empty text.
		switch (requestCode)
		{
		case 42:
			if (data != null)
			{
				setSearchText(data.getStringExtra("SCAN_RESULT"));
			}
			break;
		case 49374:
			if (data != null)
			{
				setSearchText(data.getStringExtra("SCAN_RESULT"));
			}
			break;
		}
	}

	private void setupResults(ISirenEntity entity)
	{
		final CommonBaseActivity activityCommon = getGalrivexActivity();

		// If ActionUtil finds no action, every later searchFor call is ignored.
		searchAction = ActionUtil.findAction(entity.getActions());

		// One callback searches under the foreground navigation tag and the other under the
		// refresh tag. SearchListener decides which one to call.
		final SearchQueryCallback fore = new SearchQueryCallback(this,
		                                                         activityCommon.getForegroundNavigationTag());
		final SearchQueryCallback back = new SearchQueryCallback(this, activityCommon.getRefreshTag());
		searchEditText.setOnSearchListener(new SearchListener(searchEditText, fore, back, false));

		// A restored query is placed in the box here; bindEntity then submits it.
		if (pendingQuery != null)
		{
			searchEditText.setText(pendingQuery);
		}
		addSearchBar();

			// The loader is enabled only for the first controller. Each replacement starts with
			// loading turned off.
			boolean enableLoader = false;
			// The old controller is unsubscribed under both names, because either one may have
			// been used for it.
			if (resultsController != null)
			{
				activityCommon.unsubscribeComponent("results", resultsController.getResultTag(),
				                                      resultsController);
				activityCommon.unsubscribeComponent("itemSTSDetail", resultsController.getResultTag(),
				                                      resultsController);
			}
			else
			{
				enableLoader = true;
			}

			// resultTag is null, so the subscribe and unsubscribe calls for this controller all
			// use a null tag.
			resultsController = new SearchResultsController(activityCommon, spathExecuter, "this",
			                                                null, isCategorySestina());
			resultsController.setLoadingEnabled(enableLoader);
			// onViewCreated finds the overlay and registers the binders, so it runs before the
			// controller is subscribed.
			resultsController.onViewCreated(rootView);

			if (isCategorySestina())
			{
				activityCommon.updateComponent("itemSTSDetail", null, resultsController);
			}
			else
			{
				activityCommon.updateComponent("results", null, resultsController);
			}
	}

	private void setSearchText(String searchQuery)
	{
		if (searchEditText != null)
		{
			searchEditText.setText(searchQuery);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// ZAP holds the search text written by onSaveInstanceState.
			this.pendingQuery = savedInstanceState.getString("ZAP", null);
		}
		sestinaStatus = readSestinaStatus(savedInstanceState);
	}

	/**
	 * Reads the arguments on first creation and the saved state after recreation. A missing key
	 * gives false.
	 */
	private boolean readSestinaStatus(Bundle savedInstanceState)
	{
		if (savedInstanceState == null)
		{
			return getArguments().getBoolean("CATEGORY_SESTINA_STATUS");
		}
		else
		{
			return savedInstanceState.getBoolean("CATEGORY_SESTINA_STATUS");
		}
	}

	public boolean isCategorySestina()
	{
		return sestinaStatus;
	}


	@Override
	public void onPause()
	{
		super.onPause();

		// The search bar sits in the toolbar, so it is taken out on every pause.
		removeSearchBar();

		final CommonBaseActivity activity = getGalrivexActivity();
		if (activity != null)
		{
			//rimuovo i subscriber dei risultati
			SearchResultsController results = resultsController;
			// The no-results handler is unsubscribed only inside this branch, that is, only when a
			// results controller exists.
			if (results != null)
			{
				String tag = results.getResultTag();
				activity.unsubscribeComponent("results", tag, resultsController);
				activity.unsubscribeComponent("itemSTSDetail", tag, resultsController);
				activity.unsubscribeComponent("searchNoResults", null, noResultsHandler);
			}
		}

		if (stsController != null)
		{
			stsController.pause();
		}
	}

	@Override
	public void onResume()
	{
		// Subscriptions are renewed before super.onResume, with loading disabled on the existing
		// controller.
		CommonBaseActivity activity = getGalrivexActivity();

		//bind i subscriber dei risultati
		if (resultsController != null)
		{
			String resultTag = resultsController.getResultTag();

			resultsController.setLoadingEnabled(false);
			if (isCategorySestina())
			{
				activity.updateComponent("itemSTSDetail", resultTag, resultsController);
			}
			else
			{
				activity.updateComponent("results", resultTag, resultsController);
			}
		}

		super.onResume();

		navigateUp();

		addSearchBar();
		registerSearchViews();

		if(noResultsHandler != null)
		{
			activity.updateComponent("searchNoResults", null, noResultsHandler);
		}

		if (stsController != null)
		{
			stsController.resume();
		}


		// Text left in the box, for example a scan result set in onActivityResult, is cleared and
		// then submitted under the foreground tag.
		Editable text = searchEditText.getText();
		if (text.length() > 0)
		{
			searchEditText.setText("");
			searchFor(text.toString(), activity.getForegroundNavigationTag());
		}

		// Focus is requested only while the count header is hidden. showResultCount makes it
		// visible, and the no-results handler hides it again.
		if(headerText.getVisibility() != View.VISIBLE)
		{
			this.focusSearchIfEmpty();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// The flag is always saved. onCreate reads the text back as the pending query.
		outState.putBoolean("CATEGORY_SESTINA_STATUS", sestinaStatus);
		// The text is saved only when the edit text exists.
		if (searchEditText != null)
		{
			outState.putString("ZAP", searchEditText.getText().toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity)
	{
		super.bindEntity(navigableEntity, sirenEntity);

		// Every bound entity rebuilds the search listener and the results controller.
		setupResults(sirenEntity);

		if (stsController != null)
		{
			stsController.update(sirenEntity);
		}

		CommonBaseActivity activity = getGalrivexActivity();

		// a query restored from the saved state is run once the search action is known
		if (pendingQuery != null && !pendingQuery.isEmpty())
		{
			searchFor(pendingQuery, activity.getForegroundNavigationTag());
			pendingQuery = null;
		}
		else
		{
			// Without a pending query, the search box gets focus if it is empty.
			focusSearchIfEmpty();
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
	                              Bundle savedInstanceState)
	{
		// The edit text is created in code rather than inflated, and addSearchBar later places it
		// in the toolbar.
		searchEditText = new SearchEditText(getGalrivexActivity(), this, true);
		inflatedView = inflater.inflate(R.layout.fragment_promotions_search, container, false);

		return inflatedView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		rootView = view;
		super.onViewCreated(view, savedInstanceState);

		headerText = (TextView) view.findViewById(R.id.promotions_search_header);
		resultLabel = (TextView) view.findViewById(R.id.promotions_search_result_label);

		CommonBaseActivity activity = getGalrivexActivity();

		noResultsHandler = new SearchNoResultsHandler(activity, spathExecuter, "this");
		View overlay = view.findViewById(R.id.promotions_search_content_overlay);
		noResultsHandler.onViewCreated(overlay);

		// The STS section is built only in sestina mode. Otherwise stsController stays null, and
		// every call on it is skipped.
		if (isCategorySestina())
		{
			setupStsController(view.findViewById(R.id.promotions_search_sestina));
		}
	}

	protected void setupStsController(View view)
	{
		ViewBinder binder = new SearchSestinaViewBinder(getGalrivexActivity(), spathExecuter, "this");
		binder.bind(view);

		stsController = new StsController(getGalrivexActivity(), spathExecuter, binder);
	}

	/**
	 * Example: an 8- or 13-digit string such as 12345678 goes into the barcode field. Text such as
	 * milk goes into the field named by the action's description field, or under descrizione when
	 * the action has no such field.
	 */
	protected void searchFor(String searchString, String resultTag)
	{
		if(searchAction == null)
		{
			return;
		}

		ActionFormHolder form = ActionFormFactory.create(searchAction);

		if (BARCODE_PATTERN.matcher(searchString).matches())
		{
			form.put("barcode", searchString);
		}
		else
		{
			ISirenActionField searchField = SirenModelUtil.getActionField(searchAction, "description");
			if (searchField != null)
			{
				form.put(searchField.getName(), searchString);
			}
			else
			{
				form.put("descrizione", searchString);
			}
		}

		final CommonBaseActivity activity = getGalrivexActivity();

		// Sends the search action with strategy NONE, the result tag as its kind and the form
		// values as parameters.
		final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
		                                                                                      .setEntity(searchAction)
		                                                                                      .setStrategy(
				                                                                                      INavigableEntity.Strategy.NONE)
		                                                                                      .setKind(resultTag)
		                                                                                      .setParameters(form.getValues())
		                                                                                      .build();

		activity.getSirenNavigator().navigate(request);
	}

	/**
	 * Ties a tag to the fragment so the search listener can start a search under that tag. apply
	 * always returns null.
	 */
	public static class SearchQueryCallback implements SearchCallback<Void, String>
	{
		private final SearchFragment fragment;
		private final String tag;

		public SearchQueryCallback(SearchFragment fragment, String tag)
		{
			this.fragment = fragment;
			this.tag = tag;
		}

		@Override
		public Void apply(String pattern)
		{
			fragment.searchFor(pattern, tag);
			return null;
		}
	}

    public static class SearchSestinaViewBinder extends ViewBinder
    {

        public SearchSestinaViewBinder(CommonBaseActivity activity,
                                       SpathExecutor spathExecuter,
                                       String sourceTag)
        {
            super(activity, spathExecuter, sourceTag);
        }

        @Override
        protected String getSestinaText(View view)
        {
            // The sestina text is the key attached to the sestina view found inside the given
            // view.
            return TextInputKeys.getKey(view.findViewById(R.id.promotions_search_sestina));
        }

    }

	/**
	 * Inner class, so it writes the fragment's header and result label views directly.
	 */
	public class SearchResultsController extends SearchResultsHandler
	{
		private final String resultTag;
		private final boolean sestinaMode;

		/**
		 * Reported through isSearchEnabled. It stays true until setLoadingEnabled changes it.
		 */
		private boolean loadingEnabled = true;
		private View overlayView;

		public SearchResultsController(CommonBaseActivity activity,
		                               SpathExecutor spathExecuter,
		                               String sourceTag, String resultTag,
		                               boolean sestinaMode)
		{
			super(activity, spathExecuter, sourceTag, true);
			this.resultTag = resultTag;
			this.sestinaMode = sestinaMode;
		}

		/**
		 * Counts the embedded entities of the resolved list: 3 gives Trovati 3 prodotti, 1 gives
		 * Trovato 1 prodotto, and 0 gives Trovati 0 prodotti. A non-empty noProductSearch property
		 * is shown in the result label; otherwise the label is hidden. Nothing changes when no
		 * list resolves.
		 */
		private void showResultCount()
		{
			BindingHolder holder = getBindingHolder();
			ISirenEntity list = holder.resolve("list", ISirenEntity.class);

			if (list != null)
			{
				int defaultCount = list.getEmbeddedEntities().size();
				String template = SirenModelUtil.getProperty("noProductSearch", list);
				String descriptor = "Trovati " + defaultCount + " prodotti";

				if (defaultCount == 1)
				{
					descriptor = "Trovato 1 prodotto";
				}

				headerText.setVisibility(View.VISIBLE);
				headerText.setText(descriptor);

				if (!StringUtils.isEmpty(template))
				{
					resultLabel.setVisibility(View.VISIBLE);
					resultLabel.setText(template);
				}
				else
				{
					resultLabel.setVisibility(View.GONE);
				}
			}

		}

		public void setLoadingEnabled(boolean loadingEnabled)
		{
			this.loadingEnabled = loadingEnabled;
		}

		@Override
		public void bindEntity(INavigableEntity entity, ISirenEntity sirenEntity)
		{
			super.bindEntity(entity, sirenEntity);

			// Relies on onViewCreated having set overlayView already.
			overlayView.setVisibility(View.GONE);
			showResultCount();
		}

		protected boolean accept(ISirenObject entity)
		{
			// Returns false for every object.
			return false;
		}

		/**
		 * Sestina mode pairs list items with SestinaListItemBinder under itemSTSDetail; otherwise
		 * product items are paired with ListItemBinder under results. The same binder and factory
		 * serve both item and itemImageText.
		 */
		protected void registerBinders()
		{
			UiElement<? extends View> componentFactory;
			DataBinding<?> binding;

			if (sestinaMode)
			{
				componentFactory = new ListItemFactory();
				binding = new SestinaListItemBinder("itemSTSDetail", "list", resultTag, true);
			}
			else
			{
				componentFactory = new ProductItemFactory();
				binding = new ListItemBinder("results", "list", resultTag, false);
			}

			BindingHolder holder = getBindingHolder();
			holder.register("item", binding);
			holder.register("itemImageText", binding);

			if(sestinaMode)
			{
				holder.addViewId(R.id.promotions_search_sestina);
			}
			ComponentRegistry registry = holder.getComponentRegistry();
			registry.register("item", componentFactory);
			registry.register("itemImageText", componentFactory);
		}

		public String getResultTag()
		{
			return this.resultTag;
		}

		@Override
		public boolean isSearchEnabled()
		{
			return loadingEnabled;
		}

		@Override
		public void onViewCreated(View view)
		{
			super.onViewCreated(view);

			// The overlay is looked up here, and bindEntity later hides it.
			overlayView = view.findViewById(R.id.promotions_search_content_overlay);
			registerBinders();
		}

	}
	/**
	 * Inner class. On binding, it hides the fragment's header and result label, undoing what
	 * showResultCount showed.
	 */
	public class SearchNoResultsHandler extends NoResultsHandler
	{
		public SearchNoResultsHandler(CommonBaseActivity activity, SpathExecutor spathExecuter, String sourceTag)
		{
			super(activity, spathExecuter, sourceTag);

			BindingHolder holder = getBindingHolder();
			// The sestina view id is added to this handler's holder when it is constructed.
			holder.addViewId(R.id.promotions_search_sestina);
		}

		@Override
		public void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity)
		{
			super.bindEntity(navigableEntity, sirenEntity);

			headerText.setVisibility(View.GONE);
			resultLabel.setVisibility(View.GONE);
		}

		protected boolean accept(ISirenObject entity)
		{
			// Returns false for every object.
			return false;
		}
	}

}

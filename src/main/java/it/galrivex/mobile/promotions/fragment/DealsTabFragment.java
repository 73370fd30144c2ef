/*
 * Shows the deals tab: a content layout with an optional three-column sestina grid above the main
 * category list, plus a search action in the toolbar. onViewCreated looks up the views and, unless
 * the activity reports the sestina hidden, binds the grid through DealsSestinaBinder and wraps it
 * in an StsController. That controller is then updated on each loaded entity and paused and
 * resumed with the fragment. registerRoutes maps route names to fragment factories and binders,
 * and runs again on every resume. When the sestina is hidden the controller stays null, and
 * onEntityLoaded hides the grid's views instead.
 */
package it.galrivex.mobile.promotions.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.appuni.binding.factories.ItemTextViewFactory;
import it.galrivex.mobile.appuni.ui.widget.SestinaItem;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.commonassets.databinding.binding.recyclerview.GridSpacingItemDecoration;
import it.galrivex.mobile.commonassets.databinding.binding.recyclerview.RecyclerViewBinder;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.promotions.R;
import it.galrivex.mobile.promotions.binder.SestinaItemBinder;
import it.galrivex.mobile.promotions.binding.CategoryPromotionsBinder;

import javax.inject.Inject;

public class DealsTabFragment extends InAppNotificationPolicy {
	private TextView titleView;
	private TextView validityView;
	private RecyclerView sestinaRecyclerView;
	private View separatorView;
	/**
	 * Null when the sestina is hidden at view creation, so every use of it below is null-checked.
	 */
	private StsController sestinaBinder;
	private View mainCategoriesView;

	@Inject
	SpathExecutor spathExecuter;

	@Override
	protected void registerRoutes() {
		super.registerRoutes();

		// Routes go on a registry scoped to this fragment; the first three route names share the
		// same categories factory settings.
		ComponentRegistry reg = getBaseActivity().getComponentRegistry().forFragment(this);

		reg.register("results",
				new CategoriesFragment.CategoriesFragmentFactory(true, false));
		reg.register("itemSTSDetail",
				new CategoriesFragment.CategoriesFragmentFactory(true, false));
		reg.register("categories_sts",
				new CategoriesFragment.CategoriesFragmentFactory(true, false));
		// Detail products open the carousel bypassing the cache, with the default factory's
		// sestina off and its first item selected.
		reg.register("stsDetailProducts", new DetailsCarouselFragment.DefaultDetailsCarouselFactory(
				INavigableEntity.Strategy.BYPASS_CACHE));

		reg.register("placeholderDetailSTS",
				new PlaceholderDealsFragment.PlaceholderFactory(reg));

		BindingHolder holder = getBindingHolder();

		holder.addViewId(R.id.promotions_navigation_category_sestina_title);
		holder.addViewId(R.id.promotions_navigation_category_sestina_validity);
		holder.addViewId(R.id.fragment_deals_sestina);
		// The binder key comes from mainCategoriesView, which onViewCreated assigns;
		// registerRoutes is called from onResume, which runs after the view exists. The item text
		// factory below is keyed as that same key plus ".itemText".
		holder.register(TextInputKeys.getKey(mainCategoriesView), new CategoryPromotionsBinder());

		holder.getComponentRegistry().register(TextInputKeys.getKey(mainCategoriesView) + ".itemText",
				new ItemTextViewFactory());
	}

	/**
	 * Grid layout manager with three spans. Its default item layout params take a fixed pixel
	 * width from a dimension resource and wrap their content vertically.
	 */
	public static class SestinaGridLayoutManager extends GridLayoutManager {
		private final int itemWidth;

		public SestinaGridLayoutManager(Context context) {
			super(context, 3);

			itemWidth = context.getResources().getDimensionPixelSize(
					R.dimen.grid_recyclerview_item_width);
		}

		@Override
		public RecyclerView.LayoutParams generateDefaultLayoutParams() {

			return new GridLayoutManager.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Sestina binder for the deals tab: it reads its key from the grid view and lays out the items
	 * as a three-column grid with spacing.
	 */
	public static class DealsSestinaBinder extends ViewBinder {
		/**
		 * Passed to the spacing decoration as its start-margin flag; nothing shown here changes it
		 * from false.
		 */
		private boolean useStartMargin = false;

		public DealsSestinaBinder(CommonBaseActivity context, SpathExecutor spathExecuter,
				String thisBindingType) {
			super(context, spathExecuter, thisBindingType);
		}

		@Override
		protected String getSestinaText(View view) {

			return TextInputKeys.getKey(view.findViewById(R.id.fragment_deals_sestina));
		}

		@Override
		protected void configureBindings(String sirenBarType, BindingHolder holder) {
			super.configureBindings(sirenBarType, holder);

			// The recycler binder under the bar type supplies both the spacing decoration and the
			// fixed-width grid manager, and the column count 3 given here equals the manager's
			// span count.
			holder.register(sirenBarType,
					new RecyclerViewBinder(false) {
						@Override
						protected RecyclerView.ItemDecoration createItemDecoration(BindingHolder holder,
								RecyclerView recyclerView, ISirenObject model) {

							return new GridSpacingItemDecoration(
									holder.getContext(),
									3,
									R.dimen.sestina_grid_recyclerview_item_separator_left_margin,
									useStartMargin);
						}

						@Override
						protected RecyclerView.LayoutManager createLayoutManager(
								BindingHolder holder,
								RecyclerView recyclerView, ISirenObject model) {
							return new SestinaGridLayoutManager(
									holder.getContext());
						}
					});

			// Sestina items get deals thumbnail sizes from dimension resources.
			holder.register(SestinaItem.class,
					new SestinaItemBinder(R.dimen.thumb_sts_width, R.dimen.thumb_sts_height, true, false));

			holder.addViewId(R.id.fragment_deals_main_categories);
		}

	}

	public static class DealsTabFragmentFactory extends
			FragmentFactory<DealsTabFragment> {
		@Override
		protected DealsTabFragment createFragment() {
			return new DealsTabFragment();
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_promotions_deals, container, false);

		return v;
	}

	@Override
	public void onEntityLoaded(INavigableEntity fromEntity, ISirenEntity entity) {

		super.onEntityLoaded(fromEntity, entity);

		if (sestinaBinder != null) {
			// Uses the holder's current entity rather than the entity parameter, after
			// super.onEntityLoaded has run.
			sestinaBinder.update(getBindingHolder().getEntity());
		}

		// The check runs on every load, so grid, title, validity and separator are hidden whenever
		// the activity reports the sestina hidden at that moment.
		if (getBaseActivity().isSestinaHidden()) {
			titleView.setVisibility(View.GONE);
			validityView.setVisibility(View.GONE);
			sestinaRecyclerView.setVisibility(View.GONE);

			separatorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onToolbarAvailable() {

		super.onToolbarAvailable();
		navigateUp();

		Menu menu = getToolbar().getMenu();

		// Cleared first so repeated toolbar callbacks do not stack extra search items.
		menu.clear();

		MenuItem searchMenu = menu.add("Search");
		searchMenu.setIcon(DrawableUtils.getDrawable(getBaseActivity(),
				R.drawable.ic_search_api_material));

		// Always shown as a toolbar icon, never moved into the overflow.
		searchMenu.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

		searchMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// The search follows the tab's search link.
				navigateToLink(getBindingHolder().resolve("search", ISirenLink.class));
				return true;
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sestinaBinder != null) {
			sestinaBinder.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		navigateUp();
		// Routes are registered again on every resume, not only once.
		registerRoutes();

		if (sestinaBinder != null) {
			sestinaBinder.resume();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		titleView = (TextView) view
				.findViewById(R.id.promotions_navigation_category_sestina_title);
		validityView = (TextView) view
				.findViewById(R.id.promotions_navigation_category_sestina_validity);
		sestinaRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_deals_sestina);
		separatorView = view.findViewById(R.id.fragment_deals_separator);
		mainCategoriesView = view.findViewById(R.id.fragment_deals_main_categories);

		// Skipped when hidden, which leaves sestinaBinder null for the rest of this view's life.
		if (!getBaseActivity().isSestinaHidden()) {
			setupSestinaBinder(view);
		}
	}

	protected void setupSestinaBinder(View view) {
		// The binder is bound to the whole fragment view with binding type "this", then handed to
		// the controller that updates, pauses and resumes it.
		ViewBinder binder = new DealsSestinaBinder(getBaseActivity(), spathExecuter,
				"this");
		binder.bind(view);

		sestinaBinder = new StsController(getBaseActivity(), spathExecuter, binder);
	}
}

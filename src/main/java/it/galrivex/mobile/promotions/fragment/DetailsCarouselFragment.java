/*
 * Shows a swipeable carousel of detail pages built from the entities embedded under "item" in the
 * loaded entity, with an optional sestina strip below it. The starting page and the sestina flag
 * come from saved state or from the fragment arguments, which the factories and newInstance fill.
 * The starting item drives the toolbar menu: add-to-sestina, share and notification actions plus a
 * "shoppinglist" route. Listeners and route factories are registered on resume and removed on
 * pause. The notificationRequested flag links a notification menu click to the "results" toast and
 * is cleared by a shown toast or a "genericError" update.
 */
package it.galrivex.mobile.promotions.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.SestinaItem;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.shoppinglist.fragment.ShoppingListAddExtProductFragment;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkMenuItemClickListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import imageloader.ImageLoader;
import it.galrivex.mobile.commonassets.net.image.MenuIconCallback;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentArgumentsHelper;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.ToastBuilder;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.commonassets.util.ChildrenUtils;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.promotions.R;
import it.galrivex.mobile.promotions.binder.DetailItemFactory;
import it.galrivex.mobile.promotions.binder.DetailPagerBinder;
import it.galrivex.mobile.promotions.binder.SestinaItemBinder;
import it.galrivex.mobile.promotions.pager.DetailPage;
import it.galrivex.mobile.promotions.pager.DetailPageListener;
import it.galrivex.mobile.promotions.pager.DetailPagerAdapter;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

import javax.inject.Inject;

public class DetailsCarouselFragment extends GalrivexDataBindingFragment {
	private ViewPager detailPager;

	/**
	 * Key for the starting page index, used both in the arguments bundle and in saved state.
	 */
	private static final String DETAILS_SELECTED_ITEM_BUNDLE_KEY = "DETAILS_SELECTED_ITEM_BUNDLE_KEY";

	/**
	 * Key for the sestina flag, used in the same two bundles as the index key.
	 */
	private static final String CATEGORY_SESTINA_STATUS = "CATEGORY_SESTINA_STATUS";
	private boolean sestinaEnabled;
	/**
	 * Page to show after a load; onEntityLoaded resets it to 0 when it points past the last item.
	 */
	private int selectedItemIndex;

	private StsController sestinaBinder;

	@Inject
	protected SpathExecutor spathExecuter;
	@Inject
	protected ToastBuilder toastBuilder;

	private ResultsToastListener resultsListener;
	private GenericErrorListener genericErrorListener;

	/**
	 * Set by a notification menu click; cleared once the results toast is shown or a generic error
	 * update arrives.
	 */
	private boolean notificationRequested;

	private DetailPageListener detailPageListener;

	private int readSelectedItemIndex(Bundle savedInstanceState) {
		// Saved state wins over arguments after recreation; Bundle.getInt returns 0 for a missing
		// key, so the first page is the fallback.
		return savedInstanceState == null
				? getArguments().getInt(DETAILS_SELECTED_ITEM_BUNDLE_KEY)
				: savedInstanceState.getInt(DETAILS_SELECTED_ITEM_BUNDLE_KEY);
	}

	private boolean readSestinaStatus(Bundle savedInstanceState) {
		return savedInstanceState == null ? getArguments().getBoolean(CATEGORY_SESTINA_STATUS)
				: savedInstanceState.getBoolean(CATEGORY_SESTINA_STATUS);
	}

	private void addExtProductFromBundle() {
		BindingHolder holder = getBindingHolder();
		// These holder values are written by configureAddToShoppingList and read back here on each
		// resume.
		String title = (String) holder.getValue("SHOPPING_LIST_EXT_TITLE");
		String thumb = (String) holder.getValue("SHOPPING_LIST_EXT_THUMB");
		String productID = (String) holder.getValue("SHOPPING_LIST_EXT_PRODUCT_ID");

		// If any of the three values is empty, no "shoppinglist" route is registered on this pass.
		if (StringUtils.isEmpty(title)
				|| StringUtils.isEmpty(thumb)
				|| StringUtils.isEmpty(productID)) {
			return;
		}

		addExtProductToList(title, thumb, productID);
	}

	/**
	 * Acts only when "addShoppingList" resolves to an entity that has a "shoppingListConfig" link.
	 * The properties are registered now and also kept in the holder. onPause unregisters
	 * "shoppinglist", and registerDetailListeners re-registers it from these values on resume.
	 */
	private void configureAddToShoppingList(ISirenEntity entity) {

		try {
			ISirenObject location = spathExecuter.evaluate(entity, "addShoppingList");
			if (location instanceof ISirenEntity
					&& SirenModelUtil.getLinkByName((ISirenEntity) location,
							"shoppingListConfig") != null) {

				Map<String, String> mapProperties = ((ISirenEntity) location).getPropertiesAsMap();

				String item = mapProperties.get("item");
				String thumb = mapProperties.get("thumb");
				String productID = mapProperties.get("productID");

				BindingHolder holder = getBindingHolder();

				// The route is registered at once, and the three values are stored so the resume
				// path can register it again after a pause.
				addExtProductToList(item, thumb, productID);

				holder.putValue(
						"SHOPPING_LIST_EXT_TITLE",
						item);
				holder.putValue(
						"SHOPPING_LIST_EXT_THUMB",
						thumb);
				holder.putValue(
						"SHOPPING_LIST_EXT_PRODUCT_ID",
						productID);

			}

		} catch (SpathException e) {
			Timber.e(e, "Error while configuring 'Add to Shoppinglist' Menu.");
		}

	}

	public void resetMenu() {

		// Clears every item so showDetails can rebuild the menu for the newly shown item without
		// leftovers.
		Menu menu = getToolbar().getMenu();
		menu.clear();

		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.logo_galrivex,
				null);

		// The app logo replaces the navigation icon each time the menu is reset.
		setNavigationDrawable(drawable);
	}

	protected void registerDetailListeners() {
		ComponentRegistry reg = getBindingHolder().getComponentRegistry();

		// The "item" factory is removed in onPause, so it is registered again here on every
		// resume.
		reg.register("item", new DetailItemFactory());
		reg.register("list", new ListItemFactory());

		CommonBaseActivity activity = getGalrivexActivity();
		// Each listener is created once and reused, so onPause unsubscribes the same instance that
		// was subscribed here.
		if (genericErrorListener == null) {
			genericErrorListener = new GenericErrorListener();
		}
		activity.updateComponent("genericError", null, genericErrorListener);

		if (resultsListener == null) {
			resultsListener = new ResultsToastListener(toastBuilder);
		}

		activity.updateComponent("results", null, resultsListener);

		// Restores the "shoppinglist" route that onPause removed, using the values stored on the
		// holder.
		addExtProductFromBundle();
	}

	protected boolean isSestinaEnabled() {
		return sestinaEnabled;
	}

	private class ResultsToastListener extends ActionCallback {

		private ToastBuilder toastBuilder;

		public ResultsToastListener(ToastBuilder toastBuilder) {
			super(true);

			this.toastBuilder = toastBuilder;
		}

		@Override
		public void update(INavigableEntity fromEntity, ISirenEntity entity) {
			// The message comes from the results entity's "alertNotifiesOK" property, but it is
			// shown only when a notification click set the flag. The flag is then cleared so later
			// results updates stay silent.
			String alertNotificationMessage = SirenModelUtil.getProperty("alertNotifiesOK",
					entity);

			if (DetailsCarouselFragment.this.notificationRequested) {
				toastBuilder.makeLongToast(DetailsCarouselFragment.this.getBindingHolder().getContext(),
						alertNotificationMessage).show();
				DetailsCarouselFragment.this.notificationRequested = false;
			}

		}
	}

	public static class DefaultDetailsCarouselFactory extends
			DetailsCarouselFactory {

		public DefaultDetailsCarouselFactory(INavigableEntity.Strategy strategy) {
			// Sestina off and first item selected, unless the route arguments override them in
			// create.
			super(strategy, false, 0);
		}

	}

	public static class DetailsCarouselFactory extends
			FragmentFactory<DetailsCarouselFragment> {
		private final boolean sestinaEnabled;
		private final int selectedIndex;

		public DetailsCarouselFactory(INavigableEntity.Strategy strategy, boolean sestinaEnabled,
				int selectedIndex) {
			super(strategy, 4);

			this.sestinaEnabled = sestinaEnabled;
			this.selectedIndex = selectedIndex;
		}

		@Override
		protected DetailsCarouselFragment createFragment() {
			return new DetailsCarouselFragment();
		}

		/**
		 * Writes into the fragment's existing arguments bundle, so the arguments must already be
		 * set before this call, as newInstance does with setArguments.
		 */
		public static void putSelection(DetailsCarouselFragment fragment, boolean sestinaEnabled,
				int selectedIndex) {

			Bundle args = fragment.getArguments();
			args.putBoolean(CATEGORY_SESTINA_STATUS, sestinaEnabled);
			args.putInt(DETAILS_SELECTED_ITEM_BUNDLE_KEY, selectedIndex);
		}

		@Override
		public DetailsCarouselFragment create(Context ctx,
				Map<String, Object> arguments) {
			DetailsCarouselFragment fragment = super.create(ctx, arguments);

			// Route arguments arrive as strings and override the constructor defaults only when
			// present and non-empty. For example "true" and "2" give sestina on and page 2, "yes"
			// parses as false, and a non-numeric index makes Integer.parseInt throw
			// NumberFormatException.
			boolean defaultStatus = sestinaEnabled;
			int defaultIndex = selectedIndex;

			boolean sestinaStatus = defaultStatus;
			int selectedIndex = defaultIndex;

			String sStatus = ChildrenUtils.firstOfType(arguments.get(CATEGORY_SESTINA_STATUS),
					String.class);

			String sSelectedItem = ChildrenUtils.firstOfType(
					arguments.get(DETAILS_SELECTED_ITEM_BUNDLE_KEY), String.class);

			if (!StringUtils.isEmpty(sStatus)) {
				sestinaStatus = Boolean.parseBoolean(sStatus);
			}

			if (!StringUtils.isEmpty(sSelectedItem)) {
				selectedIndex = Integer.parseInt(sSelectedItem);
			}

			putSelection(fragment, sestinaStatus, selectedIndex);

			return fragment;
		}
	}

	public static class PromoSestinaBinder extends ViewBinder {
		public PromoSestinaBinder(CommonBaseActivity context, SpathExecutor spathExecuter,
				String thisBindingType) {
			super(context, spathExecuter, thisBindingType);
		}

		@Override
		protected void configureBindings(String sirenBarType, BindingHolder holder) {
			super.configureBindings(sirenBarType, holder);

			// Promo thumbnail sizes, with the two boolean flags set the other way round from the
			// deals tab's item binder.
			holder.register(SestinaItem.class,
					new SestinaItemBinder(R.dimen.promo_sts_thumb_width,
							R.dimen.promo_sts_thumb_height, false, true));
		}

		@Override
		protected String getSestinaText(View view) {

			// The sestina key is read from the detail layout's own sestina view.
			return TextInputKeys.getKey(view.findViewById(R.id.promotions_detail_sestina));
		}

	}

	@Override
	protected void onToolbarAvailable() {
		// Only the back button is set up here; the menu is built in showDetails once an item is
		// known.
		configureBackButton();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_promotions_detail, container, false);

		return v;
	}

	public class GenericErrorListener extends ActionCallback {

		public GenericErrorListener() {
			super(true);
		}

		@Override
		public void update(INavigableEntity fromEntity, ISirenEntity entity) {
			// Clears the flag so the next "results" update shows no toast.
			DetailsCarouselFragment.this.notificationRequested = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both values are read here, before the view exists, so onViewCreated can already decide
		// on the sestina.
		sestinaEnabled = readSestinaStatus(savedInstanceState);
		selectedItemIndex = readSelectedItemIndex(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(CATEGORY_SESTINA_STATUS, sestinaEnabled);
		// Saves the page the pager shows once it has an adapter, otherwise the index read at
		// creation, so recreation reopens the same page.
		outState.putInt(DETAILS_SELECTED_ITEM_BUNDLE_KEY,
				detailPager != null && detailPager.getAdapter() != null
						? detailPager.getCurrentItem() : selectedItemIndex);
	}

	@Override
	public void onPause() {
		super.onPause();

		// sestinaBinder exists only when sestinaEnabled is set, because onViewCreated builds it
		// under the same flag and nothing else changes the flag.
		if (sestinaEnabled) {
			sestinaBinder.pause();
		}

		// Unregistered on every pause. registerDetailListeners restores it from the holder values on
		// resume.
		getGalrivexActivity().getComponentRegistry().forFragment(this).unregister(
				"shoppinglist");

		// Removed here and registered again by registerDetailListeners on the next resume.
		getBindingHolder().getComponentRegistry().unregister("item");

		if (genericErrorListener != null) {
			// Both listeners are null until the first resume, hence the checks.
			getGalrivexActivity().unsubscribeComponent("genericError", null, genericErrorListener);
		}

		if (resultsListener != null) {
			getGalrivexActivity().unsubscribeComponent("results", null, resultsListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		registerDetailListeners();

		if (sestinaEnabled) {
			sestinaBinder.resume();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		detailPager = (ViewPager) view
				.findViewById(R.id.promotions_detail_pager);

		// 16 dp of space between adjacent pages.
		detailPager.setPageMargin(DeviceCapabilityUtils.dpToPx(16));

		detailPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

		View sestinaRecyclerView = view.findViewById(R.id.promotions_detail_sestina);

		if (isSestinaEnabled()) {
			setupSestinaBinding(sestinaRecyclerView);
		} else {
			// With the sestina off, the strip is hidden and no controller is created.
			sestinaRecyclerView.setVisibility(View.GONE);
		}
	}

	public void showDetails(ISirenEntity entity) {
		// The menu is cleared first and then rebuilt in a fixed order: sestina action, shopping
		// list route, share, notification.
		resetMenu();

		GalrivexCommonBaseActivity activity = getGalrivexActivity();
		Menu menu = getToolbar().getMenu();

		addSestinaMenu(activity, menu, entity);
		configureAddToShoppingList(entity);

		addShareMenu(activity, menu, entity);
		addNotificationMenu(activity, menu, entity);
	}

	@Override
	public void onEntityLoaded(INavigableEntity fromEntity, ISirenEntity entity) {
		super.onEntityLoaded(fromEntity, entity);
		BindingHolder holder = getBindingHolder();

		final String EMBEDDED_ITEM_NAME = "item";
		// Each embedded "item" entity becomes one page of the pager.
		List<ISirenEntity> items = SirenModelUtil.getAllEmbeddedEntities(entity, EMBEDDED_ITEM_NAME);

		if (!items.isEmpty()) {

			for (ISirenEntity detailItem : items) {

				String selected = SirenModelUtil.getProperty("selected", detailItem);

				if (Boolean.TRUE.toString().equalsIgnoreCase(selected)) {
					break;
				}
			}

			// An index past the end falls back to the first page; for example, with 3 items an
			// index of 3 or 5 becomes 0.
			if (items.size() <= selectedItemIndex) {
				selectedItemIndex = 0;
			}

			// DetailPage views are bound by a binder that holds the pager and the same item list
			// as the adapter.
			holder.register(DetailPage.class, new DetailPagerBinder(detailPager, items,
					spathExecuter));

			DetailPagerAdapter adapter = new DetailPagerAdapter(getBindingHolder(), items);
			detailPager.setAdapter(adapter);

			// The old page listener is removed before a new one is added, so repeated loads leave
			// a single listener tied to the current items.
			if (detailPageListener != null) {
				detailPager.removeOnPageChangeListener(detailPageListener);
			}
			detailPageListener = new DetailPageListener(this, items);
			detailPager.addOnPageChangeListener(detailPageListener);
			detailPager.setCurrentItem(selectedItemIndex);

			// showDetails is called directly for the starting item; items is non-empty here, so
			// the test only guards a negative index.
			if (!items.isEmpty() && selectedItemIndex >= 0) {
				showDetails(items.get(selectedItemIndex));
			}

			if (sestinaBinder != null) {
				// The sestina strip follows the newly loaded entity.
				sestinaBinder.update(entity);
			}

		} else {
			// With no items to show, the fragment leaves through the host's back handling.
			getHostActivity().onBackPressed();
		}
	}

	protected void setupSestinaBinding(View view) {
		// Same setup as the deals tab, but with promo thumbnail sizes and the detail layout's
		// sestina view.
		ViewBinder binder = new PromoSestinaBinder(getGalrivexActivity(), spathExecuter,
				"this");
		binder.bind(view);

		sestinaBinder = new StsController(getGalrivexActivity(), spathExecuter, binder);
	}

	private void addExtProductToList(String title, String thumb, String productID) {
		// Registers on the activity registry scoped to this fragment; the factory keeps the title,
		// thumb and product id for the "shoppinglist" route.
		getGalrivexActivity().getComponentRegistry().forFragment(this).register("shoppinglist",
				new ShoppingListAddExtProductFragment.ShoppingListAddExtProductFragmentFactory(title, thumb,
						productID));
	}

	private void addSestinaMenu(final GalrivexCommonBaseActivity activity, Menu menu,
			ISirenEntity entity) {

		try {

			// Only an "addSTS" result that is an action with a non-empty title adds an item; a
			// click runs that action through ActionMenuClickListener.
			ISirenObject sirenObject = spathExecuter.evaluate(entity, "addSTS");
			if (sirenObject instanceof ISirenAction) {
				ISirenAction action = (ISirenAction) sirenObject;

				String actionTitle = action.getTitle();

				if (StringUtils.isEmpty(actionTitle)) {
					return;
				}

				MenuItem addSestinaMenuItem = menu.add(actionTitle);
				addSestinaMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);

				addSestinaMenuItem
						.setOnMenuItemClickListener(new ActionMenuClickListener(action, activity,
								getBindingHolder()));

			}

		} catch (SpathException e) {
			// A failed lookup is logged and leaves the menu without this item, while showDetails
			// goes on with the other menus.
			Timber.e(e, "Error while configuring 'Add to sestina' Menu.");
		}

	}

	private void addNotificationMenu(GalrivexCommonBaseActivity activity, Menu menu,
			ISirenEntity entity) {

		final String ADD_NOTIFY_ACTION = "Aggiungi alle Notifiche";
		ImageLoader imageLoader = activity.getImageLoader();

		try {

			ISirenObject sirenObject = spathExecuter.evaluate(entity,
					"notification");
			if (sirenObject instanceof ISirenAction) {
				ISirenAction action = (ISirenAction) sirenObject;

				// The item title is a fixed string, not taken from the action.
				MenuItem addNotificationMenuItem = menu.add(ADD_NOTIFY_ACTION);
				addNotificationMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

				addNotificationMenuItem
						.setOnMenuItemClickListener(new NotificationMenuListener(action, activity,
								getBindingHolder(),
								INavigableEntity.Strategy.UPDATE_CACHE, false));

				// The icon is optional: when "thumbNotification" resolves to a property with a
				// non-null value, it is loaded asynchronously under this fragment's image task tag
				// and handed to MenuIconCallback for this item.
				ISirenObject sirenThumbObject = spathExecuter.evaluate(entity,
						"thumbNotification");

				if (sirenThumbObject instanceof ISirenProperty) {

					String currentThumb = ((ISirenProperty) sirenThumbObject).getValue();

					if (currentThumb != null) {
						imageLoader.load(currentThumb, getImageTaskTag())
								.into(new MenuIconCallback(activity, addNotificationMenuItem));
					}
				}

			}

		} catch (SpathException e) {
			Timber.e(e, "Error while configuring 'Add Notification' Menu.");
		}
	}

	private void addShareMenu(GalrivexCommonBaseActivity activity, Menu menu, ISirenEntity entity) {
		// The share item appears only when the entity has a link with rel "share".
		ISirenLink shareLink = SirenModelUtil.getLinkByRel(entity, "share");

		if (shareLink != null) {
			MenuItem addShareMenuItem = menu.add("Condividi");
			addShareMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
			addShareMenuItem.setOnMenuItemClickListener(new ShareMenuListener(activity, shareLink));
			addShareMenuItem
					.setIcon(DrawableUtils.getDrawable(activity,
							R.drawable.abc_ic_menu_share_material));
		}
	}

	public static DetailsCarouselFragment newInstance(String title, String ambitoId,
			String ambitoSottoSeId,
			boolean sestinaEnabled, int selectedIndex) {

		// Arguments use the conditional update cache strategy and no reload on error.
		boolean reloadOnError = false;
		INavigableEntity.Strategy s = INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE;

		DetailsCarouselFragment f = new DetailsCarouselFragment();

		FragmentArgumentsHelper.setArguments(title, ambitoId, ambitoSottoSeId, reloadOnError, s, f,
				false);

		// Must follow setArguments, since putSelection writes into the arguments bundle.
		DetailsCarouselFactory.putSelection(f, sestinaEnabled, selectedIndex);

		return f;
	}

	private class NotificationMenuListener extends ActionMenuClickListener {

		public NotificationMenuListener(ISirenAction action, CommonBaseActivity activity,
				BindingHolder holder, INavigableEntity.Strategy forceRefreshStrategy, boolean reloadOnError) {
			super(action, activity, holder, forceRefreshStrategy, reloadOnError);
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {

			// Set before the action runs, so the "results" callback that follows can show its
			// toast.
			DetailsCarouselFragment.this.notificationRequested = true;

			return super.onMenuItemClick(item);
		}

	}

	private static class ShareMenuListener extends LinkMenuItemClickListener {

		/**
		 * Title and href are copied from the link at construction and reused on every click.
		 */
		private final String shareHref;
		private final String shareTitle;
		private final CommonBaseActivity activity;

		public ShareMenuListener(CommonBaseActivity activity, ISirenLink link) {
			super(activity, link);

			this.activity = activity;

			shareTitle = link.getTitle();
			shareHref = link.getHref();
		}

		private void sendShare(String shareHref, String shareTitle) {

			// ACTION_SEND with plain text: the link title as subject and its href as the body.
			final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareHref);

			activity.startActivity(shareIntent);
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {

			sendShare(shareHref, shareTitle);

			// The parent listener's click handling runs after the share intent starts, and its
			// result is returned.
			return super.onMenuItemClick(item);
		}
	}
}

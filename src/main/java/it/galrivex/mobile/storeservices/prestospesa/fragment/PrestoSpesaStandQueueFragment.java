/*
 * Drives a screen that scans product codes and submits them as form actions through the activity's
 * navigation queue. onEntityLoaded wires the refresh gesture and the scanner buttons, caches the
 * "addProduct" and "removeProduct" actions and opens a sub-entity chosen by the entity's class
 * type. The plus and minus buttons start the scanner with request codes 1 and 2. onActivityResult
 * only stores the returned values in fields; onResume, which Android runs after it, submits them,
 * and onPause clears them. A toolbar color travels from the factory arguments through saved state
 * to the view, and the "closePrespe" spath result decides whether back presses open a confirmation
 * dialog.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.galrivex.mobile.appuni.databinding.adapter.BottomNavigationBinding;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.INavigableEntity.Strategy;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.net.image.ImageLoader;
import it.galrivex.mobile.commonassets.siren.FormWrapper;
import it.galrivex.mobile.commonassets.siren.FormWrapperFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.prestospesa.R;
import it.galrivex.mobile.prestospesa.view.stand.adapter.BookingListBinding;
import it.galrivex.mobile.prestospesa.view.stand.adapter.ProductItemBinding;
import it.galrivex.mobile.prestospesa.view.stand.adapter.QueueItemBinding;
import it.galrivex.mobile.prestospesa.view.stand.adapter.ToolbarAdapter;
import it.galrivex.mobile.prestospesa.view.stand.component.QueueItemComponent;
import it.galrivex.mobile.prestospesa.view.stand.component.TailItemComponent;
import it.galrivex.mobile.prestospesa.view.stand.component.TitleItemComponent;
import it.galrivex.mobile.storeservices.prestospesa.activity.GalrivexPrestoSpesaScannerActivity;
import it.galrivex.mobile.storeservices.prestospesa.widget.ProductItemWidget;
import it.galrivex.mobile.storeservices.prestospesa.widget.QueueItemWidget;

import java.util.Map;

import javax.inject.Inject;

public class PrestoSpesaStandQueueFragment extends PrestoSpesaBaseFragment implements BackPressListener {
	/**
	 * Builder for stand queue fragment.
	 */
	public static class StandQueueFragmentFactory extends FragmentFactory<PrestoSpesaStandQueueFragment> {
		/**
		 * Holds the color from the latest createWithArgs call; each call overwrites it and nothing
		 * else reads it.
		 */
		private String toolbarColor;

		/**
		 * Constructor.
		 */
		public StandQueueFragmentFactory() {
			// Fragments built by this factory load their entity with the BYPASS_CACHE strategy.
			super(Strategy.BYPASS_CACHE, 4);
		}

		@Override
		public PrestoSpesaStandQueueFragment createWithArgs(final Context context, final Map<String, Object> args) {
			PrestoSpesaStandQueueFragment result = super.createWithArgs(context, args);
			// Copy toolbar color fetched from entities
			toolbarColor = (String) args.get("toolbarBgColor");
			// A null or blank color leaves the key out of the fragment arguments, so
			// readToolbarColor later returns null and onViewCreated applies no color.
			if (!StringUtils.isBlank(toolbarColor)) {
				result.getArguments().putString("toolbarBgColor", toolbarColor);
			}
			return result;
		}

		@Override
		protected PrestoSpesaStandQueueFragment createFragment() {
			return new PrestoSpesaStandQueueFragment();
		}
	}

	@Inject
	public SpathExecutor spathExecuter;

	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Minus starts a remove scan (request code 2) and plus starts an add scan (request code 1);
	 * both are found in bindViews.
	 */
	private ImageView buttonPlus, buttonMinus;

	/**
	 * Last value parsed from the "cameraCloseTime" property. It is kept across clicks, so a
	 * missing or blank property sends the previous value, or 0 before any parse.
	 */
	private long cameraCloseTime;

	private String cameraTitle;

	/**
	 * Values from an add scan (request code 1): set in handleScanResult, submitted in onResume,
	 * cleared in onPause.
	 */
	private String scannedResult;

	private String scannedCloseTimeCode;

	/**
	 * Values from a remove scan (request code 2), with the same lifecycle as scannedResult.
	 */
	private String scannedResultCode;

	private String scannedCodeType;

	/**
	 * Refreshed on every entity load; onResume passes them to submitScanAction.
	 */
	private ISirenAction addProductAction;

	private ISirenAction removeProductAction;

	/**
	 * Restored in onCreate, saved in onSaveInstanceState and applied in onViewCreated.
	 */
	private String toolbarBgColor;

	/**
	 * Set in handleBack and reset in showClosePrespeDialog; canHandleBack returns its negation.
	 */
	private boolean closing = false;

	/**
	 * Overlay that bindEntity hides when the entity has no "closePrespe" target.
	 */
	private View bgAlpha;

	/**
	 * Header entry named after the section of the loaded entity's class type. subEntityHandled
	 * becomes true once it is opened, which stops a second open; onPause evicts it from the cache
	 * and resets the flag.
	 */
	private ISirenEntity subEntity;

	private boolean subEntityHandled;

	/**
	 * Kept so onEntityLoaded can refresh it after each load; registerAdapters replaces it on every
	 * resume.
	 */
	private ToolbarAdapter toolbarAdapter;

	@Override
	public void handleBack() {
		// closing is true only until showClosePrespeDialog resets it, so canHandleBack reports
		// true again once the dialog is shown.
		closing = true;
		showClosePrespeDialog();
	}

	@Override
	public void onSectionChanged(final String section) {
		super.onSectionChanged(section);

		final BindingHolder holder = getHeaderProvider();

		// reloads the current entity for the new section
		openSelfLink(holder.getContext(), holder.getEntity());
	}

	/**
	 * Runs on every onResume and registers fresh component and binding instances on the header
	 * provider each time.
	 */
	private void registerAdapters() {
		final BindingHolder holder = getHeaderProvider();
		final ComponentRegistry registry = getHeaderProvider().getComponentRegistry();

		registry.register("itemTitle", new TitleItemComponent());
		registry.register("itemQueues", new QueueItemComponent());
		registry.register("itemTails", new TailItemComponent());

		toolbarAdapter = new ToolbarAdapter();
		// The key "itemTitle" is used both for a component and for the toolbar adapter binding.
		holder.register("itemTitle", toolbarAdapter);
		holder.register(ProductItemWidget.class, new ProductItemBinding());
		holder.register(QueueItemWidget.class, new QueueItemBinding());
		holder.register(ItemBottomNavigationView.class, new BottomNavigationBinding());

		holder.register("bookingList", new BookingListBinding());
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// reloads activity section
		if (subEntity != null && !subEntityHandled) {
			// Opens the sub-entity only if it was found and not yet opened. Setting the flag keeps
			// the following onResume from opening it again.
			getGalrivexActivity().openEntity(subEntity);
			subEntityHandled = true;
		} else {
			o.a.a.e("Cannot retrieve siren class to handle automatic update");
		}
		// Runs after the sub-entity check and only stores scan values; onResume does the
		// submission.
		handleScanResult(requestCode, resultCode, data);
	}

	@Override
	public void onEntityLoaded(final INavigableEntity nav, final ISirenEntity entity) {
		super.onEntityLoaded(nav, entity);

		// Binding runs first so the refresh listener and the scanner buttons belong to the new
		// entity.
		bindEntity(entity);
		// Each lookup gives null when the entity does not offer an action with that name.
		addProductAction = SirenModelUtil.getActionByName(entity, "addProduct");
		removeProductAction = SirenModelUtil.getActionByName(entity, "removeProduct");

		// Looks up the header entry named after the section that comes from the class type and
		// opens it as a sub-entity, at most once per resume cycle. No color is set here.
		setToolbarBackgroundColor(ActionUtil.toSectionName(entity.getClassType()));

		// refreshes toolbar adapter
		toolbarAdapter.refresh();
		// A blank accessibility property keeps the button's current content description.
		String accessibility = entity.getPropertiesAsMap().get("bottomBarMinusBtn_accessibility");
		if (!StringUtils.isBlank(accessibility)) {
			buttonMinus.setContentDescription(accessibility);
		}
		accessibility = entity.getPropertiesAsMap().get("bottomBarPlusBtn_accessibility");
		if (!StringUtils.isBlank(accessibility)) {
			buttonPlus.setContentDescription(accessibility);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the color comes from saved state; otherwise it comes from the factory
		// arguments.
		toolbarBgColor = readToolbarColor(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Resets reflected scanning results
		scannedResult = null;
		scannedCloseTimeCode = null;
		scannedResultCode = null;
		scannedCodeType = null;

		// Stops routing back presses to this fragment; onToolbarAvailable registers it again when
		// the close target exists.
		getGalrivexActivity().setBackPressListener(null);

		// Removes subsection entity from cache
		if (subEntity != null && subEntityHandled) {
			// Evicts the opened sub-entity and clears the whole cache store. Resetting the flag
			// then lets the next load or resume open it again.
			getEntityCache().remove(subEntity);

			getEntityCache().getStore().clear();

			subEntityHandled = false;
		}
	}

	@Override
	public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_stand_queue, container, false);
		// The views must exist before onEntityLoaded and the scanner buttons use them.
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		registerAdapters();

		// Manage scan result if needed
		final CommonBaseActivity activity = getGalrivexActivity();
		// checks to submit scan data if needed
		if (scannedResult != null && scannedCloseTimeCode != null) {
			// launch submit
			submitScanAction(scannedResult, scannedCloseTimeCode, addProductAction);
		} else if ((scannedResultCode != null) && (scannedCodeType != null)) {
			// Reached only when no complete add pair is stored. If both pairs are set, only the
			// add action is submitted and the remove pair stays until onPause clears it.
			submitScanAction(scannedResultCode, scannedCodeType, removeProductAction);
		}

		// reloads activity section
		if (subEntity != null && !subEntityHandled) {
			// Opens the sub-entity unless onEntityLoaded or onActivityResult already did so in
			// this cycle.
			activity.openEntity(subEntity);
			subEntityHandled = true;
		} else {
			o.a.a.e("Cannot retrieve siren class to handle automatic update");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Save the toolbar color
		if (!StringUtils.isBlank(this.toolbarBgColor)) {
			// Only a non-blank color is saved, so after recreation readToolbarColor returns null
			// in every other case.
			outState.putString("toolbarBgColor", this.toolbarBgColor);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean canHandleBack() {
		return !closing;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Applies the stored toolbar color as soon as the view exists
		if (!StringUtils.isBlank(this.toolbarBgColor)) {
			// setTitleText applies the stored color through applyBackgroundColor.
			setTitleText(this.toolbarBgColor);
		}
	}

	@Override
	protected void onToolbarAvailable() {
		super.onToolbarAvailable();

		// Clears the secondary title before the logo and the back button are set up.
		setTitle2("");

		//Logo presto spesa
		loadToolbarImage();

		try {
			// checks if spath expression found something:
			ISirenEntity imgBackEntity = spathExecuter.execute(getHeaderProvider().getEntity(), "closePrespe");
			if (imgBackEntity != null) {

				// Formats the white resource as an ARGB hex string, so 0xFFFFFFFF becomes
				// "#ffffffff".
				final String whiteColor = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.white));
				// if spath expression returned a valid entity we show the back button in toolbar
				Map<String, String> properties = getHeaderProvider().getEntity().getPropertiesAsMap();
				String backBtnImg = properties.get("urlBackImg");
				String backBtnLabel = properties.get("urlBackTitle");
				Drawable d = ResourcesCompat.getDrawable(getResources(),
						it.galrivex.mobile.appuni.R.drawable.ic_chevron_left_white_18dp, null);

				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				// A blank label or a blank image URL passes null for that part. The URL is never
				// loaded here; it only decides whether the chevron is shown.
				setLeftAction(StringUtils.isBlank(backBtnLabel) ? null : backBtnLabel, StringUtils.isBlank(backBtnImg) ? null : d,
						whiteColor, 0, v -> showClosePrespeDialog());

				// System back presses now reach handleBack and open the same dialog.
				getGalrivexActivity().setBackPressListener(this);
			} else {
				getGalrivexActivity().setBackPressListener(null);
				// Without the close target, the default back button is configured instead.
				configureBackButton();
			}
		} catch (SpathException e) {
			// On a malformed expression neither branch runs, so the back listener keeps whatever
			// value it had.
			timber.log.Timber.d(e, "Cannot retrieve siren class. Malformed spath expression %s", "closePrespe");
		}

	}

	private void loadToolbarImage() {
		// With no "toolbarImg" property the default title is shown. A property with a blank URL
		// shows neither the logo nor the default title.
		ISirenProperty property = getHeaderProvider().get("toolbarImg", ISirenProperty.class);
		if (property != null) {
			String imageUrl = property.getValue();
			if (!StringUtils.isBlank(imageUrl)) {
				getHeaderProvider().getContext().getImageLoader().load(imageUrl, getImageSize()).into(new ImageLoader.Target() {
					@Override
					public int getId() {
						return R.id.image_loader_target;
					}

					@Override
					public View getView() {
						// There is no target view; the bitmap is used only in onBitmapLoaded.
						return null;
					}

					@Override
					public void onBitmapLoaded(final Bitmap bitmap) {
						BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);

						// The loaded logo becomes a clickable title that opens the shopping cart.
						setTitleAction(v -> openShoppingCart(), d);
					}

					@Override
					public void onBitmapFailed(final Drawable errorDrawable) {
						timber.log.Timber.d("Unable to load toolbar logo.");
					}

					@Override
					public void onPrepareLoad(final Drawable placeHolderDrawable) {
					}
				});
			}
		} else {
			showDefaultToolbarTitle();
		}
	}

	private void openShoppingCart() {
		// A missing link or a blank href enqueues nothing.
		ISirenLink cartLink = SirenModelUtil.getLinkByName(getHeaderProvider().getEntity(), "shopping-cart");
		String href = cartLink != null ? cartLink.getHref() : null;
		CommonBaseActivity activity = getGalrivexActivity();
		if (!StringUtils.isBlank(href)) {
			// Builds a new link that carries only the href.
			ISirenLink link = ISirenLink.Builder.builder().href(href).build();
			// Always bypasses the cache and carries the activity's navigation tag, so scanner
			// launches can cancel it.
			final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder().link(link)
					.setStrategy(Strategy.BYPASS_CACHE)
					.navigationTag(activity.getNavigationTag()).build();
			activity.getNavigationQueue().enqueue(request);
		}
	}

	private void showClosePrespeDialog() {
		// Resets closing so canHandleBack returns true while the dialog is open. The dialog is
		// built from the current header entity and shown under the tag "closePrespe".
		closing = false;
		ConfirmDialogFactory.create(getHeaderProvider().getEntity()).show(getFragmentManager(), "closePrespe");
	}

	private void bindEntity(final ISirenEntity entity) {
		// Each load installs a new listener bound to the current header provider.
		swipeRefresh.setOnRefreshListener(new RefreshListener(getHeaderProvider()));

		try {
			// Same spath lookup as in onToolbarAvailable; a malformed expression leaves the
			// overlay visible.
			ISirenEntity containerEntity = spathExecuter.execute(entity, "closePrespe");
			if (containerEntity == null) {
				// no close option: hide the overlay
				bgAlpha.setVisibility(View.GONE);
			}
		} catch (SpathException e) {
			timber.log.Timber.d(e, "e.printStackTrace() removal");
		}

		setupScannerButtons();
	}

	private void setupScannerButtons() {
		buttonMinus.setOnClickListener(v -> {
			final GalrivexCommonBaseActivity activity = getGalrivexActivity();
			// Cancels pending navigation requests with this activity's tag before the scanner
			// starts.
			activity.getNavigationQueue().cancel(getGalrivexActivity().getNavigationTag());

			Intent scanIntent = new Intent(activity, GalrivexPrestoSpesaScannerActivity.class);

			ISirenProperty val = getHeaderProvider().get("cameraCloseTime", ISirenProperty.class);
			if (val != null) {
				String cameraCloseTimeCode = val.getValue();

				if (!StringUtils.isBlank(cameraCloseTimeCode)) {
					// Parsed as a decimal long; the stored value is reused when the property is
					// absent.
					cameraCloseTime = Long.parseLong(cameraCloseTimeCode);
				}
			}

			scanIntent.putExtra("cameraCloseTime", cameraCloseTime);

			// Reads the action again from the header entity, shadowing the cached field, only to
			// take the camera title from it.
			ISirenAction removeProductAction = SirenModelUtil.getActionByName(getHeaderProvider().getEntity(), "removeProduct");

			if (removeProductAction != null) {
				cameraTitle = removeProductAction.getTitle();

				if (!StringUtils.isBlank(cameraTitle)) {
					scanIntent.putExtra("cameraTitle", cameraTitle);
				}
			}

			// Request code 2 sends the result to the remove pair in handleScanResult.
			startActivityForResult(scanIntent, 2);
			// Passing zero for both transitions turns off the activity switch animation.
			activity.overridePendingTransition(0, 0);
		});

		buttonPlus.setOnClickListener(v -> {
			final GalrivexCommonBaseActivity activity = getGalrivexActivity();
			activity.getNavigationQueue().cancel(getGalrivexActivity().getNavigationTag());

			Intent scanIntent = new Intent(activity, GalrivexPrestoSpesaScannerActivity.class);

			ISirenProperty val = getHeaderProvider().get("cameraCloseTime", ISirenProperty.class);
			if (val != null) {
				String cameraCloseTimeCode = val.getValue();

				if (!StringUtils.isBlank(cameraCloseTimeCode)) {
					cameraCloseTime = Long.parseLong(cameraCloseTimeCode);
				}
			}

			scanIntent.putExtra("cameraCloseTime", cameraCloseTime);

			ISirenAction addProductAction = SirenModelUtil.getActionByName(getHeaderProvider().getEntity(), "addProduct");

			if (addProductAction != null) {
				cameraTitle = addProductAction.getTitle();

				if (!StringUtils.isBlank(cameraTitle)) {
					scanIntent.putExtra("cameraTitle", cameraTitle);
				}
			}

			// Request code 1 sends the result to the add pair in handleScanResult.
			startActivityForResult(scanIntent, 1);
			activity.overridePendingTransition(0, 0);
		});
	}

	private void bindViews(final View rootView) {
		swipeRefresh = rootView.findViewById(R.id.swipeContainer);
		buttonMinus = rootView.findViewById(R.id.buttonMinus);
		buttonPlus = rootView.findViewById(R.id.buttonPlus);
		bgAlpha = rootView.findViewById(R.id.bg_alpha);
	}

	private void setToolbarBackgroundColor(final String sectionName) {
		CommonBaseActivity activity = getGalrivexActivity();
		// A missing entry sets subEntity to null, replacing any earlier sub-entity.
		subEntity = getHeaderProvider().get(sectionName, ISirenEntity.class);
		if (subEntity != null && !subEntityHandled) {
			activity.openEntity(subEntity);
			subEntityHandled = true;
		} else {
			o.a.a.e("Missing sub-entity in %s class", sectionName);
		}
	}

	private void setTitleText(final String toolbarBgColor) {
		// The fallback is the blu_item_background resource as an ARGB hex string; it is used only
		// when the argument is blank.
		String blu_item_background = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.blu_item_background));
		if (!StringUtils.isBlank(toolbarBgColor)) {
			applyBackgroundColor(toolbarBgColor);
		} else {
			applyBackgroundColor(blu_item_background);
		}
	}

	private void handleScanResult(final int requestCode, final int resultCode, final Intent data) {
		// If scanning was not successful, then skip submit and returns.
		if (resultCode == 0) {
			// 0 is Activity.RESULT_CANCELED, so a cancelled scan stores nothing and data is never
			// read.
			return;
		}

		// Extract relevant results if requestCode was for a scan
		switch (requestCode) {
		case 1:
			// The add branch stores SCAN_CODETYPE as the close value. Both extras must be
			// non-null, otherwise earlier values stay in place.
			String scanResult = data.getStringExtra("SCAN_RESULT");
			String closeDate = data.getStringExtra("SCAN_CODETYPE");

			if (scanResult != null && closeDate != null) {
				// fill values
				this.scannedResult = scanResult;
				this.scannedCloseTimeCode = closeDate;
			}
			break;
		case 2:
			// Reads the same extras but stores them in the remove pair, which tells onResume which
			// action to submit.
			String code = data.getStringExtra("SCAN_RESULT");
			String codeType = data.getStringExtra("SCAN_CODETYPE");

			if (code != null && codeType != null) {
				// fill values
				this.scannedResultCode = code;
				this.scannedCodeType = codeType;
			}
			break;
		default:
			// Other request codes are ignored.
			break;
		}
	}

	private void submitScanAction(final String scannedValue, final String cameraCloseTimeCode, final ISirenAction action) {

		// Create the form wrapper for this action.
		FormWrapper formWrapper = FormWrapperFactory.create(action);
		// The scanned value goes into the "itemCode" field when the action declares one.
		ISirenActionField field = SirenModelUtil.getActionField(action, "itemCode");

		if (field != null) {
			formWrapper.set(field, scannedValue);
		}

		// The second argument, a close value or a code type, goes into "codeType" when the action
		// declares it.
		ISirenActionField cameraClose = SirenModelUtil.getActionField(action, "codeType");

		if (cameraClose != null) {
			formWrapper.set(cameraClose, cameraCloseTimeCode);
		}

		// Initiate navigation request to "navigate" this action.
		final CommonBaseActivity activity = getGalrivexActivity();
		// Submits the filled form for the action, bypassing the cache, under the activity's tag.
		final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder().action(action)
				.setStrategy(Strategy.BYPASS_CACHE)
				.navigationTag(activity.getNavigationTag()).formHolder(formWrapper.build()).build();

		activity.getNavigationQueue().enqueue(request);
	}

	private void openSelfLink(final CommonBaseActivity activity, final ISirenEntity entity) {
		// Reloads the entity through its self link.
		final ISirenLink self = SirenModelUtil.getSelf(entity);

		final Strategy strategy;
		// if we are offline we use the cache
		if (!activity.isConnected()) {
			// Offline requests are served from the cache; online requests always fetch again.
			strategy = Strategy.USE_CACHE;
		} else {
			strategy = Strategy.BYPASS_CACHE;
		}

		final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder().link(self)
				.setStrategy(strategy).navigationTag(activity.getNavigationTag()).build();

		activity.getNavigationQueue().enqueue(request);
	}

	/**
	 * Reads the toolbar color from the saved state or, when missing, from the arguments.
	 *
	 * @param savedInstanceState bundle
	 * @return toolbar color as string
	 */
	private String readToolbarColor(final Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// A new fragment reads the factory arguments, where the key is absent if the color was
			// blank.
			return getArguments().getString("toolbarBgColor");
		} else {
			// After recreation only saved state counts, and the arguments are not consulted.
			return savedInstanceState.getString("toolbarBgColor");
		}
	}

	/**
	 * Reloads the current entity on swipe refresh.
	 */
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		private final BindingHolder holder;

		/**
		 * Creates a new instance with a binding context.
		 *
		 * @param holder parent holder
		 */
		public RefreshListener(final BindingHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onRefresh() {
			// The holder's context is cast to CommonBaseActivity as openSelfLink requires.
			final CommonBaseActivity context = (CommonBaseActivity) holder.getContext();
			final ISirenEntity entity = holder.getEntity();

			// Without an entity nothing is reloaded, but the spinner still stops.
			if (entity != null) {
				openSelfLink(context, entity);
			}

			// The spinner is stopped online and offline alike.
			swipeRefresh.setRefreshing(false);
		}
	}
}

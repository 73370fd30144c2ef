/*
 * Shows the store services list bound from a Siren entity and lets the user scan a code that is
 * submitted through the header item's first action. bindEntity keeps the entity's "store" link and
 * a click listener for it, resolves the header action and navigates to the entity's self link;
 * onToolbarAvailable later uses the link for the title. A scan starts from
 * ScanButtonClickListener, the result lands in scannedCode through onActivityResult, and onResume
 * submits it with navigateWithCode. onPause clears the code, so it is submitted at most once. The
 * preferences read on click are loaded in onAttach.
 */
package it.galrivex.mobile.storeservices.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.appuni.scanner.QRCodeScannerActivity;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.util.BarcodeScannerUtil;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.storeservices.R;
import it.galrivex.mobile.storeservices.activity.StoreServicesActivity;
import it.galrivex.mobile.storeservices.binding.binder.HeaderBinder;
import it.galrivex.mobile.appuni.binding.binders.list.ListBinder;
import it.galrivex.mobile.storeservices.binding.binder.ScanButtonBinder;
import it.galrivex.mobile.storeservices.binding.binder.ServiceBinder;
import it.galrivex.mobile.storeservices.binding.component.HeaderItemComponent;
import it.galrivex.mobile.storeservices.binding.component.ServiceItemComponent;
import it.galrivex.mobile.storeservices.model.HeaderModel;
import it.galrivex.mobile.storeservices.model.ScanButtonModel;
import it.galrivex.mobile.storeservices.model.ServiceModel;
import it.galrivex.mobile.shared.items.component.SeparatorComponent;

import javax.inject.Inject;

public class StoreServicesFragment extends GalrivexDataBindingFragment {

	public static class StoreServicesFragmentProvider extends FragmentFactory<StoreServicesFragment> {

		public StoreServicesFragmentProvider() {
			super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
		}

		@Override
		protected StoreServicesFragment createFragment() {
			return new StoreServicesFragment();
		}

	}

	private final class ScanButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View anchor) {
			CommonBaseActivity host = getCommonActivity();
			// The setting is stored as a string; Boolean.parseBoolean ignores case, so only "true"
			// in any case picks ZXing, and a missing key falls back to "false".
			boolean zxingScanner = Boolean.parseBoolean(preferences
					.getString("zxingBarcodeScanner", "false"));
			if (zxingScanner) {
				BarcodeScannerUtil.startZxingScanner(StoreServicesFragment.this);
			} else {
				Intent scanIntent = new Intent(host,
						QRCodeScannerActivity.class);
				// Request code 42 must match the first case in handleScanResult, or the scanned
				// code is never stored.
				startActivityForResult(scanIntent, 42);
			}
			// Passing 0 for both animations switches off the activity transition.
			host.overridePendingTransition(0, 0);
			host.getSirenEventHandler().cancelPending();
		}
	}

	@Inject
	SpathExecutor spathExecuter;
	private SharedPreferences preferences;
	private String scannedCode;
	private ISirenAction itemHeaderAction;
	private ISirenLink storeLink;
	private LinkClickListener storeLoader;

	/**
	 * Runs on every resume. It registers item components by name in the component registry and
	 * binders by name or model class; the scan button binder receives the listener that launches
	 * the scanner.
	 */
	private void registerAdapters() {

		final BindingHolder fragmentHandler = getBindingHolder();
		final ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();
		componentRegistry.register("itemService",
				new ServiceItemComponent());
		componentRegistry.register("itemHeader",
				new HeaderItemComponent());
		componentRegistry.register("itemSeparator",
				new SeparatorComponent());

		fragmentHandler
				.register("list",
						new ListBinder());
		fragmentHandler.register(ScanButtonModel.class,
				new ScanButtonBinder(new ScanButtonClickListener()));
		fragmentHandler
				.register(ServiceModel.class,
						new ServiceBinder());
		fragmentHandler.register(HeaderModel.class,
				new HeaderBinder());
	}

	/**
	 * Fallback title used when there is no "store" link: the "title" property. A missing property
	 * or an empty value leaves the current title unchanged.
	 */
	private void updateTitle() {
		ISirenProperty title = this.getBindingHolder().find("title", ISirenProperty.class);
		if (title != null) {
			String value = title.getValue();
			if (!StringUtils.isEmpty(value)) {
				this.setTitle(value);
			}
		}
	}

	@Override
	protected void bindEntity(final INavigableEntity holder,
			final ISirenEntity sirenEntity) {

		// Null when the entity has no "store" link; the listener is still created, and
		// onToolbarAvailable checks storeLink for null before using it.
		storeLink = SirenModelUtil.getLinkByName(sirenEntity, "store");
		storeLoader = new LinkClickListener((CommonBaseActivity) getBindingHolder().getContext(), storeLink, INavigableEntity.Strategy.BYPASS_CACHE);

		super.bindEntity(holder, sirenEntity);
		// Navigates again to the entity's own self link right after binding; navigateToSelf picks
		// the cache strategy from connectivity.
		navigateToSelf((CommonBaseActivity) this.getBindingHolder().getContext(), sirenEntity);

		try {
			// itemHeaderAction is assigned only when this path resolves to an entity. If
			// resolution fails or yields another object type, it keeps its previous value.
			ISirenObject headerObject = spathExecuter.resolve(sirenEntity,
					"this.list.itemHeader");
			if (headerObject instanceof ISirenEntity) {
				itemHeaderAction = ActionUtil.getFirst(((ISirenEntity) headerObject).getActions());
			}
		} catch (SpathException e) {
			// A failed path is only logged at debug level; binding still completes.
			timber.log.Timber.d(e);
		}
	}

	
	@Override
	protected void onToolbarAvailable() {
		// The cast requires the host to be StoreServicesActivity. A notification launch gets a
		// configured back button; otherwise navigateUp is used.
		if (((StoreServicesActivity) getGalrivexActivity()).addOfflinePanel()) {
			configureBackButton();
		} else {
			navigateUp();
		}
		getToolbar().getMenu().clear();
		if (storeLink != null) {
			setTitle(storeLink.getTitle());
			// The title comes from the store link and becomes tappable with a drop-down arrow; a
			// tap runs storeLoader, which loads the link bypassing the cache.
			setTitleAction(storeLoader, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_navigation_arrow_drop_down, getGalrivexActivity().getTheme()));
		} else {
			updateTitle();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every result, whatever its request code, goes to handleScanResult without calling super.
		handleScanResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ComponentProvider serviceLocator = ComponentProvider.ServiceLocator
				.from(context);
		preferences = serviceLocator.get(SharedPreferences.class);
	}
	
	@Override
	public void onPause() {
		// The scanner's launch pauses this fragment and clears the field. The result then arrives
		// before the next onResume and refills it, and the following pause clears it again, so one
		// scan is submitted only once.
		scannedCode = "";
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Null or empty means nothing was scanned since the last pause.
		if (!StringUtils.isEmpty(scannedCode)) {
			navigateWithCode(scannedCode,itemHeaderAction);
		}
		// Adapters are registered after any pending code is submitted, on every resume.
		registerAdapters();
	}

	@Override
	public View createContentView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_store_services,
						container, false);
	}

	private void handleScanResult(int requestCode, int resultCode, Intent data) {
		// 42: in-app QR scanner, 49374: ZXing scanner
		switch (requestCode) {
		case 42:
			if (data != null) {
				// When the intent is null, scannedCode keeps its current value; both scanners
				// deliver the text in the "SCAN_RESULT" extra.
				scannedCode = data.getStringExtra("SCAN_RESULT");
			}
			break;
		case 49374:
			if (data != null) {
				String scannedText = data.getStringExtra("SCAN_RESULT");
				scannedCode = scannedText;
			}
			break;
		default:
			break;
		}
	}

	
	private void navigateWithCode(String code, ISirenAction action) {
		ActionFormHolder formHolder = ActionFormFactory.create(action);
		// The code is put into the form only if the action declares a "codice" field; otherwise
		// the request is sent without it.
		ISirenActionField barcodeField = SirenModelUtil.getActionField(action, "codice");
		if (barcodeField != null) {
			formHolder.put(barcodeField.getName(), code);
		}
		
		CommonBaseActivity activity = (GalrivexCommonBaseActivity) getBindingHolder().getContext();
		// The action itself is the navigation target, sent with the form values as parameters,
		// bypassing the cache and tagged as a foreground navigation.
		SimpleNavigationRequest navigation = SimpleNavigationRequest.RequestBuilderProvider.builder()
				.setEntity(action)
				.setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
				.setKind(getGalrivexActivity().getForegroundNavigationTag())
				.setParameters(formHolder.getValues()).build();
		activity.getSirenNavigator().navigate(navigation);

	}

	private void navigateToSelf(final CommonBaseActivity activity,
			final ISirenEntity sirenEntity) {
		// The self link of the bound entity is the navigation target.
		ISirenLink selfLink = SirenModelUtil.getSelf(sirenEntity);
		// Bypasses the cache when the activity is connected; the cache is used otherwise.
		INavigableEntity.Strategy strategy = activity.isConnected() ? INavigableEntity.Strategy.BYPASS_CACHE
				: INavigableEntity.Strategy.USE_CACHE;
		SimpleNavigationRequest navigation = SimpleNavigationRequest.RequestBuilderProvider.builder()
				.setEntity(selfLink).setStrategy(strategy).setKind(activity.getForegroundNavigationTag()).build();
		activity.getSirenNavigator().navigate(navigation);

	}
}

/*
 * Shows a card screen and keeps the window at full brightness while the fragment is visible.
 * onViewCreated records the user's brightness, onResume forces 1f, and onPause puts the recorded
 * value back. The barcode and card-code binders are registered once the view exists. bindEntity
 * creates one points controller on the first bind and attaches it to a toolbar menu item. On every
 * bind it replaces the registered points sub-entity with the one resolved from the new binding.
 * The controller is subscribed under "strawberryPoints" on resume and unsubscribed on pause.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.binding.factories.ItemTextViewFactory;
import it.galrivex.mobile.appuni.binding.image.BarcodeBinder;
import it.galrivex.mobile.appuni.components.view.CardCodeComponent;
import it.galrivex.mobile.appuni.binding.binders.ItemTextBinder;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import javax.inject.Inject;

public class FidatyCardFragment extends GalrivexDataBindingFragment {

	@Inject
	protected SpathExecutor spathExecuter;
	/**
	 * The sub-entity currently registered with the activity, kept so it can be unregistered before
	 * a newer one replaces it.
	 */
	private ISirenEntity strawberryEntity;
	/**
	 * Created only on the first bindEntity and reused afterwards; it is null before that, so the
	 * lifecycle methods check it before subscribing.
	 */
	private StrawberryPointsController strawberryPointsHandler;
	/**
	 * The brightness to restore on pause, in window units: the system value scaled to 0-1, or
	 * BRIGHTNESS_OVERRIDE_NONE when automatic brightness is on.
	 */
	private float originalBrightness;

	@Override
	protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
		super.bindEntity(navigableEntity, entity);
		CommonBaseActivity activity = getGalrivexActivity();

		// The menu is cleared and the item is added only on the first bind, so rebinding never
		// adds a second "Fragola" item.
		if (strawberryPointsHandler == null) {
			Menu menu = getToolbar().getMenu();
			menu.clear();
			MenuItem item = menu.add("Fragola");

			strawberryPointsHandler = new StrawberryPointsController(getGalrivexActivity(),
					spathExecuter, "this");
			// The controller is pushed to the activity before it is attached to the menu item, and
			// pushed again below once a sub-entity is registered.
			activity.updateComponent("strawberryPoints", null, strawberryPointsHandler);
			strawberryPointsHandler.attachToMenuItem(item);
		}

		// Unregistering the previous sub-entity first keeps only one of them registered with the
		// activity at a time.
		if (strawberryEntity != null) {
			activity.unregisterEntity(strawberryEntity);
			strawberryEntity = null;
		}

		// This is null when the bound entity has no "strawberryPoints" sub-entity. In that case
		// nothing is registered and only an error is logged.
		strawberryEntity = getBindingHolder().resolve("strawberryPoints", ISirenEntity.class);
		if (strawberryEntity != null) {
			activity.updateComponent("strawberryPoints", null, strawberryPointsHandler);
			activity.registerEntity(strawberryEntity);
		} else {
			timber.log.Timber.e("Missing strawberry points sub-entity in 'fidaty-card' class");
		}
	}

	@Override
	public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup,Bundle saved_instance_state) {
		return layoutInflater.inflate(LayoutIds.activity_fidaty_card, null);
	}

	@Override
	protected void onToolbarAvailable() {
		getToolbar().getMenu().clear();
		ISirenProperty title = getBindingHolder().resolve("title", ISirenProperty.class);
		if (title != null) {
			setTitle(title.getValue());
		}
		configureBackButton();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restores the brightness recorded in onViewCreated, so full brightness lasts only while
		// the fragment is in the foreground.
		setScreenBrightness(originalBrightness);
		if (strawberryPointsHandler != null) {
			getGalrivexActivity().unsubscribeComponent("strawberryPoints", null, strawberryPointsHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 1f is the highest window brightness. It must be applied again here because onPause
		// restored the original value.
		setScreenBrightness(1f);
		if (strawberryPointsHandler != null) {
			getGalrivexActivity().updateComponent("strawberryPoints", null, strawberryPointsHandler);
		}
		BindingHolder holder = getBindingHolder();

		// This runs on every resume, so the factory and binder for "itemShoppingSaving" are
		// registered again each time the fragment comes back.
		getBindingHolder().getComponentRegistry().register("itemShoppingSaving", new ItemTextViewFactory());
		holder.register("itemShoppingSaving", new ItemTextBinder());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		try {
			// the system setting ranges 0-255, the window attribute 0-1
			originalBrightness = android.provider.Settings.System.getFloat(
					getContext().getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
		} catch (Settings.SettingNotFoundException e) {
			timber.log.Timber.w("Cannot retrieve screen brightness: %s", e.getMessage());
		}
		// When the mode cannot be read it defaults to manual, which keeps the scaled value.
		// Example: a setting of 128 gives 128/255 ≈ 0.50 in manual mode, but in automatic mode it
		// becomes BRIGHTNESS_OVERRIDE_NONE (-1), which hands control back to the system.
		if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			originalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		}
		setScreenBrightness(1f);

		BindingHolder holder = getBindingHolder();
		holder.register("barcodeImage", new BarcodeBinder());
		holder.register("this.card-code", new CardCodeComponent());

	}

	@Override
	public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
		super.onEntityLoaded(navigableEntity, entity);

	}

	/**
	 * The binding holder's context must be an Activity for this cast. setAttributes is needed for
	 * the changed params to reach the window.
	 */
	private void setScreenBrightness(float value) {
		Activity activity = (Activity) getBindingHolder().getContext();
		WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
		layout.screenBrightness = value;
		activity.getWindow().setAttributes(layout);
	}

	/**
	 * Builds a new FidatyCardFragment each time createFragment is called.
	 */
	public static class FidatyCardFragmentFactory extends FragmentFactory<FidatyCardFragment> {
		@Override
		protected FidatyCardFragment createFragment() {
			return new FidatyCardFragment();
		}
	}
}

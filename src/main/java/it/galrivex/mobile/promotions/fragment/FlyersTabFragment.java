/*
 * Hosts the flyers tab, whose data reaches a FlyerController subscribed to the activity under the
 * component name flyers with a null tag. The controller is built once in onCreate. It is pushed to
 * the activity on tab selection and on resume, in portrait only, and it is unsubscribed on pause.
 * Each resume also registers the item component and the binders on the fragment's binding holder.
 * These include a FlyerItemComponent keyed by the key read from the list view. The toolbar gets
 * either a back button or up navigation, and its menu is always cleared.
 */
package it.galrivex.mobile.promotions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.FlyerController;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.promotions.PromotionsActivity;
import it.galrivex.mobile.R;
import it.galrivex.mobile.promotions.j.FlyerItemComponent;
import it.galrivex.mobile.storeservices.payment.binder.ImageTextItemBinder;

import javax.inject.Inject;

public class FlyersTabFragment extends GalrivexDataBindingFragment
{
	@Inject
	ClipboardHelper clipboard;

	private RecyclerView flyersList;
	private FlyerController flyersSubscriber;

	@Inject
	protected DialogBuilder dialogBuilder;

	@Inject
	protected ISirenUseCasesExecutor sirenUseCasesExecutor;

	/**
	 * Runs from onResume, so these registrations are repeated on every resume. It reads
	 * flyersList, which createContentView sets.
	 */
	protected void registerComponents()
	{
		getBindingHolder().getComponentRegistry().register("itemImageText", new TextItem());
		getBindingHolder().register("itemImageText", new ImageTextItemBinder(ImageView.ScaleType.FIT_XY));

		BindingHolder bindingHolder = getBindingHolder();
		// When TextInputKeys yields no key for the list, the flyer item component is not
		// registered.
		String key = TextInputKeys.getKey(flyersList);
		if (key != null)
		{
			bindingHolder.register(key, new FlyerItemComponent());
		}

		// Every ImageView bound through this holder uses FIT_XY, the same scale type as the
		// image-text items.
		bindingHolder.register(ImageView.class, new ScaledImageBinder(ImageView.ScaleType.FIT_XY));
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
	                              Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_promotions_flyers, container, false);
		flyersList = (RecyclerView) view.findViewById(R.id.flyers_list);
		return view;
	}

	public void onTabSelected()
	{
		CommonBaseActivity activity = getGalrivexActivity();
		// Nothing is requested in landscape. The null check covers a call made before onCreate has
		// built the controller.
		if (!activity.isLandscape() && flyersSubscriber != null)
		{
			activity.updateComponent("flyers", null, flyersSubscriber);
		}
	}

	@Override
	protected void onToolbarAvailable()
	{
		// The back button appears only when the host is a PromotionsActivity whose addOfflinePanel
		// returns true. Every other case falls back to up navigation.
		if (getGalrivexActivity() instanceof PromotionsActivity)
		{
			if (((PromotionsActivity) getGalrivexActivity()).addOfflinePanel())
			{
				configureBackButton();
			}
			else
			{
				navigateUp();
			}
		}
		else
		{
			navigateUp();
		}

		// The menu is emptied in every branch, so this tab shows no toolbar actions.
		getToolbar().getMenu().clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		GalrivexCommonBaseActivity activity = getGalrivexActivity();

		// Uses the same name, flyers, and the same null tag that the update and unsubscribe calls
		// pass, so those calls address this subscription.
		flyersSubscriber = new FlyerController(activity, sirenUseCasesExecutor, "flyers", null, dialogBuilder);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		CommonBaseActivity activity = getGalrivexActivity();
		if (flyersSubscriber != null)
		{
			// Unsubscribing stops the controller from receiving flyers while paused. onResume
			// subscribes it again.
			activity.unsubscribeComponent("flyers", null, flyersSubscriber);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		this.registerComponents();

		final CommonBaseActivity activity = getGalrivexActivity();

		// Unlike onTabSelected, this also requires the activity to report this fragment as an
		// active navigation listener. Otherwise the update is skipped.
		if (!activity.isLandscape() && flyersSubscriber != null && activity.isListenerActive((NavigationListener) this))
		{
			activity.updateComponent("flyers", null, flyersSubscriber);
		}
	}

	public static class FlyersTabFactory extends FragmentFactory<FlyersTabFragment>
	{
		@Override
		protected FlyersTabFragment createFragment()
		{
			return new FlyersTabFragment();
		}
	}
}

/*
 * Shows a placeholder deals page whose STS section is driven by an StsController. onViewCreated
 * binds a PlaceholderViewBinder to the root view and wraps it in the controller. After that, each
 * loaded entity is forwarded to the controller, and pause and resume are passed on to it. On every
 * resume, three deal view ids are added to the fragment's binding holder. The binder adds the
 * placeholder button, image and label ids on top of its parent's bindings. The factory registers
 * itself in the supplied component registry under placeholderDetailSTS each time it creates a
 * fragment.
 */
package it.galrivex.mobile.promotions.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.promotions.R;

import java.util.Map;

import javax.inject.Inject;

public class PlaceholderDealsFragment extends GalrivexDataBindingFragment
{
	private StsController stsController;

	@Inject
	protected SpathExecutor spathExecuter;

	/**
	 * Called from onResume, so these ids are added again on each resume.
	 */
	private void registerPlaceholders()
	{
		final BindingHolder holder = getBindingHolder();
		holder.addViewId(R.id.promotions_navigation_category_sestina_title);
		holder.addViewId(R.id.promotions_navigation_category_sestina_validity);
		holder.addViewId(R.id.promotions_navigation_category_sestina);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
	                              Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_placeholder_deals, container, false);
	}

	@Override
	public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity)
	{
		super.onEntityLoaded(navigableEntity, sirenEntity);

		// The controller exists only after onViewCreated. An entity loaded before that is handled
		// by the superclass alone.
		if (stsController != null)
		{
			stsController.update(sirenEntity);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stsController.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Registers the deal ids before the controller resumes.
		this.registerPlaceholders();

		if(stsController != null)
		{
			stsController.resume();
		}
	}

	protected void setupStsController(View view)
	{
		boolean landscape = getGalrivexActivity().isLandscape();
		// Passes the source tag this, the current orientation and detailOnTop false.
		ViewBinder binder = new PlaceholderViewBinder(getGalrivexActivity(), spathExecuter, "this", landscape, false);

		// The view is bound before the controller is made, so the controller receives a binder
		// that is already attached.
		binder.bind(view);

		stsController = new StsController(getGalrivexActivity(), spathExecuter, binder);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setupStsController(view);
	}

	public static class PlaceholderFactory extends FragmentFactory<PlaceholderDealsFragment>
	{
		/**
		 * Supplied by the caller; create writes this factory into it.
		 */
		private final ComponentRegistry registry;

		public PlaceholderFactory(ComponentRegistry registry)
		{
			this.registry = registry;
		}

		@Override
		public PlaceholderDealsFragment create(Context context, Map<String, Object> data)
		{
			// Registration happens on every create call, so the same factory is registered again
			// under the same key each time.
			registry.register("placeholderDetailSTS", this);
			return super.create(context, data);
		}

		@Override
		protected PlaceholderDealsFragment createFragment()
		{
			return new PlaceholderDealsFragment();
		}
	}

	/**
	 * Inner class, so it lives alongside the fragment instance that builds it in
	 * setupStsController.
	 */
	private class PlaceholderViewBinder extends DetailBinder
	{
		public PlaceholderViewBinder(CommonBaseActivity activity, SpathExecutor spathExecuter, String sourceTag, boolean landscape, boolean detailOnTop)
		{
			super(activity, spathExecuter, sourceTag, landscape, detailOnTop);
		}

		@Override
		protected void configureBindings(String sourceTag, BindingHolder bindingHolder)
		{
			super.configureBindings(sourceTag, bindingHolder);

			// These three ids are added after the parent's configuration, on top of whatever it
			// registered.
			bindingHolder.addViewId(R.id.placeholder_button);
			bindingHolder.addViewId(R.id.placeholder_img);
			bindingHolder.addViewId(R.id.placeholder_label);
		}
	}
}

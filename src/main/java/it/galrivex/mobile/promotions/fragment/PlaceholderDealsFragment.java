package it.galrivex.mobile.promotions.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.appuni.ui.fragment.SectionFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.t.UiElement;
import it.galrivex.mobile.commonassets.t.l.BindingHolder;
import it.galrivex.mobile.commonassets.t.l.ComponentRegistry;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.promotions.R;

import java.util.Map;

import javax.inject.Inject;

/**
 * Section that shows a placeholder deal with its sestina category. A StsController built in
 * onViewCreated drives the bound views from resume to pause.
 */
public class PlaceholderDealsFragment extends SectionFragment
{
	private StsController stsController;

	@Inject
	protected SpathExecutor spathExecuter;

	private void registerPlaceholders()
	{
		final BindingHolder holder = getBindingHolder();
		holder.register(R.id.promotions_navigation_category_sestina_title);
		holder.register(R.id.promotions_navigation_category_sestina_validity);
		holder.register(R.id.promotions_navigation_category_sestina);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
	                              Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_placeholder_deals, container, false);
	}

	@Override
	protected void onEntityChanged(INavigableEntity navigableEntity, ISirenEntity sirenEntity)
	{
		super.onEntityChanged(navigableEntity, sirenEntity);

		// The controller exists only after onViewCreated. Entity changes that arrive earlier are
		// not forwarded to it.
		if (stsController != null)
		{
			stsController.update(sirenEntity);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stsController.stop();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		this.registerPlaceholders();

		if(stsController != null)
		{
			stsController.start();
		}
	}

	protected void setupStsController(View view)
	{
		// The orientation is read once per view. A new binder is built each time onViewCreated
		// runs.
		boolean landscape = getGalrivexActivity().isLandscape();
		ViewBinder binder = new PlaceholderViewBinder(getGalrivexActivity(), spathExecuter, "this", landscape, false);

		binder.bindView(view);

		// The controller shares the binder that was just bound to this view, so start, stop and
		// update all act on these bindings.
		stsController = new StsController(getGalrivexActivity(), spathExecuter, binder);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setupStsController(view);
	}

	public static class PlaceholderFactory extends Factory
	{
		private final ComponentRegistry<UiElement<? extends CommonBaseFragment>> registry;

		public PlaceholderFactory(ComponentRegistry<UiElement<? extends CommonBaseFragment>> registry)
		{
			super(false, false);
			this.registry = registry;
		}

		@Override
		public SectionFragment create(Context context, Map<String, Object> data)
		{
			// The placeholderDetailSTS component is registered in the shared registry on every
			// create, before the fragment exists.
			registry.register("placeholderDetailSTS");
			return super.create(context, data);
		}

		@Override
		protected PlaceholderDealsFragment newFragment()
		{
			return new PlaceholderDealsFragment();
		}
	}

	private class PlaceholderViewBinder extends DetailBinder
	{
		public PlaceholderViewBinder(CommonBaseActivity activity, SpathExecutor spathExecuter, String sourceTag, boolean landscape, boolean detailOnTop)
		{
			super(activity, spathExecuter, sourceTag, landscape, detailOnTop);
		}

		@Override
		protected void registerBindings(String sourceTag, BindingHolder bindingHolder)
		{
			// Super runs first so the detail bindings stay in place. The placeholder button, image
			// and label are added on top of them.
			super.registerBindings(sourceTag, bindingHolder);

			bindingHolder.register(R.id.placeholder_button);
			bindingHolder.register(R.id.placeholder_img);
			bindingHolder.register(R.id.placeholder_label);
		}
	}
}

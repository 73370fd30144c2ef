/*
 * Shows a searchable list of charities, or a placeholder text when the list is empty. onResume
 * registers renderers and binders for the list, the search box, charity rows and section rows on
 * the fragment's holder. onViewCreated looks up the views and gives the search box focus.
 * onEntityLoaded then checks how many items the list adapter holds and shows either the list or
 * the placeholder.
 */
package it.galrivex.mobile.profile.donapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.profile.donapp.binding.CharityItemBinder;
import it.galrivex.mobile.profile.donapp.binding.CharityListBinder;
import it.galrivex.mobile.profile.donapp.binding.CharitySearchBinder;
import it.galrivex.mobile.profile.donapp.binding.SectionItemBinder;
import it.galrivex.mobile.profile.donapp.binding.renderers.CharityItemRenderer;
import it.galrivex.mobile.profile.donapp.binding.renderers.SectionItemRenderer;

import javax.inject.Inject;

public class DonappCharitySelectorFragment extends GalrivexDataBindingFragment
{
	private RecyclerView list;
	private TextView emptyPlaceholder;
	@Inject
	protected DialogBuilder dialogBuilder;


	/**
	 * Creates selector fragments with the BYPASS_CACHE strategy.
	 */
	public static class DonappCharitySelectorFactory extends FragmentFactory<DonappCharitySelectorFragment>
	{
		public DonappCharitySelectorFactory()
		{
			super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
		}

		@Override
		protected DonappCharitySelectorFragment createFragment()
		{
			return new DonappCharitySelectorFragment();
		}
	}
	//////// LIFECYCLE

	protected void registerComponents()
	{
		BindingHolder bindings = getBindingHolder();
		ComponentRegistry registry = bindings.getComponentRegistry();
		// Renderers are registered in the component registry and binders on the holder, each under
		// the same row key.
		registry.register("itemCharity", new CharityItemRenderer());
		registry.register("itemSection", new SectionItemRenderer());
		bindings.register("list", new CharityListBinder());
		// The search box (R.id.donapp_charity_main_search) is bound by its tag, the search action.
		bindings.register("search", new CharitySearchBinder());
		bindings.register("itemCharity", new CharityItemBinder());
		bindings.register("itemSection", new SectionItemBinder());
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_donapp_charity_list_main, null);
	}

	@Override
	public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity siren)
	{
		super.onEntityLoaded(navigableEntity, siren);
		// A missing adapter counts as empty. INVISIBLE is used rather than GONE, so the hidden
		// view keeps its space in the layout.
		RecyclerView.Adapter adapter = list.getAdapter();
		if(adapter!=null && adapter.getItemCount() > 0)
		{
			emptyPlaceholder.setVisibility(View.INVISIBLE);
			list.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyPlaceholder.setVisibility(View.VISIBLE);
			list.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onToolbarAvailable()
	{
		this.configureBackButton();
		this.applyTitleFromEntity();
		// Clearing the menu leaves only the back button and the title on this screen's toolbar.
		this.getToolbar().getMenu().clear();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// The back button is configured here as well as in onToolbarAvailable, so it is set again
		// on every resume.
		this.configureBackButton();
		registerComponents();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.list = (RecyclerView) view.findViewById(R.id.donapp_charity_main_list);
		this.emptyPlaceholder = (TextView) view.findViewById(R.id.donapp_charity_main_empty_placeholder);
		focusSearchView(view);
	}

	private void focusSearchView(View view) {
		// The search box is cast to the AppCompat SearchView and asked for focus as soon as the
		// view exists.
		SearchView searchView = (SearchView) view.findViewById(R.id.donapp_charity_main_search);
		searchView.requestFocus();
	}
}

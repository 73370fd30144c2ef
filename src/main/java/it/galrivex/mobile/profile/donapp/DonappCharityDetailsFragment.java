/*
 * Shows one charity's details: a header image, a favourite thumb, title texts and a tab bar paired
 * with a ViewPager. onViewCreated looks up the views. onResume registers the binders.
 * onEntityLoaded binds the header parts and then builds the tabs. Each tab entity gets its own
 * RecyclerView page with a separate BindingHolder, made once by TabPagerAdapter. The chosen tab
 * index and a flag for whether the first selection already ran survive recreation through the
 * instance state, which onCreate reads back.
 */
package it.galrivex.mobile.profile.donapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.galrivex.mobile.R;
import app.navigation.NavigationException;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.binding.components.RewardsTabContent;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.profile.donapp.binding.DescriptionTextBinder;
import it.galrivex.mobile.profile.donapp.binding.renderers.DescriptionTextRenderer;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class DonappCharityDetailsFragment extends GalrivexDataBindingFragment
{
	/**
	 * Header view that bindImage fills from the "image" property.
	 */
	private ImageView headerImage;
	private TextView descriptionTitleView;
	private TextView descriptionSubTitleView;


	private ImageView favouriteThumb;
	@Inject
	DialogBuilder dialogBuilder;
	private TabLayout tabLayout;
	/**
	 * Tab index restored in onCreate; a negative value makes selectInitialTab pick the tab from
	 * the entities instead.
	 */
	private int selectedTab;
	/**
	 * True once the posted first selection in selectInitialTab has synced the pager; it is saved
	 * so a restored fragment does not repeat it.
	 */
	private boolean tabAlreadySelected;
	private ViewPager pager;


	/**
	 * Creates detail fragments with the BYPASS_CACHE strategy.
	 */
	public static class DonappCharityDetailsFactory extends FragmentFactory<DonappCharityDetailsFragment>
	{
		public DonappCharityDetailsFactory()
		{
			super(INavigableEntity.Strategy.BYPASS_CACHE, 1);
		}

		@Override
		protected DonappCharityDetailsFragment createFragment()
		{
			return new DonappCharityDetailsFragment();
		}
	}

	/**
	 * Builds every page up front, one per tab entity, and hands out the same view objects each
	 * time the pager asks for a position.
	 */
	private class TabPagerAdapter extends PagerAdapter
	{
		private final CommonBaseActivity		activity;
		private final List<ISirenEntity> 		entities;
		/**
		 * Each page view kept with its own bindings, in the same order as entities, so index i is
		 * the page for tab i.
		 */
		private final List<Pair<View,BindingHolder>> 	pairs;

		public TabPagerAdapter(CommonBaseActivity activity, List<ISirenEntity> entities)
		{
			this.activity = activity;
			this.entities = entities;
			this.pairs = new ArrayList<>();
			populatePages();
		}

		/*
		 * Fill this.pairs with a page view and its own BindingHolder for each
		 * tab entity.
		 */
		private void populatePages()
		{
			// The registrations come before updateEntity and bindViews, so the list and
			// description renderers and binders exist when the page entity is bound. If bindViews
			// throws, the error is logged and the page is still added, so the page count stays
			// equal to the entity count.
			for (ISirenEntity entity : entities)
			{
				// create the page view
				RecyclerView recycler = new RecyclerView(activity);
				recycler.setTag("online: this |VISIBLE, offline: this|VISIBLE");
				applyLayoutParams(recycler);

				// The page holder is created with the fragment's holder passed to init alongside
				// it.
				BindingHolder bindings = ComponentProvider.ServiceLocator.from(getGalrivexActivity()).get(BindingHolder.class);
				bindings.init(activity, recycler, getBindingHolder());
				bindings.getComponentRegistry().register("section", new ListItemFactory());
				bindings.register("section", new ListItemPresenter());
				bindings.getComponentRegistry().register("itemDescriptionText",new DescriptionTextRenderer());
				bindings.register("itemDescriptionText",new DescriptionTextBinder());


				bindings.updateEntity(entity);

				try
				{
					// keeps the catch clause legal for the checked exception
					if(false)
						throw (NavigationException) null;
					bindings.bindViews(recycler);
				}
				catch (NavigationException e)
				{Timber.e(e, "e.printStackTrace() removal");}

				// keep the page together with its bindings
				pairs.add(Pair.create(recycler, bindings));
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object o)
		{
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == o;
		}

		@Override
		public int getCount()
		{
			return entities.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// check index in defined range
			if (position < pairs.size())
			{
				View view = pairs.get(position).first;
				container.addView(view);
				return view;
			}
			else
			{
				return null;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Only detaches the view. The pair stays in pairs, so the next instantiateItem for
			// that position reattaches the same already bound view.
			container.removeView((View) object);
		}

		/*
		 * Apply the layout params for the pager.
		 */
		private void applyLayoutParams(View view)
		{
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			view.setLayoutParams(params);
		}
	}

	/**
	 * Moves the pager to whichever tab is selected, keeping pager and tab bar in step in one
	 * direction.
	 */
	private static class PagerTabListener implements TabLayout.OnTabSelectedListener
	{

		private final ViewPager pager;

		public PagerTabListener(final ViewPager pager)
		{
			this.pager = pager;
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab)
		{
			// Reselection forwards to selection, so both callbacks run the same pager update;
			// unselection does nothing.
			onTabSelected(tab);
		}

		@Override
		public void onTabSelected(TabLayout.Tab tab)
		{
			int position = tab.getPosition();
			pager.setCurrentItem(position);
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab)
		{
		}

	}

	/**
	 * Needs pager and tabLayout from onViewCreated and the "tabBar" entity already loaded, so it
	 * runs only from onEntityLoaded.
	 */
	private void setupTabs()
	{
		BindingHolder modelNavigator = getBindingHolder();
		List<ISirenEntity> tabEntities = modelNavigator.find("tabBar", ISirenEntity.class).getEmbeddedEntities();
		pager.setAdapter(new TabPagerAdapter(getGalrivexActivity(), tabEntities));
		selectInitialTab(tabEntities);
	}

	private void bindStarThumb()
	{
		try
		{
			// keeps the catch clause legal for the checked exception
			if(false)
				throw (NavigationException) null;
			// Only a found property is bound; without it the thumb keeps its layout image.
			ISirenProperty starThumbProperty = getBindingHolder().find("starThumb",ISirenProperty.class);
			if (starThumbProperty!=null)
			{
				((DataBinding) getBindingHolder().getBinding("starThumb", favouriteThumb)).bind(getBindingHolder(), favouriteThumb, starThumbProperty);
			}
		}
		catch (NavigationException e)
		{
			Timber.e(e, "Cannot find property starThumb");
		}
	}
	private void bindImage()
	{
		try
		{
			// keeps the catch clause legal for the checked exception
			if(false)
				throw (NavigationException) null;
			ISirenProperty imageProperty = getBindingHolder().find("image",ISirenProperty.class);
			if (imageProperty!=null)
			{
				((DataBinding) getBindingHolder().getBinding("image", headerImage)).bind(getBindingHolder(), headerImage, imageProperty);
			}
		}
		catch (NavigationException e)
		{
			Timber.e(e, "Cannot find property image");
		}
	}

	private void bindFavouriteAction(ISirenEntity model)
	{
		// With no actions the thumb gets no click listener; otherwise only the action
		// ActionUtil.getFirst returns is wired.
		if(model.getActions().size() > 0)
		{
			ISirenAction action = ActionUtil.getFirst(model.getActions());
			ActionClickListener2 listener = new ActionClickListener2(action, getBindingHolder().getContext(), getBindingHolder());
			favouriteThumb.setOnClickListener(listener);
		}
	}

	private void bindTitles(ISirenEntity model)
	{
		// A null or empty "title" or "name" leaves the matching text view as it was, so each line
		// is set independently.
		Map<String,String> properties = model.getPropertiesAsMap();
		if (properties!=null)
		{
			String title = properties.get("title");
			String name = properties.get("name");


			if (!StringUtils.isEmpty(title))
			{
				descriptionTitleView.setText(title);
			}
			if (!StringUtils.isEmpty(name))
			{
				descriptionSubTitleView.setText(name);
			}
		}
	}

	//////// LIFECYCLE

	protected void registerComponents()
	{
		// Runs on every onResume, registering the tab bar, image and description binders on the
		// fragment's own holder.
		BindingHolder bindings = getBindingHolder();
		// The tab bar is bound by its tag ("tabBar"); the image views by their type.
		bindings.register("tabBar", new RewardsTabContent());
		bindings.register(ImageView.class, new ScaledImageBinder(ImageView.ScaleType.FIT_CENTER));
		bindings.getComponentRegistry().register("itemDescriptionText",new DescriptionTextRenderer());
		bindings.register("itemDescriptionText",new DescriptionTextBinder());
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent; the layout supplies the view ids that onViewCreated looks up.
		return inflater.inflate(R.layout.fragment_donapp_charity_detail_main, null);
	}

	@Override
	public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity siren)
	{
		// The base class runs first, so the holder already holds the new entity before the lookups
		// below. The tabs come last because they depend on tabLayout already being populated.
		super.onEntityLoaded(navigableEntity, siren);
		bindStarThumb();
		bindFavouriteAction(siren);
		bindImage();
		bindTitles(siren);

		setupTabs();
	}

	@Override
	public void onToolbarAvailable()
	{
		this.configureBackButton();

		// The toolbar shows the entity's "title" property value; without the property the title is
		// left unchanged.
		ISirenProperty titleProperty = getBindingHolder().find("title",ISirenProperty.class);
		if (titleProperty!=null)
		{
			this.setTitle(titleProperty.getValue());
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null)
		{
			this.tabAlreadySelected = savedInstanceState.getBoolean("TAB_ALREADY_SELECTED");
			// Bundle.getInt gives 0 when the key is missing, which happens if tabLayout was null
			// at save time; the first tab is then used.
			this.selectedTab = savedInstanceState.getInt("tabbar_selection");
		}
		else
		{
			this.tabAlreadySelected = false;
			// Any negative value works here, since selectInitialTab sends indexes below 0 to the
			// entity search.
			this.selectedTab = -42;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		registerComponents();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (this.tabLayout != null)
			outState.putInt("tabbar_selection", this.tabLayout.getSelectedTabPosition());
		outState.putBoolean("TAB_ALREADY_SELECTED", this.tabAlreadySelected);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.headerImage = (ImageView)view.findViewById(R.id.donapp_charity_detail_header);
		this.descriptionTitleView = (TextView)view.findViewById(R.id.donapp_charity_detail_description_title);
		this.descriptionSubTitleView = (TextView)view.findViewById(R.id.donapp_charity_detail_description_sub_title);
		this.favouriteThumb = (ImageView)view.findViewById(R.id.donapp_charity_detail_favourite_thumb);
		this.tabLayout = (TabLayout)view.findViewById(R.id.donapp_charity_detail_tabbar);
		this.pager = (ViewPager) view.findViewById(R.id.donapp_charity_detail_pager);
	}

	/*
	* Selects the tab to be shown first:
	*
	* - the index saved in the instance state, when it is a valid tab index;
	* - otherwise the first tab whose entity has a key named "selected"
	* with value "true".
	*/
	private void selectInitialTab(List<ISirenEntity> tabEntities)
	{
		// find the tab to be selected
		int selectedTabIndex = selectedTab;
		// For example, on a fresh start selectedTab is negative. With three tabs where entity 1
		// has selected="true", the index becomes 1; with no such entity it stays 0. A restored 2
		// with three tabs is kept as it is.
		if (selectedTabIndex < 0 || selectedTabIndex >= tabLayout.getTabCount())
		{
			selectedTabIndex = 0;
			for (int i = 0; i < tabEntities.size(); i++)
			{
				if (Boolean.parseBoolean(SirenModelUtil.getProperty("selected", tabEntities.get(i))))
				{
					selectedTabIndex = i;
					break;
				}
			}
		}

		// Two tabs always fit and use fixed mode. On a phone four tabs scroll, while on a tablet
		// they stay fixed.
		if(getGalrivexActivity().isTablet() ||  tabLayout.getTabCount()<3)
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
		else
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		// select the tab without triggering the listener
		final TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedTabIndex);
		// With the listener removed, this select() highlights the tab without moving the pager.
		tabLayout.setOnTabSelectedListener(null);
		selectedTab.select();

		// re-sync with callback
		tabLayout.post(() -> {
			// register the listener once the programmatic selection is done
			tabLayout.setOnTabSelectedListener(new PagerTabListener(pager));
			// Only on the first setup does select() run again with PagerTabListener installed. Later
			// setups, including restored ones, skip it.
			if (!tabAlreadySelected)
			{
				selectedTab.select();
				tabAlreadySelected = true;
			}
		});
	}
}

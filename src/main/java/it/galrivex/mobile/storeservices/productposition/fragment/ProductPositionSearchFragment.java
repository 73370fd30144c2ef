/*
 * Screen for searching product positions, driven by a Siren entity through the data binding
 * framework. When the entity loads, it reads the "store" link and builds a click listener for it;
 * when the toolbar becomes available, it picks a title from the entity's "title" property, the
 * store link, or a logo. Each resume registers the list item components and the view binders. Its
 * config binds search bar links so that each click reloads without cache and then hides the soft
 * keyboard.
 */
package it.galrivex.mobile.storeservices.productposition.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.appuni.binding.binder.ItemSearchBinder;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.searchBar.ItemSearch;
import it.galrivex.mobile.appuni.ui.widget.searchBar.SearchBarLinkView;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.siren.NavigationException;
import it.galrivex.mobile.commonassets.siren.binder.SirenViewBinder;
import it.galrivex.mobile.commonassets.siren.binder.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.siren.binding.BindingHolder;
import it.galrivex.mobile.commonassets.siren.binding.ComponentRegistry;
import it.galrivex.mobile.commonassets.siren.binding.DataBindingModule;
import it.galrivex.mobile.commonassets.siren.fragment.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.storeservices.prestospesa.widget.ItemTitle;
import it.galrivex.mobile.storeui.DrawableRes;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;
import it.galrivex.mobile.storeui.prestospesa.binding.binder.ItemTitleBinder;
import it.galrivex.mobile.storeui.prestospesa.binding.component.TotalResultComponent;
import it.galrivex.mobile.storeui.productposition.binding.binder.ListBinder;
import it.galrivex.mobile.storeui.productposition.binding.binder.ProductPositionDetailViewBinder;
import it.galrivex.mobile.storeui.productposition.binding.binder.ProductPositionViewBinder;
import it.galrivex.mobile.storeui.productposition.binding.component.PlaceholderComponent;
import it.galrivex.mobile.storeui.productposition.binding.component.ProductPositionComponent;
import it.galrivex.mobile.storeui.productposition.widget.ProductPositionDetailView;
import it.galrivex.mobile.storeui.productposition.widget.ProductPositionView;

import javax.inject.Inject;

public class ProductPositionSearchFragment extends GalrivexDataBindingFragment {

    /**
     * Injected by the dependency injection framework, not assigned anywhere in this class.
     */
    @Inject
    SpathExecutor spathExecuter;

    private ItemSearch searchBar;
    /**
     * Set in onEntityLoaded; stays null until the first entity arrives, and onToolbarAvailable
     * checks for that.
     */
    private ISirenLink storeLink;
    private LinkClickListener storeLinkAdapter;

    /**
     * The base fragment takes its binder setup from this module, which adds only the search bar
     * link binding.
     */
    @Override
    protected DataBindingModule createConfig() {
        return new ProductPositionSearchConfig();
    }

    public static class ProductPositionSearchConfig extends DataBindingModule {
        public ProductPositionSearchConfig() {
          // Every SearchBarLinkView is bound through LinkViewBinder instead of the default link
          // handling.
          addBinder(new LinkViewBinder()).forView(SearchBarLinkView.class);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutRes.fragment_position_product_search, container, false);
        searchBar = view.findViewById(IdRes.sv_product_position);
        return view;
    }

    /**
     * Both fields are set before super.onEntityLoaded runs, so any work the base class triggers
     * from there already sees the current store link and its listener.
     */
    @Override
    protected void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        storeLink = SirenModelUtil.getLinkByName(entity, "store");
        storeLinkAdapter = new LinkClickListener(getBindingHolder().getContext(), storeLink);
        super.onEntityLoaded(navigableEntity, entity);
    }

    /**
     * Menu items are cleared each time so entries left from an earlier screen do not stay in the
     * toolbar.
     */
    @Override
    public void onToolbarAvailable() {
        configureBackButton();
        getToolbar().getMenu().clear();

        final ISirenProperty title = getBindingHolder().findByName("title", ISirenProperty.class);

        // Order of choice: a non-empty "title" property wins, for example "Milk" is shown as is;
        // if it is empty or missing but a store link exists, the store title is shown with a
        // drop-down arrow that opens the link; with neither, only the logo is shown as the
        // navigation icon.
        if (title != null && !StringUtils.isNullOrEmpty(title.getValue())) {
            setTitle(title.getValue());
        } else if (storeLink != null) {
          setTitle(storeLink.getTitle());
          setTitleAction(storeLinkAdapter, ResourcesCompat.getDrawable(getResources(), DrawableRes.ic_navigation_arrow_drop_down, getGalrivexActivity().getTheme()));
        } else {
          setNavigationDrawable(ResourcesCompat.getDrawable(getResources(), DrawableRes.logo_galrivex, null));
        }
    }

  /**
   * Creates this fragment for navigation with the conditional cache-update strategy; the second
   * constructor argument is passed to FragmentFactory as given.
   */
  public static class ProductPositionSearchFragmentFactory extends FragmentFactory<ProductPositionSearchFragment> {

    public ProductPositionSearchFragmentFactory() {
      super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
    }

    @Override
    protected ProductPositionSearchFragment createFragment() {
      return new ProductPositionSearchFragment();
    }
  }

  /**
   * Link binding for the search bar: each bound link view gets a click handler that always
   * bypasses the cache, so search results are fetched fresh on every click.
   */
  private static class LinkViewBinder extends SirenViewBinder {

        @Override
        protected void bindLinkView(final BindingHolder holder, final View view, final ISirenLink link) {

            setClickListener(view, new LinkClickHandler(holder.getContext(), link, INavigableEntity.Strategy.BYPASS_CACHE));
        }

        private static final class LinkClickHandler extends LinkClickListener {

            LinkClickHandler(final CommonBaseActivity navigator, final ISirenLink link, final INavigableEntity.Strategy cacheStrategy) {
                super(navigator, link, cacheStrategy);
            }

            @Override
            public void onClick(final View v) {
                // Navigation starts first through the parent listener; the keyboard is hidden
                // afterwards, using the clicked view's context.
                super.onClick(v);
                DeviceCapabilityUtils.hideKeyboard(v.getContext());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every resume, so components and binders are registered again each time the fragment
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerWidgets();
    }

    @Override
    public void onEntityChanged(INavigableEntity entity, ISirenEntity sirenEntity) {
        super.onEntityChanged(entity, sirenEntity);
        try {
            // The looked-up view is not used; only a NavigationException from the lookup is
            // handled, by passing it to the logging call below.
            getBindingHolder().getViewByName("itemSearch");
        } catch (NavigationException e) {
            o.a.a.a(e, "e.printStackTrace() removal");
        }
    }

    /**
     * Component names registered here, such as "itemProductPosition", are the item types the list
     * can build; binders are then attached by property name ("list"), by view id (the search bar)
     * and by view class for the title and the product position views.
     */
    private void registerWidgets() {
        final BindingHolder masterBindingHolder = getBindingHolder();
        final ComponentRegistry componentRegistry = masterBindingHolder.getComponentRegistry();

        componentRegistry.register("itemProductPosition", new ProductPositionComponent());

        // Item that shows the total result
        componentRegistry.register("itemTotalResult", new TotalResultComponent());

        componentRegistry.register("itemPlaceholder", new PlaceholderComponent());

        masterBindingHolder.bind("list", new ListBinder());

        masterBindingHolder.bind(IdRes.sv_product_position, new ItemSearchBinder());
        masterBindingHolder.bind(ItemTitle.class, new ItemTitleBinder());
        masterBindingHolder.bind(ProductPositionView.class, new ProductPositionViewBinder());
        masterBindingHolder.bind(ProductPositionDetailView.class, new ProductPositionDetailViewBinder());
    }
}

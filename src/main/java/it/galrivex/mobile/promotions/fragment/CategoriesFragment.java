/*
 * Shows a promotions list for a category, optionally with a "sestina" panel above it. The factory
 * passes a sestina flag and a toolbar flag through the fragment arguments. onCreate reads them
 * from the arguments or from saved state, and onSaveInstanceState writes them back. onViewCreated
 * binds the panel or hides it. onResume registers routes that reopen this fragment with the same
 * flags, plus the list item factory, binders and view ids. onPause unregisters the item factory
 * and pauses the panel controller. Loaded entities are forwarded to that controller.
 */
package it.galrivex.mobile.promotions.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.appuni.presentation.factory.ProductItemFactory;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.promotions.R;
import it.galrivex.mobile.promotions.binding.CategoryPromotionsBinder;
import it.galrivex.mobile.promotions.binding.ListItemBinder;
import it.galrivex.mobile.promotions.binding.SestinaListItemBinder;

import java.util.Map;

import javax.inject.Inject;

public class CategoriesFragment extends GalrivexDataBindingFragment {
    /**
     * Shared by DetailBinder and StsController when the sestina panel is bound.
     */
    @Inject
    SpathExecutor spathExecuter;

    /**
     * Created only in bindSestinaView, that is, only when the sestina flag was true at view
     * creation. Calls to it are guarded by sestinaStatus or a null check.
     */
    private StsController sestinaHelper;
    private boolean sestinaStatus;
    private boolean toolbarStatus;

    /**
     * Captures both flags and writes them into the arguments after the base create. This relies on
     * that bundle existing on the created fragment.
     */
    public static class CategoriesFragmentFactory extends FragmentFactory<CategoriesFragment> {
        private final boolean sestinaStatus;
        private final boolean toolbarStatus;

        public CategoriesFragmentFactory(boolean sestinaStatus, boolean toolbarStatus) {
            super();
            this.sestinaStatus = sestinaStatus;
            this.toolbarStatus = toolbarStatus;
        }

        @Override
        public CategoriesFragment create(Context context, Map<String, Object> args) {
            CategoriesFragment f = super.create(context, args);
            f.getArguments().putBoolean("CATEGORY_SESTINA_STATUS", this.sestinaStatus);
            f.getArguments().putBoolean("CATEGORY_TOOLBAR_STATUS", this.toolbarStatus);
            return f;
        }

        @Override
        protected CategoriesFragment createFragment() {
            return new CategoriesFragment();
        }
    }

    private boolean readSestinaStatus(Bundle savedInstanceState) {
        // A first creation reads the factory arguments, and a recreation reads the saved state. A
        // missing key yields false.
        if (savedInstanceState == null) {
            return getArguments().getBoolean("CATEGORY_SESTINA_STATUS");
        } else {
            return savedInstanceState.getBoolean("CATEGORY_SESTINA_STATUS");
        }
    }

    private boolean readToolbarStatus(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getBoolean("CATEGORY_TOOLBAR_STATUS");
        } else {
            return savedInstanceState.getBoolean("CATEGORY_TOOLBAR_STATUS");
        }
    }

    protected boolean isSestinaStatus(){
        return sestinaStatus;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions_deals_category, container, false);
    }

    @Override
    protected void onToolbarAvailable() {
        // The back button is always configured. The title comes from the entity only when the
        // toolbar flag is set.
        configureBackButton();
        if (toolbarStatus) {
            applyTitleFromEntity();
        }
    }

    private void registerRoutes() {
        // Runs on every resume. Navigating to results, categories or their "sts" variants from
        // here opens another CategoriesFragment with the same flags. "stsDetailProducts" opens a
        // details carousel that bypasses the cache.
        ComponentRegistry e_ = getGalrivexActivity().getComponentRegistry();
        e_.register("results", new CategoriesFragmentFactory(isSestinaStatus(), toolbarStatus));
        e_.register("itemSTSDetail", new CategoriesFragmentFactory(isSestinaStatus(), toolbarStatus));
        e_.register("categories", new CategoriesFragmentFactory(isSestinaStatus(), toolbarStatus));
        e_.register("categories_sts", new CategoriesFragmentFactory(isSestinaStatus(), toolbarStatus));
        e_.register("stsDetailProducts",
                new DetailsCarouselFragment.DefaultDetailsCarouselFactory(INavigableEntity.Strategy.BYPASS_CACHE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sestinaStatus = readSestinaStatus(savedInstanceState);
        toolbarStatus = readToolbarStatus(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sestinaStatus) {
            sestinaHelper.pause();
        }
        // Unregistered on pause and registered again in onResume, so the "this.list.item" entry
        // always matches the current mode.
        getBindingHolder().getComponentRegistry().unregister("this.list.item");
    }

    @Override
    public void onResume() {
        super.onResume();
        registerRoutes();

        DataBinding<?> renderer;
        UiElement<? extends View> factory;

        // Default mode pairs ProductItemFactory with ListItemBinder; sestina mode pairs
        // ProductItemFactory's rows with SestinaListItemBinder.
        if (!sestinaStatus) {
            factory = new ProductItemFactory();
            // Both binders get the same Siren class, list path, rel and flag. Only the binder type
            // differs between modes.
            renderer = new ListItemBinder(getSirenClass(), "this.list", getSirenRel(), isSestinaStatus());
        } else {
            factory = new ProductItemFactory();
            renderer = new SestinaListItemBinder(getSirenClass(), "this.list", getSirenRel(), isSestinaStatus());
        }

        getBindingHolder().getComponentRegistry().register("this.list.item", factory);

        final BindingHolder presenter = getBindingHolder();
        presenter.register("this.list.item", renderer);
        // The promotions view's key is mapped to CategoryPromotionsBinder, and the three sestina
        // view ids are added so the holder binds them as well.
        presenter.register(TextInputKeys.getKey(getView().findViewById(R.id.promotions_navigation_category_promotions)), new CategoryPromotionsBinder());
        presenter.addViewId(R.id.promotions_navigation_category_sestina_title);
        presenter.addViewId(R.id.promotions_navigation_category_sestina_validity);
        presenter.addViewId(R.id.promotions_navigation_category_sestina);
        // Resumed only after the binders are registered, mirroring the pause in onPause.
        if (sestinaStatus) {
            sestinaHelper.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("CATEGORY_SESTINA_STATUS", this.sestinaStatus);
        outState.putBoolean("CATEGORY_TOOLBAR_STATUS", this.toolbarStatus);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the flag off, the panel is set to GONE and no StsController is created.
        if (isSestinaStatus()) {
            bindSestinaView(view);
        } else {
            view.findViewById(R.id.promotions_navigation_category_sestina).setVisibility(View.GONE);
        }
    }

    protected void bindSestinaView(final View view) {
        boolean landscape = getGalrivexActivity().isLandscape();
        // The binder works on the "this" path and is told whether the screen is landscape. The
        // controller reuses the same binder to refresh the panel.
        SestinaViewBinder viewBinder = new DetailBinder(getGalrivexActivity(), spathExecuter, "this", landscape, true);
        viewBinder.bind(view);
        this.sestinaHelper = new StsController(getGalrivexActivity(), spathExecuter, viewBinder);
    }

    @Override
    public void onEntityLoaded(INavigableEntity resource, ISirenEntity sirenRoot) {
        super.onEntityLoaded(resource, sirenRoot);
        // The null check skips non-sestina mode, where no controller exists.
        if (sestinaHelper != null) {
            sestinaHelper.update(sirenRoot);
        }

    }
}

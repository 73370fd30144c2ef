/*
 * Detail page for a cake, rendered from a Siren entity with the toolbar hidden and an in-page back
 * button instead. After the entity loads, the back button's text and compound icons are tinted one
 * brown color and wired to the activity's back action. On each resume the toolbar is hidden again
 * and the components and binders are registered, including a title binder that colors the "title"
 * text from the model's titleColor property.
 */
package it.galrivex.mobile.storeservices.proximity.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import it.galrivex.mobile.appuni.binding.component.NavigationComponent;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ItemBottomNavigationView;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.siren.StyleSheet;
import it.galrivex.mobile.commonassets.siren.binder.SirenViewBinder;
import it.galrivex.mobile.commonassets.siren.binding.BindingHolder;
import it.galrivex.mobile.commonassets.siren.binding.ComponentRegistry;
import it.galrivex.mobile.commonassets.siren.fragment.FragmentFactory;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.storeservices.proximity.view.CakeDetailBinder;
import it.galrivex.mobile.storeservices.proximity.view.cake.CakeDetailView;
import it.galrivex.mobile.storeui.ColorRes;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;
import it.galrivex.mobile.storeui.proximity.binder.BottomNavigationBinder;
import it.galrivex.mobile.storeui.proximity.binder.CakeDetailViewBinder;
import it.galrivex.mobile.storeui.proximity.component.IngredientsComponent;

import javax.inject.Inject;

public class CakeListDetailFragment extends GalrivexDataBindingFragment {

    /**
     * Both injected fields are filled by the dependency injection framework and not read in this
     * class.
     */
    @Inject
    StyleSheet sirenStyleSheet;

    @Inject
    SpathExecutor spathExecuter;

    /**
     * These three views are found in createContentView and handed to the binders and the back
     * button setup, so they are only valid after the content view exists.
     */
    private ImageView pointerImage;
    private RecyclerView ingredientsList;
    private TextView backButton;

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container,
                                  final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutRes.fragment_cake_list_detail, container, false);

        pointerImage = view.findViewById(IdRes.cake_detail_pointer);
        ingredientsList = view.findViewById(IdRes.ingredients_recyclerView);
        backButton = view.findViewById(IdRes.backImg);

        return view;
    }

    /**
     * super runs first so the base fragment finishes its own loading before the back button is
     * restyled.
     */
    @Override
    protected void onEntityLoaded(final INavigableEntity entity, final ISirenEntity sirenEntity) {
        super.onEntityLoaded(entity, sirenEntity);

        backButton.setTextColor(ContextCompat.getColor(backButton.getContext(), ColorRes.default_elisenda_brown));
        // getCompoundDrawables always returns four slots (start, top, end, bottom) with null where
        // no icon is set, hence the null check.
        for (final Drawable drawable : backButton.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN keeps each icon's shape and replaces its colors with the brown, so all
                // icons match the text color.
                drawable.setColorFilter(
                        new PorterDuffColorFilter(ContextCompat.getColor(backButton.getContext(), ColorRes.default_elisenda_brown),
                                PorterDuff.Mode.SRC_IN));
            }
        }
        setupBackButton();
    }

    private void setupBackButton() {
        // Clicking goes through the activity's back handling, the same as the system back key.
        backButton.setOnClickListener(view -> {
            getGalrivexActivity().onBackPressed();
        });
    }

    /**
     * The toolbar is hidden rather than configured; the back button in the content replaces its
     * navigation.
     */
    @Override
    public void onToolbarAvailable() {
        getToolbar().setVisibility(View.GONE);
    }

    /**
     * Called from onResume on every resume; registers the navigation and ingredients item types,
     * then binds the page title by id, the bottom navigation and cake detail views by class, and
     * the "detail" property.
     */
    protected void registerItems() {

        final ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();

        componentRegistry.register("navigation", new NavigationComponent());
        componentRegistry.register("itemIngredients", new IngredientsComponent());

        final BindingHolder bindingHolder = getBindingHolder();
        bindingHolder.bind(IdRes.detail_page_title, new CakeTitleBinder());
        bindingHolder.bind(ItemBottomNavigationView.class, new BottomNavigationBinder());
        // The detail binder receives the pointer image and ingredients list found in
        // createContentView, so createContentView must have run before this call.
        bindingHolder.bind(CakeDetailView.class, new CakeDetailViewBinder(pointerImage, getGalrivexActivity(), ingredientsList));
        bindingHolder.bind("detail", new CakeDetailBinder(this));

    }

    /**
     * Reads titleColor from the bound model's properties; when the model is null, the default
     * title styling from super is kept.
     */
    private class CakeTitleBinder extends SirenViewBinder {

        @Override
        protected void bindTitle(final BindingHolder holder, final TextView textView, final ISirenProperty property) {
            super.bindTitle(holder, textView, property);

            AbstractSirenObjectWithProperties model = holder.getModel();
            if (model != null) {
                final Map<?, ?> props = model.getPropertiesAsMap();
                final String titleColor = (String) props.get("titleColor");
                // Only the "title" key gets a color; other keys keep the styling applied by super.
                switch (property.getKey()) {
                    case "title": {
                        // An empty or missing titleColor falls back to a fixed color; a value that
                        // Color.parseColor cannot read throws IllegalArgumentException.
                        textView.setTextColor(Color.parseColor(StringUtils.isNullOrEmpty(titleColor) ? "#19425b" : titleColor));
                    }
                }
            }
        }
    }

    /**
     * Uses the FragmentFactory defaults, unlike the search fragment's factory, which passes its
     * own cache strategy.
     */
    public static class CakeListDetailFragmentFactory extends FragmentFactory<CakeListDetailFragment> {

        @Override
        protected CakeListDetailFragment createFragment() {
            return new CakeListDetailFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is hidden again here because a resume may follow other screens that showed
        // it.
        onToolbarAvailable();
        registerItems();

    }
}

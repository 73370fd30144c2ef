/*
 * Runs the promotions categories tab. It inflates the categories layout and routes "results" and
 * "categories" from this fragment to CategoriesFragment, with the sestina flag off and this tab's
 * toolbar flag. It sets up the toolbar's back behavior, an optional entity title and a Search
 * action that follows the entity's "search" link. Each resume announces "whileStocksLast" after a
 * 3.5-second delay, and pause cancels it if still pending. The toolbar flag comes from the factory
 * arguments and then from saved state.
 */
package it.galrivex.mobile.promotions.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.commonassets.accessibility.AccessibilityAnnouncer;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.promotions.PromotionsActivity;
import it.galrivex.mobile.promotions.R;

import java.util.Map;

import javax.inject.Inject;

public class CategoriesTabFragment extends InAppNotificationPolicy {

    @Inject
    AccessibilityDictionary accessibility;

    @Inject
    ClipboardHelper clipboard;

    private boolean toolbarStatus;

    /**
     * Holds the handler created in the latest onResume, so onPause can drop an announcement that
     * has not run yet.
     */
    private Handler announceHandler;

    public static class CategoriesTabFragmentFactory extends FragmentFactory<CategoriesTabFragment> {
        private final boolean toolbarStatus;

        public CategoriesTabFragmentFactory(boolean toolbarStatus) {
            this.toolbarStatus = toolbarStatus;
        }

        @Override
        public CategoriesTabFragment create(Context context, Map<String, Object> arguments) {
            CategoriesTabFragment fragment = super.create(context, arguments);
            fragment.getArguments().putBoolean("CATEGORY_TOOLBAR_STATUS", this.toolbarStatus);
            return fragment;
        }

        @Override
        protected CategoriesTabFragment createFragment() {
            return new CategoriesTabFragment();
        }
    }

    private boolean readToolbarStatus(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getArguments().getBoolean("CATEGORY_TOOLBAR_STATUS");
        } else {
            return savedInstanceState.getBoolean("CATEGORY_TOOLBAR_STATUS");
        }
    }

    @Override
    protected void registerRoutes() {
        super.registerRoutes();
        ComponentRegistry reg = getGalrivexActivity().getComponentRegistry();
        // Routes go into the registry returned by forFragment(this), not directly into the
        // activity registry, and always with the sestina flag false.
        ComponentRegistry tabReg =  reg.forFragment(this);

        tabReg.register("results", new CategoriesFragment.CategoriesFragmentFactory(false, toolbarStatus));
        tabReg.register("categories", new CategoriesFragment.CategoriesFragmentFactory(false, toolbarStatus));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions_categories, container, false);
    }

    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();

        // Only when PromotionsActivity reports true from addOfflinePanel is the back button
        // configured. Otherwise, and in any other activity, navigateUp is called.
        if (getGalrivexActivity() instanceof PromotionsActivity) {
            if (((PromotionsActivity) getGalrivexActivity()).addOfflinePanel()) {
                configureBackButton();
            } else {
                navigateUp();
            }
        } else {
            navigateUp();
        }

        if (toolbarStatus) {
            applyTitleFromEntity();
        }
        Menu menu = getToolbar().getMenu();
        // Clearing the menu first keeps repeated toolbar setups from stacking duplicate Search
        // items.
        menu.clear();
        MenuItem item = menu.add("Search");
        item.setIcon(DrawableUtils.getDrawable(getGalrivexActivity(), R.drawable.ic_search_api_material));
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The "search" link is resolved when tapped, from the current binding holder. In
                // PromotionsActivity that node name routes to SearchFragment.
                navigateToLink(getBindingHolder().resolve("search", ISirenLink.class));
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarStatus = readToolbarStatus(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // navigateUp and route registration run again on every resume, not just on the first one.
        navigateUp();
        registerRoutes();
        Handler handler = new Handler();
        announceHandler = handler;
        // The delay is 3500 ms. Leaving within 3.5 seconds removes the callback in onPause, so
        // nothing is announced.
        handler.postDelayed(() ->
                AccessibilityAnnouncer.announce(getBindingHolder().getContext(),
                        accessibility.getDictionary().getText("whileStocksLast"))
        , 3500);
    }

    @Override
    public void onPause() {
        if (announceHandler != null) {
            // A null token removes every pending callback and message on this handler.
            announceHandler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("CATEGORY_TOOLBAR_STATUS", this.toolbarStatus);
        super.onSaveInstanceState(outState);
    }
}

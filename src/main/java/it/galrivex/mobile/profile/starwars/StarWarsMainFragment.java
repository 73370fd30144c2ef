/*
 * Data-binding fragment for the swRollinzContest panel. It inflates the contest layout, registers
 * item types and binders on each resume, and sets its toolbar title from the bound entity's title
 * property. Factory lets an activity's component registry build new instances.
 */
package it.galrivex.mobile.profile.starwars;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ScaleImageWidget;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.widgets.binder.ScaleImageBinder;
import it.galrivex.mobile.profile.contest.binder.ContestRootBinder;
import it.galrivex.mobile.R;

import javax.inject.Inject;

public class StarWarsMainFragment extends GalrivexDataBindingFragment {

    @Inject
    StyleSheet styleSheet;

    /**
     * Registers two list item types in the holder's component registry and two binders:
     * ContestRootBinder for the key this, and ScaleImageBinder with FIT_CENTER for every
     * ScaleImageWidget.
     */
    protected void registerItemTypes() {
        ComponentRegistry registry = getBindingHolder().getComponentRegistry();
        registry.register("itemImageTextHorizontal", new TextItem());
        registry.register("list", new ListItemFactory());
        BindingHolder bh = getBindingHolder();
        bh.register("this", new ContestRootBinder());
        bh.register(ScaleImageWidget.class, new ScaleImageBinder(this, ImageView.ScaleType.FIT_CENTER));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_contest_main, container, false);
        return content;
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity mainEntity) {
        super.bindEntity(navigableEntity, mainEntity);
    }

    @Override
    protected void onToolbarAvailable() {
        // When the activity's toolbar is not shared, the menu is cleared so this fragment starts
        // from an empty menu.
        boolean useMenu = getGalrivexActivity().isToolbarShared();
        if (!useMenu) {
            getToolbar().getMenu().clear();
        }

        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);
        // A missing title property gives an empty title rather than null.
        setTitle(title != null ? title.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume on each resume, so the registrations repeat every time the
        // fragment returns to the foreground.
        registerItemTypes();
    }

    public static class Factory extends FragmentFactory<StarWarsMainFragment> {

        @Override
        protected StarWarsMainFragment createFragment() {
            return new StarWarsMainFragment();
        }
    }
}

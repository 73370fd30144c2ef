package it.galrivex.mobile.appuni.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.appuni.ui.widget.SearchOverlay;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * A section that has no content yet: the entity's placeholder page, its text ("placeholderText")
 * in the overlay that the catalogue screens show for an empty page, under the entity's title.
 */
public class PlaceholderFragment extends GalrivexDataBindingFragment {

    private SearchOverlay overlay;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        overlay = new SearchOverlay(getContext());
        overlay.setDrawable(null);
        return overlay;
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
        super.bindEntity(navigableEntity, entity);
        applyTitleFromEntity();
        overlay.setText(SirenModelUtil.getProperty("placeholderText", entity));
    }

    public static class Factory extends FragmentFactory<PlaceholderFragment> {
        @Override
        protected PlaceholderFragment createFragment() {
            return new PlaceholderFragment();
        }
    }
}

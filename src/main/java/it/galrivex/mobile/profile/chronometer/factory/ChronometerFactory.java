package it.galrivex.mobile.profile.chronometer.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * The "chronometer" screen: the entity's title in the toolbar, its text and its time (the time
 * that the entity gives, e.g. what is left of a contest) bound by their property names.
 */
public class ChronometerFactory extends FragmentFactory<ChronometerFactory.ChronometerFragment> {

    @Override
    protected ChronometerFragment createFragment() {
        return new ChronometerFragment();
    }

    public static class ChronometerFragment extends GalrivexDataBindingFragment {

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            for (String property : new String[] {"text", "time"}) {
                TextView view = new TextView(getContext());
                view.setTag(property);
                content.addView(view);
            }
            return content;
        }

        @Override
        protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
            super.bindEntity(navigableEntity, entity);
            applyTitleFromEntity();
        }
    }
}

/*
 * Builds the chronometer screen's fragment, whose content is a vertical layout of two views tagged
 * "text" and "time". After the base class binds the entity, bindEntity reads the "time" property
 * and converts it to seconds. It then starts the tagged Chronometer counting down from that
 * amount.
 */
package it.galrivex.mobile.profile.chronometer.factory;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;

/**
 * The "chronometer" screen: the entity's title in the toolbar, its text bound by its property name,
 * and its time (e.g. what is left of a contest, as hours:minutes:seconds) counting down from there.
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
                // Chronometer is a TextView, so one variable holds both views. Only the "time" tag
                // gets the ticking view that bindEntity looks up.
                TextView view = property.equals("time") ? new Chronometer(getContext()) : new TextView(getContext());
                view.setTag(property);
                content.addView(view);
            }
            return content;
        }

        @Override
        protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
            super.bindEntity(navigableEntity, entity);
            applyTitleFromEntity();
            ISirenProperty time = getBindingHolder().resolve("time", ISirenProperty.class);
            // With no view yet, the countdown is not started.
            Chronometer chronometer = getView() != null ? getView().findViewWithTag("time") : null;
            if (time != null && time.getValue() != null && chronometer != null) {
                long seconds = 0;
                // Each colon-separated part multiplies the running total by 60, so "1:30:05" gives
                // (1*60+30)*60+5 = 5405 seconds and "90" gives 90. A part that is not a number
                // throws NumberFormatException.
                for (String part : time.getValue().split(":")) {
                    seconds = seconds * 60 + Long.parseLong(part.trim());
                }
                // A base in the future makes a count-down Chronometer show the time left until
                // then; with 5405 seconds it starts at 1:30:05.
                chronometer.setBase(SystemClock.elapsedRealtime() + seconds * 1000);
                chronometer.setCountDown(true);
                chronometer.start();
            }
        }
    }
}

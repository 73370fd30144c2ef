package it.galrivex.mobile.di;

import android.app.Activity;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import toothpick.config.Module;

/**
 * A generation A screen's own module: the activity, for what its screen-scope objects take
 * (the popups' components ask for CommonBaseActivity).
 */
public class AppModule extends Module {

    public AppModule(GalrivexCommonBaseActivity activity) {
        bind(Activity.class).toInstance(activity);
        bind(CommonBaseActivity.class).toInstance(activity);
        bind(GalrivexCommonBaseActivity.class).toInstance(activity);
    }
}

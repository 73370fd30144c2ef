package it.galrivex.mobile.appuni.ui.fragment;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

import java.util.HashMap;

/**
 * A flyer that a screen's navigation loads (its Siren class, e.g. "flyer"): the activity shows it
 * by the screen registered for its class.
 */
public class FlyerController extends ActionCallback {

    private final CommonBaseActivity activity;

    public FlyerController(CommonBaseActivity activity, ISirenUseCasesExecutor executor, String sirenClass, String sirenRel,
            DialogBuilder dialogBuilder) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity flyer) {
        activity.navigateTo(navigableEntity, new HashMap<>(), false, flyer, false);
    }
}

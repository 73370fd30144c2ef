package it.galrivex.mobile.promotions.fragment;

import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Keeps a screen's sestina section up to date: while the screen is resumed each entity that comes
 * is shown by the section's binder; one that comes while paused is shown on resume.
 */
public class StsController {

    private final SestinaViewBinder viewBinder;
    private boolean resumed;
    private ISirenEntity pending;

    public StsController(CommonBaseActivity activity, SpathExecutor spathExecutor, SestinaViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void pause() {
        resumed = false;
    }

    public void resume() {
        resumed = true;
        if (pending != null) {
            update(pending);
        }
    }

    public void update(ISirenEntity entity) {
        pending = resumed ? null : entity;
        if (resumed) {
            viewBinder.update(entity);
        }
    }
}

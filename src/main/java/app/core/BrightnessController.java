/*
 * Forces the activity window to full brightness when a loaded entity's properties set
 * maxBrightness to "true". It remembers the earlier window value so that restoreBrightness can put
 * it back, and the saved value resets to -1 after restoring.
 */
package app.core;

import android.view.WindowManager;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import javax.inject.Inject;

public class BrightnessController {

    public BaseSirenActivity activity;
    public float savedBrightness = -1f;

    @Inject
    public BrightnessController(BaseSirenActivity activity) {
        this.activity = activity;
    }

    public void onEntityLoaded(SirenEntity entity) {
        applyMaxBrightness(entity);
    }

    public void restoreBrightness() {
        // If nothing was saved this writes -1, which Android treats as no override, leaving the
        // user's setting in effect.
        setBrightness(savedBrightness);
        savedBrightness = -1f;
    }

    public final float getCurrentBrightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public final void applyMaxBrightness(SirenEntity entity) {
        if (entity != null && entity.getProperties() != null) {
            String showMaxBrightness = entity.getProperties().get("maxBrightness");
            if (showMaxBrightness != null && showMaxBrightness.equals("true")) {
                setMaxBrightness();
            }
        }
    }

    public final void setMaxBrightness() {
        float current = getCurrentBrightness();
        // A window already at 1 leaves the earlier saved value in place, so repeated calls keep
        // the original value.
        if (current != 1f) {
            savedBrightness = current;
        }
        setBrightness(1f);
    }

    public final void setBrightness(float brightness) {
        // Values above 1 and a null activity are ignored.
        if (activity != null && brightness <= 1f) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
        }
    }

}

/*
 * Applies the pending activity transition for a navigation, with enter and exit resources chosen
 * per navigation type.
 */
package app.navigation;

import android.app.Activity;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;

import javax.inject.Inject;

public class DefaultActivityTransition implements ActivityTransition {


    @Inject
    public DefaultActivityTransition() {
    }

    @Override
    public void applyTransition(Activity activity, NavigationType navigationType) {
        int enterAnim;
        int exitAnim;

        // navigationType must not be null, as switching on a null enum throws.
        switch (navigationType) {
            case show:
                enterAnim = 0;
                exitAnim = 0;
                break;
            case next:
                enterAnim = 0;
                exitAnim = 0;
                break;
            case modal:
                enterAnim = 0;
                exitAnim = 0;
                break;
            default:
                enterAnim = 0;
                exitAnim = 0;
                break;
        }
        // Android reads 0 as no animation, so as written every type, show, next, modal or other,
        // switches without one.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}

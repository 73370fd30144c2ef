/*
 * Applies the activity animation that suits a given navigation type.
 */
package app.navigation;

import android.app.Activity;
import it.galrivex.mobile.commonassets.model.SirenNode.NavigationType;

public interface ActivityTransition {
    void applyTransition(Activity activity, NavigationType navigationType);
}

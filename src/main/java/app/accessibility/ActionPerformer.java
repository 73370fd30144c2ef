/*
 * Declares a callback that performs an action on a target view and reports success as a boolean,
 * with each action a subclass of a base carrying an optional Bundle of extras.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;

/**
 *  Performs an action on a view with optional arguments.
 */
public interface ActionPerformer {

    boolean performAction(View target, ActionPerformer.ActionBase action);

    abstract class ActionBase {
        public Bundle extras;
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }
    }


    /**
     * The variants add no members and differ only in their type.
     */
    final class ActionVariantB extends ActionBase {}

    final class ActionVariantH extends ActionBase {}

    final class ActionVariantD extends ActionBase {}

    final class ActionVariantF extends ActionBase {}

    final class ActionVariantC extends ActionBase {}

    final class ActionVariantE extends ActionBase {}

    final class ActionVariantG extends ActionBase {}

}

/*
 * Declares a mutable state contract: boolean flag getters and setters, a mode, raw tag and flag
 * sets, callback and listener hooks, and access to settings. The nested StateQueries answers
 * delete and edit permission by reading the holder's settings.
 */
package functions;

import java.util.Set;

/**
    An object holding mutable information.
 */
public interface StateHolder {

    StateSettings getSettings();

    void setCallback(StateCallback callback);

    void setListener(StateListener listener);

    boolean isActive();

    boolean isChecked();

    boolean isEmpty();

    boolean isEnabled();

    void setActive(boolean set);

    void setChecked(boolean set);

    void setExpanded(boolean set);

    void setHighlighted(boolean set);

    void setMode(StateMode value);

    void setSelected(boolean set);

    void setVisible(boolean set);

    void setLocked(boolean locked);

    void setTags(Set tags);

    Set getTags();

    void setFlags(Set flags);

    /**
        Static helpers reading a holder's settings.
     */
    abstract class StateQueries {

        /**
         * Reads the permission through getSettings, so a holder that returns null settings makes
         * this throw NullPointerException.
         */
        public static boolean canDelete(StateHolder state) {
            return state.getSettings().canDelete();
        }

        /**
         * Like canDelete, this delegates to the settings object and fails the same way if it is
         * null.
         */
        public static boolean canEdit(StateHolder state) {
            return state.getSettings().canEdit();
        }
    }
}

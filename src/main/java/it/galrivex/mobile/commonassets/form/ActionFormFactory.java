package it.galrivex.mobile.commonassets.form;

import it.galrivex.mobile.commonassets.model.ISirenAction;

/**
 * Makes the form of a Siren action, filled with its fields' own values.
 */
public final class ActionFormFactory {

    private ActionFormFactory() {
    }

    public static ActionFormHolder create(ISirenAction action) {
        return new ActionFormHolder(action);
    }
}

/*
 * Supplies itemProfileDetailsPreferencesCard to the superclass, and create returns a new
 * ActionCardView made from the given Context, disregarding the properties argument on every call.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ActionCardView;

import java.util.Map;

public class ItemProfileDetailsPreferencesCardFactory extends WidgetFactory {

    public ItemProfileDetailsPreferencesCardFactory() {
        super("itemProfileDetailsPreferencesCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ActionCardView(context);
    }
}

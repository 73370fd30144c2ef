/*
 * Gives the superclass constructor itemProfileDetail, and create returns a newly built
 * TitleDescriptionView for the Context on every call, with properties ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleDescriptionView;

import java.util.Map;

public class ItemProfileDetailFactory extends WidgetFactory {

    public ItemProfileDetailFactory() {
        super("itemProfileDetail");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleDescriptionView(context);
    }
}

/*
 * Registers itemHeadDetails with the superclass constructor, and create makes a new
 * TitleSubtitleLayout from the Context, disregarding the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleSubtitleLayout;

import java.util.Map;

public class ItemHeadDetailsFactory extends WidgetFactory {

    public ItemHeadDetailsFactory() {
        super("itemHeadDetails");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleSubtitleLayout(context);
    }
}

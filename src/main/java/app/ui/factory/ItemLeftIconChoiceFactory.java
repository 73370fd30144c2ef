/*
 * Passes itemLeftIconChoice to the superclass, and create makes a new IconTitleView from the
 * supplied Context without reading the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.IconTitleView;

import java.util.Map;

public class ItemLeftIconChoiceFactory extends WidgetFactory {

    public ItemLeftIconChoiceFactory() {
        super("itemLeftIconChoice");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconTitleView(context);
    }
}

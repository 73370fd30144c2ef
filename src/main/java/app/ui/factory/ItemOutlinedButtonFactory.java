/*
 * Supplies the name itemOutlinedButton to the superclass; create makes a new MaterialButtonView2
 * from the Context on every call and leaves the properties map unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.MaterialButtonView2;

import java.util.Map;

public class ItemOutlinedButtonFactory extends WidgetFactory {

    public ItemOutlinedButtonFactory() {
        super("itemOutlinedButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new MaterialButtonView2(context);
    }
}

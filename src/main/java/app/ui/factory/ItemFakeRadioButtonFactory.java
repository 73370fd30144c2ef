/*
 * Handles the key "itemFakeRadioButton" by returning a new CenteredRadioButton for the Context,
 * with the properties map left unread on each call.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CenteredRadioButton;

import java.util.Map;

public class ItemFakeRadioButtonFactory extends WidgetFactory {

    public ItemFakeRadioButtonFactory() {
        super("itemFakeRadioButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CenteredRadioButton(context);
    }
}

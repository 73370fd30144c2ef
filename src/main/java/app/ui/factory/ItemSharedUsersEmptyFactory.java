/*
 * Passes "itemSharedUsersEmpty" to WidgetFactory; create returns a new ImageTitleCardView2 built
 * from the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleCardView2;

import java.util.Map;

public class ItemSharedUsersEmptyFactory extends WidgetFactory {

    public ItemSharedUsersEmptyFactory() {
        super("itemSharedUsersEmpty");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleCardView2(context);
    }
}

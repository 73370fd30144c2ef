/*
 * Ties the widget key "itemToolbarNavigationShareButton" to its view: every create call returns a
 * new ShareHeaderView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ShareHeaderView;

import java.util.Map;

public class ItemToolbarNavigationShareButtonFactory extends WidgetFactory {

    public ItemToolbarNavigationShareButtonFactory() {
        super("itemToolbarNavigationShareButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ShareHeaderView(context);
    }
}

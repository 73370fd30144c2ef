/*
 * Passes "itemShareProductListV2" to WidgetFactory; create returns a new ImageTitleView2 built
 * from the Context, with properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.ImageTitleView2;

import java.util.Map;

public class ItemShareProductListV2Factory extends WidgetFactory {

    public ItemShareProductListV2Factory() {
        super("itemShareProductListV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleView2(context);
    }
}

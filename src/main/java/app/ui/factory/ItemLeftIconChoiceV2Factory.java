/*
 * Under the name itemLeftIconChoiceV2, create builds and returns a fresh ImageTitleView2 for the
 * Context, and the properties argument goes unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleView2;

import java.util.Map;

public class ItemLeftIconChoiceV2Factory extends WidgetFactory {

    public ItemLeftIconChoiceV2Factory() {
        super("itemLeftIconChoiceV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleView2(context);
    }
}

/*
 * Ties the widget key "itemVirtualReward" to its view: every create call returns a new
 * ImageCardView2 for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageCardView2;

import java.util.Map;

public class ItemVirtualRewardFactory extends WidgetFactory {

    public ItemVirtualRewardFactory() {
        super("itemVirtualReward");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageCardView2(context);
    }
}

/*
 * Ties the widget key "titleImg" to its view: every create call returns a new TitleImageView for
 * the context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleImageView;

import java.util.Map;

public class TitleImgFactory extends WidgetFactory {

    public TitleImgFactory() {
        super("titleImg");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleImageView(context);
    }
}

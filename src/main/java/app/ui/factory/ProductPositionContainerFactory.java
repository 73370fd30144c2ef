/*
 * Ties the widget key "productPositionContainer" to its view: every create call returns a new
 * ProductCardLayout built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductCardLayout;

import java.util.Map;

public class ProductPositionContainerFactory extends WidgetFactory {

    public ProductPositionContainerFactory() {
        super("productPositionContainer");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductCardLayout(context);
    }
}

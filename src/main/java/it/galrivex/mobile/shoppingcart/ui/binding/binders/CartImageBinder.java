package it.galrivex.mobile.shoppingcart.ui.binding.binders;

import android.widget.ImageView;

import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;

/** A cart image's binding: the given scale type, as the other generation A image rows (it loads no image). */
public class CartImageBinder extends ScaledImageBinder {

    public CartImageBinder(StyleSheet styleSheet, ImageView.ScaleType scaleType) {
        super(scaleType);
    }
}

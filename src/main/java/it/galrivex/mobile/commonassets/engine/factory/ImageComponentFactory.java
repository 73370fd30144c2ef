package it.galrivex.mobile.commonassets.engine.factory;

import android.content.Context;
import android.widget.ImageView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of an image: a plain image view, which the image's binder fills.
 */
public class ImageComponentFactory implements UiElement<ImageView> {

    @Override
    public ImageView create(Context context, Map<String, Object> attributes) {
        return new ImageView(context);
    }
}

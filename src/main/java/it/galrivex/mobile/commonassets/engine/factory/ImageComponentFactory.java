package it.galrivex.mobile.commonassets.engine.factory;

import android.content.Context;
import android.widget.ImageView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of an image: a plain image view, which the image's binder fills.
 */
public class ImageComponentFactory implements UiElement<ImageView> {

    private final ImageView.ScaleType scaleType;

    public ImageComponentFactory() {
        this(ImageView.ScaleType.FIT_CENTER);
    }

    /** Image views that show their image with the scale type. */
    public ImageComponentFactory(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public ImageView create(Context context, Map<String, Object> attributes) {
        ImageView view = new ImageView(context);
        view.setScaleType(scaleType);
        return view;
    }
}

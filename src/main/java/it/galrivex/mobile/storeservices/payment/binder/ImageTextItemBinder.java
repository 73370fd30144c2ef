/*
 * Sets the row's image scale type and its text on each bind; the image content itself is not set
 * here.
 */
package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;
import android.widget.ImageView;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds an image and text row: the entity's "title" property as its text, its image scaled as
 * given.
 */
public class ImageTextItemBinder implements DataBinding<ISirenEntity> {

    /**
     * One scale type for every row this binder binds.
     */
    private final ImageView.ScaleType scaleType;

    public ImageTextItemBinder(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        // The view must be an ImageTextWidget, or the cast throws ClassCastException.
        ImageTextWidget widget = (ImageTextWidget) view;
        widget.getImageView().setScaleType(scaleType);
        // Replaces any earlier text, so subclasses appending after super.bind start from the
        // title.
        widget.getTextView().setText(SirenModelUtil.getProperty("title", entity));
    }
}

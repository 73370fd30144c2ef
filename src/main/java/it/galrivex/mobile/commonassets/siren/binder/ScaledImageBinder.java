package it.galrivex.mobile.commonassets.siren.binder;

import android.view.View;
import android.widget.ImageView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenObject;

/**
 * Binds an image view's Siren object (e.g. a charity's "starThumb" or "image") with the given
 * scale type; as the other generation A image rows, it loads no image.
 */
public class ScaledImageBinder implements DataBinding<ISirenObject> {

    private final ImageView.ScaleType scaleType;

    public ScaledImageBinder(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenObject object) {
        ((ImageView) view).setScaleType(scaleType);
    }
}

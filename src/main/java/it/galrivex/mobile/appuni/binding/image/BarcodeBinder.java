package it.galrivex.mobile.appuni.binding.image;

import android.net.Uri;
import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;

/**
 * Binds a barcode's image view to its property, a barcode URI ("barcode://data?type=EAN_13"): the
 * view tells the encoded data; as the other generation A image rows, it loads no image.
 */
public class BarcodeBinder implements DataBinding<ISirenObject> {

    @Override
    public void bind(BindingHolder context, View view, ISirenObject object) {
        if (object instanceof ISirenProperty) {
            view.setContentDescription(Uri.parse(((ISirenProperty) object).getValue()).getHost());
        }
    }
}

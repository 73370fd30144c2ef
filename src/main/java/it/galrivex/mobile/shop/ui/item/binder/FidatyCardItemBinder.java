/*
 * Fills an ImageTextWidget row from an entity's properties. The "labelTitle" value becomes the
 * text. An "img" value, when present, makes the image visible and is loaded into it through the
 * activity's image loader under its image task tag.
 */
package it.galrivex.mobile.shop.ui.item.binder;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds the loyalty card entity ("itemFidatyCard") into its row: its title ("labelTitle") and its
 * image ("img"), shown once loaded.
 */
public class FidatyCardItemBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ImageTextWidget row = (ImageTextWidget) view;
        row.getTextView().setText(entity.getPropertiesAsMap().get("labelTitle"));
        String image = entity.getPropertiesAsMap().get("img");
        // Without an "img" property the image view's visibility is left as it was, so the image
        // shows only when a value is present.
        if (image != null) {
            row.getImageView().setVisibility(View.VISIBLE);
            CommonBaseActivity activity = (CommonBaseActivity) context.getContext();
            activity.getImageLoader().load(image, activity.getImageTaskTag()).into(row.getImageView());
        }
    }
}

/*
 * Fills an ImageTextWidget's text view, falling back from "text" to "title".
 */
package it.galrivex.mobile.appuni.presentation.binder;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds an image and text row's content: the entity's "text" property, else its "title".
 */
public class ContentWidgetBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        // Example: an entity with title "Offers" and no text shows "Offers"; an empty text string
        // is non-null, so it shows blank rather than the title.
        String text = SirenModelUtil.getProperty("text", entity);
        ((ImageTextWidget) view).getTextView().setText(text != null ? text : SirenModelUtil.getProperty("title", entity));
    }
}

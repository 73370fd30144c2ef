package it.galrivex.mobile.appuni.presentation.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a text over several lines: the entity's "text" property as plain text. The scale type is
 * that of the row's icon, which the plain multiline row does not show.
 */
public class MultilineTextBinder implements DataBinding<ISirenEntity> {

    public MultilineTextBinder(ImageView.ScaleType iconScaleType) {
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((TextView) view).setText(SirenModelUtil.getProperty("text", entity));
    }
}

/*
 * Puts a section entity's "title" property into a TextView row of the charity list.
 */
package it.galrivex.mobile.profile.donapp.binding;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a section's row of the charity list: its "title".
 */
public class SectionItemBinder implements DataBinding<ISirenEntity> {

    /**
     * The view must be a TextView, or the cast throws. The title is read with
     * SirenModelUtil.getProperty.
     */
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity section) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", section));
    }
}

/*
 * Puts a description entity's "text" property into a TextView.
 */
package it.galrivex.mobile.profile.donapp.binding;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a description text of a charity's tab: its "text".
 */
public class DescriptionTextBinder implements DataBinding<ISirenEntity> {

    /**
     * The view must be a TextView. The value is read through SirenModelUtil.getProperty, not from
     * the properties map.
     */
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity description) {
        ((TextView) view).setText(SirenModelUtil.getProperty("text", description));
    }
}

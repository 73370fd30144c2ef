/*
 * Sets the services' header row text from the header entity on each bind.
 */
package it.galrivex.mobile.storeservices.binding.binder;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.storeservices.model.HeaderModel;

/**
 * Binds the services' header row: its "title" property.
 */
public class HeaderBinder implements DataBinding<ISirenEntity> {

    /**
     * The view must be a HeaderModel, or the cast throws ClassCastException.
     */
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity header) {
        ((HeaderModel) view).setText(SirenModelUtil.getProperty("title", header));
    }
}

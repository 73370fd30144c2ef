/*
 * Supplies the view for a store service's row, building a new ServiceModel on every call.
 */
package it.galrivex.mobile.storeservices.binding.component;

import android.content.Context;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.storeservices.model.ServiceModel;

import java.util.Map;

/**
 * The item of a store service's row.
 */
public class ServiceItemComponent implements UiElement<ServiceModel> {

    @Override
    public ServiceModel create(Context context, Map<String, Object> attributes) {
        return new ServiceModel(context);
    }
}

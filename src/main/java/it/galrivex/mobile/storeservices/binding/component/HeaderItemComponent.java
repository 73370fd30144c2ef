/*
 * Supplies the services' header row view, building a new HeaderModel on every call.
 */
package it.galrivex.mobile.storeservices.binding.component;

import android.content.Context;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.storeservices.model.HeaderModel;

import java.util.Map;

/**
 * The item of the services' header row.
 */
public class HeaderItemComponent implements UiElement<HeaderModel> {

    @Override
    public HeaderModel create(Context context, Map<String, Object> attributes) {
        return new HeaderModel(context);
    }
}

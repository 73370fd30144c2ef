package it.galrivex.mobile.profile.storelocator.databinding;

import android.content.Context;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.profile.storelocator.widget.StoreItemWidget;

import java.util.Map;

/**
 * Makes the row of a store in the store locator's lists.
 */
public class StoreItemViewBinder implements UiElement<StoreItemWidget> {

    @Override
    public StoreItemWidget create(Context context, Map<String, Object> attributes) {
        return new StoreItemWidget(context);
    }
}

/*
 * Makes the TextView for a promotions section header and fills it with the section's "title". It
 * acts as both the UI element and the data binding, so the view that create returns is the one
 * bind expects.
 */
package it.galrivex.mobile.profileui.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

import java.util.Map;

/**
 * A section header of the personal promotions' list: its "title".
 */
public class PromoSectionHeaderBinder implements UiElement<TextView>, DataBinding<ISirenEntity> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        TextView header = new TextView(context);
        // The extra top padding (24 against 8 below) separates each header from the section above
        // it. Values are pixels.
        header.setPadding(16, 24, 16, 8);
        return header;
    }

    /**
     * Expects the TextView made by create; any other view type fails the cast.
     */
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity header) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", header));
    }
}

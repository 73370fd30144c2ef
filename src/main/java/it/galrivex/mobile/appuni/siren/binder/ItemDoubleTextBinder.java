/*
 * Creates and binds a two-text row in one class: create returns a new ItemTextLink, and bind fills
 * its left and right descriptions from the entity's "textLeft" and "textRight" properties.
 */
package it.galrivex.mobile.appuni.siren.binder;

import android.content.Context;
import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ItemTextLink;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

import java.util.Map;

/**
 * A row of two texts (an ItemTextLink, its item too): the entity's "textLeft" on the left and
 * "textRight" on the right.
 */
public class ItemDoubleTextBinder implements DataBinding<ISirenEntity>, UiElement<ItemTextLink> {

    @Override
    public ItemTextLink create(Context context, Map<String, Object> attributes) {
        return new ItemTextLink(context);
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity row) {
        // The cast assumes the view came from create; any other view type throws
        // ClassCastException.
        ItemTextLink item = (ItemTextLink) view;
        item.setDescriptionLeftText(SirenModelUtil.getProperty("textLeft", row));
        item.setDescriptionRightText(SirenModelUtil.getProperty("textRight", row));
    }
}

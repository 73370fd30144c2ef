package it.galrivex.mobile.commonassets.siren.factory;

import android.content.Context;
import android.widget.LinearLayout;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The list item of a screen's component registry: the vertical container that the list's binder
 * fills with one item view for each child entity.
 */
public class ListItemFactory implements UiElement<LinearLayout> {

    @Override
    public LinearLayout create(Context context, Map<String, Object> attributes) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }
}

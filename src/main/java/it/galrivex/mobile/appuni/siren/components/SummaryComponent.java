package it.galrivex.mobile.appuni.siren.components;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.ItemSummaryView;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/** A summary's row in a list ("itemSummary"), bound by ItemSummaryBinder. */
public class SummaryComponent implements UiElement<ItemSummaryView> {

    @Override
    public ItemSummaryView create(Context context, Map<String, Object> attributes) {
        return new ItemSummaryView(context, null);
    }
}

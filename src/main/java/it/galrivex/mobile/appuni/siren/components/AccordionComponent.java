package it.galrivex.mobile.appuni.siren.components;

import android.content.Context;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/** An accordion's row in a list ("itemAccordion", "itemAccordionLarge"): a text, which shows its title. */
public class AccordionComponent implements UiElement<TextView> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        return new TextView(context);
    }
}

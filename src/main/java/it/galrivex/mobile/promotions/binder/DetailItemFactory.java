package it.galrivex.mobile.promotions.binder;

import android.content.Context;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.promotions.pager.DetailPage;

import java.util.Map;

/**
 * The item of the details' carousel ("item"): a product's detail page.
 */
public class DetailItemFactory implements UiElement<DetailPage> {

    @Override
    public DetailPage create(Context context, Map<String, Object> attributes) {
        return new DetailPage(context);
    }
}

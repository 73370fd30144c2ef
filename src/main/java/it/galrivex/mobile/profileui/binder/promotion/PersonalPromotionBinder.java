package it.galrivex.mobile.profileui.binder.promotion;

import android.content.Context;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.profileui.model.PromoSection;

import java.util.Map;

/**
 * The list item of a personal promotion ("itemPersonalPromotion"): its row, a PromoSection.
 */
public class PersonalPromotionBinder implements UiElement<PromoSection> {

    @Override
    public PromoSection create(Context context, Map<String, Object> attributes) {
        return new PromoSection(context);
    }
}

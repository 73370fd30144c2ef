package it.galrivex.mobile.cards.factory;

import android.content.Context;
import android.view.View;

import app.ui.views2.CardItemView;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The list items of the cards' screen.
 */
public final class CardItemFactories {

    private CardItemFactories() {
    }

    /** A card's row: a card view. */
    public static class CardItemFactory implements UiElement<View> {

        @Override
        public View create(Context context, Map<String, Object> attributes) {
            return new CardItemView(context);
        }
    }
}

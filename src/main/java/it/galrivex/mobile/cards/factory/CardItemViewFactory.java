package it.galrivex.mobile.cards.factory;

import android.view.View;

import app.ui.views2.CardItemView;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;

/**
 * Binds a card entity into its card view: its "title" as the title, its other properties (its
 * number, its points ...) one a line in the subtitle, up to the lines given.
 */
public class CardItemViewFactory implements DataBinding<ISirenEntity> {

    private final int maxLines;

    public CardItemViewFactory(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity card) {
        CardItemView cardView = (CardItemView) view;
        StringBuilder lines = new StringBuilder();
        for (ISirenProperty property : card.getProperties()) {
            if ("title".equals(property.getKey())) {
                cardView.getTitle().setText(property.getValue());
            } else if (!"selected".equals(property.getKey())) {
                lines.append(lines.length() > 0 ? "\n" : "").append(property.getValue());
            }
        }
        cardView.getSubTitle().setMaxLines(maxLines);
        cardView.getSubTitle().setText(lines);
        cardView.getButton().setVisibility(View.GONE);
    }
}

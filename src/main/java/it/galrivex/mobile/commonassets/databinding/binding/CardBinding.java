/*
 * Binds a node to a MaterialCardView: the parent's binding runs first, then compat padding is
 * turned on and a "transparent" property of true removes the card's background. Style binding
 * likewise runs the parent's style first and then sets the card background color from "bgColor".
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;

import app.databinding.BindingHost;
import app.siren2.BindingException;

import com.google.android.material.card.MaterialCardView;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

public class CardBinding extends SirenViewBinder {

    public final String selectedBgColor = "selectedBgColor";

    @Override
    public void configureModel(BindingHost host, Object target, View view, Object model, Map attributes) throws BindingException {
        bindCardModel(host, (MaterialCardView) target, view, (SirenNode) model, attributes);
    }

    @Override
    public void bind(BindingHost host, View target, View view, SirenNode node, Map style) throws BindingException {
        bindCardModel(host, (MaterialCardView) target, view, node, style);
    }

    public void bindCardModel(BindingHost host, final MaterialCardView card, View view, SirenNode sirenNode, Map style) throws BindingException {
        super.bind(host, card, view, sirenNode, style);

        // Compat padding adds room for the shadow on every platform level.
        card.setUseCompatPadding(true);

        // The node is cast to SirenEntity without a check, so any other node type throws
        // ClassCastException.
        this.bindTransparency(card, (SirenEntity) sirenNode);
    }

    public final void bindTransparency(View card, final SirenEntity sirenNode) {
        String valueTransparent = sirenNode.getProperties().get("transparent");
        // parseBoolean is true only for "true" in any case, so "yes" or "1" leave the background
        // alone.
        if (!StringUtils.isBlank(valueTransparent) && Boolean.parseBoolean(valueTransparent)) {
            card.setBackground(null);
        }
    }

    @Override
    public void bindStyle(BindingHost host, View view, Map<String, String> style) {
        bindCardStyle(host, (MaterialCardView) view, style);
    }

    public void bindCardStyle(BindingHost host, MaterialCardView target, Map<String, String> style) {
        super.bindStyle(host, target, style);
        String valueBgColor = style.get("bgColor");
        if (!StringUtils.isBlank(valueBgColor)) {
            Integer color = host.getSession().getColor(valueBgColor);
            if (color != null) {
                // Applied after the parent's style, so this color wins over any card background
                // that step set.
                target.setCardBackgroundColor(color);
            }
        }
    }
}

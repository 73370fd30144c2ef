/*
 * Creates a vertical LinearLayout and rebuilds its children on each bind. The children are a
 * header title line, then one vertical row per embedded bill with a title line and a subtitle
 * line. Taps go through LinkClickListener, so the view's context must be a CommonBaseActivity.
 */
package it.galrivex.mobile.loyalty.renderer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import java.util.Map;

/**
 * A section header of the receipts' list with its receipts: the header's "title", then a row for
 * each receipt (its "title" and "subTitle"), whose tap follows the receipt's link.
 */
public class HeaderListBillRenderer implements UiElement<LinearLayout>, DataBinding<ISirenEntity> {

    @Override
    public LinearLayout create(Context context, Map<String, Object> attributes) {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        return section;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity header) {
        LinearLayout section = (LinearLayout) view;
        // Bind can run again on the same view; clearing first keeps rows from piling up.
        section.removeAllViews();
        section.addView(text(section, SirenModelUtil.getProperty("title", header)));
        for (ISirenEntity bill : header.getEmbeddedEntities()) {
            // Rows reuse create with null attributes, so each row is also a vertical LinearLayout,
            // with the title above the subtitle.
            LinearLayout row = create(section.getContext(), null);
            row.addView(text(section, SirenModelUtil.getProperty("title", bill)));
            row.addView(text(section, SirenModelUtil.getProperty("subTitle", bill)));
            // Each link replaces the row's previous listener, so with several links a tap follows
            // the last one; with none, the row gets no listener.
            for (ISirenLink link : bill.getExternalLinks()) {
                row.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), link));
            }
            section.addView(row);
        }
    }

    private static TextView text(View parent, String value) {
        TextView text = new TextView(parent.getContext());
        text.setText(value);
        // Padding is in raw pixels: 16 left and right, 8 top and bottom.
        text.setPadding(16, 8, 16, 8);
        return text;
    }
}

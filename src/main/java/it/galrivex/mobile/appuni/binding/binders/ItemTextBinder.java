/*
 * Fills a text row from an entity's "title" and makes the row follow one of the entity's external
 * links when tapped.
 */
package it.galrivex.mobile.appuni.binding.binders;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a text item ("itemText") into its row: its "title"; a tap follows its link.
 */
public class ItemTextBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity item) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", item));
        // Clears any listener and clickability left from an earlier bind, so an item with no
        // external links ends up with an inert row.
        view.setOnClickListener(null);
        view.setClickable(false);
        for (ISirenLink link : item.getExternalLinks()) {
            // Each pass replaces the previous listener, so with several external links the last
            // one is the one followed.
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), link));
        }
    }
}

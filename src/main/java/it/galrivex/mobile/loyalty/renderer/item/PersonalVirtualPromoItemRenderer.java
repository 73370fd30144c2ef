/*
 * Creates a padded TextView per reward and binds it to the reward's title. It attaches a
 * LinkClickListener for the reward's external link, and the cast requires the row to sit in a
 * CommonBaseActivity.
 */
package it.galrivex.mobile.loyalty.renderer.item;

import android.content.Context;
import android.view.View;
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
 * A row of the virtual rewards' list: the reward's "title" (the points that it needs against the
 * user's), whose tap follows the reward's link to its detail.
 */
public class PersonalVirtualPromoItemRenderer implements UiElement<TextView>, DataBinding<ISirenEntity> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        TextView row = new TextView(context);
        // 16 pixels on every side, with no conversion from dp.
        row.setPadding(16, 16, 16, 16);
        return row;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity reward) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", reward));
        // Each link overwrites the listener, so only the last of several is followed; a reward
        // without links gets no listener.
        for (ISirenLink link : reward.getExternalLinks()) {
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), link));
        }
    }
}

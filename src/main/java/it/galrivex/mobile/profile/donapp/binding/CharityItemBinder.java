/*
 * Shows a charity's "name" in a TextView row and makes a tap on the row follow one of the
 * charity's external links.
 */
package it.galrivex.mobile.profile.donapp.binding;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a charity's row: its "name", and a tap that follows its link (the charity's details).
 */
public class CharityItemBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity charity) {
        ((TextView) view).setText(charity.getPropertiesAsMap().get("name"));
        // Clearing first means that rebinding the view to a charity with no links leaves no
        // listener from an earlier bind.
        view.setOnClickListener(null);
        for (ISirenLink link : charity.getExternalLinks()) {
            // Each link replaces the listener set before it, so only the last link is followed;
            // with links A and B a tap opens B. The view's context must be a CommonBaseActivity,
            // or the cast throws.
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), link));
        }
    }
}

package it.galrivex.mobile.loyalty.renderer;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * The user's balance above the rewards' list: the rewards entity's "title" and the user's "points".
 */
public class RewardsRenderer implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity rewards) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", rewards) + ": " + SirenModelUtil.getProperty("points", rewards));
    }
}

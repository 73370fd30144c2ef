package it.galrivex.mobile.fidatyworld.other;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a reward ("itemReward") into its row: its "title" and the "points" that it costs.
 */
public class ItemRewardHandler implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity reward) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", reward) + ": "
                + SirenModelUtil.getProperty("points", reward) + " punti");
    }
}

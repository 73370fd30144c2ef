package it.galrivex.mobile.rewards.presentation.component;

import android.content.Context;
import android.widget.ImageView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of a reward link: its image (a placeholder, as no image is loaded).
 */
public class RewardLinkItemBinding implements UiElement<ImageView> {

    @Override
    public ImageView create(Context context, Map<String, Object> attributes) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.reward_link_placeholder);
        return view;
    }
}

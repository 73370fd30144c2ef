package it.galrivex.mobile.home.databinding;

import android.content.Context;

/**
 * The home's reward links in landscape: items of a height in pixels that the screen's width gives.
 */
public class RewardLinksLandscapeBinding extends RewardLinksBinding {

    private final int height;

    public RewardLinksLandscapeBinding(int height) {
        super(0);
        this.height = height;
    }

    @Override
    protected int getItemHeight(Context context) {
        return height;
    }
}

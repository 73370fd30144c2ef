package it.galrivex.mobile.home.databinding;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The home's reward links: a row of square items of the height of the dimension resource.
 */
public class RewardLinksBinding extends IconLinksBinding {

    private final int heightRes;

    public RewardLinksBinding(int heightRes) {
        this.heightRes = heightRes;
    }

    @Override
    protected void sizeItem(View item) {
        int height = getItemHeight(item.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(height, height));
    }

    protected int getItemHeight(Context context) {
        return context.getResources().getDimensionPixelSize(heightRes);
    }
}

package it.galrivex.mobile.appuni.presentation.binder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a short link's item: its icon (a placeholder of the given size, as no image is loaded) and,
 * when the title shows, the link's title under it.
 */
public class ThumbIconBinding implements DataBinding<ISirenEntity> {

    private final int widthRes;
    private final int heightRes;
    private final boolean showTitle;

    public ThumbIconBinding(int widthRes, int heightRes, boolean showTitle) {
        this.widthRes = widthRes;
        this.heightRes = heightRes;
        this.showTitle = showTitle;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity link) {
        TextView item = (TextView) view;
        Drawable icon = ContextCompat.getDrawable(view.getContext(), R.drawable.reward_link_placeholder);
        icon.setBounds(0, 0, view.getResources().getDimensionPixelSize(widthRes), view.getResources().getDimensionPixelSize(heightRes));
        item.setCompoundDrawables(null, icon, null, null);
        if (showTitle) {
            item.setText(SirenModelUtil.getProperty("title", link));
        }
    }
}

package it.galrivex.mobile.appuni.presentation.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of a short link: a text under its icon, which the link's binding fills.
 */
public class IconLinkItemBinding implements UiElement<TextView> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}

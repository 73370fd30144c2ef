/*
 * Creates a list separator: a light grey view that fills its parent's width and is about one dp
 * tall. The attributes passed in are ignored.
 */
package it.galrivex.mobile.shared.items.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of a list's separator: a thin grey line across the list.
 */
public class SeparatorComponent implements UiElement<View> {

    @Override
    public View create(Context context, Map<String, Object> attributes) {
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // The height is the screen density rounded to whole pixels: density 2.75 gives 3 px, and
        // 1.0 gives 1 px.
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(context.getResources().getDisplayMetrics().density)));
        return line;
    }
}

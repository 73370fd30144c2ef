/*
 * A text view that only passes its attributes to the AppCompat base; it adds no behaviour of its
 * own.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A navigation's result message, bound by NavigationResult. */
public class NavigationResultView extends AppCompatTextView {

    public NavigationResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

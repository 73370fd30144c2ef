/*
 * A ConstraintLayout that inflates a title layout into itself and exposes its single text view to
 * the annotation system under the key "title" with value 0.
 */
package app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.model.ElementsProvider;
import app.model.ViewAnnotationList;
import app.model.ViewAnnotationProvider;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class TitleView2 extends ConstraintLayout implements ElementsProvider {
    public TextView titleView;
    public ViewAnnotationList viewElements;

    public TitleView2(@NonNull Context context) {
        // Both shorter constructors end in the three-argument one with null attrs and a zero
        // default style, so the layout is inflated once.
        this(context, null);
    }

    public TitleView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context, attrs, defStyle);
    }

    private void inflateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this view, which the
        // following findViewById searches; the lookup must come after the inflate.
        inflater.inflate(ResourceIdsPrimary.titleLayout, this);
        this.titleView = findViewById(ResourceIds.titleText);
    }

    @Override
    public ViewAnnotationProvider.ViewAnnotationSet getViewElements() {
        // Built on the first call and cached; the list keeps the titleView present then, and later
        // reassignment of that field is not reflected.
        if (this.viewElements == null) {
            this.viewElements =
                    ViewAnnotationList.ViewAnnotationListBuilder.builder()
                            .addAnnotation("title", 0, this.titleView)
                            .build();
        }
        return this.viewElements;
    }
}

/*
 * A ConstraintLayout that inflates a description layout into itself and exposes its single text
 * view to the annotation system under the key "description" with value 0.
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

public class DescriptionView extends ConstraintLayout implements ElementsProvider {
    public TextView titleView;
    public ViewAnnotationList viewElements;

    public DescriptionView(@NonNull Context context) {
        // Both shorter constructors end in the three-argument one, so inflation runs exactly once
        // whether the view is created from XML or from code.
        this(context, null);
    }

    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context, attrs, defStyle);
    }

    private void inflateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this view, and
        // findViewById then searches them; the lookup must come after the inflate.
        inflater.inflate(ResourceIdsPrimary.descriptionLayout, this);
        this.titleView = findViewById(ResourceIds.descriptionText);
    }

    @Override
    public ViewAnnotationProvider.ViewAnnotationSet getViewElements() {
        // Built on the first call and cached, so the list keeps whatever titleView held at that
        // moment, and later reassignment of the field is not reflected.
        if (this.viewElements == null) {
            this.viewElements =
                    ViewAnnotationList.ViewAnnotationListBuilder.builder()
                            .addAnnotation("description", 0, titleView)
                            .build();
        }
        return this.viewElements;
    }
}

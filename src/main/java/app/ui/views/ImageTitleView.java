/*
 * A ConstraintLayout that inflates an image-title layout into itself and exposes its one ImageView
 * to the annotation system. The image is registered under the online expression "titleImg" with
 * VISIBLE as its online visibility.
 */
package app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.model.DefaultViewAnnotation;
import app.model.ElementsProvider;
import app.model.ViewAnnotationList;
import app.model.ViewAnnotationProvider;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class ImageTitleView extends ConstraintLayout implements ElementsProvider{
    public ImageView titleImage;
    public ViewAnnotationList viewElements;

    public ImageTitleView(@NonNull Context context) {
        // Both shorter constructors pass null attrs and a zero default style down to the
        // three-argument one, so inflation runs once however the view is built.
        this(context, null);
    }

    public ImageTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context, attrs, defStyle);
    }

    private void inflateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated children are attached to this view, so the lookup finds the image only
        // after the inflate call.
        inflater.inflate(ResourceIdsPrimary.imageTitleLayout, this);
        this.titleImage = findViewById(ResourceIds.titleImage);
    }

    @Override
    public ViewAnnotationProvider.ViewAnnotationSet getViewElements() {
        // Built on the first call and cached; the annotation holds the titleImage present then.
        if (this.viewElements == null) {
            // The full annotation builder is used here instead of addAnnotation so that the online
            // visibility can be set to View.VISIBLE.
            this.viewElements =
                    ViewAnnotationList.ViewAnnotationListBuilder.builder()
                            .add(
                                    DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                                            .setOnlineExpression("titleImg")
                                            .setOnlineVisibility(View.VISIBLE)
                                            .setView(this.titleImage)
                                            .build())
                            .build();
        }

        return this.viewElements;
    }
}

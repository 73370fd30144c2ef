/*
 * A ConstraintLayout that inflates a title-header layout into itself, looks up three text views,
 * and replaces its own background with a fixed drawable. The three views are exposed to the
 * annotation system under the keys "titleHeader", "title" and "subTitle", each with value 0. The
 * annotation list is built lazily on first request.
 */
package app.ui.views;

import androidx.appcompat.content.res.AppCompatResources;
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
import it.galrivex.mobile.commonassets.ViewIds;

public class TitleHeaderView extends ConstraintLayout implements ElementsProvider {
    public TextView headerView;
    public TextView titleView;
    public TextView subTitleView;
    public ViewAnnotationList viewElements;

    public TitleHeaderView(@NonNull Context context) {
        // Both shorter constructors end in the three-argument one, so inflation and the background
        // change run once however the view is created.
        this(context, null);
    }

    public TitleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context, attrs, defStyle);
    }

    private void inflateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIdsPrimary.titleHeaderLayout, this);
        // All three lookups search the children just attached by the inflate call above, so they
        // must follow it.
        this.headerView = findViewById(ResourceIds.titleHeaderText);
        this.titleView = findViewById(ResourceIds.headerTitleText);
        this.subTitleView = findViewById(ResourceIds.headerSubTitleText);
        // The super constructor has already applied any background from the XML attrs, so this
        // call replaces it with the fixed drawable.
        setBackground(AppCompatResources.getDrawable(getContext(), ViewIds.titleHeaderBackground));
    }

    @Override
    public ViewAnnotationProvider.ViewAnnotationSet getViewElements() {
        // Built on the first call and cached, so the list keeps the three text views present at
        // that moment, in the order header, title, subtitle.
        if (this.viewElements == null) {
            this.viewElements =
                    ViewAnnotationList.ViewAnnotationListBuilder.builder()
                            .addAnnotation("titleHeader", 0, this.headerView)
                            .addAnnotation("title", 0, this.titleView)
                            .addAnnotation("subTitle", 0, this.subTitleView)
                            .build();
        }
        return this.viewElements;
    }
}

/*
 * Draws a points bar made of a grey track, a colored fill proportional to currentPoints over
 * totalPoints, a dot and label at the minPoints threshold, and a bubble centered on the end of the
 * fill. setProgressData stores the numbers and sets the texts right away. It then waits for the
 * next global layout pass, because layoutProgress sizes and places views from measured widths that
 * are zero before layout. layoutProgress chooses the ok or ko drawables according to whether
 * currentPoints reaches minPoints, then sets the widths and margins.
 */
package it.galrivex.mobile.fidatyworld.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.commonassets.DrawableIds;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.ViewIds;

public class PointsProgressView extends RelativeLayout {
    private TextView minPointsView;
    private TextView maxPointsView;
    private TextView pointsAndPriceView;
    private TextView currentPointsView;
    private View greyLineView;
    private View coloredLineView;
    private View dotView;

    private int totalPoints;
    private int minPoints;
    private int currentPoints;

    /**
     * Kept for the drawable lookups in layoutProgress.
     */
    private Context context;

    public PointsProgressView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflates into this view, so the lookups below find the children.
        inflate(getContext(), LayoutIds.view_pointsprogress, this);

        minPointsView = findViewById(ViewIds.pointsprogress_minpoints);
        maxPointsView = findViewById(ViewIds.pointsprogress_maxpoints);
        pointsAndPriceView = findViewById(ViewIds.pointsprogress_pointsandprice);
        currentPointsView = findViewById(ViewIds.pointsprogress_currentpoints);
        greyLineView = findViewById(ViewIds.pointsprogress_greyline);
        coloredLineView = findViewById(ViewIds.pointsprogress_coloredline);
        dotView = findViewById(ViewIds.pointsprogress_dot_pointsandprice);
    }

    public PointsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public PointsProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * Geometry is deferred to layoutProgress. The stored fields are what it reads, so the values
     * of the latest call win.
     */
    public void setProgressData(int progress,
                                int totalPoints,
                                int minPoints,
                                int currentPoints,
                                String minPointsText,
                                String maxPointsText,
                                String pointsAndPriceText,
                                String currentPointsText) {

        this.totalPoints = totalPoints;
        this.minPoints = minPoints;
        this.currentPoints =currentPoints;

        minPointsView.setText(minPointsText);
        maxPointsView.setText(maxPointsText);
        pointsAndPriceView.setText(pointsAndPriceText);
        currentPointsView.setText(currentPointsText);

        // getWidth returns 0 until layout has happened, so the margins are computed in a one-shot
        // listener instead of here.
        currentPointsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                currentPointsView.getViewTreeObserver().removeGlobalOnLayoutListener(this); // to avoid the event to be repeated later
                layoutProgress();
            }
        });
    }

    private void layoutProgress() {
        // Reaching the threshold exactly (currentPoints equal to minPoints) counts as ok.
        if (currentPoints < minPoints) {
            coloredLineView.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(context.getResources(), DrawableIds.pointsprogress_coloredline_ko, null));
            currentPointsView.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(context.getResources(),
                            DrawableIds.mondofidaty_reward_points_red, null));

        } else {
            coloredLineView.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(context.getResources(), DrawableIds.pointsprogress_coloredline_ok, null));
            currentPointsView.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(context.getResources(),
                            DrawableIds.mondofidaty_reward_points_green, null));
        }

        // The grey track sits inside a FrameLayout with left padding. That padding offsets the
        // fill's end when it is converted into the bubble's position.
        int borderWidth = ((FrameLayout) greyLineView.getParent()).getPaddingLeft();

        FrameLayout.LayoutParams coloredLineViewLayoutParams = (FrameLayout.LayoutParams) coloredLineView.getLayoutParams();

        // The ratio is capped at 1 so the fill never runs past the track. For example, with a
        // track width of 300 and 150 of 200 points, the width is 225; with 250 of 200 points it is
        // 300. If totalPoints is 0 and currentPoints is positive, the float ratio is infinite and
        // is capped to the full width.
        coloredLineViewLayoutParams.width =
                (int)(greyLineView.getWidth() * Math.min(1f, (float)currentPoints / totalPoints));

        coloredLineView.setLayoutParams(coloredLineViewLayoutParams);

        FrameLayout.LayoutParams dotLayoutParams = (FrameLayout.LayoutParams) dotView.getLayoutParams();
        // Computed in float before the cast, so 300 * 100 / 200 gives a margin of 150 without
        // integer truncation along the way. Unlike the fill, this ratio is not capped.
        dotLayoutParams.leftMargin = (int)((float) greyLineView.getWidth() * minPoints / totalPoints);
        dotView.setLayoutParams(dotLayoutParams);

        FrameLayout.LayoutParams pointsAndPriceLayoutParams = (FrameLayout.LayoutParams) pointsAndPriceView.getLayoutParams();

        // Uses the grey line's width, like the dot, and subtracts half the label width to
        // center it.
        int dotCenter = (int)((float) greyLineView.getWidth() * minPoints / totalPoints) - pointsAndPriceView.getWidth() / 2;
        // For example, with the dot at 150 and a label width of 80, dotCenter is 110. If the min
        // label ends at x = 120, the margin becomes 120 instead.
        pointsAndPriceLayoutParams.leftMargin = (int) Math.max(minPointsView.getX() + minPointsView.getWidth(),
                dotCenter); // center on the dot, but not over the min points label
        pointsAndPriceView.setLayoutParams(pointsAndPriceLayoutParams);

        // The bubble is in a LinearLayout, unlike the line parts, which is why its parameters are
        // cast differently.
        LinearLayout.LayoutParams currentPointsLayoutParams = (LinearLayout.LayoutParams) currentPointsView.getLayoutParams();
        // For example, a fill width of 225, a border of 10 and a bubble width of 40 give 225 + 10
        // - 20 = 215. Adding the border shifts the fill's end into the bubble row's coordinates.
        currentPointsLayoutParams.leftMargin = coloredLineViewLayoutParams.width + borderWidth - currentPointsView.getWidth() / 2; // center to the right edge of the colored line
        currentPointsView.setLayoutParams(currentPointsLayoutParams);
    }
}

/*
 * A vertical LinearLayout that clips long text to maxCollapsedLines and toggles between the
 * clipped and full text with an animated height change. bindViews finds the body text and the
 * toggle button by id in onFinishInflate, so setText, onClick and onMeasure need those children to
 * exist. setText raises textChanged, and the next onMeasure decides whether the button shows and
 * records textHeight and collapsedHeight. A click flips expanded and runs ExpandAnimation between
 * those heights. setExpandableText keeps the state per position in a SparseBooleanArray, so reused
 * list rows show the right state.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.appuni.R;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.AppDrawables;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {


    protected TextView bodyText;
    protected ImageButton expandCollapseButton;
    /**
     * Set by setText and cleared in onMeasure, so the costly line counting runs once for each new
     * text rather than on every measure.
     */
    private boolean textChanged;

    public CharSequence getText() {
        return bodyText == null ? "" : bodyText.getText();
    }

    /* The maximum number of lines to show in the collapsed state. */
    private int maxCollapsedLines;
    /**
     * While this is true the body stays limited to maxCollapsedLines. When it is false onMeasure
     * lifts the limit, so false means the full text is shown.
     */
    private boolean expanded = true;
    /**
     * The layout's measured height with the line limit applied and the button visible; it is the
     * target when collapsing.
     */
    private int collapsedHeight;
    /**
     * The full height of all text lines plus the TextView's compound padding, measured with no
     * line limit.
     */
    private int textHeight;
    /**
     * The layout height minus the body height, which is the space taken by the button and padding.
     * The animation subtracts it to get the body's maximum height.
     */
    private int bodyOffset;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    private int animDuration;
    private float animAlphaStart;
    private boolean animating;

    private OnExpandStateChangeListener expandStateListener;
    /**
     * Supplied through setExpandableText and keyed by position, so a recycled row keeps its own
     * expanded state.
     */
    private SparseBooleanArray checkedStates;
    private int position;


    public int getmMaxCollapsedLines() {
        return maxCollapsedLines;
    }

    public void setmMaxCollapsedLines(int maxLines) {
        this.maxCollapsedLines = maxLines;
    }


    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The button is only visible when the text exceeds the line limit, so taps on text that
        // fits do nothing.
        if (expandCollapseButton.getVisibility() != View.VISIBLE) {
            return;
        }

        expanded = !expanded;
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        if (checkedStates != null) {
            checkedStates.put(position, expanded);
        }


        // Animate
        animating = true;

        Animation animation;
        if (expanded) {
            // Example: a layout of 200 with a body of 150 and textHeight 400 expands to
            // 200+400-150 = 450. Collapsing returns to collapsedHeight.
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + textHeight - bodyText.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;

                if (expandStateListener != null) {
                    // Receives !expanded, which is true when the full text is now showing.
                    expandStateListener.onExpandStateChanged(bodyText, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(bodyText, animAlphaStart);
            }
        });

        // Clears any animation still running so the new one starts from the current height.
        clearAnimation();
        startAnimation(animation);

    }


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        /*
         * Obtain reference to the button and body text.
         */
        bindViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /*
         * Intercept all touch events while animating.
         */
        if (animating) {
            // Returning true sends the events to this layout instead of its children, so the body
            // and button cannot toggle again mid-animation.
            return true;
        }

        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /*
         * Only re-measure the text after it has been changed.
         */
        if (textChanged && getVisibility() != GONE) {
            textChanged = false;

            // Reset state
            expandCollapseButton.setVisibility(View.GONE);
            // The limit is lifted first so that super.onMeasure reports the real line count.
            bodyText.setMaxLines(Integer.MAX_VALUE);

            // If it doesn't exceed max collapsed lines, stop
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (bodyText.getLineCount() <= maxCollapsedLines) {
                return;
            }

            // Read before the limit is applied again, so it covers every line; getTextHeight needs
            // the layout made by the measure above.
            textHeight = getTextHeight(bodyText);

            bodyText.setMaxLines(maxCollapsedLines);

            // Re-measure with new setup
            expandCollapseButton.setVisibility(View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Remember the offset and the collapsed height
            {
                // Posted because getHeight() still holds the previous layout's size during
                // onMeasure; the offset is computed once the pass has completed.
                bodyText.post(new Runnable() {
                    @Override
                    public void run() {
                        bodyOffset = getHeight() - bodyText.getHeight();

                    }
                });

                collapsedHeight = getMeasuredHeight();
            }

            // In the full-text state the limit is lifted again after collapsedHeight has been
            // recorded, and the button stays visible.
            if (!expanded) {
                bodyText.setMaxLines(Integer.MAX_VALUE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            //Default sizing
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(CharSequence text) {
        textChanged = true;

        bodyText.setText(text);
        // TextUtils.isEmpty is also true for null, so empty or null text hides the whole layout.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * The ExpandableTextView constructor. In addition to setting defaults, obtains the custom styling to expand or
     * collapse.
     *
     * @param context The context.
     */

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @TargetApi(11)
    private static void setViewAlpha(View v, float alpha) {
        // From API 11 it uses setAlpha. Before that it runs a zero-length AlphaAnimation with
        // fillAfter, which holds the alpha.
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
            anim.setDuration(0);
            anim.setFillAfter(true);
            v.startAnimation(anim);
        }
    }


    public void setExpandableText(CharSequence text, SparseBooleanArray checkedStates, int position) {
        this.checkedStates = checkedStates;
        this.position = position;

        // A position not seen before defaults to true, so it starts clipped.
        boolean expanded = checkedStates.get(position, true);
        clearAnimation();
        this.expanded = expanded;
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        setText(text);
        // The animation writes a fixed pixel height into the layout params; setting WRAP_CONTENT
        // again lets the new text size the view. This requires the view to already have layout
        // params.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }


    /**
     * Reads in the view's custom attributes.
     *
     * @param attrs The attributes.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        // The field is still 0 during construction, so the fallback is 8 lines unless the
        // attribute is set.
        maxCollapsedLines = ta.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, maxCollapsedLines != 0 ? getmMaxCollapsedLines() : 8);
        animDuration = ta.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        animAlphaStart = ta.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);

        expandDrawable = ta.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = ta.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        if (expandDrawable == null) {
            // Falls back to the app's chevron drawables when the style gives no expand or collapse
            // drawable.
            expandDrawable = ResourcesCompat.getDrawable(getContext().getResources(), AppDrawables.more_chevron_down_mdpi, getContext().getTheme());
        }
        if (collapseDrawable == null) {
            collapseDrawable = ResourcesCompat.getDrawable(getContext().getResources(), AppDrawables.more_chevron_up_mdpi, getContext().getTheme());
        }

        ta.recycle();

        // Force vertical orientation, since that is the only way this will work.
        setOrientation(VERTICAL);
        // Starts hidden; setText with non-empty text makes it visible.
        setVisibility(GONE);
    }

    private void bindViews() {
        bodyText = findViewById(ViewIdRes.expand_body_text);
        bodyText.setOnClickListener(this);

        expandCollapseButton = findViewById(ViewIdRes.expand_collapse);
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        expandCollapseButton.setOnClickListener(this);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View view;


        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;

            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: startHeight 200, endHeight 450 and interpolatedTime 0.5 give 325. With a
            // bodyOffset of 50 the body's max height is 275, and with animAlphaStart 0.7 the alpha
            // is 0.7+0.5*0.3 = 0.85.
            final int newHeight =
                    (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            bodyText.setMaxHeight(newHeight - bodyOffset);
            // The alpha step is skipped when the start alpha is exactly 1, because it would never
            // change.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                setViewAlpha(bodyText, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));
            }

            // The height is changed by rewriting the layout params and requesting layout on every
            // frame; willChangeBounds returns true to match.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }


        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Returns the expected TextView text height. Should only be called on measured TextViews.
     *
     * @param textView The TextView.
     * @return The expected text height.
     */
    private static int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        // getLineTop(lineCount) is the bottom of the last line, so this gives the full height of
        // the text whatever the current line limit.
        return layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }
}

package com.dravitro.wallet.gui.views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.util.Log;
import com.dravitro.wallet.gui.R;

/**
 * Slider dragged from the thumb at the left edge; a release at progress 80 or more flips the
 * Active/Inactive state, resets the bar and notifies the listener.
 */
public class SlideToPayView extends RelativeLayout {
    private TextView labelEnd;
    private TextView label;
    private String textInactive;
    private String textDisabled;
    private String textActive;
    private int textStyle;
    private int textColorInactive;
    private int textColorActive;
    private int textColorDisabled;
    private int thumbWidth;
    private int defaultOffset;
    private Drawable track;
    private Drawable thumbActive;
    private Drawable thumbInactive;
    private SeekBar seekbar;
    private View background;
    /**
     * State of the thumb
     */

    public enum ThumbState {
        Active,
        Inactive
    }
    private ThumbState thumbState = ThumbState.Inactive;

    public SlideToPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SlideToPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideToPayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public SlideToPayView(Context context) {
        super(context);
        init(context, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context, AttributeSet attrs) {
        // In edit mode nothing is inflated and every view field stays null.
        if (isInEditMode()) return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_slide_to_pay, this, true);

        // Get the views
        label = (TextView) findViewById(R.id.slider_label);
        labelEnd = (TextView) findViewById(R.id.slider_label_end);
        seekbar = (SeekBar) findViewById(R.id.slider_seekbar);
        background = findViewById(R.id.slider_bg);

        // Set default values
        float textSize = 0;

        // Get the custom attributes
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SlideToPayView);
        textDisabled = arr.getString(R.styleable.SlideToPayView_textDisabled);
        textActive = arr.getString(R.styleable.SlideToPayView_textActive);
        textInactive = arr.getString(R.styleable.SlideToPayView_textInactive);

        textStyle = arr.getResourceId(R.styleable.SlideToPayView_textStyle, 0);
        thumbActive = arr.getDrawable(R.styleable.SlideToPayView_thumbActive);
        thumbInactive = arr.getDrawable(R.styleable.SlideToPayView_thumbInactive);

        textColorDisabled = arr.getColor(R.styleable.SlideToPayView_textColorDisabled, Color.GRAY);
        textColorActive = arr.getColor(R.styleable.SlideToPayView_textColorActive, Color.GRAY);
        textColorInactive = arr.getColor(R.styleable.SlideToPayView_textColorInactive, Color.GRAY);
        textSize = arr.getDimensionPixelSize(R.styleable.SlideToPayView_textSize, 0);
        // The fallback keeps thumbInactive non-null, which the thumb width below and the inactive
        // and disabled states all rely on.
        if(thumbInactive ==null){
            thumbInactive = getResources().getDrawable(R.drawable.masterpass_slide_to_pay_very_small );
        }

        track = arr.getDrawable(R.styleable.SlideToPayView_sliderBackground);

        // Clean up
        arr.recycle();

        // Set the default width
        thumbWidth = thumbInactive.getIntrinsicWidth();

        if (track != null) {
            // Set the track as background of the view
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                background.setBackground(track);

            } else {
                background.setBackgroundDrawable(track);
            }
        }

        // Set Default text and color
        if (textInactive != null) {
            label.setText(textInactive);
            label.setTextColor(textColorInactive);
        }
        // The appearance is applied after the inactive colour, so a colour in the style replaces
        // it.
        if(textStyle > 0) label.setTextAppearance(context,textStyle);

        // Set the default text size
        if(textSize > 0){
            // Set after the appearance so an explicit size replaces the style's size.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            labelEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

        /**
         * Create padding for the text at the left side.
         * This prevents that the text is visible behind the thumb when sliding the thumb to the right
         */
        label.setPadding(thumbWidth/2,0,0,0);

        // Store the default thumb offset for later
        defaultOffset = seekbar.getThumbOffset();

        // Set the default thumb
        seekbar.setThumb(thumbInactive);

        // Set the default offset
        seekbar.setThumbOffset(defaultOffset);

        seekbar.setOnTouchListener(new OnTouchListener(){
            private boolean isInvalidMove;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Only activate moving of the thumb when the touch start at the thumbs position
                        isInvalidMove = motionEvent.getX() > thumbWidth;
                        // Returning true consumes the event so the seekbar never sees it; the flag
                        // holds through MOVE and UP, so a gesture that started right of the thumb
                        // cannot drag it.
                        return isInvalidMove;
                    case MotionEvent.ACTION_MOVE:
                        return isInvalidMove;
                    case MotionEvent.ACTION_UP:
                        return isInvalidMove;
                    default:
                        // Other actions, such as cancel, always reach the seekbar.
                        return false;
                }
            }
        });




        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Alpha falls by 0.02 per step: progress 25 gives 0.5 and progress 50 gives 0.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                /**
                 * Fade out the text on the left side while increasing the progress
                 */
                label.setAlpha(1.0f-(progress* 0.02f));
            }

            // Below progress 80 the thumb animates back to 0 and the state is unchanged.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Determine the progress when the user has stopped moving the thumb
                if (seekBar.getProgress() < 80) {
                    // Threshold has not been reached. Animate back.
                    ObjectAnimator anim = ObjectAnimator.ofInt(seekBar, "progress", 0);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    anim.setDuration(shortAnimTime);
                    anim.start();
                }else{
                    // The state is flipped before applyState so the new state is shown. Resetting
                    // to 0 also restores the label alpha through onProgressChanged, and the
                    // listener receives the new state.
                    switchState();
                    reset();
                    applyState();

                    if(listener!=null){
                        Log.d("NEXI-WALLET-SDK-SLIM " + SlideToPayView.class.getSimpleName(),"> Pay SlideToPay"); listener.onSlideFinished(SlideToPayView.this, thumbState);
                    }
                }
            }
        });
    }

    /**
     * This method will switch to the opposite state
     */

    public void switchState(){
        // Only the field changes; the view is updated by applyState.
        switch(thumbState){
            case Active:
                thumbState = ThumbState.Inactive;
                break;
            case Inactive:
                thumbState = ThumbState.Active;
                break;
        }
    }

    /**
     * This method will apply the states values to the view
     */
    public void applyState(){
        switch(thumbState){
            case Active:
                // Set active thumb
                if(thumbActive!=null){
                    seekbar.setThumb(thumbActive);
                }else{
                  seekbar.setThumb(thumbInactive);
                }

                if(textActive!=null){
                    // Set active text if not null
                    setLabelText(textActive);
                }else
                    setLabelText(textInactive);
                // Set text color
                setLabelTextColor(textColorActive);
                break;
            case Inactive:
                // Set inactive thumb and text
                seekbar.setThumb(thumbInactive);
                setLabelText(textInactive);
                setLabelTextColor(textColorInactive);

                break;
        }
        // Setting a thumb makes the seekbar recompute its thumb offset, so the stored default is
        // applied again.
        seekbar.setThumbOffset(defaultOffset);
    }

    /**
     * Does not update the view; call applyState afterwards.
     */
    public void setState(ThumbState state){
        thumbState = state;
    }

    /**
     * This method will reset the progress back to 0
     */
    public void reset(){
        seekbar.setProgress(0);
    }

    /**
     * This method converts Device Independent Pixels to Pixels depending on the screen resolution
     * @param dp Device Independent Pixels
     * @return pixels
     */
    public int fromDpToPx(int dp){
        Resources r = getResources();

        // The result is truncated: 3dp at density 1.5 is 4.5px, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,r.getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        if (isInEditMode()) return;

        // The seekbar height comes from its last layout pass, so before the first layout the
        // background gets only the 3dp.
        if(getLayoutParams().height == LayoutParams.WRAP_CONTENT){
            // Then force the height to be the same as the seekbar. 3 DP will be added to make sure the thumb will fit in the view
            background.getLayoutParams().height = seekbar.getHeight()+ fromDpToPx(3);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekbar.setEnabled(enabled);

        // thumbState is kept while disabled, so enabling shows the state held before.
        if(enabled){
            // Restore the values
            applyState();
        }else{
            // Seekbar will not change style automatically, therefore it needs to be set manually
            seekbar.setThumb(thumbInactive);
            seekbar.setThumbOffset(defaultOffset);
            label.setText(textDisabled);
            label.setTextColor(textColorDisabled);
        }
    }

    /**
     * This method will set the text of the label
     * @param text the text of the label
     */
    public void setLabelText(String text){
        label.setText(text);

    }

    public void setLabelTextColor(int color){
        label.setTextColor(color);
    }




    public void setLabelEndText(String text)
    {
        labelEnd.setText(text);

    }

    public void setLabelEndTextColor(int color){
        labelEnd.setTextColor(color);
    }

    /**
     * Called after the state has been flipped, with the new state.
     */
    public interface OnSlideFinishedListener {
        void onSlideFinished(View view, ThumbState state);
    }

    private OnSlideFinishedListener listener;

    public void setOnSlideFinishedListener(OnSlideFinishedListener listener) {
        this.listener = listener;
    }

}

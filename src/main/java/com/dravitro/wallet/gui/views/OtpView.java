/*
 * Draws a fixed number of digit slots, default 6, on top of a numeric EditText. Each slot is drawn
 * as a character over an underline, and a blinking cursor sits at the next empty slot. The length
 * filter set in init caps the text at otpSize, which onDraw relies on when it indexes each slot. A
 * main-looper Runnable flips drawCursor every 500 ms and asks for a redraw. The attach and detach
 * callbacks stop and restart that loop, using blinkingStopped.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.dravitro.wallet.gui.R;

public class OtpView extends AppCompatEditText {
    private Rect bounds;
    private Paint sectorPaint, textPaint;
    private String hiddenCharacter;
    private String cursorCharacter;
    private Paint cursorPaint;
    private boolean drawCursor;
    private int textColor;
    private int hiddenTextColor;
    private int lineColor;
    private int highlightedLineColor;
    private int otpSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Flips the cursor flag, requests a redraw from the main looper, then queues itself again, so
     * each run schedules exactly one more.
     */
    private final Runnable blinker = new Runnable() {
        @Override
        public void run() {
            drawCursor = !drawCursor;
            postInvalidate();

            startBlinking();
        }
    };
    /**
     * Set only on detach. Attach restarts the loop only when it is set, so the first attach after
     * init does not queue a second runner that would double the blink rate.
     */
    private boolean blinkingStopped;

    public OtpView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Clears padding so slot positions are measured from the view's edges.
        setPadding(0, 0, 0, 0);
        setInputType(InputType.TYPE_CLASS_NUMBER);

        int cursorColor;

        // Each call schedules a toggle in 500 ms, and each run reschedules itself, so the blinking
        // goes on until the view is detached from its window and starts again when it is attached.
        startBlinking();

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OtpView, defStyleAttr, 0);

            try {
                // The slot count defaults to 6, and the missing-attrs branch below uses the same
                // defaults.
                otpSize = a.getInt(R.styleable.OtpView_otp_size, 6);
                hiddenTextColor = a.getColor(R.styleable.OtpView_otp_hiddenCharacterColor, Color.LTGRAY);
                lineColor = a.getColor(R.styleable.OtpView_otp_lineColor, Color.LTGRAY);
                highlightedLineColor = a.getColor(R.styleable.OtpView_otp_highlightedLineColor, getCurrentTextColor());
                cursorColor = a.getColor(R.styleable.OtpView_otp_cursorColor, getCurrentTextColor());
            } finally {
                a.recycle();
            }
        } else {
            otpSize = 6;
            hiddenTextColor = Color.LTGRAY;
            lineColor = Color.LTGRAY;
            highlightedLineColor = getCurrentTextColor();
            cursorColor = getCurrentTextColor();
        }

        textColor = getCurrentTextColor();
        hiddenCharacter = " ";
        cursorCharacter = "|";

        sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sectorPaint.setColor(lineColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getTextSize());
        textPaint.setFakeBoldText(true);
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setTextSize(getTextSize());
        bounds = new Rect();

        // Replaces any existing input filters with a single length cap of otpSize characters.
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(otpSize)
        });
    }

    private void startBlinking() {
        handler.postDelayed(blinker, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (blinkingStopped) {
            blinkingStopped = false;
            startBlinking();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The main looper would otherwise keep running the toggle, and holding the view and its
        // context, after the screen is gone.
        handler.removeCallbacks(blinker);
        blinkingStopped = true;
        super.onDetachedFromWindow();
    }

    public String getOtp() {
        return getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        String cursor;
        // The cursor goes in the first empty slot. With 2 of 6 digits entered, it sits in slot 2.
        int cursorPosition = text.length();
        int paddingCount = otpSize - text.length();

        // Pads the text to otpSize with spaces. hiddenCharacter is also a space, so every empty
        // slot is drawn as a hidden character.
        for (int i = 0; i < paddingCount; i++) {
            text += i == 0 ? " " : hiddenCharacter;
        }

        float sectorSpace = dpToPx(10);
        // With n slots and gap s, the width is split so that n slots plus n-1 gaps add up to the
        // width. Example: width 600, n 6, s 20 gives 100 - 20 + 3.33 = 83.33 per slot. Six slots
        // plus five gaps then total 600. The width is divided as an int first.
        float sectorSize = (getMeasuredWidth() / otpSize) - sectorSpace + (sectorSpace / otpSize);
        float xCoordinate;
        float yCoordinate;
        float positionMarker = sectorSize + sectorSpace;
        // This x value equals one slot's xCoordinate only while the text is shorter than otpSize.
        // When the text is full, no underline takes the cursor color.
        float cursorPlaceholder = positionMarker * cursorPosition;
        for (int i = 0; i < otpSize; i++) {
            xCoordinate = positionMarker * i;
            char character = text.charAt(i);

            if (text.substring(i, i + 1).contentEquals(hiddenCharacter)) {
                textPaint.setColor(hiddenTextColor);
                textPaint.setTextSize(getTextSize() * 2.5f);
            } else {
                textPaint.setColor(textColor);
                textPaint.setTextSize(getTextSize());
            }

            // The slot waiting for the next digit has its underline drawn in the text color. All
            // other slots use lineColor.
            if (xCoordinate == cursorPlaceholder)
                sectorPaint.setColor(textColor);
            else
                sectorPaint.setColor(lineColor);

            textPaint.getTextBounds(String.valueOf(character), 0, 1, bounds);
            int width = bounds.width();
            int height = bounds.height();
            // Centers the glyph vertically by placing its baseline half the glyph height below the
            // middle.
            yCoordinate = (getMeasuredHeight() / 2f) + (height / 2f);

            if (text.substring(i, i + 1).contentEquals(hiddenCharacter))
                yCoordinate += height;

            canvas.drawText(String.valueOf(character), xCoordinate + ((sectorSize / 2) - width / 2f), yCoordinate, textPaint);
            // Each underline is drawn on the last pixel row and spans only its slot's width,
            // leaving the gaps blank.
            canvas.drawLine(xCoordinate, getMeasuredHeight() - 1, xCoordinate + sectorSize, getMeasuredHeight() - 1, sectorPaint);
        }

        if (drawCursor)
            cursor = cursorCharacter;
        else
            cursor = " ";

        cursorPaint.getTextBounds(cursor, 0, 1, bounds);
        int width = bounds.width();
        int height = bounds.height();
        // The cursor baseline is only a quarter of its height below center, so it sits higher than
        // the digits.
        yCoordinate = (getMeasuredHeight() / 2f) + (height / 4f);
        canvas.drawText(cursor, cursorPlaceholder + ((sectorSize / 2) - width / 2f), yCoordinate, cursorPaint);
    }
}

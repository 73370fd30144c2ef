/*
 * Provides an on-screen PIN pad that builds a digit string behind a dot mask and reports the
 * finished PIN to a listener. The constructors run the field initializers and then init(). init()
 * inflates the pad and wires every button to one shared click adapter, applies the styled texts,
 * and resets the PIN. Each click is mapped to a key code and passed to onKey. onKey appends,
 * deletes or submits digits, keeping the PIN no longer than the mask. show() hides the system soft
 * keyboard and slides the pad in, and hide() removes it from layout.
 */
package com.dravitro.wallet.gui.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravitro.wallet.gui.R;

public class NumericKeyboardView extends LinearLayout {
    /**
     * onDone receives the PIN only when it is exactly as long as the mask. onEmptyBack fires when
     * delete is pressed on an empty PIN.
     */
    public interface OnNumericKeyboardActionListener {
        void onDone(@NonNull NumericKeyboardView view, @NonNull String pincode);

        void onEmptyBack(@NonNull NumericKeyboardView view);
    }

    private Context context;
    private OnNumericKeyboardActionListener listener;
    private View deleteButton;
    private TextView doneButton;
    private TextView editHint;
    private TextView keyboardInfo;
    private TextView keyboardTitle;
    private Animation animation;
    /**
     * Slot i holds the button for digit i. OnClickAdapter relies on this, because the matching
     * index is passed to onKey as the digit itself.
     */
    private ImageView[] numericButtons = new ImageView[10];
    private String pincode = "";
    /**
     * The mask sets the PIN length to 4 characters. It also supplies the dots shown in editHint,
     * one per digit entered.
     */
    private String pincodeMask = "••••";

    public NumericKeyboardView(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public NumericKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public NumericKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumericKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Field initializers run before this is called, so numericButtons already exists when
     * initKeyboard fills it.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        // This must run before the attribute block, because the title, info and done TextViews it
        // sets are created here.
        initKeyboard();
        if (attrs != null) {
            // Each string attribute that is not set yields null, which setText shows as empty
            // text.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumericKeyboardView, defStyleAttr, defStyleRes);
            try {
                keyboardInfo.setText(a.getString(R.styleable.NumericKeyboardView_infoText));
                keyboardTitle.setText(a.getString(R.styleable.NumericKeyboardView_titleText));
                doneButton.setText(a.getString(R.styleable.NumericKeyboardView_doneButtonText));
            } finally {
                a.recycle();
            }
        }
        // Starts with an empty PIN and an empty mask display.
        clear();
    }

    private void initKeyboard() {
        LinearLayout keyboardLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.layout_numeric_keyboard, null);
        editHint = keyboardLayout.findViewById(R.id.edit_hint);
        keyboardInfo = keyboardLayout.findViewById(R.id.keyboard_info);
        keyboardTitle = keyboardLayout.findViewById(R.id.keyboard_title);
        this.numericButtons[0] = keyboardLayout.findViewById(R.id.button_0);
        this.numericButtons[1] = keyboardLayout.findViewById(R.id.button_1);
        this.numericButtons[2] = keyboardLayout.findViewById(R.id.button_2);
        this.numericButtons[3] = keyboardLayout.findViewById(R.id.button_3);
        this.numericButtons[4] = keyboardLayout.findViewById(R.id.button_4);
        this.numericButtons[5] = keyboardLayout.findViewById(R.id.button_5);
        this.numericButtons[6] = keyboardLayout.findViewById(R.id.button_6);
        this.numericButtons[7] = keyboardLayout.findViewById(R.id.button_7);
        this.numericButtons[8] = keyboardLayout.findViewById(R.id.button_8);
        this.numericButtons[9] = keyboardLayout.findViewById(R.id.button_9);
        deleteButton = keyboardLayout.findViewById(R.id.button_delete);
        doneButton = keyboardLayout.findViewById(R.id.button_done);

        // Each digit image is decoded at full size and then rescaled by setButtonImage.
        setButtonImage(this.numericButtons[0], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_0));
        setButtonImage(this.numericButtons[1], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_1));
        setButtonImage(this.numericButtons[2], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_2));
        setButtonImage(this.numericButtons[3], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_3));
        setButtonImage(this.numericButtons[4], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_4));
        setButtonImage(this.numericButtons[5], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_5));
        setButtonImage(this.numericButtons[6], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_6));
        setButtonImage(this.numericButtons[7], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_7));
        setButtonImage(this.numericButtons[8], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_8));
        setButtonImage(this.numericButtons[9], BitmapFactory.decodeResource(context.getResources(), R.drawable.k_9));

        OnClickAdapter onClickAdapter = new OnClickAdapter();

        for (ImageView b : numericButtons) {
            b.setOnClickListener(onClickAdapter);
        }
        deleteButton.setOnClickListener(onClickAdapter);
        doneButton.setOnClickListener(onClickAdapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(keyboardLayout, layoutParams);
    }

    /**
     * Scales to a fixed pixel size: 38x48 on low-density screens and 64x80 on all others.
     * Filtering is off, so pixels are not smoothed.
     */
    private void setButtonImage(ImageView b, Bitmap bitmap) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW)
            b.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 38, 48, false));
        else
            b.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 64, 80, false));
    }

    /**
     * Only the PIN and its mask display are reset. The listener and the texts set from attributes
     * are kept.
     */
    public void clear() {
        this.pincode = "";
        editHint.setText("");
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Digits arrive as 0 to 9. The delete and done codes from Keyboard are negative, so they never
     * collide with a digit in the default branch.
     */
    protected void onKey(int i) {
        switch (i) {
            case (Keyboard.KEYCODE_DELETE): {
                // Example: PIN "123" becomes "12", and the display becomes the first two mask
                // dots.
                if (pincode.length() > 0) {
                    this.pincode = this.pincode.substring(0, this.pincode.length() - 1);
                    editHint.setText(pincodeMask.substring(0, this.pincode.length()));
                } else {
                    // Pressing delete on an empty PIN is reported as a request to go back.
                    if (listener != null) {
                        listener.onEmptyBack(this);
                    }
                }
                break;
            }

            case (Keyboard.KEYCODE_DONE): {
                // Done on an empty PIN and done on a partial PIN each show a different toast. Only
                // a PIN of full mask length reaches the listener.
                if (pincode.length() == 0)
                    Toast.makeText(context, "Inserisci il tuo PIN Code", Toast.LENGTH_SHORT).show();
                else if (pincode.length() == pincodeMask.length()) {
                    if (listener != null) {
                        listener.onDone(this, this.pincode);
                    }
                } else
                    Toast.makeText(context, "Inserisci un PIN Code valido", Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                // Digits past the mask length are ignored. After 4 digits, further presses change
                // nothing until a delete.
                if (this.pincode.length() < this.pincodeMask.length()) {
                    // Appending an int to a String adds its decimal digit, so "12" plus 7 becomes
                    // "127".
                    this.pincode = this.pincode + i;
                    editHint.setText(pincodeMask.substring(0, this.pincode.length()));
                }
                break;
            }
        }
    }

    public void setOnNumericKeyboardActionListener(OnNumericKeyboardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once if the pad is already visible. While the slide-in runs the view is
     * INVISIBLE, so a second call here starts the animation again.
     */
    public void show(@NonNull Activity activity) {
        if (getVisibility() == VISIBLE)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flags value is zero. This closes the system soft keyboard for this view's window so
        // it does not cover the pad.
        inputMethodManager.hideSoftInputFromWindow(
                this.getWindowToken(), 0000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The animation and its listener are built once and reused on every later show.
            if (animation == null) {
                this.animation = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_in_bottom);
                this.animation
                        .setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation arg0) {
                                setVisibility(View.VISIBLE);
                            }

                            public void onAnimationRepeat(Animation arg0) {
                            }

                            public void onAnimationStart(Animation arg0) {
                            }
                        });
            }
            // The view stays invisible while it slides in. The listener makes it visible when the
            // animation ends.
            setVisibility(View.INVISIBLE);
            startAnimation(this.animation);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private class OnClickAdapter implements OnClickListener {
        public OnClickAdapter() {
        }

        public void onClick(View v) {
            // Buttons are matched by identity. Only one of the checks can match the clicked view,
            // so onKey runs at most once per click.
            for (int i = 0; i < numericButtons.length; i++) {
                if (v == numericButtons[i])
                    onKey(i);
            }
            if (v == deleteButton)
                onKey(Keyboard.KEYCODE_DELETE);
            if (v == doneButton)
                onKey(Keyboard.KEYCODE_DONE);
        }
    }
}

/*
 * Provides a numeric on-screen keypad that builds a string of digits and hands a parsed code of
 * type T to listeners. Button clicks pass through OnClickAdapter into onKey, which edits the
 * digits at the caret, checks the size limits and fires the key, done, empty-back or validation
 * callbacks. The digits are held in the field sequence until a TextView is bound by show. After
 * that they are stored as a tag on that view, and the view's text is drawn through the mask, with
 * digits optionally shown as images. A Status state machine gates input: clicks count only when
 * READY, which subclasses reach by calling onKeyboardPrepared after prepareKeyboard, while
 * onKeyboardError moves to ERROR.
 */
package com.dravitro.wallet.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.wallet.gui.R;

import java.util.List;

@SuppressWarnings("RedundantIfStatement")
public abstract class AbstractKeypadView<T> extends FrameLayout {
    /**
     * Notified on every show() call, even when the keypad is already visible, and on every hide()
     * call.
     */
    public interface KeypadListener {
        void onKeypadClosed();

        void onKeypadOpened();
    }

    /**
     * Digit keys use their own value 0-9, so onKey inserts the key number itself into the
     * sequence; the two negative codes mark delete and done.
     */
    public interface OnKeyListener {
        int KEYCODE_DELETE = -5;
        int KEYCODE_DONE = -4;
        int K_0 = 0;
        int K_1 = 1;
        int K_2 = 2;
        int K_3 = 3;
        int K_4 = 4;
        int K_5 = 5;
        int K_6 = 6;
        int K_7 = 7;
        int K_8 = 8;
        int K_9 = 9;

        /**
         * Called after every key press, whether or not the press changed the sequence.
         */
        void onKey(AbstractKeypadView source, int key);
    }

    /**
     * Lifecycle: init ends in INITIALIZED, prepareKeyboard moves to PREPARING, onKeyboardPrepared
     * to READY and onKeyboardError to ERROR; only READY accepts clicks.
     */
    public enum Status {
        IDLE,
        INITIALIZED,
        PREPARING,
        READY,
        ERROR
    }

    /**
     * onValidationError receives the resolved limits, so a mask-based size arrives as the mask
     * length and an unbounded maximum arrives as Integer.MAX_VALUE.
     */
    public interface OnKeypadActionListener<T> {
        void onDone(AbstractKeypadView source, T code);

        void onEmptyBack(AbstractKeypadView source);

        void onValidationError(AbstractKeypadView source, int size, int minSize, int maxSize);
    }

    /**
     * Value for minSize or maxSize meaning "use the mask length"; onKey applies it only when the
     * mask is non-empty.
     */
    public static final int MASK_SIZE = -1;
    /**
     * Zero means no limit: onKey treats a zero minimum as 0 and a zero maximum as
     * Integer.MAX_VALUE.
     */
    public static final int UNDEFINED_SIZE = 0;

    private Animation animation;
    private int defaultWidth;
    private int defaultHeight;
    private View deleteButton;
    private View doneButton;
    private OnKeyListener keyListener;
    private OnKeypadActionListener<T> keypadActionListener;
    private ViewGroup keypadLayout;
    private KeypadListener keypadListener;
    private String mask = "";
    private int maxSize;
    private int minSize;
    /**
     * Index i holds the button for digit i, so OnClickAdapter can turn a click into its digit by
     * position alone.
     */
    private ImageView[] numericButtons = new ImageView[10];
    /**
     * Text size the resized images were last built for; a TextView with a different size makes
     * setSequence rescale them.
     */
    private float numericButtonImageSize;
    private Bitmap[] numericButtonImages;
    private Bitmap[] resizedNumericButtonImages;
    private View retryButton;
    private TextView retryMessage;
    private View retryView;
    /**
     * Holds the digits only while no TextView is bound; with a bound view the digits live in that
     * view's tag instead.
     */
    private String sequence = "";
    private Status status = Status.IDLE;
    private TextView textView;
    private View loadingView;
    /**
     * Mirrors the last value passed to setVisibility, so it stays false while the slide-in
     * animation is still running.
     */
    private boolean visible;
    private boolean animationEnabled = true;

    public AbstractKeypadView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public AbstractKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public AbstractKeypadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbstractKeypadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public void clear() {
        setSequence("");
    }

    /**
     * Writes the field directly and renders nothing; getSequence ignores this value while the
     * bound TextView carries a non-empty tag.
     */
    public void forceSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Runs the subclass parser on the current digits; final so that every caller gets the same
     * parse.
     */
    public final T getCode() {
        return parseSequence(getSequence());
    }

    public OnKeyListener getKeyListener() {
        return keyListener;
    }

    public OnKeypadActionListener<T> getKeypadActionListener() {
        return keypadActionListener;
    }

    public KeypadListener getKeypadListener() {
        return keypadListener;
    }

    public String getMask() {
        return mask;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    /**
     * Prefers the tag that setSequence stores on the bound TextView. It falls back to the field
     * when no view is bound or the tag is missing, not a String or empty. Binding setSequence also
     * empties the field, so an empty tag yields "".
     */
    public String getSequence() {
        String val = "";

        if (this.textView != null) {
            Object tagObj = this.textView.getTag(R.id.keypad_sequence);

            if (tagObj instanceof String) {
                val = (String) tagObj;
            }
        }

        return val.isEmpty() ? sequence : val;
    }

    public Status getStatus() {
        return status;
    }

    public TextView getTextView() {
        return textView;
    }

    public abstract boolean isObfuscated();

    public boolean isVisible() {
        return visible;
    }

    /**
     * Unbinds the TextView and drops the mask and limits; that view's tag and text are left as
     * they are.
     */
    public void reset() {
        this.mask = "";
        this.minSize = UNDEFINED_SIZE;
        this.maxSize = UNDEFINED_SIZE;
        this.sequence = "";
        this.textView = null;
    }

    public void setKeyListener(OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setKeypadActionListener(OnKeypadActionListener<T> keypadActionListener) {
        this.keypadActionListener = keypadActionListener;
    }

    public void setKeypadListener(KeypadListener keypadListener) {
        this.keypadListener = keypadListener;
    }

    /**
     * Places the caret at the end of the new sequence.
     */
    public void setSequence(String sequence) {
        setSequence(sequence, sequence.length());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visible = (visibility == View.VISIBLE);
    }

    public void show() {
        show(null);
    }

    public void show(TextView textView) {
        show(textView, UNDEFINED_SIZE);
    }

    /**
     * A single size means exactly that many digits, because the minimum and the maximum are set
     * equal.
     */
    public void show(TextView textView, int requiredSize) {
        show(textView, requiredSize, requiredSize);
    }

    public void show(TextView textView, int minSize, int maxSize) {
        show(textView, null, minSize, maxSize);
    }

    /**
     * Mask-only form: there is no minimum, and MASK_SIZE makes the mask length the maximum.
     */
    public void show(TextView textView, String mask) {
        show(textView, mask, UNDEFINED_SIZE, MASK_SIZE);
    }

    public void show(TextView textView, String mask, int requiredSize) {
        show(textView, mask, requiredSize, requiredSize);
    }

    public void show(TextView textView, String mask, int minSize, int maxSize) {
        if (keypadListener != null) {
            keypadListener.onKeypadOpened();
        }

        // Starts preparation on the first show only; later calls in PREPARING, READY or ERROR
        // leave the status untouched.
        if (status == Status.INITIALIZED) {
            prepareKeyboard();
        }

        // remember the text view that should receive keypad events
        if ((textView != null && textView != this.textView) || mask != null || minSize != 0 || maxSize != 0) {
            // Binding is skipped only when no mask is given, both sizes are zero and the view is
            // null or already bound, so a bare show() keeps the previous view, mask and limits.
            this.textView = textView;
            this.mask = mask != null ? mask : "";
            this.minSize = minSize;
            this.maxSize = maxSize;
        }

        // Runs only while the keypad is not already visible: it dismisses the system soft keyboard
        // for this window and then reveals the keypad.
        if (getVisibility() != View.VISIBLE) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);

            if (animationEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The animation is loaded once and reused; its end listener is what finally makes
                // the view VISIBLE.
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

                // INVISIBLE keeps the view's layout space for the animation to run in, while
                // visible stays false until the animation ends.
                setVisibility(INVISIBLE);
                startAnimation(animation);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Uses the EditText selection start when it lies strictly inside the digits, and otherwise the
     * end. For example, with "123" a selection of 1 gives 1, while 3 or -1 gives 3; a plain
     * TextView always gets the end.
     */
    private int getCaretPosition() {
        int maxPosition = getSequence().length();
        int position = maxPosition;

        if (textView instanceof EditText) {
            int textViewPosition = ((EditText) textView).getSelectionStart();

            if (textViewPosition >= 0 && textViewPosition < maxPosition) {
                position = textViewPosition;
            }
        }

        return position;
    }

    /**
     * Stacks three full-size children in one FrameLayout: the keypad, a loading overlay and a
     * retry overlay, which setStatus later shows or hides.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        keypadLayout = (ViewGroup) FrameLayout.inflate(context, R.layout.view_keypad, null);
        keypadLayout.setVisibility(View.VISIBLE);
        addView(keypadLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = FrameLayout.inflate(context, R.layout.view_loading, null);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        retryView = FrameLayout.inflate(context, R.layout.view_retry, null);
        retryView.setVisibility(View.GONE);
        addView(retryView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The array order must match the digit values, since OnClickAdapter passes the array index
        // to onKey as the key.
        numericButtons[0] = (ImageView) keypadLayout.findViewById(R.id.button_0);
        numericButtons[1] = (ImageView) keypadLayout.findViewById(R.id.button_1);
        numericButtons[2] = (ImageView) keypadLayout.findViewById(R.id.button_2);
        numericButtons[3] = (ImageView) keypadLayout.findViewById(R.id.button_3);
        numericButtons[4] = (ImageView) keypadLayout.findViewById(R.id.button_4);
        numericButtons[5] = (ImageView) keypadLayout.findViewById(R.id.button_5);
        numericButtons[6] = (ImageView) keypadLayout.findViewById(R.id.button_6);
        numericButtons[7] = (ImageView) keypadLayout.findViewById(R.id.button_7);
        numericButtons[8] = (ImageView) keypadLayout.findViewById(R.id.button_8);
        numericButtons[9] = (ImageView) keypadLayout.findViewById(R.id.button_9);
        deleteButton = keypadLayout.findViewById(R.id.button_delete);
        doneButton = keypadLayout.findViewById(R.id.button_done);
        retryMessage = (TextView) retryView.findViewById(R.id.message);
        retryButton = retryView.findViewById(R.id.button_retry);

        // Only animationEnabled is read from XML, and the TypedArray is recycled even if reading
        // it throws.
        if (attributeSet != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.KeyPadView, defStyleAttr, defStyleRes);

            try {
                animationEnabled = typedArray.getBoolean(R.styleable.KeyPadView_animationEnabled, animationEnabled);
            } finally {
                typedArray.recycle();
            }
        }

        defaultWidth = getResources().getDimensionPixelSize(R.dimen.keypad_default_width);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.keypad_default_height);

        // One shared listener serves all keypad buttons and tells them apart by identity.
        OnClickAdapter onClickAdapter = new OnClickAdapter();

        for (ImageView numericButton : numericButtons) {
            numericButton.setOnClickListener(onClickAdapter);
        }

        deleteButton.setOnClickListener(onClickAdapter);
        doneButton.setOnClickListener(onClickAdapter);

        // The retry button may be absent from the layout; when present, it restarts preparation
        // only from ERROR.
        if (retryButton != null) {
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == Status.ERROR) {
                        prepareKeyboard();
                    }
                }
            });
        }

        // Moving from IDLE to INITIALIZED is what lets the first show() call prepareKeyboard.
        setStatus(Status.INITIALIZED);
    }

    /**
     * Scales the image to a fixed 16dp square, for example 32x32 px at density 2.0; a null image
     * leaves the button's current drawable.
     */
    private void setButtonImage(ImageView button, Bitmap image) {
        if (image != null) {
            int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
            button.setImageBitmap(Bitmap.createScaledBitmap(image, size, size, true));
        }
    }

    /**
     * Turns the digit string into the subclass's code type; getCode calls it.
     */
    protected abstract T parseSequence(String sequence);

    /**
     * Edits the sequence at the caret and then notifies listeners; the key listener always runs
     * before the action listener.
     */
    protected void onKey(int key) {
        String sequence = getSequence();
        String mask = getMask();
        int position = getCaretPosition();
        boolean done = false;
        boolean emptyBack = false;
        boolean validationError = false;

        if (mask == null) {
            mask = "";
        }

        // Resolves the limits: MASK_SIZE uses the mask length when a mask exists, a negative
        // minimum becomes 0, a maximum of 0 or less means unbounded, and a positive maximum below
        // the minimum is raised to it. For example, min 4 with max 2 gives max 4, and min
        // MASK_SIZE with an empty mask gives min 0.
        int minSize = (this.minSize == MASK_SIZE && mask.length() > 0 ? mask.length() : Math.max(this.minSize, 0));
        int maxSize = (this.maxSize == MASK_SIZE && mask.length() > 0 ? mask.length() : (this.maxSize > 0 ? Math.max(minSize, this.maxSize) : Integer.MAX_VALUE));

        switch (key) {
            case OnKeyListener.KEYCODE_DELETE:
                // Removes the digit just before the caret and steps the caret back, e.g. "1234"
                // with caret 2 becomes "134" with caret 1.
                if (position > 0) {
                    setSequence(sequence.substring(0, position - 1) + sequence.substring(position), position - 1);
                } else {
                    // nothing left to delete before the caret
                    emptyBack = true;
                }

                break;

            case OnKeyListener.KEYCODE_DONE:
                // Both bounds are inclusive; the sequence is not cleared on done.
                if (sequence.length() >= minSize && sequence.length() <= maxSize) {
                    done = true;
                } else {
                    validationError = true;
                }

                break;

            default:
                // A digit beyond the maximum is dropped, though listeners still hear the key.
                // Insertion is at the caret: "134" with caret 1 and key 2 gives "1234" with caret
                // 2.
                if (sequence.length() < maxSize) {
                    setSequence(sequence.substring(0, position) + key + sequence.substring(position), position + 1);
                }

                break;
        }

        if (keyListener != null) {
            keyListener.onKey(this, key);
        }

        if (keypadActionListener != null) {
            if (done) {
                keypadActionListener.onDone(this, getCode());
            }

            if (emptyBack) {
                keypadActionListener.onEmptyBack(this);
            }

            if (validationError) {
                // Reports the length read before the key was handled, which DONE never changes,
                // together with the resolved limits.
                keypadActionListener.onValidationError(this, sequence.length(), minSize, maxSize);
            }
        }
    }

    /**
     * Shows the retry overlay with the message; the retry button then calls prepareKeyboard again.
     */
    protected void onKeyboardError(String message) {
        if (retryMessage != null) {
            retryMessage.setText(message);
        }

        setStatus(Status.ERROR);
    }

    protected void onKeyboardPrepared(List<Bitmap> numericButtonImages) {
        int buttonCount = Math.min(numericButtons.length, numericButtonImages.size());
        this.numericButtonImages = (isObfuscated() ? new Bitmap[buttonCount] : null);

        for (int i = 0; i < buttonCount; i++) {
            Bitmap image = numericButtonImages.get(i);

            setButtonImage(numericButtons[i], image);

            if (this.numericButtonImages != null) {
                this.numericButtonImages[i] = image;
            }
        }

        setStatus(Status.READY);
    }

    /**
     * Turns loose constraints into exact sizes: AT_MOST caps at the default dimension, UNSPECIFIED
     * uses the default, and EXACTLY passes through. For example, AT_MOST 500 with a default of 320
     * measures exactly 320.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(defaultWidth, widthSize);
                widthMode = MeasureSpec.EXACTLY;
                break;

            case MeasureSpec.UNSPECIFIED:
                widthSize = defaultWidth;
                widthMode = MeasureSpec.EXACTLY;
                break;

            default:
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(defaultHeight, heightSize);
                heightMode = MeasureSpec.EXACTLY;
                break;

            case MeasureSpec.UNSPECIFIED:
                heightSize = defaultHeight;
                heightMode = MeasureSpec.EXACTLY;
                break;

            default:
                break;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    /**
     * Shows the loading overlay by entering PREPARING; the buttons stay inactive until
     * onKeyboardPrepared or onKeyboardError changes the status.
     */
    protected void prepareKeyboard() {
        setStatus(Status.PREPARING);
    }

    /**
     * Returns to a first-run state: it drops the cached images, clears the button drawables,
     * unbinds through reset and then moves through INITIALIZED to PREPARING. Passing through IDLE
     * first makes the INITIALIZED change take effect in setStatus even if the status was already
     * INITIALIZED.
     */
    public void reload() {
        setStatus(Status.IDLE);
        numericButtonImages = null;
        resizedNumericButtonImages = null;
        numericButtonImageSize = 0;

        for (ImageView button : numericButtons) {
            button.setImageResource(0);
        }

        reset();
        setStatus(Status.INITIALIZED);
        prepareKeyboard();
    }

    private void setMask(String mask) {
        this.mask = mask;
    }

    private void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    private void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    /**
     * With a bound TextView, the raw digits go into its tag and the field is emptied. The shown
     * text replaces each position where the mask has a non-space character with that mask
     * character, so mask "**  " with "1234" shows "**34".
     */
    public void setSequence(String sequence, int position) {
        if (textView != null) {
            textView.setTag(R.id.keypad_sequence, sequence);
            this.sequence = "";

            StringBuilder builder = new StringBuilder();
            boolean obfuscate = false;

            for (int i = 0; i < sequence.length(); i++) {
                if (mask != null && i < mask.length() && mask.charAt(i) != ' ') {
                    builder.append(mask.charAt(i));
                } else {
                    builder.append(sequence.charAt(i));
                    obfuscate = true;
                }
            }

            String text = builder.toString();

            // Digits left visible are covered by image spans built from the prepared button
            // images.
            if (isObfuscated()) {
                SpannableStringBuilder spannedBuilder = new SpannableStringBuilder(text);

                if (obfuscate) {
                    float textHeight = textView.getTextSize();

                    // Rescales only when the text size has changed. Each image keeps its aspect
                    // ratio with its height set to the text size, so a 60x80 image at text size 40
                    // becomes 30x40.
                    if (textHeight != numericButtonImageSize) {
                        if (resizedNumericButtonImages == null || resizedNumericButtonImages.length != numericButtonImages.length) {
                            resizedNumericButtonImages = new Bitmap[numericButtonImages.length];
                        }

                        for (int i = 0; i < numericButtonImages.length; i++) {
                            Bitmap numericButtonImage = numericButtonImages[i];
                            float width = ((numericButtonImage.getWidth() * textHeight) / numericButtonImage.getHeight());
                            resizedNumericButtonImages[i] = Bitmap.createScaledBitmap(numericButtonImage, (int) width, (int) textHeight, false);
                        }

                        numericButtonImageSize = textHeight;
                    }

                    // For each digit value, every occurrence of that digit at an unmasked position
                    // in the text gets that digit's image; mask characters are skipped.
                    for (int i = 0; i < resizedNumericButtonImages.length; i++) {
                        String s = String.valueOf(i);

                        for (int j = 0; j < text.length(); j++) {
                            j = text.indexOf(s, j);

                            if (j < 0) {
                                break;
                            }

                            if (mask == null || (j >= mask.length() || mask.charAt(j) == ' ')) {
                                spannedBuilder.setSpan(new ImageSpan(getContext(), resizedNumericButtonImages[i], ImageSpan.ALIGN_BASELINE), j, j + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                textView.setText(spannedBuilder);
            } else {
                textView.setText(text);
            }

            textView.postInvalidate();

            // Restores the caret that onKey computed, because setText does not keep it.
            if (textView instanceof EditText) {
                ((EditText) textView).setSelection(position);
            }
        } else {
            // Unbound: the digits are only stored, nothing is rendered and position is unused.
            this.sequence = sequence;
        }
    }

    /**
     * Repeated statuses are ignored. The keypad stays visible in every state, the loading overlay
     * shows only in PREPARING and the retry overlay only in ERROR.
     */
    private void setStatus(Status status) {
        if (this.status != status) {
            this.status = status;

            switch (status) {
                case IDLE:
                case INITIALIZED:
                case PREPARING:
                case READY:
                    keypadLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(status == Status.PREPARING ? View.VISIBLE : View.GONE);
                    retryView.setVisibility(View.GONE);
                    break;

                case ERROR:
                    keypadLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Notifies the listener before hiding, with no animation; the binding, sequence and limits are
     * kept for the next show.
     */
    public void hide() {
        if (keypadListener != null) {
            keypadListener.onKeypadClosed();
        }

        setVisibility(View.GONE);
    }

    /**
     * Drops every click unless the status is READY, so taps during loading or error do nothing; a
     * digit click sends its array index as the key.
     */
    private class OnClickAdapter implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (status == Status.READY) {
                for (int i = 0; i < numericButtons.length; i++) {
                    if (view == numericButtons[i]) {
                        onKey(i);
                    }
                }

                if (view == deleteButton) {
                    onKey(OnKeyListener.KEYCODE_DELETE);
                }

                if (view == doneButton) {
                    onKey(OnKeyListener.KEYCODE_DONE);
                }
            }
        }
    }
}

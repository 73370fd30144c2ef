/*
 * A single-line search field that swaps its right-hand icon between a scan icon (empty text) and a
 * clear icon (text present), and turns taps on its side drawables into callbacks. On a down touch,
 * onTouchEvent checks the touch against the drawables that setCompoundDrawables remembered and
 * passes the side that was hit to drawableClickListener. RightIconClickHandler then either clears
 * the text or forwards the tap to rightClickListener. Text changes go through IconUpdateWatcher to
 * updateCompoundDrawables. The drawable, editor-action and query listeners are wired only by
 * setFragmentContext, which initialize calls only when the context is a CommonBaseActivity.
 */
package it.galrivex.mobile.appuni.ui.widget.searchBar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.galrivex.mobile.appuni.AppDimens;
import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.commonassets.search.listener.OnSearchListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;

public class ItemSearch extends androidx.appcompat.widget.c {

    /**
     * Receives the text as it was just before the right icon cleared it.
     */
    public interface OnQueryCleanListener {
        void onQueryCleaned(String query);
    }

    /**
     * Callback for a tap on one of the four side drawables, where Side names the one that was hit.
     */
    public interface DrawableClickListener {

        public static enum Side { TOP, BOTTOM, LEFT, RIGHT }

        public void onDrawableClick(View view, Side target);

    }

    /**
     * Acts only on RIGHT taps and reads the enclosing view's listeners and scanIcon at tap time.
     * With text present it reports the old text, empties the field and restores the scan icon;
     * with empty text it hides the keyboard and forwards the tap to rightClickListener.
     */
    public class RightIconClickHandler implements DrawableClickListener {

        private final ItemSearch search;

        public RightIconClickHandler(ItemSearch search, Drawable clearIcon) {
            this.search = search;

        }

        @Override
        public void onDrawableClick(View view, Side target) {
            switch (target) {
                case RIGHT:
                    final Context ctx = view.getContext();

                    if (search.getText().length() > 0) {
                        if (queryCleanListener != null) {
                            queryCleanListener.onQueryCleaned(search.getText().toString());
                        }

                        // Reads the current left, top and bottom drawables so that only the right
                        // one is replaced.
                        Drawable[] dd = search.getCompoundDrawables();

                        // Emptying the text also fires IconUpdateWatcher, which sets the scan icon
                        // again through updateCompoundDrawables.
                        search.setText("");
                        search.setCompoundDrawables(dd[0], dd[1], scanIcon, dd[3]);
                    } else {
                        DeviceCapabilityUtils.hideKeyboard(ctx);
                        if (rightClickListener != null) {
                            rightClickListener.onClick(search);
                        }
                    }

                    // Keeps the caret at the end of the text; after a clear this is position 0.
                    search.setSelection(search.getText().length());
                    break;
            }
        }
    }

    private DrawableClickListener drawableClickListener;

    /**
     * Submits non-empty text on the search IME action, then hides the keyboard and drops focus. It
     * returns true only in that case, so other actions and empty text fall through to default
     * handling. The listener it calls is the enclosing view's searchListener field, read at action
     * time, so setOnSearchListener may be called later.
     */
    public class SearchActionListener implements TextView.OnEditorActionListener {

        private final CommonBaseActivity activity;

        public SearchActionListener(CommonBaseActivity fragment, OnSearchListener searchListener) {
            this.activity = fragment;
        }

        @Override
        public boolean onEditorAction(TextView view, int input, KeyEvent keyEvent) {
            String text = view.getText().toString();

            if (!text.isEmpty() && input == EditorInfo.IME_ACTION_SEARCH) {

                if (searchListener != null) {
                    searchListener.onSearch(text);
                }

                DeviceCapabilityUtils.hideKeyboard(activity);
                view.clearFocus();

                return true;
            }

            return false;
        }

    }

    /**
     * On every text change, re-picks the right icon: the clear icon while text is present, the
     * scan icon while it is empty.
     */
    public class IconUpdateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateCompoundDrawables();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    private Drawable scanIcon;

    private Drawable clearIcon;
    private Drawable emptyIconDrawable;

    /**
     * Holds the last non-null drawable set for each side; setCompoundDrawables never resets these
     * to null, so a side later set to null keeps its old drawable for hit testing.
     */
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable topDrawable;

    private Drawable bottomDrawable ;

    /**
     * Coordinates of the last down touch in view pixels, truncated to int.
     */
    int touchX;
    int touchY;

    private View.OnClickListener rightClickListener;

    private OnSearchListener searchListener;
    private OnQueryCleanListener queryCleanListener;

    @Override
    protected void finalize() throws Throwable
    {
        rightDrawable = null;
        bottomDrawable = null;
        leftDrawable = null;
        topDrawable = null;
        super.finalize();
    }

    public ItemSearch(Context context) {
        super(context);

        initialize(context);
    }

    public ItemSearch(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public ItemSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // When the field gains focus with an adapter set, calls performFiltering again with the
        // current text.
        if (focused && getAdapter() != null) {
            performFiltering(getText(), 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only down touches are checked against the drawables; moves and ups go straight to the
        // default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN){

            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // Hits on the top or bottom drawable notify the listener but still let the default
            // handling run.
            if (bottomDrawable != null && bottomDrawable.getBounds().contains(touchX, touchY)) {
                this.drawableClickListener.onDrawableClick(this, DrawableClickListener.Side.BOTTOM);
                return super.onTouchEvent(event);
            }

            if (topDrawable != null && topDrawable.getBounds().contains(touchX, touchY)) {
                this.drawableClickListener.onDrawableClick(this, DrawableClickListener.Side.TOP);
                return super.onTouchEvent(event);
            }

            if (leftDrawable != null) {
                Rect bounds = leftDrawable.getBounds();
                // 13dp converted to pixels and rounded to the nearest whole pixel, e.g. density
                // 3.0 gives (int) 39.5 = 39.
                final int drawableSize = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                int x = touchX;
                int y = touchY;

                if (!bounds.contains(x, y)) {
                    // retry with the touch point shifted by a 13dp margin
                    x = (touchX - drawableSize);
                    y = (touchY - drawableSize);

                    // A shifted coordinate that is zero or negative falls back to the raw touch
                    // value, and y is then capped at x. For example, touch (50, 80) with 39 gives
                    // (11, 41) and then (11, 11).
                    if (x <= 0) {
                        x = touchX;
                    }
                    if (y <= 0) {
                        y = touchY;
                    }

                    if(x < y){
                        y = x;
                    }
                }

                if (bounds.contains(x,y) && drawableClickListener != null) {
                    drawableClickListener.onDrawableClick(this, DrawableClickListener.Side.LEFT);
                    // A matched left or right tap is marked as cancel and returns false, so this
                    // view does not take the rest of the gesture.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }

            }

            // approximate being on a drawable
            if (rightDrawable != null) {

                // Works on a copy so that stretching the bottom to the view height does not move
                // the drawable itself.
                Rect bounds = new Rect(rightDrawable.getBounds());
                bounds.bottom = getHeight();

                final int drawableSize = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                int x = touchX + drawableSize;
                int y = touchY - drawableSize;

                // Mirrors the shifted x from the right edge. For example, width 1080, touch x 1000
                // and 39 give 1080 - 1039 = 41, which is tested against the drawable's own bounds.
                x = getWidth() - x;
                if (x <= 0) {
                    x += drawableSize;
                }
                if (y <= 0) {
                    y = touchY;
                }

                if (bounds.contains(x, y) && drawableClickListener != null) {
                    drawableClickListener.onDrawableClick(this, DrawableClickListener.Side.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }

                // A miss on the right drawable falls back to the default handling.
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            leftDrawable = left;
        }
        if (right != null) {
            rightDrawable = right;
        }
        if (top != null) {
            topDrawable = top;
        }

        if (bottom != null) {
            bottomDrawable = bottom;
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setFragmentContext(CommonBaseActivity activity) {
        // Each call creates new listeners and adds another text watcher, so calling this twice
        // reports every query change twice.
        this.drawableClickListener = new RightIconClickHandler(this, scanIcon);

        setOnEditorActionListener(new SearchActionListener(activity, searchListener));

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Forwards the final text after every edit, including the empty text left by a
                // clear.
                if (searchListener != null) {
                    searchListener.onQueryChanged(s.toString());
                }
            }
        });
    }

    public void setOnQueryCleanListener(OnQueryCleanListener listener) {
        this.queryCleanListener = listener;
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }


    public void setRightDrawableClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setScanIcon(Drawable icon) {
        // Stores the icon and refreshes the right drawable at once; this icon is shown whenever
        // the text is empty.
        scanIcon = icon;
        updateCompoundDrawables();
    }

    private void initialize(Context context) {
        if (emptyIconDrawable == null) {
            clearIcon = ContextCompat.getDrawable(context, AppDrawables.clear_edittext);
            // setCompoundDrawables draws at the drawable's own bounds, so the clear icon needs its
            // intrinsic size set here or it would show at zero size.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

            final Resources ctx = getResources();
            int margin = ctx.getDimensionPixelSize(AppDimens.galrivex_default_item_padding_half);

            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            setInputType(InputType.TYPE_CLASS_TEXT);
            setMaxLines(1);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getDimension(AppDimens.search_bar_text_size));
            setCompoundDrawablePadding(margin);

            // Only an activity context wires the listeners here; with any other context the caller
            // has to call setFragmentContext.
            if (context instanceof CommonBaseActivity) {
                setFragmentContext((CommonBaseActivity) context);
            }

            addTextChangedListener(new IconUpdateWatcher());
        }
    }

    public void updateCompoundDrawables() {
        Drawable[] dd = getCompoundDrawables();

        // The right icon follows the text length: clearIcon when the text is non-empty, otherwise
        // scanIcon.
        Drawable right = getText().length() > 0 ? clearIcon : scanIcon;

        setCompoundDrawables(dd[0], dd[1], right, dd[3]);
    }
}

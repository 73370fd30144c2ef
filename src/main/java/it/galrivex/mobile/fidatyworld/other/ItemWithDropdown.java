/*
 * A horizontal row with a fixed left title and a right value that shows either as a read-only
 * label or as an editable field. Every constructor chains into the three-argument one, which calls
 * initViews; initViews reads the initial titles from styled attributes, inflates the row into this
 * layout and looks up the three child views. A watcher keeps the label in step with the edit
 * field, so setTitleRightEditable can swap which one is visible without losing the value.
 * Accessors and setters use the looked-up views, so they only work once construction has finished.
 */
package it.galrivex.mobile.fidatyworld.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.appuni.StyleableIds;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.ViewIds;

public class ItemWithDropdown extends LinearLayout {

    private String leftTitle;
    private String rightTitle;
    private TextView titleLeftView;
    private TextView titleRightView;
    private EditText titleRightEditView;

    /**
     * Chains through the two-argument constructor to the three-argument one, so initViews runs
     * exactly once whichever constructor is used.
     */
    public ItemWithDropdown(Context context) {
        this(context, null);
    }

    public CharSequence getTitleLeftText() {
        return titleLeftView.getText();
    }

    public EditText getTitleRightEditText() {
        return titleRightEditView;
    }

    public CharSequence getTitleRightText() {
        return titleRightEditView.getText();
    }

    /**
     * setFilters replaces the field's whole filter array, so any filter set earlier is dropped and
     * only this length cap remains.
     */
    public void setTextMaxLength(int maxLength) {
        titleRightEditView.setFilters(new InputFilter[] {
             new InputFilter.LengthFilter(maxLength) });
    }

    public void setTitleLeftText(String titleLeftText) {
        titleLeftView.setText(titleLeftText);
    }

    /**
     * The two right-hand views are shown one at a time, and both hold the same text. Focus is
     * requested on the edit field even when it has just been hidden.
     */
    public void setTitleRightEditable(boolean editable) {
        titleRightEditView.setVisibility(editable ? View.VISIBLE : View.GONE);
        titleRightView.setVisibility(editable ? View.GONE : View.VISIBLE);
        titleRightEditView.requestFocus();
    }

    /**
     * Adds another watcher rather than replacing one, so the internal mirroring watcher keeps
     * running and repeated calls stack listeners.
     */
    public void setTitleRightListener(TextWatcher titleRightListener) {
        titleRightEditView.addTextChangedListener(titleRightListener);
    }

    /**
     * Writes both views. Setting the edit field also fires the mirroring watcher, which writes the
     * same text into the label a second time.
     */
    public void setTitleRightText(String titleRightText) {
        titleRightView.setText(titleRightText);
        titleRightEditView.setText(titleRightText);
    }

    public ItemWithDropdown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute and 0 as the default style resource.
        // The try/finally recycles the TypedArray even if reading a value throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ItemWithDropdown, defStyle, 0);

        try {
            // Either title is null when its attribute is not set; setText then shows an empty
            // view.
            leftTitle = a.getString(StyleableIds.ItemWithDropdown_itemwithdropdown_lefttitle);
            rightTitle = a.getString(StyleableIds.ItemWithDropdown_itemwithdropdown_righttitle);
        } finally {
            a.recycle();
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the row's children to this layout, which lets the
        // findViewById calls below find them.
        inflater.inflate(LayoutIds.item_list_itemwithdropdown, this);

        titleLeftView = findViewById(ViewIds.itemwithdropdown_titleleft);
        titleLeftView.setText(leftTitle);

        titleRightView = findViewById(ViewIds.itemwithdropdown_titleright);
        titleRightView.setText(rightTitle);

        titleRightEditView = findViewById(ViewIds.itemwithdropdown_titleright_editable);
        titleRightEditView.setText(rightTitle);
        // Mirrors every edit into the read-only label, so switching back to non-editable mode
        // shows what was typed.
        titleRightEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // not used
            }

            @Override
            public void afterTextChanged(Editable s) {
                titleRightView.setText(s.toString());
            }
        });
    }

    /**
     * super runs first so the layout exists before initViews inflates children into it.
     */
    public ItemWithDropdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context, attrs, defStyle);
    }

}

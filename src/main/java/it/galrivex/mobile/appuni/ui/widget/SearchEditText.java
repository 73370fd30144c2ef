/*
 * An edit text that forwards text changes to listeners. setOnSearchListener registers a caller's
 * TextWatcher, and setOnQueryCleanListener installs a watcher that calls the clean listener
 * whenever the text ends up empty. The second constructor is for screens that create the field in
 * code; it stores the fragment and icon setting that the layout constructor leaves at their
 * defaults.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

/**
 * A search field: it tells its search listener of each change of its text, and its query-clean
 * listener when the text is emptied.
 */
public class SearchEditText extends AppCompatEditText {

    public interface SearchQueryCleanListener {
        void onQueryCleared(String query);
    }

    private SearchQueryCleanListener queryCleanListener;
    private Fragment fragmentContext;
    private int barcodeScannerRequestCode;
    /**
     * Icons are on by default; only the code constructor or the setter turns them off.
     */
    private boolean defaultIconsEnabled = true;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A search field made by a screen (its fragment context), with or without its default icons. */
    public SearchEditText(Context context, Fragment fragmentContext, boolean defaultIconsEnabled) {
        super(context);
        this.fragmentContext = fragmentContext;
        this.defaultIconsEnabled = defaultIconsEnabled;
    }

    public void setFragmentContext(Fragment fragmentContext) {
        this.fragmentContext = fragmentContext;
    }

    public void setBarcodeScannerRequestCode(int requestCode) {
        this.barcodeScannerRequestCode = requestCode;
    }

    public void setDefaultIconsEnabled(boolean enabled) {
        this.defaultIconsEnabled = enabled;
    }

    public void setOnSearchListener(TextWatcher searchListener) {
        // Each call adds another watcher alongside the earlier ones; none is removed.
        addTextChangedListener(searchListener);
    }

    public void setOnQueryCleanListener(SearchQueryCleanListener listener) {
        this.queryCleanListener = listener;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves the text empty, always with an empty query. The
                // listener field is read at that moment, so a later setter call changes who is
                // told.
                if (s.length() == 0 && queryCleanListener != null) queryCleanListener.onQueryCleared("");
            }
        });
    }
}

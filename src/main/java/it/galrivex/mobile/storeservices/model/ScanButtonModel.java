package it.galrivex.mobile.storeservices.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The services' scan button, by whose type its binding is registered: it scans a code, which the
 * header's first action sends.
 */
public class ScanButtonModel extends Button {

    public ScanButtonModel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

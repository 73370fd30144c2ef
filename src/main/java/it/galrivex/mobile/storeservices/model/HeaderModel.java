package it.galrivex.mobile.storeservices.model;

import android.content.Context;
import android.widget.TextView;

/**
 * The row of the services' header ("itemHeader"), by whose type its binding is registered: the
 * header's title.
 */
public class HeaderModel extends TextView {

    public HeaderModel(Context context) {
        super(context);
    }
}

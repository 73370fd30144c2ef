package it.galrivex.mobile.storeservices.model;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.ChevronWidget;

/**
 * The row of one of the store's services ("itemService"), by whose type its binding is
 * registered: the service's title, leading to its screen.
 */
public class ServiceModel extends ChevronWidget {

    public ServiceModel(Context context) {
        super(context);
    }
}

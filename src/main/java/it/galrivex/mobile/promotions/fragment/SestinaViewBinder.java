package it.galrivex.mobile.promotions.fragment;

import android.view.View;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Binds the sestina's (the discounts of one's choice) section of a promotions' screen: bound to
 * its view once, then shown again for each entity that comes.
 */
public abstract class SestinaViewBinder {

    public abstract void bind(View view);

    public abstract void update(ISirenEntity entity);
}

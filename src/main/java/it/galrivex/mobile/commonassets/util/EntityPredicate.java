package it.galrivex.mobile.commonassets.util;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenNode;

/**
 * Tells whether an item bound to a view is accepted.
 */
public interface EntityPredicate {
    boolean test(View view, SirenNode item);
}

package it.galrivex.mobile.commonassets.binding;

import android.content.Context;

import java.util.Map;

/**
 * Creates the UI element (e.g. the fragment) registered for one Siren class, from the navigation
 * attributes (SIREN_CLASS_KEY, SPATH_EXPRESSION_KEY, NAVIGABLE_ENTITY_KEY ...).
 */
public interface UiElement<T> {

    T create(Context context, Map<String, Object> attributes);
}

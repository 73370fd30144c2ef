/*
 * Stores binding state on views as tags, under keys from ViewIds: a TextWatcher, a list of binding
 * targets and a string key. getViewKey prefers the string tag and falls back to the view id, and
 * unbindAll detaches every target in the list from the host before clearing it.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.text.TextWatcher;
import android.view.View;

import app.databinding.BindingHost;

import it.galrivex.mobile.commonassets.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class BindingHelper {
    public static TextWatcher getTextWatcher(View view) {
        return (TextWatcher) view.getTag(ViewIds.tagWatcher);
    }

    public static void setTextWatcher(View view, TextWatcher textWatcher) {
        view.setTag(ViewIds.tagWatcher, textWatcher);
    }

    public static <T> List<T> getTagList(View view) {
        // The list is created once and stored on the view, so later calls return the same live
        // list and additions persist.
        List list = (List) view.getTag(ViewIds.tagKey);
        if (list == null) {
            list = new ArrayList();
            view.setTag(ViewIds.tagKey, list);
        }
        return list;
    }

    public static String getStringTag(View view) {
        Object tag = view.getTag(ViewIds.tagString);
        return tag instanceof String ? (String) tag : null;
    }

    public static void setStringTag(View view, String value) {
        view.setTag(ViewIds.tagString, value);
    }

    public static String getViewKey(View view) {
        String key = getStringTag(view);
        if (key != null) {
            return key;
        }
        int viewId = view.getId();
        // Id 42 gives "42"; a view without an id, View.NO_ID, gives null.
        return viewId != View.NO_ID ? String.valueOf(viewId) : null;
    }

    public static void unbindAll(BindingHost bindingHost, View view) {
        // Every element must be a SirenViewBinder.BindingTarget, or the cast below throws
        // ClassCastException.
        List bindings = getTagList(view);

        for (Object obj : bindings) {
            SirenViewBinder.BindingTarget binding = (SirenViewBinder.BindingTarget) obj;

            for (String eventName : binding.getKeySet()) {
                bindingHost.removeListener(eventName, binding.getLinkHref(), binding);
            }
        }

        // Cleared after all listeners are removed; if a cast fails midway, the list is left as it
        // was.
        bindings.clear();
    }
}

/*
 * Copies an entity's prefixed string properties into a BindingHost's cache. Keys starting with
 * id_, selected_ or single_selection_ lose that prefix and are written as a plain value, as a
 * MULTI_SELECTION_ boolean, or as a SINGLE_SELECTION_ value. text_id_ keys are only listed for
 * callers. The two apply methods share the per-kind helpers and differ only in the store flags
 * they pass, which choose between a direct cache put or set and SirenBindings.putIfAbsent.
 */
package it.galrivex.mobile.commonassets.util;

import app.databinding.BindingHost;
import app.siren2.SirenBindings;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PropertyUtils
{

    public static String stripPrefix(final String prefix, final String str)
    {
        // The remainder is returned only when str is strictly longer than prefix and starts with
        // it; otherwise the result is "". For example, stripPrefix("id_", "id_title") gives
        // "title", while "id_" or "name" give "". Neither argument may be null.
        final int prefixLength = prefix.length();
        if (str.length() > prefix.length() && str.startsWith(prefix))
        {
            return str.substring(prefixLength);
        }
        return "";
    }

    /**
     * @return a list containing a {@linkplain KeyValuePair} object consisting of a 'text id' property
     * and its corresponding value
     */
    public static List<KeyValuePair> getTextIdEntries(AbstractSirenObjectWithProperties o)
    {
        Map<String, String> p = o.getProperties();
        List<KeyValuePair> l;
        // An empty property map returns the shared immutable empty list; otherwise a new mutable
        // list is built, and it can still be empty if no key has the text_id_ prefix.
        if (!p.isEmpty())
        {
            l = new ArrayList<>();
            for (Map.Entry<String, String> e : p.entrySet())
            {
                String k = e.getKey();
                String v = e.getValue();
                k = textIdKey(k);
                // A key that is just "text_id_", or lacks the prefix, strips to "" and is dropped;
                // the order follows the property map's iteration.
                if (!StringUtils.isBlank(k))
                {
                    l.add(new KeyValuePair(k, v));
                }
            }
        }
        else
        {
            l = Collections.emptyList();
        }
        return l;
    }

    public static List<String> getTextIdKeys(AbstractSirenObjectWithProperties o)
    {
        Map<String, String> p = o.getProperties();
        List<String> l;
        if (!p.isEmpty())
        {
            l = new ArrayList<>();
            for (Map.Entry<String, String> e : p.entrySet())
            {
                String k = e.getKey();
                k = textIdKey(k);
                if (!StringUtils.isBlank(k))
                {
                    l.add(k);
                }
            }
        }
        else
        {
            l = Collections.emptyList();
        }
        return l;
    }

    public static void applyProperties(final BindingHost host, final SirenEntity entity, final boolean initialLoad)
    {
        for (final Map.Entry<String, String> e : entity.getProperties().entrySet())
        {
            final String key = e.getKey();
            final String value = e.getValue();
            // The prefixes are tested in this order, and other keys are ignored, including
            // text_id_ keys, which do not start with "id_". Ids use store = false, so they go
            // straight to host.getCache().put. Selected and single-selection values are set
            // directly on an initial load and passed to SirenBindings.putIfAbsent otherwise.
            if (key.startsWith("id_"))
            {
                applyIdProperty(key, value, host, false);
            }
            else if (key.startsWith("selected_"))
            {
                applySelectedProperty(key, value, host, initialLoad);
            }
            else if (key.startsWith("single_selection_"))
            {
                applySingleSelectionProperty(key, value, host, initialLoad);
            }
        }
    }

    public static String textIdKey(final String key)
    {
        return stripPrefix("text_id_", key);
    }

    public static String singleSelectionKey(final String key)
    {
        return stripPrefix("SINGLE_SELECTION_", key);
    }

    public static void applyPropertiesDefault(final BindingHost host, final SirenEntity entity)
    {
        for (final Map.Entry<String, String> e : entity.getProperties().entrySet())
        {
            final String key = e.getKey();
            final String value = e.getValue();
            // Here all three kinds go through SirenBindings.putIfAbsent: ids through store = true,
            // and selected and single-selection values through store = false.
            if (key.startsWith("id_"))
            {
                applyIdProperty(key, value, host, true);
            }
            else if (key.startsWith("selected_"))
            {
                applySelectedProperty(key, value, host, false);
            }
            else if (key.startsWith("single_selection_"))
            {
                applySingleSelectionProperty(key, value, host, false);
            }
        }
    }

    public static void applyIdProperty(final String idResKey, final String idResValue,
            final BindingHost host, final boolean store)
    {
        final String key = PropertyUtils.stripPrefix("id_", idResKey);
        if (!StringUtils.isBlank(key) && idResValue != null)
        {
            // The marker "#null#" becomes an empty string; a null value skips the key entirely.
            final String value = idResValue.equals("#null#") ? "" : idResValue;
            if (store)
            {
                SirenBindings.putIfAbsent(host, key, value);
            }
            else
            {
                host.getCache().put(key, value);
            }
        }
    }

    public static void applySelectedProperty(final String selectedResKey,
            final String selectedResValue, final BindingHost host, final boolean store)
    {
        final String key = PropertyUtils.stripPrefix("selected_", selectedResKey);
        if (!StringUtils.isBlank(key))
        {
            // false is the default passed to ParseUtils. The result is written under
            // MULTI_SELECTION_ plus the stripped key, so selected_chk becomes MULTI_SELECTION_chk.
            final boolean selected = ParseUtils.parseBoolean(selectedResValue, false);
            if (store)
            {
                SelectionUtils.storeMultiSelected(host, key, selected);
            }
            else
            {
                SelectionUtils.writeMultiSelected(host, key, selected);
            }
        }
    }

    public static void applySingleSelectionProperty(final String not_selectedResKey,
            final String not_selectedResValue, final BindingHost host,
            final boolean store)
    {
        // The lowercase prefix is stripped here and SelectionUtils adds the uppercase
        // SINGLE_SELECTION_ prefix, so single_selection_colors = "red" is written as
        // SINGLE_SELECTION_colors = "red".
        final String key = stripPrefix("single_selection_", not_selectedResKey);
        if (!StringUtils.isBlank(key) && not_selectedResValue != null)
        {
            if (store)
            {
                SelectionUtils.storeSingleSelectionValue(not_selectedResValue, host, key);
            }
            else
            {
                SelectionUtils.writeSingleSelectionValue(not_selectedResValue, host, key);
            }
        }
    }
}

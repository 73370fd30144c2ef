/*
 * Keeps selection state for Siren nodes in a BindingHost's string cache. A node with a non-blank
 * groupId property uses single selection: SINGLE_SELECTION_ plus its group key maps to the
 * resolved key of the chosen node. Every other node uses multi selection and stores "true" or
 * "false" under MULTI_SELECTION_ plus its own resolved key. isSelected reads this state, and
 * resolveSelection uses it to pick an entity's selected or unselected configuration. The store
 * helpers fill it with a direct cache set, the write helpers through SirenBindings.putIfAbsent.
 */
package it.galrivex.mobile.commonassets.util;

import android.view.View;

import app.databinding.BindingHost;
import app.siren2.SirenBindings;
import it.galrivex.mobile.commonassets.databinding.binding.BindingHelper;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.model.SirenProperty;

public final class SelectionUtils
{

    public static String multiSelectionKey(final String key)
    {
        return "MULTI_SELECTION_" + key;
    }

    public static String singleSelectionKey(final String key)
    {
        return "SINGLE_SELECTION_" + key;
    }

    public static String selectionKey(final View view, final SirenNode node)
    {
        final String groupId = getGroupId(node);
        // The view's key is used only when the node has no groupId. In isSelected's single mode
        // the group id is always non-blank, so it is what this returns there.
        return !StringUtils.isBlank(groupId) ? groupId : BindingHelper.getViewKey(view);
    }

    public static String getGroupId(final SirenNode node)
    {
        final SirenProperty pGroupId = node.getChildrenByName("groupId", SirenProperty.class);
        // A present property with a null value yields null, which isBlank also treats as no group.
        return pGroupId != null ? pGroupId.getValue() : "";
    }

    public static boolean isSelected(final BindingHost host, final SirenNode child, final View view)
    {
        final int selectionMode = selectionMode(view, child);
        if (selectionMode != 1)
        {
            // In multi mode a cached value wins; when none is cached, the node's own selected
            // state from SirenNavigationUtils is used.
            final String key = SelectionUtils.multiSelectionKey(host.resolveKey(child));
            final String selected = host.getCache().get(key);
            return selected == null
                    ? SirenNavigationUtils.isSelected(child)
                    : ParseUtils.parseBoolean(selected, false);
        }
        else if (view != null)
        {
            // Single mode needs a view, and a null view gives false. Example: with
            // SINGLE_SELECTION_colors = "red" cached, a child of group colors that resolves to
            // "red" is selected, its siblings are not, and "colors" also receives "red".
            final String key = SelectionUtils.singleSelectionKey(selectionKey(view, child));
            final String selectedKey = host.getCache().get(key);
            // mirror the selected value under the key without the single selection prefix
            host.getCache().put(PropertyUtils.singleSelectionKey(key), selectedKey);
            return host.resolveKey(child).equals(selectedKey);
        }
        return false;
    }

    /**
     * @return 1 when the node belongs to a group (single selection), 2 otherwise (multi selection)
     */
    public static int selectionMode(final View view, final SirenNode child)
    {
        // The view argument is not used; only the node's groupId decides the mode.
        final String groupId = getGroupId(child);
        return !StringUtils.isBlank(groupId) ? 1 : 2;
    }

    public static boolean hasSelectedConfiguration(final SirenEntity entity)
    {
        return entity.getChildrenByName("selectedConfiguration", SirenEntity.class) != null;
    }

    public static void storeSelectedState(final BindingHost host, final SirenNode child, final boolean selected)
    {
        storeSelectedByKey(host, selected, host.resolveKey(child));
    }

    public static void storeSelectedByKey(final BindingHost host, final boolean selected, final String key)
    {
        final String selectedKey = multiSelectionKey(key);
        host.getCache().set(selectedKey, String.valueOf(selected));
    }

    public static void storeSelectionKey(final BindingHost host, final View view, final SirenNode child)
    {
        // Records the child as its group's single choice, replacing any earlier choice for the
        // same group key; isSelected later compares against this value.
        storeSelectionById(host, host.resolveKey(child), selectionKey(view, child));
    }

    public static void storeSelectionById(final BindingHost host, final String selectedKey, final String selectionId)
    {
        final String key = singleSelectionKey(selectionId);
        host.getCache().put(key, selectedKey);
    }

    public static SirenNode resolveSelection(final BindingHost host, final SirenNode child, final View view)
    {
        final SirenNode resolved;
        if (child instanceof SirenEntity)
        {
            final SirenEntity entity = (SirenEntity) child;
            final SirenNode configuration =
                    hasSelectedConfiguration(entity) ? resolveConfiguration(host, entity, view) : null;
            // Without a selectedConfiguration child the entity itself is returned. With one, an
            // unselected entity that has no unselectedConfiguration also falls back to itself.
            resolved = configuration != null ? configuration : child;
        }
        else
        {
            resolved = child;
        }
        return resolved;
    }

    public static SirenNode resolveConfiguration(final BindingHost host, final SirenEntity entity, final View view)
    {
        final SirenNode resolved;
        if (isSelected(host, entity, view))
        {
            resolved =
                    entity.getChildrenByName("selectedConfiguration", SirenEntity.class);
        }
        else
        {
            resolved =
                    entity.getChildrenByName("unselectedConfiguration", SirenEntity.class);
        }
        return resolved;
    }

    public static void storeMultiSelected(final BindingHost host, final String selectedProp,
            final boolean selected)
    {
        final String selectedKey = SelectionUtils.multiSelectionKey(selectedProp);
        host.getCache().set(selectedKey, String.valueOf(selected));
    }

    public static void writeMultiSelected(final BindingHost host, final String selectedProp,
            final boolean selected)
    {
        SirenBindings.putIfAbsent(host, SelectionUtils.multiSelectionKey(selectedProp),
                String.valueOf(selected));
    }

    public static void storeSingleSelectionValue(final String value, final BindingHost host,
            final String singleSelectionProperty)
    {
        final String selectedKey = singleSelectionKey(singleSelectionProperty);
        host.getCache().set(selectedKey, value);
    }

    public static void writeSingleSelectionValue(final String value, final BindingHost host,
            final String singleSelectionProperty)
    {
        SirenBindings.putIfAbsent(host, SelectionUtils.singleSelectionKey(singleSelectionProperty), value);
    }

    /**
     * A callback for writing one key/value pair together with the same initial-load flag that
     * PropertyUtils' apply methods carry.
     */
    public interface SelectionWriter
    {

        void write(final String key, final String value, final boolean initialLoad);
    }
}

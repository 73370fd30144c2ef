/*
 * Handles the key "itemCookingSkillsSelector" by returning a new ItemCookingSkillsSelector for the
 * Context; create never reads the properties map it is given.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemCookingSkillsSelector;

import java.util.Map;

public class ItemCookingSkillsSelectorFactory extends WidgetFactory {

    public ItemCookingSkillsSelectorFactory() {
        super("itemCookingSkillsSelector");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemCookingSkillsSelector(context);
    }
}

/*
 * Handles the key "itemCookingSkills" by returning a new CookingSkillsLayout built from the
 * Context, while ignoring everything in the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CookingSkillsLayout;

import java.util.Map;

public class ItemCookingSkillsFactory extends WidgetFactory {

    public ItemCookingSkillsFactory() {
        super("itemCookingSkills");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CookingSkillsLayout(context);
    }
}

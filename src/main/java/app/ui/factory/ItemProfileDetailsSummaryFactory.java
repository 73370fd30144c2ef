/*
 * Names itself itemProfileDetailsSummary to WidgetFactory; create constructs a newly built
 * TitleSubtitleLayout for the Context each call, without consulting the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleSubtitleLayout;

import java.util.Map;

public class ItemProfileDetailsSummaryFactory extends WidgetFactory {

    public ItemProfileDetailsSummaryFactory() {
        super("itemProfileDetailsSummary");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleSubtitleLayout(context);
    }
}

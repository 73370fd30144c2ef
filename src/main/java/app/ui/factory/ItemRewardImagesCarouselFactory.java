/*
 * Passes "itemRewardImagesCarousel" to WidgetFactory; create returns a new AutoScrollBannerView
 * from the Context, ignoring anything in the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.AutoScrollBannerView;

import java.util.Map;

public class ItemRewardImagesCarouselFactory extends WidgetFactory {

    public ItemRewardImagesCarouselFactory() {
        super("itemRewardImagesCarousel");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new AutoScrollBannerView(context);
    }
}

/*
 * Fills a SestinaItem view from a Siren entity: sets the thumb size from the dimension resource
 * ids given at construction, writes the "title" property and, only when descriptions are shown,
 * the "subtitle" property, then wires a tap to the entity's external link. The same settings apply
 * to every item this binder binds.
 */
package it.galrivex.mobile.promotions.binder;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.SestinaItem;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a discount of the sestina into its SestinaItem: the thumb at the given size (dimension
 * resources), the discount's title and subtitle, shown or not, and a tap on it follows its link.
 */
public class SestinaItemBinder implements DataBinding<ISirenEntity> {

    private final int thumbWidthRid;
    private final int thumbHeightRid;
    /**
     * When false, the descriptions are GONE and the subtitle is left unset.
     */
    private final boolean showDescriptions;

    public SestinaItemBinder(int thumbWidthRid, int thumbHeightRid, boolean showDescriptions, boolean closeable) {
        this.thumbWidthRid = thumbWidthRid;
        this.thumbHeightRid = thumbHeightRid;
        this.showDescriptions = showDescriptions;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity item) {
        SestinaItem sestinaItem = (SestinaItem) view;
        sestinaItem.setThumbDimensions(thumbWidthRid, thumbHeightRid);
        sestinaItem.setDescriptionText(SirenModelUtil.getProperty("title", item));
        sestinaItem.setDescriptionsVisibility(showDescriptions ? View.VISIBLE : View.GONE);
        if (showDescriptions) {
            sestinaItem.setSubDescriptionText(SirenModelUtil.getProperty("subtitle", item));
        }
        // Cleared first because item views can be reused: an entity with no external links must
        // not keep the earlier item's listener. Each link found replaces the listener, so the last
        // one wins.
        sestinaItem.setOnClickListener(null);
        for (ISirenLink link : item.getExternalLinks()) {
            sestinaItem.setOnClickListener(new LinkClickListener((CommonBaseActivity) context.getContext(), link));
        }
    }
}

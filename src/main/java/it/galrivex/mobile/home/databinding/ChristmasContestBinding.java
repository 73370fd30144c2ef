/*
 * Binds the contest banner. The inherited image binding runs first. Then, only when the object is
 * an entity, its title becomes the content description and its first external link becomes the tap
 * target.
 */
package it.galrivex.mobile.home.databinding;

import android.view.View;
import android.widget.ImageView;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import java.util.List;

/**
 * The home's contest banner: its image with the scale type, described by the contest's title, and
 * opening the contest's link when tapped.
 */
public class ChristmasContestBinding extends ScaledImageBinder {

    public ChristmasContestBinding(ImageView.ScaleType scaleType) {
        super(scaleType);
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenObject object) {
        // Image loading and scaling stay with ScaledImageBinder; this class only adds the
        // description and the tap.
        super.bind(context, view, object);
        // A non-entity object gets the image only, with no description and no click listener.
        if (object instanceof ISirenEntity) {
            view.setContentDescription(SirenModelUtil.getProperty("title", (ISirenEntity) object));
            List<ISirenLink> links = SirenModelUtil.getExternalLinks((ISirenEntity) object);
            // With several links only the first is followed; with none, no listener is set here.
            if (!links.isEmpty()) {
                view.setOnClickListener(new LinkClickListener((CommonBaseActivity) context.getContext(), links.get(0)));
            }
        }
    }
}

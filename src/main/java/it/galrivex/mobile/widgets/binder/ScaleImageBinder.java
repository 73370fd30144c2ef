/*
 * Sets an image view's scale type and, when the bound Siren object yields a non-empty address,
 * asks the hosting activity's image loader to load that address into the view. The address comes
 * from a property's value or a link's href; any other object, or an empty address, changes only
 * the scale type.
 */
package it.galrivex.mobile.widgets.binder;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds an image view of a screen: scaled as given, it shows the image at the bound object's
 * address (a property's value or a link's href), loaded by the screen's activity.
 */
public class ScaleImageBinder implements DataBinding<ISirenObject> {

    private final Fragment fragment;
    private final ImageView.ScaleType scaleType;

    public ScaleImageBinder(Fragment fragment, ImageView.ScaleType scaleType) {
        this.fragment = fragment;
        this.scaleType = scaleType;
    }

    @Override
    public void bind(BindingHolder holder, View view, ISirenObject object) {
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(scaleType);
        String href = object instanceof ISirenProperty ? ((ISirenProperty) object).getValue()
                : object instanceof ISirenLink ? ((ISirenLink) object).getHref() : null;
        // Nothing loads when the fragment has no activity or its activity is not a
        // CommonBaseActivity, because both the loader and the task tag come from that activity.
        if (href != null && !href.isEmpty() && fragment.getActivity() instanceof CommonBaseActivity) {
            CommonBaseActivity activity = (CommonBaseActivity) fragment.getActivity();
            activity.getImageLoader().load(href, activity.getImageTaskTag()).into(new ImageViewTarget(imageView));
        }
    }
}

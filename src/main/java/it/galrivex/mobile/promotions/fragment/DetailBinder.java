/*
 * Extends the sestina view binding with a pass over tagged text views. bind keeps the section's
 * root after the parent's setup; each update lets the parent refresh first, then walks that tree,
 * resolving each String-tagged TextView's tag under the binder's path.
 */
package it.galrivex.mobile.promotions.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Shows the sestina's detail: each text view of its section tagged with a Siren path shows the
 * property found there, from the entity's node at the given path.
 */
public class DetailBinder extends ViewBinder {

    private final SpathExecutor spathExecutor;
    private final String path;
    private View view;

    public DetailBinder(CommonBaseActivity activity, SpathExecutor spathExecutor, String path, boolean landscape, boolean showTitle) {
        super(activity, spathExecutor, path);
        this.spathExecutor = spathExecutor;
        this.path = path;
    }

    @Override
    public void bind(View view) {
        super.bind(view);
        // Needed by update; before bind the walk starts from null and fills nothing.
        this.view = view;
    }

    @Override
    public void update(ISirenEntity entity) {
        super.update(entity);
        bindTexts(view, entity);
    }

    private void bindTexts(View view, ISirenEntity entity) {
        if (view instanceof TextView && view.getTag() instanceof String) {
            try {
                // With path "this.sestina" and tag "title", "this.sestina.title" is resolved. Any
                // result that is not a property leaves the text unchanged.
                ISirenObject found = spathExecutor.resolve(entity, path + "." + view.getTag());
                if (found instanceof ISirenProperty) {
                    ((TextView) view).setText(((ISirenProperty) found).getValue());
                }
            } catch (SpathException e) {
                // An unresolvable path only logs a warning, so the remaining views are still
                // filled.
                timber.log.Timber.w(e, "No sestina's %s", view.getTag());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindTexts(((ViewGroup) view).getChildAt(i), entity);
            }
        }
    }
}

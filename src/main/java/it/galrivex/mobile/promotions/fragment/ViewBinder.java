package it.galrivex.mobile.promotions.fragment;

import android.view.View;

import it.galrivex.mobile.appuni.AppContext;
import it.galrivex.mobile.appuni.ui.widget.SestinaItem;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a screen's sestina through its own binding context: bound to the section's view, it takes
 * the bindings that configureBindings registers, its discounts made as SestinaItems; each entity
 * that comes is shown in the sestina's view (at getSestinaText's path).
 */
public abstract class ViewBinder extends SestinaViewBinder {

    private final CommonBaseActivity activity;
    private final String thisBindingType;
    private final BindingHolder holder;
    private View view;

    public ViewBinder(CommonBaseActivity activity, SpathExecutor spathExecutor, String thisBindingType) {
        this.activity = activity;
        this.thisBindingType = thisBindingType;
        this.holder = new DataBindingContextImpl(spathExecutor, null, null, AppContext.INSTANCE);
    }

    /** The path of the view that lists the sestina's discounts. */
    protected String getSestinaText(View view) {
        return thisBindingType;
    }

    protected void configureBindings(String sirenBarType, BindingHolder holder) {
    }

    @Override
    public void bind(View view) {
        this.view = view;
        holder.init(activity, view, null);
        holder.getComponentRegistry().register(getSestinaText(view) + ".item", (context, attributes) -> new SestinaItem(context));
        configureBindings(getSestinaText(view), holder);
    }

    @Override
    public void update(ISirenEntity entity) {
        holder.updateEntity(entity);
        View sestina = view.findViewWithTag(getSestinaText(view));
        if (sestina != null) {
            holder.bindViews(sestina);
        }
    }
}

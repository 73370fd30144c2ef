/*
 * Binds a chevron row: its title view shows the entity's "title", and the first link, if any,
 * opens on click through the activity given at construction.
 */
package it.galrivex.mobile.appuni.presentation.binder;

import android.content.Context;
import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ChevronWidget;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a row that leads to another screen: its "title" property, and a click that follows its
 * first link in the screen's activity.
 */
public class ChevronBinder implements DataBinding<ISirenEntity> {

    /**
     * Must be a CommonBaseActivity: bind casts it to one when building the click listener.
     */
    private final Context context;

    public ChevronBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(BindingHolder bindingHolder, View view, ISirenEntity entity) {
        ((ChevronWidget) view).getTitleView().setText(SirenModelUtil.getProperty("title", entity));
        // An entity without links gets no new listener; whatever listener the view already had
        // stays.
        if (!entity.getLinks().isEmpty()) {
            ISirenLink link = entity.getLinks().get(0);
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) context, link));
        }
    }
}

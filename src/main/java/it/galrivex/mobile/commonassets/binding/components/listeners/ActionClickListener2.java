package it.galrivex.mobile.commonassets.binding.components.listeners;

import android.content.Context;
import android.view.View;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * A view that sends a Siren action on click, with the values typed for its fields in the screen,
 * as a toolbar item does, through the activity that shows the view (a screen's binding context
 * may have been bound for no owner).
 */
public class ActionClickListener2 implements View.OnClickListener {

    private final ISirenAction action;
    private final BindingHolder holder;

    public ActionClickListener2(ISirenAction action, Context context, BindingHolder holder) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        new ActionMenuClickListener(action, (CommonBaseActivity) view.getContext(), holder).onMenuItemClick(null);
    }
}

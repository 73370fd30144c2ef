package it.galrivex.mobile.commonassets.siren.widget.menu;

import android.view.MenuItem;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A toolbar item that submits a Siren action: each field is sent under its request name (its name
 * when it has none), with the value typed for it in the screen ("action.field"), else its own.
 */
public class ActionMenuClickListener implements MenuItem.OnMenuItemClickListener {

    private final ISirenAction action;
    private final CommonBaseActivity activity;
    private final BindingHolder holder;
    private INavigableEntity.Strategy strategy = INavigableEntity.Strategy.BYPASS_CACHE;

    public ActionMenuClickListener(ISirenAction action, CommonBaseActivity activity, BindingHolder holder) {
        this.action = action;
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (action.getFields() != null) {
            for (ISirenActionField field : action.getFields()) {
                Object value = holder.getValue(action.getName() + "." + field.getName());
                String name = field.getRequestFieldName();
                values.put(name == null || name.isEmpty() ? field.getName() : name, value != null ? value : field.getValue());
            }
        }
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.<INavigableEntity>builder()
                .setEntity(action)
                .setStrategy(strategy)
                .setKind(activity.getForegroundNavigationTag())
                .setParameters(values)
                .build();
        activity.getSirenNavigator().navigate(request);
        return true;
    }

    /** A form's submit by the given cache strategy; the flag is the form's own (its fields are sent as typed). */
    public ActionMenuClickListener(ISirenAction action, CommonBaseActivity activity, BindingHolder holder,
                                   INavigableEntity.Strategy strategy, boolean formSubmit) {
        this(action, activity, holder);
        this.strategy = strategy;
    }
}

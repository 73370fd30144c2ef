package it.galrivex.mobile.appuni.ui.fragment;

import it.galrivex.mobile.appuni.util.SirenRequestFactory;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;

/**
 * The answer to a pending action that a screen sent as it was set up (its class is the action's
 * name): its title and message are shown to the user.
 */
public class SirenActionUpdatableComponent extends ActionCallback {

    private final CommonBaseActivity activity;
    private final String actionName;

    public SirenActionUpdatableComponent(CommonBaseActivity activity, SirenRequestFactory requestFactory, String actionName) {
        super(true);
        this.activity = activity;
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        String message = SirenModelUtil.getProperty("message", sirenEntity);
        if (!StringUtils.isEmpty(message)) {
            activity.showErrorDialog(SirenModelUtil.getProperty("title", sirenEntity), message, null);
        }
    }
}

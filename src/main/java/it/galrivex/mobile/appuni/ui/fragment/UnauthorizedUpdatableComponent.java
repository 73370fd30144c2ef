package it.galrivex.mobile.appuni.ui.fragment;

import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GenericErrorUpdatableComponent;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

/**
 * The server's "unauthorized" answer (a request the session no longer allows, as a 401): tells
 * the user that the session is no longer valid and, on OK, opens the app's entry point, where
 * the user signs in again.
 */
public class UnauthorizedUpdatableComponent extends GenericErrorUpdatableComponent {

    private final String target;
    private final String invalidSessionMessage;

    public UnauthorizedUpdatableComponent(CommonBaseActivity activity, String target, String invalidSessionMessage,
                                          DialogBuilder dialogFactory) {
        super(activity, dialogFactory);
        this.target = target;
        this.invalidSessionMessage = invalidSessionMessage;
    }

    /**
     * The entity's own title and message when it has them; one dialog at a time.
     */
    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        if (dialog == null || !dialog.isShowing()) {
            String message = SirenModelUtil.getProperty("message", sirenEntity);
            showError(SirenModelUtil.getProperty("title", sirenEntity),
                    StringUtils.isEmpty(message) ? invalidSessionMessage : message, target);
        }
    }
}

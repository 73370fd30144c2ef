package it.galrivex.mobile.appuni.ui.fragment;

import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GenericConfirmUpdatableComponent;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

/**
 * The server's "pendingPaymentNotification" popup: a payment waiting for the user, asked as a
 * confirm dialog (title, message, OKLabel, cancelLabel) whose OK opens the payment (href).
 */
public class PendingPaymentNotificationUpdatableComponent extends GenericConfirmUpdatableComponent {

    public PendingPaymentNotificationUpdatableComponent(CommonBaseActivity activity, DialogBuilder dialogFactory) {
        super(activity, dialogFactory);
    }
}

/*
 * Reacts to an entity that carries a "package" and an optional "alertMessage". With no message it
 * launches that package at once; otherwise it asks in a confirm dialog and launches on OK.
 * Launching uses the package manager's launch intent, falling back to the store page. The dialog
 * field is the only state kept, so an update that comes while the confirm is still up is dropped
 * rather than stacking a second dialog.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

/**
 * The server's "openApp" popup: opens another app (its "package"), or its page in the app store
 * when it is not installed; with an "alertMessage" the user confirms first.
 */
public class OpenAppUpdatableComponent extends ActionCallback {

    private final CommonBaseActivity activity;
    private final DialogBuilder dialogFactory;
    private Dialog dialog;

    public OpenAppUpdatableComponent(CommonBaseActivity activity, DialogBuilder dialogFactory) {
        super(true);
        this.activity = activity;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        final String packageName = SirenModelUtil.getProperty("package", sirenEntity);
        String alertMessage = SirenModelUtil.getProperty("alertMessage", sirenEntity);
        // With no package there is nothing to open, so the entity is ignored even if it has a
        // message.
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        if (StringUtils.isEmpty(alertMessage)) {
            openApp(packageName);
        } else if (dialog == null || !dialog.isShowing()) {
            dialog = dialogFactory.createConfirmDialog(activity, null, alertMessage,
                    activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
                    (d, which) -> openApp(packageName), (d, which) -> d.dismiss());
            dialog.show();
        }
    }

    private void openApp(String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        activity.startActivity(intent);
    }
}

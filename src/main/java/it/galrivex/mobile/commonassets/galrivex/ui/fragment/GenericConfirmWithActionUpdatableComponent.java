/*
 * Shows a confirm dialog whose texts come from the siren entity's properties and whose listener
 * submits a siren action picked by ActionUtil.findAction. update opens a dialog only when none is
 * stored or the stored one is not showing. ActionListener then turns the action's fields into
 * request parameters and navigates with the activity's refresh tag. The dialog field is shared
 * with ActionListener, which clears it when no action was found.
 */
package it.galrivex.mobile.commonassets.galrivex.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GenericConfirmWithActionUpdatableComponent extends ActionCallback {

    private final CommonBaseActivity activity;
    protected final DialogBuilder dialogFactory;
    protected Dialog dialog;

    @Inject
    public GenericConfirmWithActionUpdatableComponent(final CommonBaseActivity activity,
                                                      final DialogBuilder dialogFactory
    ) {
        super(true);
        this.activity = activity;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void update(final INavigableEntity navigableEntity,
                       final ISirenEntity sirenEntity) {

        final Map<String, String> properties = sirenEntity.getPropertiesAsMap();
        final String title = properties.get("title");
        final String message = properties.get("message");
        final String cancel = properties.get("cancelLabel");
        final String ok = properties.get("OKLabel");
        // The action is resolved when update runs, before the dialog is shown, and is captured by
        // the listener. A null result still shows the dialog.
        final ISirenAction action = ActionUtil.findAction(sirenEntity.getActions());

        if (dialog == null || !dialog.isShowing()) {
            showConfirmDialog(title, message, ok, cancel, action);
        }
    }

    private void showConfirmDialog(final String title, final String message, final String ok, final String cancel,
                                   final ISirenAction action) {
        dialog = dialogFactory.createConfirmDialog(activity, title, message, ok, cancel, new ActionListener(activity, action),
                new DismissListener()
        );
        dialog.show();
    }

    private static class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }

    private class ActionListener implements DialogInterface.OnClickListener {
        private final CommonBaseActivity activity;
        private final ISirenAction action;

        public ActionListener(final CommonBaseActivity activity, final ISirenAction action) {
            this.activity = activity;
            this.action = action;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // With no action, the click only clears the stored dialog reference, so the next
            // update is free to open a new dialog.
            if (action == null) {
                GenericConfirmWithActionUpdatableComponent.this.dialog = null;
                return;
            }

            final List<ISirenActionField> fields = action.getFields();
            // Each field contributes its name and value, and a repeated name keeps the later
            // value, so fields qty=1 and qty=3 send qty=3. A null or empty field list yields an
            // empty parameter map.
            final Map<String, String> fieldsParams = new HashMap<>();

            if (fields != null && fields.size() > 0) {
                for (final ISirenActionField field : fields) {
                    fieldsParams.put(field.getName(), field.getValue());
                }
            }

            // Unlike the plain confirm component, the request targets the action itself. It
            // bypasses the cache and uses the activity's refresh tag rather than the foreground
            // navigation tag.
            final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(action).setStrategy(
                    INavigableEntity.Strategy.BYPASS_CACHE).setKind(activity.getRefreshTag()).setParameters(fieldsParams).build();

            activity.getSirenNavigator().navigate(request);
        }
    }
}

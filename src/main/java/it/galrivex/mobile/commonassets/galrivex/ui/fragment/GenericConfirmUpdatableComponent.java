/*
 * Shows a confirm dialog whose texts and target come from the siren entity's properties, and
 * through NavigateListener can navigate to the given href. update reads title, message,
 * cancelLabel, OKLabel and href, then opens a dialog only if none is stored or the stored one is
 * no longer showing. The dialog field is the state shared between update and NavigateListener,
 * which clears it when there is no href.
 */
package it.galrivex.mobile.commonassets.galrivex.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

import javax.inject.Inject;

public class GenericConfirmUpdatableComponent extends ActionCallback {

    private final CommonBaseActivity activity;
    protected final DialogBuilder dialogFactory;
    protected Dialog dialog;

    @Inject
    public GenericConfirmUpdatableComponent(final CommonBaseActivity activity, final DialogBuilder dialogFactory) {
        super(true);
        this.activity = activity;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void update(final INavigableEntity navigableEntity, final ISirenEntity sirenEntity) {

        final Map<String, String> properties = sirenEntity.getPropertiesAsMap();
        final String title = properties.get("title");
        final String message = properties.get("message");
        final String cancel = properties.get("cancelLabel");
        final String ok = properties.get("OKLabel");
        final String href = properties.get("href");

        // Prevents stacking: while a confirm dialog is on screen, further updates are ignored
        // rather than queued.
        if (dialog == null || !dialog.isShowing()) {
            showConfirmDialog(title, message, ok, cancel, href);
        }
    }

    private void showConfirmDialog(final String title, final String message, final String ok, final String cancel,
                                   final String href) {
        // NavigateListener and DismissListener are passed after the ok and cancel labels. Which
        // button each is bound to is decided by DialogBuilder.createConfirmDialog.
        dialog = dialogFactory.createConfirmDialog(activity, title, message, ok, cancel, new NavigateListener(activity, href),
                new DismissListener()
        );
        dialog.show();
    }

    private class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }

    private class NavigateListener implements DialogInterface.OnClickListener {
        private final CommonBaseActivity activity;
        private final String href;

        public NavigateListener(final CommonBaseActivity activity, final String href) {
            this.activity = activity;
            this.href = href;
        }

        /**
         * An empty href only drops the stored dialog reference, so the next update may open a new
         * dialog. Otherwise the href becomes a siren link, sent as a navigation request that
         * bypasses the cache and is tagged with the activity's foreground navigation tag.
         */
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (StringUtils.isEmpty(href)) {
                GenericConfirmUpdatableComponent.this.dialog = null;
                return;
            }

            final ISirenLink sirenLink =
                    ISirenLink.Builder.builder().href(href).build();

            final SimpleNavigationRequest request =
                    SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(sirenLink)
                            .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(
                            activity.getForegroundNavigationTag()
                    ).build();

            activity.getSirenNavigator().navigate(request);
        }
    }
}

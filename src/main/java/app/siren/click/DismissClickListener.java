/*
 * Handles a click on an entity's view. If the entity's class list contains "dismiss", it closes
 * the dialog that holds the clicked view and ends the modal on the presenter's context; in every
 * case it then passes the entity to the visitor.
 */
package app.siren.click;

import android.app.Dialog;
import android.view.View;

import app.databinding.BindingHost;
import app.handlers.SirenCustomHandler;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;

public class DismissClickListener implements View.OnClickListener {
    public SirenEntity entity;
    public SirenEntityVisitor listener;
    public BindingHost presenter;
    public View view;

    public DismissClickListener(BindingHost presenter, View view, SirenEntity entity, SirenEntityVisitor listener) {
        this.entity = entity;
        this.listener = listener;
        this.view = view;
        this.presenter = presenter;
    }

    public void onClick(View v) {
        if (entity.getClassType().contains("dismiss")) {
            Dialog d = SirenCustomHandler.findDialog(v);
            // When the clicked view is in no dialog, terminateModal is skipped too, but the
            // visitor still runs.
            if (d != null) {
                d.dismiss();
                presenter.getContext().terminateModal();
            }
        }

        listener.visitEntity(entity);
    }
}

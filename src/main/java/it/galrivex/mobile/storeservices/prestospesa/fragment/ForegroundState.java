/*
 * Builds the dialog that asks whether to close the shopping cart. newInstance stores the cart's
 * embedded "closePrespe" entity in the fragment arguments, which the framework keeps across
 * recreation. onCreateDialog reads that entity back and, when it has a link, adds its "title" as
 * the message. It also adds a positive button labelled by "button" that follows the first link
 * while bypassing the cache.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * The cart's close dialog: the question of the cart's "closePrespe" entity, whose button follows
 * its link (the shop end); cancelling keeps the shopping open.
 */
public class ForegroundState extends DialogFragment {

    public static ForegroundState newInstance(ISirenEntity cart) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreateDialog; a null entity there is handled by
        // showing only the cancel button.
        args.putParcelable("SIREN_ENTITY", SirenModelUtil.getEmbeddedEntity("closePrespe", cart));
        ForegroundState fragment = new ForegroundState();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ISirenEntity close = requireArguments().getParcelable("SIREN_ENTITY");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setNegativeButton(android.R.string.cancel, null);
        // Without the entity or any link, the dialog has neither a message nor a confirm button,
        // only cancel.
        if (close != null && !close.getLinks().isEmpty()) {
            // Built once here so the positive button's lambda can call onClick, passing no view.
            LinkClickListener closeShopping = new LinkClickListener((CommonBaseActivity) requireActivity(), close.getLinks().get(0), INavigableEntity.Strategy.BYPASS_CACHE);
            builder.setMessage(close.getPropertiesAsMap().get("title"))
                    .setPositiveButton(close.getPropertiesAsMap().get("button"), (dialog, which) -> closeShopping.onClick(null));
        }
        return builder.create();
    }
}

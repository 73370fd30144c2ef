/*
 * Shows the cart's tutorial as a plain alert. newInstance puts the cart's embedded "tutorial"
 * entity into the arguments under SIREN_ENTITY. onCreateDialog reads it back to fill the title and
 * message, and OK only dismisses.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/** The cart's tutorial, shown on the first cart: the title and description of the cart's "tutorial" entity. */
public class TutorialDialogFragment extends DialogFragment {

    public static TutorialDialogFragment newInstance(ISirenEntity cart) {
        Bundle args = new Bundle();
        args.putParcelable("SIREN_ENTITY", SirenModelUtil.getEmbeddedEntity("tutorial", cart));
        TutorialDialogFragment fragment = new TutorialDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ISirenEntity tutorial = requireArguments().getParcelable("SIREN_ENTITY");
        // OK is added before the null check, so even without a tutorial entity the dialog can
        // still be dismissed, though it then has no title or message.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setPositiveButton(android.R.string.ok, null);
        if (tutorial != null) {
            builder.setTitle(tutorial.getPropertiesAsMap().get("title")).setMessage(tutorial.getPropertiesAsMap().get("description"));
        }
        return builder.create();
    }
}

/*
 * Shows the end of activation with two choices: close the flow or go straight to entering a credit
 * card. The description text depends on the fingerprintEnabled flag in the incoming bundle. That
 * same bundle is passed on, with skippedWallet added, when the card screen is pushed.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.wallet.SlInsertCreditCardFragment;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

public class ActivationCompletedLayoutComponent extends LayoutComponent {

    public Button bEnd;
    public Button bAddCard;
    public TextView tvDescription;


    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_activation_completed;
    }

    @Override
    public void bindViews() {
        tvDescription = (TextView) bind(R.id.tv_description);
        bAddCard      = (Button)   bind(R.id.b_add_card);
        bEnd          = (Button)   bind(R.id.b_end);
    }

    @Override
    public void setupViews(final DataBundle data) {
        // A missing flag counts as false, so the plain description is shown.
        if (data.getBoolean("fingerprintEnabled", false)) {
            tvDescription.setText(R.string.activation_complete_fingerprint_description);
        } else {
            tvDescription.setText(R.string.activation_complete_description);
        }

        bEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationController.close();
            }
        });

        bAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the same bundle given to setupViews and forwards it, so the card screen
                // also receives fingerprintEnabled and any other entries.
                data.put("skippedWallet", true);
                navigationController.push(SlInsertCreditCardFragment.class, data);
            }
        });
    }

    /**
     * No logic is used, so the supplied interface is ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setLogicInterface(LogicInterface li) {}
}

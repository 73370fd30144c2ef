/*
 * Runs the edit-credit-card screen for one card passed in the data bundle. It shows the card's
 * number, brand logo, alias, and verified and default state, and lets the user rename the card,
 * make it the default or start verification. setupViews needs a bundle holding a CreditCard under
 * the key creditCard, because it reads the card's fields at once. User actions go to the logic
 * object: save passes the new alias and then asks for an update, the star icon asks to make the
 * card the default, and verification starts only after the user confirms a dialog. defaultSet
 * fills in the star once the card has become the default.
 */
package com.dravitro.wallet.gui.layouts;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.SpkDialog;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.EditCreditCardViewInterface;
import com.dravitro.wallet.gui.logic.EditCreditCardLogicInterface;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class EditCreditCardLayoutComponent extends LayoutComponent implements EditCreditCardViewInterface {

    protected TextView tvPan;
    protected TextView tvVerifyCard;
    protected EditText etAlias;
    protected ImageView ivCardIcon;
    protected ImageView ivDefaultCard;
    protected Button bVerifyCard;
    protected Button bSave;
    protected EditCreditCardLogicInterface logic;
    /**
     * Taken from the bundle in setupViews; every later read of the card's fields relies on it
     * being non-null.
     */
    protected CreditCard creditCard;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_credit_card;
    }

    @Override
    public void bindViews() {
        tvPan = (TextView) bind(R.id.tv_pan);
        tvVerifyCard = (TextView) bind(R.id.tv_verify_card);
        etAlias = (EditText) bind(R.id.et_alias);
        ivCardIcon = (ImageView) bind(R.id.iv_card_icon);
        ivDefaultCard = (ImageView) bind(R.id.iv_default_card);
        bVerifyCard = (Button) bind(R.id.b_verify_card);
        bSave = (Button) bind(R.id.b_save);
    }

    @Override
    public void setupViews(DataBundle data) {
        // With null as the default, a bundle lacking the key leaves creditCard null, and the
        // getAlias call below would throw. The bundle must carry the card.
        creditCard = (CreditCard) data.get("creditCard", null);

        etAlias.setText(creditCard.getAlias());

        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        /*
         * Settings for the verification button
         */
        bVerifyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmVerifyCard();
            }
        });

        // getIsVerified returns a Boolean that may be null; null counts as not verified, so the
        // verify button and text stay visible.
        if (creditCard.getIsVerified() != null && creditCard.getIsVerified()) {
            bVerifyCard.setVisibility(View.GONE);
            tvVerifyCard.setVisibility(View.GONE);
        }


        /*
         * Setup credit card icon
         */
        String url = creditCard.getTypeLogoUrl();
        // The same neutral drawable serves as the placeholder while the logo loads and as the
        // fallback if the load fails.
        RequestCreator requestCreator = Picasso.get().load(url);
        requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
        requestCreator.error(R.drawable.cc_neutral_credit_card);
        requestCreator.into(ivCardIcon);

        /*
         * Setup card number and default marker
         */
        tvPan.setText(creditCard.getPan());

        // The default star is shown only for verified cards. On an unverified card it is gone, so
        // its click listener cannot be reached.
        if (creditCard.getIsVerified() != null && creditCard.getIsVerified())
            ivDefaultCard.setVisibility(View.VISIBLE);
        else ivDefaultCard.setVisibility(View.GONE);
        // A filled star marks the current default card; an outline star marks any other card.
        if (creditCard.isDefault())
            ivDefaultCard.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_preferiti_full));
        else
            ivDefaultCard.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_preferiti));
        ivDefaultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logic.setDefaultCreditCard();
            }
        });
    }

    @Override
    public void setLogicInterface(LogicInterface logic) {
        this.logic = (EditCreditCardLogicInterface) logic;
    }

    @Override
    public void save() {
        // Only an empty alias is rejected. The text is not trimmed, so an alias made of spaces
        // passes. On rejection the error shows on the field, the field takes focus and the logic
        // is not called.
        boolean correct = true;
        final String alias = etAlias.getText().toString();

        if (alias.isEmpty()) {
            correct = false;
            etAlias.setError(context.getString(R.string.data_message_alias_empty));
            etAlias.requestFocus();
        }

        if (correct) {
            // setAlias is called before updateCreditCard, so the alias has been handed to the
            // logic by the time the update is requested.
            logic.setAlias(alias);
            logic.updateCreditCard();
        }
    }

    /**
     * Asks for confirmation first. The positive button dismisses the dialog and then calls
     * logic.verifyCreditCard; the negative button only dismisses it.
     */
    protected void confirmVerifyCard() {
        SpkDialog.create(context)
                .setTitle("Conferma")
                .setMessage(R.string.dlg_title_verify_card)
                .setPositiveButton(R.string.btn_proceed, new SpkDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        dialog.dismiss();
                        logic.verifyCreditCard();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new SpkDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Only swaps in the filled star and leaves its visibility as setupViews set it, so on an
     * unverified card the change cannot be seen.
     */
    @Override
    public void defaultSet() {
        Drawable full = context.getResources().getDrawable(R.drawable.icn_preferiti_full);
        ivDefaultCard.setImageDrawable(full);
    }
}

/*
 * Shows an existing credit card for editing. setupViews takes the card from the data bundle under
 * "creditCard", fills the alias field and the PAN text, and loads the card type logo into the
 * icon. The views and the card field are inherited, so the base class works on the same objects.
 */
package com.dravitro.slplugin.ui.layouts;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.layouts.EditCreditCardLayoutComponent;
import com.dravitro.wallet.gui.logic.EditCreditCardLogicInterface;
import com.squareup.picasso.Picasso;

public class SlEditCreditCardLayoutComponent extends EditCreditCardLayoutComponent {

    @Override
    public void bindViews() {

        this.tvPan = (TextView) bind(R.id.tv_pan);
        this.etAlias = (EditText) bind(R.id.et_alias);
        this.ivCardIcon = (ImageView) bind(R.id.iv_card_icon);
    }

    @Override
    public int getLayoutId() {

        return R.layout.sl_fragment_edit_credit_card;
    }

    @Override
    public void setLogicInterface(LogicInterface logicInterface) {

        // The cast fails with ClassCastException unless the logic implements
        // EditCreditCardLogicInterface.
        this.logic = (EditCreditCardLogicInterface) logicInterface;
    }

    @Override
    public void setupViews(DataBundle data) {

        // With the default null, a missing key makes the next line throw, so callers must always
        // put a card in the bundle.
        this.creditCard = (CreditCard) data.get("creditCard", null);
        this.etAlias.setText(this.creditCard.getAlias());
        // Load the card type logo, falling back to the neutral card image
        Picasso.get().load(this.creditCard.getTypeLogoUrl()).placeholder(R.drawable.cc_neutral_credit_card).error(R.drawable.cc_neutral_credit_card).into(this.ivCardIcon);
        this.tvPan.setText(this.creditCard.getPan());
    }
}

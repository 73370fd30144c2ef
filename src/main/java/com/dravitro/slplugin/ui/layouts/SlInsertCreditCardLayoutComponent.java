/*
 * Adds a separate error label under each card form field (number, holder, expiry date, CVV and
 * alias) to the base insert-card form. Each on*Error method shows its label with the message, or
 * hides it when the message is null or empty, so the logic clears an error by passing an empty
 * value. The in-form next button is hidden, and the toolbar save item calls logic.proceed instead.
 */
package com.dravitro.slplugin.ui.layouts;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.layouts.InsertCreditCardLayoutComponent;

public class SlInsertCreditCardLayoutComponent extends InsertCreditCardLayoutComponent {

    private TextView tvAliasError;

    private TextView tvCardExpireDateError;

    private TextView tvCardHolderError;

    private TextView tvCardNumberError;

    private TextView tvCvvError;

    @Override
    public void bindViews() {

        // The base views are bound first, then the extra labels that only this layout contains.
        super.bindViews();
        this.tvCardNumberError = (TextView) bind(R.id.tv_card_number_error);
        this.tvCardHolderError = (TextView) bind(R.id.tv_card_holder_error);
        this.tvCardExpireDateError = (TextView) bind(R.id.tv_card_expire_date_error);
        this.tvCvvError = (TextView) bind(R.id.tv_cvv_error);
        this.tvAliasError = (TextView) bind(R.id.tv_alias_error);
    }

    @Override
    public int getLayoutId() {

        return R.layout.sl_fragment_insert_credit_card;
    }

    @Override
    public void onAliasError(String str) {

        // TextUtils.isEmpty is true for both null and "", and GONE removes the label from the
        // layout so it takes up no space.
        if (TextUtils.isEmpty(str)) {
            this.tvAliasError.setVisibility(View.GONE);
            return;
        }
        this.tvAliasError.setVisibility(View.VISIBLE);
        this.tvAliasError.setText(str);
    }

    @Override
    public void onCardHolderError(String str) {

        if (TextUtils.isEmpty(str)) {
            this.tvCardHolderError.setVisibility(View.GONE);
            return;
        }
        this.tvCardHolderError.setVisibility(View.VISIBLE);
        this.tvCardHolderError.setText(str);
    }

    @Override
    public void onCardNumberError(String str) {

        if (TextUtils.isEmpty(str)) {
            this.tvCardNumberError.setVisibility(View.GONE);
            return;
        }
        this.tvCardNumberError.setVisibility(View.VISIBLE);
        this.tvCardNumberError.setText(str);
    }

    @Override
    public void onCvvError(String str) {

        if (TextUtils.isEmpty(str)) {
            this.tvCvvError.setVisibility(View.GONE);
            return;
        }
        this.tvCvvError.setVisibility(View.VISIBLE);
        this.tvCvvError.setText(str);
    }

    @Override
    public void onExpireDateError(String str) {

        if (TextUtils.isEmpty(str)) {
            this.tvCardExpireDateError.setVisibility(View.GONE);
            return;
        }
        this.tvCardExpireDateError.setVisibility(View.VISIBLE);
        this.tvCardExpireDateError.setText(str);
    }

    @Override
    public boolean optionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        // With bNext hidden, this toolbar item is how the form proceeds on this screen; other
        // items return false.
        if (id == R.id.save_card) {
            this.logic.proceed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setupViews(DataBundle data) {

        // This runs before the base setup, so any visibility the base setup later sets on bNext
        // would override it.
        this.bNext.setVisibility(View.GONE);
        super.setupViews(data);
    }
}

/*
 * Collects a new credit card's number, holder, expiry, CVV and alias, checks them, and saves the
 * card after the user authorizes. proceed checks the number locally, then asks the server whether
 * it is valid; only then does nextStep check the other fields in order and call confirmCreditCard.
 * That pushes AuthorizationFragment; with the code it saves the card, stores the CVV and offers
 * verification in a dialog, which can push VerifyCardFragment. The fields cache the last accepted
 * values so empty inputs fall back to them, and onResume writes them back to the view. Protected
 * no-op hooks let subclasses react at each step.
 */
package com.dravitro.wallet.gui.fragments.impl.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.CheckCcValidity;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCheckCcValidity;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Stripe;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.SpkDialog;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.InsertCreditCardViewInterface;
import com.dravitro.wallet.gui.layouts.InsertCreditCardLayoutComponent;
import com.dravitro.wallet.gui.logic.InsertCreditCardLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

public class InsertCreditCardFragment extends FrameworkFragment<InsertCreditCardLogicInterface, InsertCreditCardViewInterface>
        implements InsertCreditCardLogicInterface {
    public static final String SKIPPED_WALLET_KEY = "skippedWallet";

    /**
     * When true, starting verification rebuilds navigation and pushes VerticalWalletFragment
     * rather than just going back.
     */
    protected boolean skippedWallet = false;

    /**
     * The last accepted values; each check method overwrites its field only when its input passes,
     * so an empty input falls back to the value from before.
     */
    protected String holder;
    /**
     * month and year come from setExpireDate(int, int); expireDate, the text, from
     * setExpireDate(String); checkDate needs both.
     */
    protected int month;
    protected int year;
    protected String expireDate;
    protected String cvv;
    protected String alias;
    /**
     * Last card number accepted by checkNumber, cached in proceed.
     */
    protected Pin pan;

    public InsertCreditCardFragment() {
        super();
        this.setName("InsertCreditCardFragment");
    }

    /**
     * Sends the number's positions and stripe to the server; the card is saved only after a
     * positive answer leads to nextStep.
     */
    private void checkCCValidity(final Pin pin) {
        new CheckCcValidity(pin.getPositions(), pin.getStripe())
                .execute(getContext(), new com.dravitro.wallet.interfaces.Callback<ResponseCheckCcValidity>() {
                    @Override
                    public void failure(ErrorCode code, String message) {
                        // The PAN-invalid code gets the local message; any other error shows the
                        // server message; both go to the hook and the number field.
                        if (code == ErrorCode.CREDIT_CARD_PAN_NOT_VALID) {
                            creditCardError(getStringExt(R.string.data_message_pan_not_valid));
                            view.onCardNumberError(getStringExt(R.string.data_message_pan_not_valid));
                        } else {
                            creditCardError(message);
                            view.onCardNumberError(message);
                        }
                    }

                    @Override
                    public void success(ResponseCheckCcValidity result) {
                        // A negative result marks the number invalid but does not call the
                        // creditCardError hook.
                        if (!result.isOk()) {
                            view.onCardNumberError(getStringExt(R.string.data_message_pan_not_valid));
                        } else {
                            nextStep(pin);
                        }
                    }
                });
    }

    public static InsertCreditCardFragment newInstance() {
        return new InsertCreditCardFragment();
    }

    protected void openAuthorization(final DataBundle data) {
        this.navigationController.push(AuthorizationFragment.class, data);
    }

    private void nextStep(Pin pin) {
        // The number passed the server check, so its error is cleared first.
        view.onCardNumberError(null);

        // The checks run in order and stop at the first failure, so at most one new field error
        // appears per attempt.
        if (!checkHolder(view.getHolder())) {
            return;
        }

        if (!checkDate()) {
            return;
        }

        if (!checkCvv(view.getCvv())) {
            return;
        }

        if (!checkAlias(view.getAlias())) {
            return;
        }

        if (pin.getPositions().length > 0) {
            // Passes the cached fields, which the checks above have just set.
            confirmCreditCard(pin.getStripe(), pin.getPositions(), year, month, holder, cvv, alias);
        } else {
            view.onCardNumberError("Inserire il numero carta");
        }
    }

    @Override
    public boolean checkAlias(final String currentAlias) {
        // The customization flag is passed to the view; if checkPickerAlias returns true, the text
        // checks are skipped and the alias is accepted.
        final DataBundle bundle = Sparkling18.get().getCustomizationBundle();
        final boolean pickerAlias = bundle.getBoolean("credit_card_alias_picker", false);
        if (!view.checkPickerAlias(pickerAlias)) {
            String alias;
            if (TextUtils.isEmpty(currentAlias)) {
                alias = this.alias;
            } else {
                alias = currentAlias;
            }

            if (TextUtils.isEmpty(alias)) {
                view.onAliasError(getStringExt(R.string.data_message_alias_empty));
                return false;
            } else if (!DataCheck.isPlainText(alias)) {
                view.onAliasError(getStringExt(R.string.data_message_alias_validation));
                return false;
            } else {
                view.onAliasError(null);
                // The alias is cached before the duplicate check, so a duplicate alias still
                // becomes the fallback value.
                this.alias = alias;
                // Unless duplicates are allowed, any instrument already found by this alias
                // rejects it.
                if (!bundle.getBoolean("wallet_allow_duplicate_credit_cards_alias", false)) {
                    if (Sparkling18Core.coreManager.instrumentCore.getInstrument(alias) != null) {
                        view.onAliasError(getStringExt(R.string.data_message_alias_in_use));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean checkCvv(final String currentCvv) {
        String cvv;
        // An empty input falls back to the cached CVV; every failed check shows the same message.
        if (TextUtils.isEmpty(currentCvv)) {
            cvv = this.cvv;
        } else {
            cvv = currentCvv;
        }

        if (!DataCheck.checkCvv(cvv)) {
            view.onCvvError(getStringExt(R.string.data_message_cvv_empty));
            return false;
        } else {
            view.onCvvError(null);
            this.cvv = cvv;
            return true;
        }
    }

    @Override
    public boolean checkDate() {
        // Only the text's emptiness is checked here; month and year go to
        // DataCheck.checkExpireDate.
        if (TextUtils.isEmpty(this.expireDate)) {
            view.onExpireDateError(getStringExt(R.string.data_message_expire_date_empty));
            return false;
        }

        // Results 3 and 4 each map to a specific message; any other result counts as valid and
        // clears the error.
        switch (DataCheck.checkExpireDate(month, year)) {
            case 3:
                view.onExpireDateError(getStringExt(R.string.data_message_expire_date_semantic_validation));
                return false;
            case 4:
                view.onExpireDateError(getStringExt(R.string.data_message_expire_date_past));
                return false;

            default:
                view.onExpireDateError(null);
                return true;
        }
    }

    @Override
    public boolean checkHolder(final String currentHolder) {
        String holder;
        if (TextUtils.isEmpty(currentHolder)) {
            holder = this.holder;
        } else {
            holder = currentHolder;
        }

        // checkName result 1 gives the empty-holder message, 12 the validation message; any other
        // result accepts the name.
        if (DataCheck.checkName(holder) == 1) {
            view.onCardHolderError(getStringExt(R.string.data_message_holder_empty));
            return false;
        } else if (DataCheck.checkName(holder) == 12) {
            view.onCardHolderError(getStringExt(R.string.data_message_holder_validation));
            return false;
        }

        view.onCardHolderError(null);
        this.holder = holder;

        return true;
    }

    @Override
    public Pin checkNumber(Pin pan) {
        Pin pin;
        // An empty number falls back to the previously entered one.
        if (pan == null || pan.getPositions().length == 0) {
            pin = this.pan;
        } else {
            pin = pan;
        }

        if (pin == null || pin.getPositions().length == 0) {
            view.onCardNumberError(getStringExt(R.string.data_message_pan_empty));
            return null;
        }

        // A number needs at least 12 positions: with 11 it is rejected as invalid, with 12 it
        // passes on to the server check.
        if (pin.getPositions().length < 12) {
            view.onCardNumberError(getStringExt(R.string.data_message_pan_not_valid));
            return null;
        }

        view.onCardNumberError(null);

        return pin;
    }

    /**
     * Despite its name, the pin parameter is the Stripe that goes with the positions.
     */
    protected void confirmCreditCard(final Stripe pin,
                                     final Integer[] positions,
                                     final int year,
                                     final int month,
                                     final String holder,
                                     final String cvv,
                                     final String alias) {
        final DataBundle data = new DataBundle();
        // Both entries are read by AuthorizationFragment; "listener" receives the code or the
        // cancel.
        data.put("backOnFailure", true);
        data.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(final AuthorizationCode authorizationCode) {
                InsertCreditCardFragment.this.showLoading(R.string.dlg_wait_text_insert_card);

                // A local card with id -1; only alias, holder, month, year and CVV are set.
                CreditCard creditCard = new CreditCard(
                        -1,
                        alias,
                        holder,
                        null,
                        month,
                        year,
                        cvv,
                        null,
                        null,
                        null,
                        0,
                        null,
                        null,
                        false,
                        false,
                        null, null,
                        null, 0,
                        null,
                        false,
                        false
                );

                // Sends the card, its positions, the stripe and the authorization code together.
                Sparkling18Core.coreManager.instrumentCore.saveCreditCard(
                        creditCard, positions, pin, authorizationCode, new Callback<ResponseAddCreditCard>() {
                            @Override
                            public void failure(final ErrorCode errCode, final String errMessage) {
                                InsertCreditCardFragment.this.closeLoading();
                                // On failure the loading indicator closes, the hook runs and the
                                // message shows on the number field.
                                creditCardVerifyError(errMessage);
                                view.onCardNumberError(errMessage);
                            }

                            @Override
                            public void success(final ResponseAddCreditCard result) {
                                InsertCreditCardFragment.this.closeLoading();
                                // The CVV is stored under the id the server returned in the parsed
                                // card.
                                Sparkling18Core.coreManager.instrumentCore.insertCVVCreditCard(result.getCreditCardParsed().getId(), cvv);
                                creditCard.setCvv(cvv);
                                creditCardAdded(result, year, month, holder, cvv, alias);
                            }
                        }
                );
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the form filled and asks for authorization on the number
                // field.
                view.onCardNumberError("Per continuare, devi autorizzare l'operazione.");
            }
        });

        openAuthorization(data);
    }

    /**
     * By default every save goes on to the verification dialog; subclasses can override this to
     * change what follows.
     */
    protected void creditCardAdded(final ResponseAddCreditCard result, final int year, final int month, final String holder, final String cvv, final String alias) {
        confirmVerifyCard(result, year, month, holder, cvv, alias);
    }

    /**
     * Hook for number-check failures; empty here.
     */
    protected void creditCardError(final String error) {
        // nop
    }

    /**
     * Hook for save failures; empty here.
     */
    protected void creditCardVerifyError(final String error) {
        // nop
    }

    /**
     * Asks whether to verify the saved card now. Proceed dismisses the dialog, runs
     * verificationStarted, then pushes VerifyCardFragment with a card carrying the server id;
     * cancel dismisses it and runs verificationCancelled.
     */
    public void confirmVerifyCard(
            final ResponseAddCreditCard result,
            final int year,
            final int month,
            final String holder,
            final String cvv,
            final String alias) {
        SpkDialog.create(getActivity())
                .setTitle("Conferma")
                .setMessage(R.string.dlg_title_verify_card)
                .setPositiveButton(R.string.btn_proceed, new SpkDialog.OnClickListener() {
                    @Override
                    public void onClick(final AlertDialog dialog) {
                        dialog.dismiss();
                        // Navigation changes in verificationStarted happen before
                        // VerifyCardFragment is pushed, so it lands on top of the adjusted stack.
                        verificationStarted();

                        final CreditCard creditCard = new CreditCard(
                                result.getCreditCardParsed().getId(),
                                alias,
                                holder,
                                null,
                                month,
                                year,
                                cvv,
                                null,
                                null,
                                null,
                                0,
                                null,
                                null,
                                false,
                                false,
                                null, null,
                                null, 0,
                                null,
                                false,
                                false
                        );
                        // VerifyCardFragment reads the card under the "creditCard" key.
                        final DataBundle data = new DataBundle();
                        data.put("creditCard", creditCard);

                        onProceedToCardVerification();
                        navigationController.push(VerifyCardFragment.class, data);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new SpkDialog.OnClickListener() {
                    @Override
                    public void onClick(final AlertDialog dialog) {
                        dialog.dismiss();
                        verificationCancelled();
                    }
                })
                .show();
    }

    protected void verificationCancelled() {
        // nop
    }

    /**
     * With skippedWallet, if back(1006) returns false the stack is cleaned, and then the vertical
     * wallet is pushed with this fragment's data; otherwise only back(1006) is called.
     */
    protected void verificationStarted() {
        if (skippedWallet) {
            if (!navigationController.back(1006)) {
                navigationController.cleanNavigationStack();
            }
            navigationController.push(VerticalWalletFragment.class, data);
        } else {
            navigationController.back(1006);
        }
    }

    protected void onProceedToCardVerification() {
        // nop
    }

    @Override
    protected void createLayoutComponent() {
        this.setLayoutComponent(new InsertCreditCardLayoutComponent());
    }

    @Override
    protected InsertCreditCardLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void messageReceived(final int message, final DataBundle data) {
        // Message 1007 closes navigation through verificationSuccess; every other message is
        // ignored.
        switch (message) {
            case 1007:
                verificationSuccess();
                break;
            default:
        }
    }

    protected void verificationSuccess() {
        navigationController.close();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        return root;
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before pausing; this needs both the activity and the view to
        // exist.
        final InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the cached holder, expiry text, CVV and alias, for example after returning from
        // authorization; the card number is not refilled.
        view.fillData(holder, expireDate, cvv, alias);
    }

    @Override
    public void onStop() {
        super.onStop();

        view.clearCardNumberFocus();
    }

    @Override
    public void proceed() {
        // A null result means checkNumber already showed the error; otherwise the number is cached
        // and sent to the server check.
        final Pin pan = checkNumber(view.getPan());
        if (pan != null) {
            this.pan = pan;
            checkCCValidity(pan);
        }
    }

    /**
     * Stores the numeric expiry that checkDate validates; the text overload below stores what
     * checkDate checks for emptiness.
     */
    @Override
    public void setExpireDate(final int month, final int year) {
        this.month = month;
        this.year = year;
    }

    @Override
    public void setExpireDate(String text) {
        this.expireDate = text;
    }
}

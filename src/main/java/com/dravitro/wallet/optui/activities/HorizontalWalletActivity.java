/*
 * Shows the wallet's instruments in a horizontal fragment, with a numeric keyboard for entering an
 * amount against a selected card. onCreate wires up the views and picks the fragment variant based
 * on contactless payment mode. If the launching intent names an instrument, it asks the fragment
 * to scroll to it and tries to select it once that succeeds. Selection lives in selectedInstrument
 * plus the keyboard's visibility, and showing the keyboard always goes with the fragment's compact
 * mode, so the two must change together. Optional buttons and a brand footer are shown according
 * to flags inherited from the base activity.
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.activities.base.AbstractWalletActivity;
import com.dravitro.wallet.gui.fragments.base.AbstractWalletFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.HorizontalWalletFragment;
import com.dravitro.wallet.gui.interfaces.ContactlessPaymentWallet;
import com.dravitro.wallet.gui.views.NumericKeyboardView;
import com.dravitro.wallet.optui.R;

public class HorizontalWalletActivity extends AbstractWalletActivity implements ContactlessPaymentWallet {

    /**
     * Looked up in onCreate and may be missing from the layout; onBackPressed and onCreate check
     * it for null before use.
     */
    private NumericKeyboardView keyboard;
    private View addressButton;
    private View addCreditCardButton;
    private FloatingActionsMenu floatingActionsMenu;
    private View masterpassFooter;
    private ImageView masterpassImage;
    private AbstractWalletFragment horizontalWalletFragment;
    /**
     * Set by selectInstrument and cleared by unselectInstrument.
     */
    private Instrument selectedInstrument;

    /**
     * Folds the listener's separate success and failure callbacks into one onComplete with a flag,
     * so each startup request only has to implement a single method.
     */
    private abstract class OnStartupGotoInstrumentAdapter
            implements AbstractWalletFragment.OnGotoInstrumentListener
    {
        @Override
        public void onFailed(Instrument instrument)
        {
            onComplete(instrument, false);
        }

        @Override
        public void onSuccess(Instrument instrument)
        {
            onComplete(instrument, true);
        }

        public abstract void onComplete(Instrument instrument, boolean success);
    }

    /**
     * Any instrument that is not a CreditCard drops the current selection and closes the keyboard.
     */
    private void attemptSelectInstrument(Instrument instrument)
    {
        if (instrument instanceof CreditCard)
        {
        }
        else
        {
            unselectInstrument();
        }
    }

    /**
     * Compact mode and the keyboard are only switched on when the keyboard is not already visible,
     * so selecting again while it is open just replaces the instrument.
     */
    private void selectInstrument(Instrument instrument)
    {
        selectedInstrument = instrument;

        if (keyboard.getVisibility() != View.VISIBLE)
        {
            horizontalWalletFragment.setCompactMode(true);
            keyboard.show(this);
        }
    }

    /**
     * Clears the selection, hides the keyboard and restores the fragment's full layout, undoing
     * every step of selectInstrument.
     */
    private void unselectInstrument()
    {
        selectedInstrument = null;
        keyboard.hide();
        horizontalWalletFragment.setCompactMode(false);
    }



    @Override
    public void onBackPressed() {
        // Back is consumed while the keyboard is open: it closes the keyboard, leaves compact mode
        // and clears the typed amount, but keeps selectedInstrument, unlike unselectInstrument.
        if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
            keyboard.hide();
            horizontalWalletFragment.setCompactMode(false);
            keyboard.clear();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horizontal_wallet);

        keyboard = (NumericKeyboardView) findViewById(R.id.keyboard);
        floatingActionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        addCreditCardButton = findViewById(R.id.add_credit_card_button);
        addressButton = findViewById(R.id.address_button);
        masterpassFooter = findViewById(R.id.masterpass_footer);
        masterpassImage = (ImageView) findViewById(R.id.masterpass_image);

        if (keyboard != null)
        {
            // The keyboard starts GONE, so the first selection passes selectInstrument's
            // visibility check and opens it.
            keyboard.setVisibility(View.GONE);
            keyboard.setOnNumericKeyboardActionListener(new NumericKeyboardView.OnNumericKeyboardActionListener() {

                @Override
                public void onDone(NumericKeyboardView view, String amount) {
                }

                @Override
                public void onEmptyBack(NumericKeyboardView view) {
                    // Pressing back on an empty keyboard cancels the whole selection.
                    unselectInstrument();
                }
            });
        }

        // Contactless mode uses the factory overload that takes an extra argument; both overloads
        // receive this activity.
        if (isInContactlessPaymentMode())
        {
            horizontalWalletFragment = HorizontalWalletFragment.newInstance(1, 1, this);
        }
        else
        {
            horizontalWalletFragment = HorizontalWalletFragment.newInstance(1, this);
        }

        // The instrument arrives as a Serializable extra, and the cast yields null when the extra
        // is absent.
        Instrument requestedInstrument = (Instrument) getIntent().getSerializableExtra("com.dravitro.screens.extra.SELECTED_INSTRUMENT");
        if (requestedInstrument != null)
        {
            horizontalWalletFragment.gotoInstrument(requestedInstrument, new OnStartupGotoInstrumentAdapter() {
                @Override
                public void onComplete(Instrument instrument, boolean success)
                {
                    // Selection is only attempted once the fragment reports it reached the
                    // instrument; a failed navigation leaves nothing selected.
                    if (success)
                    {
                        attemptSelectInstrument(instrument);
                    }
                }
            });
        }
        else if (isInContactlessPaymentMode())
        {
            horizontalWalletFragment.gotoDefaultInstrument(new OnStartupGotoInstrumentAdapter() {
                @Override
                public void onComplete(Instrument instrument, boolean success)
                {
                    int listCount = horizontalWalletFragment.getCreditCards().size();
                }
            });
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment is added to the list_fragment container after its startup navigation
        // request has been registered.
        fragmentTransaction.add(R.id.list_fragment, horizontalWalletFragment);
        fragmentTransaction.commit();

        if (addCreditCardButton != null) {
            addCreditCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCreditCard();
                }
            });
        }

        if (addressButton != null) {
            // Visibility comes from the inherited showBillingAddressButton flag, and the click
            // handler is attached only when the button is shown.
            addressButton.setVisibility(showBillingAddressButton ? View.VISIBLE : View.GONE);
            if (addressButton.getVisibility() == View.VISIBLE) {
                addressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddress();
                    }
                });
            }
        }

        if (masterpassFooter != null) {
            // The footer is visible only when isMasterpass is set; its image and background then
            // come from masterpassBrandStyle.
            masterpassFooter.setVisibility(isMasterpass ? View.VISIBLE : View.GONE);
            if (masterpassImage != null && isMasterpass) {
                masterpassImage.setImageResource(masterpassBrandStyle.resId);
                masterpassFooter.setBackgroundColor(masterpassBrandStyle.backgroundColor);
            }
        }
    }

    @Override
    public void payContactless(CreditCard creditCard)
    {
        // Contactless payment requests go through the same instrument-type check as startup
        // selection.
        attemptSelectInstrument(creditCard);
    }

}

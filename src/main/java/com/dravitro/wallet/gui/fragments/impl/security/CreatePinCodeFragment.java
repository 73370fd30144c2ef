/*
 * Collects a new four-digit PIN twice and passes it to the caller only when both entries match.
 * The screen moves between two states: PIN1 for the first entry and PIN2 for the confirmation. The
 * view calls checkPin with the number of digits typed so far. onStart reads the listener and the
 * title from the screen data and sets the state to PIN1, so it must run before the first checkPin.
 */
package com.dravitro.wallet.gui.fragments.impl.security;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.security.DigitUtils;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.CreatePinCodeViewInterface;
import com.dravitro.wallet.gui.layouts.CreatePinCodeLayoutComponent;
import com.dravitro.wallet.gui.logic.CreatePinCodeLogicInterface;
import com.dravitro.wallet.gui.utils.State;

/**
 * Schermata per la creazione di un nuovo PIN unico (con conferma).
 * Una volta conferamto il PIN, questo viene passato nel listener come segue listener.onPin().
 *
 */
public class CreatePinCodeFragment extends FrameworkFragment<CreatePinCodeLogicInterface, CreatePinCodeViewInterface> implements CreatePinCodeLogicInterface {

    /**
     * Callback da chiamare dopo la creazione di un nuovo pincode
     */
    public interface Listener {
        /**
         * Receives the Pin stored from the first entry, and only after the second entry has
         * matched it.
         */
        void onPin(Pin code);
    }

    /**
     * Dati specificici da caricare
     */
    public static final String LISTENER_KEY = "listener";
    public static final String NAME_KEY = "name";

    /**
     * Pin inserito
     */
    protected Pin pin;

    /**
     * Listener del caller
     */
    protected Listener listener;

    /**
     * lo stato corrente del fragment
     */
    protected State state;

    /**
     * Imposta il nome di default della schermata.
     */
    public CreatePinCodeFragment() {
        super();
        // This title is replaced in onStart, either by the NAME_KEY value or by the
        // create_pin_title string.
        setName("de");
    }

    @Override
    public void checkPin(int length) {

        // On every call during the first entry the error is cleared first. An error set after a
        // failed attempt therefore stays visible until the next digit is typed.
        if (this.state == State.PIN1) {
            this.view.setError("");
        }

        // Calls with fewer than four digits do nothing beyond the error clearing above.
        if (length == 4) {
            switch (this.state) {
                case PIN1:
                    // Kept in a field so the PIN2 branch can compare the confirmation against it.
                    pin = view.getCode();
                    // Copies the positions into a plain int array, which is the form
                    // DigitUtils.isValidPinCode takes.
                    int[] list = new int[pin.getPositions().length];
                    for (int i = 0; i < pin.getPositions().length; i++) {
                        list[i] = pin.getPositions()[i];
                    }

                    // Result 0 moves on to confirmation. Result 1 shows the duplication message.
                    // Results 2 and 3 show the consecutive-digits message. Any other result leaves
                    // both the state and the view unchanged.
                    switch (DigitUtils.isValidPinCode(list)) {
                        case 0://ok
                            confirmPinCode();
                            view.setMessage(getStringExt(R.string.create_pin_confirm));
                            break;
                        case 1:
                            view.setError(getActivity().getString(R.string.data_message_pin_duplication));
                            resetPincode();
                            break;
                        case 2:
                            view.setError("Attenzione, le 4 cifre non devono essere consecutive.");
                            resetPincode();
                            break;
                        case 3:
                            view.setError("Attenzione, le 4 cifre non devono essere consecutive.");
                            resetPincode();
                            break;

                    }
                    break;
                case PIN2:
                    // On a match the listener is notified before the screen is popped. On a
                    // mismatch both entries start over from PIN1.
                    if(pin.isSamePin(view.getCode())){
                        listener.onPin(pin);
                        navigationController.back();
                    }else{
                        view.setError("I PIN CODE non corrispondono");
                        resetPincode();
                    }
                    break;
            }
        }
    }

    /**
     * chiude la modalita di inserimento primo pin e richiede il secondo
     */
    protected void confirmPinCode() {
        // The keypad is cleared so the second entry starts from zero digits. The caller then shows
        // the confirmation prompt.
        this.state = State.PIN2;
        view.clearKeypad();
    }

    protected void resetPincode(){
        // The stored pin is not cleared here. It is overwritten when the next first entry reaches
        // four digits.
        this.state = State.PIN1;
        view.resetPincode();
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new CreatePinCodeLayoutComponent());
    }

    @Override
    protected CreatePinCodeLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void messageReceived(int tag, DataBundle data) {

    }

    /**
     * Carica i dati della schermata e avvia l'inserimento del primo PIN.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the started state resets the flow to the first
        // entry.
        this.name = data.getString(NAME_KEY, getStringExt(R.string.create_pin_title));
        this.listener = (Listener) data.get(LISTENER_KEY, null);
        this.state = State.PIN1;
    }
}

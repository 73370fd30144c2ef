package com.dravitro.wallet.gui.fragments.impl.security;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.security.DigitUtils;
import com.dravitro.utils.security.FingerprintChecker;
import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.AuthorizationViewInterface;
import com.dravitro.wallet.gui.layouts.AuthorizationLayoutComponent;
import com.dravitro.wallet.gui.logic.AuthorizationLogicInterface;
import com.dravitro.wallet.gui.utils.FingerprintTokenRequestor;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.managers.preferences.impl.FingerprintEnabledPreference;
import com.dravitro.wallet.utils.security.FingerprintRequestHandler;

/**
 * Fragment che gestisce l'autenticazione con PIN e impronta digitale, fornendo il codice autenticativo come
 * risultato.
 *
 * @see AuthorizationCode
 */
public class AuthorizationFragment extends FrameworkFragment<AuthorizationLogicInterface, AuthorizationViewInterface>
        implements FingerprintRequestHandler.FingerprintRequestHandlerInterface, AuthorizationLogicInterface {

    /**
     * Listener richiamato al completamento dell'operazione o alla cancellazione della stessa.
     */
    public interface Listener {
        /**
         * Richiamato se l'autenticazione con impronta digitale viene annullata o fallisce.
         */
        void onCancel();

        /**
         * Richiamato se l'utente inserisce le 4 cifre del codice correttamente.
         *
         * @param code Codice dell'utente.
         */
        void onAuthorizationCode(AuthorizationCode code);
    }

    /**
     * Chiave utilizzata per salvare l'istanza di un {@link Listener} nei dati della schermata.
     */
    public static final String LISTENER_KEY = "listener";
    /**
     * Keys read by setData. BACK_ON_COMPLETION_KEY defaults to true when absent and
     * BACK_ON_FAILURE_KEY defaults to false.
     */
    public static final String BACK_ON_COMPLETION_KEY = "backOnCompletion";
    public static final String BACK_ON_FAILURE_KEY = "backOnFailure";
    public static final String AUTHORIZATION_LENGTH_KEY = "authorization_length";
    public static final String NAME_KEY = "name";

    /**
     * Istanza del listener che gestisce il completamento (o il fallimento) dell'operazione di autenticazione.
     */
    protected Listener listener;

    /**
     * Handler che gestisce le richieste di autenticazione con impronta digitale.
     */
    protected FingerprintRequestHandler requestHandler;

    /**
     * Specifica se va effettuato il "pop" della schermata dopo aver completato l'operazione richiesta (o il successo
     * dell'operazione).
     */
    protected boolean backOnCompletion;

    /**
     * Specifica se va effettuato il "pop" della schermata dopo un fallimento dell'operazione.
     */
    protected boolean backOnFailure;

    /**
     * Costruttore della schermata con impostazioni di default. Viene impostato di default il titolo a "Inserisci il
     * tuo PIN CODE".
     */
    public AuthorizationFragment() {
        super();
        this.setName("Inserisci il tuo PIN CODE");
    }

    /**
     * Verifica se l'autenticazione con impronta digitale è disponibile sul dispositivo e nel caso, avvia
     * l'autenticazione.
     */
    protected void checkFingerprint() {
        // Fingerprint is offered only when three conditions hold: the user preference is set
        // (false if never stored), FingerprintChecker reports the hardware available, and the
        // permission is granted.
        boolean fingerprintEnabled = Sparkling18Core.coreManager.preferencesManager.retrieveBoolean(new FingerprintEnabledPreference(), false);

        // Starts as denied, so below API 23 (M) the check further down always fails and only PIN
        // entry is offered.
        int permission = PackageManager.PERMISSION_DENIED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT);
        }
        FingerprintChecker fingerprintChecker = new FingerprintChecker(getContext());

        if (fingerprintEnabled && fingerprintChecker.isFingerprintAuthAvailable() && permission == PackageManager.PERMISSION_GRANTED) {
            // The layout switch and the listening start together. If any condition fails, neither
            // happens and the screen stays PIN-only.
            view.setupFingerprintLayout();
            startFingerprintListening();
        }
    }

    @Override
    protected AuthorizationLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new AuthorizationLayoutComponent());
    }

    @Override
    protected void messageReceived(int tag, DataBundle data) {
        switch (tag) {
            // Tag 1008 with a bundle shows its "ErrorMessage", or an empty string if that key is
            // missing. Without a bundle the view is reloaded instead.
            case 1008:
                if (data != null) {
                    view.pinError(data.getString("ErrorMessage", ""));
                } else {
                    view.reloadCucpe();
                }
                break;
        }
    }

    /**
     * Se non ancora attiva, verifica e avvia l'autenticazione con impronta digitale.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Keeps one handler per fragment instance. After a stop/start cycle the existing handler
        // is restarted in onResume rather than a second one being built.
        if (requestHandler == null) {
            checkFingerprint();
        }
    }

    /**
     * Al ritorno nello stato operativo vengono riavviate le richieste di autenticazione con impronta digitale.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On first display start() runs twice: once at the end of startFingerprintListening and
        // once here.
        if (requestHandler != null) {
            requestHandler.start();
        }
    }

    /**
     * All'uscita dello stato operativo vengono disabilitate le richieste di autenticazione con impronta digitale.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Listening is stopped whenever the screen leaves the foreground, and onResume restarts
        // it.
        if (requestHandler != null) {
            requestHandler.stop(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestHandler != null) {
            requestHandler.stop(true);
        }
    }

    @Override
    public void onFingerprintListeningStarted() {

    }

    @Override
    public void onFingerprintListeningCompleted() {

    }

    @Override
    public void onFingerprintListeningCancelled() {

    }

    @Override
    public void onFingerprintAuthenticationError(int errorCode, CharSequence errString) {

    }

    @Override
    public void onFingerprintAuthenticationHelp(int helpCode, CharSequence helpString) {

    }

    @Override
    public void onFingerprintAuthenticationFailed() {

    }

    @Override
    public void onFingerprintAuthenticationSucceded() {

    }

    @Override
    public void checkPin(int length) {

        // Validation runs only when exactly 4 digits are entered, a listener was supplied and the
        // view has a code. Shorter input and a missing listener are ignored.
        if (length == 4 && listener != null && view.getCode() != null) {

            Pin pin = view.getCode();
            // Positions are copied element by element into a new int array, which is handed to
            // DigitUtils.isValidPinCode.
            int[] list = new int[pin.getPositions().length];
            for (int i = 0; i < pin.getPositions().length; i++) {
                list[i] = pin.getPositions()[i];
            }

            // A result of 0 accepts the PIN. Results 1, 2 and 3 show an error and keep the screen
            // open. Any other result gives no feedback.
            switch (DigitUtils.isValidPinCode(list)) {
                case 0://ok
                    // The entry is cleared and, if backOnCompletion is set, the screen is popped
                    // before the listener receives the code. This is the same order as onComplete
                    // on the fingerprint path.
                    view.clearPin();
                    if (backOnCompletion) {
                        navigationController.back();
                    }
                    listener.onAuthorizationCode(new AuthorizationCode(pin));
                    break;
                case 1:
                    view.pinError(getStringExt(R.string.data_message_pin_duplication));
                    break;
                case 2:
                    view.pinError("Attenzione, le 4 cifre non devono essere consecutive");
                    break;
                case 3:
                    view.pinError("Attenzione, le 4 cifre non devono essere consecutive");
                    break;

            }
        }

    }


    /**
     * @see FrameworkFragment#setData(DataBundle)
     */
    @Override
    public void setData(DataBundle data) {
        super.setData(data);

        // The value stored under LISTENER_KEY must implement Listener, or the cast throws. Without
        // it, checkPin never reports a code.
        this.listener = (Listener) data.get(LISTENER_KEY, null);
        this.backOnCompletion = data.getBoolean(BACK_ON_COMPLETION_KEY, true);
        this.backOnFailure = data.getBoolean(BACK_ON_FAILURE_KEY, false);

        // Without NAME_KEY, the title set in the constructor stays.
        if (data.containsKey(NAME_KEY)) {
            this.name = data.getString(NAME_KEY, "");
        }

    }

    /**
     * Avvia l'ascolto delle impronte digitali.
     */
    protected void startFingerprintListening() {
        FingerprintTokenRequestor requestor = new FingerprintTokenRequestor(getActivity());
        FingerprintHandler baseHandler = new FingerprintHandler(getContext(),
                Sparkling18Core.coreManager.preferencesManager, requestor);
        // Pin errors and cancellation are handled alike: both pop the screen only when
        // backOnFailure is set, and both report onCancel, never a code.
        this.requestHandler = new FingerprintRequestHandler(this, baseHandler, new AuthorizationListener() {
            @Override
            public void onPinError(String error) {
                if (backOnFailure) {
                    navigationController.back();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onCancel() {
                if (backOnFailure) {
                    navigationController.back();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onComplete(AuthorizationCode code) {
                if (backOnCompletion) {
                    navigationController.back();
                }
                if (listener != null) {
                    listener.onAuthorizationCode(code);
                }
            }
        });
        // Listening begins immediately, and onPause and onDestroy stop it again.
        this.requestHandler.start();
    }

}

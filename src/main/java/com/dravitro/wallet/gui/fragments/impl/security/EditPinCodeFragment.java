/*
 * Changes the user's PIN in a fixed sequence of steps. On first run it reads a password token from
 * the screen data, reloads the user and shows the first security question. Next,
 * checkSecurityAnswer sends the answer, which triggers the OTP, and switches the state to
 * UPDATE_PINCODE. Then createPinCode pushes CreatePinCodeFragment, and that screen's listener
 * calls confirmPinCode with the token, the new Pin, the OTP and the answers. Success logs the user
 * out and sends message 1009. Failures that are not shown inline are sent as message 1010,
 * carrying ErrorCode and ErrorMessage. An SMS retriever created in onCreate fills in the received
 * code and follows onResume and onPause.
 */
package com.dravitro.wallet.gui.fragments.impl.security;

import android.os.Bundle;
import android.text.TextUtils;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpSendOtp;
import com.dravitro.wallet.api.messages.responses.ResponseChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.api.v02.ChangePinCodeExternalSignUpCompleteApiCall;
import com.dravitro.wallet.api.v02.ChangePinCodeExternalSignUpSendOtpApiCall;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.enums.EditPincodeState;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.EditPinCodeViewInterface;
import com.dravitro.wallet.gui.layouts.EditPinCodeLayoutComponent;
import com.dravitro.wallet.gui.logic.EditPinCodeLogicInterface;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.utils.sms.SmsRetrieverWrapper;

import app.otp.countdown.prefs.storage.CountdownStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Schermata per la modifica del PIN dell'utente.
 * Per modificare il PIN dell'utente richiede:
 * 1. Password token ottenuto dal reset della password
 * 2. Specifica risposta ad una domanda di sicurezza
 * 3. Inserimento dell'OTP corretta (ricevuta via SMS)
 * 4. Inserimento di un nuovo PIN
 *
 */
public class EditPinCodeFragment extends FrameworkFragment<EditPinCodeLogicInterface, EditPinCodeViewInterface> implements EditPinCodeLogicInterface, SmsRetrieverWrapper.VerificationCodeListener {

    /**
     * Domanda di sicurezza da porre all'utente
     */
    private Question question;

    /**
     * Stato corrente della schermata
     */
    private EditPincodeState state = EditPincodeState.ANSWER_VERIFICATION;

    /**
     * Password token per effettuare il cambio di PIN CODE
     */
    protected String passwordToken;

    /**
     * Numero di domande di sicurezza dell'utente
     */
    private int count;

    /**
     * Gestisce la lettura automatica degli SMS ricevuti dal telefono
     */
    private SmsRetrieverWrapper smsRetrieverWrapper;

    /**
     * Indica se la lettura degli SMS è stata sospesa da una pausa della schermata
     */
    private boolean isPaused = false;

    /**
     * Effettua una segnalazione di errore immediata e pone la schermata come conclusa (con
     * fallimento).
     */
    private void closeWithError(ErrorCode errorCode, String message) {
        // The loading indicator is closed first. Nothing here pops the screen; how the failure is
        // handled is left to whoever receives tag 1010.
        closeLoading();

        DataBundle errorMessageData = new DataBundle();
        errorMessageData.put("ErrorCode", errorCode);
        errorMessageData.put("ErrorMessage", message);
        navigationController.sendMessage(1010, errorMessageData);
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new EditPinCodeLayoutComponent());
    }

    @Override
    protected EditPinCodeLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void messageReceived(int tag, DataBundle data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the wrapper already exists when the first onResume checks it.
        setupSmsRetrieverWrapper();
    }

    /**
     * Avvia la procedura di reload della domanda di sicurezza.
     * Al termine di questa procedura richiesta il caricamento della domanda di sicurezza.
     *
     * @see #checkSecurityAnswer(String)
     */
    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        // The loading indicator stays visible until the reloadUser callback runs or the token
        // check below fails.
        showLoading(R.string.loading_generic);
        UserCore userCore = Sparkling18Core.coreManager.userCore;

        // richiamo alla libreria esterna con il contesto corrente
        CountdownStore.INSTANCE.restore(getContext());
        // Missing key yields null.
        this.passwordToken = this.data.getString("passwordToken", null);

        // TextUtils.isEmpty covers both null and "". The question is only assigned after this
        // check passes, so whenever createPinCode sees a non-null question, passwordToken is
        // non-empty.
        if (TextUtils.isEmpty(this.passwordToken)) {
            closeWithError(ErrorCode.USER_PASSWORD_NOT_PRESENT, getStringExt(R.string.generic_error));
            return;
        }

        userCore.reloadUser(new UserCore.ExtendedUserResultListener() {

            @Override
            public void onUserAvailable(UserJson user) {
                closeLoading();
                ListJson<Question> questionList = user.getQuestions();
                // A missing list and an empty list end the same way, with
                // SECURITY_QUESTION_NOT_PRESENT.
                if (questionList == null) {
                    closeWithError(ErrorCode.SECURITY_QUESTION_NOT_PRESENT, getStringExt(R.string.edit_pincode_missing_question));
                    return;
                }

                List<Question> items = questionList.getItem();

                if (items == null || items.isEmpty()) {
                    closeWithError(ErrorCode.SECURITY_QUESTION_NOT_PRESENT, getStringExt(R.string.edit_pincode_missing_question));
                    return;
                }

                // Taken from the list's own count rather than from items.size(). It is later sent
                // unchanged in Answers.
                count = questionList.getCount();

                // Only the first question is used, whatever the count is.
                question = items.get(0);
                view.setSecurityQuestion(question.getText());
            }

            @Override
            public void onFailure(ErrorCode errorCode, String errorDescription) {
                closeWithError(errorCode, errorDescription);
            }

        });

    }

    /**
     * Alla ripresa dell'uso della schermata viene riattivata, se abilitata, la lettura degli SMS contenenti l'OTP
     * per il cambio del PIN.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The layout state is reapplied on every resume. Coming back from CreatePinCodeFragment
        // after an accepted answer therefore shows the UPDATE_PINCODE layout again.
        view.setLayoutState(state);
        if (smsRetrieverWrapper != null) {
            // isPaused separates a resume after onPause, which only resumes listening, from the
            // first resume, which also checks Play services.
            if (isPaused) {
                smsRetrieverWrapper.resumeListening();
                isPaused = false;
            } else {
                // A null result lets listening start. Otherwise the returned dialog is shown and
                // listening is not started during this resume.
                com.google.android.gms.common.SupportErrorDialogFragment errorDialogFragment = smsRetrieverWrapper.checkPlayServicesUpdated(getActivity());
                if (errorDialogFragment == null) {
                    smsRetrieverWrapper.startListening(this);
                } else {
                    errorDialogFragment.show(getChildFragmentManager(), "errorDialogFragment");
                }
            }
        }
    }

    /**
     * In caso di pausa (o di uscita dallo stato operativo) il servizio di lettura degli SMS viene interrotto.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (smsRetrieverWrapper != null) {
            // Marks the pause so the next onResume resumes listening instead of starting it again.
            smsRetrieverWrapper.stopListening();
            isPaused = true;
        }
    }

    /**
     * Trascorso il timeout di attesa dell'SMS viene riavviata la lettura tramite SMS Retriever.
     */
    @Override
    public void onTimeout() {
        // Restarts the SMS Retriever so another message can be caught after the wait expired.
        smsRetrieverWrapper.startSmsRetriever();
    }

    /**
     * Inserisce nella schermata il codice di verifica letto dall'SMS ricevuto.
     *
     * @param verificationCode Codice dell'SMS appena ricevuto.
     */
    @Override
    public void onVerificationCodeReceived(String verificationCode) {
        view.setVerificationCode(verificationCode);
    }

    /**
     * Gli errori di inizializzazione della lettura degli SMS vengono ignorati.
     */
    @Override
    public void onInitializationError(Exception e) {
    }

    @Override
    public void checkSecurityAnswer(String answer) {
        // Sends a single answer, for the first question loaded in onFirstRun.
        Long id = question.getId();

        ArrayList<Answer> answers = new ArrayList<Answer>();
        Answer item = new Answer();
        item.setIdQuestion(id);
        item.setAnswerText(answer);
        answers.add(item);

        ChangePinCodeExternalSignUpSendOtp message = new ChangePinCodeExternalSignUpSendOtp(answers);
        ChangePinCodeExternalSignUpSendOtpApiCall apiCall = new ChangePinCodeExternalSignUpSendOtpApiCall(message);

        showLoading(R.string.loading_generic);
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ApiResponse>() {

            @Override
            public void success(ApiResponse data) {
                closeLoading();
                // The view is told about the correct answer before the state changes. The new
                // state only becomes visible in the layout on the next onResume or view update.
                view.correctSecurityAnswer();
                state = EditPincodeState.UPDATE_PINCODE;
            }

            @Override
            public void failure(ErrorCode errorCode, String errorDescription) {
                closeLoading();
                // An invalid answer stays on this screen so the user can retry. Every other code
                // is forwarded as message 1010.
                switch (errorCode) {
                    case USER_ANSWER_INVALID:
                        view.setAnswerError(errorCode);
                        break;
                    default:
                        DataBundle errorMessageData = new DataBundle();
                        errorMessageData.put("ErrorCode", errorCode);
                        errorMessageData.put("ErrorMessage", errorDescription);
                        navigationController.sendMessage(1010, errorMessageData);
                }
            }
        });
    }

    @Override
    public void createPinCode(String answer, String verificationCode) {
        // The analytics action is sent on every tap, before any of the checks below.
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("EditPinCode", "SPKEditPinCode", "Tapped on save button to change the pin code");
        // If the question was never loaded, the tap has no further effect.
        if (question != null) {
            Long id = question.getId();
            // An empty answer is reported with SECURITY_QUESTION_NOT_PRESENT and an empty message.
            // No PIN screen is opened.
            if (answer.isEmpty() || passwordToken.isEmpty()) {
                view.pinCodeChangeError(ErrorCode.SECURITY_QUESTION_NOT_PRESENT, "");
            } else {
                final Answer item = new Answer();
                item.setIdQuestion(id);
                item.setAnswerText(answer);

                final List<Answer> items = new ArrayList<Answer>();
                items.add(item);

                final Answers answers = new Answers();
                answers.setItem(items);
                // Count is the user's total number of questions. For example, a user with three
                // questions sends count 3 with this single answer.
                answers.setCount(count);

                // The new PIN is requested only after the answer and the OTP were entered. The
                // listener captures them and uses them once the PIN is confirmed.
                requestPinCreation(new CreatePinCodeFragment.Listener() {

                    @Override
                    public void onPin(Pin pin) {
                        confirmPinCode(passwordToken, pin, verificationCode, answers);
                    }

                });
            }
        }
    }

    protected void requestPinCreation(CreatePinCodeFragment.Listener listener) {
        DataBundle bundle = new DataBundle();
        // The bundle carries only the listener, so CreatePinCodeFragment falls back to its default
        // title.
        bundle.put(CreatePinCodeFragment.LISTENER_KEY, listener);
        openPinCodeCreation(bundle);
    }

    protected void openPinCodeCreation(DataBundle bundle) {
        navigationController.push(CreatePinCodeFragment.class, bundle);
    }

    protected void confirmPinCode(String passwordToken, Pin pin, String otp, Answers answers) {
        // Combines the token, the OTP, the fixed value "IT", the new Pin and the answers into one
        // completion request.
        ChangePinCodeExternalSignUpComplete message = new ChangePinCodeExternalSignUpComplete(passwordToken, otp, "IT", pin, answers);
        ChangePinCodeExternalSignUpCompleteApiCall apiCall = new ChangePinCodeExternalSignUpCompleteApiCall(message);

        showLoading(R.string.loading_generic);
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ResponseChangePinCodeExternalSignUpComplete>() {

            @Override
            public void success(ResponseChangePinCodeExternalSignUpComplete responseChangePinExternalSignupComplete) {
                closeLoading();
                view.pinCodeChanged();
                // After a successful change the session is ended before message 1009 is sent.
                Sparkling18Core.coreManager.authenticationCore.logout();
                navigationController.sendMessage(1009, new DataBundle());
            }

            @Override
            public void failure(ErrorCode errorCode, String errorDescription) {
                closeLoading();
                // The OTP-related errors are shown on this screen so the code can be entered
                // again. Every other code is forwarded as message 1010.
                switch (errorCode) {
                    case OTP_INVALID:
                    case OTP_EXPIRED:
                    case OTP_NOT_FOUND:
                    case OTP_ALREADY_EXISTS:
                        view.pinCodeChangeError(errorCode, errorDescription);
                        break;
                    default:
                        DataBundle errorMessageData = new DataBundle();
                        errorMessageData.put("ErrorCode", errorCode);
                        errorMessageData.put("ErrorMessage", errorDescription);
                        navigationController.sendMessage(1010, errorMessageData);
                }
            }
        });

    }

    private void setupSmsRetrieverWrapper() {
        // The fragment acts as the VerificationCodeListener, and the activity is passed alongside
        // it.
        smsRetrieverWrapper = new SmsRetrieverWrapper(this, getActivity());
    }


}

package com.dravitro.slplugin.ui.fragment.activation;

import android.os.Bundle;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.iviews.VerifyPhoneViewInterface;
import com.dravitro.slplugin.ui.layouts.VerifyPhoneLayoutComponent;
import com.dravitro.slplugin.ui.logic.VerifyPhoneLogicInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.utils.security.FingerprintChecker;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.utils.sms.SmsRetrieverWrapper;

/**
 * Verifica del numero di telefono
 * 
 * Fragment che verifica il numero associato all'utente
 */
public class VerifyPhoneFragment extends FrameworkFragment<VerifyPhoneLogicInterface,VerifyPhoneViewInterface>
       implements VerifyPhoneLogicInterface, SmsRetrieverWrapper.VerificationCodeListener{
	private boolean isPaused = false; //Indica se l'ascolto degli SMS è stato sospeso in onPause
	private UserJson user; //Utente associato al numero da verificare
	private String password; //Password dell'utente
	private SmsRetrieverWrapper smsRetrieverWrapper; //Wrapper dell'API SMS Retriever di Google

	/**
	 * Costruttore vuoto del fragment
	 */
	public VerifyPhoneFragment() {
		setName("Verifica numero di telefono");
	}

	/**
	 * Creo un'istanza di SMSRetrieverWrapper che gestisce gli SMS in entrata
	 */
	private void setupSmsRetrieverWrapper() {
		smsRetrieverWrapper = new SmsRetrieverWrapper(this, getActivity());
	} 

	private void successRegistration() {
		FingerprintChecker fpChecker = new FingerprintChecker(getContext());

		//Se la registrazione è andata a buon fine pulisco lo stack
		navigationController.cleanNavigationStack();
		DataBundle args = new DataBundle();
		args.put("user", user);
		args.put("password", password);
		smsRetrieverWrapper.stopListening();
		// From here on, the null checks in onPause and onResume skip the wrapper.
		smsRetrieverWrapper = null;
		// With fingerprint authentication available, the user always goes to
		// EnableFingerprintFragment. The lock check and card check below run only without it.
		if(fpChecker.isFingerprintAuthAvailable()){
			navigationController.push(EnableFingerprintFragment.class, args, false);
		}else {
			switch (Sparkling18Core.coreManager.authenticationCore.getUserStatus()){
				case LOCKED:
					//Utente bloccato: mostro l'errore e chiudo il flusso
					view.setOtpError(getStringExt(R.string.generic_message_account_locked));
					DataBundle msgLocked = new DataBundle();
					msgLocked.put("ErrorCode", ErrorCode.USER_ID_LOCKED);
					msgLocked.put("ErrorMessage", getStringExt(R.string.user_locked_message));
					dispatchClose(msgLocked);
					break;
				default:
					//Impronta digitale non disponibile: lo segnalo negli argomenti
					args.put("fingerprintEnabled", false);
					// With a card available for payment the flow closes with the args; otherwise
					// the completion screen is pushed.
					if (Sparkling18.get().isCreditCardAvailableForPayment()) {
						navigationController.close(args);
					} else {
						navigationController.push(ActivationCompletedFragment.class, args, false);
					}
					break;
			}
		}
	}

	@Override
	protected void messageReceived(int message, DataBundle args) {
		switch (message) {
		//Ritorno su questo fragment con l'eventuale errore della verifica
		case 1011:
			view.setVerificationCode(""); //il verification code lo metto a stringa vuota
			if (args.containsKey("ErrorCode")) { //Se l'argomento contiene codice di un errore
				ErrorCode errorCode = (ErrorCode) args.get("ErrorCode"); //Recupero il codice dell'errore come enumerazione
				String errorMessage = args.getString("ErrorMessage", null); //Recupero il mesaggio associato all'errore
				//A seconda delle enumerazioni del codice di errore vado in un case
				switch (errorCode) {
				case USER_VALIDATION_FAILED://Validazione d'utente fallita
					view.setOtpError(getStringExt(R.string.generic_message_wrong_verification_code));
					break;
				case USER_VALIDATION_OTP_EXPIRED://Codice OTP (scaduto)
					view.setOtpError("Il codice inserito è scaduto (5 minuti)");
					break;
				case NO_CONNECTION://Errore di connessione
				case PINCODE_VALIDATION_FAILED://Va a fallire se si sbaglia il pin Code 
					view.onPinCodeError(errorMessage);
					break;
				default:
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Metodo onCreate reimpostato che istanzia smsRetrievedWrapper
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupSmsRetrieverWrapper(); //Creo un'istanza di SMSRetrieverWrapper che gestisce gli SMS in entrata
	}

	/**
	 * Metodo onPause che ferma l'ascolto degli sms con stopListening
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (smsRetrieverWrapper != null) { //Se l'SMSRetrieved è stato impostato ad un'istanza
			smsRetrieverWrapper.stopListening(); //Blocca l'ascolto
			isPaused = true; //Ascolto messo in pausa
		}
	}

	/**
	 * Metodo onResume che riprende l'ascolto sui messaggi del wrapper
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (smsRetrieverWrapper != null) { //Se l'SMSRetrieved è stato impostato a non nullo
			// isPaused is set only in onPause, so the first resume takes the else branch and
			// starts listening after the Play services check.
			if (isPaused) { //Se è stato messo in pausa quindi devo resumare
				smsRetrieverWrapper.resumeListening(); //Resuma l'ascolto
				isPaused = false; //Non sarà più in pausa 
			} else {//Altrimenti lo faccio partire
				com.google.android.gms.common.SupportErrorDialogFragment dialog = smsRetrieverWrapper.checkPlayServicesUpdated(getActivity()); //Ottengo un dialog di errore se i Play Services non sono aggiornati
				if (dialog == null) { // Se questo oggetto non esiste, allora posso far partire l'ascolto
					smsRetrieverWrapper.startListening(this); //Faccio partire l'ascolto
				} else { //Altrimenti faccio mostrare il dialog
					// While the dialog is shown, listening is not started and isPaused stays
					// false, so the next resume repeats the check.
					dialog.show(getChildFragmentManager(), "errorDialogFragment"); //Mostro il dialog
				}
			}
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		//Recupera utente e password passati al fragment
		user = (UserJson) data.get("user", (UserJson)null);
		password = data.getString("password",null);
	}

	@Override
	public void onStart() {
		super.onStart();
		DataBundle args = new DataBundle();
		args.put("fragment", this);
		navigationController.sendMessage(4, args);
	}

	@Override
	public void onTimeout() {
		// The retriever is started again on timeout, so listening continues past it.
		smsRetrieverWrapper.startSmsRetriever();
	}

	@Override
	public void onVerificationCodeReceived(String code) {
		view.setVerificationCode(code);
	}

	@Override
	public void resendOtp() {
		showLoading("Richiesta codice...");
		Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(EnableNewDeviceReq.VerificationMode.MODE_PHONE, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse response) {
				closeLoading();
				view.onOtpRequestSuccessful();
			}

			@Override
			public void failure(final ErrorCode code, String message) {
				closeLoading();
				// Only a pin error goes to the pin display; every other failure is shown under the
				// OTP field.
				switch (code) {
				case PINCODE_VALIDATION_FAILED:
					view.onPinCodeError(message);
					break;
				default:
					view.setOtpError(message);
					break;
				}
			}
		});
	}

	@Override
	protected VerifyPhoneLogicInterface getLogicInterface() {
		return this;
	}

	@Override
	protected void createLayoutComponent() {
		setLayoutComponent(new VerifyPhoneLayoutComponent());
	}

	@Override
	public void onInitializationError(Exception errorMessage) {
		//Lasciato implementato a vuoto
	}

	/**
	 * Viene effettuato un controllo esaustivo sul codice di validazione inserito per il device
	 */
	@Override
	public void checkOtp(final String verificationCode) {
		Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("VerifyDevice", "SPKDeviceVerification", "Tapped the button to verify the device with the verification code");
		boolean valid = true; //Inizializzo a true la verifica del device
		view.setOtpError(null);
		//Controllo quale errore dare rispetto ad un codice OTP errato
		if (verificationCode.equals("")) {
			view.setOtpError(getStringExt(R.string.data_message_verification_code_empty)); //Codice vuoto
			valid = false; //check dispositivo invalido (in quanto il codice di verifica non è stato inserito)
		} else if(!DataCheck.containsNoSpecialCharacters(verificationCode)) {
			view.setOtpError(getStringExt(R.string.data_message_verification_code_validation)); //Codice dispositivo con caratteri speciali (invalido)
			valid = false;
		} else if (verificationCode.length() != 6) {
			view.setOtpError(getStringExt(R.string.data_message_verification_code_validation)); //Codice di lunghezza diversa da 6 (invalido)
			valid = false;
		}

		if(valid) { //Se il check della validazione va a buon fine effettuo le operazioni di verifica del dispositivo
			//Se lo stato dell'utente è attivo
			if (user.getUserStatus().isActive()) {
				DataBundle args = new DataBundle(); //Creo il bundle per il fragment di autorizzazione
				args.put("backOnCompletion", false); //Imposto a false il back dei dati
				args.put("backOnFailure", false); //Imposto a falso il back per i fallimenti
				args.putAll(data); //Inserisco nel bundle tutti i dati dalla data definita precedentemente
				//Vengono aggiunti i controlli sull'authorization fragment
				args.put("listener", new AuthorizationFragment.Listener() { //Listener invocato al termine dell'autorizzazione
					@Override
					public void onAuthorizationCode(final AuthorizationCode authorizationCode) {
						// The loading stays up across the accept request and the card refresh. It
						// is closed only in the refresh callbacks or on accept failure.
						showLoading(R.string.act_register_wait_dialog_text); //Loading durante l'invio della richiesta
						Sparkling18Core.coreManager.authenticationCore.enableExtraDeviceAccept(verificationCode, password, user, authorizationCode, new Callback<ResponseEnableNewDeviceAccept>() {
							@Override
							public void success(ResponseEnableNewDeviceAccept responseEnableNewDevice) {
								navigationController.back(); //Torna indietro nello stack
								// Registration completes whether or not the card list refresh
								// succeeds. The loading stays up until the refresh answers.
								Sparkling18Core.coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
									@Override
									public void success(ResponseCardList responseCardList) {
										closeLoading();
										successRegistration();
									}
									@Override
									public void failure(ErrorCode errorCode, String error) {
										closeLoading();
										successRegistration();
									}
								});
							}

							@Override
							public void failure(ErrorCode errorCode, String error) {
								closeLoading();
								DataBundle msg = new DataBundle();
								switch (errorCode) {
								case USER_VALIDATION_FAILED:
								case USER_VALIDATION_OTP_EXPIRED:
								case NO_CONNECTION:
									msg.put("ErrorCode", errorCode);
									msg.put("ErrorMessage", error);
									// These errors return to this fragment as message 1011, which
									// messageReceived handles by clearing the code field and
									// showing the error.
									navigationController.back(1011, msg);
									break;
								case PINCODE_VALIDATION_FAILED:
									msg.put("ErrorCode", errorCode);
									msg.put("ErrorMessage", error);
									// The pin error goes to the top of the stack as message 1008.
									// Unlike the success path, no back() is called here first.
									navigationController.sendStackTopMessage(1008, msg);
									break;	
								case USER_ID_LOCKED:
									msg.put("ErrorCode", errorCode);
									msg.put("ErrorMessage", error);
									dispatchClose(msg);
									break;	
								default:
									msg.put("ErrorCode", errorCode);
									msg.put("ErrorMessage", error);
									dispatchClose(msg);
									break;
								}
							}
						});
					}
					@Override
					public void onCancel() {
					}
				});
				// This is put again after putAll so that a "backOnCompletion" in data cannot
				// replace it. "backOnFailure" has no second put, so a value for it in data wins.
				args.put("backOnCompletion", false);
				navigationController.push(SlAuthorizationFragment.class, args);
			} else if(user.getUserStatus().equals(UserStatus.ACTIVE_WEB)) {//Se l'utente è attivo dal web
				Sparkling18Core.coreManager.authenticationCore.enableExtraDeviceAccept(verificationCode, password, new Callback<ResponseEnableNewDeviceAcceptNoPincode>() {
					@Override
					public void success(ResponseEnableNewDeviceAcceptNoPincode responseEnableNewDevice) {
						closeLoading();
						successRegistration();
					}

					@Override
					public void failure(ErrorCode errorCode, String error) {
						closeLoading();
						switch (errorCode) {
						case USER_VALIDATION_FAILED:
							view.setOtpError(getStringExt(R.string.generic_message_wrong_verification_code));
							break;
						case PINCODE_VALIDATION_FAILED:
							view.onPinCodeError(error);
							break;
						default:
							view.setOtpError(error);
							break;
						}
					}
				});
			}
		}
	}
}

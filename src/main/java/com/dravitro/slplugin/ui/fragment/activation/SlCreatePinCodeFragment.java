package com.dravitro.slplugin.ui.fragment.activation;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.layouts.SlCreatePinCodeLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.security.DigitUtils;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.CreatePinCodeViewInterface;
import com.dravitro.wallet.gui.logic.CreatePinCodeLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

/**
 * Fragment che che consente all'utente di avere un doppio inserimento per il pin code tipico quando si chiede di impostare un numero 
 *
 */
public class SlCreatePinCodeFragment extends FrameworkFragment<CreatePinCodeLogicInterface,CreatePinCodeViewInterface> implements
		CreatePinCodeLogicInterface {
	private UserJson user; //Modello dei dati relativi all'utente
	private String password; //Password utilizzata per s18 wallet
	private Pin pin; //Modello relativo al pin code
	private State state; //Tiene traccia attraverso un'enumerazione lo stato in cui ci troviamo all'interno del fragment

	/**
	 * Enumerazione che si usa tipicamente con i due pin code quando si ridefinisve il numero 
	 */
	private enum State {
		PIN1, PIN2;
	}

	public SlCreatePinCodeFragment() {
		setName("Creazione PIN Code"); //Nome visualizzato nel fragment
	}

	/**
	 * Only the keypad is cleared; pin keeps the first entry for the comparison in PIN2.
	 */
	private void confirmPinCode() {
		state = State.PIN2; //Si passa nello stato del secondo pin
		view.clearKeypad(); //Si resetta il keypad
	}

	/**
	 * Avvia la verifica del dispositivo in base allo stato dell'utente
	 * 
	 * @param code : codice di autorizzazione costruito dal pin inserito
	 */
	private void executeVerification(AuthorizationCode code) {
		showLoading("Caricamento");//Disegna un loading per il caricamento
		//Se lo stato dell'utente è attivo avviamo la verifica del dispositivo
		if (user.getUserStatus().isActive()) {
			Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(EnableNewDeviceReq.VerificationMode.MODE_PHONE, new Callback<ApiResponse>() {
				@Override
				public void success(ApiResponse response) {
					closeLoading();
					pushDeviceVerification();
				}

				@Override
				public void failure(final ErrorCode code, String message) {
					closeLoading();
					// On any failure the user restarts from the first pin entry, and the server
					// message is shown.
					resetPincode();
					view.setError(message);
				}
			});
			
			//Altrimenti, se l'utente è attivo dal web, avviamo la verifica inviando anche il pin
		} else if (user.getUserStatus().equals(UserStatus.ACTIVE_WEB)) {
			final PincodeJson json = new PincodeJson(code.getPin());
			Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(EnableNewDeviceReq.VerificationMode.MODE_PHONE, user, json, new Callback<ResponseEnableNewDeviceCompleteBoarding>() {
				@Override
				public void success(ResponseEnableNewDeviceCompleteBoarding response) {
					closeLoading();
					pushDeviceVerification();
				}

				@Override
				public void failure(final ErrorCode code, String message) {
					closeLoading();
					resetPincode();
					view.setError(message);
				}
			});
		} else {
			closeLoading();
		}
	}

	/**
	 * Passa al fragment di verifica del numero di telefono
	 */
	private void pushDeviceVerification() {
		DataBundle args = new DataBundle();
		// These are the keys VerifyPhoneFragment reads in onShow.
		args.put("user", user);
		args.put("password", password);
		navigationController.push(VerifyPhoneFragment.class, args, false);
	}

	/**
	 * Resetta il pin eliminato i pallini di riempimento
	 */
	private void resetPincode() {
		state = State.PIN1; //Torna allo stato del primo pin
		view.resetPincode(); //Resetta i pallini 
	}

	/**
	 * Controlla il pin commutando in base alle situazioni possibili
	 * 
	 * @param digits : numero di cifre che compongono il pin
	 */
	public void checkPin(int digits) {
		// The error is cleared only in PIN1, so a message from a rejected or mismatched pin stays
		// visible until the user starts the first entry again.
		if (state == State.PIN1) { //Se lo stato è il pin1
			view.setError("");
		}
		if (digits == 4) { //Se le cifre sono 4
			switch (state) {
			case PIN1: //Se siamo al primo pin
				pin = view.getCode(); //Recupera il pin inserito
				// The validator receives a new array built from the positions, not the array
				// returned by getPositions.
				int[] pins = new int[pin.getPositions().length];//Copia a pezzi il pin recuperato dal codice
				for (int i = 0; i < pin.getPositions().length; i++) {
					pins[i] = pin.getPositions()[i];
				}
				int check = DigitUtils.isValidPinCode(pins);
				// Result 0 moves to the confirm entry. Results 2 and 3 show the same message. Any
				// other value leaves the state in PIN1 and the keypad untouched.
				switch (check) {
				case 0:
					confirmPinCode();
					view.setMessage(getStringExt(R.string.create_pin_confirm));
					break;
				case 1:
					view.setError(getStringExt(R.string.data_message_pin_duplication));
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
			case PIN2://Se siamo al secondo pin
				// The stored first pin is compared with the second entry, and the authorization
				// code is built from the first one. A mismatch sends both entries back to PIN1.
				if (pin.isSamePin(view.getCode())) { //Se il pin in seconda istanza è lo stesso di quello iniziale
					executeVerification(new AuthorizationCode(pin));
				} else {
					view.setError("I PIN CODE non corrispondono");
					resetPincode();
				}
				break;
			}
		}
	}

	@Override
	protected CreatePinCodeLogicInterface getLogicInterface() {
		return this;
	}

	@Override
	protected void createLayoutComponent() {
		setLayoutComponent(new SlCreatePinCodeLayoutComponent());
	}

	@Override
	protected void messageReceived(int message, DataBundle args) {
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// The bundle must hold a user under "user", otherwise setPwd throws a
		// NullPointerException.
		user = (UserJson) data.get("user", (UserJson)null);
		password = data.getString("password",null);
		user.setPwd(password);
		// Every start begins at the first entry, so a half-done confirmation is discarded when the
		// fragment starts again.
		state = State.PIN1;
		DataBundle args = new DataBundle();
		args.put("fragment", this);
		// VerifyPhoneFragment sends the same message 4 from its own onStart.
		navigationController.sendMessage(4,args); //Invia il messaggio 4 con il riferimento a questo fragment
	}
}

/*
 * Builds the first account recovery screen. setupViews prefills the e-mail from the logic and
 * locks the field when the address passes validation. The continue button opens a dialog where the
 * user picks how the verification code is delivered. Either delivery choice reads both text
 * fields, wraps the phone text in a PhoneNumber and hands everything to logic.proceed with the
 * chosen mode. setupViews reads the bound fields and calls the logic, so setLogicInterface and
 * bindViews must both have run before it.
 */
package com.dravitro.wallet.gui.layouts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.api.messages.requests.AccountRecovery;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.logic.AccountRecoveryStep1LogicInterface;

/**
 * Account recovery first step layout
 */
public class AccountRecoveryStep1LayoutComponent extends LayoutComponent {

	protected AccountRecoveryStep1LogicInterface logic;

	// Views
	protected EditText etEmailEdit;
	protected Button bContinue;
	protected EditText etPhoneEdit;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_account_recovery_step_1;
	}

	@Override
	public void setupViews(DataBundle data) {

		// A null or empty stored e-mail leaves the field blank and editable.
		String email = logic.getEmail();
		if (email != null && !email.isEmpty()) {
			etEmailEdit.setText(email);

			// A result of -1 from checkMail is treated as no error; any other code leaves the
			// field enabled so the user can correct the address.
			int error = DataCheck.checkMail(email);
			if(error == -1) {
				// email is correct. Do not allow changing it
				etEmailEdit.setEnabled(false);
			}
		}

		bContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseVerificationMode();
			}
		});

	}

	/**
	 * Open dialog to choose how the verification code is sent
	 */
	protected void chooseVerificationMode() {

		AlertDialog.Builder adb = new AlertDialog.Builder(context);

		adb.setTitle("Invio Codice di Verifica");
		adb.setMessage("Per continuare, dovrai inserire il codice di verifica. Scegli tramite quale mezzo riceverlo.");

		// The neutral button only cancels the dialog, so nothing is sent to the logic.
		adb.setNeutralButton("Annulla", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		// Both delivery buttons send the e-mail and the phone whichever one is used; only the
		// VerificationMode passed to proceed differs.
		adb.setNegativeButton("E-mail", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// account recovery with: e-mail
				String email = etEmailEdit.getText().toString().trim();
				// The phone is built with the fixed "IT" argument even when the phone field is
				// empty; no check is made here before proceeding.
				PhoneNumber phone = new PhoneNumber("IT", etPhoneEdit.getText().toString().trim());

				logic.proceed(email, phone, AccountRecovery.VerificationMode.MODE_MAIL);
				dialog.dismiss();
			}

		});

		adb.setPositiveButton("Cellulare", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// account recovery with: sms
				String email = etEmailEdit.getText().toString().trim();
				PhoneNumber phone = new PhoneNumber("IT", etPhoneEdit.getText().toString().trim());

				logic.proceed(email, phone, AccountRecovery.VerificationMode.MODE_PHONE);
				dialog.dismiss();
			}

		});

		adb.create().show();
	}

	@Override
	public void bindViews() {
		// All three fields must be bound before setupViews or the dialog handlers touch them.
		etEmailEdit = (EditText)bind(R.id.et_email_edit);
		bContinue = (Button)bind(R.id.b_continue);
		etPhoneEdit = (EditText)bind(R.id.et_phone_edit);
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		logic = (AccountRecoveryStep1LogicInterface)li;
	}

}

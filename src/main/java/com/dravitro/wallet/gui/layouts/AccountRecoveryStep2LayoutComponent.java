/*
 * Drives the second account recovery screen, where the user enters the received code, an optional
 * security answer and a new password, then presses the recover button to call logic.proceed. The
 * logic reads the entries back and reports problems through the getters and error setters of the
 * view interface, and calls accountRecoveryCompleted on success. The code field uses the on-screen
 * SecureKeypadView instead of the system keyboard: touching it shows that keypad and hides the
 * IME, while touching the other fields hides the keypad. When the keypad finishes, focus moves
 * down the layout's focus chain, skipping one hidden view.
 */
package com.dravitro.wallet.gui.layouts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.AccountRecoveryStep2ViewInterface;
import com.dravitro.wallet.gui.logic.AccountRecoveryStep2LogicInterface;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

public class AccountRecoveryStep2LayoutComponent extends LayoutComponent implements AccountRecoveryStep2ViewInterface {
	private AccountRecoveryStep2LogicInterface logic;

	// Views
	private EditText etOtpEdit;
	private TextView tvSecurityQuestionLabel;
	private EditText etSecurityQuestionEdit;
	private EditText etPasswordEdit;
	private EditText etConfirmPasswordEdit;
	private Button bRecoverAccount;
	private SecureKeypadView skvKeypad;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_account_recovery_step_2;
	}

	@Override
	public void setupViews(DataBundle data) {
		// The question label and field are shown only when the logic says a question applies;
		// otherwise they are GONE, which is what the skip step in OnKeypadActionAdapter.onDone
		// handles.
		if (logic.isWithQuestion()) {
			// set question text
			tvSecurityQuestionLabel.setVisibility(View.VISIBLE);
			etSecurityQuestionEdit.setVisibility(View.VISIBLE);

			List<Question> questions = logic.getUserQuestions();
			// Only the first question of the list is used, as the field hint; an empty list throws
			// IndexOutOfBoundsException here.
			etSecurityQuestionEdit.setHint(questions.get(0).getText());

			// hide keyboard
			etSecurityQuestionEdit.setOnTouchListener(hideKeyboardTouch);

			etSecurityQuestionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus && v.getVisibility() == View.VISIBLE) {
					}
				}
			});
		} else {
			// remove question text
			tvSecurityQuestionLabel.setVisibility(View.GONE);
			etSecurityQuestionEdit.setVisibility(View.GONE);
		}

		// Returning true consumes the touch, so the system keyboard does not open from this field;
		// focus is requested by hand because the default touch handling is skipped.
		etOtpEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showPanKeypad(etOtpEdit);
				etOtpEdit.requestFocus();
				hideIME();
				return true;
			}
		});

		etPasswordEdit.setOnTouchListener(hideKeyboardTouch);

		// setup confirm password field
		if (isConfirmPasswordVisible()) {
			etConfirmPasswordEdit.setOnTouchListener(hideKeyboardTouch);
		}

		bRecoverAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logic.proceed();
			}
		});

		skvKeypad.setKeypadActionListener(new OnKeypadActionAdapter());
	}

	@Override
	public void bindViews() {
		etOtpEdit = (EditText)bind(R.id.et_otp_edit);
		tvSecurityQuestionLabel = (TextView)bind(R.id.tv_security_question_label);
		etSecurityQuestionEdit = (EditText)bind(R.id.et_security_question_edit);
		etPasswordEdit = (EditText)bind(R.id.et_password_edit);
		etConfirmPasswordEdit = (EditText)bind(R.id.et_confirm_password_edit);
		bRecoverAccount = (Button)bind(R.id.b_recover_account);
		skvKeypad = (SecureKeypadView)bind(R.id.skv_keypad);
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		logic = (AccountRecoveryStep2LogicInterface)li;
	}

	@Override
	public void setOtpError(String error) {
		etOtpEdit.setError(error);
	}

	@Override
	public String getOtp() {
		// Code, password, confirmation and answer are trimmed before the logic sees them, except
		// getAnswerText, which returns the raw text.
		return etOtpEdit.getText().toString().trim();
	}

	@Override
	public void setPasswordError(String error) {
		// The two password error setters also move focus to the field in error, unlike the code
		// and answer setters.
		etPasswordEdit.setError(error);
		etPasswordEdit.requestFocus();
	}

	@Override
	public String getPassword() {
		return etPasswordEdit.getText().toString().trim();
	}

	@Override
	public String getConfirmPassword() {
		return etConfirmPasswordEdit.getText().toString().trim();
	}

	@Override
	public CharSequence getSecurityQuestion() {
		// Returns the trimmed contents of the answer field, not the question hint, so it and
		// getAnswerText differ only by surrounding whitespace.
		return etSecurityQuestionEdit.getText().toString().trim();
	}

	@Override
	public String getAnswerText() {
		return etSecurityQuestionEdit.getText().toString();
	}

	@Override
	public void setSecurityQuestionError(String error) {
		etSecurityQuestionEdit.setError(error);
	}

	@Override
	public void setConfirmPasswordError(String error) {
		etConfirmPasswordEdit.setError(error);
		etConfirmPasswordEdit.requestFocus();
	}

	@Override
	public void accountRecoveryCompleted() {
		// show message and navigate to login screen
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(R.string.spk18_account_recovery_completed_dialog_title);
		adb.setMessage(R.string.spk18_account_recovery_completed_dialog_message);
		// The dialog's single button dismisses it and closes the navigation controller, ending the
		// recovery flow.
		adb.setNeutralButton(R.string.spk18_account_recovery_completed_dialog_positive, new DialogInterface.OnClickListener()  {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				navigationController.close();
			}
		});
		adb.create().show();
	}

	@Override
	public void accountRecoveryFailure(ErrorCode errorCode, String errorDescription) {
	}

	@Override
	public boolean isConfirmPasswordVisible() {
		// Null-safe so it can be called before bindViews; returns false when the field is absent,
		// INVISIBLE or GONE.
		return etConfirmPasswordEdit != null && etConfirmPasswordEdit.getVisibility() == View.VISIBLE;
	}

	/**
	 * Show pan keyboard
	 */
	private void showPanKeypad(TextView target) {
		skvKeypad.show(target, "", 0, 6);
	}

	/**
	 * Hide pan keyboard
	 */
	public void hidePanKeyboard() {
		skvKeypad.hide();
	}

	/**
	 * Hide input method keyboard
	 */
	private void hideIME() {
		// Hides the soft keyboard for the window that holds root.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
	}

	/**
	 * Hide keyboard on touch
	 */
	private View.OnTouchListener hideKeyboardTouch = new View.OnTouchListener() {
		// Returning false lets the touch reach the field, so it still gains focus normally after
		// the secure keypad is hidden.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hidePanKeyboard();
			return false;
		}
	};

	/**
	 * On keypad event adapter
	 */
	private class OnKeypadActionAdapter implements AbstractKeypadView.OnKeypadActionListener {


		@Override
		public void onEmptyBack(AbstractKeypadView source) {
			// A back key on an empty entry closes the keypad.
			hidePanKeyboard();
		}

		@Override
		public void onValidationError(AbstractKeypadView source, int length, int minimumLength, int maximumLength) {

		}

		@Override
		public void onDone(AbstractKeypadView source, Object value) {
			// Focus follows the keypad target's nextFocusDownId; for example, if that id points at
			// a GONE field, the field's own nextFocusDownId is used instead.
			int id = source.getTextView().getNextFocusDownId();
			View v = bind(id);
			if(v != null) {
				if(v.getVisibility() == View.GONE) {
					// skip to next
					id = v.getNextFocusDownId();
					v = bind(id);
					if(v != null) {
						v.requestFocus();
					}
				} else {
					v.requestFocus();
				}
			}
			// The keypad is hidden whether or not a next view was found.
			hidePanKeyboard();
		}
	}
}

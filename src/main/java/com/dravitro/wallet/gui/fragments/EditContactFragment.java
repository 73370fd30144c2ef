/*
 * Shows the user's email and phone with their validation state and sends verification requests for
 * each. After a request succeeds, it reloads the user from the core every five seconds on the main
 * thread, so the validation flags update once confirmed. That polling is driven by shouldRefresh
 * and a single Handler runnable. onStop drops the pending run but keeps the flag, so onResume
 * restarts it. The disableRefresh methods clear the flag and show the stored validation state.
 */
package com.dravitro.wallet.gui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.EditContactViewInterface;
import com.dravitro.wallet.gui.layouts.EditContactLayoutComponent;
import com.dravitro.wallet.gui.logic.EditContactLogicInterface;
import com.dravitro.wallet.utils.various.SimpleCallback;

public class EditContactFragment extends FrameworkFragment<EditContactLogicInterface, EditContactViewInterface> implements
		EditContactLogicInterface {

	/**
	 * Created in onCreate on the main looper. It must exist before onResume or any verify callback
	 * calls refreshUserTimely.
	 */
	private Handler refreshData;
	/**
	 * The delay between reloads is 5 * 1000 = 5000 ms.
	 */
	private final int refreshTimer = 5 * 1000;
	/**
	 * Stays true across onStop and onResume, so polling continues when the screen comes back. Only
	 * the disableRefresh methods set it to false.
	 */
	private boolean shouldRefresh = false;

	/**
	 * Each run schedules the next one only after reloadUser calls back, and only while polling is
	 * on and the fragment is resumed; refreshUserTimely drops a run already pending, so a restart
	 * during a reload keeps a single timer. reloadUser only ever calls success(), so if no user is
	 * delivered, polling stops.
	 */
	private Runnable refreshDataRunnable = new Runnable() {
		@Override
		public void run() {
			reloadUser(new SimpleCallback() {
				@Override
				public void error(ErrorCode errorCode, String message) {
					if (shouldRefresh && isResumed())
						refreshUserTimely();
				}

				@Override
				public void success() {
					if (shouldRefresh && isResumed())
						refreshUserTimely();
				}
			});
		}
	};

	public EditContactFragment() {
		super();
		setName("EditContactFragment");
	}

	/**
	 * The stored validation flag is shown only when the stored cellphone number and country are
	 * present and equal to the view's. A null field or any difference goes to the other view call
	 * instead. With no stored user, nothing happens.
	 */
	private void checkPhoneAndPrefix() {
		UserJson user = Sparkling18Core.coreManager.userCore.getUser();
		if (user != null) {
			// check whether the stored phone number and country match the ones in the view
			if (user.getCellphone() != null && user.getCellphone().getNumber() != null && user.getCellphone().getCountry() != null &&
					view.getPhoneNumber() != null && user.getCellphone().getNumber().equals(view.getPhoneNumber().getNumber())
					&& user.getCellphone().getCountry().equals(view.getPhoneNumber().getCountry())) {
				view.setPhoneNumberAsValidated(user.isCellIsValidated());

			} else {
				view.disablePhoneValidationForVerifyButtonInvisible();
			}
		}
	}

	public static EditContactFragment newInstance() {
		return new EditContactFragment();
	}

	/**
	 * Removing any pending run before posting keeps at most one timer queued. The first reload
	 * then runs after the full delay.
	 */
	private void refreshUserTimely() {
		refreshData.removeCallbacks(refreshDataRunnable);
		refreshData.postDelayed(refreshDataRunnable, refreshTimer);
		shouldRefresh = true;
	}

	private void reloadUser(final SimpleCallback simpleCallback) {
		Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.UserResultListener() {
			@Override
			public void onUserAvailable(UserJson user) {
				// updateFields runs between toggleListeners(false) and toggleListeners(true). A
				// null user skips the field writes, but listeners are still switched back on.
				view.toggleListeners(false);
				updateFields(user);
				view.toggleListeners(true);
				if (simpleCallback != null)
					simpleCallback.success();
			}


		});
	}

	private void updateFields(UserJson user) {
		if (user != null) {
			view.setEmailText(user.getEmail());
			view.setPhoneNumber(user.getCellphone());
			view.setEmailAsValidated(user.isEmailIsValidated());
			view.setPhoneNumberAsValidated(user.isCellIsValidated());
			view.removeErrors();
		}
	}

	@Override
	protected void createLayoutComponent() {
		setLayoutComponent(new EditContactLayoutComponent());
	}


	/**
	 * Stops polling once the email was sent. The stored validation flag is shown only if the
	 * stored email equals the one that was sent.
	 */
	@Override
	public void disableRefreshEmail(String emailSent) {
		shouldRefresh = false;
		refreshData.removeCallbacks(refreshDataRunnable);

		UserJson user = Sparkling18Core.coreManager.userCore.getUser();
		if (user != null) {
			if (user.getEmail().equals(emailSent)) {
				view.setEmailAsValidated(user.isEmailIsValidated());
			} else {
				view.disableEmailValidationForVerifyButtonInvisible();
			}
		}
	}

	@Override
	public void disableRefreshPhone() {
		shouldRefresh = false;
		refreshData.removeCallbacks(refreshDataRunnable);

		checkPhoneAndPrefix();
	}

	/**
	 * The loading indicator stays up until one of the two callbacks closes it. On success, the
	 * user held by authenticationCore is marked not validated locally, and polling starts so later
	 * reloads bring back the server's flag.
	 */
	public void executeVerifyEmail(final String email) {
		showLoading(R.string.dlg_wait_text_verify_mail_send);
		Sparkling18Core.coreManager.userCore.verifyEmail(email, new UserCore.UserCallback() {

			@Override
			public void onFailure(String errorMessage) {
				closeLoading();
				new AlertDialog.Builder(getContext()).setTitle("Errore").setMessage(errorMessage).setNeutralButton("OK", ((dialog, which) -> dialog.dismiss())).show();
			}

			@Override
			public void onSuccess() {
				closeLoading();

				showToast(R.string.dlg_text_email);
				Sparkling18Core.coreManager.authenticationCore.getUser().setEmailIsValidated(false);
				refreshUserTimely();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshData = new Handler(Looper.getMainLooper());
	}

	/**
	 * If polling was on, the timer is rescheduled, so the first reload comes after 5000 ms.
	 * Otherwise one immediate reload is done with no callback, which fills the fields without
	 * starting polling.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (shouldRefresh) {
			refreshUserTimely();
		} else {
			reloadUser(null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only the pending run is removed. A reload already in flight still calls back, but the
		// isResumed check in refreshDataRunnable stops it from rescheduling while stopped.
		refreshData.removeCallbacks(refreshDataRunnable);
	}

	@Override
	public void verifyEmail() {
		String email = view.getEmail();
		// checkMail returns -1 for a valid address. Any other value shows the generic email error.
		if (DataCheck.checkMail(email) == -1) {
			executeVerifyEmail(email);
		} else {
			view.setEmailError(getStringExt(R.string.data_message_email_validation));
		}
	}

	@Override
	public void verifyPhone() {
		PhoneNumber phoneNumber = view.getPhoneNumber();

		if (phoneNumber != null) {
			// Here -1 means the number passed. Codes 1, 13, 14 and 9 each map to a message, for
			// example 13 shows the too-short error. Any other code shows no error and sends no
			// request.
			int phoneErrorCode = DataCheck.checkPhoneNumber(phoneNumber.getNumber());
			if (phoneErrorCode != -1) {
				switch (phoneErrorCode) {
					case 1:
						view.setPhoneError(getStringExt(R.string.data_message_phone_empty));
						break;

					case 13:
						view.setPhoneError(getStringExt(R.string.data_message_phone_short));
						break;

					case 14:
						view.setPhoneError(getStringExt(R.string.data_message_phone_long));
						break;

					case 9:
						view.setPhoneError(getStringExt(R.string.data_message_phone_wrong));
						break;
				}
			} else {
				view.clearPhone();
				showLoading(R.string.dlg_wait_text_verify_phone_send);
				Sparkling18Core.coreManager.userCore.verifyMobile(phoneNumber, new UserCore.UserCallback() {
					@Override
					public void onFailure(String errorMessage) {
						closeLoading();
						new AlertDialog.Builder(getContext()).setTitle("Errore").setMessage(errorMessage).setNeutralButton("OK", ((dialog, which) -> dialog.dismiss())).show();
					}

					@Override
					public void onSuccess() {
						closeLoading();

						showToast(R.string.message_phone_validation_code_sent);
						// Like email verification, the local flag is cleared and polling starts,
						// so the phone's validated state is refreshed from later reloads.
						Sparkling18Core.coreManager.authenticationCore.getUser().setCellIsValidated(false);
						refreshUserTimely();
					}
				});
			}
		} else {
			// A missing phone number in the view is reported with the same message as error code
			// 1.
			view.setPhoneError(getStringExt(R.string.data_message_phone_empty));
		}
	}

	@Override
	protected EditContactLogicInterface getLogicInterface() {
		return this;
	}

	@Override
	protected void messageReceived(int what, DataBundle extras) {

	}
}

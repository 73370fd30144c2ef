/*
 * Base for screens that need a signed-in user. onStart loads the current user, reloading it from
 * the server when online, and finishes the activity when no one is logged in. While the screen is
 * in the foreground, it registers with CompatibilityEncryptionCore so that a missing key is shown
 * as an error message. It also handles logout confirmation and toolbar home navigation.
 */
package com.dravitro.wallet.gui.activities.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.utils.various.Utils;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.gui.R;

public abstract class LoggedActivity extends BaseActivity implements CompatibilityEncryptionCore.KeyNotInitializedListener {

	/**
	 * When false, onStart skips loading the user and the login check.
	 */
	protected boolean isLoginMandatory = true;

	// ---

	protected Class nextActivity = null;

	// ---

	public User user;

	@Override
	public void dispatchLocalKeyNotInitializedEvent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread because the snackbar must be built there, and the event
				// may come from another thread.
				showToast(R.string.generic_message_auth_error);
			}
		});
	}

	/**
	 * This is the method to handle menu item click.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar home button behaves like the system back key.
			super.onBackPressed();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void logout(View view) {
		// The View parameter fits the signature used by onClick attributes in layouts; logout
		// happens only after the user confirms.
		confirmLogout();
	}

	/**
	 * Confirm the logout operation
	 */
	private void confirmLogout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_confirm, null);

		if (view != null) {
			TextView title = (TextView) view.findViewById(R.id.text_title);
			title.setText(getResources().getString(R.string.dlg_title_warning));

			TextView message = (TextView) view.findViewById(R.id.text_message);
			message.setText(getResources().getString(R.string.dlg_title_logout));

			Button ok = (Button) view.findViewById(R.id.button_ok);
			ok.setText(R.string.dlg_title_logout_confirm);
			Button cancel = (Button) view.findViewById(R.id.button_cancel);
			cancel.setText(R.string.dlg_title_logout_cancel);

			builder.setView(view);
			final AlertDialog dialog = builder.create();

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Only the confirm button reaches the logout call; cancel just dismisses the
					// dialog.
					Sparkling18Core.coreManager.authenticationCore.logout();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	/**
	 * Opens the given activity unless it is the current one
	 */
	private void goToActivity(Class nextActivity) {
		this.nextActivity = nextActivity;

		// Opening the current class again is skipped and clears nextActivity, so the field holds a
		// target only when a new screen was started.
		if (nextActivity.equals(getClass())) {
			this.nextActivity = null;
			return;
		}

		startActivity(new Intent(this, nextActivity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An invalid session is set up again on every resume, before the key listener is
		// registered.
		if (!Sparkling18Core.coreManager.sessionCore.isValidSession()) {
			Sparkling18Core.coreManager.sessionCore.init(null);
		}

		CompatibilityEncryptionCore.get().setKeyNotInitializedListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed in both onPause and onDestroy, so key events are reported only
		// while the screen is in the foreground.
		CompatibilityEncryptionCore.get().setKeyNotInitializedListener(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CompatibilityEncryptionCore.get().setKeyNotInitializedListener(null);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (isLoginMandatory) {
			UserJson me = Sparkling18Core.coreManager.userCore.getUser();

			if (me != null) {
				// A cached user is used directly, with no network call.
				user = new User(me);
			} else if(Utils.isConnectedToInternet(this)){
				Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.UserResultListener() {
					@Override
					public void onUserAvailable(UserJson userJson) {
						// The reloaded user is accepted only when both the email and cell flags
						// are true; otherwise user stays null.
						if (userJson.isEmailIsValidated() && userJson.isCellIsValidated()) {
							user = new User(userJson);

							Sparkling18Core.coreManager.authenticationCore.setUser(userJson);

						}
					}
				});
			}

			// This check runs right after the reload is requested, not after its result arrives,
			// so it uses the login state that already exists.
			if (!Sparkling18Core.coreManager.authenticationCore.isLogged()) finish();
		}
	}

	public void onBackClick(final View view) {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void callFloating(final View view) {

	}

	public void onAuthorizationCode(AuthorizationCode authorizationCode) {

	}

	public void goToWallet (final View view) {

	}

	public void goToPaymentArchive (final View view) {

	}

	public void goToProfile (final View view) {

	}

	@SuppressLint("InflateParams")
	public void showQrAndBarCode(final View view) {

	}

	@SuppressLint("InflateParams")
	public void showBarcode(final View view) {

	}

	@SuppressLint("InflateParams")
	public void showQrCode(final View view) {

	}
}

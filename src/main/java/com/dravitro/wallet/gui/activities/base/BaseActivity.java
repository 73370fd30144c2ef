/*
 * Common base for the app's screens. onCreate loads the customization bundle from the launching
 * intent, derives the analytics alias and reports the screen, and onResume can block rooted
 * devices. Window setup runs in a fixed order: requestFeatures reads the manifest action bar
 * meta-data before super.onCreate, and setContentView applies the custom title afterwards.
 * Subclasses share helpers for a single blocking progress dialog, snackbar and custom toast
 * messages, payment and security-code dialogs, analytics actions tagged with the alias,
 * authorization prompts and recursive deletion of app data.
 */
package com.dravitro.wallet.gui.activities.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.security.RootUtil;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.enums.AnalyticsActivityNames;
import com.dravitro.wallet.gui.interfaces.AnalyticsActivityInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;
import com.dravitro.wallet.interfaces.AuthorizationListener;

import java.io.File;
import java.util.HashMap;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity
		implements AnalyticsActivityInterface, AuthorizationHandlerInterface {

	/**
	 * onCreate sets this to true; a subclass that wants the rooted-device check sets it to false
	 * after calling super.onCreate.
	 */
	protected boolean allowRoot;

	/**
	 * Set in onCreate from the activity class and sent with every analytics action from the
	 * sendAnalyticsAction overloads.
	 */
	public String activityAlias;

	/**
	 * Layout id from the manifest meta-data; zero means no custom title, and setContentView then
	 * skips title setup.
	 */
	private int actionBarLayoutId = 0;

	/**
	 * Never null after onCreate, because an empty bundle is used when the intent carries no
	 * customization data.
	 */
	public DataBundle customizationBundle;

	protected View abView;

	/**
	 * Blocking progress dialog
	 */
	private Dialog progressDialog;

	/**
	 * Returns the activity alias.
	 * <p>
	 * The alias is equivalent to the server name of the activity
	 *
	 * @return the activity alias;
	 */
	@Override
	public String getActivityAlias() {
		return activityAlias;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate because window features cannot be requested once
		// content has been added.
		requestFeatures();
		super.onCreate(savedInstanceState);

		// ---

		Bundle extras = getIntent().getExtras();

		if (extras != null && extras.containsKey("customization_data")) {
			// The extra is read as a serialized HashMap and wrapped into a DataBundle.
			customizationBundle = DataBundle.fromHashMap((HashMap) extras.getSerializable("customization_data"));
		} else {
			customizationBundle = new DataBundle();
		}

		allowRoot = true; // TO DO: Sappiamo se è root?

		// ---

		activityAlias = AnalyticsActivityNames.aliasFromActivity(getClass());
		Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendScreenName(activityAlias);

		
	}

	// ---

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a visible progress dialog from staying attached to a destroyed
		// window.
		closeProgressDialog();
		progressDialog = null;

		// ---

		super.onDestroy();
	}

	// ---

	@TargetApi(19)
	@Override
	protected void onResume() {
		super.onResume();

		// The check runs on every resume, not just once; on a rooted device the non-cancelable
		// dialog finishes the activity when the user dismisses it.
		if (!allowRoot) { // FIXME: rooted device not allowed
			if (RootUtil.isDeviceRooted()) {
				showDialogRootedDevice();
			}
		}
	}

	// --- Methods

	/**
	 * Requests a custom title when the manifest defines an action bar layout for this activity
	 */
	protected void requestFeatures() {
		try {
			// GET_META_DATA is needed for metaData to be filled; a missing component is only
			// logged and leaves actionBarLayoutId at zero, so no custom title is requested.
			Bundle metaData = getPackageManager().getActivityInfo(
					getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES
			).metaData;

			if (metaData != null) {
				actionBarLayoutId = metaData.getInt("actionBarLayout", 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (actionBarLayoutId != 0) requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	/**
	 * Children are deleted depth first because a directory can be deleted only when empty. The
	 * method stops at the first child that fails and returns false, leaving the remaining entries
	 * in place. A plain file skips the loop and is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();

			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));

				if (!success) {
					return false;
				}
			}
		}

		// ---

		return dir.delete();
	}

	// ---

	public void setCustomActionBarLayout(int toolbarId, int layout) {
		// A zero id means there is no toolbar, so nothing is bound.
		if (toolbarId == 0) return;

		bindActionBar(toolbarId, layout);
	}

	public void useCustomActionBarLayout() {
		// An activity without a resolvable label keeps the default action bar.
		if (getActivityLabel() == null) return;

		int toolbarId = 0;

		try {
			final PackageManager pm = getPackageManager();
			ActivityInfo ai = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);

			if (ai.metaData == null) return;

			// Here the same actionBarLayout meta-data value is used as the id of a Toolbar view in
			// the content, not as a layout.
			toolbarId = ai.metaData.getInt("actionBarLayout", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			return;
		}

		if (toolbarId == 0) return;

		bindActionBar(toolbarId, 0);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		if (actionBarLayoutId != 0) {
			// The custom title can be set only after the content view exists, so this happens here
			// and not in requestFeatures.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, actionBarLayoutId);

			// When this button exists in the custom title, it acts as back navigation.
			View backButton = findViewById(R.id.button_accept);

			if (backButton != null) {
				backButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});
			}
		}
	}

	protected void bindBackButton() {
	}

	protected void bindActionBar(int id, int title) {
		Toolbar toolbar = (Toolbar) findViewById(id);

		if (toolbar != null) {
			// The toolbar replaces the window action bar; title and home controls are turned off
			// so that only custom views are shown.
			setSupportActionBar(toolbar);

			// ---

			androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

			if (actionBar != null) {
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setHomeButtonEnabled(false);
				actionBar.setDisplayShowCustomEnabled(true);
			}
		}
	}

	protected void setupViews() {
	}

	// ---

	public void clearApplicationData() {
		File cache = getCacheDir();
		// The parent of the cache directory is the app's data directory, so each entry there
		// except "lib" is removed recursively.
		File appDir = new File(cache.getParent());

		if (appDir.exists()) {
			String[] children = appDir.list();

			for (String s : children) {
				if (!s.equals("lib")) {
					deleteDir(new File(appDir, s));
				}
			}
		}
	}

	// ---

	public void closeProgressDialog() {
		// Clearing the field after dismissing makes repeated calls do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// ---

	protected void sendAnalyticsAction(String category, String label, int value) {
		// The three overloads pass category, alias and, where given, label and value to the
		// matching analytics sendAction variant; the alias is always this screen's.
		Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction(category, activityAlias, label, value);
	}

	// ---

	protected void sendAnalyticsAction(String category, String label) {
		Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction(category, activityAlias, label);
	}

	// ---

	protected void sendAnalyticsAction(String category) {
		Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction(category, activityAlias);
	}

	// ---

	@Override
	public void show(AuthorizationListener listener) {
		// Delegates with forced set to false; a caller that needs a forced request uses the
		// two-argument overload.
		showAuthorizationHandler(listener);
	}

	// ---

	protected void showAuthorizationHandler(AuthorizationListener listener) {
		showAuthorizationHandler(false, listener);
	}

	// ---

	protected void showAuthorizationHandler(boolean forced, AuthorizationListener listener) {
		// A new AuthorizationHandler is created for each request, using the shared preferences
		// manager and API executor.
		AuthorizationHandler.create(this, Sparkling18Core.coreManager.preferencesManager, Sparkling18Core.coreManager.apiExecutor).request(forced, listener);
	}

	// ---

	public void sendAnalytics(String screenName) {
	}

	// ---

	public void showProgressDialog(int messageId) {
		// Closing first keeps at most one progress dialog open, so a new message replaces the
		// earlier dialog.
		closeProgressDialog();
		progressDialog = new Dialog(BaseActivity.this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.dialog_loading);

		((TextView) progressDialog.findViewById(R.id.tw_loading)).setText(getString(messageId));

		// The dialog cannot be cancelled, so it stays until closeProgressDialog or onDestroy
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	// ---

	public void showToast(int messageId) {
		// The snackbar has indefinite duration and goes away only when the user taps the OK
		// action.
		SnackbarManager.show(Snackbar.with(this).text(messageId)
				.textColorResource(R.color.white).colorResource(R.color.spk_gray_dark).actionLabel(R.string.btn_ok).actionColorResource(R.color.spk_brand).type(SnackbarType.MULTI_LINE).duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE).actionListener(new ActionClickListener() {

			@Override
			public void onActionClicked(Snackbar snackbar) {
				snackbar.dismiss();
			}
		}), this);
	}
	
	public void showToast(CharSequence message) {
		// Same styling as the resource-id version, for text built at run time.
		SnackbarManager.show(Snackbar.with(this).text(message)
				.textColorResource(R.color.white).colorResource(R.color.spk_gray_dark).actionLabel(R.string.btn_ok).actionColorResource(R.color.spk_brand).type(SnackbarType.MULTI_LINE).duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE).actionListener(new ActionClickListener() {

			@Override
			public void onActionClicked(Snackbar snackbar) {
				snackbar.dismiss();
			}
		}), this);
	}	

	// ---

	/**
	 * method call to show a dialog when the device running the application is
	 * rooted
	 */
	/**
	 * Shows rooted phone popup. This popup will always be shown without any
	 * check of the preference for never showing
	 *
	 */
	public void showDialogRootedDevice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.title_error)
				.setMessage(R.string.dlg_rooted_phone).setNeutralButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog cannot be cancelled and its only button finishes the
						// activity, so the user can only leave this screen.
						BaseActivity.this.finish();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);

		dialog.show();
	}

	/**
	 * Show a custom layout toast
	 *
	 * @param message    the message to be shown in the toast
	 * @param resMessage an image resource to show on top of the message
	 */
	public void showLongToast(Spannable message, int resMessage) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) findViewById(R.id.layout_custom_toast));

		ImageView image = (ImageView) layout.findViewById(R.id.img_toast);

		// A zero resource id hides the image instead of loading one.
		if (resMessage != 0)
			image.setImageResource(resMessage);
		else
			image.setVisibility(View.GONE);

		final TextView text = (TextView) layout.findViewById(R.id.text_toast);
		text.setAllCaps(false);
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		// Gravity.FILL stretches the toast over the whole screen.
		toast.setGravity(Gravity.FILL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

	}

	/**
	 * Show a custom layout toast
	 *
	 * @param message    the message to be shown in the toast
	 * @param resMessage an image resource to show on top of the message
	 */
	public void showBasicLongToast(String message, int resMessage) {
		// Same as showLongToast, but for a plain String without spans.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) findViewById(R.id.layout_custom_toast));

		ImageView image = (ImageView) layout.findViewById(R.id.img_toast);

		if (resMessage != 0)
			image.setImageResource(resMessage);
		else
			image.setVisibility(View.GONE);

		final TextView text = (TextView) layout.findViewById(R.id.text_toast);
		text.setAllCaps(false);
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.FILL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

	}

	/**
	 * Show a custom layout toast
	 *
	 * @param message    the message to be shown in the toast
	 * @param resMessage an image resource to show on top of the message
	 */
	public void showCustomToast(String message, int resMessage) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) findViewById(R.id.layout_custom_toast));

		ImageView image = (ImageView) layout.findViewById(R.id.img_toast);

		if (resMessage != 0)
			image.setImageResource(resMessage);
		else
			image.setVisibility(View.GONE);

		final TextView text = (TextView) layout.findViewById(R.id.text_toast);
		// Unlike the long variants, this leaves all-caps to the layout's style and uses the short
		// duration.
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.FILL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	// ---

	/**
	 * method to get the label of the activity
	 */
	public String getActivityLabel() {
		String title = null;

		try {
			// Any failure, including an activity with no label resource, is logged and returns
			// null.
			title = getResources().getString(getPackageManager().getActivityInfo(this.getComponentName(), 0).labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return title;
	}

	// ---

	/**
	 * Shows a dialog with the given message for a payment being authorized.
	 */
	public void showToastForAuthorizedPayment(String eurTotal, Long time, boolean entireWallet) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_authorized_payment_toast, (ViewGroup) findViewById(R.id.layout_custom_toast));

		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		ImageView img = (ImageView) layout.findViewById(R.id.img_toast);
		// Authorized and failed payment dialogs use the same image.
		img.setImageResource(R.drawable.pagamento_in_autorizzazione);

		TextView textInfo = (TextView) layout.findViewById(R.id.text_toast);
		// Only eurTotal is shown, as given, with no formatting.
		textInfo.setText(eurTotal);

		TextView close = (TextView) layout.findViewById(R.id.txt_close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closing also finishes the activity, so the user returns to the previous screen.
				BaseActivity.this.finish();
			}
		});

		TextView detail = (TextView) layout.findViewById(R.id.txt_detail);

		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		dialog.show();
		// The window exists only after show, so the transparent background is set afterwards and
		// the layout's own shape shows through.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}


	// ---

	/**
	 * Shows a dialog with the given message for a failed payment.
	 */
	public void showToastForFailedPayment(String eurTotal) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_authorized_payment_toast, (ViewGroup) findViewById(R.id.layout_custom_toast));

		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		ImageView img = (ImageView) layout.findViewById(R.id.img_toast);
		img.setImageResource(R.drawable.pagamento_in_autorizzazione);

		TextView textInfo = (TextView) layout.findViewById(R.id.text_toast);
		textInfo.setText(eurTotal);

		TextView close = (TextView) layout.findViewById(R.id.txt_close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BaseActivity.this.finish();
			}
		});

		TextView detail = (TextView) layout.findViewById(R.id.txt_detail);
		// Failed payments hide the detail action.
		detail.setVisibility(View.GONE);

		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Show a toast when security code instruction are requested to the user.
	 */
	public void showToastForSecurityCodeInstructions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_security_code_instructions_toast, (ViewGroup) findViewById(R.id.layout_custom_info_toast));

		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		TextView close = (TextView) layout.findViewById(R.id.txt_close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only dismisses the dialog and keeps the activity open, unlike the
				// payment dialogs.
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}

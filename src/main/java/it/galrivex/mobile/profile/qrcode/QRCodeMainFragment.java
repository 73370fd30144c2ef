/*
 * Hosts a screen that reads button, dialog and scan settings from a Siren entity, starts a QR
 * scanner when the button is enabled, and routes each decoded text to an app or a dialog.
 * onEntityLoaded stores the properties and calls bindEntity to style the button and attach its
 * click handler. Scanner results arrive in onActivityResult, which saves the text in scanResult
 * and dispatches it by scheme in handleScanResult. A matching custom scheme only fills
 * pendingValue. The following onResume posts scanResult to the entity's form action and, when
 * pendingValue is set, submits it to the schema action. onPause clears both values so a result is
 * sent at most once per resume.
 */
package it.galrivex.mobile.profile.qrcode;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import it.galrivex.mobile.appuni.ContextUtils;
import it.galrivex.mobile.appuni.presentation.binder.MultilineTextBinder;
import it.galrivex.mobile.appuni.presentation.item.MultilineTextItem;
import it.galrivex.mobile.appuni.scanner.QRCodeScannerActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ActionItem;
import it.galrivex.mobile.appuni.ui.widget.ImageItem;
import it.galrivex.mobile.appuni.ui.widget.ItemWithSwitchAction;
import it.galrivex.mobile.appuni.util.BarcodeScannerUtil;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.ui.helper.SirenEntityHelper;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.R;
import it.galrivex.mobile.profile.contest.binder.ContestRootBinder;
import it.galrivex.mobile.widgets.binder.ActionItemBinder;
import it.galrivex.mobile.widgets.binder.SwitchItemBinder;

import java.util.Map;

import javax.inject.Inject;

public class QRCodeMainFragment extends GalrivexDataBindingFragment {
	/**
	 * Positive-button listener for the copy dialog: it puts the scanned text on the clipboard as
	 * plain text with an empty label and confirms with a short toast.
	 */
	private class CopyToClipboardListener implements DialogInterface.OnClickListener {

		private final String text;
		private final CommonBaseActivity activity;

		public CopyToClipboardListener(CommonBaseActivity activity, String text) {
			this.activity = activity;
			this.text = text;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData clipData = ClipData.newPlainText("", text);
			clipboardManager.setPrimaryClip(clipData);

			Toast.makeText(activity, "Testo copiato negli appunti", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the fragment for the navigation framework, passing the UPDATE_CACHE strategy and the
	 * count given to the base factory.
	 */
	public static class QRCodeMainFragmentFactory extends FragmentFactory<QRCodeMainFragment> {

		public QRCodeMainFragmentFactory() {
			super(INavigableEntity.Strategy.UPDATE_CACHE, 1);
		}

		@Override
		protected QRCodeMainFragment createFragment() {
			return new QRCodeMainFragment();
		}

	}

	@Inject
	protected DialogBuilder dialogBuilder;

	private String buttonTitle;
	private String disabledBgColor;
	private String disabledTxtColor;
	private String enabledBgColor;
	private String enabledTxtColor;
	private String enableScanValue;
	/**
	 * Mirrors the enableQrCode switch read in isQrCodeEnabled. The click handler checks it to
	 * choose between launching the scanner and showing the client warning.
	 */
	private boolean enabled;
	private String guestMessage;
	private String guestOk;

	private String guestTitle;
	private String informationCopy;
	private String informationOk;
	private String informationTitle;
	/**
	 * Code taken from a scan whose scheme equals qrCodeSchema. It is submitted by onResume and
	 * reset to empty in createContentView and onPause.
	 */
	private String pendingValue;
	private Button procediButton;
	private String qrCodeSchema;
	private String queryHint;
	private String scanResult;
	private ISirenAction schemaAction;
	private TextUtils.SimpleStringSplitter stringSplitter;
	private SharedPreferences preferences;
	private CredentialManager securityHelper;

	/**
	 * Must run after createContentView, because it writes to procediButton; onEntityLoaded calls
	 * it last, after the other properties are stored.
	 */
	private void bindEntity(ISirenEntity entity) {
		buttonTitle = SirenModelUtil.getProperty("buttonTitle", entity);
		disabledBgColor = SirenModelUtil.getProperty("buttonDisabledBg", entity);
		enabledBgColor = SirenModelUtil.getProperty("buttonEnabledBg", entity);
		disabledTxtColor = SirenModelUtil.getProperty("buttonDisabledTxtColor", entity);
		enabledTxtColor = SirenModelUtil.getProperty("buttonEnabledTxtColor", entity);
		enableScanValue = SirenModelUtil.getProperty("buttonEnableScan", entity); 

		procediButton.setText(buttonTitle);
		boolean qrCodeEnabled = isQrCodeEnabled(entity);
		setButtonStyle(qrCodeEnabled);

		procediButton.setOnClickListener(arg0 -> {
			if (enabled) {
				CommonBaseActivity activity = getCommonActivity();
				// The preference is stored as the text "true" or "false". A missing value defaults
				// to false, which selects the built-in scanner activity.
				if (Boolean.parseBoolean(preferences.getString("zxingBarcodeScanner", Boolean.FALSE.toString()))) {
					BarcodeScannerUtil.startZxingScanner(QRCodeMainFragment.this);
				} else {
					Intent scanIntent = new Intent(activity, QRCodeScannerActivity.class);
					scanIntent.putExtra("queryHintAndroidScan", queryHint);
					scanIntent.putExtra("buttonEnableScan", enableScanValue);
					// Request code 42 is matched in onActivityResult.
					startActivityForResult(scanIntent, 42);
				}

				// The zero transition removes the launch animation, and the pending foreground
				// navigation is cancelled so it does not replace the screen while the scanner is
				// open.
				activity.overridePendingTransition(0, 0);
				activity.getSirenNavigator().cancel(activity.getForegroundNavigationTag());
			} else {
				
				// When scanning is disabled, a clientWarning entity supplies the alert text.
				// Without one, the click does nothing.
				ISirenEntity entity1 = getBindingHolder().find("clientWarning", ISirenEntity.class);
				if (entity1 != null) {
					Resources resources = getResources();
					String ok = resources.getString(android.R.string.ok);

					String message = SirenModelUtil.getProperty("message", entity1);
					String title = SirenModelUtil.getProperty("title", entity1);

					Dialog dialog = dialogBuilder.createAlertDialog(getBindingHolder().getContext(),
							title, message, ok, null);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				
			}
		});
		
	}

	/**
	 * Turns a colon-separated smsto code into a URI with a body query. "smsto:12345:hello" gives
	 * parsedData "12345:hello", the colon is at index 5, and the result is
	 * "smsto:12345?body=hello". With no second colon, as in "smsto:12345", the output is only
	 * "smsto:?body=", without the number.
	 */
	private String buildSmsUri(String content) {
		String number;
		String message;

		StringBuilder stringBuilder = new StringBuilder();
		String parsedData = content.substring("smsto:".length());
		int index = parsedData.indexOf(":");
		if (index > -1) {
			number = parsedData.substring(0, index);
			message = parsedData.substring(index + 1);
			stringBuilder.append("smsto:");
			stringBuilder.append(number);
			stringBuilder.append("?body=");
			stringBuilder.append(message);
		} else {
			stringBuilder.append("smsto:?body=");
		}

		return stringBuilder.toString();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qrcode_main, container, false);

		// GET QRcode Button.
		procediButton = (Button) view.findViewById(R.id.qrcode_btn_procedi);

		// Starts each new view with no result, so onResume sends nothing until a scan has arrived.
		scanResult = "";
		pendingValue = "";

		return view;
	}

	private String extractMatMsg(String content) {
		StringBuilder mailBuilder = new StringBuilder();
		mailBuilder.append("mailto:");
		int to = content.indexOf(":TO:");
		int sub = content.indexOf(";SUB:");
		int body = content.indexOf(";BODY:");

		if (to > 0) {
			String mailTo = content.substring(to + ":TO:".length());
			mailBuilder.append(mailTo.substring(0, mailTo.indexOf(";")));
		}

		mailBuilder.append("?subject=");
		if (sub > 0) {
			String subject = content.substring(sub + ";SUB:".length());
			mailBuilder.append(subject.substring(0, subject.indexOf(";")));
		}

		mailBuilder.append("&body=");
		if (body > 0) {
			String bodyMail = content.substring(body + ";BODY:".length(), content.indexOf(";;"));
			mailBuilder.append(bodyMail);
		}
		return mailBuilder.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes read the same SCAN_RESULT extra and are handled identically. The
		// framework calls this before onResume, so the stored scanResult is ready to be sent
		// there.
		switch (requestCode) {
		case 42:
			if (data != null) {
				scanResult = data.getStringExtra("SCAN_RESULT");
				handleScanResult(scanResult);
			}
			break;
		case 49374:
			if (data != null) {
				scanResult = data.getStringExtra("SCAN_RESULT");
				handleScanResult(scanResult);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// Both dependencies come from the service locator of the attached context. They must exist
		// before the first click or submit uses them.
		ComponentProvider componentProvider = ComponentProvider.ServiceLocator.from(context);
		preferences = componentProvider.get(SharedPreferences.class);
		securityHelper = componentProvider.get(CredentialManager.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built once per fragment and reused by handleScanResult, which resets its input with
		// setString on each scan.
		stringSplitter = new TextUtils.SimpleStringSplitter(':');
	}

	@Override
	public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
		super.onEntityLoaded(navigableEntity, entity);

		informationTitle = SirenModelUtil.getProperty("informationTitle", entity);
		informationOk = SirenModelUtil.getProperty("informationOk", entity);
		informationCopy = SirenModelUtil.getProperty("informationCopy", entity);

		schemaAction = SirenModelUtil.getActionByName(entity, "SchemaService");

		guestTitle = SirenModelUtil.getProperty("guestTitle", entity);
		guestMessage = SirenModelUtil.getProperty("guestMessage", entity);
		guestOk = SirenModelUtil.getProperty("guestOk", entity);

		// The scan hint and the custom scheme are read directly from the property map, unlike the
		// values read through SirenModelUtil above.
		Map<String, String> properties = entity.getPropertiesAsMap();

		queryHint = properties.get("queryHintAndroidScan");
		qrCodeSchema = properties.get("QRCodeSchema");

		bindEntity(entity);
	}

	// No base of the built framework has this callback; it stands without @Override.
	public void onEntityRefreshed(INavigableEntity navigableEntity, ISirenEntity entity) {

	}

	@Override
	public void onPause() {
		super.onPause();

		// Clearing here means a result is sent only on the resume that directly follows the scan.
		scanResult = "";
		pendingValue = "";
	}

	@Override
	public void onResume() {
		super.onResume();
		// The scan is always reported to the form action first. The schema submit happens only if
		// handleScanResult matched the custom scheme and filled pendingValue.
		if (!StringUtils.isEmpty(scanResult)) {
			sendScanResult(scanResult);
			if (!StringUtils.isEmpty(pendingValue)) {
				submitSchemaAction();
			}
        }
		// Registration runs on every resume, including the first, so the binders are in place
		// whenever the holder binds content.
		registerWidgets();
	}

	/**
	 * Walks list, then itemWithAction, then the enableQrCode action, then its switch field. A
	 * missing level at any step yields false, and otherwise the field value is parsed with
	 * Boolean.parseBoolean.
	 */
	private boolean isQrCodeEnabled(ISirenEntity parentEntity) {
		boolean value = false;
		ISirenEntity entity = SirenModelUtil.getEmbeddedEntity("list", parentEntity);
		if (entity != null) {
			ISirenEntity entity1 = SirenModelUtil.getEmbeddedEntity("itemWithAction", entity);
			if (entity1 != null) {
				ISirenAction action = SirenModelUtil.getActionByName(entity1, "enableQrCode");
				if (action != null) {
					ISirenActionField field = SirenModelUtil.getActionField(action, "switch");
					if (field != null) {
						value = Boolean.parseBoolean(field.getValue());
					}
				}
			}
		}
		return value;
	}

	@Override
	protected void onToolbarAvailable() {
		// The menu is cleared in portrait only. In landscape, existing menu items stay.
		if (!getGalrivexActivity().isLandscape()) {
			getToolbar().getMenu().clear();
		}
		ISirenProperty titleProperty = getBindingHolder().find("title", ISirenProperty.class);
		setTitle(titleProperty != null ? titleProperty.getValue() : "");

		configureBackButton();
	}

	private void registerWidgets() {
		ComponentRegistry componentRegistry = getBindingHolder().getComponentRegistry();
		componentRegistry.register("multilineSectionWithImage", new MultilineTextItem());
		componentRegistry.register("list", new ListItemFactory());

		BindingHolder bindingHolder = getBindingHolder();
		bindingHolder.register("this", new ContestRootBinder());
		bindingHolder.register(ImageItem.class, new MultilineTextBinder(ImageView.ScaleType.FIT_CENTER));
		bindingHolder.register(ItemWithSwitchAction.class, new SwitchItemBinder(dialogBuilder, this));
		bindingHolder.register(ActionItem.class, new ActionItemBinder());
	}

	/**
	 * Sends the scan to the entity's form action, setting only the first field named scanResult,
	 * matched without regard to case. It bypasses the cache and uses the activity's refresh tag.
	 * Nothing is sent when there is no entity or no form action.
	 */
	private void sendScanResult(String result) {
		ISirenEntity entity = getBindingHolder().getEntity();
		if (entity != null) {
			ISirenAction action = SirenEntityHelper.getFormAction(entity);
			if (action != null) {
				ActionFormHolder formHolder = ActionFormFactory.create(action);
				for (ISirenActionField field : action.getFields()) {
					if ("scanResult".equalsIgnoreCase(field.getName())) {
						formHolder.put(field.getName(), result);
						break;
					}
				}

				SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider
						.builder().setEntity(action)
						.setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(getGalrivexActivity().getRefreshTag())
						.setParameters(formHolder.getValues()).build();

				getGalrivexActivity().getSirenNavigator().navigate(request);
			}
		}
	}

	// Guests get a dialog; logged-in users send the scanned code to the schema service.
	private void submitSchemaAction() {
		// Without credentials, no request is made and pendingValue stays as is until onPause
		// clears it.
		if (!ContextUtils.hasCredentials(securityHelper)) {
			showGuestDialog();
		} else {
			ISirenAction action = schemaAction;
			if (action != null) {
				ActionFormHolder formHolder = ActionFormFactory.create(action);
				ISirenActionField codeField = SirenModelUtil.getActionField(schemaAction, "codice");
				SirenModelUtil.getActionField(schemaAction, "downloadLibreria");
				if (codeField != null) {
					// Without a codice field, the request still goes out with only the form's own
					// values.
					formHolder.put(codeField.getName(), pendingValue);
				}

				CommonBaseActivity activity = getGalrivexActivity();
				// Unlike sendScanResult, this request uses the foreground navigation tag.
				SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider
						.builder().setEntity(schemaAction)
						.setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(activity.getForegroundNavigationTag())
						.setParameters(formHolder.getValues()).build();

				activity.getSirenNavigator().navigate(request);
			}
		}
	}

	private void showGuestDialog() {
		CommonBaseActivity activity = (CommonBaseActivity) getBindingHolder().getContext();
		Dialog guestDialog = dialogBuilder.createAlertDialog(activity, guestTitle, guestMessage, guestOk, null);
		guestDialog.setCanceledOnTouchOutside(false);
		guestDialog.show();
	}

	private void handleScanResult(String result) {
		CommonBaseActivity activity = (CommonBaseActivity) getBindingHolder().getContext();
		String target = "";
		String scheme = "";
		// An empty or null result is ignored. Otherwise the trimmed text is tested against the
		// cases in order, so an http or https address that matches WEB_URL is opened before any
		// scheme check.
		if (!StringUtils.isEmpty(result)) {
			target = result.trim();
			stringSplitter.setString(target);
			if (stringSplitter.hasNext()) {
				scheme = stringSplitter.next();

			}
			if (URLUtil.isNetworkUrl(target) && Patterns.WEB_URL.matcher(target).matches()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
			} else if (scheme.equalsIgnoreCase("MATMSG")) {
				startSendTo(extractMatMsg(target));
			} else if (scheme.equalsIgnoreCase("mailto") || scheme.equalsIgnoreCase("mail") || ((scheme.equalsIgnoreCase("sms") || scheme.equalsIgnoreCase("smsto")) && target.contains("?body="))) {
				startSendTo(target);
			} else if (scheme.equalsIgnoreCase("smsto") && !target.contains("?body=")) {
				startSendTo(buildSmsUri(target));
			} else if (scheme.equalsIgnoreCase("fb")) {
				openExternalApp(activity, target, "com.facebook.katana", "https://www.facebook.com/");
			} else if (scheme.equalsIgnoreCase("instagram")) {
				openExternalApp(activity, target, "com.instagram.android", "https://www.instagram.com");
			} else if (scheme.equalsIgnoreCase("vnd.youtube")) {
				openExternalApp(activity, target, "com.google.android.youtube", "https://www.youtube.com");
			} else if (scheme.equalsIgnoreCase(qrCodeSchema)) {
				// schemaRequest
				int offset = qrCodeSchema.length() + "://".length();
				pendingValue = target.substring(offset);
			} else {
				// Any other text is shown in a dialog that offers to copy it.
				showCopyDialog(activity, target);
			}
		}
	}

	/**
	 * The colors are parsed with Color.parseColor, so the entity must provide strings in a form it
	 * accepts, such as "#RRGGBB". The enabled flag set here also decides what the click handler
	 * does.
	 */
	public void setButtonStyle(boolean qrCodeEnabled) {
		setEnabled(qrCodeEnabled);
		if (enabled) {
			procediButton.setTextColor(Color.parseColor(enabledTxtColor));
			procediButton.setBackgroundColor(Color.parseColor(enabledBgColor));
		} else {
			procediButton.setTextColor(Color.parseColor(disabledTxtColor));
			procediButton.setBackgroundColor(Color.parseColor(disabledBgColor));
		}
	}

	private void setEnabled(boolean value) {
		enabled = value;
	}

	private void startSendTo(String value) {
		// The URI is used as built. Parsing does not check that any app can handle it.
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(value)));
	}

	private void showCopyDialog(CommonBaseActivity activity, String target) {
		// The scanned text is the dialog message, and the second button copies it through
		// CopyToClipboardListener.
		Dialog dialog = dialogBuilder.createConfirmDialog(getBindingHolder().getContext(), informationTitle, target, informationOk, informationCopy, null, new CopyToClipboardListener(activity, target));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void openExternalApp(CommonBaseActivity activity, String target, String packageName, String uri) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent. That is how
			// a missing app is detected before the intent is started.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
			// The intent is started with a new-task flag, so the external app opens as a separate
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			showCopyDialog(activity, target);
		}
	}
}

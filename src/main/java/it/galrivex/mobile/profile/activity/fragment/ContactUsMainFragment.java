/*
 * Shows the contact-us screen with a phone button that places a call to the number shown on
 * screen, after a permission check and a confirmation dialog. createContentView finds the views,
 * installs a touch listener that gives pressed feedback and turns a short tap into a click, and
 * builds the dialog's call and cancel listeners. bindEntity then attaches the click handler that
 * checks for telephony. The callPermissionDenied flag, set in bindViews and updated by the
 * permission result, decides between showing the confirmation and asking for the permission.
 */
package it.galrivex.mobile.profile.activity.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.DrawableIds;
import it.galrivex.mobile.commonassets.LayoutIds;
import app.res.ResourceIds;

import javax.inject.Inject;

public class ContactUsMainFragment extends GalrivexDataBindingFragment {

    /**
     * onRequestPermissionsResult matches this request code to pick out the CALL_PHONE request.
     */
    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 43;

    @Inject
    DialogBuilder dialogBuilder;

    private DialogInterface.OnClickListener callClickListener;

    private DialogInterface.OnClickListener cancelClickListener;

    /**
     * Touch-down coordinates, kept to measure how far the finger has moved while moving and at
     * lift.
     */
    private float touchDownX;

    private float touchDownY;

    private ImageButton phoneButton;

    /**
     * Set to true when the views are bound, and back to false only after a grant;
     * requestCallPermission reads it.
     */
    private boolean callPermissionDenied;

    @Inject
    AccessibilityDictionary accessibility;

    private TextView requestText;

    @Override
    protected void onToolbarAvailable() {
        getToolbar().getMenu().clear();

        ISirenProperty title = getBindingHolder().resolve("title", ISirenProperty.class);
        this.setTitle(title.getValue());

        this.configureBackButton();
    }

    public static class ContactUsMainFragmentFactory extends FragmentFactory<ContactUsMainFragment> {

        @Override
        protected ContactUsMainFragment createFragment() {
            return new ContactUsMainFragment();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(LayoutIds.fragment_contact_us_main, container, false);

        bindViews(rootView);

        requestText.setBackgroundResource(DrawableIds.text_pressed_selector);

        // Returning true consumes every event, so the button's own click handling never sees them;
        // clicks come only from callOnClick on a short tap.
        phoneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View phoneButton, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        // Half alpha is the pressed feedback while the finger stays down.
                        phoneButton.setAlpha(0.5f);
                        break;

                    case MotionEvent.ACTION_UP:
                        phoneButton.setAlpha(1);
                        float diffX = event.getX() - touchDownX;
                        float diffY = event.getY() - touchDownY;
                        // A tap counts only if the finger lifts less than 20 px from where it went
                        // down on both axes. Down at (100,100) and up at (110,115) gives 10 and 15
                        // and clicks; up at (125,100) does not.
                        if ((Math.abs(diffX) < 20f && Math.abs(diffY) < 20f)) {
                            phoneButton.callOnClick();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float diffXActionMove = event.getX() - touchDownX;
                        float diffYActionMove = event.getY() - touchDownY;
                        // Moving more than 30 px on either axis restores full alpha early. At 20
                        // to 30 px the button stays dimmed, yet lifting there does not click.
                        if ((Math.abs(diffXActionMove) > 30f) || (Math.abs(diffYActionMove) > 30f)) {
                            phoneButton.setAlpha(1);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        phoneButton.setAlpha(1);
                        break;

                    default:
                        break;
                }

                return true;
            }
        });

        phoneButton.setContentDescription(accessibility.getDictionary().getString("contactUsCallUsImage"));

        callClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The number is read from the on-screen text when OK is pressed, then trimmed and
                // prefixed with "tel:", so it follows whatever the bound entity put in that view.
                TextView phoneNumberTextView = rootView.findViewById(ResourceIds.contact_us_phone);
                Intent intent = null;
                try {
                    String tel = "tel:" + phoneNumberTextView.getText().toString().trim();
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getGalrivexActivity(), "Il dispositivo non supporta questa funzionalit\u00e0", Toast.LENGTH_LONG).show();
                }
            }
        };

        cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog.
                dialog.dismiss();
            }
        };

        return rootView;
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.bindEntity(navigableEntity, sirenEntity);

        // Set on every bind, replacing the previous listener; without telephony a toast is shown
        // and no permission is requested.
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceCapabilityUtils.hasTelephony(v.getContext())) {
                    requestCallPermission();
                } else {
                    Toast.makeText(v.getContext(), "Il dispositivo non supporta questa funzionalit\u00e0", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant clears the flag and goes straight to the confirmation dialog.
                callPermissionDenied = false;

                showCallConfirmation();
            } else {
                callPermissionDenied = true;
            }
        }
    }

    private void requestCallPermission() {

        boolean permissionGranted = (androidx.core.content.ContextCompat.checkSelfPermission(getGalrivexActivity(),
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);

        // Without the permission, the confirmation is shown only if a rationale is due and the
        // flag is false; otherwise the permission is requested. With the flag true from bindViews,
        // the first click after view creation always requests it.
        if (!permissionGranted) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                    && !callPermissionDenied) {
                timber.log.Timber.d("Call Permission acquired.");
                showCallConfirmation();
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            timber.log.Timber.d("Call Permission acquired.");
            showCallConfirmation();
        }
    }

    private void showCallConfirmation() {
        // The call and cancel listeners are created in createContentView, so this must run after
        // it.
        showConfirmDialog("Vuoi chiamare il Servizio Clienti", callClickListener, cancelClickListener);
    }

    private void showConfirmDialog(
            String message, DialogInterface.OnClickListener positiveOnClick, DialogInterface.OnClickListener negativeOnClick
    ) {
        String okButton = getResources().getString(android.R.string.ok);
        String cancelButton = getResources().getString(android.R.string.cancel);
        String title = "Attenzione";

        GalrivexCommonBaseActivity baseActivity = this.getGalrivexActivity();

        // Title and message are fixed text; the button labels use the platform's OK and Cancel
        // strings.
        Dialog dialog = dialogBuilder.createConfirmDialog(baseActivity, title, message, okButton, cancelButton, positiveOnClick, negativeOnClick);
        dialog.show();
    }

    private void bindViews(View rootView) {
        // Each view creation resets the flag to true, so after a recreate the request path is
        // taken again until a grant arrives.
        callPermissionDenied = true;
        phoneButton = rootView.findViewById(ResourceIds.contact_us_phone_btn);
        requestText = rootView.findViewById(ResourceIds.contact_us_request);
    }
}

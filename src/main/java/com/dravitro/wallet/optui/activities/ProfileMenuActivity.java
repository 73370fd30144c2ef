/*
 * Shows a profile menu whose entries open screens for contact details, password, personal data and
 * addresses. The user is reloaded each time the activity resumes, behind a wait dialog, and the
 * header is filled with the user ID and full name. The contact, security and personal-data entries
 * need the loaded user and show a toast otherwise; the address entry does not. A failed reload
 * closes the activity.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.gui.activities.EditPasswordActivity;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.optui.R;

public class ProfileMenuActivity extends LoggedActivity {

    /**
     * Null until a reload succeeds and set back to null on failure. The contact and personal-data
     * entries pass it as an extra, while the security entry only checks it.
     */
    private User user;

    /**
     * txtUserName and txtUserID are looked up inside the reload callback rather than in onCreate;
     * txtVersion is looked up but never filled here.
     */
    private TextView txtVersion, txtUserName, txtUserID;
    private ViewGroup layoutContact, layoutSecurity, layoutPersonalData, layoutAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_menu);

        layoutContact = (ViewGroup) findViewById(R.id.mnu_profile_contacts);
        layoutSecurity = (ViewGroup) findViewById(R.id.mnu_profile_security);
        layoutPersonalData = (ViewGroup) findViewById(R.id.mnu_profile_personal_data);
        layoutAddress = (ViewGroup) findViewById(R.id.mnu_profile_address);
        txtVersion = (TextView) findViewById(R.id.text_version);

        layoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    Intent intent = new Intent(ProfileMenuActivity.this, EditContactActivity.class);
                    intent.putExtra("com.dravitro.ppt.extra.user", user);
                    startActivity(intent);
                } else {
                    showToast("cannot load user details");
                }
            }
        });

        layoutSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null) {
                    Intent intent = new Intent(ProfileMenuActivity.this, EditPasswordActivity.class);
                    startActivity(intent);
                } else {
                    showToast("cannot load user details");
                }
            }
        });

        layoutPersonalData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    Intent intent = new Intent(ProfileMenuActivity.this, EditProfileActivity.class);
                    intent.putExtra("com.dravitro.ppt.extra.user", user);
                    startActivity(intent);
                } else {
                    showToast("cannot load user details");
                }
            }
        });

        // Addresses are managed separately, so this entry opens without checking the loaded user.
        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileMenuActivity.this, AddressListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume means edits made in the child screens show up when the user
        // returns here.
        showProgressDialog(R.string.dlg_wait_text_user_details);

        Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.ExtendedUserResultListener() {
            @Override
            public void onUserAvailable(UserJson userJson) {
                closeProgressDialog();

                // user is built from userJson before userJson is checked for null, and the header
                // is only filled when userJson is present.
                user = new User(userJson);
                if (userJson != null) {
                    txtUserID = (TextView) findViewById(R.id.txtUserID);
                    txtUserID.setText(Sparkling18Core.coreManager.authenticationCore.getUserId());

                    txtUserName = (TextView) findViewById(R.id.txtUserName);

                    // If either name part is missing, the header falls back to the user ID (when
                    // it is non-null); otherwise name X and surname Y are shown as "X Y".
                    if ((userJson.getName() == null) || (userJson.getSurname() == null)) {
                        if (Sparkling18Core.coreManager.authenticationCore.getUserId() != null) {
                            txtUserName.setText(Sparkling18Core.coreManager.authenticationCore.getUserId());
                        }
                    } else {
                        txtUserName.setText(userJson.getName() + " " + userJson.getSurname());
                    }
                }
            }

            @Override
            public void onFailure(ErrorCode error, String errorDescription) {
                // On failure the activity finishes instead of staying with an empty header, and
                // the error description is toasted.
                user = null;
                closeProgressDialog();
                finish();
                showToast(errorDescription);
            }
        });

    }
}

/*
 * Drives the logged-in home screen: a contact-validation widget, a complete-profile banner, a
 * pending-transactions button with a badge, and up to five transactions from the last month. The
 * activity registers as a transactionCore model listener in onResume and removes itself in onPause
 * and onDestroy. Each dispatchTransactionModelUpdate redraws the badge and list and stops
 * pull-to-refresh. refreshContactValidationWidget reloads the user, stores it in
 * authenticationCore and keeps a User copy in userDetails. The email, phone and profile click
 * handlers need that copy, and it stays null until the first successful reload.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.ValidateUserCellphone;
import com.dravitro.wallet.api.messages.requests.ValidateUserEmail;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.domain.enums.TransactionStateGroup;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.adapters.TransactionListAdapter;
import com.dravitro.wallet.gui.dialogs.NoticeDropCreditCardTable;
import com.dravitro.wallet.gui.views.ContactValidationWidget;
import com.dravitro.wallet.gui.views.HomeButton;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.managers.preferences.impl.DropCreditCardTablePreference;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.fragments.EmailDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeActivity extends LoggedActivity implements TransactionCoreInterface.TransactionModelListener, SwipeRefreshLayout.OnRefreshListener {
    public final static String INTENT_EXTRA_FROM_NOTIFICATION = "com.dravitro.ppt.gui.activities.FromNotification";
    public final static String INTENT_EXTRA_FROM_LOGIN = "com.dravitro.ppt.gui.activities.FromLogin";

    private RecyclerView listTransactions;
    private TransactionListAdapter listAdapter;
    private RelativeLayout layoutUpdateProfile;
    private HomeButton layoutPendingTransaction;
    /**
     * Set only by a successful user reload; while it is null, the verify handlers do nothing and
     * updatePersonalData shows a toast.
     */
    private User userDetails;
    private ContactValidationWidget contactValidationWidget;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;

    private void beginPayment(long transactionId) {
        showProgressDialog(R.string.frg_transaction_loading);
    }

    /**
     * On failure the widget is still refreshed with its existing flags. On success the fresh user
     * replaces the authenticated user, the widget flags and the profile banner, which is hidden
     * only when the profile is complete.
     */
    private void refreshContactValidationWidget() {
        Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.ExtendedUserResultListener() {
            @Override
            public void onFailure(ErrorCode errorCode, String errorMessage) {
                contactValidationWidget.refresh();
            }

            @Override
            public void onUserAvailable(UserJson user) {
                Sparkling18Core.coreManager.authenticationCore.setUser(user);
                userDetails = new User(user);
                contactValidationWidget.setEmailValidated(user.isEmailIsValidated());
                contactValidationWidget.setMobileValidated(user.isCellIsValidated());
                contactValidationWidget.refresh();

                if (user.isProfileComplete()) {
                    layoutUpdateProfile.setVisibility(View.GONE);
                } else {
                    layoutUpdateProfile.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Gives the list a fixed pixel height. At densityDpi 480 one row is 480*90/160 = 270 px, so
     * five rows are 1350 px. The multiply comes before the integer divide, so 420 dpi gives
     * 37800/160 = 236 px per row before multiplying by the count.
     */
    private void setListHeight(RecyclerView view, int itemCount) {
        // 90dp per row, converted to pixels
        int height = itemCount > 0 ? (getResources().getDisplayMetrics().densityDpi * 90 / 160 * itemCount) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void dispatchTransactionModelUpdate() {
        // The PENDING count drives both the button's visibility and its badge; the badge text is
        // set even when the button is hidden.
        Integer count = Sparkling18Core.coreManager.transactionCore.countTransactionsByStateGroup(TransactionStateGroup.PENDING);
        layoutPendingTransaction.setVisibility(
                count > 0 ? View.VISIBLE : View.GONE
        );
        layoutPendingTransaction.setBadgeValue(String.valueOf(count));

        // The window runs from one month before now to now and covers every state in
        // TransactionStateGroup.ALL.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        List<Transaction> allTransactions = Sparkling18Core.coreManager.transactionCore.getTransactions(
                TransactionStateGroup.ALL.states, c.getTime(), new Date()
        );
        List<Transaction> transactions = allTransactions;
        // Keeps the first five entries in the order getTransactions returns them; subList is a
        // view backed by allTransactions.
        if (allTransactions.size() > 5) {
            transactions = allTransactions.subList(0, 5);
        }
        listAdapter.clear();
        listAdapter.addAll(transactions);
        listAdapter.notifyDataSetChanged();
        setListHeight(listTransactions, listAdapter.getItemCount());

        // onRefresh only starts the requests, so this model callback is what stops the
        // pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View customView = getLayoutInflater().inflate(R.layout.layout_home_actionbar, null);
            actionBar.setCustomView(customView);
        }

        contactValidationWidget = (ContactValidationWidget) findViewById(R.id.contactValidationWidget);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.spk_brand)
        );

        layoutUpdateProfile = (RelativeLayout) findViewById(R.id.mnu_complete_profile);
        layoutPendingTransaction = (HomeButton) findViewById(R.id.layoutPendingTransactions);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Pull-to-refresh is enabled only while the scroll view sits at its top. A downward drag
        // mid-page then scrolls the content instead of starting a refresh.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (scrollView.getScrollY() == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }

                    }
                }
        );

        listTransactions = (RecyclerView) findViewById(R.id.list_transactions);
        View emptyListLabel = findViewById(R.id.label_empty_list);
        listAdapter = new TransactionListAdapter(new ArrayList());
        listAdapter.setEmptyView(emptyListLabel);
        listAdapter.setOnItemClickListener(new TransactionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                Transaction transaction = listAdapter.getItem(position);
                if(transaction != null) {
                    // Transactions awaiting authorization go to beginPayment; any other status
                    // opens TransactionDetailActivity with the id under the transactionid extra.
                    if(transaction.getStatus() == TransactionStatus.TO_BE_AUTHORIZED) {
                        beginPayment(transaction.getId());
                    } else {
                        Intent intent = new Intent(HomeActivity.this, TransactionDetailActivity.class);
                        intent.putExtra("com.dravitro.ppt.extra.transactionid", transaction.getId());
                        startActivity(intent);
                    }
                }
            }
        });
        listTransactions.setAdapter(listAdapter);
        // Fills the list and badge from whatever transactionCore already holds, before onResume
        // registers the listener.
        dispatchTransactionModelUpdate();

        DropCreditCardTablePreference pref = new DropCreditCardTablePreference();
        boolean checkDropTable = Sparkling18Core.coreManager.preferencesManager.retrieveBoolean(
                pref, false
        );
        // The preference is read with a default of false when nothing is stored; while it is true,
        // the notice is shown on each creation of this activity.
        if(checkDropTable) {
            NoticeDropCreditCardTable dialog = new NoticeDropCreditCardTable(this);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed in both onDestroy and onPause; onResume is the only place in
        // this class that adds it.
        Sparkling18Core.coreManager.transactionCore.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Sparkling18Core.coreManager.transactionCore.removeListener(this);
        super.onPause();
    }

    public void onPendingTransactionsClick(View view) {
        Intent intent = new Intent(HomeActivity.this, TransactionListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Reloads both the user and the transactions; the transaction result comes back through
        // dispatchTransactionModelUpdate.
        refreshContactValidationWidget();
        Sparkling18Core.coreManager.transactionCore.forceTransactionsRefresh();
    }

    @Override
    protected void onResume() {
        // The listener is added before refreshTransactions, so an update from that refresh reaches
        // this activity. The direct dispatch then redraws at once from the current data.
        Sparkling18Core.coreManager.transactionCore.addListener(this);
        Sparkling18Core.coreManager.transactionCore.refreshTransactions(false);
        refreshContactValidationWidget();
        dispatchTransactionModelUpdate();
        super.onResume();
    }

    public void onPromotionsClick(View view) {
    }

    /**
     * Requests a verification mail only when a user is loaded, its email is not verified, and the
     * address is non-blank after trimming, so an address of only spaces sends nothing. Success
     * shows EmailDialogFragment; failure toasts the callback's message.
     */
    public void onVerifyEmailClick(View view) {
        if (userDetails != null) {
            if (!userDetails.isEmailVerified()) {
                if (userDetails.getEmail() != null && !userDetails.getEmail().trim().equals("")) {
                    String userName = userDetails.getEmail();
                    showProgressDialog(R.string.dlg_wait_text_verify_mail_send);
                    new ValidateUserEmail(userName).execute(this, new Callback<ApiResponse>() {
                        @Override
                        public void success(ApiResponse apiResponse) {
                            closeProgressDialog();

                            EmailDialogFragment dialogFragment;
                            dialogFragment = new EmailDialogFragment();
                            dialogFragment.show(getFragmentManager(), "");
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String s) {
                            closeProgressDialog();
                            showToast(s);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a phone verification code for the stored phone under the same conditions. It toasts
     * the sent message or the failure message, and leaves the cached user's validated flag
     * untouched.
     */
    public void onVerifyPhoneClick(View view) {
        if (userDetails != null) {
            if (!userDetails.isPhoneVerified()) {
                if (userDetails.getPhone() != null) {
                    final PhoneNumber phoneNumber = userDetails.getPhone();
                    if (phoneNumber != null) {
                        showProgressDialog(R.string.dlg_wait_text_verify_phone_send);
                        new ValidateUserCellphone(phoneNumber).execute(this, new Callback <ApiResponse>() {
                            @Override
                            public void success(ApiResponse apiResponse) {
                                closeProgressDialog();
                                showToast(R.string.message_phone_validation_code_sent);
                            }

                            @Override
                            public void failure(ErrorCode errorCode, String s) {
                                closeProgressDialog();
                                showToast(s);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Passes the loaded User to EditProfileActivity under the user extra; before the first
     * successful reload it shows a toast instead.
     */
    public void updatePersonalData(View view) {
        if (userDetails != null) {
            Intent intent = new Intent(this, EditProfileActivity.class);
            intent.putExtra("com.dravitro.ppt.extra.user", userDetails);
            startActivity(intent);
        } else {
            showToast("cannot load user details");
        }
    }
}

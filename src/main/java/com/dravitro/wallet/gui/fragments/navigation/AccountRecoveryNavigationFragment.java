/*
 * Hosts the account recovery flow in a navigation container. newInstance stores the email and the
 * listener. On first run the host pushes AccountRecoveryStep1Fragment with that email under
 * EMAIL_KEY. The email has to be set before onFirstRun, because openStep1 reads the field at that
 * moment. Messages from child fragments are accepted but not acted on.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.recovery.AccountRecoveryStep1Fragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.AccountRecoveryNavigationLayoutComponent;
import com.dravitro.wallet.gui.logic.AccountRecoveryLogicInterface;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class AccountRecoveryNavigationFragment extends
    NavigationFragment<EmptyLogicInterface, ViewInterface>
    implements AccountRecoveryLogicInterface
{
    /**
     * Set only through setEmail, which newInstance calls. A fragment built any other way pushes
     * step 1 with a null email.
     */
    private String email;

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new AccountRecoveryNavigationLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        // Child fragments pushed by this host are placed in the fl_container view of its layout.
        return R.id.fl_container;
    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        return this;
    }

    protected final String getEmail() {
        return email;
    }

    protected final void setEmail(String str) {
        email = str;
    }

    @Override
    protected void messageReceived(int messageId, DataBundle data) {
        // Child messages are only null-checked. Nothing is forwarded to the listener, unlike the
        // edit-PIN and payment hosts, which relay them.
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();
        openStep1();
    }

    protected void openStep1() {
        DataBundle dataBundle = new DataBundle();

        // Step 1 receives the email under EMAIL_KEY, the same key that Companion.getEMAIL_KEY
        // returns to readers of the bundle.
        dataBundle.put(EMAIL_KEY, email);

        push(AccountRecoveryStep1Fragment.class, dataBundle);
    }

    public static final AccountRecoveryNavigationFragment.Companion Companion =
        new AccountRecoveryNavigationFragment.Companion(null);

    public static final class Companion {
        public final String getEMAIL_KEY() {
            return AccountRecoveryNavigationFragment.EMAIL_KEY;
        }

        /**
         * Both arguments are null-checked up front and throw if missing. Neither is used until
         * onFirstRun.
         */
        public final AccountRecoveryNavigationFragment newInstance(String email, FragmentListener listener) {
            Intrinsics.checkNotNullParameter(email, "email");
            Intrinsics.checkNotNullParameter(listener, "listener");
            AccountRecoveryNavigationFragment fragment = new AccountRecoveryNavigationFragment();
            fragment.setListener(listener);
            fragment.setEmail(email);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Key for the email in the DataBundle passed to step 1.
     */
    private static String EMAIL_KEY = "email";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

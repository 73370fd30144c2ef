/*
 * Hosts EditPinCodeFragment and gives it the password token the host was built with. newInstance
 * stores the token and the listener. On first run, openEditPinCode puts the token under
 * "passwordToken" and pushes the child. Every message the child sends is relayed unchanged to the
 * listener.
 */
package com.dravitro.wallet.gui.fragments.navigation;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.EditPinCodeFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ContainerLayoutComponent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class EditPinCodeNavigationFragment extends NavigationFragment<LogicInterface, ViewInterface>
    implements LogicInterface
{
    /**
     * Set by newInstance before the host is shown. openEditPinCode reads it only on first run, so
     * a later setPasswordToken does not reach a child that is already pushed.
     */
    private String passwordToken;

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new ContainerLayoutComponent());
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    protected LogicInterface getLogicInterface() {
        return this;
    }

    protected final String getPasswordToken() {
        return passwordToken;
    }

    protected final void setPasswordToken(String str) {
        passwordToken = str;
    }

    @Override
    protected void messageReceived(int messageId, DataBundle data) {
        Intrinsics.checkNotNullParameter(data, "data");

        // Passes each child message id and bundle on as they are. The listener is non-null here
        // when the host was built through newInstance.
        getListener().onMessage(messageId, data);
    }

    @Override
    protected void onFirstRun() {
        super.onFirstRun();

        openEditPinCode();
    }

    protected void openEditPinCode() {
        DataBundle dataBundle = new DataBundle();

        // The key is a literal string with no shared constant, so it has to match the key
        // EditPinCodeFragment reads.
        dataBundle.put("passwordToken", passwordToken);

        push(EditPinCodeFragment.class, dataBundle);
    }

    public static final EditPinCodeNavigationFragment.Companion Companion = new EditPinCodeNavigationFragment.Companion(null);

    public static final  class Companion {
        public final EditPinCodeNavigationFragment newInstance(FragmentListener listener, String passwordToken) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            // Both arguments throw on null. Neither is used until onFirstRun.
            Intrinsics.checkNotNullParameter(passwordToken, "passwordToken");
            EditPinCodeNavigationFragment fragment = new EditPinCodeNavigationFragment();
            fragment.setPasswordToken(passwordToken);
            fragment.setListener(listener);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

/*
 * Wallet screen logic that is also an instrument list container, adding a flag for hiding item
 * actions and a refresh that takes the fragment's completion listener.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.fragments.base.AbstractWalletFragment;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.interfaces.InstrumentListContainer;

public interface AbstractWalletLogicInterface extends LogicInterface, InstrumentListContainer {

    boolean hideItemActions();

    void refresh(AbstractWalletFragment.OnRefreshCompleteListener onRefreshCompleteListener);
}

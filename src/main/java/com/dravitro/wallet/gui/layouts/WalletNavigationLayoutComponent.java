/*
 * Supplies only the layout id of the navigation container; binding, setup and the logic hook are
 * all empty, so nothing in that layout is wired up here.
 */
package com.dravitro.wallet.gui.layouts;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.framework.ViewInterface;

/**
 * A simple implementation of [ViewInterface] for [R.layout.fragment_navigation_container] view resource.
 */
public final class WalletNavigationLayoutComponent extends LayoutComponent implements ViewInterface {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation_container;
    }

    /**
     * The logic passed in is dropped, so this component never calls any logic.
     */
    @Override
    public void setLogicInterface(LogicInterface logicInterface) {
    }

    @Override
    public void setupViews(DataBundle data) {

    }

    @Override
    public void bindViews() {

    }


}

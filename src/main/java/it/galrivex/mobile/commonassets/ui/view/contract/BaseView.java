package it.galrivex.mobile.commonassets.ui.view.contract;

import it.galrivex.mobile.commonassets.mvp.view.MvpView;

/** A screen that a presenter drives: the base of the screens' view contracts. */
public interface BaseView extends MvpView {

    /** Sets the screen's toolbar back to its own logo and menu. */
    void resetToolbar();
}

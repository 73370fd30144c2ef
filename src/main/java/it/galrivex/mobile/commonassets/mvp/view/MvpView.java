package it.galrivex.mobile.commonassets.mvp.view;

/** A view that a presenter drives (BasePresenter.attachView). */
public interface MvpView {
}

/*
 * View contract for a transaction's detail screen: populate it, toggle refresh and update
 * indicators, show or hide sections.
 */
package com.dravitro.wallet.optui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface TransactionDetailViewInterface extends ViewInterface {

  void prepareView();

  void setRefreshing(boolean refreshing);

  void setUpdating(boolean updating);


  void shouldShowPayment(boolean value);

  void shouldShowAddress(boolean value);
}

/*
 * Lets an activity report an alias string that identifies it.
 */
package com.dravitro.wallet.gui.interfaces;

public interface AnalyticsActivityInterface {

    String getActivityAlias();

}

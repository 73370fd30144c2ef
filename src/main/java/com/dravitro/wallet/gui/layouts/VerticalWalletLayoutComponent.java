package com.dravitro.wallet.gui.layouts;

/**
 * The wallet's cards as a vertical list, one below the other, with pull-to-refresh.
 */
public class VerticalWalletLayoutComponent extends WalletLayoutComponent {
}

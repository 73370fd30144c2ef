package it.galrivex.mobile.commonassets.ui.activity;

import app.navigation.NavigatorContract;

/**
 * Base activity extension implementing the navigator view contract.
 */
public abstract class SirenBaseActivity extends BaseSirenActivity implements NavigatorContract.NavigatorView {
}

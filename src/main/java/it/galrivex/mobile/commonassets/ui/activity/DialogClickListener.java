/*
 * Abstract base for dialog click callbacks; subclasses supply onClick.
 */
package it.galrivex.mobile.commonassets.ui.activity;

import android.content.DialogInterface;

public abstract class DialogClickListener implements DialogInterface.OnClickListener {
}

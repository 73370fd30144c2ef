/*
 * Parcelable dialog options that CommonBaseFragment.createDialog reads: focusability, transparent
 * background, modality and auto-dismiss. The defaults give a focusable, non-modal dialog with a
 * transparent background that stays until it is closed. It travels in fragment arguments under
 * "dialogConfiguration", is read back in onCreate and is rebuilt through CREATOR.
 */
package it.galrivex.mobile.commonassets.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import it.galrivex.mobile.commonassets.util.StringUtils;

public class DialogConfiguration implements Parcelable {
  public static final Parcelable.Creator<DialogConfiguration> CREATOR =
      new Parcelable.Creator<DialogConfiguration>() {
        @Override
        public DialogConfiguration createFromParcel(Parcel in) {
          return new DialogConfiguration(in);
        }

        @Override
        public DialogConfiguration[] newArray(int size) {
          return new DialogConfiguration[size];
        }
      };

  public boolean notFocusable = false;
  public boolean transparentBackground = true;
  public boolean modal = false;
  public boolean autoDismiss = false;
  public int timeout = 0;

  public boolean getNotFocusable() {
    return notFocusable;
  }

  public boolean getAutoDismiss() {
    return autoDismiss;
  }

  public boolean getModal() {
    return modal;
  }

  public boolean getTransparentBackground() {
    return transparentBackground;
  }

  public void setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public void setModal(boolean modal) {
    this.modal = modal;
  }

  public void setTransparentBackground(boolean transparentBackground) {
    this.transparentBackground = transparentBackground;
  }

  public DialogConfiguration() {}

  /**
   * notFocusable keeps its default of false here.
   */
  public DialogConfiguration(
      boolean transparentBackground, boolean modal, boolean autoDismiss, String timeout) {
    this.transparentBackground = transparentBackground;
    this.modal = modal;
    this.autoDismiss = autoDismiss;

    // A blank timeout gives 0. Any other text must parse as an int, or Integer.parseInt throws
    // NumberFormatException.
    if (!StringUtils.isBlank(timeout)) this.timeout = Integer.parseInt(timeout);
    else this.timeout = 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  // The timeout is not part of the parcelled state.
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each flag is written as one byte, in an order the Parcel constructor must read back exactly.
    dest.writeByte((byte) (notFocusable ? 1 : 0));
    dest.writeByte((byte) (transparentBackground ? 1 : 0));
    dest.writeByte((byte) (modal ? 1 : 0));
    dest.writeByte((byte) (autoDismiss ? 1 : 0));
  }

  /**
   * Reads the four flags in the order writeToParcel wrote them.
   */
  public DialogConfiguration(Parcel in) {
    notFocusable = in.readByte() != 0;
    transparentBackground = in.readByte() != 0;
    modal = in.readByte() != 0;
    autoDismiss = in.readByte() != 0;
  }
}

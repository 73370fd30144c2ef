/*
 * Connects the domicile registration fragment's fields to views in an inflated layout, and later
 * clears them. The constructor looks up ten TextInputLayout containers and ten DrawableEditText
 * inputs by resource id. It assigns each one straight into a field of the fragment, so those
 * fields must be reachable from this class in the same package. Utils.findRequiredViewAsType
 * throws an exception naming the field when an id is absent or the view has another type, so a
 * layout missing any of these ids cannot be bound. unbind may run only once for each binding.
 */
package it.galrivex.mobile.login.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;

public class FullDomicileRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind runs; after that it is null, which marks the binding as
   * used up.
   */
  private FullDomicileRegistrationFragment target;

  /**
   * source is the root of the inflated layout, and every lookup searches beneath it, so all twenty
   * ids must be in that hierarchy.
   */
  public FullDomicileRegistrationFragment_ViewBinding(FullDomicileRegistrationFragment target, View source) {
    this.target = target;
    // Each container pairs with an edit text bound further down under the same id plus an
    // _edittext suffix, for example reg_domicile_province with reg_domicile_province_edittext. The
    // quoted description appears only in the exception message.
    target.spinnerProvince = Utils.findRequiredViewAsType(source, R.id.reg_domicile_province, "field 'spinnerProvince'", TextInputLayout.class);
    target.spinnerLocation = Utils.findRequiredViewAsType(source, R.id.reg_domicile_city, "field 'spinnerLocation'", TextInputLayout.class);
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.reg_domicile_address, "field 'inputAddress'", TextInputLayout.class);
    target.inputAddressNumber = Utils.findRequiredViewAsType(source, R.id.reg_domicile_number, "field 'inputAddressNumber'", TextInputLayout.class);
    target.inputCap = Utils.findRequiredViewAsType(source, R.id.reg_domicile_cap, "field 'inputCap'", TextInputLayout.class);
    target.inputScale = Utils.findRequiredViewAsType(source, R.id.reg_domicile_scale, "field 'inputScale'", TextInputLayout.class);
    target.inputState = Utils.findRequiredViewAsType(source, R.id.reg_domicile_state, "field 'inputState'", TextInputLayout.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.reg_domicile_phone, "field 'inputPhone'", TextInputLayout.class);
    target.inputCell = Utils.findRequiredViewAsType(source, R.id.reg_domicile_cell, "field 'inputCell'", TextInputLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.reg_domicile_email, "field 'inputEmail'", TextInputLayout.class);
    target.spinnerProvinceEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_province_edittext, "field 'spinnerProvinceEditText'", DrawableEditText.class);
    target.spinnerLocationEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_city_edittext, "field 'spinnerLocationEditText'", DrawableEditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_address_edittext, "field 'addressEditText'", DrawableEditText.class);
    target.addressNumberEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_number_edittext, "field 'addressNumberEditText'", DrawableEditText.class);
    target.capEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_cap_edittext, "field 'capEditText'", DrawableEditText.class);
    target.scaleEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_scale_edittext, "field 'scaleEditText'", DrawableEditText.class);
    target.stateEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_state_edittext, "field 'stateEditText'", DrawableEditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_phone_edittext, "field 'phoneEditText'", DrawableEditText.class);
    target.cellEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_cell_edittext, "field 'cellEditText'", DrawableEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.reg_domicile_email_edittext, "field 'emailEditText'", DrawableEditText.class);
  }

  /**
   * Nulls each field that the constructor set, so the fragment keeps no views through them once
   * its view is gone.
   */
  @Override
  public void unbind() {
    // Copies the reference to a local, so the member can be cleared first while the fields are
    // still reached through the local.
    FullDomicileRegistrationFragment target = this.target;
    // A second call lands here, because the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.spinnerProvince = null;
    target.spinnerLocation = null;
    target.inputAddress = null;
    target.inputAddressNumber = null;
    target.inputCap = null;
    target.inputScale = null;
    target.inputState = null;
    target.inputPhone = null;
    target.inputCell = null;
    target.inputEmail = null;
    target.spinnerProvinceEditText = null;
    target.spinnerLocationEditText = null;
    target.addressEditText = null;
    target.addressNumberEditText = null;
    target.capEditText = null;
    target.scaleEditText = null;
    target.stateEditText = null;
    target.phoneEditText = null;
    target.cellEditText = null;
    target.emailEditText = null;
  }
}

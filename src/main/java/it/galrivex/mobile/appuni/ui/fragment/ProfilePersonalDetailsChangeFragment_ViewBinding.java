/*
 * Binds the view fields of ProfilePersonalDetailsChangeFragment to widgets in a layout and later
 * clears them. The constructor looks up each widget by its ViewIdRes ID in the given source view
 * and writes it straight into the fragment's fields. It must therefore run after that layout
 * exists and before the fragment reads any of those fields. unbind reverses this by nulling the
 * same fields. It works only once per binding, because it drops its reference to the fragment and
 * throws on a second call.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps one handle and releases all bound views
 * through unbind.
 */
public class ProfilePersonalDetailsChangeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is non-null from construction until unbind, which uses
   * null as the already-unbound marker.
   */
  private ProfilePersonalDetailsChangeFragment target;

  /**
   * Binding is eager: findRequiredViewAsType throws IllegalStateException when an ID is absent
   * from source or the view is not of the requested class. One missing widget in the layout
   * therefore aborts the whole binding. The quoted field description only feeds that exception's
   * message.
   */
  public ProfilePersonalDetailsChangeFragment_ViewBinding(ProfilePersonalDetailsChangeFragment target, View source) {
    this.target = target;

    // Most fields come in pairs: a TextInputLayout wrapper and the DrawableEditText inside it. The
    // tax code pair is bound together here; the other wrappers come first and their edit texts
    // follow from the province onward.
    target.inputTaxCode = Utils.findRequiredViewAsType(source, ViewIdRes.personal_details_taxcode, "field 'inputTaxCode'", TextInputLayout.class);
    target.inputTaxCodeEditText = Utils.findRequiredViewAsType(source, ViewIdRes.personal_details_taxcode_edittext, "field 'inputTaxCodeEditText'", DrawableEditText.class);
    // spinnerProvince and spinnerLocation are bound as TextInputLayout, so code using them must
    // treat them as input layouts, not as spinner widgets.
    target.spinnerProvince = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_province, "field 'spinnerProvince'", TextInputLayout.class);
    target.spinnerLocation = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_city, "field 'spinnerLocation'", TextInputLayout.class);
    target.inputAddress = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_address, "field 'inputAddress'", TextInputLayout.class);
    target.inputAddressNumber = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_number, "field 'inputAddressNumber'", TextInputLayout.class);
    target.inputCap = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_cap, "field 'inputCap'", TextInputLayout.class);
    target.inputScale = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_scale, "field 'inputScale'", TextInputLayout.class);
    target.inputState = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_state, "field 'inputState'", TextInputLayout.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_phone, "field 'inputPhone'", TextInputLayout.class);
    target.inputCell = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_cell, "field 'inputCell'", TextInputLayout.class);
    target.inputConiugeYear = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_mate, "field 'inputConiugeYear'", TextInputLayout.class);
    target.inputSon1 = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son1, "field 'inputSon1'", TextInputLayout.class);
    target.inputSon2 = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son2, "field 'inputSon2'", TextInputLayout.class);
    target.inputSon3 = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son3, "field 'inputSon3'", TextInputLayout.class);
    target.inputSon4 = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son4, "field 'inputSon4'", TextInputLayout.class);
    // inputQualification and inputOccupation get no DrawableEditText partner in this binding, so
    // their text is reached only through the layout.
    target.inputQualification = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_info_qualification, "field 'inputQualification'", TextInputLayout.class);
    target.inputOccupation = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_info_occupation, "field 'inputOccupation'", TextInputLayout.class);
    // Edit-text lookups follow the wrappers above in the same order. Each ID is the wrapper's ID
    // with an _edittext suffix.
    target.spinnerProvinceEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_province_edittext, "field 'spinnerProvinceEditText'", DrawableEditText.class);
    target.spinnerLocationEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_city_edittext, "field 'spinnerLocationEditText'", DrawableEditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_address_edittext, "field 'addressEditText'", DrawableEditText.class);
    target.addressNumberEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_number_edittext, "field 'addressNumberEditText'", DrawableEditText.class);
    target.capEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_cap_edittext, "field 'capEditText'", DrawableEditText.class);
    target.scaleEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_scale_edittext, "field 'scaleEditText'", DrawableEditText.class);
    target.stateEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_state_edittext, "field 'stateEditText'", DrawableEditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_phone_edittext, "field 'phoneEditText'", DrawableEditText.class);
    target.cellEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_domicile_cell_edittext, "field 'cellEditText'", DrawableEditText.class);
    target.inputConiugeYearEditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_mate_edittext, "field 'inputConiugeYearEditText'", DrawableEditText.class);
    target.inputSon1EditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son1_edittext, "field 'inputSon1EditText'", DrawableEditText.class);
    target.inputSon2EditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son2_edittext, "field 'inputSon2EditText'", DrawableEditText.class);
    target.inputSon3EditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son3_edittext, "field 'inputSon3EditText'", DrawableEditText.class);
    target.inputSon4EditText = Utils.findRequiredViewAsType(source, it.galrivex.mobile.appuni.ViewIdRes.personal_details_family_son4_edittext, "field 'inputSon4EditText'", DrawableEditText.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local first, so the fragment can still be cleared after the field
    // itself is nulled.
    ProfilePersonalDetailsChangeFragment target = this.target;
    // A second unbind on the same binding ends here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its view hierarchy without keeping those views
    // alive. This list must stay in step with the constructor, or a view bound there stays
    // referenced after unbind.
    target.inputTaxCode = null;
    target.inputTaxCodeEditText = null;
    target.spinnerProvince = null;
    target.spinnerLocation = null;
    target.inputAddress = null;
    target.inputAddressNumber = null;
    target.inputCap = null;
    target.inputScale = null;
    target.inputState = null;
    target.inputPhone = null;
    target.inputCell = null;
    target.inputConiugeYear = null;
    target.inputSon1 = null;
    target.inputSon2 = null;
    target.inputSon3 = null;
    target.inputSon4 = null;
    target.inputQualification = null;
    target.inputOccupation = null;
    target.spinnerProvinceEditText = null;
    target.spinnerLocationEditText = null;
    target.addressEditText = null;
    target.addressNumberEditText = null;
    target.capEditText = null;
    target.scaleEditText = null;
    target.stateEditText = null;
    target.phoneEditText = null;
    target.cellEditText = null;
    target.inputConiugeYearEditText = null;
    target.inputSon1EditText = null;
    target.inputSon2EditText = null;
    target.inputSon3EditText = null;
    target.inputSon4EditText = null;
  }
}

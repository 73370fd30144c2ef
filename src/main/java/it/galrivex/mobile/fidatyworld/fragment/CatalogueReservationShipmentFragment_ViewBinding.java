/*
 * Connects a fragment's shipment form fields to the views of a layout and later disconnects them.
 * The constructor looks up twenty views by id inside `source` and writes them into the target's
 * fields: ten `TextInputLayout` wrappers first, then ten `DrawableEditText` inputs.
 * `Utils.findRequiredViewAsType` fails at once when an id is missing or the view is of another
 * type, so the layout must contain every id. `unbind` clears the same fields and may run only once
 * per instance.
 */
package it.galrivex.mobile.fidatyworld.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.R;

public class CatalogueReservationShipmentFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this instance fills; it becomes null after `unbind`, which marks the
   * bindings as cleared.
   */
  private CatalogueReservationShipmentFragment target;

  public CatalogueReservationShipmentFragment_ViewBinding(CatalogueReservationShipmentFragment
                                                              target, View source) {
    this.target = target;
    // The quoted text names the field in the error raised when the view is absent or is not a
    // `TextInputLayout`.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.shipment_name, "field 'inputName'", TextInputLayout.class);
    target.inputSurname = Utils.findRequiredViewAsType(source, R.id.shipment_surname, "field 'inputSurname'", TextInputLayout.class);
    target.spinnerProvince = Utils.findRequiredViewAsType(source, R.id.shipment_province, "field 'spinnerProvince'", TextInputLayout.class);
    target.spinnerLocation = Utils.findRequiredViewAsType(source, R.id.shipment_city, "field 'spinnerLocation'", TextInputLayout.class);
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.shipment_address, "field 'inputAddress'", TextInputLayout.class);
    target.inputAddressNumber = Utils.findRequiredViewAsType(source, R.id.shipment_address_number, "field 'inputAddressNumber'", TextInputLayout.class);
    target.inputCap = Utils.findRequiredViewAsType(source, R.id.shipment_cap, "field 'inputCap'", TextInputLayout.class);
    target.inputScale = Utils.findRequiredViewAsType(source, R.id.shipment_address_scale, "field 'inputScale'", TextInputLayout.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.shipment_phone, "field 'inputPhone'", TextInputLayout.class);
    target.inputNote = Utils.findRequiredViewAsType(source, R.id.shipment_note, "field 'inputNote'", TextInputLayout.class);
    // The editable inputs have their own ids with an `_edittext` suffix, separate from the
    // wrapping layouts bound above.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.shipment_name_edittext, "field 'nameEditText'", DrawableEditText.class);
    target.surnameEditText = Utils.findRequiredViewAsType(source, R.id.shipment_surname_edittext, "field 'surnameEditText'", DrawableEditText.class);
    target.spinnerProvinceEditText = Utils.findRequiredViewAsType(source, R.id.shipment_province_edittext, "field 'spinnerProvinceEditText'", DrawableEditText.class);
    target.spinnerLocationEditText = Utils.findRequiredViewAsType(source, R.id.shipment_city_edittext, "field 'spinnerLocationEditText'", DrawableEditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.shipment_address_edittext, "field 'addressEditText'", DrawableEditText.class);
    target.addressNumberEditText = Utils.findRequiredViewAsType(source, R.id.shipment_address_number_edittext, "field 'addressNumberEditText'", DrawableEditText.class);
    target.capEditText = Utils.findRequiredViewAsType(source, R.id.shipment_cap_edittext, "field 'capEditText'", DrawableEditText.class);
    target.scaleEditText = Utils.findRequiredViewAsType(source, R.id.shipment_address_scale_edittext, "field 'scaleEditText'", DrawableEditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.shipment_phone_edittext, "field 'phoneEditText'", DrawableEditText.class);
    target.noteEditText = Utils.findRequiredViewAsType(source, R.id.shipment_note_edittext, "field 'noteEditText'", DrawableEditText.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local so the fields can still be cleared after `this.target` is
    // reset.
    CatalogueReservationShipmentFragment target = this.target;
    if (target == null) {
      // A second call throws rather than returning quietly, so double unbinding shows up at once.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // This is reset before the fields are cleared, so any later call reaches the guard above.
    this.target = null;
    // Nulling every field drops the fragment's references to the views, so a destroyed view
    // hierarchy is not kept alive by the fragment.
    target.inputName = null;
    target.inputSurname = null;
    target.spinnerProvince = null;
    target.spinnerLocation = null;
    target.inputAddress = null;
    target.inputAddressNumber = null;
    target.inputCap = null;
    target.inputScale = null;
    target.inputPhone = null;
    target.inputNote = null;
    target.nameEditText = null;
    target.surnameEditText = null;
    target.spinnerProvinceEditText = null;
    target.spinnerLocationEditText = null;
    target.addressEditText = null;
    target.addressNumberEditText = null;
    target.capEditText = null;
    target.scaleEditText = null;
    target.phoneEditText = null;
    target.noteEditText = null;
  }
}

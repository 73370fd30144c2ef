package app.validation;

import rules.FieldRule;

import listeners.FieldListener;

import android.content.Context;
import android.os.Bundle;

import it.galrivex.mobile.commonassets.model.SirenAction;

import java.util.Map;
import java.util.Set;

/**
 * Contract for storing, validating and reporting form field values for one host. A name may be a
 * relative spath expression or the plain field name from the view annotation, so implementations
 * must accept both; FormFieldValidator retries lookups of values, rules and listeners with the
 * segment after the last dot. Values are strings, and clearing a field stores null rather than an
 * empty string. getActionValues leaves out fields whose value is empty. initialize must run before
 * setFieldEnabled or notifyValidation reach a field without listeners, because that path uses the
 * default listener it creates. saveState and restoreState must use the same key to round-trip the
 * values. getFieldValue may look beyond this validator to its parent, while getRawFieldValue reads
 * only this one. setParentFieldValue is how a child pushes a value up to its parent.
 */
public interface FieldValidator {
	/**
	 * Validate the field specified by the field-name.
	 * </p>
	 * The field-name contains the relative spath expression if it is called by
	 * this library internally otherwise it contains the field-name specified within
	 * the view annotation.
	 *
	 * @param name
	 * 		The field-name.
	 * @return
	 * 		The {@link FieldRule.Result} of the validation.
	 */
	FieldRule.Result validateField(String name);
	/**
	 * Set the value for the field specified by the field-name.
	 *
	 * @param name
	 * 		The field-name.
	 * @param value
	 * 		The string value to store for this field.
	 */
	void setFieldValue(String name, String value);
	/**
	 * Retrieve the value for the field specified by the field-name.
	 * </p>
	 * The field-name contains the relative spath expression if it is called by
	 * this library internally otherwise it contains the field-name specified within
	 * the view annotation.
	 *
	 * @param name
	 * 		The field-name.
	 * @return
	 * 		The value as string.
	 */
	String getFieldValue(String name);
	/**
	 * Resume the validation for the field specified by the field-name.
	 *
	 * @param name
	 * 		The field-name.
	 */
	void resumeValidation(String name);
	/**
	 * Suspend the validation for the field specified by the field-name.
	 *
	 * @param name
	 * 		The field-name.
	 */
	void suspendValidation(String name);
	/**
	 * Clear the value for the field specified by the field-name.
	 *
	 * @param name
	 * 		The field-name.
	 */
	void clearFieldValue(String name);
	/**
	 * Validate the fields of the specified action.
	 *
	 * @param action
	 * 		The action.
	 * @return true,
	 * 			<ul>
	 * 				<li>If the fields are valid.</li>
	 * 				<li>If the field list is empty.</li>
	 * 			</ul>
	 *        false,
	 * 			<ul>
	 * 				<li>The validation of a field is failed</li>
	 * 			</ul>
	 */
	boolean isActionValid(SirenAction action);
	/**
	 * Initialize this logic module.
	 *
	 * @param context
	 * 		The Context for this logic module.
	 */
	void initialize(Context context);
	/**
	 * Add an event listener for the view for the specified field.
	 *
	 * @param name
	 * 		The field name.
	 * @param listener
	 * 		The listener for the field's view.
	 */
	void addListener(String name, FieldListener listener);
	/**
	 * Get all field-values for the specified {@link SirenAction}.
	 * <p>
	 * <i><b>Note:</b> If the field-value is empty the field will be not available in the map.</i>
	 * </p>
	 *
	 * @param action
	 * 		The action.
	 * @return
	 *      The Map with the field values.
	 */
	Map getActionValues(SirenAction action);
	/**
	 * Restore the state of the field-values.
	 * <p>
	 *   See {@link #saveState(Bundle, String)} for more information.
	 * </p>
	 * @param saved
	 * 		The state bundle to restore the state.
	 * @param key
	 *		The key used for the saved state.
	 */
	void restoreState(Bundle saved, String key);
	/**
	 * Save the state of the field-values.
	 * <p>
	 *   All stored field values are saved in the provided argument (the state bundle).
	 *   To be able to restore these values, as parameter the key is needed.
	 *   All restored field values are accessible via the {@link #setFieldValue(String, String)}
	 *   and {@link #getFieldValue(String)} methods.
	 * </p>
	 * @param save
	 * 		The state bundle to save the state.
	 * @param key
	 *		The key to use for the saved state.
	 */
	void saveState(Bundle save, String key);
	/**
	 * Clear the values for all fields.
	 */
	void clearValues();
	/**
	 * Notify a validation result to the fields listeners.
	 *
	 * @param name
	 * 		The field name.
	 * @param type
	 * 		The validation result.
	 */
	void notifyValidation(String name, FieldRule.Result type);
	/**
	 * Get all stored field-values from this field validator.
	 * <p>
	 * <i><b>Note:</b> To get the field values for a specific action please use {@link #getActionValues(SirenAction)} instead.</i>
	 * </p>
	 *
	 * @return
	 *      The Map. The key is the field name.
	 */
	Map getAllValues();
	/**
	 * Get the names of the fields from this field validator.
	 *
	 * @return
	 * 		A Set containing the stored field names.
	 */
	Set getFieldNames();
	/**
	 * Set the enabled state for the specified field.
	 * <p>
	 *	All registered listeners which match the field name are affected.
	 * </p><p>
	 *		If no listener is found for the field name, the default listener is used.
	 *	</p><p>
	 *		The listeners are registered by the {@link FieldValidator#addListener(String, FieldListener)} method.
	 *		The default listener is created by the {@link FieldValidator#initialize(Context)} method.
	 *	</p>
	 *
	 * @param name
	 * 		The field name.
	 * @param value
	 * 		The new enabled state (true means enabled).
	 */
	void setFieldEnabled(String name, boolean value);
	/**
	 * Retrieve the field value of the specific field.
	 * <p>
	 * The value is resolved without searching through parents or children.
	 * </p>
	 *
	 * @param name
	 * 		The field name.
	 * @return
	 * 		The field value or null if not found.
	 */
	String getRawFieldValue(String name);
	/**
	 * Set the field value to the parent context.
	 *
	 * @param name
	 * 		The field name which should be saved.
	 * @param value
	 * 		The field value.
	 */
	void setParentFieldValue(String name, String value);
	/**
	 * Add a Validator for the specified field.
	 *
	 * @param name
	 * 		The field name.
	 * @param validator
	 * 		The validator.
	 */
	void addValidator(String name, FieldRule validator);

	/**
	 * A field's focus holds no state here: its rules run at each submit, focused or not (the text
	 * input binding reports a gained focus as soon as it binds the field).
	 */
	default void setFocused(String name, boolean focused) {
	}

	// The shorter names the bindings and actions use for the same operations.
	default String get(String name) { return getFieldValue(name); }

	default String read(String name) { return getFieldValue(name); }

	default void put(String name, String value) { setFieldValue(name, value); }

	default void set(String name, String value) { setFieldValue(name, value); }

	default void putValue(String name, String value) { setFieldValue(name, value); }

	default void putString(String name, String value) { setFieldValue(name, value); }

	default void setRawFieldValue(String name, String value) { setFieldValue(name, value); }

	default void remove(String name) { clearFieldValue(name); }

	default void clear() { clearValues(); }

	default void invalidate() { clearValues(); }

	default Map getEntries() { return getAllValues(); }

	default Map buildParams(SirenAction action) { return getActionValues(action); }

	default void addValidationListener(String name, FieldListener listener) { addListener(name, listener); }
}

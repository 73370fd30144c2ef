package app.validation;

import app.databinding.BindingHost;
import app.databinding.DefaultViewValueReader;
import app.databinding.ViewValueReader;
import app.model.ViewAnnotation;
import app.siren2.ActionFormData;
import app.siren2.SirenBindings;

import listeners.DefaultFieldListener;
import listeners.FieldListener;

import rules.FieldRule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.collection.ArrayMap;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.AccessibilityHelper;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.ValueStore;
import it.galrivex.mobile.commonassets.util.ValueStoreImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation for the {@link FieldValidator} interface.
 * <p>
 * This implementation contains most of the common functionality required to be able to validate a complete action (form).
 * </p><p>
 * It makes use of the following callback methods of the {@link BindingHost}:
 * <ul>
 * <li>
 *	{@code Parent} - The parent host. Needed to access the parent's field validator.
 * </li><li>
 *	{@code Children} - The child hosts. Needed to access the children's field validators.
 * </li>
 * </ul>
 * Values which are not cached are read by {@link #findViewValue(String)}, the values of an action are
 * collected into the instance created by {@link #createValueBuilder(SirenAction)}.
 * </p>
 * <p><b>Note:</b>
 *  The storage (cache) is used with the {@link #setFieldValue(String, String)} and {@link #getFieldValue(String)} methods
 *  and is used as base implementation to store the field values.
 * </p>
 */
public class FormFieldValidator implements FieldValidator {

	public BindingHost host;
	public ViewValueReader fieldFinder;
	public ValueStore valueStore = new ValueStoreImpl();
	/**
	 * Rules per field name. This is null until the first addValidator, and suspend and resume do
	 * nothing while it is null.
	 */
	public ArrayMap<String, List<FieldRule>> validators;
	/**
	 * Rule lists moved here by suspendValidation. A name present here makes validateField report
	 * valid without running any rule.
	 */
	public ArrayMap<String, List<FieldRule>> suspendedValidators;
	public ArrayMap<String, List<FieldListener>> listeners;
	public FieldListener fallbackListener;

	public FormFieldValidator(BindingHost host) {
		this.host = host;
	}

	/**
	 * Reads the text straight from the view and ignores the cached value. Any view other than an
	 * EditText, a TextInputLayout with an edit text, or a Spinner with a selection yields an empty
	 * string, never null.
	 */
	public final String getViewText(View view) {
		EditText text = null;
		Spinner list = null;
		if (view instanceof EditText) {
			text = (EditText) view;
		} else if (view instanceof TextInputLayout) {
			text = ((TextInputLayout) view).getEditText();
		} else if (view instanceof Spinner) {
			list = (Spinner) view;
		}

		if (text != null) {
			return text.getText().toString();
		} else {
			if (list != null) {
				Object item = list.getSelectedItem();
				return item != null ? item.toString() : "";
			} else {
				return "";
			}
		}
	}
	/**
	 * Tries the full name first, then only its last segment, so "address.zip" also finds a value
	 * stored as "zip". Returns null when there is no store.
	 */
	public final String getStoredValue(String name) {
		if (valueStore != null) {
			String value = valueStore.get(name);
			if (value == null) {
				String secondChance = lastPathSegment(name);
				value = valueStore.get(secondChance);
			}

			return value;
		} else {
			return null;
		}
	}
	/**
	 * Listeners are notified only on failure; a passing field sends nothing.
	 */
	public boolean isFieldValid(String name) {
		FieldRule.Result type = validateField(name);
		boolean valid = type.isValid();
		if (!valid) {
			notifyValidation(name, type);
		}
		return valid;
	}
	/**
	 * Returns the first failing result, NO_RULES when no rule list is found, or null when every
	 * rule passed, which callers treat as keep going. The last-segment retry happens only when the
	 * exact name has no list or an empty one.
	 */
	public final FieldRule.Result findFailingValidation(String fieldName, String inputValue, String originalName){
		if (validators != null) {
			List<FieldRule> tmp = validators.get(fieldName);
			if (tmp == null || tmp.isEmpty()) {
				fieldName = lastPathSegment(fieldName);
				tmp = validators.get(fieldName);
			}
			if (tmp != null) {
				FieldRule.Result type;

				for (FieldRule validator : tmp) {
					type = validator.check(inputValue);
					if (!type.isValid()) {
						// Only the first message is announced, and only when accessibility is on
						// and originalName is not blank.
						if (AccessibilityHelper.isAccessibilityEnabled(host.getContext()) && type.getMessages().size() > 0 && !StringUtils.isBlank(originalName)) {
							AccessibilityHelper.sendAnnouncement(host.getContext(), (String) type.getMessages().get(0));
						}
						return type;
					}
				}
			} else {
				return FieldRule.NO_RULES;
			}
		} else {
			return FieldRule.NO_RULES;
		}
		return null;
	}
	/**
	 * Returns the text after the last dot: "a.b.c" gives "c", and a name without dots comes back
	 * whole.
	 */
	public final String lastPathSegment(String name) {
		String[] parts = name.split("\\.");
		return parts[parts.length - 1];
	}
	/**
	 * A field that resolves to an empty string is removed from the result. A null value leaves the
	 * builder's entry as it was created. Any other value is trimmed before it is stored.
	 */
	public final Map collectActionValues(SirenAction action, boolean propagate) {
		ActionFormData result = createValueBuilder(action);
		for (ISirenActionField f : action.getFields()) {
			String value = resolveValue(f.getName(), propagate);

			if (value != null) {
				if (value.isEmpty()) {
					result.remove(f);
				} else {
					value = value.trim();
					result.putValue(f, value);
				}
			}
		}

		return result.toMap();
	}
	@Override
	public FieldRule.Result validateField(String name) {
		// Suspension is looked up by the exact name, with no last-segment fallback.
		if (suspendedValidators != null && suspendedValidators.containsKey(name)) {
			return new FieldRule.SimpleResult(true);
		} else {
			List<ViewAnnotation> views = this.host.getCallback().findAnnotations(name);
			if (views.isEmpty()) {
				//views are empty, so get the field value
				//from the cache, the view or the parent
				String fieldValue = this.resolveValue(name, true);
				// A missing value is checked as an empty string, so the rules still run.
				if (fieldValue == null) {
					fieldValue = "";
				}

				FieldRule.Result failed = findFailingValidation(name,fieldValue,name);
				if (failed != null){
					return failed;
				}
			} else {
				//do for every view the validation
				//the first validation which fails is returned
				for (ViewAnnotation view : views) {
					String fieldValue = this.getViewText(view.getView());

					FieldRule.Result failed = findFailingValidation(name, fieldValue, name);
					if (failed != null){
						return failed;
					}
				}
			}

			return FieldRule.VALID;
		}
	}
	@Override
	public String getFieldValue(String name) {
		return resolveValue(name, true);
	}
	@Override
	public void setFieldValue(String name, String value) {
		storeValue(name, value, false, 0);
	}

	/**
	 * Depth 0 always writes to this store. A positive depth forwards to the parent, whose
	 * setParentFieldValue repeats this with last=true and depth 1. The value therefore climbs to
	 * the top host and is stored there under its last segment: "a.b.zip" ends up as "zip" in the
	 * root.
	 */
	public final void storeValue(String name, String value, boolean last, int depth) {
		if (last){
			name = lastPathSegment(name);
		}
		if (depth == 0 || this.host.getParent() == null) {
			if (valueStore == null) {
				valueStore = new ValueStoreImpl();
			}

			valueStore.put(name, value);
		} else {
			host.getParent().getCache().setParentFieldValue(name, value);
		}
	}
	@Override
	public void resumeValidation(String name) {
		if (validators == null) {
			return;
		}

		if (suspendedValidators == null) {
			suspendedValidators = new ArrayMap<>();
		}

		// Moves the rule list back; a name that was never suspended is left as it is.
		if (suspendedValidators.containsKey(name)) {
			List<FieldRule> suspended = suspendedValidators.get(name);
			validators.put(name, suspended);
			suspendedValidators.remove(name);
		}
	}
	@Override
	public void suspendValidation(String name) {
		if (validators == null) {
			return;
		}

		if (suspendedValidators == null) {
			suspendedValidators = new ArrayMap<>();
		}

		if (validators.containsKey(name)) {
			List<FieldRule> suspended = validators.get(name);
			suspendedValidators.put(name, suspended);
			validators.remove(name);
		}
	}
	@Override
	public void clearFieldValue(String name) {
		if (valueStore != null) {
			valueStore.put(name, null);
		}
	}
	@Override
	public boolean isActionValid(SirenAction action) {
		boolean allValid = true;

		// Stops at the first invalid field, so only that field's listeners are notified. An action
		// without fields is valid.
		for (ISirenActionField f : action.getFields()) {
			if (!isFieldValid(f.getRelativeSpathExpression(host.getEntity()))) {
				allValid = false;
				break;
			}
		}

		return allValid;
	}
	@Override
	public void initialize(Context context) { if (this.fallbackListener == null) { this.fallbackListener = new DefaultFieldListener(context); } }
	@Override
	public void addListener(String name, FieldListener listener) {
		if (listeners == null) {
			listeners = new ArrayMap<>();
		}

		List<FieldListener> listeners = this.listeners.get(name);

		if (listeners == null) {
			listeners = new ArrayList<>();
			this.listeners.put(name, listeners);
		}

		listeners.add(listener);
	}
	@Override
	public Map getActionValues(SirenAction action) {
		return collectActionValues(action, true);
	}
	@Override
	public void restoreState(Bundle saved, String key) {
		// The store is recreated for the restore and dropped again if nothing came back, so an
		// empty state leaves no store at all.
		if (valueStore == null) {
			valueStore = new ValueStoreImpl();
		}
		valueStore.restore(saved, key);

		if (valueStore.isEmpty()) {
			valueStore = null;
		}
	}
	@Override
	public void saveState(Bundle save, String key) {
		if (valueStore != null) {
			valueStore.save(save, key);
		}
	}
	@Override
	public void clearValues() {
		if (valueStore != null) {
			valueStore.clear();
		}
	}
	@Override
	public void notifyValidation(String name, FieldRule.Result type) {
		List<FieldListener> listeners = null;
		if (this.listeners != null) {
			listeners = this.listeners.get(name);

			if (listeners == null || listeners.isEmpty()) {
				name = lastPathSegment(name); //map to entity name
				listeners = this.listeners.get(name);
			}
		}

		// When neither the name nor its last segment has listeners, the default listener from
		// initialize is used; it is null until initialize has run.
		if (listeners != null) {
			for (FieldListener l : listeners) {
				l.onValidation(type);
			}
		} else {
			fallbackListener.onValidation(type);
		}
	}
	/**
	 * This method creates the {@link ActionFormData} instance to return the field values for an action via {@link #getActionValues(SirenAction)}.
	 * @param action
	 * 		The action.
	 *
	 * @return
	 *  	The action form data instance.
	 */
	public ActionFormData createValueBuilder(SirenAction action) { return SirenBindings.fromAction(action); }
	/**
	 * This method is called to resolve a field value which is not cached.
	 * <p>
	 * It reads the value from the first view found for the name.
	 * </p>
	 * @param name
	 *    The name of the field which needs to be resolved.
	 * @return
	 * 	The {@code String} with the field value, or {@code null} if it cannot be found.
	 */
	public String findViewValue(String name) {
		if (this.host.getCallback() != null) {
			List<ViewAnnotation> views = this.host.getCallback().findAnnotations(name);

			// Only the first annotated view is read.
			ViewAnnotation source = ListUtils.firstOrNull(views);
			if (source != null) {
				return this.getFieldFinder().readValue(source.getView());
			}
		}
		return null;
	}

	public final ViewValueReader getFieldFinder() {
		if (this.fieldFinder == null) {
			this.fieldFinder = new DefaultViewValueReader();
		}

		return fieldFinder;
	}
	/**
	 * This method returns the field value for the given relative name.
	 * <p>
	 * It first attempts to resolve it from the local cache before searching the view.
	 * If the value is blank and it should propagate, the value of the parent is returned.
	 * </p>
	 *
	 * @param name
	 * 		The name of the field to resolve.
	 * @param prpg
	 * 		Should propagate.
	 *
	 * @return
	 * 		The value.
	 */
	public final String resolveValue(String name, boolean prpg) {
		String value = resolveFieldValue(name);
		// A whitespace-only value counts as blank. The parent's answer replaces the local one even
		// when it is null, and the parent propagates further up in turn.
		if (StringUtils.isBlank(value) && prpg) {
			List<BindingHost> children = host.getChildren();
			if (children != null) {
				for (BindingHost child : children) {
					child.getCache().getRawFieldValue(name);
				}
			}
			BindingHost parent = this.host.getParent();
			if (parent != null) {
				value = parent.getCache().getFieldValue(name);
			}
		}

		return value;
	}

	public final String resolveFieldValue(String name) {
		String value = getStoredValue(name);
		if (value == null) {
			value = findViewValue(name);
		}
		return value;
	}
	@Override
	public Map getAllValues() {
		Map result;
		if (valueStore != null) {
			result = valueStore.getAll();
		} else {
			result = Collections.emptyMap();
		}

		return result;
	}
	@Override
	public Set getFieldNames() {
		Set<String> result;
		if (valueStore != null) {
			result = valueStore.keySet();
		} else {
			result = Collections.emptySet();
		}

		return result;
	}
	@Override
	public void setFieldEnabled(String name, boolean enabled) {
		List<FieldListener> listeners = null;
		if (this.listeners != null) {
			listeners = this.listeners.get(name);

			if (listeners == null || listeners.isEmpty()) {
				name = lastPathSegment(name); //map to entity name
				listeners = this.listeners.get(name);
			}
		}

		if (listeners != null) {
			for (FieldListener l : listeners) {
				l.setEnabled(enabled);
			}
		} else {
			fallbackListener.setEnabled(enabled);
		}
	}
	@Override
	public String getRawFieldValue(String name) {
		// Does not propagate, so the value comes from this host only.
		return this.resolveValue(name, false);
	}
	@Override
	public void setParentFieldValue(String name, String value) {
		storeValue(name, value, true, 1);
	}
	@Override
	public void addValidator(String name, FieldRule validator) {
		if (validators == null) {
			validators = new ArrayMap<>();
		}

		List<FieldRule> validations = validators.get(name);

		if (validations == null) {
			validations = new ArrayList<>();
			validators.put(name, validations);
		}

		validations.add(validator);
	}
}

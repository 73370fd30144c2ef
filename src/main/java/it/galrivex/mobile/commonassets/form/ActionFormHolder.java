package it.galrivex.mobile.commonassets.form;

import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one Siren action's form: each field's own value, sent under
 * the field's request name (its name when it has none).
 */
public class ActionFormHolder {

    private final ISirenAction action;
    private final Map<String, Object> typed = new LinkedHashMap<>();

    ActionFormHolder(ISirenAction action) {
        this.action = action;
    }

    /** The form's values by request name; fields with no value are left out. */
    public Map<String, Object> getValues() {
        Map<String, Object> params = new LinkedHashMap<>();
        if (action.getFields() != null) {
            for (ISirenActionField field : action.getFields()) {
                String value = field.getValue();
                if (value != null) {
                    String name = field.getRequestFieldName();
                    params.put(StringUtils.isEmpty(name) ? field.getName() : name, value);
                }
            }
        }
        params.putAll(typed);
        return params;
    }

    /** A value typed for a field of the form: it replaces the field's own. */
    public void put(String name, String value) {
        String key = name;
        if (action.getFields() != null) {
            for (ISirenActionField field : action.getFields()) {
                if (name != null && name.equals(field.getName())
                        && !StringUtils.isEmpty(field.getRequestFieldName())) {
                    key = field.getRequestFieldName();
                    break;
                }
            }
        }
        typed.put(key, value);
    }
}

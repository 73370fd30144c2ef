/*
 * Collects form values for one Siren action, keyed by field name, and turns them into request
 * parameters. Values go in through putValue and come out of toMap, which walks the action's fields
 * in their list order. For each field it looks up the value by field name, converts it by field
 * type and stores it under the field's request name. Fields that share a request name end up as a
 * list. Values stored under a name that no field of the action has are kept but never emitted.
 */
package app.siren2;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import logging.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ActionFormDataImpl implements ActionFormData
{
    public final SirenAction action;
    /**
     * Keyed by getName(), not by the request field name; toMap does the translation between the
     * two.
     */
    public final SimpleArrayMap<String, String> values;

    public ActionFormDataImpl(SirenAction action)
    {
        this.action = action;
        this.values = new SimpleArrayMap<>();
    }

    @Override
    public void remove(ISirenActionField field)
    {
        values.remove(field.getName());
    }

    @Override
    public void putValue(ISirenActionField field, String value)
    {
        values.put(field.getName(), value);
    }

    @Override
    public void putValue(String name, String value)
    {
        // A name matching no field of the action stays in values, but toMap ignores it.
        values.put(name, value);
    }

    @Override
    public Map toMap()
    {
        final Map<String, Object> params = new ArrayMap<>();

        for (final ISirenActionField field : action.getFields())
        {
            final String requestFieldName = field.getRequestFieldName();
            final String fieldValue = values.get(field.getName());

            // Null or blank values, as reported by StringUtils.isBlank, add no parameter at all
            // rather than an empty one.
            if (!StringUtils.isBlank(fieldValue))
            {
                final Object value = convertValue(field, fieldValue);
                addParam(requestFieldName, value, params);
            }
        }

        return params;
    }

    /**
     * The first value for a name is stored as is, a second turns it into an ArrayList of both, and
     * later ones are appended. Example: fields a and b both with request name "q" and values "1"
     * and "2" give q = ["1", "2"].
     */
    public void addParam(String requestFieldName, Object value, Map params)
    {
        Object existingValue = params.get(requestFieldName);

        if (existingValue instanceof List)
        {
            ((List) existingValue).add(value);
        }
        else if (existingValue != null)
        {
            List multiValue = new ArrayList();
            multiValue.add(existingValue);
            multiValue.add(value);
            params.put(requestFieldName, multiValue);
        }
        else
        {
            params.put(requestFieldName, value);
        }
    }

    /**
     * Only the date type is converted: the text is read as epoch milliseconds and returned as a
     * Date, so "0" gives the epoch instant. Every other case, including a null type, returns the
     * original string.
     */
    public final Object convertValue(ISirenActionField field, String value)
    {
        final ISirenActionField.FieldType type = field.getType();
        if (type != null)
        {
            switch (type)
            {
                case date:
                    final Long longValue = ParseUtils.parseLongOrNull(value);
                    if (longValue != null)
                    {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(longValue);
                        return calendar.getTime();
                    }
                    else
                    {
                        Log.warn("The value associated to field %s should be a long. Please fix this and retry.", field.getName());
                        // Falls out of the switch, so an unparsable date value is still sent as
                        // its raw string.
                        break;
                    }
                default:
                    break;
            }
        }
        return value;
    }
}

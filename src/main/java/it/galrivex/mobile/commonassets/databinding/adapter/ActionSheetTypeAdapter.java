package it.galrivex.mobile.commonassets.databinding.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds an action sheet (an entity whose embedded entities are its choices, each with a "text" and
 * a "value") into a spinner: the choice picked is the value of the form field that the sheet's
 * "field" property names.
 */
public class ActionSheetTypeAdapter implements DataBinding<ISirenEntity> {

    @Override
    public void bind(final BindingHolder context, View view, ISirenEntity sheet) {
        final List<ISirenEntity> choices = sheet.getEmbeddedEntities() != null ? sheet.getEmbeddedEntities() : new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (ISirenEntity choice : choices) {
            texts.add(SirenModelUtil.getProperty("text", choice));
        }
        final String field = SirenModelUtil.getProperty("field", sheet);
        Spinner spinner = (Spinner) view;
        spinner.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_dropdown_item, texts));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                context.setValue(field, SirenModelUtil.getProperty("value", choices.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                context.setValue(field, null);
            }
        });
    }
}

/*
 * Binds a Siren node to an EditText as a display-only field. Every entry point (configureModel,
 * bindSirenObject, bind) casts its arguments and funnels into bindItem. bindItem lets the text
 * binding superclass fill the view, then turns off focus, long press and cursor. It then copies
 * the view's text into the host cache under each text id of the entity.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.databinding.BindingHost;
import app.siren2.BindingException;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.KeyValuePair;
import it.galrivex.mobile.commonassets.util.PropertyUtils;

import java.util.Map;

public class SirenEditTextBinding extends SirenTextBinding
{

    @Override
    public void configureModel(BindingHost bindingHost, Object modelObject, View leadingView,
                                  Object targetDataModel, Map extraData) throws BindingException {

        final EditText item = (EditText) modelObject;

        final SirenNode object = (SirenNode) targetDataModel;

        bindItem(bindingHost, item, leadingView, object, extraData);
    }

    /**
     * Binds the siren object.
     *
     * @param context      The binding context.
     * @param editText     The {@link android.widget.EditText} to bind.
     * @param object       The {@link SirenNode} to bind
     * @throws BindingException If a binding error occurs.
     */
    public void bindItem(BindingHost context, EditText editText, View leadingView,
                         SirenNode object, Map itemDataMap) throws BindingException {
        // Calls the superclass bindSirenObject directly rather than this class's override, because
        // the override routes back into bindItem and would recurse.
        super.bindSirenObject(context, editText, leadingView, object, itemDataMap);

        // Together these three calls stop the user from focusing, selecting or placing a caret, so
        // the text on screen stays the bound value.
        editText.setFocusable(false);
        editText.setLongClickable(false);
        editText.setCursorVisible(false);

        // Stores the current text under each text id of the entity
        for (KeyValuePair<String, String> textId : PropertyUtils.getTextIdEntries((SirenEntity) object)) {
            // Runs after the superclass binding, so each cached value is whatever text the view
            // holds at that point. The loop's cast requires the node to be a SirenEntity. An
            // entity with no text ids caches nothing, and a repeated id just overwrites the same
            // key with the same text.
            context.getCache().putValue(textId.getKey(), editText.getText().toString());
        }

    }

    @Override
    public void bindSirenObject(BindingHost context, TextView itemView, View leadingView,
                                   SirenNode object, Map itemDataMap) throws BindingException {
        // The cast requires the TextView handed in to be an EditText; bind below applies the same
        // cast to a plain View.
        bindItem(context, (EditText) itemView, leadingView, object, itemDataMap);
    }

    @Override
    public void bind(BindingHost context, View itemView, View leadingView,
                              SirenNode object, Map itemDataMap) throws BindingException {
        bindItem(context, (EditText) itemView, leadingView, object, itemDataMap);
    }
}

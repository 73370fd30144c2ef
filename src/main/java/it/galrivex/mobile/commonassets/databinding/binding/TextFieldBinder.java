/*
 * Binds an EditText to a Siren action field or entity: it fills the text, hint, input type, length
 * limit, tint and error, and keeps the host cache in step with what the user types. The bind entry
 * points (bind, bindSirenObject, configureModel) cast the view and go through bindItem, which
 * picks the action field or entity path, while configure, unbind and unbindSirenView re-enable the
 * field instead. Cache keys come from the node's text ids: defaults are seeded under them, labels
 * are read from them, and a PropagatingTextWatcher writes each edit back under every id. Both
 * paths that attach a watcher first remove the previous one and attach the new one only after the
 * text is set.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BindingHost;
import app.siren2.BindingException;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import validation.Validation;
import validation.ValidationListener;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.model.SirenProperty;
import it.galrivex.mobile.commonassets.util.KeyValuePair;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.PropertyUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import androidx.core.view.TintableBackgroundView;

import java.util.List;
import java.util.Map;

public class TextFieldBinder extends SirenTextBinding {

    /**
     * Subclasses can override this hook to supply another watcher; this one returns a watcher that
     * copies each edit into the cache under every key.
     */
    public TextWatcher createTextWatcher (BindingHost adapter, List<String> keys, EditText field, SirenNode item, Map sessionMap){
        return new PropagatingTextWatcher(adapter, keys);
    }

    /**
     * Only action fields and entities are bound, and any other node leaves the field untouched.
     * The action field check comes first, so a node that matches both types takes that path.
     */
    public void bindItem(BindingHost adapter, EditText field, View parent, SirenNode item, Map field_args) throws BindingException {

        if ((item instanceof ISirenActionField)){
            bindActionField(adapter,field,parent,(ISirenActionField)item, field_args);
        } else if (item instanceof SirenEntity) {
            bindEntity(adapter, field, parent, (SirenEntity)item, field_args);
        }
    }

    /**
     * Calls SirenTextBinding's unbindSirenView through super, because this class's override calls
     * enableField and would recurse; then it turns focus, long click and the cursor back on.
     */
    public void enableField(BindingHost adapter, EditText field,View parent){
        super.unbindSirenView(adapter, field, parent);
        setEditable(field, true);
    }

    /**
     * Uses the inherited applyListener through super; when that reports the item as handled, the
     * field is made non-editable, and the same result is returned to the caller.
     */
    public boolean applyDisabledIfHandled(BindingHost adapter, EditText field,View parent, SirenEntity item, SirenNode subItem){

        boolean handled = super.applyListener(adapter, field, parent, item, subItem);
        if (handled) {
            setEditable(field, false);
        }
        return handled;
    }

    /**
     * Only a "disabled" value of true, in any case, turns off focus, long click and the cursor;
     * any other or missing value changes nothing, so this never re-enables a field.
     */
    public void applyDisabledFlag(EditText field, Map attributes){
        String disabed = (String) attributes.get("disabled");
        if(!StringUtils.isBlank(disabed)) {
            if("true".equalsIgnoreCase(disabed)) {
                field.setFocusable(false);
                field.setLongClickable(false);
                field.setCursorVisible(false);
            }
        }
    }

    public final void applyInputType(BindingHost adapter, EditText field, AbstractSirenObjectWithProperties item) {

        Map<String, String> properties = item.getProperties();
        String keyboardType = properties.get("keyboardType");
        // A missing keyboardType becomes an empty string because a switch on a null String throws;
        // the empty string then takes the default branch.
        if (keyboardType == null) {
            keyboardType = "";
        }

        String fieldType = properties.get("fieldType");
        // Only a fieldType of exactly "password" hides the text.
        boolean visible = fieldType == null || !fieldType.equals("password");

        int inputType = 0;
        // Example: keyboardType "email" with fieldType "password" gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_WEB_PASSWORD. The textMultiline and phone branches ignore the
        // password flag.
        switch (keyboardType) {
            case "number":
                inputType = visible ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
            case "email":
                inputType = visible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            case "textMultiline":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case "text":
                inputType = visible ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "phone":
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            default:
                inputType = visible ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
        }

        // Suggestions stay on unless the property parses as false; in that case the no-suggestions
        // flag is added to whichever type was chosen.
        boolean suggestions = ParseUtils.parseBoolean(properties.get("suggestions"), true);
        if (!suggestions) {
            inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        field.setInputType(inputType);
    }

    public void attachFocusListener(BindingHost target, List<String> ids, EditText field){

        // Only the first text id gets a focus listener; with no non-blank id, the field keeps its
        // current listener.
        String id = ListUtils.first(ids);
        if(!StringUtils.isBlank(id)){
            field.setOnFocusChangeListener(new SirenViewBinder.FieldFocusListener(target, id));
        }
    }

    public void applyValidations(BindingHost adapter, List<String>  ids, EditText field, View parentView, SirenNode item){
        // Editability is read once, before any rule is added, and passed inverted to every rule
        // created in this call.
        boolean isEditable = isEditable(field);

        String id = ListUtils.first(ids);
        // Without a non-blank first text id, no rules and no listener are registered, and every
        // rule goes under that first id only.
        if(StringUtils.isBlank(id)){
            return;
        }

        SirenEntity validations = item.getChildrenByName("validations", SirenEntity.class);
        if(validations != null) {
            Map<String, String> validationsMap = validations.getProperties();
            // Each entry of the "validations" child becomes one rule of the field id: the key is
            // the pattern, the value the message.
            for (Map.Entry<String, String> entry : validationsMap.entrySet()) {
                String lookup = entry.getKey();
                String lookupValue = entry.getValue();
                adapter.getCache().addValidator(id, Validation.create(lookup, !isEditable, lookupValue));
            }
        }

        //DO NOT subscribe validation listener on RecyclerView or TextInputLayout
        if(parentView instanceof RecyclerView || parentView instanceof TextInputLayout) {
            // Rules are still added for these parents; only the listener that reacts to them on
            // this field is skipped.
            return;
        }
        registerValidationListener(adapter,id,field);
    }

    public void registerValidationListener(BindingHost adapter, String id, EditText field){
        // A null id registers nothing; otherwise a listener wrapping this field is stored in the
        // host cache under the id.
        if(id != null) {
            ValidationListener listener = new ValidationListener(field);
            adapter.getCache().addValidationListener(id, listener);
        }
    }

    public void putIfAbsent(BindingHost adapter, String key, String value) {
        // A blank key is ignored, and a blank cached value counts as absent, so an empty string is
        // replaced. Example: the cache holds "zip" = "" and the default is "00100", so afterwards
        // the cache holds "00100".
        if (!StringUtils.isBlank(key) && StringUtils.isBlank(adapter.getCache().get(key))) {
            adapter.getCache().put(key, value);
        }
    }

    public void attachTextWatcher(BindingHost adapter, List<String> keys, EditText field, AbstractSirenObjectWithProperties item, Map sessionMap){
        // With no keys nothing is attached, and any watcher the caller removed stays removed.
        if(!keys.isEmpty()) {
            TextWatcher textWatcher = createTextWatcher(adapter, keys, field, item, sessionMap);
            // The watcher is also stored on the field through BindingHelper so the next bind can
            // find and remove it; without that, each rebind of a reused view would add another
            // watcher.
            BindingHelper.setTextWatcher(field, textWatcher);
            field.addTextChangedListener(textWatcher);
        }
    }

    public final void applyLineColor(BindingHost adapter, EditText field, AbstractSirenObjectWithProperties item) {
        SirenProperty lineColorAttribute = item.getChildrenByName("lineColor", SirenProperty.class);
        if (lineColorAttribute != null) {
            String lineColor = lineColorAttribute.getValue();
            // The session maps the color name to an Integer; a null result, or a field that is not
            // a TintableBackgroundView, leaves the tint unchanged.
            Integer resId = adapter.getSession().getColor(lineColor);
            if (resId != null) {
                if (field instanceof TintableBackgroundView) {
                    ((TintableBackgroundView)field).setSupportBackgroundTintList(ColorStateList.valueOf(resId));
                }
            }
        }
    }
    public void bindActionField(BindingHost adapter, EditText field, View parent, ISirenActionField item, Map field_args) throws BindingException {

        // Action fields with no properties get only their value, a title hint, the input type and
        // defaults; otherwise the inherited object binding runs first and the extras are applied
        // over it.
        if(item.getProperties().isEmpty()) {
            bindActionFieldSimple(adapter, field, item);
        }else{
            // Goes through super because this class's own bindSirenObject routes back into
            // bindItem.
            super.bindSirenObject(adapter,field,parent, item, field_args);
            bindActionFieldExtras(adapter, field,item, field_args);
        }
    }


    public void bindEntity(BindingHost adapter, EditText field, View parent, SirenEntity item, Map field_args) throws BindingException {
        // The old watcher is removed first so that text set during binding is not written back
        // into the cache through it.
        TextWatcher oldWatcher = BindingHelper.getTextWatcher(field);
        field.removeTextChangedListener(oldWatcher);
        List<String> keys = PropertyUtils.getTextIdKeys(item);
        // Defaults are seeded only when the entity has text ids, and they never replace cached
        // values. They are seeded before the text is resolved from the cache, so the field shows them.
        if(!keys.isEmpty()){
            applyDefaultValues(adapter, item);
        }
        // The inherited object binding is called through super; this class's bindSirenObject would
        // send the call back to bindItem.
        super.bindSirenObject(adapter,field, parent, item, field_args);
        applyValidationError(field,item);
        applyMaxLength(adapter, field,item);
        applyLineColor(adapter, field, item);
        // TextInputEditText fields get no hint from this method.
        if(!(field instanceof TextInputEditText)) {
            applyPlaceholder(field, item, adapter);
        }
        applyInputType(adapter, field, item);
        // The new watcher is attached only after the text has been set, so it records user edits
        // and not the bound value.
        attachTextWatcher(adapter, keys, field, item, field_args);
        applyValidations(adapter, keys, field,parent, item);
        attachFocusListener(adapter,keys,field);
    }

    public void applyPlaceholder(EditText field, AbstractSirenObjectWithProperties item, BindingHost adapter){

        // placeholderText is first used as a key into the host binder, and a non-blank result
        // becomes the hint. Otherwise the raw text is used, but only while the field is not
        // focused; a blank placeholder leaves the current hint as it is.
        String placeholderText = item.getProperties().get("placeholderText");
        String resolved = null;
        if(!StringUtils.isBlank(placeholderText)){
            resolved = adapter.getBinder().get(placeholderText);
        }
        if(!StringUtils.isBlank( resolved)) {
            field.setHint(resolved);
        }
        else {
            if(!StringUtils.isBlank(placeholderText) && !field.isFocused()) {
                field.setHint(placeholderText);
            }
        }
    }

    public void applyMaxLength(BindingHost adapter, EditText field, SirenEntity item) {
        String maxLengthStr = item.getProperties().get("maxLength");
        // Only a positive length installs a filter, and the fallback given to parseInt is
        // negative, so no usable value means no filter. Example: "20" limits input to 20
        // characters. setFilters replaces every filter the field already had.
        int maxLength = ParseUtils.parseInt(maxLengthStr, -42);
        if (maxLength > 0) {
            field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }

    public String resolveBaseLabel(AbstractSirenObjectWithProperties item, BindingHost adapter){
        // Calls SirenTextBinding's resolveText directly and skips this class's cache-based
        // override, so the title resolvers can get the plain label without recursing into their
        // own resolveText.
        return super.resolveText(item, adapter);
    }

    public final void applyValidationError(EditText field, SirenEntity item) {

        String validationError = item.getProperties().get("validationError");
        // A blank or missing validationError leaves any error already shown in place; this method
        // never clears one.
        if(!StringUtils.isBlank(validationError)){
            field.setError(validationError);
        }
    }

    public final void applyDefaultValues(BindingHost adapter, AbstractSirenObjectWithProperties item){

        // The value of each text id entry is seeded as a default, following putIfAbsent's rules.
        Iterable<KeyValuePair> list = PropertyUtils.getTextIdEntries(item);
        for(KeyValuePair kvp : list){
            putIfAbsent(adapter, (String) kvp.getKey(), (String) kvp.getValue());
        }
    }

    public boolean isEditable(EditText editText){
            // A field counts as editable only when all three flags that setEditable and
            // applyDisabledFlag toggle are on; if any one is off, it is not editable.
            return editText.isFocusable() && editText.isLongClickable() && editText.isCursorVisible();
    }

    public void setEditable(EditText editText, boolean editable){
            editText.setFocusable(editable);
            editText.setLongClickable(editable);
            editText.setCursorVisible(editable);
    }

    @Override
    public void configureModel(BindingHost target, Object data, View targetView, Object groupObject, Map outcomes) throws BindingException {

        // These casts throw ClassCastException when the view is not an EditText or the group
        // object is not a SirenNode; the other overrides below cast the same way.
        EditText tv = (EditText)data;
        SirenNode item = (SirenNode)groupObject;
        bindItem(target, tv, targetView, item,outcomes);
    }

    @Override
    public void configure(BindingHost target, Object data, View targetView){

        EditText tv = (EditText)data;
        // Configuring re-enables the field instead of binding it.
        enableField(target,tv, targetView);
    }

    @Override
    public void bindSirenObject(BindingHost target, TextView view, View targetView, SirenNode groupObject, Map outcomes) throws BindingException {
        EditText field = (EditText)view;
        bindItem(target, field, targetView, groupObject, outcomes);
    }

    @Override
    public void unbindSirenView(BindingHost target, TextView view, View targetView) {
        EditText field = (EditText)view;
        enableField(target, field, targetView);
    }

    @Override
    public String resolveText(AbstractSirenObjectWithProperties item, BindingHost adapter) {
        List<String> textIdKeys = PropertyUtils.getTextIdKeys(item);
        String textId = ListUtils.first(textIdKeys);
        // Lookups run in order: textId_title, then textId, then the inherited resolution; without
        // a text id the cache is not read. Example: text ids ["city"], "city_title" blank and
        // "city" = "Rome" gives "Rome".
        String label = !StringUtils.isBlank(textId) ? adapter.getCache().get(textId + "_title") : null;
        if (StringUtils.isBlank(label) && !StringUtils.isBlank(textId)) {
            label = adapter.getCache().get(textId);
        }
        if (StringUtils.isBlank(label)) {
            return super.resolveText(item, adapter);
        }
        return  label;
    }

    @Override
    public void bind(BindingHost target, View view, View parent, SirenNode groupObject, Map outcomes) throws BindingException {
        EditText field = (EditText)view;
        bindItem(target, field, parent, groupObject, outcomes);
    }

    @Override
    public void unbind(BindingHost target, View targetView, View parent){
        EditText field = (EditText)targetView;
        enableField(target, field, parent);
    }

    @Override
    public boolean applyListener(BindingHost target, View targetView, View parent, SirenEntity item, SirenNode subItem){

        EditText field = (EditText)targetView;
        // applyDisabledIfHandled makes the field non-editable when the inherited logic handles the
        // item.
        return applyDisabledIfHandled(target,field, parent, item, subItem);
    }

    public final void bindActionFieldExtras(BindingHost adapter, EditText field, ISirenActionField item, Map attributes) {
        // Removing the old watcher before setText keeps the prefilled value from being copied into
        // the cache.
        TextWatcher oldWatcher = BindingHelper.getTextWatcher(field);
        field.removeTextChangedListener(oldWatcher);

        //Do not set the password as value
        if(item.getType() != ISirenActionField.FieldType.password) {
            // Only an empty field is filled, so text already typed survives a rebind, and the
            // cursor is placed at the end of the new text.
            if(StringUtils.isBlank(field.getText().toString())) {
                field.setText(item.getValue());
                field.setSelection(field.getText().length());
            }
        }

        applyLineColor(adapter, field, item);
        applyInputType(adapter, field, item);
        // Defaults are seeded here after the inherited binding has run, and they never replace
        // non-blank cached values.
        applyDefaultValues(adapter, item);

        List<String> ids = PropertyUtils.getTextIdKeys(item);
        // The watcher is attached last, after any prefilled text.
        attachTextWatcher(adapter,ids,field,item,attributes);

    }

    @Override
    public void applyEnabled(View view, Map att){

        // Only the disabled flag is applied; nothing here enables the field.
        EditText field = (EditText)view;
        applyDisabledFlag(field,att);
    }

    public final void bindActionFieldSimple(BindingHost adapter, EditText field, ISirenActionField item) {

        //Do not set the password as value
        if(item.getType() != ISirenActionField.FieldType.password) {
            // Fills only an empty field, so typed text survives a rebind.
            if(StringUtils.isBlank(field.getText().toString())) {
                field.setText(item.getValue());
                field.setSelection(field.getText().length());
            }
        }

        // Without properties, the field's title serves as its hint, and a blank title keeps the
        // current hint.
        String placeholderText = item.getTitle();
        if(!StringUtils.isBlank(placeholderText)) {
            field.setHint(placeholderText);
        }
        applyInputType(adapter, field, item);
        applyDefaultValues(adapter, item);
    }

    /**
     * After each change, copies the whole text into the host cache under every key it holds.
     * Example: with keys ["a", "b"] and the field reading "42", both a and b become "42". The
     * other two callbacks do nothing.
     */
    public static class PropagatingTextWatcher implements TextWatcher {

        public final BindingHost adapter;
        public final List<String> keys;

        public PropagatingTextWatcher(BindingHost adapter, List<String> keys){
            this.adapter = adapter;
            this.keys = keys;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            String value = s.toString();
            for( String key : keys){
                adapter.getCache().put(key, value);
            }
        }
    }
}

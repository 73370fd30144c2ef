package it.galrivex.mobile.commonassets.binding.core;

import android.content.Context;
import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * A screen's binding context: the Siren entity that it shows, the objects found in it by Siren
 * path, and the data binding of each Siren class.
 */
public interface BindingHolder {

    /** Shows again the entity saved under the key (e.g. its activity's id), when the state has one. */
    void restoreState(android.os.Bundle savedState, String key);

    /**
     * Binds this context for its owner (an activity or fragment) into the root view, under the
     * owner's parent context (or null), whose entity it shows until it gets its own.
     */
    void init(Context owner, View root, BindingHolder parent);

    /**
     * Binds this context into the root view under the parent context, showing the parent's object
     * at the Siren path until it gets its own entity.
     */
    void bind(BindingHolder parent, View root, String path);

    /**
     * Each view under the view (itself included) whose tag is a Siren path (or the older expression
     * "online: path|VISIBLE, offline: path|VISIBLE", read by its online path) shows what is found
     * there (or the action field of a form key, "action.field"), by the binding registered for the path or the view's type, else (a property in a text
     * view) as text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void bindViews(View view) {
        if (view.getTag() instanceof String) {
            String path = ((String) view.getTag()).replaceFirst("^online:\\s*([^|]*?)\\s*\\|.*$", "$1");
            Object object = resolve(path, ISirenObject.class);
            if (object == null) {
                object = actionField(path);
            }
            DataBinding binding = getBinding(path, view);
            if (binding != null && object != null) {
                binding.bind(this, view, object);
            } else if (view instanceof android.widget.TextView && object instanceof it.galrivex.mobile.commonassets.model.ISirenProperty) {
                ((android.widget.TextView) view).setText(((it.galrivex.mobile.commonassets.model.ISirenProperty) object).getValue());
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                bindViews(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Binds the view of the id under the root (by the Siren paths of its tags) now, as the rest was; a context without views has none. */
    default void addViewId(int viewId) {
    }

    /** Binds again the views tagged with the Siren path; a context without views has none. */
    default void rebind(String path) throws it.galrivex.mobile.commonassets.navigation.NavigationException {
    }

    /** The view (by id) that shows the screen's content list. */
    void setContentList(int viewId);

    ISirenEntity getEntity();

    /** Shows this entity from now on. */
    void updateEntity(ISirenEntity entity);

    /** The object at the Siren path in the entity, or null when there is none of that type. */
    <T extends ISirenObject> T resolve(String path, Class<T> type);

    default <T extends ISirenObject> T find(String path, Class<T> type) {
        return resolve(path, type);
    }

    default <T extends ISirenObject> T getObject(String path, Class<T> type) {
        return resolve(path, type);
    }

    /** The data binding of the Siren class, or null. */
    DataBinding<?> getBinding(String sirenClass);

    /** The value typed for a form field of the screen, by its key ("action.field"), or null. */
    Object getValue(String key);

    /** Keeps the value typed for a form field, by its key. */
    void setValue(String key, Object value);

    /**
     * The form key of a field: "action.field" as given, else the key of the shown entity's action
     * field of that name (the name being its Siren path relative to the entity).
     */
    default String formKey(String key) {
        ISirenEntity entity = getEntity();
        if (key.contains(".") || entity == null) {
            return key;
        }
        for (it.galrivex.mobile.commonassets.model.ISirenAction action : entity.getActions()) {
            if (action.getFields() != null && SirenModelUtil.getActionField(action, key) != null) {
                return action.getName() + "." + key;
            }
        }
        return key;
    }

    /** Keeps a value for the form field of the key or name (setValue). */
    default void putValue(String key, Object value) {
        setValue(formKey(key), value);
    }

    /** The node that form fields' Siren paths are relative to: none, as fields hang under no node. */
    default it.galrivex.mobile.commonassets.model.SirenNode getSpathContext() {
        return null;
    }

    /** Checks the value kept for the form field of the key or name against its field's rules. */
    default it.galrivex.mobile.commonassets.binding.validation.result.FieldValidation validate(String key) {
        String formKey = formKey(key);
        Object value = getValue(formKey);
        return it.galrivex.mobile.commonassets.binding.validation.result.FieldValidation.of(actionField(formKey), value == null ? null : value.toString());
    }

    /**
     * The shown entity's action field at the form key ("action.field"), or null: the model keeps the
     * fields among their action's fields (SirenModelUtil.getActionField), not its Siren children.
     */
    default it.galrivex.mobile.commonassets.model.ISirenActionField actionField(String formKey) {
        ISirenEntity entity = getEntity();
        int dot = formKey.indexOf('.');
        it.galrivex.mobile.commonassets.model.ISirenActionField field = null;
        if (entity != null && dot > 0) {
            // By the entity's actions, as formKey finds them (getActionByName, by the children's names, found none here).
            for (it.galrivex.mobile.commonassets.model.ISirenAction action : entity.getActions()) {
                if (formKey.substring(0, dot).equals(action.getName())) field = SirenModelUtil.getActionField(action, formKey.substring(dot + 1));
            }
        }
        return field;
    }

    /** Tells the error listener of the form field of the key or name the failed check's message. */
    void showValidationError(String key, it.galrivex.mobile.commonassets.binding.validation.result.FieldValidation result);

    /** Listens to the errors of the form field of the key. */
    void register(String key, FormFieldListener listener);

    /** Told when a form field's error (null: no error) or, listening to its value, its value changes. */
    interface FormFieldListener {

        default void onFieldErrorChanged(DataBindingContextImpl dataBindingContext, String message, String key) {
        }

        default void onFieldChanged(DataBindingContextImpl dataBindingContext, String fieldId, String fieldValue) {
        }
    }

    /** Binds the objects at the Siren path (e.g. "this.action-sheet-type") by this binding. */
    void register(String path, it.galrivex.mobile.commonassets.binding.DataBinding<?> binding);

    /**
     * Lists and binds the entities of the Siren class at the path's end ("this.list.sectionHeader":
     * sectionHeader) by the renderer, which makes their views too when it is a list item.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void bindRenderer(String path, it.galrivex.mobile.commonassets.binding.DataBinding<?> renderer) {
        String sirenClass = path.substring(path.lastIndexOf('.') + 1);
        register(sirenClass, renderer);
        if (renderer instanceof it.galrivex.mobile.commonassets.binding.UiElement) {
            ((ComponentRegistry) getComponentRegistry()).register(sirenClass, renderer);
        }
    }

    /** Binds the objects shown in views of this type by this binding. */
    void register(Class<? extends android.view.View> viewType, it.galrivex.mobile.commonassets.binding.DataBinding<?> binding);

    /** The binding registered for the Siren path, else for the view's type (a recycler view: its list's rows), or null. */
    it.galrivex.mobile.commonassets.binding.DataBinding<?> getBinding(String path, android.view.View view);

    /** Listens to the value kept for the form field of the key (setValue). */
    void addFieldListener(String key, FormFieldListener listener);

    default void addFieldListener(String key, int order, FormFieldListener listener) {
        addFieldListener(key, listener);
    }

    void removeFieldListener(String key, FormFieldListener listener);

    default void addErrorListener(String key, FormFieldListener listener) {
        register(key, listener);
    }

    /** The owner (activity or fragment's context) that this context was bound for. */
    Context getContext();

    /** The list items (the views made for the child entities of a list) by Siren class. */
    ComponentRegistry<it.galrivex.mobile.commonassets.binding.UiElement<? extends View>> getComponentRegistry();
}

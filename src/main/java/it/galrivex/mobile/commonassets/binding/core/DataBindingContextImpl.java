/*
 * Holds the binding state for one region of the screen around a Siren entity. The entity is either
 * its own or, through the path given to bind, one found in the parent holder, and resolve runs
 * Siren paths against it. A binding is looked up either by Siren class (UI element registry, then
 * modules) or by path and view (path, then the view's class hierarchy, then a list binder for
 * RecyclerViews). Form values live in a map, and each setValue notifies the listeners added for
 * that key. init or bind must run first, since rebind and addViewId do nothing while root is null.
 */
package it.galrivex.mobile.commonassets.binding.core;

import android.content.Context;
import android.view.View;

import it.galrivex.mobile.appuni.AppContext;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;

import timber.log.Timber;

/**
 * The binding context over one entity: paths resolve by the Siren path executor, and a Siren
 * class's binding comes from the UI elements, else from the first module that has one.
 */
public class DataBindingContextImpl implements BindingHolder {

    private final SpathExecutor spathExecutor;
    private final ComponentRegistry<DataBinding<?>> uiElements;
    private final StyleSheet styleSheet;
    private final AppContext appContext;
    /**
     * Starts empty so getBinding works before setModules is called; getBinding asks the modules in
     * array order.
     */
    private DataBindingModule[] modules = new DataBindingModule[0];
    private ISirenEntity entity;
    /**
     * Bindings by exact path; the next map is keyed by view class and is searched up the class
     * hierarchy.
     */
    private final java.util.Map<String, DataBinding<?>> pathBindings = new java.util.HashMap<>();
    private final java.util.Map<Class<?>, DataBinding<?>> viewBindings = new java.util.HashMap<>();
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    /**
     * One listener per key, used for validation errors, where a second register for the same key
     * replaces the first; valueListeners keeps a list per key for value changes.
     */
    private final java.util.Map<String, FormFieldListener> fieldListeners = new java.util.HashMap<>();
    private final java.util.Map<String, java.util.List<FormFieldListener>> valueListeners = new java.util.HashMap<>();
    private Context owner;
    private View root;
    private BindingHolder parent;
    private String path;
    private int contentListId;
    /**
     * Each context has its own item registry, which getComponentRegistry returns.
     */
    private final ItemRegistry items = new ItemRegistry();

    public DataBindingContextImpl(SpathExecutor spathExecutor, ComponentRegistry<DataBinding<?>> uiElements,
                                  StyleSheet styleSheet, AppContext appContext) {
        this.spathExecutor = spathExecutor;
        this.uiElements = uiElements;
        this.styleSheet = styleSheet;
        this.appContext = appContext;
    }

    public void setModules(DataBindingModule[] modules) {
        this.modules = modules;
    }

    @Override
    public void init(Context owner, View root, BindingHolder parent) {
        this.owner = owner;
        this.root = root;
        this.parent = parent;
    }

    @Override
    public void bind(BindingHolder parent, View root, String path) {
        // The context comes from the root view, and the stored path makes getEntity look this
        // holder's entity up inside the parent's.
        init(root.getContext(), root, parent);
        this.path = path;
    }

    @Override
    public void rebind(String path) {
        // Does nothing before init or bind has set root, or when no view under root carries the
        // path as its tag.
        View tagged = root == null ? null : root.findViewWithTag(path);
        if (tagged != null) {
            bindViews(tagged);
        }
    }

    @Override
    public void addViewId(int viewId) {
        View view = root == null ? null : root.findViewById(viewId);
        if (view != null) {
            bindViews(view);
        }
    }

    @Override
    public void setContentList(int viewId) {
        this.contentListId = viewId;
    }

    @Override
    public ISirenEntity getEntity() {
        // An entity set by updateEntity or restoreState wins. Otherwise a parent gives its own
        // entity when path is null, or the entity at path, which is null if something else is
        // there. With neither, the result is null.
        if (entity == null && parent != null) {
            return path == null ? parent.getEntity() : parent.resolve(path, ISirenEntity.class);
        }
        return entity;
    }

    @Override
    public void updateEntity(ISirenEntity entity) {
        this.entity = entity;
    }

    @Override
    public void restoreState(android.os.Bundle savedState, String key) {
        // A bundle with nothing under the key keeps the current entity.
        ISirenEntity saved = savedState == null ? null : (ISirenEntity) savedState.getParcelable(key);
        if (saved != null) {
            this.entity = saved;
        }
    }

    @Override
    public <T extends ISirenObject> T resolve(String path, Class<T> type) {
        ISirenEntity shown = getEntity();
        if (shown == null) {
            return null;
        }
        try {
            ISirenObject found = spathExecutor.resolve(shown, path);
            // A result of another type gives null, e.g. asking for ISirenEntity at a path that
            // ends on a link; path errors are logged and also give null.
            return type.isInstance(found) ? type.cast(found) : null;
        } catch (SpathException e) {
            Timber.w(e, "No %s at %s", type.getSimpleName(), path);
            return null;
        }
    }

    @Override
    public DataBinding<?> getBinding(String sirenClass) {
        DataBinding<?> binding = uiElements.get(sirenClass);
        // The loop stops at the first non-null binding; null means neither the UI elements nor any
        // module has the class.
        for (int i = 0; binding == null && i < modules.length; i++) {
            binding = modules[i].getBinding(sirenClass);
        }
        return binding;
    }

    @Override
    public Object getValue(String key) {
        return values.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        values.put(key, value);
        java.util.List<FormFieldListener> listeners = valueListeners.get(key);
        if (listeners != null) {
            // Iterates a copy, so a listener may add or remove listeners for this key while being
            // notified; each gets the value's string form, or null.
            for (FormFieldListener listener : new java.util.ArrayList<>(listeners)) {
                listener.onFieldChanged(this, key, value == null ? null : value.toString());
            }
        }
    }

    @Override
    public void register(String key, FormFieldListener listener) {
        fieldListeners.put(key, listener);
    }

    @Override
    public void showValidationError(String key, it.galrivex.mobile.commonassets.binding.validation.result.FieldValidation result) {
        String formKey = formKey(key);
        FormFieldListener listener = fieldListeners.get(formKey);
        if (listener != null) {
            listener.onFieldErrorChanged(this, result.getMessage(), formKey);
        }
    }

    @Override
    public void register(String path, DataBinding<?> binding) {
        pathBindings.put(path, binding);
    }

    @Override
    public void register(Class<? extends android.view.View> viewType, DataBinding<?> binding) {
        viewBindings.put(viewType, binding);
    }

    @Override
    public DataBinding<?> getBinding(String path, android.view.View view) {
        DataBinding<?> binding = pathBindings.get(path);
        // A registered path wins. Otherwise the view's class and then each superclass is tried, so
        // a subclass of a registered view type takes that type's binding. A RecyclerView with no
        // binding gets a new list binder on every call.
        for (Class<?> type = view.getClass(); binding == null && type != null; type = type.getSuperclass()) {
            binding = viewBindings.get(type);
        }
        return binding == null && view instanceof androidx.recyclerview.widget.RecyclerView ? new it.galrivex.mobile.appuni.binding.binders.list.ListBinder() : binding;
    }

    @Override
    public void addFieldListener(String key, FormFieldListener listener) {
        java.util.List<FormFieldListener> listeners = valueListeners.get(key);
        if (listeners == null) {
            listeners = new java.util.ArrayList<>();
            valueListeners.put(key, listeners);
        }
        // Adding the same listener twice notifies it twice; removeFieldListener drops one
        // occurrence.
        listeners.add(listener);
    }

    @Override
    public void removeFieldListener(String key, FormFieldListener listener) {
        java.util.List<FormFieldListener> listeners = valueListeners.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public Context getContext() {
        return owner;
    }

    @Override
    public ComponentRegistry<UiElement<? extends View>> getComponentRegistry() {
        return items;
    }

    /** The list items by Siren class: a later registration replaces an earlier one. */
    private static final class ItemRegistry implements ComponentRegistry<UiElement<? extends View>> {

        private final java.util.Map<String, UiElement<? extends View>> items = new java.util.HashMap<>();

        @Override
        public UiElement<? extends View> get(String sirenClass) {
            return items.get(sirenClass);
        }

        @Override
        public void register(Router<UiElement<? extends View>> router) {
            items.putAll(router.getRoutes());
        }

        @Override
        public void unregister(Router<UiElement<? extends View>> router) {
            for (java.util.Map.Entry<String, UiElement<? extends View>> route : router.getRoutes().entrySet()) {
                // A key is removed only while it still maps to this router's element, so if a
                // later router replaced class A, A's new element stays.
                items.remove(route.getKey(), route.getValue());
            }
        }
    }
}

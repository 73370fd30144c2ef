package it.galrivex.mobile.commonassets.binding.core;

import android.content.Context;
import android.view.View;

import it.galrivex.mobile.appuni.AppContext;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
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
    private DataBindingModule[] modules = new DataBindingModule[0];
    private ISirenEntity entity;
    private Context owner;
    private View root;
    private BindingHolder parent;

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
    public ISirenEntity getEntity() {
        return entity == null && parent != null ? parent.getEntity() : entity;
    }

    @Override
    public void updateEntity(ISirenEntity entity) {
        this.entity = entity;
    }

    @Override
    public void restoreState(android.os.Bundle savedState, String key) {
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
            return type.isInstance(found) ? type.cast(found) : null;
        } catch (SpathException e) {
            Timber.w(e, "No %s at %s", type.getSimpleName(), path);
            return null;
        }
    }

    @Override
    public DataBinding<?> getBinding(String sirenClass) {
        DataBinding<?> binding = uiElements.get(sirenClass);
        for (int i = 0; binding == null && i < modules.length; i++) {
            binding = modules[i].getBinding(sirenClass);
        }
        return binding;
    }
}

package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;

import app.databinding.BindingHost;
import app.siren2.BindingException;

import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

/**
 * Expands on the BindingAdapter with extra utilities,
 * like easier binding and exception control.
 */
public abstract class AbstractBinding implements BindingAdapter {

    /**
     * Configures the target, reporting a target of the wrong type as a {@link BindingException}.
     *
     * @param host   The binding host, which allows interaction with the binding environment.
     * @param target target object to configure.
     * @param view  The view being bound.
     */
    @Override
    public void initialize(BindingHost host, Object target, View view) throws BindingException {
        // A ClassCastException from configure becomes a BindingException naming the target and
        // binding classes; other runtime exceptions pass through unchanged.
        try {
            configure(host, target, view);
        } catch (ClassCastException e) {
            throw new BindingException("Cannot configure " + target.getClass().getName() + " with binding " + getClass().getName());
        }
    }

    @Override
    public Boolean supportsBinding() {
        // Always true for every subclass.
        return Boolean.TRUE;
    }

    @Override
    public void bind(BindingHost host, Object target, View view, SirenNode model, Map attributes) throws BindingException {
        // Subclasses cast target and model without checks and rely on this conversion to report a
        // wrong type.
        try {
            configureModel(host, target, view, model, attributes);
        } catch (ClassCastException e) {
            throw new BindingException("Cannot configure " + target.getClass().getName() + " with binding " + getClass().getName());
        }

    }

    /**
     * Implementations cast target and model to their expected types; called through bind, a
     * mismatch surfaces as BindingException.
     */
    abstract public void configureModel(BindingHost host, Object target, View view, Object model, Map<String, String> attributes) throws BindingException;

    /**
     * Configures the target; does nothing by default.
     *
     * @param host   The binding host, which allows interaction with the binding environment.
     * @param target target object to configure.
     * @param view  The view being bound.
     */
    public void configure(BindingHost host, Object target, View view) {
    }

    /**
     * ButtonBinding passes this value as the second argument when loading a button image.
     */
    public String getName2(BindingHost host) {
        return host.getLabel();
    }
}

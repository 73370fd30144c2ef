package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;

import androidx.annotation.Nullable;

import app.databinding.BindingHost;
import app.siren2.BindingException;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

/**
 * The view binding of every Siren widget: BaseSirenBinding typed by its view and node, bound by
 * {@link #bind} and reset by {@link #unbind}, which subclasses override. The parameters of
 * configure and configureModel are left open to null, so that overrides may declare either.
 */
public class SirenViewBinder<V extends View, N extends SirenNode> extends BaseSirenBinding {

    @Override
    @SuppressWarnings("unchecked")
    public void configure(@Nullable BindingHost host, @Nullable Object view, @Nullable View rootView) {
        unbind(host, (V) view, rootView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void configureModel(@Nullable BindingHost host, @Nullable Object view, @Nullable View rootView, @Nullable Object model, @Nullable Map state) throws BindingException {
        bind(host, (V) view, rootView, (N) model, state);
    }

    public void bind(BindingHost host, V view, View rootView, N node, Map state) throws BindingException {
        bindModel(host, view, rootView, node, state);
    }

    public void unbind(BindingHost host, V view, View rootView) {
        configureView(host, view, rootView);
    }
}

package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;

import app.databinding.BindingHost;
import app.siren2.BindingException;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

/**
 * The view binding of every Siren widget: BaseSirenBinding with a view and a node, bound by
 * {@link #bind} and reset by {@link #unbind}, which subclasses override.
 */
public class SirenViewBinder extends BaseSirenBinding {

    @Override
    public void configure(BindingHost host, Object view, View rootView) {
        unbind(host, (View) view, rootView);
    }

    @Override
    public void configureModel(BindingHost host, Object view, View rootView, Object model, Map state) throws BindingException {
        bind(host, (View) view, rootView, (SirenNode) model, state);
    }

    public void bind(BindingHost host, View view, View rootView, SirenNode node, Map state) throws BindingException {
        bindModel(host, view, rootView, node, state);
    }

    public void unbind(BindingHost host, View view, View rootView) {
        configureView(host, view, rootView);
    }
}

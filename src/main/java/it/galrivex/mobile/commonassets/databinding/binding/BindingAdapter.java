/*
 * Declares what a binder implements: initialize sets a view up from data and its parent, bind
 * fills it from a Siren node and session values, and supportsBinding reports whether binding
 * applies.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;

import app.databinding.BindingHost;
import app.siren2.BindingException;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

/**
 * Binder contract. initialize and bind may throw BindingException.
 */
public interface BindingAdapter {

	 void initialize(BindingHost bindingHost, Object data, View parent) throws BindingException;
	 void bind(BindingHost adapter, Object data, View container, SirenNode storeData, Map<String, String> sessionMap) throws BindingException;
     Boolean supportsBinding();
}

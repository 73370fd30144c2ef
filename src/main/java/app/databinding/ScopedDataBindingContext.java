/*
 * Value store that files every key under a "this." prefix, unless the key already starts with
 * "this", matching the fallback key DataBindingContext.createWidget looks up.
 */
package app.databinding;

import app.siren2.BindingElement;

import javax.inject.Inject;

public class ScopedDataBindingContext extends ValueStoreImpl {
    @Inject
    public ScopedDataBindingContext() {

    }

    /**
     * "email" becomes "this.email"; "thisField" stays unchanged, because only the leading text is
     * checked.
     */
    public static String withThisPrefix(String key) {
        return key.startsWith("this") ? key : ("this." + key);
    }

    @Override
    public void put(String key, Object value) {
        putComponent(key, (BindingElement)value);
    }

    public void putComponent(String key, BindingElement value) {
        //noinspection unchecked
        super.put(withThisPrefix(key), value);
    }
}

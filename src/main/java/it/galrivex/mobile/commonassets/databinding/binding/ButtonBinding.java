/*
 * Binds a node to a MaterialButton: every entry point casts its target to MaterialButton and runs
 * bindButtonProperties, which applies the text binding of SirenTextBinding and then, for a
 * SirenEntity node, loads the "url" image through a MaterialButtonTarget and tints the icon from
 * "iconColor". Style binding is replaced by a single "bgColor" lookup, and typeface binding first
 * clears the button's transformation method. Colors are names resolved by the host's session; a
 * blank or unknown name leaves the button unchanged.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import app.databinding.BindingHost;
import app.siren2.BindingException;

import com.google.android.material.button.MaterialButton;

import imageloader.MaterialButtonTarget;

import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

public class ButtonBinding extends SirenTextBinding {

    @Override
    public void configureModel(BindingHost host, Object target, View view, Object model, Map attributes) throws BindingException {
        // A target that is not a MaterialButton throws ClassCastException here.
        bindButtonProperties(host, (MaterialButton) target, view, (SirenNode) model, attributes);
    }

    @Override
    public void bindSirenObject(BindingHost host, TextView view, View v, SirenNode sirenNode, Map style) throws BindingException {
        bindButtonProperties(host, (MaterialButton) view, v, sirenNode, style);
    }

    @Override
    public void bind(BindingHost host, View target, View view, it.galrivex.mobile.commonassets.model.SirenNode node, Map style) throws BindingException {
        bindButtonProperties(host, (MaterialButton) target, view, node, style);
    }

    @Override
    public void bindStyle(BindingHost host, View view, Map<String, String> style) {
        // Does not call the parent's bindStyle; only bgColor is applied.
        bindBackgroundColor(host, (MaterialButton) view, style);
    }

    @Override
    public void bindTypeface(BindingHost host, TextView view, AbstractSirenObjectWithProperties properties) {
        bindTransformation(host, (MaterialButton) view, properties);
    }

    public void bindButtonProperties(BindingHost host, MaterialButton button, View view, it.galrivex.mobile.commonassets.model.SirenNode node, Map<String, String> style) throws BindingException {
        super.bindSirenObject(host, button, view, node, style);
        // Non-entity nodes get the text binding only.
        if (node instanceof SirenEntity) {
            Map<String, String> properties = ((SirenEntity) node).getProperties();
            bindButtonAction(host, button, properties);
            bindIconTint(host, button, properties);
        }
    }

    public final void bindButtonAction(BindingHost host, MaterialButton view, Map<String, String> properties) {
        String imageUri = properties.get("url");
        if (!StringUtils.isBlank(imageUri)) {
            // The load is tagged with the host's label from getName2, and the image is delivered
            // to the button through MaterialButtonTarget.
            host.getContext().getImageLoader().load(imageUri, getName2(host)).into(new MaterialButtonTarget(view));
        }
    }

    public void bindTransformation(BindingHost host, MaterialButton button, AbstractSirenObjectWithProperties properties) {
        // Setting the transformation method to null shows the text as given, removing the all-caps
        // transformation Material buttons apply by default.
        button.setTransformationMethod(null);
        super.bindTypeface(host, button, properties);
    }

    public void bindIconTint(BindingHost host, MaterialButton button, Map<String, String> properties) {
        String valueIconColor = properties.get("iconColor");
        if (!StringUtils.isBlank(valueIconColor)) {
            Integer color = host.getSession().getColor(valueIconColor);
            // getColor returns null for a name the session doesn't know; the tint is then left as
            // it was.
            if (color != null) {
                button.setIconTint(ColorStateList.valueOf(color));
            }
        }
    }

    public void bindBackgroundColor(BindingHost host, MaterialButton button, Map<String, String> properties) {
        String valueBgColor = properties.get("bgColor");
        if (!StringUtils.isBlank(valueBgColor)) {
            Integer color = host.getSession().getColor(valueBgColor);
            // Same rule: an unknown name changes nothing.
            if (color != null) {
                button.setBackgroundColor(color);
            }
        }
    }
}

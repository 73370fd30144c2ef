/*
 * Renders an entity's "text" property as HTML in a TextView.
 */
package it.galrivex.mobile.appuni.presentation.binder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a text entity as rich text: its "text" property is HTML markup.
 */
public class RichTextBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        // A missing text sets an empty string instead of passing null to Html.fromHtml; for
        // example "<b>Hi</b>" shows a bold Hi.
        String text = SirenModelUtil.getProperty("text", entity);
        ((TextView) view).setText(text != null ? Html.fromHtml(text) : "");
    }
}

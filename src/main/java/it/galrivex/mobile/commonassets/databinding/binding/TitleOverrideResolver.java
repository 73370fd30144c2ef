/*
 * Starts from the inherited base label and lets the host cache override it when the text id has a
 * non-blank cached value. In that case, without a non-blank textId_title entry the cached value is
 * returned; with one, the textId_title, textId_text and textId entries are removed, textId_title
 * is read again, and only a non-null result replaces the base label. A blank cached value keeps
 * the base label.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.PropertyUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.List;

public class TitleOverrideResolver extends TextFieldBinder {

    @Override
    public String resolveText(AbstractSirenObjectWithProperties item, BindingHost adapter) {
        List<String> textIdKeys = PropertyUtils.getTextIdKeys(item);
        String textId = ListUtils.first(textIdKeys);
        String title = super.resolveBaseLabel(item, adapter);
        // This value is read before any removal, so the check uses the cache as it was on entry.
        String label = adapter.getCache().get(textId);
        if(!StringUtils.isBlank(label)) {
            String overrideLabel = adapter.getCache().get(textId + "_title");
            if (!StringUtils.isBlank(overrideLabel)) {
                if (!StringUtils.isBlank(textId)) {
                    adapter.getCache().remove(textId + "_title");
                    adapter.getCache().remove(textId + "_text");
                    adapter.getCache().remove(textId);
                    overrideLabel = adapter.getCache().get(textId + "_title");
                    if (overrideLabel != null) {
                        title = overrideLabel;
                    }
                }
            } else {
                title = label;
            }
        }
        return title;
    }
}

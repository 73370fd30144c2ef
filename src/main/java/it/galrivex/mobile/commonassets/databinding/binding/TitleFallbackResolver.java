/*
 * Resolves a field's label starting from the inherited base label, and uses the host cache only
 * when that label is blank. When the textId_title entry is also blank, the value cached under the
 * text id is returned. When textId_title is non-blank, the textId_title, textId_text and textId
 * entries are removed, textId_title is read again, and only a non-null result replaces the title.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.PropertyUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.List;

public class TitleFallbackResolver extends TextFieldBinder {

    @Override
    public String resolveText(AbstractSirenObjectWithProperties item, BindingHost adapter) {
        List<String> textIdKeys = PropertyUtils.getTextIdKeys(item);
        String textId = ListUtils.first(textIdKeys);
        String title = super.resolveBaseLabel(item, adapter);
        // This value is read before any removal, so it reflects the cache as it was on entry.
        String label = adapter.getCache().get(textId);
        if(StringUtils.isBlank(title)) {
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

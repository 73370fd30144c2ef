package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import android.view.View;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarHeaderContainer;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class HeaderContainerBinder extends BaseSirenBinding {

    public HeaderContainerBinder() {
    }

    @Override
    public void configureModel(BindingHost var1, Object var2, View var3, Object var4, Map var5) {
        this.bindHeaderContainer(var1, (GalrivexMaterialToolbarHeaderContainer)var2, var3, (SirenNode)var4, var5);
    }

    /**
     * The outer view and the inner header container are hidden first and shown together only after
     * an embedded entity yields a view. An empty headerContainer therefore leaves both GONE.
     */
    public void bindHeaderContainer(BindingHost var1, GalrivexMaterialToolbarHeaderContainer var2, View var3, SirenNode var4, Map var5) {
        var2.setVisibility(View.GONE);
        var2.getHeaderContainer().setVisibility(View.GONE);
        SirenEntity var6 = (SirenEntity)var4.getChildrenByName("toolbarV2", SirenEntity.class);
        if (var6 != null) {
            try {
                // Cleared only when "toolbarV2" exists; otherwise old header views remain, hidden.
                var2.getHeaderContainer().removeAllViews();
                var6 = (SirenEntity)var6.getChildByName("headerContainer");
                if (var6 != null) {
                    // "transparent" counts as true only for "true" in any case; a missing value
                    // means false.
                    var2.applyRoundedBackground(null, Boolean.parseBoolean((String) var6.getProperties().get("transparent")));
                    Iterator var7 = var6.getEmbeddedEntities().iterator();

                    while(var7.hasNext()) {
                        SirenEntity var8 = (SirenEntity)var7.next();
                        BindingElement var9 = var1.createField(null, var8);
                        if (var9 != null) {
                            View var10 = (View)var9.create(var1.getContext(), Collections.emptyMap());
                            var2.getHeaderContainer().addView(var10);
                            var1.swapItems(var10, var2, var8, var4);
                            var2.setVisibility(0);
                            var2.getHeaderContainer().setVisibility(0);
                        }
                    }
                } else {
                    var2.setVisibility(8);
                    var2.getHeaderContainer().setVisibility(8);
                }
            } catch (RuntimeException var11) {
                // Views added before the failure stay. The exception is printed and not rethrown,
                // so visibility reflects only the views created so far.
                var11.printStackTrace();
            }
        } else {
            var2.setVisibility(8);
            var2.getHeaderContainer().setVisibility(8);
        }

    }

    @Override
    public void bindModel(BindingHost var1, View var2, View var3, SirenNode var4, Map var5) {
        this.bindHeaderContainer(var1, (GalrivexMaterialToolbarHeaderContainer)var2, var3, var4, var5);
    }
}

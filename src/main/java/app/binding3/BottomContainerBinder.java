package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import android.view.View;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarBottomContainer;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class BottomContainerBinder extends BaseSirenBinding {
    public BottomContainerBinder() {
    }

    @Override
    public void configureModel(BindingHost var1, Object var2, View var3, Object var4, Map var5) throws BindingException {
        this.bindBottomContainer(var1, (GalrivexMaterialToolbarBottomContainer)var2, var3, (SirenNode)var4, var5);
    }

    /**
     * Hidden first; it becomes visible only after at least one embedded entity yields a view. Old
     * views are removed only when "toolbarV2" exists; without it they stay, hidden.
     */
    public void bindBottomContainer(BindingHost var1, GalrivexMaterialToolbarBottomContainer var2, View var3, SirenNode var4, Map var5) throws BindingException {
        var2.setVisibility(View.GONE);
        SirenEntity var6 = (SirenEntity)var4.getChildrenByName("toolbarV2", SirenEntity.class);
        if (var6 != null) {
            try {
                var2.removeAllViews();
                var6 = (SirenEntity)var6.getChildByName("bottomContainer");
                if (var6 != null) {
                    Iterator var7 = var6.getEmbeddedEntities().iterator();

                    while(var7.hasNext()) {
                        SirenEntity var8 = (SirenEntity)var7.next();
                        BindingElement var9 = var1.createField(null, var8);
                        if (var9 != null) {
                            View var10 = (View)var9.create(var1.getContext(), Collections.emptyMap());
                            var2.addView(var10);
                            var1.swapItems(var10, var2, var8, var4);
                            var2.setVisibility(0);
                        }
                    }
                } else {
                    var2.setVisibility(8);
                }
            } catch (RuntimeException var11) {
                var11.printStackTrace();
                var2.removeAllViews();
                var2.setVisibility(View.GONE);
                throw new BindingException("Cannot bind bottom container", var11);
            }
        } else {
            var2.setVisibility(8);
        }

    }

    @Override
    public void bindModel(BindingHost var1, View var2, View var3, SirenNode var4, Map var5) throws BindingException {
        this.bindBottomContainer(var1, (GalrivexMaterialToolbarBottomContainer)var2, var3, var4, var5);
    }
}

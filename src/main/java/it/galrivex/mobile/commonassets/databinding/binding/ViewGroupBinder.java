/*
 * Binds a view group and then, when the group exposes view elements, binds each element through
 * the host. configureModel and bind both cast their arguments and go to bindGroupElements, which
 * calls SirenViewBinder's bind through super so the call does not loop back into this class's
 * bind.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BindingHost;
import app.model.ViewAnnotation;
import app.model.ViewElementsProvider;
import app.siren2.BindingException;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.List;
import java.util.Map;

public class ViewGroupBinder extends SirenViewBinder {

    @Override
    public void configureModel(BindingHost target, Object data, View targetView, Object groupObject, Map outcomes) throws BindingException {

        ViewGroup view = (ViewGroup) data;
        SirenNode item = (SirenNode)groupObject;
        bindGroupElements(target,view, targetView, item,outcomes);
    }

    public void bindGroupElements(BindingHost target, ViewGroup view, View parent, SirenNode item, Map outcomes) throws BindingException {
        // The group itself is bound first, before any of its elements.
        super.bind(target, view, parent, item, outcomes);
        // Groups that do not provide view elements get only the group binding.
        if(view instanceof ViewElementsProvider) {
            if(!(parent instanceof RecyclerView)) { //don't try to bind on RecyclerView
                ViewElementsProvider viewAnnProv = (ViewElementsProvider)view;
                List<ViewAnnotation> viewAnnotations = viewAnnProv.getViewElements().getElements();
                for (ViewAnnotation element : viewAnnotations) {
                    if(!element.getOnlineExpression().equalsIgnoreCase("this")) { // "this" elements are bound on the group itself
                        // Elements are bound with the group's parent view and the same node, not
                        // with the group view itself, and the match on "this" ignores case.
                        target.bindItem(element, parent, item);
                    }
                }
            }
        }
    }

    @Override
    public void bind(BindingHost target, View view, View parent, SirenNode item, Map outcomes) throws BindingException {
        bindGroupElements(target,(ViewGroup) view,parent,item,outcomes);
    }
}

/*
 * Fills a RadioGroup with one child view per embedded entity of a Siren group node. configureModel
 * and bind cast their arguments and call configureGroup. configureGroup passes the group's
 * embedded entities and the group node's parent to populateGroup. populateGroup clears the group,
 * creates each child through the host's field factory, adds it and lets the host finish binding
 * it.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;
import android.widget.RadioGroup;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SirenRadioGroupBinding extends BaseSirenBinding
{

    @Override
    public void configureModel(BindingHost bindingHost, Object modelObject, View leadingView,
                                  Object targetDataModel, Map extraData) {
        final RadioGroup item = (RadioGroup) modelObject;
        final SirenNode object = (SirenNode) targetDataModel;
        configureGroup(bindingHost, item, leadingView, object, extraData);

    }

    /**
     * targetDataModel must be a SirenEntity. Children are bound against the group node's parent,
     * not against the group itself.
     */
    public void configureGroup(final BindingHost bindingHost, final RadioGroup modelObject, final View leadingView,
    final SirenNode targetDataModel, final Map extraData) {
        //The items are the radiobutton, we display all of them
        final SirenEntity group = (SirenEntity) targetDataModel;

        populateGroup(modelObject, bindingHost, group.getEmbeddedEntities(), targetDataModel.getParent());
    }


    public final void populateGroup(RadioGroup radioGroup, BindingHost bindingHost, List<SirenEntity> models, SirenNode parent)
    {
        // Clearing first keeps a rebind from stacking children. An empty list leaves the group
        // empty with its visibility unchanged.
        radioGroup.removeAllViews();
        if (!models.isEmpty())
        {


            for (SirenEntity model : models)
            {
                //Inflate the item
                View childView = null;

                // Null models, and models for which the host creates no field, are skipped without
                // adding a view.
                if (model != null)
                {

                    final BindingElement field = bindingHost.createField(null,model);

                    if (field != null)
                    {

                        childView = (View) field.create(bindingHost.getContext(), Collections.emptyMap());

                        // The child is attached to the group before swapItems completes its
                        // binding.
                        radioGroup.addView(childView);

                        //Complete model binding
                        bindingHost.swapItems(childView, radioGroup,model, parent);
                        radioGroup.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Also set after the loop, so a non-empty list shows the group even when no child was
            // created.
            radioGroup.setVisibility(View.VISIBLE);
        }
    }

    public void bind(BindingHost bindingHost, View targetView, View leadingView,
                              SirenNode targetDataModel, Map extraData) {

        final RadioGroup item = (RadioGroup) targetView;
        final SirenNode parent = targetDataModel;
        configureGroup(bindingHost,item, leadingView, parent, extraData);

    }
}

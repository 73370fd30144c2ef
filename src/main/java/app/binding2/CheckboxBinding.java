/*
 * Binds a checkable button from an entity. The entity's checked property picks a checked or
 * unchecked configuration child, whose styling and title are applied before the button's state is
 * set. When the entity carries actions, checking the button sends a navigation request built from
 * its first action. All three framework entry points cast their arguments and delegate to
 * bindView.
 */
package app.binding2;

import app.databinding.BindingHost;
import app.siren2.ActionFormData;
import app.siren2.BindingException;
import app.siren2.SirenBindings;
import app.ui.views2.CenteredRadioButton;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.databinding.binding.SirenTextBinding;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

public class CheckboxBinding<T> extends SirenTextBinding {


    /**
     * Acts only when the button becomes checked. It sends the entity's first action with its form
     * data as parameters, bypassing the cache and tagged with the host's class refresh tag.
     */
    private static void navigateOnCheck(SirenNode node, BindingHost bindinghost, CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            SirenAction action = ((SirenEntity)node).getActions().get(0);
            ActionFormData form = SirenBindings.fromAction(action);
            SimpleNavigationRequest request =
                    SimpleNavigationRequest.Builder.create()
                            .setNode(action)
                            .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                            .setTag(bindinghost.getContext().getClassRefreshTag())
                            .setParameters(form.toMap())
                            .build();
            bindinghost.getContext().getSirenNavigator().navigate(request);
        }

    }

    /**
     * Binds the title entity through the parent class's binding, with the button's parent view as
     * the parent.
     */
    public final void bindTitle(BindingHost bindinghost, CenteredRadioButton button, SirenEntity uncheckedTitle, Map<String, String> mapping) throws BindingException {
        super.bindSirenObject(bindinghost,button,((View)button.getParent()),uncheckedTitle,mapping);
    }

    @Override
    public void configureModel(BindingHost bindinghost, Object model, View parent, Object object, Map mapping) throws BindingException {
        bindView(bindinghost, (CenteredRadioButton)model, parent, (SirenNode) object, mapping);
    }

    @Override
    public void bindSirenObject(BindingHost bindinghost, TextView centeredRadioButton, View parent, SirenNode object, Map mapping) throws BindingException {
        bindView(bindinghost,(CenteredRadioButton) centeredRadioButton,parent,object,mapping);
    }


    @Override
    public void bind(BindingHost bindinghost, View model, View parent, SirenNode object, Map mapping) throws BindingException {
        bindView(bindinghost,(CenteredRadioButton) model,parent,object,mapping);
    }



    public void bindView(BindingHost bindinghost,CenteredRadioButton button, View parent, SirenNode entity, Map<String,String> mapping) throws BindingException {
        // Detaches any earlier listener first, so the setChecked call below cannot fire a
        // navigation while state is only being restored.
        button.setOnCheckedChangeListener(null);
        SirenEntity sirenEntity = (SirenEntity) entity;
        String cb = sirenEntity.getProperties().get("checked");
        if(!StringUtils.isBlank(cb)){
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other
            // non-blank text counts as unchecked. A blank or missing property skips styling and
            // leaves the checked state as it was.
            boolean ch = Boolean.parseBoolean(cb);
            SirenEntity config_ck;
            if(ch){
                config_ck = (SirenEntity) sirenEntity.getChildByName("checkedConfiguration");
            }else{
                config_ck = (SirenEntity) sirenEntity.getChildByName("uncheckedConfiguration");
            }
            if(config_ck!=null){
                // Calls the parent implementation directly, because this class's bindSirenObject
                // override would loop back into bindView. Without a matching configuration child,
                // the checked state is not set at all.
                super.bindSirenObject(bindinghost,button,parent,config_ck,mapping);
                if(config_ck.getChildByName("title")!=null){
                    SirenEntity title = (SirenEntity) config_ck.getChildByName("title");
                    if(title!=null){
                        bindTitle(bindinghost,button,title,mapping);
                    }
                }
                button.setChecked(ch);
            }
        }
        if(!sirenEntity.getActions().isEmpty()){


            // Attached after setChecked, so only later changes navigate; the isEmpty check
            // guarantees at bind time that a first action exists for the handler to read.
            button.setOnCheckedChangeListener((buttonView, isChecked) -> navigateOnCheck(entity,bindinghost,buttonView,isChecked));
        }


    }


}

/*
 * Sets a compound button's checked state, and sometimes its text, from the Siren node passed in as
 * the group object. configureModel casts its arguments and hands them to bindCompoundButton, which
 * picks one of two paths by the node's type.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;
import android.widget.CompoundButton;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

public class CompoundButtonBinder extends SimpleBinding {

    @Override
    public void configureModel(BindingHost target, Object data, View targetView, Object groupObject, Map outcomes){
        CompoundButton cb = (CompoundButton)data;
        bindCompoundButton(target, cb, targetView, (SirenNode)groupObject, outcomes);
    }

    public void bindCompoundButton(BindingHost target, CompoundButton button, View targetView, SirenNode groupObject, Map outcomes){

        // Nodes that are neither action fields nor entities leave the button as it was.
        if(groupObject instanceof ISirenActionField) {
            ISirenActionField sirenField = (ISirenActionField) groupObject;
            // Boolean.valueOf is true only for "true" in any case, so a null or any other value
            // unchecks the button.
            boolean buttonValue = Boolean.valueOf(sirenField.getValue());
            button.setChecked(buttonValue);
            button.setText(sirenField.getTitle());
        }
        else if(groupObject instanceof  SirenEntity){
            SirenEntity entity = (SirenEntity) groupObject;
            // An entity without properties leaves the button unchanged; with properties, a missing
            // "on" value parses as false and unchecks it.
            if(entity.getProperties()!= null){
                String property = entity.getProperties().get("on");
                button.setChecked(Boolean.parseBoolean(property));
            }
        }
    }
}

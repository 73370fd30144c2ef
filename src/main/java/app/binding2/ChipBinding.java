package app.binding2;

import app.databinding.BindingHost;
import app.res.DimenIds;
import app.siren2.BindingException;
import app.ui.views2.SimpleChip;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import imageloader.ChipTarget;
import imageloader.ViewTarget;

import it.galrivex.mobile.commonassets.databinding.binding.SirenTextBinding;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.DimensionUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import shape.ShapeAppearanceModel;

import java.util.Map;

/**
 * Binds a SimpleChip from the "itemChipsRoundedContainer" child: background, icons, corner radius,
 * title and listeners.
 */
public class ChipBinding<T> extends SirenTextBinding<T, TextView> {

        /**
         * A null container, or one with no closeIcon child, hides the close icon. A closeIcon with
         * a blank url leaves visibility unchanged. It loads with 1, where the chip icon uses 0.
         */
        public final void bindCloseIcon(BindingHost bindinghost, AbstractSirenObjectWithProperties entity_chipsRoundedContainer, SimpleChip chip) {
            if(entity_chipsRoundedContainer!=null){
                if(entity_chipsRoundedContainer.getChildByName("closeIcon")!=null){
                    SirenEntity entity_closeItem = (SirenEntity) entity_chipsRoundedContainer.getChildByName("closeIcon");
                    if(entity_closeItem!=null){
                        String location = entity_closeItem.getProperties().get("url");
                        if(!StringUtils.isBlank(location)){
                            loadImage(bindinghost,chip,location,1);
                        }
                    }
                }else{
                    (chip).setCloseIconVisible(false);
                }
            }else{
                (chip).setCloseIconVisible(false);
            }

        }
        /**
         * The tint changes only when the color resolves. Otherwise any earlier tint on the chip
         * stays.
         */
        public final void bindCloseIconTint(BindingHost bindinghost, AbstractSirenObjectWithProperties entity_chipsRoundedContainer, SimpleChip chip) {
            if(entity_chipsRoundedContainer!=null && entity_chipsRoundedContainer.getChildByName("closeIcon")!=null){
                SirenEntity entity_closeItem = (SirenEntity) entity_chipsRoundedContainer.getChildByName("closeIcon");
                if(entity_closeItem!=null){
                    String colorCode = entity_closeItem.getProperties().get("color");
                    if(!StringUtils.isBlank(colorCode)){
                        Integer color = bindinghost.getSession().resolveColor(colorCode);
                        if(color!=null){
                            (chip).setCloseIconTint(ColorStateList.valueOf(color));
                        }
                    }
                }
            }

        }
        /**
         * The background changes only for a resolvable "bgColor". Otherwise the previous
         * background remains.
         */
        public final void bindChipBackground(BindingHost bindinghost, AbstractSirenObjectWithProperties entity_chipsRoundedContainer, SimpleChip chip) {
            if(entity_chipsRoundedContainer!=null){
                if(entity_chipsRoundedContainer.getProperties().containsKey("bgColor")){
                    String colorCode = entity_chipsRoundedContainer.getProperties().get("bgColor");
                    if(!StringUtils.isBlank(colorCode)){
                        Integer color = bindinghost.getSession().resolveColor(colorCode);
                        if(color!=null){
                            (chip).setChipBackgroundColor(ColorStateList.valueOf(color));
                        }
                    }
                }

            }

        }
        public final void bindCornerRadius(AbstractSirenObjectWithProperties entity_chipsRoundedContainer, SimpleChip chip) {
            if(entity_chipsRoundedContainer!=null){
                if(entity_chipsRoundedContainer.getProperties().containsKey("androidCornerRadius")){
                    // The fallback is not positive, so unparsable or non-positive values leave the
                    // shape unchanged. The radius is in dp; for example, 8 at density 2 gives 16
                    // px.
                    int radius = ParseUtils.parseInt(entity_chipsRoundedContainer.getProperties().get("androidCornerRadius"),-42);
                    if(radius>0){
                        (chip).setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(0, DimensionUtils.dpToPx(radius,(chip).getContext())).build());
                    }

                }
            }
        }
        /**
         * Mirrors the close-icon rules: no icon child hides the icon, and a blank url leaves it as
         * is.
         */
        public final void bindChipIcon(final BindingHost bindinghost, SirenNode entity_chipsRoundedContainer, SimpleChip chip) {
            if(entity_chipsRoundedContainer!=null){
                if(entity_chipsRoundedContainer.getChildByName("icon")!=null){
                    SirenEntity entity_Icon = (SirenEntity) entity_chipsRoundedContainer.getChildByName("icon");
                    if(entity_Icon!=null){
                        String location = entity_Icon.getProperties().get("url");
                        if(!StringUtils.isBlank(location)){
                            loadImage(bindinghost,chip,location,0);
                        }
                    }
                }else{
                    (chip).setChipIconVisible(false);
                }

            }
        }

        public final void clearListeners(SimpleChip chip, SirenEntity entity) {

            // Listeners are removed only when the entity has neither actions nor links. Otherwise
            // existing listeners stay in place.
            if(entity.getActions().isEmpty() && entity.getLinks().isEmpty()){
                chip.setOnClickListener(null);
                chip.setOnCheckedChangeListener(null);
            }

        }

        public final void bindChipTitle(BindingHost bindinghost, AbstractSirenObjectWithProperties container,SimpleChip chip) {
            if(container!=null){
                if(container.getChildByName("title")!=null){
                    SirenEntity entity_title = (SirenEntity) container.getChildByName("title");
                    if(entity_title!=null){
                        super.bindText(bindinghost,chip,entity_title);
                        super.bindColors(bindinghost,chip,entity_title);
                        super.bindTypeface(bindinghost,chip,entity_title);
                    }
                }
            }
        }

    @Override
    public void configureModel(BindingHost bindinghost, T model, View parent, Object object, Map<String, String> mapping) throws BindingException {
        bindChip(bindinghost,(SimpleChip) model,parent,(SirenNode) object,mapping);
    }

    @Override
    public ViewTarget createImageCallback(TextView view, int placeholder) {
        return createChipHolder((SimpleChip) view,placeholder);
    }

    @Override
    public void bindSirenObject(BindingHost bindinghost, TextView view, View parent, SirenNode object, Map<String,String> mapping) throws BindingException {
        bindChip(bindinghost,(SimpleChip) view,parent,object,mapping);
    }


    @Override
    public void bindObject(BindingHost bindinghost, View view, View parent, SirenNode object, Map<String,String> mapping) throws BindingException {
        bindChip(bindinghost,(SimpleChip) view,parent,object,mapping);
    }

    public ViewTarget createChipHolder(SimpleChip chip, int placeholder) {
        return new ChipTarget(chip,placeholder);
    }



    public void bindChip(BindingHost bindinghost, SimpleChip chip, View parent, SirenNode entity, Map<String,String> mapping) throws BindingException {
        // The base binding runs first, so the container values below take precedence. Nodes that
        // are not SirenEntity get only this base binding.
        super.bindSirenObject(bindinghost,chip,parent,entity,mapping);
        if(entity instanceof SirenEntity){
            AbstractSirenObjectWithProperties container = (AbstractSirenObjectWithProperties) entity.getChildByName("itemChipsRoundedContainer");
            bindChipBackground(bindinghost,container,chip);
            bindChipIcon(bindinghost,container,chip);
            (chip).setTextSize(TypedValue.COMPLEX_UNIT_PX,bindinghost.getContext().getResources().getDimension(DimenIds.chipTextSize));
            bindCornerRadius(container,chip);
            bindCloseIcon(bindinghost,container,chip);
            bindCloseIconTint(bindinghost,container,chip);
            bindChipTitle(bindinghost,container,chip);
            clearListeners(chip,(SirenEntity) entity);
            bindContainer((SirenEntity) container,chip);


        }

    }

}

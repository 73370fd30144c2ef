package app.dialog;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;

/**
 * Builds a button entity of a dialog that the app makes itself: its classes (name and behaviour,
 * e.g. "dismiss"), text, style, icon and the action it runs.
 */
public class ButtonEntityBuilder extends TextEntityBuilder {

    private SirenEntityVisitor performAction;

    public ButtonEntityBuilder(String classType, String behaviour) {
        super(classType);
        classTypes.add(behaviour);
    }

    @Override
    public ButtonEntityBuilder setText(String text) {
        super.setText(text);
        return this;
    }

    @Override
    public ButtonEntityBuilder setFontWeight(String fontWeight) {
        super.setFontWeight(fontWeight);
        return this;
    }

    public ButtonEntityBuilder setDecoration(String decoration) {
        properties.put("decoration", decoration);
        return this;
    }

    public ButtonEntityBuilder setIcon(int icon) {
        properties.put("icon", String.valueOf(icon));
        return this;
    }

    public ButtonEntityBuilder setPerformAction(SirenEntityVisitor action) {
        performAction = action;
        return this;
    }

    @Override
    public SirenEntity build() {
        SirenEntity entity = super.build();
        entity.setPerformAction(performAction);
        return entity;
    }
}

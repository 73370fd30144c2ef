package app.ui.factory;

import app.siren2.BindingElement;

/**
 * A factory of the widget registry: its identifier is the widget key without "this.", it is always
 * visible and binds no source path, and create builds the widget view for the given context.
 */
public abstract class WidgetFactory implements BindingElement {

    private final String identifier;

    protected WidgetFactory(final String identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isBindable() {
        return false;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getSourceName() {
        return null;
    }
}

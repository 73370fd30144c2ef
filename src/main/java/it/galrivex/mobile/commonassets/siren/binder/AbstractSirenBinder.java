/*
 * Text binding for Siren objects: bind casts the view to TextView and passes it to bindView, which
 * picks bindProperty, the link title or bindAction by the object's type; subclasses override these
 * protected steps to change how each kind is shown.
 */
package it.galrivex.mobile.commonassets.siren.binder;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;

import java.util.Map;

/**
 * Binds a text view's Siren object: a property shows its value, a link or an action its title;
 * a tap on an action's view sends the action.
 */
public abstract class AbstractSirenBinder implements DataBinding<ISirenObject> {

    @Override
    public void bind(BindingHolder context, View view, ISirenObject object) {
        // The same view serves as both the text view and its container, and no path predicates are
        // given.
        bindView(context, (TextView) view, view, object, null);
    }

    @SuppressWarnings("rawtypes")
    public void bindView(BindingHolder screen, TextView viewToAugment, View containerView, ISirenObject parentObject, Map spathPredicates) {
        // instanceof is false for null, so a null object or one of any other type leaves the view
        // unchanged.
        if (parentObject instanceof ISirenProperty) {
            bindProperty(screen, viewToAugment, (ISirenProperty) parentObject);
        } else if (parentObject instanceof ISirenLink) {
            viewToAugment.setText(((ISirenLink) parentObject).getTitle());
        } else if (parentObject instanceof ISirenAction) {
            bindAction(screen, viewToAugment, (ISirenAction) parentObject);
        }
    }

    protected void bindProperty(BindingHolder screen, TextView view, ISirenProperty property) {
        // Property values reach the view only through bindText, the one step a subclass overrides
        // to change how text is set.
        bindText(view, property.getValue());
    }

    protected void bindText(TextView view, String text) {
        view.setText(text);
    }

    protected void bindAction(BindingHolder screen, TextView tw, ISirenAction action) {
        // A null title falls back to the action's name: an untitled action named "submit" shows
        // submit.
        tw.setText(action.getTitle() != null ? action.getTitle() : action.getName());
        tw.setOnClickListener(new ActionClickListener2(action, tw.getContext(), screen));
    }
}

package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

/**
 * Action factory that also allows listener wrappers to be set and removed at runtime
 */
public interface ExtendedActionFactory {

    /**
     * Same signature as ActionFactory.createClickListener, but this interface does not extend
     * ActionFactory, so an instance cannot be passed where an ActionFactory is expected.
     */
    View.OnClickListener createClickListener(BindingHost host,
                                             View view,
                                             SirenNode sirenNode,
                                             SirenNode parentNode,
                                             Map<String, String> data);

    /**
     * Wraps given listener
     * @param host the view host
     * @param view the actual view
     * @param sirenNode bound node
     * @param parentNode parent node of the bound entity
     * @param data any data from the actual model
     * @param delegate the listener to wrap
     * @return the wrapped listener
     */
    View.OnClickListener wrap(BindingHost host,
                              View view,
                              SirenNode sirenNode,
                              SirenNode parentNode,
                              Map<String, String> data,
                              View.OnClickListener delegate);

    /**
     * Wrappers are registered and removed at runtime. See ListenerWrapperFactory.wrap for how each
     * wrapper alters a listener.
     */
    void addWrapper(ListenerWrapperFactory factory);
    void removeWrapper(ListenerWrapperFactory factory);
}

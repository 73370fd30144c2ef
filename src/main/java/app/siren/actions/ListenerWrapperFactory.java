package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

/**
 * Wrapper used to modify any existing listener
 */
public interface ListenerWrapperFactory {
    /**
     * Wraps given listener
     * @param host the view host
     * @param view the actual view
     * @param sirenNode bound entity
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
}

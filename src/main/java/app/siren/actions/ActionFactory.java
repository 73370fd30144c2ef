/*
 * Contract for building a click listener from a bound view, its Siren node, the parent node and
 * model data; each implementation here returns null when nothing applies.
 */
package app.siren.actions;

import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

public interface ActionFactory {
    View.OnClickListener createClickListener(BindingHost host,
                                             View view,
                                             SirenNode sirenNode,
                                             SirenNode parentNode,
                                             Map<String, String> data);
}

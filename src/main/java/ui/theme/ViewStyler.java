/*
 * Contract for styling a view from an entity and a tiled flag.
 */
package ui.theme;

import app.databinding.BindingHost;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenEntity;

public interface ViewStyler {

    void apply(BindingHost host, View view, SirenEntity entity, boolean isTiled);
}

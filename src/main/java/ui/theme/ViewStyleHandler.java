/*
 * Contract for styling a view from an entity with its binding host and an owning fragment.
 */
package ui.theme;

import app.databinding.BindingHost;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;

public interface ViewStyleHandler {

    void apply(BindingHost host, View view, SirenEntity entity, CommonBaseFragment2 fragment);
}

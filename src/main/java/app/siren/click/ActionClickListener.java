/*
 * Turns a view click into a run of one Siren action. The constructor builds a single
 * SirenActionExecutor from the action, activity, presenter, cache policy and reset choice, and
 * each click passes the clicked view and the fixed options map to it.
 */
package app.siren.click;

import android.view.View;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import java.util.Collections;
import java.util.Map;

public class ActionClickListener implements View.OnClickListener {

    public final Map<String, String> params;
    public final SirenActionExecutor delegate;

    public ActionClickListener(SirenAction action, BaseSirenActivity activity, BindingHost presenter) {
        // The short form takes its cache policy from the presenter's getFormatter, asks for no
        // reset on success and uses an empty options map.
        this(action, activity, presenter, presenter.getFormatter(), false, Collections.<String, String>emptyMap());
    }

    public ActionClickListener(SirenAction action, BaseSirenActivity activity, BindingHost presenter, SirenLinkLike.CachePolicy strategy, boolean resetOnSuccess, Map<String,String> params) {
        // resetOnSuccess becomes flag 0x02, otherwise 0x01; the executor tests only bit 0x02 when
        // it sets forceReload.
        this.delegate = new SirenActionExecutor(action, activity, presenter, strategy, resetOnSuccess ? 0x02 : 0x01);
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        delegate.execute(v, params);
    }
}

/*
 * Forwards a click on a link to a LinkNavigator that is created once per listener, along with an
 * options map fixed at construction.
 */
package app.siren.click;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import java.util.Collections;
import java.util.Map;

public class LinkClickListener implements View.OnClickListener {

    public final LinkNavigator navigator;
    public final Map<String, String> params;

    /**
     * Like the three-argument form, this one uses an empty options map, and the navigator's own
     * default cache policy, CONDITIONAL_USE_CACHE, applies.
     */
    public LinkClickListener(BaseSirenActivity activity, SirenLink link) {
        this.navigator = new LinkNavigator(activity, link);
        this.params = Collections.emptyMap();
    }

    public LinkClickListener(BaseSirenActivity activity, SirenLink link, SirenLinkLike.CachePolicy strategy) {
        this(activity, link, strategy, Collections.emptyMap());
    }

    public LinkClickListener(BaseSirenActivity activity, SirenLink link, SirenLinkLike.CachePolicy strategy, Map<String, String> params) {
        this.params = params;
        this.navigator = new LinkNavigator(activity, link, strategy);
    }

    /**
     * The clicked view is passed through so the navigator can check whether it has an activity
     * ancestor.
     */
    public void onClick(View v) {
        this.navigator.navigate(v, this.params);
    }
}

/*
 * Provides View extensions that keep per-view tag state under ViewIds keys and reset that state
 * across the views that o0_2.a or n0_2.a yield.
 */
package viewtags

import T.n0_2
import T.o0_2
import android.view.View
import android.view.ViewGroup

object ViewTags {

    val TAG_KEY = ViewIds.TAG_KEY
    val FLAG_TAG_KEY = ViewIds.FLAG_TAG_KEY

    fun View.resetTagsInTree() {
        o0_2.a(this).forEach { view ->
            view.getViewTag().reset()
        }
    }

    fun ViewGroup.resetChildTags() {
        n0_2.a(this).forEach { view ->
            view.getViewTag().reset()
        }
    }

    fun View.getViewTag(): ViewTagState {
        // Creates and attaches a ViewTagState the first time it is read, so later calls return
        // that same instance.
        return this.getTag(TAG_KEY) as ViewTagState? ?: ViewTagState().also { setTag(TAG_KEY, it) }
    }

    fun View.setFlagTag(flag: Boolean) {
        setTag(FLAG_TAG_KEY, flag)
    }
}

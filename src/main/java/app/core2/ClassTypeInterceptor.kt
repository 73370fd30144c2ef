/*
 * Scans the embedded entities of a received entity. For each one whose class types include a
 * configured type, it schedules a navigation on the main thread, using the parent's self link, a
 * conditional cache policy and the activity's refresh tag. Nothing happens when the entity or its
 * self link is null.
 */
package app.core2

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.collection.ArraySet
import app.siren.SirenEntityHandler
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.commonassets.util.NavigationUtils
import javax.inject.Inject

open class ClassTypeInterceptor @Inject constructor(
    private val context: Context,
    elementsToBeIntercepted: List<String>
) : SirenEntityHandler {

    private var interceptedTypes: ArraySet<String>
    private val tag: String
    private val handler: Handler?

    init {
        // The list is copied into a set, so matching is by membership and duplicate names collapse
        // into one.
        interceptedTypes = ArraySet(elementsToBeIntercepted)
        this.handler = Handler(Looper.getMainLooper())
        // The context must be a BaseSirenActivity, or construction throws ClassCastException.
        this.tag = (context as BaseSirenActivity).classRefreshTag
    }

    override fun handle(entity: SirenEntity?) {
        val selfLink = entity?.selfLink
        selfLink?.let {
            entity!!.embeddedEntities.forEach { embedded ->
                val matchedType = embedded.classType.firstOrNull { type ->
                    interceptedTypes.contains(type)
                }
                if (matchedType != null) {
                    // Posting defers each navigation until after handle returns. An embedded
                    // entity that matches several types is still navigated to only once.
                    handler?.post {
                        NavigationUtils.navigate(
                            it,
                            embedded,
                            SirenLinkLike.CachePolicy.CONDITIONAL_USE_CACHE,
                            tag,
                            context as BaseSirenActivity,
                            null
                        )
                    }
                }
            }
        }
    }

}

/*
 * After the base callback has loaded an entity, schedules follow-up loads through the activity's
 * navigation helper. A "url" property, when present, is loaded with that url as its tag. Then
 * every link of the entity is loaded with the activity's refresh tag. All of these loads bypass
 * the cache. With a null activity or helper, nothing is scheduled.
 */
package app.core

import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import javax.inject.Inject

class SirenLinkBinder @Inject constructor(
    val activity: BaseSirenActivity?
) : StubSirenCallback(true) {
    override fun loadEntity(
        link: SirenLinkLike?,
        entity: SirenEntity
    ) {
        super.loadEntity(link, entity)
        if (entity.properties != null) {
            val urlToLoad = entity.properties["url"]
            if (urlToLoad != null) {
                val urlLink: SirenLink = SirenLink.Builder.newBuilder().href(urlToLoad).build()
                activity?.navigationHelper?.scheduleLoad(
                    urlLink, SirenLinkLike.CachePolicy.BYPASS_CACHE,
                    0L,
                    urlToLoad,
                    true
                )
            }
        }
        // Each link is rebuilt from its href alone, so its rels and any other fields are not
        // carried into the scheduled load.
        for (linkToInflate in entity.getLinks()) {
            val urlLink: SirenLink =
                SirenLink.Builder.newBuilder().href(linkToInflate.getHref()).build()
            activity?.navigationHelper?.scheduleLoad(
                urlLink, SirenLinkLike.CachePolicy.BYPASS_CACHE,
                0L,
                activity?.refreshTag,
                true
            )
        }
    }
}

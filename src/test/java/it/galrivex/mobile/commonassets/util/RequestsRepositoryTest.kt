package it.galrivex.mobile.commonassets.util

import it.galrivex.mobile.commonassets.model.INavigableEntity
import it.galrivex.mobile.commonassets.model.ISirenLink
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.parser.gson.GsonSirenParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestsRepositoryTest {

    // A link as the activity gets it: the self link of a parsed entity.
    private fun link(href: String): ISirenLink =
        GsonSirenParser().parse("{\"class\":[\"home\"],\"links\":[{\"rel\":[\"self\"],\"href\":\"$href\"}]}").selfLink

    private fun request(href: String, tag: String) = SimpleNavigationRequest.RequestBuilderProvider.builder<ISirenLink>()
        .setEntity(link(href))
        .setStrategy(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE).setKind(tag).build()

    // CommonBaseActivity records each shown request by Siren class; a later request for the same
    // href (in any case) replaces the earlier one and moves to the end.
    @Test
    fun aRequestForTheSameHrefReplacesTheRecordedOne() {
        val repository: IRequestsRepository = RequestsRepository()
        repository.put(request("/home", "first"), "home")
        repository.put(request("/promo", "first"), "home")
        repository.put(request("/HOME", "second"), "home")
        assertFalse(repository.isEmpty)
        val recorded = repository.requests["home"]!!
        assertEquals(listOf("/promo", "/HOME"), recorded.map { (it.target as INavigableEntity).href })
        assertEquals("second", recorded.last().tag)
    }
}

package app.siren.actions

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import app.databinding.DataBindingContext
import app.databinding.ScopedDataBindingContext
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parsing.DefaultSirenParser
import spath.DefaultSpathExecutor

@RunWith(RobolectricTestRunner::class)
class ClickActionsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The resolver as the app module builds it: the factories, then the throttle around them. */
    private fun clickThrough(entityJson: String): Button {
        val resolver = CompositeClickResolver()
        resolver.addFactory(LocationSettingsActionFactory())
        resolver.addFactory(ExternalOpenActionFactory())
        resolver.addWrapper(ThrottledClickWrapper())
        val host = DataBindingContext(null, null, null, DefaultSpathExecutor(), ScopedDataBindingContext(),
            SirenLinkLike.CachePolicy.UPDATE_CACHE, SirenLinkLike.CachePolicy.UPDATE_CACHE)
        host.setDataSource(resolver)
        val page = DefaultSirenParser().parse("""{"class":["page"],"entities":[$entityJson]}""")
        val button = Button(activity)
        SirenViewBinder<Button, Nothing>().applyListener(host, button, button, page.embeddedEntities[0], page)
        button.performClick()
        return button
    }

    @Test
    fun openExternalStartsTheBrowserOnItsUriAndAQuickSecondTapIsDropped() {
        val button = clickThrough("""{"class":["button"],"rel":["item"],
            "entities":[{"class":["openExternal"],"rel":["item"],"properties":{"uri":"https://shop.example/offerte"}}]}""")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://shop.example/offerte", started.dataString)

        button.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun locationSettingsLinkOpensTheSystemLocationSettings() {
        clickThrough("""{"class":["button"],"rel":["item"],
            "links":[{"rel":["settings"],"type":"location","href":"app://settings"}]}""")
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}

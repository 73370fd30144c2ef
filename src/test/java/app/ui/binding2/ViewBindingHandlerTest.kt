/*
 * Checks that a ViewBindingHandler registry, applied to a parser store, lets createField pick a
 * TitleView2 for a registered entity class and gives null for an unregistered one. swapItems then
 * fills the created widget from its entity.
 */
package app.ui.binding2

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DataBindingContext
import app.databinding.ScopedDataBindingContext
import app.ui.views2.TitleView2
import it.galrivex.mobile.R
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.DefaultSirenParser
import spath.DefaultSpathExecutor

@RunWith(RobolectricTestRunner::class)
class ViewBindingHandlerTest {

    /**
     * A screen's "this.itemX" children pick their widgets through the registry, as the app's
     * parser store holds it, and each widget is filled from its entity (its title shows only when the entity has one); an unknown class has no widget.
     */
    @Test
    fun childEntityClassPicksItsWidgetWhichIsFilled() {
        // The Material theme is needed for the widget's Material views to inflate.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar)
        val store = ScopedDataBindingContext()
        store.apply(ViewBindingHandler())
        val host = DataBindingContext(null, null, null, DefaultSpathExecutor(), store,
            SirenLinkLike.CachePolicy.UPDATE_CACHE, SirenLinkLike.CachePolicy.UPDATE_CACHE)
        val page = DefaultSirenParser().parse("""{"class":["page"],"entities":[
            {"class":["itemTitleSmallNoMargin"],"rel":["item"],"properties":{"title":"Offerte della settimana"}},
            {"class":["itemTitleSmallNoMargin"],"rel":["item"],"properties":{}},
            {"class":["itemNoSuchWidget"],"rel":["item"]}]}""")
        val list = RecyclerView(context)
        // Destructuring relies on the parser keeping the embedded entities in JSON order.
        val (titled, untitled, unknown) = page.embeddedEntities

        // The empty properties object must give GONE, not a visible blank title. The titled entity
        // must give VISIBLE.
        for ((entity, shown) in listOf(titled to View.VISIBLE, untitled to View.GONE)) {
            // createField returns a factory-like field, and create builds the widget, which is
            // cast to TitleView2 so a wrong widget type fails here.
            val widget = host.createField(list, entity).create(context, emptyMap<String, Any>()) as TitleView2
            host.swapItems(widget, list, entity, page)
            assertEquals(shown, widget.title.visibility)
        }
        assertNull(host.createField(list, unknown))
    }
}

/*
 * Binds a parsed Siren entity of class itemEditText to a plain EditText through
 * SirenEditTextBinding, then checks the shown text, the focus flag and the binding context's form
 * cache. The context gets empty style maps, a fresh scoped context and no third argument, so only
 * the entity's own properties shape the result.
 */
package it.galrivex.mobile.commonassets.databinding.binding

import android.widget.EditText
import app.databinding.DataBindingContext
import app.databinding.ScopedDataBindingContext
import app.siren.actions.CompositeClickResolver
import app.siren2.ResourceStyleResolver
import app.siren2.StyleDictionary
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.DefaultSirenParser
import spath.DefaultSpathExecutor

@RunWith(RobolectricTestRunner::class)
class SirenEditTextBindingTest {

    /** A read-only field shows its entity's text and stores it under the entity's text id for the form. */
    @Test
    fun editTextShowsTheEntityTextAndKeepsItUnderItsTextId() {
        val app = RuntimeEnvironment.getApplication()
        // Both cache policies are UPDATE_CACHE; host.cache is the store read back at the end.
        val host = DataBindingContext(ResourceStyleResolver(app, emptyMap(), emptyMap()), StyleDictionary(), null, DefaultSpathExecutor(), ScopedDataBindingContext(),
            SirenLinkLike.CachePolicy.UPDATE_CACHE, SirenLinkLike.CachePolicy.UPDATE_CACHE)
        host.setDataSource(CompositeClickResolver())
        val page = DefaultSirenParser().parse("""{"class":["page"],"entities":[
            {"class":["itemEditText"],"rel":["item"],"properties":{"text":"Via Roma 1","text_id_address":"x"}}]}""")
        val field = EditText(app)

        // The same EditText is passed as both view arguments, with no extra parameters.
        SirenEditTextBinding().configureModel(host, field, field, page.embeddedEntities[0], emptyMap<String, Any>())

        assertEquals("Via Roma 1", field.text.toString())
        assertFalse(field.isFocusable)
        assertEquals("Via Roma 1", host.cache.getFieldValue("address"))
    }
}

package app.ui.factory

import android.view.ContextThemeWrapper
import android.view.View
import app.databinding.ValueStore
import app.model.ViewElementsProvider
import app.siren2.BindingElement
import app.ui.binding2.ViewBindingHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetCatalogueTest {

    /**
     * Every "this.itemX" key of the running registry resolves to a factory that creates its widget,
     * which inflates its layout and lists a view for each annotated sub-view, so a binding finds
     * the view its expression names.
     */
    @Test
    fun everyRegistryKeyCreatesAWidgetThatListsItsSubViews() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val entries = ViewBindingHandler().entries.map { it as ValueStore.DataBindingRegistry.FactoryEntry }
        assertTrue(entries.size > 300)
        for (entry in entries) {
            assertTrue(entry.key, entry.key.startsWith("this."))
            val factory = entry.value as BindingElement
            assertFalse(factory.identifier.startsWith("this."))
            val widget = factory.create(context, emptyMap<String, Any>()) as View
            if (widget is ViewElementsProvider) {
                for (annotation in widget.viewElements.elements) {
                    assertNotNull(entry.key + " " + annotation.onlineExpression, annotation.view)
                }
            }
        }
    }
}

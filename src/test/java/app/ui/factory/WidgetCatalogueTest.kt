package app.ui.factory

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import app.model.ViewElementsProvider
import app.siren2.BindingElement
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetCatalogueTest {

    /**
     * Every widget factory in the build creates its widget, which inflates its layout and lists a
     * view for each annotated sub-view, so a binding finds the view its expression names.
     */
    @Test
    fun everyFactoryCreatesAWidgetThatListsItsSubViews() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val folder = File(WidgetFactory::class.java.getResource("WidgetFactory.class")!!.toURI()).parentFile
        val factories = folder.list()!!.filter { it.endsWith("Factory.class") && it != "WidgetFactory.class" }
            .map { Class.forName("app.ui.factory." + it.removeSuffix(".class")).newInstance() as BindingElement }
        assertTrue(factories.size > 200)
        for (factory in factories) {
            assertFalse(factory.identifier.startsWith("this."))
            val widget = factory.create(context, emptyMap<String, Any>()) as View
            if (widget is ViewElementsProvider) {
                for (annotation in widget.viewElements.elements) {
                    assertNotNull(factory.identifier + " " + annotation.onlineExpression, annotation.view)
                }
            }
        }
    }
}

/*
 * Inflates a layout with an AppUniTextInputLayout, keeps it as textField, and caches the root and
 * that field for getViewElements. The nested Bindings set targets two children by id: the input
 * gets a TextInputBinding and the title gets a TitleOverrideResolver.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.TextInputBinding
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.databinding.binding.TitleOverrideResolver
import it.galrivex.mobile.ui.AppUniTextInputLayout

class TextFieldLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), ViewElementsProvider {

    lateinit var textField: AppUniTextInputLayout
    private var viewElements: ViewAnnotationList? = null
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.textFieldLayout, this)
        textField = findViewById(ResourceIds.textFieldInput)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("textField", 0, textField)
                    .build()
        }
        return viewElements!!
    }

    companion object {

        /**
         * Bindings are attached by child id: the input gets a TextInputBinding and the title a
         * TitleOverrideResolver.
         */
        class Bindings : BindingSet() {

            init {
                // Each Bindings instance registers both items in this order as it is built.
                // TextFieldLayout itself never looks up the title id.
                createItem(TextInputBinding())
                        .setTargetId(ResourceIds.textFieldInput)
                createItem(TitleOverrideResolver())
                        .setTargetId(ResourceIds.textFieldTitle)
            }
        }

    }
}

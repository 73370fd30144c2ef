/*
 * Fills a CompletedButtonView header from the bound node's "title" and "done" children, reading
 * each child's "productsQuantity" and "textFace" properties. The title always shows the product
 * count, while the completed label appears only when the done count is positive or missing.
 * resolveTypeface turns each "textFace" value into a Typeface.
 */
package app.binding2

import android.graphics.Typeface
import android.view.View
import app.databinding.BindingHost
import app.ui.views2.CompletedButtonView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import java.util.Locale

class ProductsTitleBinding : SirenViewBinder<CompletedButtonView, SirenNode>() {
    override fun bind(
        dataBindingContext: BindingHost,
        component: CompletedButtonView,
        view: View?,
        sirenObject: SirenNode,
        dataBinds: Map<*, *>?
    ) {
        val childTitle = sirenObject.getChildByName("title")
        // A child that is missing or not a SirenEntity fails this cast, so both children are
        // required.
        val titleProps: MutableMap<String, String> = (childTitle as SirenEntity).properties
        val titleValue = titleProps["productsQuantity"]
        val titleTextFace = titleProps["textFace"]

        val childDone = sirenObject.getChildByName("done")
        val doneProps: MutableMap<String, String> = (childDone as SirenEntity).properties
        val doneValue = doneProps["productsQuantity"]
        val doneTextFace = doneProps["textFace"]

        // For example, a productsQuantity of "12" gives "PRODOTTI (12)".
        component.title.text = "PRODOTTI (" + titleValue + ")"
        component.title.typeface = resolveTypeface(titleTextFace)

        // For example, "3" shows "Completati (3)" and "0" hides the label; a non-numeric value
        // makes toInt throw.
        if (doneValue.isNullOrEmpty() || doneValue.toInt() > 0)
        {
            component.completed.visibility = View.VISIBLE
            component.completed.text = "Completati (" + doneValue + ")"
            component.completed.typeface = resolveTypeface(doneTextFace)

        }
        else
        {
            component.completed.visibility = View.GONE
        }
    }

    fun resolveTypeface(fontStyle: String?): Typeface {
        if (fontStyle.isNullOrEmpty()) {
            return Typeface.DEFAULT
        }

        // Matching ignores case, so "Bold" and "BOLD" both give bold; any other value falls back
        // to the default face.
        return when (fontStyle.lowercase(Locale.ROOT)) {
            "italic" -> Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
            "bold" -> Typeface.DEFAULT_BOLD
            "bold_italic" -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC)
            else -> Typeface.DEFAULT
        }
    }
}

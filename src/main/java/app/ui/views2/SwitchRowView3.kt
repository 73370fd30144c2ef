/*
 * Inflates a row with an image, a title, an info button and a switch into this ConstraintLayout.
 * It pads the row on all four sides from shared dimensions and exposes the row and its four
 * children through a cached annotation list.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.button.MaterialButton

class SwitchRowView3: ConstraintLayout, ViewElementsProvider {
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchRowView, this)

        val horizontalPadding = context.resources.getDimension(DimenIds.sidePadding).toInt()
        val verticalPadding = context.resources.getDimension(DimenIds.verticalPadding).toInt()
        // Both dimensions are truncated to whole pixels. These values replace any padding from
        // XML, since the super constructor has already applied it.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    /**
     * Kept below the inflating init block because initializers run in source order; above it,
     * these lookups would run against an empty row.
     */
    val image: ImageView = findViewById(ResourceIds.switchRowImage)
    val title: TextView = findViewById(ResourceIds.switchRowTitle)
    val infoLabel: MaterialButton = findViewById(ResourceIds.switchRowInfoLabel)
    val switchControl: SwitchCompat = findViewById(ResourceIds.switchRowSwitch)

    private var cachedElements: ViewAnnotationList? = null

    /**
     * The switch is listed as "this.switch" while its field is switchControl, so anyone looking it
     * up by name must use the listed string.
     */
    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.img", 8, image)
            .add("this.title", 8, title)
            .add("this.infoLabel", 8, infoLabel)
            .add("this.switch", 8, switchControl)
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}

/*
 * Builds a Material card from the actionCard layout, holding an image, title, description,
 * progress bar and button, and sizes itself full width with fixed margins. Construction inflates
 * the layout, finds the five children, then sets the corner radius, outline and margins.
 * getViewElements exposes the root and its five children under string keys, building that set on
 * the first call and reusing it after. The nested ProgressBinding attaches a progress bar binding
 * by resource id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.siren.binding.ProgressBarBinding
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

class ActionCardView: MaterialCardView, ViewElementsProvider {

    /**
     * Null until getViewElements first runs; after that the same list is returned on every call.
     */
    private var viewElements: ViewAnnotationList? = null

    private val image: ImageView
    private val title: TextView
    private val description: TextView
    private val progress: ProgressBar
    private val button: MaterialButton

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.actionCard, this)
        image = findViewById(ResourceIds.actionCardImage)
        title = findViewById(ResourceIds.actionCardTitle)
        description = findViewById(ResourceIds.actionCardDescription)
        progress = findViewById(ResourceIds.actionCardProgress)
        button = findViewById(ResourceIds.actionCardButton)

        // getDimension returns pixels as a float and toInt truncates, so 31.5 px becomes 31; the
        // top and side margins read the same dimension.
        val topMargin = context.resources.getDimension(DimenIds.margin).toInt()
        val sideMargin = context.resources.getDimension(DimenIds.margin).toInt()
        val bottomMargin = context.resources.getDimension(DimenIds.marginLarge).toInt()
        radius = context.resources.getDimension(DimenIds.radius)
        // A null outline provider leaves the card with no outline, so it casts no elevation
        // shadow.
        setOutlineProvider(null)

        // These margins hold only if the card is added without params of its own; a parent that
        // passes params, as XML inflation does, replaces them.
        val params = FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(sideMargin, topMargin, sideMargin, bottomMargin)
        layoutParams = params
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.image", 8, image)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.description", 8, description)
                .addAnnotation("this.progress", 8, progress)
                .addAnnotation("this.button", 8, button)
                .build()
        }
        return viewElements!!
    }

    class ProgressBinding: BindingSet() {
        init {
            // Binds the progress bar by its view id
            createItem(ProgressBarBinding()).forViewId(ResourceIds.actionCardProgress)
        }
    }
}

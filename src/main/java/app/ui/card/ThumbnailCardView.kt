/*
 * A thumbnail card that inflates its layout into itself, binds a container, thumbnail, title,
 * description and image to fields, and exposes a named annotation set through getViewElements.
 * Every constructor reaches the three-argument one, which inflates before binding. The annotation
 * set registers the card as "this" plus four children. The container field is bound but left out
 * of the set, and no entry carries extra data.
 */
package app.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds

class ThumbnailCardView : ConstraintLayout, ViewElementsProvider {

    lateinit var container: ConstraintLayout
    lateinit var thumb: ImageView
    lateinit var titleLabel: TextView
    lateinit var description: TextView
    lateinit var img: ImageView

    var elements: ViewAnnotationList? = null

    constructor (context: Context, attrs: AttributeSet?,  defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) { initViews() }
    /**
     * Only the position after inflate matters for these lookups, because each id is searched among
     * the children that inflate has just attached.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(LayoutIds.thumbnailCardView, this)
        container = findViewById(ViewIds.container)
        thumb = findViewById(ViewIds.thumbnail)
        titleLabel = findViewById(ViewIds.title)
        description = findViewById(ViewIds.description)
        img = findViewById(ViewIds.image)
    }

    // Built on first request and cached afterwards; views are looked up again by id
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if(elements==null) {
            // While the hierarchy is unchanged, these lookups return the same children the fields
            // hold, so using the fields here would give the same entries.
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this",0,this)
                    .addAnnotation("thumb",0,findViewById(ViewIds.thumbnail))
                    .addAnnotation("labelTitle",0,findViewById(ViewIds.title))
                    .addAnnotation("labelDescription",0,findViewById(ViewIds.description))
                    .addAnnotation("img",0,findViewById(ViewIds.image))
                    .build()
        }
        // This is non-null after the branch above. The set is not rebuilt unless the public field
        // is set to null.
        return elements!!
    }

    /**
     * Delegates with null attrs and style 0, so the view is still inflated and bound.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
}

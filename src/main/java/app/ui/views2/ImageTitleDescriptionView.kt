/*
 * A ConstraintLayout that inflates an image, a title and a description, pads itself evenly, and
 * reports the three children plus itself through an annotation list created on first request and
 * kept in a public field.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class ImageTitleDescriptionView : ConstraintLayout, ViewElementsProvider {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

   @JvmField
   var viewElements : ViewAnnotationList? = null
  /**
   * Returns the view annotation set associated to this view.
   */
  public override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
    if (viewElements == null) {
      // Each child entry pairs its dotted key with View.GONE, while the root entry uses
      // View.VISIBLE; the fields read here are set in init, which runs during construction.
      viewElements = ViewAnnotationList.builder()
       .addAnnotation("this", View.VISIBLE, this).addAnnotation("this.image", View.GONE, image).addAnnotation("this.title", View.GONE, title).addAnnotation("this.description", View.GONE,
        description).build()
    }
    return viewElements!!
  }
  val image: ImageView
  val title: TextView
  val description: TextView
  init {
     LayoutInflater.from(context).inflate(it.galrivex.mobile.commonassets.LayoutIds.imageTitleDescription, this)
     image = findViewById<ImageView>(app.res.ResourceIds.imageTitleDescriptionImage)
     title = findViewById<TextView>(app.res.ResourceIds.imageTitleDescriptionTitle)
     description = findViewById<TextView>(app.res.ResourceIds.imageTitleDescriptionDescription)
      // The spacing dimension, truncated to whole pixels, becomes the padding on all four sides.
      val margin =  context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.spacing).toInt()
	  setPadding(margin, margin, margin, margin)
  }

}

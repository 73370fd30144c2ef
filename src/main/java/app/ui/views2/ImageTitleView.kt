/*
 * Inflates an image and a title into a ConstraintLayout, looks up both children, pads the view
 * evenly by the spacing dimension, and exposes the root, image and title through a lazily cached
 * annotation list.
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

class ImageTitleView : ConstraintLayout, ViewElementsProvider {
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
      // Both child entries are registered with View.GONE, and the list is rebuilt only when
      // viewElements is null.
      viewElements = ViewAnnotationList.builder()
       .addAnnotation("this", View.VISIBLE, this).addAnnotation("this.image", View.GONE, image).addAnnotation("this.title", View.GONE, title).build()
    }
    return viewElements!!
  }
  val image: ImageView
  val title: TextView
  init {
     LayoutInflater.from(context).inflate(it.galrivex.mobile.commonassets.LayoutIds.imageTitle, this)
     image = findViewById<ImageView>(app.res.ResourceIds.imageTitleImage)
     title = findViewById<TextView>(app.res.ResourceIds.imageTitleTitle)
      // Padding, not margin, is applied here, so the spacing sits inside this view's bounds on
      // every side.
      val margin =  context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.spacing).toInt()
	  setPadding(margin, margin, margin, margin)
  }

}

/*
 * A MaterialCardView that inflates an image and a title, styles itself as a full-width card with
 * corner radius, elevation and side margins, and reports itself and both children through an
 * annotation list built on first request and cached in a public field.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import kotlin.Pair as NamedOption
import kotlin.collections.mapOf as dataOf

class ImageTitleCardView : MaterialCardView, ViewElementsProvider {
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
      // The image entry is assembled with the full builder rather than addAnnotation so it can
      // also carry a one-entry data map and an online expression and visibility; dataOf and
      // NamedOption are only import aliases for mapOf and Pair.
      viewElements = ViewAnnotationList.builder()
       .addAnnotation("this", View.VISIBLE, this).add(ViewAnnotationBuilder.builder().setData(dataOf(NamedOption("noLoadingPlaceholder", ""))).setOnlineExpression("this.img").setOnlineVisibility(View.INVISIBLE).setView(image).build()).addAnnotation("this.title", View.VISIBLE, title).build()
    }
    return viewElements!!
  }
  val image: ImageView
  val title: TextView
  init {
     LayoutInflater.from(context).inflate(it.galrivex.mobile.commonassets.LayoutIds.imageTitleCard, this)
     image = findViewById<ImageView>(app.res.ResourceIds.imageTitleCardImage)
     title = findViewById<TextView>(app.res.ResourceIds.imageTitleCardTitle)
      radius = context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.cardRadius)
      elevation = context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.spacing)
      // The view takes the full width and its content height, with the margin applied left and
      // right only; toInt truncates the float pixel value, so 16.5 becomes 16.
      layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
        val margin = context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.margin).toInt()
        setMargins(margin, 0, margin, 0)
      }
  }

}

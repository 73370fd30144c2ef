/*
 * Hosts two ItemServicesCardSingleV3 children from an inflated layout, fills its parent's width,
 * and reports itself and both cards through a cached annotation list under the keys this,
 * this.card1 and this.card2.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.ui.widget.toolbar.ItemServicesCardSingleV3

class ServicesCardPairView : ConstraintLayout, ViewElementsProvider {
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
      viewElements = ViewAnnotationList.builder()
       .addAnnotation("this", View.VISIBLE, this).addAnnotation("this.card1", View.INVISIBLE, card1).addAnnotation("this.card2", View.INVISIBLE, card2).build()
    }
    return viewElements!!
  }
  val card1: ItemServicesCardSingleV3
  val card2: ItemServicesCardSingleV3
  init {
     LayoutInflater.from(context).inflate(it.galrivex.mobile.commonassets.LayoutIds.servicesCardPair, this)
     card1 = findViewById<ItemServicesCardSingleV3>(app.res.ResourceIds.card1)
     card2 = findViewById<ItemServicesCardSingleV3>(app.res.ResourceIds.card2)
      // The width is MATCH_PARENT and the height WRAP_CONTENT, with no margins; these params stay
      // only until a parent adds the view with params of its own.
      layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
  }

}

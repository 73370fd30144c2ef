/*
 * A MaterialCardView for a voucher banner that inflates an image, a top container holding a title
 * and a description, and a bottom container holding a row of ten voucher icons and a count, then
 * styles itself as a full-width card. Every looked-up child is exposed through one annotation
 * list, built on first request and cached. A nested CardTargetBinding, separate from any card
 * instance, binds a SecondaryEnabledIconsBinding item to the same voucherIcons id the card looks
 * up.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.databinding.BindingSet
import app.siren.binding.SecondaryEnabledIconsBinding
import com.google.android.material.card.MaterialCardView

class VoucherBannerCard : MaterialCardView, ViewElementsProvider {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

   /**
    * The field is public, so callers can read or replace the cached list; null means the next
    * getViewElements call builds a fresh one.
    */
   @JvmField
   var viewElements : ViewAnnotationList? = null
  /**
   * Returns the view annotation set associated to this view.
   */
  public override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
    if (viewElements == null) {
      // Keys are dotted paths that mirror the nesting, for example voucherIcon3 sits under
      // bottomContainer.voucherIcons, and they are listed parent before child; every entry except
      // the root carries View.GONE. The image's key ends in img although the field is image, so
      // callers must use the key as written.
      viewElements = ViewAnnotationList.builder()
       .addAnnotation("this", View.VISIBLE, this).addAnnotation("this.itemChooseVoucherBannerContainer.img", View.GONE,
        image).addAnnotation("this.itemChooseVoucherBannerContainer.topContainer", View.GONE, topContainer).addAnnotation("this.itemChooseVoucherBannerContainer.topContainer.title", View.GONE,
        title).addAnnotation("this.itemChooseVoucherBannerContainer.topContainer.description", View.GONE,
        description).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer", View.GONE, bottomContainer).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons", View.GONE,
        voucherIcons).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon1", View.GONE,
        voucherIcon1).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon2", View.GONE,
        voucherIcon2).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon3", View.GONE,
        voucherIcon3).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon4", View.GONE,
        voucherIcon4).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon5", View.GONE,
        voucherIcon5).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon6", View.GONE,
        voucherIcon6).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon7", View.GONE,
        voucherIcon7).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon8", View.GONE,
        voucherIcon8).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon9", View.GONE,
        voucherIcon9).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.voucherIcons.voucherIcon10", View.GONE,
        voucherIcon10).addAnnotation("this.itemChooseVoucherBannerContainer.bottomContainer.vouchersCount", View.GONE,
        vouchersCount).build()
    }
    return viewElements!!
  }
  val topContainer: ConstraintLayout
  val title: TextView
  val description: TextView
  val image: ImageView
  val bottomContainer: ConstraintLayout
  val voucherIcons: ConstraintLayout
  /**
   * There are ten separate fields, one per icon id, and each is also registered under its own key;
   * adding an eleventh slot needs a new field, lookup and annotation entry together.
   */
  val voucherIcon1: ImageView
  val voucherIcon2: ImageView
  val voucherIcon3: ImageView
  val voucherIcon4: ImageView
  val voucherIcon5: ImageView
  val voucherIcon6: ImageView
  val voucherIcon7: ImageView
  val voucherIcon8: ImageView
  val voucherIcon9: ImageView
  val voucherIcon10: ImageView
  val vouchersCount: TextView
  init {
     // Lookups search the whole inflated tree by id, so title, for example, is found by its id
     // alone and not through topContainer; the dotted keys above do not affect which view is
     // returned.
     LayoutInflater.from(context).inflate(it.galrivex.mobile.commonassets.LayoutIds.itemChooseVoucherBanner, this)
     topContainer = findViewById<ConstraintLayout>(app.res.ResourceIds.topContainer)
     title = findViewById<TextView>(app.res.ResourceIds.title)
     description = findViewById<TextView>(app.res.ResourceIds.description)
     image = findViewById<ImageView>(app.res.ResourceIds.image)
     bottomContainer = findViewById<ConstraintLayout>(app.res.ResourceIds.bottomContainer)
     voucherIcons = findViewById<ConstraintLayout>(app.res.ResourceIds.voucherIcons)
     voucherIcon1 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon1)
     voucherIcon2 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon2)
     voucherIcon3 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon3)
     voucherIcon4 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon4)
     voucherIcon5 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon5)
     voucherIcon6 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon6)
     voucherIcon7 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon7)
     voucherIcon8 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon8)
     voucherIcon9 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon9)
     voucherIcon10 = findViewById<ImageView>(app.res.ResourceIds.voucherIcon10)
     vouchersCount = findViewById<TextView>(app.res.ResourceIds.vouchersCount)
      // The corner radius comes from the card radius dimension and the elevation reuses the
      // spacing dimension, both as float pixels without rounding.
      radius = context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.cardRadius)
      elevation = context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.spacing)
      // The card takes the full width and its content height, with horizontal margins only,
      // truncated to whole pixels: a margin of 12.75 px becomes 12 on the left and right, and 0 on
      // the top and bottom.
      layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
        val margin = context.resources.getDimension(it.galrivex.mobile.commonassets.DimenIds.margin).toInt()
        setMargins(margin, 0, margin, 0)
      }
  }
/**
 * The class is nested, not inner, so it holds no reference to a card; its init registers one
 * SecondaryEnabledIconsBinding item against the voucherIcons id whenever a CardTargetBinding is
 * constructed.
 */
class CardTargetBinding : BindingSet() {
  init {
    createItem(SecondaryEnabledIconsBinding())
      .bindTo(app.res.ResourceIds.voucherIcons)
  }
}
}

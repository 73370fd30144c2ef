/*
 * Wallet-card screen that places a bottom sheet below the card list. After the base class loads an
 * entity, the card list at this.list.itemWalletCards.list is looked up to count the cards. A
 * one-shot pre-draw listener on the RecyclerView then sets the sheet's peek height once the list
 * has been measured. The toolbar height, or 0 when there is no toolbar, is captured at load time.
 */
package it.galrivex.mobile.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.util.DimensionUtils
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory(value = ["myFidatyCard"], catchAllConfigurations = true)
class MyFidatyCardFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null
    var bottomSheetLayout: FrameLayout? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_my_fidaty_card, container, false)
        recyclerView = view.findViewById(ResourceIds.my_fidaty_card_list)
        bottomSheetLayout = view.findViewById(ResourceIds.my_fidaty_card_bottom_sheet)
        return view
    }

    override fun getScrollableView(): View? = recyclerView

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        // A missing list gives a null card count, and BottomSheetPositioner then leaves the peek
        // height as it was.
        val listData = spathExecuter.evaluate(targetEntity, "this.list.itemWalletCards.list") as SirenEntity?
        recyclerView?.viewTreeObserver?.addOnPreDrawListener(
            BottomSheetPositioner(
                context, recyclerView, bottomSheetLayout,
                getToolbar()?.height ?: 0, listData?.embeddedEntities?.size
            )
        )
    }

    /**
     * Peek height is (screen height - topOffset) - (anchor height + 96), plus the
     * multiple_cards_offset dimension when there is more than one card. Example: screen 2000,
     * toolbar 150, list 800 gives 1850 - 896 = 954 for a single card.
     */
    class BottomSheetPositioner(
        val context: Context?,
        val anchorView: View?,
        val layout: FrameLayout?,
        val topOffset: Int,
        val itemCount: Int?
    ) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Unregistering first means each listener positions the sheet only on its first
            // pre-draw. Every loadEntity call registers a fresh one.
            anchorView?.viewTreeObserver?.removeOnPreDrawListener(this)

            layout?.let { layout ->
                val bottomSheetBehavior = BottomSheetBehavior.from(layout)
                val contentHeight = DimensionUtils.getScreenHeight(context) - topOffset
                val anchorHeight = (anchorView?.height ?: 0) + 96
                // With a null count the peek height is never set. A count of 0 or 1 adds no
                // offset.
                itemCount?.let { count ->
                    bottomSheetBehavior.setPeekHeight(contentHeight - anchorHeight + if (count > 1) {
                        context?.resources?.getDimension(DimenIds.multiple_cards_offset)?.toInt() ?: 0
                    } else {
                        0
                    })
                }
            }

            // Returning true lets the current frame draw.
            return true
        }

    }
}

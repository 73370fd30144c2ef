/*
 * Builds the home screen, made of a RecyclerView and a floating button whose shrinking is set up
 * from the loaded entity. loadEntity reads the properties of the customFab child into
 * scrollThreshold and fabBlocked. onScrolled then hides or shows the button from the list's
 * vertical offset and the scroll direction. The nested binding set targets the same RecyclerView
 * id that createContentView looks up.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import device.AccessibilityFocus
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment.ScrollListener
import it.galrivex.mobile.commonassets.util.DimensionUtils
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.GalrivexCustomFloatingActionButton
import res.R
import navigation.tabbar.ViewElementsOptions as RecyclerItemBinding

@Navigation.Factory("home")
class HomeFragment : ToolbarFragment(), ScrollListener {
    var recyclerView: RecyclerView? = null
    var floatingButton: GalrivexCustomFloatingActionButton? = null
    /**
     * This is the offset in pixels past which scrolling down hides the button; zero turns the
     * behaviour off.
     */
    var scrollThreshold: Int = 0
    /**
     * It starts true, so the button never toggles unless a customFab child with properties
     * arrives; a missing or non-"true" blocked value then parses to false.
     */
    var fabBlocked: Boolean = true

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)

        val fragmentView = view
        if (fragmentView != null) {
            AccessibilityFocus.announceParentFocus(fragmentView)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_home,
            container,
            false
        )
        recyclerView = view.findViewById(R.id.recyclerView_home)
        floatingButton = view.findViewById(R.id.custom_fab)

        return view
    }

    override fun onStart() {
        super.onStart()
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        val activity = hostActivity
        activity?.setSirenEntity(targetEntity)
        val customFabEntity = targetEntity.getChildByName("customFab")

        if (customFabEntity != null) {
            val fabPropertiesChild = (customFabEntity as SirenEntity).properties

            if (fabPropertiesChild != null) {
                val scrollThresholdStr = fabPropertiesChild["shrinkOffsetPercent"]
                fabBlocked = java.lang.Boolean.parseBoolean(fabPropertiesChild["blocked"])

                val screenHeight = DimensionUtils.getScreenHeight(context)

                if (scrollThresholdStr != null) {
                    // The value is a percentage of screen height, computed with integer
                    // arithmetic: "30" on a 2000 px screen gives 30 * 2000 / 100 = 600. A
                    // non-numeric value throws NumberFormatException.
                    scrollThreshold = (scrollThresholdStr.toInt() * screenHeight) / 100
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        // Uses the fragment's own list rather than the callback parameter, and does nothing until
        // createContentView has set it.
        val scrollOffset = this.recyclerView?.computeVerticalScrollOffset() ?: return

        // Hides the button only when at or beyond the threshold and moving down (dy > 0), and
        // shows it only when above the threshold and moving up; any other combination leaves it as
        // it is.
        if (scrollThreshold > 0 && !fabBlocked) {
            if (scrollOffset >= scrollThreshold) {
                if (dy > 0) {
                    floatingButton?.hide()
                }
            } else {
                if (dy < 0) {
                    floatingButton?.show()
                }
            }
        }
    }

    override fun getScrollableView(): View? = recyclerView

    /** Configurazione di binding della lista della home. */
    class HomeFragmentConfig : BindingSet() {
        init {
            createItem(
                RecyclerItemBinding(false, true, null)
            ).withViewId(R.id.recyclerView_home)
        }
    }
}

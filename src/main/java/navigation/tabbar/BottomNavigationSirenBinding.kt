/*
 * Binds a Siren node onto a bottom navigation view. It finds the tab bar container entity and
 * applies colors resolved through the session, then turns each "tabBarItem" child into a menu item
 * and restores the previously selected tab. Every menu item carries its link, icon resource ids
 * and cache strategy as Intent extras. The selection handler reads these back to navigate and swap
 * icons. The selected tab is stored in the context as a menu position, written on selection and
 * read on the next bind.
 */
package navigation.tabbar

import app.databinding.BindingHost
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.LocalAsset
import it.galrivex.mobile.commonassets.model.SirenLinkLike as SirenCache
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.net.business.NavigationResponse
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.ui.GalrivexBottomNavigationView
import logging.Logger
import resources.R

class BottomNavigationSirenBinding : SirenViewBinder<GalrivexBottomNavigationView, SirenNode>() {

    override fun bind(
        dataBindingContext: BindingHost,
        view: GalrivexBottomNavigationView,
        root: View?,
        model: SirenNode,
        style: Map<*, *>?
    ) {
        super.bind(dataBindingContext, view, root, model, style)

        // If the model itself is not a container, its child named "tabBarContainer" is used
        // instead; the cast to SirenEntity throws when that child is absent.
        val tabBarContainerEntity = findTabBarContainer(model)

        applyBackgroundColor(tabBarContainerEntity, view, dataBindingContext)
        applyIconColors(tabBarContainerEntity, view, dataBindingContext)

        val embeddedEntities = tabBarContainerEntity.embeddedEntities
        // With no embedded entities the menu is left as it is and no selection is restored.
        if (embeddedEntities.size > 0) {
            val menu = view.menu
            val menuTag = tabBarContainerEntity.properties["tag"]

            // The menu is cleared only when the container's tag differs from the one stored on the
            // view. With the same tag the existing items stay and are not added again, and adds
            // stop once maxItemCount is reached.
            if (menuTag != view.tag) {
                menu.clear()
                view.tag = menuTag
            }

            for (i in embeddedEntities.indices) {
                // Only entities whose classType contains "tabBarItem" become tabs, but i still
                // counts every entity, so icons follow the position in embeddedEntities rather
                // than the position in the menu.
                val item = embeddedEntities[i] as SirenEntity
                if (item.classType.contains("tabBarItem")) {
                    val menuItemProperties = item.properties
                    val itemId = menuItemProperties["menuId"]
                    val itemTitle = menuItemProperties["title"]
                    // Only the first link of the item is used as the tab's target; its strategy
                    // may be null and is resolved at selection time.
                    val hrefLink = item.links[0] as SirenLink
                    val cacheStrategy = hrefLink.strategy

                    if (itemId != null) {
                        // menuId must be a decimal integer string; toInt throws
                        // NumberFormatException otherwise.
                        val currentItemId = itemId.toInt()
                        // An id already in the menu is skipped, so rebinding with the same tag
                        // adds nothing; once the menu holds maxItemCount items, further tabs are
                        // dropped.
                        if (menu.size() < view.maxItemCount && menu.findItem(currentItemId) == null) {
                            val menuItem = menu.add(Menu.NONE, currentItemId, Menu.NONE, itemTitle)
                            val intent = Intent()

                            val args = Bundle().apply {
                                putParcelable("menu_item_link_href", hrefLink)
                                // Icons are picked by position: 0 home, 1 mylist, 2 events, 3
                                // history, 4 wallet. A position of 5 or more stores no icon
                                // extras, so later reads get 0 and the icon is left unset.
                                when (i) {
                                    0 -> {
                                        putInt("icon", R.drawable.ic_app_tab_bar_home)
                                        putInt("iconSelected", R.drawable.ic_app_tab_bar_home_selected)
                                    }
                                    1 -> {
                                        putInt("icon", R.drawable.ic_app_tab_bar_mylist)
                                        putInt("iconSelected", R.drawable.ic_app_tab_bar_mylist_selected)
                                    }
                                    2 -> {
                                        putInt("icon", R.drawable.ic_app_tab_bar_events)
                                        putInt("iconSelected", R.drawable.ic_app_tab_bar_events_selected)
                                    }
                                    3 -> {
                                        putInt("icon", R.drawable.ic_app_tab_bar_history)
                                        putInt("iconSelected", R.drawable.ic_app_tab_bar_history_selected)
                                    }
                                    4 -> {
                                        putInt("icon", R.drawable.ic_app_tab_bar_wallet)
                                        putInt("iconSelected", R.drawable.ic_app_tab_bar_wallet_selected)
                                    }
                                }
                                putString("strategy", cacheStrategy)
                            }

                            intent.putExtras(args)
                            menuItem.intent = intent

                            // The item that makes the menu size 1 shows its selected icon and
                            // every later item its normal one. For example, after a clear, tabs at
                            // i = 0, 1, 2 get home_selected, mylist and events.
                            if (menu.size() == 1) {
                                val iconSelected = menuItem.intent?.getIntExtra("iconSelected", 0)
                                if (iconSelected != null && iconSelected != 0) {
                                    menuItem.icon = ContextCompat.getDrawable(dataBindingContext.context, iconSelected)
                                }
                            } else {
                                val icon = menuItem.intent?.getIntExtra("icon", 0)
                                if (icon != null && icon != 0) {
                                    menuItem.icon = ContextCompat.getDrawable(dataBindingContext.context, icon)
                                }
                            }

                            // Preloads the other tabs from the offline cache
                            if (i > 0) {
                                applyOfflineLink(dataBindingContext, hrefLink)
                            }
                        }
                    }

                    // The listener is reassigned for each tab item; every assignment is the same,
                    // so the last one stands and routes all taps to onTabSelected.
                    view.setOnItemSelectedListener { menuItem ->
                        onTabSelected(this, dataBindingContext, view, menuItem)
                    }
                }
            }

            // Runs after the loop so that the stored position is checked against the complete
            // menu.
            restoreSelectedItem(dataBindingContext, view)
        }
    }

    override fun unbind(
        dataBindingContext: BindingHost,
        view: GalrivexBottomNavigationView,
        root: View?
    ) {
        super.unbind(dataBindingContext, view, root)
        Logger.debug("zz- GalrivexBottomNavigationViewSirenDataBinding.doUnbind")
        // The view tag is kept, so the next bind with the same tag skips the clear, but finds
        // every id missing and adds all items again.
        view.menu.clear()
    }

    private fun findTabBarContainer(model: SirenNode?): SirenEntity {
        val sirenEntity = model as SirenEntity
        if (sirenEntity.classType.contains("tabBarContainer")) {
            return sirenEntity
        }
        val fromChildByName = sirenEntity.getChildByName("tabBarContainer")
        return fromChildByName as SirenEntity
    }

    private fun applyBackgroundColor(
        sirenEntity: SirenEntity,
        view: GalrivexBottomNavigationView,
        dataBindingContext: BindingHost
    ) {
        // A blank or missing bgColor leaves the background as it is. The value is a session key
        // that is resolved before it is parsed; a key the session does not resolve leaves it too.
        sirenEntity.properties?.get("bgColor")?.takeIf { it.isNotBlank() }?.let {
            // Color.parseColor throws IllegalArgumentException when the resolved string is not a
            // color it can parse.
            dataBindingContext.session.getString(it)?.let { resolved ->
                view.setBackgroundColor(Color.parseColor(resolved))
            }
        }
    }

    private fun applyIconColors(
        sirenEntity: SirenEntity,
        view: GalrivexBottomNavigationView,
        dataBindingContext: BindingHost
    ) {
        val colorNormal = sirenEntity.properties?.get("foregroundColor")?.takeIf { it.isNotBlank() }
        val colorSelected = sirenEntity.properties?.get("selectedForegroundColor")?.takeIf { it.isNotBlank() }

        // Both colors must be present and non-blank; if either one is missing, no tint is applied
        // at all.
        if (colorNormal != null && colorSelected != null) {
            // ColorStateList uses the first spec that matches, so checked items take the first
            // color and the empty spec catches every other state. The colors array below keeps the
            // same order.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            )

            val resolvedNormal = dataBindingContext.session.getString(colorNormal)
            val resolvedSelected = dataBindingContext.session.getString(colorSelected)

            if (resolvedNormal != null && resolvedSelected != null) {
                val colors = intArrayOf(
                    Color.parseColor(resolvedSelected),
                    Color.parseColor(resolvedNormal)
                )

                val colorStateList = ColorStateList(states, colors)
                // One list tints both icons and labels, so text follows the same checked and
                // unchecked colors.
                view.itemIconTintList = colorStateList
                view.itemTextColor = colorStateList
            }
        }
    }

    private fun restoreSelectedItem(
        dataBindingContext: BindingHost,
        view: GalrivexBottomNavigationView
    ) {
        // selectedTabItem holds a menu position, not a menu id, as written by reportMenuSelection.
        // Every icon is first reset to normal, and only an index below the menu size is checked
        // and given its selected icon.
        dataBindingContext.context.selectedTabItem?.toInt()?.let {
            val menu = view.menu
            applyMenuIcons(dataBindingContext, menu)

            if (it < view.menu.size()) {
                val selectedItem = view.menu.getItem(it)

                selectedItem.isChecked = true
                val selectedIntent = selectedItem.intent
                val iconSelected = selectedIntent?.getIntExtra("iconSelected", 0)
                if (iconSelected != null && iconSelected != 0) {
                    selectedItem.icon = ContextCompat.getDrawable(dataBindingContext.context, iconSelected)
                }
            }
        }
    }

    /**
     * A tab with no strategy falls back to CONDITIONAL_USE_CACHE, passed as text because the
     * caller parses it back with CachePolicy.parse.
     */
    private fun resolveStrategy(arg: String?) =
        arg ?: SirenCache.CachePolicy.CONDITIONAL_USE_CACHE.toString()

    /**
     * Builds a background-tagged request that reads the link from the offline cache with errors
     * suppressed, so preloading a tab shows nothing to the user.
     */
    private fun applyOfflineLink(
        dataBindingContext: BindingHost,
        href: SirenLink
    ) {
        val menuItemRequest = SimpleNavigationRequest.Builder.create()
            .setErrorMode(ISirenUseCasesExecutor.ErrorDisplayMode.NO_ERROR)
            .setNode(href)
            .setCacheStrategy(SirenCache.CachePolicy.OFFLINE_CACHE)
            .setTag(dataBindingContext.context.getBackgroundNavigationTag())
            .build()
        dataBindingContext.context.sirenNavigator.navigate(menuItemRequest)
    }

    /**
     * Resets each item to its normal icon; items without an "icon" extra keep whatever icon they
     * already show.
     */
    private fun applyMenuIcons(dataBindingContext: BindingHost, menu: Menu) {
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            val intentExtra = menuItem.intent?.getIntExtra("icon", 0)
            if (intentExtra != null && intentExtra != 0) {
                menuItem.icon = ContextCompat.getDrawable(dataBindingContext.context, intentExtra)
            }
        }
    }

    private fun reportMenuSelection(
        dataBindingContext: BindingHost,
        view: GalrivexBottomNavigationView,
        menuItem: MenuItem
    ) {
        // Stores the tapped item's position as text; restoreSelectedItem reads it back on the next
        // bind.
        dataBindingContext.context.setSelectedTabItem(view.menu.children.indexOf(menuItem).toString())
    }

    companion object {
        /**
         * Receives the binding instance explicitly so the static handler can reach its private
         * helpers from the listener lambda.
         */
        fun onTabSelected(
            self: BottomNavigationSirenBinding,
            dataBindingContext: BindingHost,
            view: GalrivexBottomNavigationView,
            menuItem: MenuItem
        ): Boolean {
            self.reportMenuSelection(dataBindingContext, view, menuItem)
            // The link and strategy are the extras stored in bind. When the link is missing, no
            // navigation or icon change happens, but true is still returned.
            val itemSelected = menuItem.intent?.getParcelableExtra<SirenLink>("menu_item_link_href")
            val strategy = menuItem.intent?.getStringExtra("strategy")
            if (itemSelected != null) {
                // The real request uses the tab's own strategy and shows errors locally.
                val menuItemRequest = SimpleNavigationRequest.Builder.create()
                    .setNode(itemSelected)
                    .setErrorMode(ISirenUseCasesExecutor.ErrorDisplayMode.SHOW_LOCAL_ERROR)
                    .setCacheStrategy(SirenCache.CachePolicy.parse(self.resolveStrategy(strategy)))
                    .setTag(dataBindingContext.context.getBackgroundNavigationTag())
                    .build()

                // A local loader entity is shown first under the foreground tag, paired with a
                // BYPASS_CACHE request built for the same href.
                val entity = SirenEntity.SelfEntityFactory.create(
                    LocalAsset.loader
                )

                val modelLink = SirenLink.LinkFactory.create(
                    LocalAsset.loader,
                    itemSelected.href
                )

                val fakeMenuItem = SimpleNavigationRequest.Builder.create()
                    .setNode(
                        modelLink
                    )
                    .setCacheStrategy(SirenCache.CachePolicy.BYPASS_CACHE)
                    .setTag(dataBindingContext.context.getForegroundNavigationTag())
                    .build()

                // Shows the local loader entity before the real request is executed
                dataBindingContext.context.showResult(NavigationResponse(fakeMenuItem, entity))

                menuItemRequest.isEnabled = false

                dataBindingContext.context.sirenNavigator.navigate(
                    menuItemRequest
                )

                // All icons go back to normal before the tapped item gets its selected icon, so
                // only one tab shows a selected icon at a time.
                view.let { it ->
                    val menu = it.menu
                    self.applyMenuIcons(dataBindingContext, menu)

                    val selectedIcon = menuItem.intent?.getIntExtra("iconSelected", 0)
                    if (selectedIcon != null && selectedIcon != 0) {
                        menuItem.icon = ContextCompat.getDrawable(dataBindingContext.context, selectedIcon)
                    }
                }
            }
            return true
        }
    }
}

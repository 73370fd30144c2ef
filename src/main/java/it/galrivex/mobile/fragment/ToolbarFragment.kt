/*
 * Binds the toolbar, bottom container, header container, tab bar and bottom bar to each Siren
 * entity, reaching those views through get* accessors that switch on isDialogEnabled. decorateView
 * must run first: it records whether state is being restored and, in dialog mode, fills the
 * private bar fields, which stay null otherwise. loadEntity consumes that restore flag, then
 * applies styling, brightness and tracking for the entity. bindEntity, which openLink re-enters,
 * decides which bars are rebound, and onDestroyView and onPause undo the toolbar links and the
 * brightness change.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core2.DialogHost
import app.core.BrightnessController
import app.databinding.BindingHost
import it.galrivex.mobile.activity.GalrivexActivity
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.util.EventBus
import it.galrivex.mobile.notification.MapIntentHelper
import it.galrivex.mobile.ui.GalrivexBottomNavigationView
import it.galrivex.mobile.ui.bottombar.GalrivexBottomBar
import it.galrivex.mobile.ui.toolbar.ContextToolbar
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbar
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarBottomContainer
import it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarHeaderContainer
import javax.inject.Inject
import listeners.ToolbarPreDrawListener
import logging.Logger2
import res.R
import app.session.EventTracker
import app.siren2.BindingException
import spath.SpathExecutor
import ui.theme.ViewStyleHandler
import ui.theme.ViewStyler

/**
 * Base for screens with a toolbar. In dialog mode it owns the bars inflated from fragment_base.
 * Otherwise it drives the bars that belong to the hosting GalrivexActivity.
 */
open class ToolbarFragment : HiltBaseFragment() {

    /**
     * Evaluated against entities with the paths "toolbarV2" and "tabBarContainer"; a null result
     * skips the matching toolbar or tab bar binding.
     */
    @Inject
    lateinit var spathExecuter: SpathExecutor

    /**
     * Backs both isAuthenticated and showConfirmDialog.
     */
    @Inject
    lateinit var authManager: DialogHost

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var backgroundColorHandler: ViewStyler

    @Inject
    lateinit var toolarPaddingHandler: ViewStyleHandler

    /**
     * Receives every loaded entity together with the link it came from.
     */
    @Inject
    lateinit var dialogHelper: EventTracker

    /**
     * Adjusted for each loaded entity and restored in onPause.
     */
    @Inject
    lateinit var screenBrightnessConfigurator: BrightnessController

    /**
     * These bar fields are assigned only by decorateView in dialog mode; outside dialog mode the
     * accessors return the host activity's bars instead.
     */
    private var bottomBar: GalrivexBottomBar? = null
    private var contentLayout: FrameLayout? = null
    private var savedContentLayout: FrameLayout? = null
    private var viewCreated = false
    private var toolbar: GalrivexMaterialToolbar? = null
    private var bottomContainer: GalrivexMaterialToolbarBottomContainer? = null
    private var headerContainer: GalrivexMaterialToolbarHeaderContainer? = null
    private var contextToolbar: ContextToolbar? = null
    private var bottomNavigationView: GalrivexBottomNavigationView? = null
    /**
     * When true, decorateView skips the fragment_base wrapper, so in dialog mode the bar fields
     * stay unset.
     */
    private var toolbarDisabled = false
    /**
     * Set by decorateView when a saved state exists, and consumed and cleared by the next
     * loadEntity, so only the first load after a restore takes the restore path.
     */
    private var stateRestored = false
    private var marked = false
    var entity: SirenEntity? = null
        private set

    /**
     * On a fresh load this schedules closing another fragment's dialog; after a restore it rebinds
     * the tab bar from the entity the activity already holds. The flag is cleared before
     * super.loadEntity, and styling, brightness, tracking and the map intent follow.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        this.entity = targetEntity
        if (!stateRestored) {
            scheduleCloseDialogs()
        } else {
            // In caso di stateRestored usiamo l'entity già presente in Activity
            val activityEntity = hostActivity?.getSirenEntity()
            // If the activity holds no entity, neither the tab bar content nor its visibility is
            // updated on this load.
            if (activityEntity != null) {
                bindBottomNavigation(activityEntity)
                // The content comes from the activity's entity, but visibility follows the newly
                // loaded entity's noTabBar class.
                updateTabBarVisibility(targetEntity)
            }
        }
        stateRestored = false
        super.loadEntity(sourceLink, targetEntity)
        backgroundColorHandler.apply(currentDataBindingContext, rootView, targetEntity, isDialAuth)
        screenBrightnessConfigurator.onEntityLoaded(targetEntity)
        dialogHelper.trackEntity(sourceLink, targetEntity, dataBindingContext.context)
        val intent = activity?.intent
        // Reads the host activity's launching intent on every load, not only the first one.
        MapIntentHelper.postMapFromIntent(intent, eventBus)
    }

    /**
     * After the base unbinding, and outside DialAuth mode, the toolbar is linked to contentLayout;
     * a BindingException is logged and not rethrown.
     */
    override fun unbindViews(dataBindingContext: BindingHost, view: View?) {
        super.unbindViews(dataBindingContext, view)
        if (!isDialAuth) {
            try {
                dataBindingContext.linkViews(getToolbar(), contentLayout)
            } catch (e: BindingException) {
                Logger2.e(e, "Error while unbinding toolbar.")
            }
        }
    }

    /**
     * The toolbar reset runs before the null check, so a null entity or one with hideToolbar
     * "true" hides the activity toolbar. Popups and bottom sheets then leave every bar untouched;
     * other entities bind the toolbar, tab bar, header and bottom bar in that order.
     */
    override fun bindEntity(entity: SirenEntity?) {
        super.bindEntity(entity)
        if (getToolbar() != null && (entity == null || !shouldShowToolbar(entity))) {
            resetActivityBar()
        }
        if (entity == null) {
            return
        }
        val isModal = entity.classType.contains("modal")
        val isPopup = entity.isPopup
        val hasBottomSheetClass = entity.classType.contains("bottomSheet")

        if (isPopup || hasBottomSheetClass) {
            return
        }
        bindToolbarEntity(entity)
        bindBottomNavigation(entity)
        bindHeaderContainer(entity)
        bindBottomBar(entity)
    }

    /**
     * Captures this fragment and runs closeDialogs2 on the main thread 200 ms later; nothing
     * cancels the posted task.
     */
    private fun scheduleCloseDialogs() {
        val self = this
        Handler(Looper.getMainLooper()).postDelayed({
            closeDialogs2(self)
        }, 200)
    }

    /**
     * The bar's parent view is passed as its container; binding is skipped when either the bar or
     * the entity is null.
     */
    fun bindBottomBar(nextEntity: SirenEntity?) {
        val bottomBar = getBottomBar()
        val bottomBarContainer = getBottomBar()?.parent as View?
        if (bottomBar != null && nextEntity != null) {
            dataBindingContext.swapItems(bottomBar, bottomBarContainer, nextEntity, nextEntity.parent)
        }
    }

    /**
     * Items are swapped only when the entity yields a tabBarContainer. Visibility is updated
     * whenever both the view and the entity exist.
     */
    fun bindBottomNavigation(nextEntity: SirenEntity?) {
        val bottomNavigationView = getBottomNavigationView()
        val bottomNavigationViewContainer = getBottomNavigationView()?.parent as View?
        if (bottomNavigationView != null && nextEntity != null) {
            val tabBarContainer = spathExecuter.evaluate(nextEntity, "tabBarContainer") as SirenEntity?
            if (tabBarContainer != null) {
                dataBindingContext.swapItems(bottomNavigationView, bottomNavigationViewContainer, nextEntity, nextEntity.parent)
            }
            updateTabBarVisibility(nextEntity)
        }
    }

    fun bindHeaderContainer(nextEntity: SirenEntity?) {
        val headerContainer = getHeaderContainer()
        val headerContainerContainer = getHeaderContainer()?.parent as View?
        if (headerContainer != null && nextEntity != null) {
            dataBindingContext.swapItems(headerContainer, headerContainerContainer, nextEntity, nextEntity.parent)
        }
    }

    /**
     * If the entity has no toolbarV2, the toolbar is hidden together with the activity's
     * materialToolbarBottomContainer, not the view getBottomContainer returns. Otherwise the
     * toolbar and then the bottom container are bound.
     */
    fun bindToolbarEntity(nextEntity: SirenEntity?) {
        val toolbar = getToolbar()
        val toolbarContainer = getToolbar()?.parent as View?
        if (toolbar != null && nextEntity != null) {
            val v2 = spathExecuter.evaluate(nextEntity, "toolbarV2") as SirenEntity?

            if (v2 != null) {
                dataBindingContext.swapItems(toolbar, toolbarContainer, nextEntity, nextEntity.parent)
                bindBottomContainer(nextEntity)
            } else {
                toolbar.visibility = View.GONE
                (activity as? GalrivexActivity)?.materialToolbarBottomContainer?.visibility = View.GONE
            }
        }
    }

    fun bindBottomContainer(nextEntity: SirenEntity?) {
        val bottomContainer = getBottomContainer()
        val bottomContainerContainer = getBottomContainer()?.parent as View?
        if (bottomContainer != null && nextEntity != null) {
            dataBindingContext.swapItems(bottomContainer, bottomContainerContainer, nextEntity, nextEntity.parent)
        }
    }

    /**
     * Called from decorateView in dialog mode, and requires the host to be a GalrivexActivity, or
     * the cast throws ClassCastException.
     */
    open fun configureActivityLayout() {
        val activity = requireActivity() as GalrivexActivity
        activity.updateToolbarBackButton()
    }

    /**
     * Does nothing without a current binding context. Unlinking and rebinding sit in separate try
     * blocks, so a failed unlink still lets the new binding run.
     */
    fun rebindToolbar(nextEntity: SirenEntity?) {
        val currentContext = currentDataBindingContext
        if (currentContext != null) {
            val originalToolbar = getToolbar()
            try {
                currentContext.linkViews(originalToolbar, contentLayout)
                currentContext.linkViews(contentLayout, null)
            } catch (e: BindingException) {
                Logger2.e(e, "Error while unbinding toolbar")
            }
            try {
                currentContext.swapItems(originalToolbar, contentLayout, nextEntity, nextEntity)
            } catch (e: BindingException) {
                Logger2.e(e, "Error while configuring toolbar")
            }
        }
    }

    /**
     * In dialog mode this returns the field, which is null if decorateView did not inflate
     * fragment_base. Otherwise requireActivity throws IllegalStateException when the fragment is
     * detached, and the cast needs a GalrivexActivity.
     */
    fun getBottomNavigationView(): GalrivexBottomNavigationView? {
        return if (isDialogEnabled) {
            bottomNavigationView
        } else {
            val galrivexActivity = requireActivity() as GalrivexActivity
            galrivexActivity.bottomNavigation
        }
    }

    fun getBottomBar(): GalrivexBottomBar? {
        return if (isDialogEnabled) {
            bottomBar
        } else {
            val galrivexActivity = requireActivity() as GalrivexActivity
            galrivexActivity.bottomBar
        }
    }

    /**
     * Subclasses return their list here; onEntityConfigured passes the value to
     * ToolbarPreDrawListener.
     */
    override fun getScrollableView(): View? = null

    /**
     * After the base navigation, the bars are rebound to whatever entity the current context now
     * holds; binding errors are printed and not rethrown.
     */
    override fun openLink(entityLink: String?) {
        super.openLink(entityLink)
        val currentContext = currentDataBindingContext
        if (currentContext != null) {
            val nextEntity = currentContext.entity
            if (nextEntity == null) {
                return
            }
            try {
                bindEntity(nextEntity)
            } catch (e: BindingException) {
                e.printStackTrace()
            }
        }
    }

    fun getToolbar(): GalrivexMaterialToolbar? {
        return if (isDialogEnabled) {
            toolbar
        } else {
            val galrivexActivity = requireActivity() as GalrivexActivity
            galrivexActivity.materialToolbar
        }
    }

    fun getBottomContainer(): GalrivexMaterialToolbarBottomContainer? {
        return if (isDialogEnabled) {
            bottomContainer
        } else {
            val galrivexActivity = requireActivity() as GalrivexActivity
            galrivexActivity.materialToolbarBottomContainer
        }
    }

    fun getHeaderContainer(): GalrivexMaterialToolbarHeaderContainer? {
        return if (isDialogEnabled) {
            headerContainer
        } else {
            val galrivexActivity = requireActivity() as GalrivexActivity
            galrivexActivity.materialToolbarHeaderContainer
        }
    }

    /**
     * Any entity without noTabBar makes the bar visible again, so hiding lasts only as long as
     * entities keep that class.
     */
    fun updateTabBarVisibility(targetEntity: SirenEntity) {
        val hideTabBar = targetEntity.classType.contains("noTabBar")
        val navView = getBottomNavigationView()
        navView?.visibility = if (hideTabBar) View.GONE else View.VISIBLE
    }

    /**
     * In dialog mode this does nothing, since the bars then belong to the fragment and not to the
     * activity.
     */
    fun resetActivityBar() {
        if (!isDialogEnabled) {
            val mainActivity = requireActivity() as GalrivexActivity
            mainActivity.hideGalrivexToolbar()
        }
    }

    fun isAuthenticated(): Boolean {
        return authManager.isPermissionGranted()
    }

    /**
     * A new contentLayout is created on every call. In dialog mode, unless the toolbar is disabled
     * or DialAuth is active, the given root is nested inside fragment_base's container and the
     * wrapper is returned; otherwise the root comes back unchanged.
     */
    override fun decorateView(rootView: View, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = rootView
        if (savedInstanceState != null) {
            stateRestored = true
        }
        contentLayout = FrameLayout(requireContext())
        viewCreated = true

        if (isDialogEnabled && !toolbarDisabled && !isDialAuth) {
            // With no parent given, the layout_* attributes on fragment_base's root are not
            // applied at inflation.
            val layout = inflater.inflate(R.layout.fragment_base, null)

            contextToolbar = layout!!.findViewById(R.id.context_toolbar)
            bottomNavigationView = layout.findViewById(R.id.bottom_navigation)
            toolbar = layout.findViewById(R.id.materialToolbar)
            bottomContainer = layout.findViewById(R.id.materialToolbarBottomContainer)
            headerContainer = layout.findViewById(R.id.materialToolbarHeaderContainer)
            bottomBar = layout.findViewById(R.id.bottom_bar)
            configureActivityLayout()
            val frame: FrameLayout = layout.findViewById(R.id.container)
            frame.addView(view)
            view = layout
        }
        return view
    }

    fun isMarked(): Boolean {
        return marked
    }

    /**
     * Applies the toolbar padding, then registers a new ToolbarPreDrawListener on the bottom
     * container's view tree observer on every call; nothing is registered when that container is
     * null.
     */
    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        toolarPaddingHandler.apply(dataBindingContext, rootView, targetEntity, this)
        getBottomContainer()?.viewTreeObserver?.addOnPreDrawListener(
                ToolbarPreDrawListener(
                        getBottomContainer(),
                        getBottomBar(),
                        getScrollableView(),
                        getBottomContainer(),
                        targetEntity
                )
        )
    }

    /**
     * Only the exact string "true" hides the toolbar: a missing key, "false" or "TRUE" all return
     * true.
     */
    fun shouldShowToolbar(entity: SirenEntity): Boolean {
        return entity.properties[PROPERTY_HIDE_TOOLBAR] == null || "true" != entity.properties[PROPERTY_HIDE_TOOLBAR]
    }

    /**
     * The base class contributes no content; subclasses inflate their own.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    fun setMarked(value: Boolean) {
        marked = value
    }

    /**
     * Missing properties, or a null entity, become empty strings for the title, the description
     * and the negative button.
     */
    fun showConfirmDialog(entity: SirenEntity?, listener: DialogHost.DialogListener?) {
        authManager.showDialog(
            this,
            entity?.properties?.get("title") ?: "",
            entity?.properties?.get("description") ?: "",
            entity?.properties?.get("negativeButton") ?: "",
            listener
        )
    }

    override fun hideFromAccessibility() {
        super.hideFromAccessibility()
        // Activity-level accessibility changes apply only when the host is an GalrivexActivity.
        if (hostActivity is GalrivexActivity) {
            val activity = hostActivity as GalrivexActivity?
            activity?.hideFromAccessibility()
        }
    }

    /**
     * Mirrors hideFromAccessibility, and restores the activity only when it is a GalrivexActivity.
     */
    override fun showToAccessibility() {
        super.showToAccessibility()
        if (hostActivity is GalrivexActivity) {
            val activity = hostActivity as GalrivexActivity?
            activity?.restoreAccessibility()
        }
    }

    /**
     * Toolbar links are undone before super.onDestroyView while the views still exist; errors are
     * logged, and the layout references are cleared afterwards.
     */
    override fun onDestroyView() {
        if (!isDialAuth) {
            val currentContext = currentDataBindingContext
            if (currentContext != null) {
                try {
                    currentContext.linkViews(getToolbar(), contentLayout)
                    currentContext.linkViews(contentLayout, null)
                } catch (e: BindingException) {
                    Logger2.e(e, "Error while unbinding toolbar")
                }
            }
        }
        super.onDestroyView()
        contentLayout = null
        savedContentLayout = null
    }

    /**
     * Undoes the brightness change made by onEntityLoaded in loadEntity.
     */
    override fun onPause() {
        super.onPause()
        screenBrightnessConfigurator.restoreBrightness()
    }


    /**
     * Companion object contenente le costanti e i metodi statici condivisi.
     */
    companion object {
        private val PROPERTY_HIDE_TOOLBAR = "hideToolbar"

        /**
         * Dismisses the top fragment's dialog only when that fragment is of a different class, its
         * dialog is showing, and it is neither being removed nor clearing the back stack. Two
         * instances of the same class therefore never close each other's dialogs.
         */
        fun closeDialogs2(fragment: ToolbarFragment) {
            val activity = fragment.hostActivity
            val topFragment = activity?.topFragment
            if (topFragment != null && topFragment.javaClass != fragment.javaClass && topFragment.currentDialog != null) {
                val dialog = topFragment.currentDialog
                if (dialog != null && dialog.isShowing && !topFragment.isRemoving && !topFragment.isClearBackstack) {
                    Logger2.d("closeDialogs()")
                    topFragment.currentDialog?.dismiss()
                }
            }
        }
    }
}

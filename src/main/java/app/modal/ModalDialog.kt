/*
 * Shows a Siren entity as a modal AlertDialog when loadEntity is called. loadEntity builds a
 * binding field for the entity and asks canShow whether the activity is active, the field visible
 * and, for one-shot popups, whether no data-binding fragment has seen the entity yet. If so, it
 * creates the field's view, binds the entity into it and posts showDialog to the UI thread.
 * createDialog copies the entity's viewHidden property into the shared hidden flag, and showDialog
 * reads that flag to decide whether to call show.
 */
package app.modal

import app.databinding.BindingHost as DataBindingContext
import app.model.ViewAnnotationIndex as ViewBindingCallback
import app.model.ViewElementsProvider as BindableView
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import it.galrivex.mobile.activity.GalrivexActivity
import it.galrivex.mobile.commonassets.InjectorProvider
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback as NeverEnabledDataBindingCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils as SirenEntityHelper
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.ui.activity.SirenFragmentManager as FragmentProvider
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment as BindingFragment
import it.galrivex.mobile.commonassets.util.EventBus as AppEventBus
import it.galrivex.mobile.commonassets.util.BooleanParser
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException
import it.galrivex.mobile.commonassets.util.StringUtils as StringChecks
import javax.inject.Inject
import app.res.R
import logging.Logger
import app.siren2.BindingException
import app.siren2.BindingElement
import java.util.concurrent.TimeUnit

class ModalDialog @Inject constructor(
    private val context: Context,
    eventBus: AppEventBus,
    fragmentManager: FragmentProvider
) : NeverEnabledDataBindingCallback(false) {

    private val viewHiddenKey = "viewHidden"
    private val timeToShowKey = "timeToShow"
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var delayMillis: Long = TimeUnit.MILLISECONDS.toMillis(2000)
    /**
     * canShow reads this provider's fragment list, and a null provider or list makes canShow
     * return false.
     */
    private var dialogFragment: FragmentProvider? = fragmentManager
    /**
     * loadEntity resets this to false, and createDialog then sets it from viewHidden; while it is
     * true, showDialog builds the dialog but never shows it.
     */
    private var hidden = false

    private fun showDialog(targetEntity: SirenEntity, view: View?, factory: BindingElement, databindingContext: DataBindingContext) {
        // The cast needs the injected context to be a GalrivexActivity; any other context throws
        // ClassCastException.
        val ctx = context as GalrivexActivity
        if (!ctx.isFinishing) {
            try {
                // The dialog is built before the hidden check because createDialog is what updates
                // hidden for this entity.
                val dialog: AlertDialog = createDialog(targetEntity, view, factory, databindingContext)
                if (!hidden) {
                    dialog.show()
                    onDialogCreated(dialog, factory)
                }
            } catch (badTokenException: WindowManager.BadTokenException) {
                badTokenException.printStackTrace()
            }
        }
    }

    /**
     * Called only after show(); it does nothing here.
     */
    protected fun onDialogCreated(dialog: AlertDialog, factory: BindingElement) {}

    private fun shouldShowPopup(entity: SirenEntity, supportFragments: List<Fragment>): Boolean {
        var ret = true

        // One-shot popups are shown only while no fragment has the entity cached yet
        if (BooleanParser.parseBoolean(entity.properties["popupOneShot"], false)) {
            for (fragment in supportFragments) {
                if (fragment is BindingFragment) {
                    // The cache key is the entity's hash code as a string, so entities with equal
                    // hash codes share one entry.
                    val key: String = entity.hashCode().toString()
                    // The mark is called before the && is evaluated, so every BindingFragment's
                    // cache is marked, even after ret is false. With two fragments where only the
                    // first already holds the key, ret ends false and both hold the key.
                    val tmp: Boolean = checkAndMarkShown(fragment, key)
                    ret = ret && tmp
                }
            }
        }

        // Stays true when the popup is not one-shot or when no BindingFragment is present.
        return ret
    }

    protected fun canShow(field: BindingElement?, targetEntity: SirenEntity): Boolean {
        var ret: Boolean
        ret = field != null

        // Because && short-circuits, field!! only runs when field is non-null.
        ret = ret && (context as GalrivexActivity).isActive() && field!!.isVisible
        if (ret) {
            val fragments: List<Fragment>? = dialogFragment?.fragments as List<Fragment>?
            ret = fragments != null && shouldShowPopup(targetEntity, fragments)
        }

        return ret
    }

    private fun checkAndMarkShown(fragment: BindingFragment, key: String): Boolean {
        // entity cache
        val cacheManager: DataBindingContext = fragment.getDataBindingContext()
        // The previous value is read before the key is stored. The first call for a key on a given
        // fragment returns true, and every later call returns false.
        val oldValue: String? = cacheManager.getCache().get(key)
        cacheManager.getCache().put(key, key)

        return oldValue == null
    }

    override fun loadEntity(link: SirenLinkLike?, targetEntity: SirenEntity) {
        val databindingContext: DataBindingContext = getBindingContext()
        val field: BindingElement = databindingContext.createField(null, targetEntity)
        if (canShow(field, targetEntity)) {
            try {
                // The view is created with an empty attribute map, and a null result is allowed.
                val fieldView: View? = field.create(context, emptyMap<Any, Any>()) as View?
                bindView(targetEntity, databindingContext, fieldView)
                // The reset means a viewHidden=true left by an earlier entity does not carry over
                // when this entity has no viewHidden value.
                hidden = false

                val activity = context as GalrivexActivity
                // runOnUiThread runs the block at once if already on the UI thread and posts it
                // otherwise, so dialog work always happens on the main thread.
                activity.runOnUiThread(Runnable {
                    showDialog(
                        targetEntity,
                        fieldView,
                        field,
                        databindingContext
                    )
                })
            } catch (exception: BindingException) {
                // If binding fails, the error is logged and no dialog is shown.
                Logger.e(exception, "Error while configuring modal dialog")
            }
        }
    }

    private fun createDialog(
        entity: SirenEntity,
        view: View?,
        field: BindingElement,
        bindingContext: DataBindingContext
    ): AlertDialog {
        val builder: AlertDialog.Builder
        val dialog: AlertDialog

        val properties: MutableMap<String?, String?> = entity.properties

        val timeToShowString = try {
            // The "container" path is resolved from this entity, and the result is cast to
            // SirenEntity so timeToShow can be read from its properties.
            val timeToShow = bindingContext.context.spathExecuter.resolve(entity, "container")
            if (timeToShow != null) (timeToShow as SirenEntity).properties[timeToShowKey] else null
        } catch (exception: SpathException) {
            // Resolution failures are rethrown unchecked, so execute's BindingException
            // handler does not catch them.
            throw RuntimeException(exception)
        }

        val viewHiddenString = properties[viewHiddenKey]

        if (!StringChecks.isBlank(viewHiddenString))
            // toBoolean is true only for "true" in any letter case, so any other non-blank value
            // sets hidden to false.
            hidden = viewHiddenString.toBoolean()

        if (!StringChecks.isBlank(timeToShowString) && timeToShowString != null)
            // toLong throws NumberFormatException for a non-numeric value, and that exception is
            // not caught here. Converting milliseconds to milliseconds leaves the number as it is,
            // e.g. "1500" gives 1500.
            delayMillis = TimeUnit.MILLISECONDS.toMillis(timeToShowString.toLong())

        // Theme 0 selects the builder without the AppDialog style, because only 1 selects it.
        builder = createBuilder(0)
        builder.setView(view)
        builder.setCancelable(true)
        dialog = builder.create()
        // Centers the dialog and keeps the dim behind it, since avoidWindowDim is false.
        applyGravity(dialog, Gravity.CENTER, false)
        // The title feature is requested after create() and before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setOnDismissListener(
            DismissListener(
                this.context as GalrivexActivity,
                bindingContext
            )
        )

        // The tag lets code that holds only the view get back to its dialog.
        if (view != null) view.setTag(R.id.ragnarok_dialog, dialog)

        return dialog
    }

    fun bindView(targetEntity: SirenEntity, databindingContext: DataBindingContext, fieldView: View?) {
        // A BindableView is filled through swapItems with the entity and its root. Any other
        // non-null view gets an annotation index built from it, is bound with bindAll, and that
        // index is then set as the callback.
        if (fieldView is BindableView) {
            databindingContext.setup(this.context as GalrivexActivity, ModalDialog::class.java.name)
            databindingContext.bindEntity(targetEntity)
            databindingContext.swapItems(
                fieldView,
                null,
                targetEntity,
                SirenEntityHelper.getRoot(
                    targetEntity
                )
            )
        } else if (fieldView != null) {
            val callback: ViewBindingCallback = ViewBindingCallback(fieldView)

            databindingContext.setup(context as GalrivexActivity, ModalDialog::class.java.name)
            databindingContext.bindEntity(targetEntity)
            databindingContext.bindAll(callback.getAllAnnotations(), null, targetEntity)
            databindingContext.setCallback(callback)
        }
    }

    private fun getBindingContext(): DataBindingContext {
        InjectorProvider.InjectorLookup.getInjector(context)
        throw NullPointerException()
    }

    private class DismissListener(
        val activity: GalrivexActivity?,
        val dataBindingContext: DataBindingContext
    ) :
        DialogInterface.OnDismissListener {
        override fun onDismiss(dismissedDialog: DialogInterface) {
            // The dialog's fields are reset only while the activity is still active.
            if (this.activity != null && this.activity.isActive()) {
                dataBindingContext.cache.clearValues()
            }
        }
    }

    private fun applyGravity(dialog: AlertDialog, gravity: Int, avoidWindowDim: Boolean) {
        val window = dialog.window

        if (window != null) {
            // Removing FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
            if (avoidWindowDim) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val lp: WindowManager.LayoutParams = window.attributes
            lp.gravity = gravity
            window.setAttributes(lp)
        }
    }

    private fun createBuilder(theme: Int): AlertDialog.Builder {
        // Only theme 1 applies the AppDialog style, and every other value uses the default
        // builder.
        return if (theme == 1) AlertDialog.Builder(context, R.style.AppDialog) else AlertDialog.Builder(context)
    }
}

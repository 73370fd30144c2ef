/*
 * Sends an accessibility focus event to a view picked by a recursive search, and does nothing when
 * accessibility is off. announceParentFocus first climbs through
 * CoordinatorViewUtils.findCoordinatorOrContent until it gets null or the same view, then searches
 * downward from there. announceChildFocus searches downward from the given view directly. The
 * downward search visits children depth-first in index order and returns the first visible
 * qualifying view whose ancestors are all visible. The object keeps no state, and a failed search
 * is only logged.
 */
package device

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import app.ui.views.CoordinatorViewUtils
import it.galrivex.mobile.commonassets.AccessibilityHelper
import logging.Logger2

object AccessibilityFocus {

    /* Moves accessibility focus from the given view to a focusable view found under its outermost container
     * */
    fun announceParentFocus(actualView: View) {
        if (!AccessibilityHelper.isAccessibilityEnabled(actualView.context))
            return

        findFocusableView(actualView, true).also {
            if (it == null)
                Logger2.withTag("FOCUSABLE").warn("Retrieved view is null")
            else {
                Logger2.withTag("FOCUSABLE").debug("Retrieved view is ${it}")
                it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    /**
     * Unlike announceParentFocus, this only searches inside the given view and never climbs to a
     * container first.
     */
    fun announceChildFocus(view: View) {
        if (!AccessibilityHelper.isAccessibilityEnabled(view.context))
            return

        findFocusableView(view, false).also {
            if (it == null)
                Logger2.withTag("FOCUSABLE").warn("Retrieved view is null")
            else {
                Logger2.withTag("FOCUSABLE").debug("Retrieved view is ${it}")
                it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }



    /**
     * With searchParent true, this recurses upward until the container lookup stops changing and
     * then switches to a downward search. With false, it returns the first accepted view in the
     * subtree, or null. Only non-ViewGroup views can be returned, so a ViewGroup marked important
     * for accessibility is never chosen itself.
     */
    private fun findFocusableView(view: View, searchParent: Boolean): View? {
        if(searchParent){
            // Has parent? Pass search to parent
            val parent = CoordinatorViewUtils.findCoordinatorOrContent(view)
            // Comparing with the view stops the climb when the lookup returns its own argument;
            // without this check the recursion would never end.
            if (parent != null && parent != view) {
                Logger2.withTag("FOCUSABLE").debug("Parent founded : $parent")
                Logger2.withTag("FOCUSABLE").debug("Rising to parent...")
                val r = findFocusableView(parent, true)
                return r
            }else{
                // no further parent: search the children of this view
                Logger2.withTag("FOCUSABLE").debug("Reached the root parent : $parent")
                val r = findFocusableView(view, false)
                return r
            }
        }
        // no parents, fall to child
        else if (view is ViewGroup) {
            Logger2.withTag("FOCUSABLE").debug("View $view contains childs")
            for (i in 0 until view.childCount) {
                Logger2.withTag("FOCUSABLE").debug("Falling to child $i...")
                val child = view.getChildAt(i)
                val foc = findFocusableView(child, false)
                // A null result or a view that is not VISIBLE is skipped, and the loop moves on to
                // the next sibling.
                if (foc?.visibility == View.VISIBLE) {
                    // walk up the ancestors while they are visible
                    var internalParent: View? = foc
                    var check = true
                    // This climbs one parent per pass and records whether that parent is VISIBLE.
                    // For example, a visible TextView inside a GONE LinearLayout sets check to
                    // false, so that TextView is rejected and the search continues with the next
                    // child.
                    do {
                        internalParent = try {
                            // divide due to parent type ambiguity
                            if(internalParent?.parent is View) {
                                (internalParent.parent as View).also { check = it.visibility == View.VISIBLE }
                            }else if(internalParent is ViewGroup) {
                                (internalParent.parent as ViewGroup).also { check = it.visibility == View.VISIBLE }
                            }else
                                internalParent
                        }catch (e:Exception){
                            // If a cast fails, the walk ends with a null ancestor, and the loop
                            // condition then stops because a null has no parent.
                            null
                        }
                    } while ((internalParent?.parent != null) && check)
                    // check stays true only if every ancestor reached up to the root was VISIBLE.
                    if(check) {
                        val text = (foc as? TextView)?.text?.toString() ?: ""
                        Logger2.withTag("FOCUSABLE").debug("Child selected (for): $foc TEXT = $text ")
                        return foc
                    }
                }
            }
        } else {
            // Only an explicit YES is accepted; leaves left at the default AUTO value, or set to
            // NO, fall through to null.
            if (view.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                Logger2.withTag("FOCUSABLE").debug("Child selected (direct): $view")
                return view
            }
        }
        Logger2.withTag("FOCUSABLE").info("No child retrieved")
        return null
    }
}

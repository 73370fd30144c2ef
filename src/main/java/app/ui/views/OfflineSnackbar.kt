/*
 * Wraps an OfflineSnackbarView in a BaseTransientBottomBar subclass; create locates a parent from
 * any given view and inflates the content.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import G.a_2
import app.res.R
import it.galrivex.mobile.ui.OfflineSnackbarView

class OfflineSnackbar(parent: ViewGroup, content: OfflineSnackbarView) :
    BaseTransientBottomBar<OfflineSnackbar>(parent, content, content) {

    /**
     * Gives the view returned by J() a transparent background colour and zero padding.
     */
    init {
        J().setBackgroundColor(
            a_2.c(
                i.getContext(),
                android.R.color.transparent
            )
        )
        J().setPadding(0, 0, 0, 0)
    }

    companion object {
        /**
         * Throws IllegalArgumentException when findCoordinatorOrContent returns null. The layout
         * root must be an OfflineSnackbarView or the cast fails, and inflating with attachToRoot
         * false uses the parent only to supply layout params.
         */
        fun create(view: View): OfflineSnackbar {

            val parent = CoordinatorViewUtils.findCoordinatorOrContent(view)
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");

            val content = LayoutInflater.from(view.context).inflate(
                R.layout.layout_offline_snackbar,
                parent,
                false
            ) as OfflineSnackbarView

            val snackbar = OfflineSnackbar(parent, content)
            snackbar.Y(BaseTransientBottomBar.LENGTH_INDEFINITE)
            snackbar.X(0)
            return snackbar
        }
    }
}

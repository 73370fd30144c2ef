/*
 * Shows a dialog with a circular progress indicator on a 0 to 100 scale, driven by the properties
 * of each entity it loads. A "progress" property moves the indicator, and a "dismiss" property of
 * exactly "true" fills it and closes the dialog. The close button tells a preceding flyer viewer
 * to reload and pauses the host's fragment manager. The host's back-press listener is cleared once
 * the entity is configured.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.flyer.FlyerViewerFragment
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import logging.Logger
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory(value = ["determinedProgressSpinner"], isDialog = true, catchAllConfigurations = true)
class DeterminedProgressFragment : HiltDeterminedProgressFragment() {

    companion object {

        /**
         * Acts only when the fragment shown before this dialog is a FlyerViewerFragment. Otherwise
         * it just logs what that fragment was. In neither case does this method dismiss the dialog
         * itself.
         */
        private fun onCloseClicked(fragment: DeterminedProgressFragment, view: View) {
            val previousFragment = fragment.dataBindingContext.context.previousFragment
            if (previousFragment is FlyerViewerFragment) {
                previousFragment.reload()
                fragment.hostActivity?.sirenFragmentManager?.onPause()
                Logger.tag("PDF").log("Download aborted")
            } else {
                Logger.tag("PDF").log("Current fragment is $previousFragment and not ${FlyerViewerFragment::class}")
            }
        }
    }

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)

        // Runs after the base configuration, so the host activity ends up with no back-press
        // listener while this dialog is configured.
        hostActivity?.setBackPressListener(null)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(ResourceIdsPrimary.fragmentDeterminedProgress, container, false)

    /**
     * A null value leaves the indicator unchanged. For example, "42" sets the indicator to 42,
     * while "abc" fails toIntOrNull and is ignored. Values are not clamped here.
     */
    private fun setProgressValue(progressValuePerc: Int?) {
        progressValuePerc?.let { progressItem.progress = it }
    }

    /**
     * Both views are assigned in onViewCreated. Calling setProgressValue before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressItem: CircularProgressIndicator
    private lateinit var closeBtn: ImageButton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressItem = view.findViewById(ResourceIds.progressItem)
        closeBtn = view.findViewById(ResourceIds.closeBtn)

        // Setting the maximum to 100 makes the progress value read directly as a percentage.
        progressItem.max = 100
        progressItem.progress = 0

        closeBtn.setOnClickListener { onCloseClicked(this, it) }
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)

        // Both checks run on every load, in this order, so an entity can update the progress and
        // dismiss in the same call.
        val properties = targetEntity.properties
        if (properties.containsKey("progress")) {
            setProgressValue(properties["progress"]?.toIntOrNull())
        }
        // The match is exact and case-sensitive: "True" or a missing key leaves the dialog open.
        // When it does match, the indicator is forced to 100 before closing.
        if (properties.containsKey("dismiss") && "true".equals(properties["dismiss"])) {
            setProgressValue(100)
            dismissDialog()
        }
    }

}

/*
 * Detail screen whose close button and back press both pause the host activity's siren fragment
 * manager. When an entity loads, the button listener is attached and a back-press listener is
 * installed on the host. The fragment keeps a reference to that listener so onDestroyView can
 * remove it only if the host still holds that same object.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

/**
 * Detail screen.
 *
 */
@Navigation.Factory("prespeDetail")
class PrespeDetailFragment : BatteryFragment() {

    lateinit var btnClose: ImageView

    /**
     * Kept so onDestroyView can compare by identity and leave alone any listener another screen
     * has installed since.
     */
    private var exitListener: BaseSirenActivity.BackPressListener? = null

    private fun registerExitCallback() {
        val host = getHostActivity()
        if (host != null) {
            val listener = object : BaseSirenActivity.BackPressListener {

                override fun canHandleBack(): Boolean {
                    return true
                }

                override fun handleBack() {
                    val host = getHostActivity()
                    if (host != null) {
                        val sirenFragmentManager = host.sirenFragmentManager
                        sirenFragmentManager?.onPause()
                    }
                }
            }
            exitListener = listener
            host.backPressListener = listener
        }
    }

    override fun onDestroyView() {
        val host = getHostActivity()
        if (host != null && exitListener != null && host.backPressListener === exitListener) {
            host.backPressListener = null
        }
        exitListener = null
        super.onDestroyView()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_prespe_detail, container, false)
        // btnClose must be set here before loadEntity uses it, because the lateinit field throws
        // if loadEntity runs first.
        btnClose = contentView.findViewById(R.id.btn_close)
        return contentView
    }

    fun onCloseClicked(cLick: View) {
        val host = getHostActivity()
        if (host != null) {
            val sirenFragmentManager = host.sirenFragmentManager
            sirenFragmentManager?.onPause()
        }
    }

    /**
     * Runs on each entity load, so each call replaces the previous back-press listener both in
     * this field and on the host.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        btnClose.setOnClickListener { view -> onCloseClicked(view) }
        registerExitCallback()
    }
}

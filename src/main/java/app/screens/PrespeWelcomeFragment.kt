/*
 * Welcome screen whose back button forwards to the activity's own back handling. After the base
 * load, it attaches the button listener and scans the embedded entities whose class type contains
 * batteryPage, reading their batteryPercentage property.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject
import res.R
import app.res.SecurePreferences

/**
 * Welcome.
 *
 */
@Navigation.Factory("prespeWelcome")
class PrespeWelcomeFragment : ContentFragment() {

    /**
     * Set in createContentView; loadEntity relies on that order, because the lateinit field throws
     * if it is read earlier.
     */
    lateinit var btnBack: ImageView

    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    fun onBackClicked(view: View) {
        // Goes through requireActivity, which throws if the fragment is detached when the click
        // arrives.
        requireActivity().onBackPressed()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_prespe_welcome, container, false)
        btnBack = contentView.findViewById(R.id.btn_back)
        return contentView
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        btnBack.setOnClickListener { view -> onBackClicked(view) }
        targetEntity.embeddedEntities.forEach { entity ->
            if (entity.classType.contains("batteryPage")) {
                // the value is only read and cast
                val batteryPercentage = entity.properties["batteryPercentage"]
            }
        }
    }

}

/*
 * Shows a bottom-sheet dialog with a selectable plafond list and a save button. Selection writes
 * arrive through the SelectionWriter callback. Each write enables the button, or disables it when
 * the chosen id equals the current plafond value. Views are bound in createContentView, and
 * loadEntity records the current value and starts the button disabled.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import androidx.core.content.ContextCompat as ColorResolver
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.util.SelectionUtils
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.commonassets.ColorIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.StringIds

@Navigation.Factory("fidatyOroPlafond", isDialog = true, parentDatabindingEnabled = true)
class FidatyOroPlafondFragment : BaseBottomSheetFragment(),
    SelectionUtils.SelectionWriter {

    companion object {}

    /**
     * Assigned in loadEntity. A write arriving before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentPlafondValue: String

    lateinit var recyclerView: RecyclerView
    lateinit var saveButton: MaterialButton

    /**
     * Only uuid decides the button state; clazz and value are not consulted. For example, if the
     * current value is "500", writing uuid "500" disables and greys the button, and "1000" enables
     * it.
     */
    override fun write(uuid: String?, clazz: String?, value: Boolean) {
        if (uuid == currentPlafondValue) {
            saveButton.isEnabled = false
            saveButton.setBackgroundColor(
                ColorResolver.getColor(
                    dataBindingContext.context,
                    ColorIds.disabledButtonColor
                )
            )
        } else {
            saveButton.isEnabled = true
            saveButton.setBackgroundColor(
                ColorResolver.getColor(
                    dataBindingContext.context,
                    ColorIds.enabledButtonColor
                )
            )
        }


    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        // Binding the views here, at inflation, lets loadEntity and write use saveButton
        // immediately.
        val v = inflater.inflate(ResourceIdsPrimary.fragmentFidatyOroPlafond, container, false)
        recyclerView = v.findViewById(ResourceIds.fidatyOroPlafondList)
        saveButton = v.findViewById(ResourceIds.fidatyOroPlafondSaveButton)

        return v
    }

    override fun getTheme() = StringIds.plafondDialogTheme

    override fun loadEntity(sourceLink: SirenLinkLike?,
                            targetEntity: SirenEntity) {

        super.loadEntity(sourceLink, targetEntity)

        // A missing property falls back to a default, so the lateinit field is always set after a
        // load.
        currentPlafondValue = targetEntity.properties["currentPlafondValue"] ?: ""

        // Reset the save button color/state
        saveButton.isEnabled = false
        saveButton.setBackgroundColor(
            ColorResolver.getColor(
                dataBindingContext.context,
                ColorIds.disabledButtonColor
            )
        )

    }

}

/*
 * Binds a Siren entity to a text input layout, driving its hint, end icon, keyboard action and
 * click handling from the entity's properties. bindTextInput runs the base binding, then
 * bindTextField, which registers cache listeners and applies the setup step for the fieldType
 * value: password, picker or calendar. For calendar fields a tap opens a date picker whose choice
 * is written into the cache under each storeData key and then handed to the first fragment acting
 * as IDatePickerListener.
 */
package app.binding2

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.databinding.BindingHost
import app.siren2.BindingException
import app.listeners.TextInputListener
import logging.Logger2
import it.galrivex.mobile.commonassets.ColorIds
import app.res.ViewIds
import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.ListUtils
import it.galrivex.mobile.commonassets.util.PropertyUtils
import it.galrivex.mobile.commonassets.util.StringUtils
import it.galrivex.mobile.commonassets.util.ViewBindingHelper
import it.galrivex.mobile.fragment.SirenActionHandler as IDatePickerListener
import it.galrivex.mobile.ui.AppUniTextInputLayout
import java.util.Calendar

/**
 * Data binding for general application-wide [AppUniTextInputLayout] component.
 */
class TextInputBinding : SirenViewBinder<View, SirenNode>() {

    fun bindTextInput(
        context: BindingHost,
        component: AppUniTextInputLayout,
        rootView: View,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(context, component, rootView, sirenObject, map)
        // Only entities are supported; the cast throws for any other node kind.
        val sirenEntity = sirenObject as SirenEntity
        bindTextField(context, component, rootView, component.editText, sirenEntity, map)
        // The label goes on the edit text, because applyAccessibility hides the layout itself from
        // accessibility.
        if (component.editText != null && sirenEntity.accessibility != null && !StringUtils.isBlank(sirenEntity.accessibility?.label)) {
            component.editText?.contentDescription = sirenEntity.accessibility?.label
        }
        // Calling the existing focus listener once with hasFocus true makes its focus-dependent
        // behaviour run at bind time, without the field actually taking focus.
        if (component.editText?.onFocusChangeListener != null) {
            component.editText?.onFocusChangeListener?.onFocusChange(component.editText, true)
        }
    }

    private fun bindTextField(
        context: BindingHost?,
        edit: AppUniTextInputLayout?,
        rootView: View,
        text: EditText?,
        sirenEntity: SirenEntity,
        map: Map<*, *>?
    ) {
        val props: Map<String, String> = sirenEntity.properties
        val hintText = props["placeholderText"]
        // A missing placeholderText sets a null hint, clearing any earlier one.
        edit?.hint = hintText
        if (text != null) {
            try {
                // The map may carry the parent node under parentObject; without it, or with a null
                // map, null is passed on.
                val parentObject = map?.get("parentObject") as SirenNode?
                if (context != null) {
                    context.swapItems(text, edit, sirenEntity, parentObject)
                    registerLayoutListener(context, edit)
                    registerFirstStoreKeyListener(context, edit, sirenEntity)
                }
                // These steps run even without a host, but a BindingException thrown inside the
                // try skips every step after the throwing one.
                setupPasswordToggle(edit, sirenEntity)
                setupPickerIcon(edit, sirenEntity)
                setupCalendarPicker(edit, sirenEntity, context)
                setImeAction(edit, sirenEntity)
            } catch (e: BindingException) {
                Logger2.e(e, "TextInputLayout item databinding failed.")
            }
        } else {
            // Without an edit text nothing is set up except the hint.
            Logger2.error("TextInputLayout item databinding failed.")
        }
    }

    private fun registerLayoutListener(context: BindingHost, layout: AppUniTextInputLayout?) {
        // Listeners are keyed by the view's key; a layout without one gets none.
        val key: String? = ViewBindingHelper.getViewKey(layout as View)
        if (key != null) {
            context.getCache().addListener(key, TextInputListener(layout))
        }
    }

    /**
     * Keeps only the first property key that maps to a text id, in the map's iteration order, and
     * listens on it, so later text ids of the same entity are not observed.
     */
    private fun registerFirstStoreKeyListener(context: BindingHost, layout: AppUniTextInputLayout?, sirenEntity: SirenEntity) {
        val map = sirenEntity.properties
        val storeKeyList: ArrayList<String> = ArrayList<String>()
        for (mutableEntry in map.entries) {
            val textId = PropertyUtils.textIdKey(mutableEntry.key)
            if (!StringUtils.isBlank(textId)) {
                storeKeyList.add(textId!!)
            }
        }
        val firstStoreKey = ListUtils.first(storeKeyList)
        if (!StringUtils.isBlank(firstStoreKey)) {
            context.getCache().addListener(firstStoreKey as String, TextInputListener(layout))
        }
    }

    private fun showDatePicker(
        sirenEntity: SirenEntity,
        context: BindingHost?,
        calendar: Calendar,
        storeDataKeys: List<String>
    ) {
        // A null host means no dialog is shown.
        context?.let { context ->
            val datePickerDialog = DatePickerDialog(
                context.getContext(),
                { picker, year, month, day ->
                    onDatePicked(storeDataKeys, context, sirenEntity, picker, year, month, day)
                },
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            datePickerDialog.show()
            // Buttons are recoloured only after show(), since the dialog creates them while
            // showing.
            datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context.getContext(), ColorIds.datePickerButtonText))
            datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(context.getContext(), ColorIds.datePickerButtonText))
        }
    }

    override fun bind(context: BindingHost, view: View, rootView: View, sirenObject: SirenNode, map: Map<*, *>?) {
        bindTextInput(context, view as AppUniTextInputLayout, rootView, sirenObject, map)
    }

    override fun applyAccessibility(sirenEntity: SirenEntity, component: View?) {
        // Properties from base view.
        super.applyAccessibility(sirenEntity, component)
        // Runs after the base properties so the layout ends up hidden from accessibility whatever
        // they set.
        component?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    private fun setupPasswordToggle(edit: AppUniTextInputLayout?, sirenEntity: SirenEntity) {
        val properties = sirenEntity.properties
        val type = properties["fieldType"]
        if ((type == "password") && edit != null) {
            edit.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE)
        }
    }

    /**
     * Picker fields only get the custom icon; unlike calendar fields, no click handler is attached
     * here.
     */
    private fun setupPickerIcon(edit: AppUniTextInputLayout?, sirenEntity: SirenEntity) {
        val properties = sirenEntity.properties
        val type = properties["fieldType"]
        if ((type == "picker")) {
            edit?.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
            edit?.setEndIconDrawable(ViewIds.pickerIcon)
        }
    }

    /**
     * Strips the id_ prefix from each property of the storeData child, so id_birthDate becomes
     * birthDate; other keys are skipped and a missing child yields an empty list.
     */
    private fun collectStoreDataKeys(sirenEntity: SirenEntity): List<String> {
        val storeDataKeys = mutableListOf<String>()
        if (sirenEntity.getChildByName("storeData") != null) {
            val entity: SirenEntity = sirenEntity.getChildByName("storeData") as SirenEntity
            val properties: Map<String, String> = entity.properties
            for (entry in properties) {
                val key = entry.key
                if (key.startsWith("id_")) {
                    val text = key.substring(3)
                    storeDataKeys.add(text)
                }
            }
        }
        return storeDataKeys
    }

    private fun setupCalendarPicker(edit: AppUniTextInputLayout?, sirenEntity: SirenEntity, context: BindingHost?) {
        val properties = sirenEntity.properties
        val type = properties["fieldType"]
        if ((type == "calendar")) {
            edit?.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
            edit?.setEndIconDrawable(ViewIds.calendarIcon)
            // Each tap opens a picker set to the current date and recollects the storeData keys,
            // so it reflects the entity's properties at that moment.
            edit?.editText?.setOnClickListener { v: View? ->
                val calendar = Calendar.getInstance()
                showDatePicker(sirenEntity, context, calendar, collectStoreDataKeys(sirenEntity))
            }
        }
    }

    private fun setImeAction(edit: AppUniTextInputLayout?, sirenEntity: SirenEntity) {
        val props = sirenEntity.properties
        // Any other value, including a missing one, gives the Done action.
        if (props["keyboardEnterAction"] == "next") {
            edit?.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
        } else {
            edit?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    companion object {
        /**
         * Formats the pick as day/month/year without zero padding, adding 1 because the picker
         * counts months from 0, so month index 0 is written as 1 and day 7 as 7. The same text is
         * stored under every key before the action reaches the fragment.
         */
        private fun onDatePicked(
            storeDataKeys: List<String>,
            context: BindingHost,
            sirenEntity: SirenEntity,
            datePicker: DatePicker?,
            selectedYear: Int,
            selectedMonth: Int,
            selectedDay: Int
        ) {
            val text = (selectedDay).toString() + "/" + (selectedMonth + 1) + "/" + selectedYear
            for (key in storeDataKeys) {
                context.getCache()?.setParentFieldValue(key, text)
            }
            val fragments: MutableList<Fragment?> = context.getContext().getSupportFragmentManager().getFragments()
            // Only the first matching fragment, in the manager's list order, receives the action.
            val actionHandlers = fragments.filter { it is IDatePickerListener }
            (actionHandlers[0] as IDatePickerListener).onSirenAction(sirenEntity, text)
        }
    }
}

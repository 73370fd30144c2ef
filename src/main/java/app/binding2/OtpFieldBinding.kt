/*
 * Builds an OTP input by filling an ItemOtpEditText with one single-character child per the
 * entity's "length" property, and keeps the host cache in step with what is typed. bindOtpField
 * clears and rebuilds the children through createCharView, fills in cache values that are missing,
 * then registers validators. Each child's edit text gets either a masking transformation or a text
 * watcher. Both put the character into the child view, hand focus to the next cell through a Timer
 * that posts back to the UI thread, and after every edit write the whole composed text under each
 * text-id key in the cache. Backspace and focus listeners move focus backwards and update the
 * field state and error display, while the companion helpers only forward to instance methods.
 */
package app.binding2

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.view.children
import app.databinding.BindingHost
import listeners.OtpValidationListener
import validation.Validation
import views.ItemSingleOtpChar
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity as AbstractContextService
import it.galrivex.mobile.commonassets.util.PropertyUtils
import it.galrivex.mobile.commonassets.util.StringUtils
import it.galrivex.mobile.ui.ItemOtpEditText
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Binder for an OTP field: fills an ItemOtpEditText with one ItemSingleOtpChar child per character.
 */
class OtpFieldBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * Casts component to ItemOtpEditText and sirenObject to SirenNode, so a component of any other
     * type fails with ClassCastException before any binding happens.
     */
    override fun configureModel(
        h: BindingHost,
        component: Any,
        model: View,
        sirenObject: Any,
        dependencies: Map<*, *>?
    ) {
        bindOtpField(h, component as ItemOtpEditText, model, sirenObject as SirenNode, dependencies)
    }

    /**
     * Follows the same route as configureModel, so both entry points end in bindOtpField.
     */
    override fun bind(h: BindingHost, component: View, field: View, sirenObject: SirenNode, dependencies: Map<*, *>?) {
        bindOtpField(h, component as ItemOtpEditText, field, sirenObject, dependencies)
    }

    fun bindOtpField(
        dataBindingContext: BindingHost,
        otpEditText: ItemOtpEditText,
        field: View,
        sirenObject: SirenNode,
        dependencies: Map<*, *>?
    ) {
        // The base binder runs first, before the children are rebuilt and the cache is touched.
        super.bind(dataBindingContext, otpEditText, field, sirenObject, dependencies)

        val entity = sirenObject as SirenEntity
        // A missing or non-numeric "length" gives null, and then no cells are built; "6" gives six
        // cells indexed 0 to 5, and zero or a negative number gives an empty range.
        val length = entity.properties["length"]?.toIntOrNull()

        // Clearing first means a second bind replaces the cells instead of appending a duplicate
        // set.
        otpEditText.removeAllViews()
        if (length != null) {
            for (i in 0 until length) {
                val singleCharView = createCharView(dataBindingContext, sirenObject, otpEditText, length, i)

                // Each cell wraps its width and fills the container's height.
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                otpEditText.addView(singleCharView, lp)
            }
        }

        // Ensure backing fields exist in cache
        val textIds = PropertyUtils.getTextIdKeys(entity)
        if (textIds.isNotEmpty()) {
            // Only keys whose cached value is blank get a default, so text entered before a rebind
            // is kept.
            putDefaultValues(dataBindingContext, entity)
        }

        // Validators are registered last, once every cell and cache key exists.
        applyValidations(dataBindingContext, sirenObject, otpEditText)
    }

    /**
     * Builds the single-character view at position [i] and wires its input handling.
     */
    fun createCharView(
        dataBindingContext: BindingHost,
        sirenObject: SirenNode,
        otpEditText: ItemOtpEditText,
        length: Int,
        i: Int
    ): View {
        // A fresh cell entity is built for each cell and carries only the parent's colour and a
        // numeric keyboard.
        val cellEntity = buildCharEntity(sirenObject)
        val childNode = dataBindingContext.createField(null, cellEntity)

        val singleCharView = childNode.create(dataBindingContext.context, emptyMap<Any, Any>()) as View
        dataBindingContext.swapItems(singleCharView, otpEditText, cellEntity, sirenObject)

        // Only ItemSingleOtpChar cells get input wiring; any other view is returned as created.
        if (singleCharView is ItemSingleOtpChar) {
            // detect secure text flag
            val ent = sirenObject as SirenEntity
            // Only the exact string "true" enables masking, so "TRUE" or a missing property leaves
            // the cell in plain mode.
            val isSecure = ent.properties.containsKey("secureText") &&
                    ("true" == ent.properties["secureText"])

            val baseEt = singleCharView.findEditText()

            if (baseEt != null) {
                // A secure cell gets only the transformation method and no separate TextWatcher,
                // because the transformation's own onTextChanged and afterTextChanged do the same
                // mirroring, focus and cache work.
                if (isSecure) {
                    baseEt.transformationMethod =
                        createPasswordTransform(dataBindingContext, singleCharView, sirenObject, otpEditText, length, i)
                } else {
                    baseEt.addTextChangedListener(
                        createTextWatcher(dataBindingContext, singleCharView, sirenObject, otpEditText, length, i)
                    )
                }

                // Backspace handling
                baseEt.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                        // On a delete key-down, an empty cell sends focus to the previous cell
                        // (the first cell's index -1 is ignored by focusChild), and a filled cell
                        // is cleared first.
                        if (baseEt.text.isEmpty()) {
                            focusChild(otpEditText, i - 1, length)
                        } else {
                            baseEt.setText("")
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the default handling
                    // still runs.
                    false
                }

                // Wrap existing focus listener
                val existingFocusListener = baseEt.onFocusChangeListener
                // The listener that was already set is called first, then the OTP field state and
                // error are updated for this index.
                baseEt.setOnFocusChangeListener { v, hasFocus ->
                    existingFocusListener?.onFocusChange(v, hasFocus)
                    onOtpCharChanged(dataBindingContext, sirenObject, otpEditText, i, hasFocus, length)
                }

                // The last cell gets the Done action
                if (i == length - 1) {
                    // Only the last cell gets the Done action; the other cells keep their default
                    // IME options.
                    baseEt.imeOptions = EditorInfo.IME_ACTION_DONE
                }
            }
        }
        return singleCharView
    }

    fun createPasswordTransform(
        dataBindingContext: BindingHost,
        singleCharView: ItemSingleOtpChar,
        sirenObject: SirenNode,
        otpEditText: ItemOtpEditText,
        length: Int,
        i: Int
    ): PasswordTransformationMethod {
        // The Activity is needed so that the timer callbacks can run on the UI thread.
        val ctx = dataBindingContext.context as Activity
        val ent = sirenObject as SirenEntity
        // The secure flag is read again from the node, so the delayed masking depends on the
        // property and not on the caller.
        val isSecureFlag = ent.properties.containsKey("secureText") &&
                ("true" == ent.properties["secureText"])

        return object : PasswordTransformationMethod() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The mask character written by scheduleMasking is display only and is not stored.
                if (s.toString() == "*") return
                singleCharView.setText(s.toString())
                if (isSecureFlag) {
                    // mask the character after a delay
                    maskCharLater(this@OtpFieldBinding, ctx, singleCharView)
                }
                // Focus moves only when characters were inserted and the cell is not the last one;
                // with length 4, typing in cell 2 moves focus to cell 3, typing in cell 3 does not
                // move it, and deletions never move it.
                if (i != length - 1 && count > 0) {
                    moveFocusLater(this@OtpFieldBinding, ctx, otpEditText, i, length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // delegate to binder sync function
                syncTextToEntity(this@OtpFieldBinding, dataBindingContext, otpEditText, sirenObject)
            }
        }
    }


    fun buildCharEntity(sirenObject: SirenNode): SirenEntity {
        val ent = sirenObject as SirenEntity
        // The map keeps insertion order, and "color" is null when the parent has none.
        val propertiesForChar = LinkedHashMap<String, String?>()
        propertiesForChar["color"] = ent.properties["color"]
        propertiesForChar["keyboardType"] = "number"

        return SirenEntity.Builder.create()
            .addClassType("singleOtpChar")
            .replaceProperties(propertiesForChar)
            .build()
    }

    fun createTextWatcher(
        dataBindingContext: BindingHost,
        singleCharView: ItemSingleOtpChar,
        sirenObject: SirenNode,
        otpEditText: ItemOtpEditText,
        length: Int,
        i: Int
    ): TextWatcher {
        val ctx = dataBindingContext.context as Activity
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This is the plain-text counterpart of the secure path: the same mirroring and
                // forward focus move, with no masking and no "*" filter.
                singleCharView.setText(s.toString())
                if (i != length - 1 && count > 0) {
                    moveFocusLater(this@OtpFieldBinding, ctx, otpEditText, i, length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit, including the setText("") from backspace, so the
                // cache follows deletions too.
                syncTextToEntity(this@OtpFieldBinding, dataBindingContext, otpEditText, sirenObject)
            }
        }
    }

    /**
     * Collect and return the text ids that map into the backing entity fields.
     */
    fun collectTextFieldNames(sirenObject: SirenNode): List<String> {
        val ent = sirenObject as SirenEntity
        // The keys are copied into a new list in the order getTextIdKeys returns them.
        val textIds = PropertyUtils.getTextIdKeys(ent)
        val result = ArrayList<String>()
        for (textId in textIds) {
            result.add(textId)
        }
        return result
    }

    private fun putDefaultValues(h: BindingHost, entity: SirenEntity) {
        PropertyUtils.getTextIdEntries(entity).forEach { pair ->
            val fieldId = pair.key as String?
            val value = pair.value as String?
            putIfMissing(h, fieldId, value)
        }
    }

    private fun putIfMissing(h: BindingHost, fieldId: String?, value: String?) {
        // A blank field id is skipped, and so is an id whose cached value is already non-blank; a
        // null default is never written.
        if (StringUtils.isBlank(fieldId) || !StringUtils.isBlank(h.cache.get(fieldId))) {
            return
        }
        fieldId?.let { value?.let { it1 -> h.cache.putValue(it, it1) } }
    }

    /**
     * Update the SirenNode cache values for all text id fields from the current OTP composed text.
     */
    fun updateSirenFields(h: BindingHost, otpEditText: ItemOtpEditText, sirenObject: SirenNode) {
        // The whole composed text goes under every text-id key, e.g. keys a and b both receive
        // "1234".
        val text = otpEditText.text
        val ent = sirenObject as SirenEntity
        for (key in PropertyUtils.getTextIdKeys(ent)) {
            h.cache.putValue(key, text)
        }
    }

    fun applyValidations(h: BindingHost, sirenObject: SirenNode, otpEditText: ItemOtpEditText) {
        try {
            val contextService: AbstractContextService = h.context
            // Each property of the evaluated "validations" entity becomes one Validation built
            // from its name and value.
            val validationsEntity = contextService.spathExecuter.evaluate(sirenObject, "validations") as SirenEntity?

            if (validationsEntity != null) {
                for ((key, value) in validationsEntity.properties) {
                    val validation = Validation.create(key, false, value)
                    // Every validator and listener is attached to the first text-id key only; with
                    // no keys, first() throws and the catch below ends the loop.
                    h.cache.addValidator(collectTextFieldNames(sirenObject).first(), validation)

                    // A new listener is added for each validation entry, so two rules register two
                    // listeners.
                    val onValidationChanged = OtpValidationListener(otpEditText)
                    h.cache.addValidationListener(collectTextFieldNames(sirenObject).first(), onValidationChanged)
                }
            }
        } catch (e: Exception) {
            // Any failure is printed and the binding continues with no validators.
            e.printStackTrace()
        }
    }

    fun focusChild(otpEditText: ItemOtpEditText, index: Int, length: Int) {
        // An index outside 0 until length is ignored, which covers backspace in the first cell.
        if (index < 0 || index >= length) return
        try {
            val children = otpEditText.children
            var currentIndex = 0

            // Children are walked in order until the index-th is found; a child that is not an
            // ItemSingleOtpChar makes the cast fail, and that exception is caught below.
            for (view in children) {
                if (currentIndex == index) {
                    (view as ItemSingleOtpChar).requestFocus()
                }
                currentIndex++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scheduleFocusMove(activity: Activity, otpEditText: ItemOtpEditText, index: Int, length: Int) {
        // A new Timer is created for each move; it cancels itself when it runs so its thread ends,
        // and the focus change is posted to the UI thread because TimerTask runs off it.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                activity.runOnUiThread {
                    // The target is index + 1, so the caller passes the current cell and focus
                    // lands on the next one.
                    focusOtpCharAt(this@OtpFieldBinding, otpEditText, index + 1, length)
                }
            }
        }, 0)
    }

    fun scheduleMasking(activity: Activity, singleCharView: ItemSingleOtpChar) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                activity.runOnUiThread {
                    val editText = singleCharView.findEditText()
                    editText?.setText("*")
                }
            }
        }, 1000)
    }

    fun onOtpCharChanged(
        dataBindingContext: BindingHost,
        sirenObject: SirenNode,
        otpEditText: ItemOtpEditText,
        index: Int,
        hasFocus: Boolean,
        length: Int
    ) {
        // The container records which cell gained or lost focus before its validity is checked.
        otpEditText.setFieldState(index, hasFocus)
        if (!otpEditText.isValid()) {
            val textId = collectTextFieldNames(sirenObject).firstOrNull()
            // The error is shown only if a first text id exists and its cached value fails
            // validation; in every invalid case all text-id keys are then cleared to null.
            otpEditText.setError(textId != null && !dataBindingContext.cache.validateField(textId).isValid())

            // clear the backing fields
            val ent = sirenObject as SirenEntity
            for (key in PropertyUtils.getTextIdKeys(ent)) {
                dataBindingContext.cache.putValue(key, null)
            }
        } else {
            // A valid container always clears the error display.
            otpEditText.setError(false)
        }
    }

    /**
     * Each helper takes the binder explicitly as b and only calls the matching instance method.
     */
    companion object {
        // small helpers delegating to instance methods
        private fun focusOtpCharAt(b: OtpFieldBinding, otpEditText: ItemOtpEditText, index: Int, length: Int) {
            b.focusChild(otpEditText, index, length)
        }

        private fun moveFocusLater(b: OtpFieldBinding, activity: Activity, otpEditText: ItemOtpEditText, index: Int, length: Int) {
            b.scheduleFocusMove(activity, otpEditText, index, length)
        }

        private fun maskCharLater(b: OtpFieldBinding, activity: Activity, singleCharView: ItemSingleOtpChar) {
            b.scheduleMasking(activity, singleCharView)
        }

        private fun syncTextToEntity(b: OtpFieldBinding, dbc: BindingHost, otpEditText: ItemOtpEditText, sirenObject: SirenNode) {
            b.updateSirenFields(dbc, otpEditText, sirenObject)
        }
    }
}

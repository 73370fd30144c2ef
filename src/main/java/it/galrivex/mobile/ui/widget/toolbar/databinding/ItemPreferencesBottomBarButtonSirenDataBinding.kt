/*
 * Binds a bottom-bar button row to a Siren node and, when the node has a "step" property and a
 * "button" child entity, makes the button submit the user's cached preference answers. On click,
 * the companion's sendStepRequest reads the parent host's cache and the button action's fields,
 * builds a StepRequest, serializes it with Gson and executes the action. On success,
 * NavigationCallback clears the host and parent caches, then navigates on the UI thread to the
 * response body's self link. bindData must run before any click or callback, because it sets the
 * lateinit host they read.
 */
package it.galrivex.mobile.ui.widget.toolbar.databinding

import android.view.View
import androidx.annotation.Keep
import app.databinding.BindingHost
import app.ui.views2.ButtonRowView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenAction
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest

class ItemPreferencesBottomBarButtonSirenDataBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * Set by bindData; requestNavigation and NavigationCallback read it, so using them before a
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var sirenDataBindingContext: BindingHost
    /**
     * Overwritten on every click with the prefs_ cache entries of that click; only the latest
     * snapshot is kept.
     */
    var prefsMap : Map<String, String>? = null
    var otherDataMap: Map<String, String>? = null

    override fun configureModel(dataBindingContext: BindingHost?, componentObject: Any?, component: View?, sirenObject: Any?, sirenRootObject: Map<*, *>?) {
        // Casts componentObject to ButtonRowView and sirenObject to SirenNode, so any other type
        // throws ClassCastException.
        bindData(dataBindingContext, componentObject as ButtonRowView, component, sirenObject as SirenNode, sirenRootObject)
    }

    override fun bind(dataBindingContext: BindingHost?, componentObject: View?, component: View?, sirenObject: SirenNode?, sirenRootObject: Map<*, *>?) {
        bindData(dataBindingContext, componentObject as ButtonRowView, component, sirenObject!!, sirenRootObject)
    }

    fun bindData(
        dataBindingContext: BindingHost?,
        cardComponent: ButtonRowView,
        component: View?,
        sirenObject: SirenNode,
        sirenRootObject: Map<*, *>?
    ){
        // The host must be non-null and is stored before super.bind, so later click callbacks use
        // the host of the most recent bind.
        sirenDataBindingContext = dataBindingContext!!
        super.bind(dataBindingContext, cardComponent, component, sirenObject, sirenRootObject)
        // Bind elements
        val viewElements = cardComponent.viewElements
        if (viewElements != null){
            for (boundField in viewElements.allAnnotations){
                // Every annotation except one whose expression is "this" (case-insensitive) is
                // bound against the component and node.
                if (!boundField.onlineExpression.equals("this", ignoreCase = true)){
                    dataBindingContext!!.bindItem(boundField, component, sirenObject)
                }
            }
        }

        // The node must be a SirenEntity, or this cast throws.
        val entity = sirenObject as SirenEntity
        val step = entity.properties["step"]

        if (step != null) {
            val button = entity.getChildByName("button") as SirenEntity?
            if (button != null) {
                // The button entity must carry at least one action; only the first is used.
                val action = button.actions[0]

                // step and action are captured now, so a click sends the values from bind time,
                // not from a later node.
                cardComponent.button.setOnClickListener { v -> sendStepRequest(step, this, dataBindingContext, action, v) }
            }
        }
    }

    fun normalizeAnswer (answer: String): String {
        // Case-sensitive: "true" becomes "1" and "false" becomes "0", while "TRUE" or "yes" pass
        // through unchanged.
        return if (answer == "true") "1" else if(answer == "false") "0" else answer
    }

    /**
     * Strips MULTI_SELECTION_ first, then prefs_, so "MULTI_SELECTION_prefs_kids" gives "kids",
     * but "prefs_MULTI_SELECTION_kids" gives "MULTI_SELECTION_kids".
     */
    fun stripPrefix(key: String): String {
        var strippedKey = key
        if (strippedKey.startsWith("MULTI_SELECTION_"))
            strippedKey = strippedKey.removePrefix("MULTI_SELECTION_")
        if (strippedKey.startsWith("prefs_"))
            strippedKey = strippedKey.removePrefix("prefs_")

        return strippedKey
    }

    private fun requestNavigation(response: ISirenUseCasesExecutor.UseCaseResponse) {
        // A null body gives a null node for the request.
        val data: SirenLink? = (response.body as SirenEntity?)?.getSelfLink()
        val builder = SimpleNavigationRequest.Builder.create().setNode(data)
        // CachePolicy.NONE makes the target screen load without reusing a cached copy.
        val request = builder.setCacheStrategy(SirenLinkLike.CachePolicy.NONE)
            .setTag(sirenDataBindingContext.context.foregroundNavigationTag).build()
        sirenDataBindingContext.context.sirenNavigator.navigate(request)
    }

    inner class NavigationCallback : ISirenUseCasesExecutor.UseCaseCallback {
        override fun onProgress(progress: Long, max: Long) {
        }

        /**
         * Errors and progress are ignored: no navigation happens and the caches keep their
         * answers.
         */
        override fun onError(request: ISirenUseCasesExecutor.INavigationRequest<*>?, e: Exception) {
        }

        override fun onSuccess(data: Any?) {
            // Both caches are cleared before navigation is posted, so the submitted answers do not
            // remain stored.
            sirenDataBindingContext.cache.clearValues()
            sirenDataBindingContext.parent?.cache?.clearValues()
            // Navigation is posted to the UI thread, and data must be a UseCaseResponse or the
            // cast throws.
            sirenDataBindingContext.context.runOnUiThread { requestNavigation(data as ISirenUseCasesExecutor.UseCaseResponse) }
        }
    }

    @Keep
    data class AnsweredPreference (
        @SerializedName("key") var key: String?,
        @SerializedName("value") var value: String? = null,
        @SerializedName("otherData") var otherData: OtherData? = null
    )

    /**
     * Request body; Gson leaves out null fields by default, so an empty answer list is not sent.
     */
    @Keep
    data class StepRequest (
        @SerializedName("step") var step: String,
        @SerializedName("answeredPreferences") var answeredPreferences: List<AnsweredPreference>? = null
    )

    @Keep
    data class OtherData (
        @SerializedName("birthYearSon1") var birthYearSon1: String? = null,
        @SerializedName("birthYearSon2") var birthYearSon2: String? = null,
        @SerializedName("birthYearSon3") var birthYearSon3: String? = null,
        @SerializedName("birthYearSon4") var birthYearSon4: String? = null
    )

    companion object {
        private fun sendStepRequest(step: String, binding: ItemPreferencesBottomBarButtonSirenDataBinding, dataBindingContext: BindingHost, action: SirenAction, v: View?) {
            val currentStepRequest = StepRequest(step = step)
            val answeredPreferences: MutableList<AnsweredPreference> = mutableListOf()
            var otherData : OtherData
            // parent must be non-null; the cache values are cast to String-to-String without a
            // check.
            val values = dataBindingContext.parent.cache.allValues as Map<String, String>

            // Keep only the keys containing prefs_
            val filteredCacheMap = values.filterKeys { it.contains("prefs_") }
            binding.prefsMap = filteredCacheMap

            // Filtering uses contains, so for "prefs_MULTI_SELECTION_kids" the key becomes
            // "MULTI_SELECTION_kids" after removePrefix and then "kids" after stripPrefix.
            for (entry in filteredCacheMap){
                val key = binding.stripPrefix(entry.key.removePrefix("prefs_"))
                val value = binding.normalizeAnswer(entry.value)
                val answeredPreference = AnsweredPreference(key, value)

                // The other_data_ entries are read again for every preference and attached to each
                // of them.
                val valuesOtherData = dataBindingContext.parent.cache.allValues as Map<String, String>
                val filteredCacheMapOtherData = valuesOtherData.filterKeys { it.contains("other_data_") }
                binding.otherDataMap = filteredCacheMapOtherData
                if (filteredCacheMapOtherData.isNotEmpty()) {
                    otherData = OtherData()
                    val otherDataMap = binding.otherDataMap
                    if (otherDataMap != null) {
                        for (prefKey in otherDataMap){
                            val otherKey = prefKey.key.removePrefix("other_data_")
                            // The preference's own answer sets how many birth years are kept:
                            // answer "2" keeps birthYearSon1 and birthYearSon2. A non-numeric
                            // answer keeps none, yet an empty OtherData is still attached.
                            val keyV = answeredPreference.value?.toIntOrNull()
                            if (keyV != null) {
                                when (otherKey) {
                                    "birthYearSon1" -> if (keyV > 0) { otherData.birthYearSon1 = prefKey.value }
                                    "birthYearSon2" -> if (keyV > 1) { otherData.birthYearSon2 = prefKey.value }
                                    "birthYearSon3" -> if (keyV > 2) { otherData.birthYearSon3 = prefKey.value }
                                    "birthYearSon4" -> if (keyV > 3) { otherData.birthYearSon4 = prefKey.value }
                                }
                            }
                        }
                    }

                    answeredPreference.otherData = otherData
                }
                answeredPreferences.add(answeredPreference)
            }

            // Action fields only add answers whose stripped name no cached answer already has;
            // fields with a null value are skipped.
            for (field in action.fields){
                var skip = false
                if (answeredPreferences.isNotEmpty()) {
                    for (pref in answeredPreferences){
                        if (pref.key == binding.stripPrefix(field.name)){
                            skip = true
                            break
                        }
                    }
                }

                if (skip || field.value == null) { continue }

                val key = binding.stripPrefix(field.name.removePrefix("prefs_"))
                val value = binding.normalizeAnswer(field.value)
                answeredPreferences.add(AnsweredPreference(key, value))
            }

            // When no answer exists, the list stays null and is left out of the JSON.
            if (answeredPreferences.isNotEmpty()){ currentStepRequest.answeredPreferences = answeredPreferences }
            val jsonString = Gson().toJson(currentStepRequest)
            if (jsonString  != null) {
                val request = SimpleNavigationRequest.Builder.create()
                    .setNode(action).setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                    .setTag(dataBindingContext.context.foregroundNavigationTag)
                    .build()
                // The JSON is sent with the action while bypassing the cache, and a fresh
                // NavigationCallback on this binding handles the result.
                dataBindingContext.context.sirenNavigator.executor.executeWithTag(request as SimpleNavigationRequest<SirenAction>, jsonString, binding.NavigationCallback())
            }
        }
    }

}

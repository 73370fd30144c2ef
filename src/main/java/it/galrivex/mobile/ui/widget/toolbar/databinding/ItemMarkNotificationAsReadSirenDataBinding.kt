/*
 * Binds a button to a siren entity so that a click reads a JSON list of selected notifications
 * from the host cache and posts it as the body of the entity's first action. On success the host
 * cache is cleared and the screen navigates to the self link of the returned entity. All three
 * override entry points funnel into bindSirenComponent, which stores the host in a lateinit field
 * that the callback and navigateToSelfLink read later.
 */
package it.galrivex.mobile.ui.widget.toolbar.databinding

import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import it.galrivex.mobile.commonassets.databinding.binding.SirenTextBinding
import it.galrivex.mobile.commonassets.model.SirenAction
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.util.StringUtils
import app.ui.views2.ThemedButton3 as ThemedButton

class ItemMarkNotificationAsReadSirenDataBinding : SirenTextBinding() {
    /**
     * Set on every bind path before the click listener exists, so the callback, which only runs
     * after a click, always finds it initialized.
     */
    private lateinit var sirenDataBindingContext: BindingHost

    @Keep
    data class Notification (
        @field:SerializedName("id") var id: String?,
        @field:SerializedName("source")  var source: String? = null
    )

    @Keep
    data class Notifications(
        @field:SerializedName("notifications") var notifications: ArrayList<Notification> = arrayListOf()
    )

    /**
     * Inner so it can reach the host field; progress and error callbacks do nothing, so after a
     * failed post the cache and screen stay as they were.
     */
    inner class NavigationCallback : ISirenUseCasesExecutor.UseCaseCallback {
        override fun onProgress(bytesSoFar: Long, bytesTotal: Long) {

        }

        override fun onError(request: ISirenUseCasesExecutor.INavigationRequest<*>?, exception: Exception) {

        }

        override fun onSuccess(data: Any?) {
            // Clears the whole host cache, not just the "selected_notifications" entry, before
            // navigating.
            sirenDataBindingContext.cache.clear()
            // onSuccess may be called off the main thread, so navigation is posted to the UI
            // thread; data that is not a UseCaseResponse throws ClassCastException.
            sirenDataBindingContext.context.runOnUiThread{ navigateToSelfLink(data as ISirenUseCasesExecutor.UseCaseResponse) }
        }
    }

    fun bindSirenComponent(dataBindingContext: BindingHost, target: ThemedButton, parentComponent: View?, sirenData: SirenNode, sharedElements: MutableMap<*, *>?) {
        this.sirenDataBindingContext = dataBindingContext
        super.bindSirenObject(dataBindingContext, target, parentComponent, sirenData, sharedElements)

        val sirenEntity = sirenData as SirenEntity
        // Posts the selected notifications as the body of the entity's first action
        target.setOnClickListener {
            val obj = loadSelectedNotifications(dataBindingContext)

            // A missing, blank or empty selection makes the click a no-op and sends no request.
            if (obj == null || obj.notifications.isNullOrEmpty()) {
                return@setOnClickListener
            }

            // Gson skips null fields by default, so a Notification with id "a" and no source
            // serializes as {"notifications":[{"id":"a"}]}.
            val requestBody : String = Gson().toJson(obj)

            // The elvis only returns when the first entry itself is null.
            val action : SirenAction = sirenEntity.actions.get(0) ?: return@setOnClickListener

            val request = SimpleNavigationRequest.Builder.create()
                .setNode(action)
                .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                    .setTag(dataBindingContext.context.foregroundNavigationTag)
                .build() as SimpleNavigationRequest<SirenAction>

            val executor = dataBindingContext.context.sirenNavigator.executor
            // The body travels beside the request rather than inside it, with a fresh callback for
            // each click.
            executor.executeWithTag(request, requestBody, NavigationCallback())
        }
    }

    /**
     * Each override casts target to ThemedButton, so a target of another type throws
     * ClassCastException.
     */
    override fun configureModel(dataBindingContext: BindingHost, target: Any?, parentComponent: View?, sirenData: Any?, sharedElements: MutableMap<*, *>?) {
        bindSirenComponent(dataBindingContext, target as ThemedButton, parentComponent, sirenData as SirenNode, sharedElements)
    }

    override fun bindSirenObject(dataBindingContext: BindingHost, target: TextView?, parentComponent: View?, sirenData: SirenNode, sharedElements: MutableMap<*, *>?) {
        bindSirenComponent(dataBindingContext, target as ThemedButton, parentComponent, sirenData, sharedElements)
    }

    override fun bind(dataBindingContext: BindingHost, target: View?, parentComponent: View?, sirenData: SirenNode, sharedElements: MutableMap<*, *>?) {
        bindSirenComponent(dataBindingContext, target as ThemedButton, parentComponent, sirenData, sharedElements)
    }

    private fun navigateToSelfLink(data: ISirenUseCasesExecutor.UseCaseResponse) {
        // A null body yields a null link, which is still passed to setNode.
        val targetLink = (data.body as SirenEntity?)?.selfLink

        val builder = SimpleNavigationRequest.Builder.create()
            .setNode(targetLink)
            .setCacheStrategy(SirenLinkLike.CachePolicy.NONE)
            .setTag(sirenDataBindingContext.context.refreshTag)

        sirenDataBindingContext.context.sirenNavigator.navigate(
            builder
                .build()
        )
    }

    private fun loadSelectedNotifications(dataBindingContext: BindingHost): Notifications? {
        val rawSelectedNotifications = dataBindingContext.cache.read("selected_notifications")
        // Null and blank both mean nothing is selected; otherwise the cached JSON is parsed into
        // the Notifications shape.
        if (rawSelectedNotifications == null || StringUtils.isBlank(rawSelectedNotifications)) return null
        return Gson().fromJson(rawSelectedNotifications, Notifications::class.java)
    }
}

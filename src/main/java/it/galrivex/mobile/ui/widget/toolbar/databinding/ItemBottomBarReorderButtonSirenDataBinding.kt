/*
 * Binds a Siren node to a ClickableButtonView and turns a click on its "button" child into a
 * reorder request. The binding step stores the binding host, runs the base binding and binds each
 * annotated child. It then sets the click listener if the node has a "button" entity. On click, a
 * cached JSON list of product ids becomes id/position pairs, which are sent through the button's
 * first action with the cache bypassed. On success the callback clears the host cache and, on the
 * UI thread, navigates again to the response's self link, which needs the host stored during
 * binding.
 */
package it.galrivex.mobile.ui.widget.toolbar.databinding

import android.view.View
import androidx.annotation.Keep
import app.databinding.BindingHost
import app.ui.views2.ClickableButtonView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.util.StringUtils

class ItemBottomBarReorderButtonSirenDataBinding : SirenViewBinder<View, SirenNode>() {
    /**
     * Set in bindComponent and read later by the callback and reloadSelf. Reading it before any
     * bind throws UninitializedPropertyAccessException, and each new bind overwrites it.
     */
    private lateinit var sirenDataBindingContext: BindingHost

    override fun configureModel(
            dataBindingContext: BindingHost,
            modelObject: Any,
            view: View,
            sirenObject: Any,
            tag: Map<*, *>?
    ) {
        // Both casts throw ClassCastException if the model is not a ClickableButtonView or the
        // node is not a SirenNode.
        bindComponent(dataBindingContext, modelObject as ClickableButtonView, view, sirenObject as SirenNode, tag)
    }

    override fun bind(
            dataBindingContext: BindingHost,
            modelObject: View,
            view: View,
            sirenObject: SirenNode,
            tag: Map<*, *>?
    ) {
        bindComponent(dataBindingContext, modelObject as ClickableButtonView, view, sirenObject, tag)
    }

    private fun bindComponent(
            dataBindingContext: BindingHost,
            modelObject: ClickableButtonView,
            view: View,
            sirenObject: SirenNode,
            tag: Map<*, *>?
    ) {
        // Stored before anything else so that callbacks started from this binding can reach the
        // host later.
        this.sirenDataBindingContext = dataBindingContext
        super.bind(dataBindingContext, modelObject, view, sirenObject, tag)

        // RecyclerView targets skip the per-child binding.
        if (view !is androidx.recyclerview.widget.RecyclerView) {
            modelObject.viewElements
                    ?.allAnnotations
                    ?.forEach {
                        // Skips the root entry, matched while ignoring case, so only the child
                        // entries are bound here.
                        if (!it.onlineExpression.equals("this", true)) {
                            dataBindingContext.bindItem(it, view, sirenObject)
                        }
                    }
        }

        // The cast to SirenEntity throws for other node types. If there is no entity child named
        // "button", no click listener is set.
        val button = (sirenObject as SirenEntity).getChildByName("button") as? SirenEntity
        if (button != null) {
            modelObject.setButtonClickListener {
                onReorderClicked(dataBindingContext, button)
            }
        }
    }

    fun retrieveShoppingListProductSortedEntities(dataBindingContext: BindingHost): List<String>? {
        // Missing or blank cached text gives null. Otherwise Gson parses it, so ["a","b"] becomes
        // a two-element list, and malformed JSON makes Gson throw.
        val cachedProducts = dataBindingContext.getCache().read("shopping-list-product-order")
        return if (cachedProducts != null && !StringUtils.isBlank(cachedProducts)) {
            val listType = object : TypeToken<ArrayList<String?>?>() {}.type
            Gson().fromJson(cachedProducts, listType)
        } else {
            null
        }
    }

    private fun onReorderClicked(dataBindingContext: BindingHost, button: SirenEntity) {
        val cachedProductsOrder = retrieveShoppingListProductSortedEntities(dataBindingContext)
        // With no cached order, or an empty one, the click does nothing.
        if (cachedProductsOrder != null && cachedProductsOrder.isNotEmpty()) {
            val shoppingListProducts = ShoppingListProducts()
            // Positions are zero-based strings. For example, ["p7","p3"] serializes to
            // {"products":[{"id":"p7","position":"0"},{"id":"p3","position":"1"}]}.
            cachedProductsOrder.forEachIndexed { index, productId ->
                shoppingListProducts.products.add(ShoppingListProduct(productId, index.toString()))
            }
            val jsonShoppingListProducts = Gson().toJson(shoppingListProducts)
            // Only the first action is used, and the request is sent only when it is non-null.
            val sirenAction = button.actions[0]
            if (sirenAction != null) {
                // BYPASS_CACHE keeps the reorder request from being answered from cache. The tag
                // ties it to the current foreground navigation.
                val simpleNavigationRequestBuilder = SimpleNavigationRequest.Builder.create()
                        .setNode(sirenAction)
                        .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                        .setTag(dataBindingContext.getContext().getForegroundNavigationTag())

                val sirenUseCasesExecutor =
                        dataBindingContext.getContext().getSirenNavigator().getExecutor()
                // Sends the request together with the product JSON. The result arrives through
                // SirenExecutorCallback.
                sirenUseCasesExecutor.executeWithTag(
                        simpleNavigationRequestBuilder.build(),
                        jsonShoppingListProducts,
                        SirenExecutorCallback()
                )
            }
        }
    }

    private fun reloadSelf(data: ISirenUseCasesExecutor.UseCaseResponse) {
        // Takes the self link of the response body so the same resource can be loaded again with
        // cache policy NONE.
        val self = (data.body as SirenEntity?)?.selfLink

        val simpleNavigationRequestBuilder = SimpleNavigationRequest.Builder.create()
                .setNode(self)
                .setCacheStrategy(SirenLinkLike.CachePolicy.NONE)
                .setTag(sirenDataBindingContext.getContext().getForegroundNavigationTag())
        sirenDataBindingContext.getContext().getSirenNavigator().navigate(simpleNavigationRequestBuilder.build())
    }

    @Keep
    data class ShoppingListProducts(
            @SerializedName("products") var products: ArrayList<ShoppingListProduct> = ArrayList()
    )

    @Keep
    data class ShoppingListProduct(
            @SerializedName("id") var id: String?,
            @SerializedName("position") var position: String? = null
    )

    /**
     * Inner class, so it can reach the outer binder's stored host and reloadSelf.
     */
    private inner class SirenExecutorCallback : ISirenUseCasesExecutor.UseCaseCallback {
        fun handleResult(data: ISirenUseCasesExecutor.UseCaseResponse) {
            // Clears the whole host cache, including the stored product order, before the reload.
            sirenDataBindingContext.getCache().clear()
            val activity = sirenDataBindingContext.getContext()
            // Navigation is posted to the UI thread of the activity returned by getContext.
            activity.runOnUiThread { reloadSelf(data) }
        }

        override fun onProgress(current: Long, total: Long) {
            // intentionally left blank
        }

        /**
         * On error nothing is cleared or reloaded, so the cache and screen stay as they were.
         */
        override fun onError(
                request: ISirenUseCasesExecutor.INavigationRequest<*>?,
                exception: Exception
        ) {
            // intentionally left blank
        }

        override fun onSuccess(data: Any?) {
            // The cast throws if data is null or of any other type.
            handleResult(data as ISirenUseCasesExecutor.UseCaseResponse)
        }
    }
}

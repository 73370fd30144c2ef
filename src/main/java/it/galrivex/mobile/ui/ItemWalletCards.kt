/*
 * Wraps one RecyclerView that fills the width and wraps its content, and exposes it to the
 * annotation lookup as "this.list" beside the frame itself as "this". The list's decoration is set
 * from outside through setItemDecoration, which also records the latest one so that it can be read
 * back.
 */
package it.galrivex.mobile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider

/**
 * The stack of wallet cards: one RecyclerView, listed as "this.list". WalletCardsBinding swaps its
 * item decoration through setItemDecoration.
 */
class ItemWalletCards @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewElementsProvider {

    val recyclerView = RecyclerView(context)

    /**
     * The last decoration handed to setItemDecoration; only this class can set it, and it stays
     * null until the first call.
     */
    var currentItemDecoration: RecyclerView.ItemDecoration? = null
        private set

    private var viewElements: ViewAnnotationList? = null

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setItemDecoration(decoration: RecyclerView.ItemDecoration) {
        currentItemDecoration = decoration
        recyclerView.addItemDecoration(decoration)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.list", View.GONE, recyclerView)
                .build()
        }
        return viewElements!!
    }
}

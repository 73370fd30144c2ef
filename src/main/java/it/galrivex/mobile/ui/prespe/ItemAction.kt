/*
 * FrameLayout that inflates the action-item layout into itself and keeps references to its top and
 * bottom images for the binder.
 */
package it.galrivex.mobile.ui.prespe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.lanmevo.ItemActionBinding
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(
    ItemActionBinding::class
)
/**
 * Registered as "itemAction" and data-bound through ItemActionBinding.
 */
@UI.Factory("itemAction")
class ItemAction : FrameLayout {
    lateinit var topImg: ImageView
    lateinit var bottomImg: ImageView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)

    }

    /**
     * Every constructor calls this, so both lateinit images are set when construction returns. It
     * is public, and a second call would inflate another copy of the layout into this view.
     */
    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.galrivexActionItem, this)

        topImg = findViewById(ResourceIds.actionTopImg)
        bottomImg = findViewById(ResourceIds.actionBottomImg)
    }
}

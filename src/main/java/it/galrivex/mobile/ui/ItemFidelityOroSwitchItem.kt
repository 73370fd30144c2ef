/*
 * Two-tab chooser view that inflates its layout and looks up a left and a right item along with
 * their title texts. It implements ViewAnnotationProvider directly. It exposes the view and both
 * tabs with their titles under "this", "this.tab1" and "this.tab2" keys, and registers each entry
 * with View.GONE. The list is built on the first request and the cached copy is returned
 * afterwards.
 */
package it.galrivex.mobile.ui

import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import it.galrivex.mobile.databinding.annotation.UI
import app.binding2.FidelityOroSwitchBinding
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@UI.Factory("tabChooser")
@UI.DatabindWith(FidelityOroSwitchBinding::class)
class ItemFidelityOroSwitchItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {

    private var cachedViewElements: ViewAnnotationList? = null
    /**
     * Publicly settable and nullable. The annotation list uses whatever values these fields hold
     * on the first getViewElements call; later changes do not reach the cached list.
     */
    var leftItem: LinearLayout? = null
    var rightItem: LinearLayout? = null
    private var leftTitle: TextView? = null
    private var rightTitle: TextView? = null

    init {
        initView(context)
    }

    /**
     * Called from the constructor; fills all four item and title fields from the inflated layout.
     */
    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemFidelityOroSwitch, this)
        leftItem = findViewById(ResourceIds.switchLeftItem)
        rightItem = findViewById(ResourceIds.switchRightItem)
        leftTitle = findViewById(ResourceIds.switchLeftTitle)
        rightTitle = findViewById(ResourceIds.switchRightTitle)
    }

    /**
     * The first call builds the list and stores it; later calls return the stored list without
     * looking at the fields again.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        return cachedViewElements ?: buildViewElements()
            .also {
                cachedViewElements = it
            }
    }

    private fun buildViewElements(): ViewAnnotationList {
        return ViewAnnotationList.ViewAnnotationListBuilder.builder()
            .addAnnotation("this", View.GONE, this)
            .addAnnotation("this.tab1", View.GONE, leftItem)
            .addAnnotation("this.tab1.title", View.GONE, leftTitle)
            .addAnnotation("this.tab2", View.GONE, rightItem)
            .addAnnotation("this.tab2.title", View.GONE, rightTitle)
            .build()
    }

}

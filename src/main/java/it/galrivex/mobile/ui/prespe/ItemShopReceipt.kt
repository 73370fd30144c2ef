/*
 * ConstraintLayout receipt item that inflates its layout, looks up three label and value text
 * pairs plus a background image, and offers them to the binding layer by key. The constructors
 * delegate to the three-argument one, which forces a non-null context and runs initViews before
 * any getViewElements call. The annotation list is built lazily once and kept in viewElements.
 */
package it.galrivex.mobile.ui.prespe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI
import java.util.Collections

@UI.Factory("itemReceipt")
class ItemShopReceipt : ConstraintLayout, ViewElementsProvider {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private lateinit var amountLabel: TextView
    private lateinit var itemLabel: TextView
    private lateinit var unknowLabel: TextView

    private lateinit var amount: TextView
    private lateinit var itemNum: TextView
    private lateinit var unknowNum: TextView

    private lateinit var backgroundImage: ImageView

    private var viewElements: ViewAnnotationList? = null

    private fun initViews() {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.shopReceiptItem, this)

        amountLabel = findViewById(ResourceIds.receiptAmountLabel)
        itemLabel = findViewById(ResourceIds.receiptItemLabel)
        unknowLabel = findViewById(ResourceIds.receiptUnknowLabel)

        amount = findViewById(ResourceIds.receiptAmount)
        itemNum = findViewById(ResourceIds.receiptItemNum)
        unknowNum = findViewById(ResourceIds.receiptUnknowNum)

        backgroundImage = findViewById(ResourceIds.receiptBackgroundImage)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (null == viewElements) {
            // singletonMap gives an immutable one-entry map. It is passed only to the imageBg
            // annotation, so only the background image carries the fitImageHeight data.
            val fitImageHeight: Map<String, String> = Collections.singletonMap("fitImageHeight", "")
            // Registers the root view under this and the background image under imageBg, with
            // View.GONE as its visibility and the fitImageHeight data; the other entries pass 0.
            // piecesLabel, piecesBadge, unknowArtLable and unknowArt map to itemLabel, itemNum,
            // unknowLabel and unknowNum, with the keys spelled exactly as written.
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                    .setOnlineExpression("imageBg")
                    .setOnlineVisibility(View.GONE)
                    .setData(fitImageHeight)
                    .setView(backgroundImage)
                    .build())
                .addAnnotation("amountLabel", 0, amountLabel)
                .addAnnotation("amount", 0, amount)
                .addAnnotation("piecesLabel", 0, itemLabel)
                .addAnnotation("piecesBadge", 0, itemNum)
                .addAnnotation("unknowArtLable", 0, unknowLabel)
                .addAnnotation("unknowArt", 0, unknowNum)
                .build()
        }
        // After the first call this returns the cached list without rebuilding it.
        return viewElements!!
    }
}

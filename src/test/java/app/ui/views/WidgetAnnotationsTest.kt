/*
 * Builds each listed widget class by reflection through its (Context, AttributeSet) constructor on
 * a Material theme. For each widget that implements ViewElementsProvider, it checks that every
 * annotated view exists and lies inside that widget. Widgets that are not providers are only
 * checked to construct. The product dialog's view binding is also inflated once at the end.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.model.ViewElementsProvider
import app.ui.binding2.ContentViewBinding
import it.galrivex.mobile.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetAnnotationsTest {

    /**
     * The names in the second list are loaded with Class.forName when this property is
     * initialised, so a missing class throws before the test body runs.
     */
    private val widgets = listOf(
        ArrowCardView::class.java, BarcodeCardLayout::class.java, ButtonView::class.java, CardHeaderLayout::class.java,
        CardHeaderView::class.java, CardItemLayout::class.java, CardNumberLayout::class.java, DescriptionView::class.java,
        DualButtonView::class.java, EditTextField::class.java, FastServiceLayout::class.java, FitImageLayout::class.java,
        HorizontalContainerLayout::class.java, IconLabelView::class.java, IconTitleCard::class.java, IconTitleView::class.java,
        ImageTextView::class.java, ImageTitleItem::class.java, ImageTitleView::class.java, ImageTitleView2::class.java,
        ListItemView::class.java, LogoLabelView::class.java, PinInputView::class.java, RadioItemView::class.java,
        RecentlyViewedHeader::class.java, ScrollableTextView::class.java, SecondaryIconLabelView::class.java,
        SelectableTitleView::class.java, SortGroupLabel::class.java, StatusCardView::class.java, StoreItemCardView::class.java,
        SwitchRow::class.java, TitleButtonView::class.java, TitleHeaderView::class.java, TitleRow::class.java,
        TitleView::class.java, TitleView2::class.java, TitledTextView::class.java, ToPickUpLabel::class.java,
        app.ui.card.CartItemView::class.java, app.ui.card.PriceDetailView::class.java,
        app.ui.card.ThumbnailCardView::class.java, app.callback.CartRowView::class.java, app.callback.LabelRowView::class.java,
        it.galrivex.mobile.ui.accordion.ItemAccordion::class.java, ContactInputView::class.java,
        it.galrivex.mobile.ui.prespe.ItemAnimated::class.java, it.galrivex.mobile.ui.prespe.ItemShopReceipt::class.java,
        it.galrivex.mobile.ui.prespe.ItemTextImage::class.java,
    ) + listOf(
        "CustomCheckbox", "GalrivexCustomFloatingActionButton", "ItemBodyText", "ItemBottomStoreCard",
        "ItemCenteredImageFit", "ItemCloseDialog", "ItemCookingSkillsSelector", "ItemFindClosestStore", "ItemOpenedTime",
        "ItemPlainButtonWithIcon", "ItemShoppingListEmpty", "ItemSubTitleMedium", "ItemToolbarCircledButton",
    ).map { Class.forName("it.galrivex.mobile.ui.widget.toolbar." + it) }

    /**
     * Walks up the parent chain from the view, comparing by identity. A null parent, or one that
     * is not a View such as the root's, ends the walk with false.
     */
    private fun isWithin(view: View, root: View): Boolean {
        var v: View? = view
        while (v != null) {
            if (v === root) return true
            v = v.parent as? View
        }
        return false
    }

    /** Each widget inflates its layout and every annotation names one of its own views. */
    @Test
    fun everyWidgetInflatesAndAnnotatesItsOwnViews() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar
        )
        for (type in widgets) {
            // An empty attribute set fills the two-argument constructor. A class without that
            // constructor throws NoSuchMethodException.
            val widget = type.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(context, org.robolectric.Robolectric.buildAttributeSet().build()) as View
            if (widget !is ViewElementsProvider) continue
            val annotations = widget.viewElements.allAnnotations
            // A provider with no annotations fails, since it would bind nothing.
            assertTrue("${type.simpleName} lists no views", annotations.isNotEmpty())
            for (annotation in annotations) {
                val view = annotation.view
                assertNotNull("${type.simpleName}: ${annotation.onlineExpression} has no view", view)
                // A view that is non-null but lies outside this widget still fails here.
                assertTrue("${type.simpleName}: ${annotation.onlineExpression} is not its own view", isWithin(view, widget))
            }
            // A ViewGroup with more than one annotated view must hold children, so an empty layout
            // cannot pass with several annotations.
            if (widget is ViewGroup && annotations.size > 1) {
                assertTrue(type.simpleName, widget.childCount > 0)
            }
        }
        // The view binding of the product dialog finds every view of its layout.
        assertNotNull(ContentViewBinding.inflate(LayoutInflater.from(context)).editField)
    }
}

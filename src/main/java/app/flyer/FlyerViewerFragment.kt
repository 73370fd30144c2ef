/*
 * Shows a downloaded flyer pdf. A PdfRendererView pages through the document horizontally. A
 * coroutine renders every page to a bitmap for a thumbnail carousel, and tapping a thumbnail jumps
 * the viewer to that page. loadEntity first lets the base class start the download, then reads the
 * flyer name, the page entities, the share button child and the snapping flag. showPdf then wires
 * the viewer, fills the share URL and reads snapping. Each page change updates the counter and
 * rebinds the book button from the page entity that matches.
 */
package app.flyer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.material.button.MaterialButton
import com.rajat.pdfviewer.PdfRendererView
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.ItemPlainButtonWithIcon
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import res.R

/**
 * Fragment that shows pdf document to users
 */
@Navigation.Factory(FlyerViewerFragment.FACTORY)
class FlyerViewerFragment : FlyerBaseFragment(), PdfRendererView.StatusCallBack, ProgressCallback {

    companion object {

        const val FACTORY: String = "flyerViewer"
    }

    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var flyerDetail: PdfRendererView
    private lateinit var pageCounter: TextView
    private lateinit var flyerPreviewCarousel: RecyclerView
    private lateinit var shareButton: ItemPlainButtonWithIcon
    private lateinit var bookButton: MaterialButton
    /**
     * Null until showPdf's main-thread block creates it.
     */
    private var carouselAdapter: PageAdapter? = null
    /**
     * Set in loadEntity from the "snapping" property and read in showPdf to decide whether to
     * attach a PagerSnapHelper.
     */
    private var snapping = false
    /**
     * Shared by showPdf, which sets EXTRA_TEXT to the pdf URL, and setupShareButton, which sets
     * EXTRA_TITLE. onShareClick reads EXTRA_TEXT back.
     */
    private var shareIntent: Intent = Intent(Intent.ACTION_SEND)
    private var flyerName: String = ""
    /**
     * Embedded entities of the "pages" child. updatePageCounter searches them for the current
     * page.
     */
    private var pages: List<SirenEntity> = emptyList()

    /**
     * Callback function on pdf page change.
     *
     */
    override fun onPageChanged(currentPage: Int, totalPage: Int) {
        // currentPage is zero-based here; updatePageCounter adds 1 before displaying it.
        updatePageCounter(currentPage, totalPage)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The views below are looked up in the layout inflated by the base class.
        val view = super.createContentView(inflater, container, savedInstanceState)
        constraintLayout = view.findViewById(R.id.cl_container)
        flyerDetail = view.findViewById(R.id.pdfView)
        pageCounter = view.findViewById(R.id.tv_page_counter)
        flyerPreviewCarousel = view.findViewById(R.id.rv_flyer_images)
        shareButton = view.findViewById(R.id.sherb)
        bookButton = view.findViewById(R.id.btn_vrb)
        return view
    }

    /**
     * Show pdf document to users
     *
     * @param pdf Flyer pdf file, downloaded from url specified by @param flyerUrlPropertyName
     * @param entity Siren entity with flyer description
     */
    override fun showPdf(
        pdf: File,
        entity: SirenEntity?,
        flyerUrlPropertyName: String,
        pdfUrl: String
    ) {
        // set pdf url to share
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, pdfUrl)
        // Passing this as the status callback is what routes page changes to onPageChanged.
        flyerDetail.initWithFile(pdf, PdfRendererView.Orientation.HORIZONTAL, false, this)
        flyerDetail.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        flyerPreviewCarousel.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        pageCounter.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // snap horizontally
        if (snapping) {
            // Attached to the viewer's own RecyclerView, so a horizontal fling stops on a single
            // page.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(flyerDetail.recyclerView)
        }

        // Opening and rendering the file runs on the IO dispatcher inside the lifecycle scope, so
        // the work is cancelled when the lifecycle is destroyed.
        this.lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val pdfFd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY)
            // If the PdfRenderer constructor throws, the descriptor is closed here, because the
            // finally block below is not yet in effect.
            val renderer = try { PdfRenderer(pdfFd) } catch (e: Throwable) { pdfFd.close(); throw e }
            try {
            //not initialized images
            val notInitializedBitmaps = MutableList<Bitmap?>(renderer.pageCount) { null }

            // The adapter and layout manager are set on the main thread before any page is
            // rendered, so the carousel first shows empty items.
            withContext(Dispatchers.Main) {
                //List with not initialized images
                carouselAdapter =
                    PageAdapter(notInitializedBitmaps, this@FlyerViewerFragment)
                // show page images
                flyerPreviewCarousel.setHasFixedSize(true)
                flyerPreviewCarousel.adapter = carouselAdapter
                flyerPreviewCarousel.layoutManager =
                    LinearLayoutManager(
                        flyerPreviewCarousel.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
            }
            //draw page as a bitmap
            for (pageIndex in 0 until renderer.pageCount) {
                // Pages are opened one at a time, and each is closed before the next is opened.
                val page = renderer.openPage(pageIndex)
                // build bitmap to draw page
                val bitmapToRender =
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                // render page
                // A page left open would make renderer.close() throw, so it is closed even on error.
                try {
                    page.render(bitmapToRender, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                } finally {
                    page.close()
                }
                // update item
                notInitializedBitmaps[pageIndex] = bitmapToRender
                // Only the slot just filled is refreshed, and on the main thread, as RecyclerView
                // requires.
                withContext(Dispatchers.Main) {
                    carouselAdapter?.notifyItemChanged(pageIndex)
                }
            }
            } finally {
            // Closes the renderer and then its descriptor, also when rendering throws or the
            // coroutine is cancelled.
            renderer.close()
            pdfFd.close()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the viewer's pdf renderer when the view is torn down.
        flyerDetail.closePdfRender()
    }

    private fun setupShareButton(targetEntity: SirenEntity) {
        // Passes the button, its parent view, the share entity and the entity's parent to
        // dataBindingContext.swapItems.
        dataBindingContext.swapItems(shareButton, shareButton.parent as View, targetEntity, targetEntity.parent)
        // configure sharing intent
        shareIntent.type = "text/plain"
        // The title comes from flyerName, which loadEntity sets before it calls this method.
        shareIntent.putExtra(Intent.EXTRA_TITLE, flyerName)
        // configure click listener
        shareButton.setOnClickListener(::onShareClick)
    }

    private fun onShareClick(v: View) {
        // get link to flyer
        val pdfUrl = shareIntent.getStringExtra(Intent.EXTRA_TEXT)
        // A null or blank URL shows an error toast; otherwise the user is offered a share chooser.
        if (pdfUrl == null || pdfUrl.isNullOrBlank()) {
            // pdf url is blank, show error
            Toast.makeText(
                context,
                "Si é verificato un errore durante la condivisione",
                Toast.LENGTH_LONG
            ).show()
        } else {
            // share pdf url
            startActivity(Intent.createChooser(shareIntent, "Condividi volantino"))
        }
    }

    fun reload() {
        // Only cancels the download through the base class; nothing here starts a new one.
        cancelDownload()
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        // A missing "flyerName" leaves the share title empty.
        flyerName = targetEntity.properties["flyerName"] ?: ""
        (targetEntity.getChildByName("pages") as SirenEntity?)
            ?. also { pages = it.embeddedEntities }
        // also returns its non-null receiver, so the elvis branch runs only when there is no
        // "shareButton" child, and then the button is hidden.
        targetEntity.getChildByName("shareButton")
            ?. also { setupShareButton(it as SirenEntity) }
            ?: shareButton.setVisibility(View.GONE)
        // Only "true", in any letter case, enables snapping; any other value, or no value, gives
        // false.
        snapping = targetEntity.properties["snapping"]?.toBoolean() ?: false
    }

    /**
     * Change current page counter
     */
    private fun updatePageCounter(currentPage: Int, totalPage: Int) {
        // For example, currentPage 0 with totalPage 12 gives "1 di 12".
        val humanReadablePageNumber = currentPage + 1
        pageCounter.text = "$humanReadablePageNumber di $totalPage"
        pageCounter.contentDescription = "Pagina $humanReadablePageNumber di $totalPage"
        // update book button

        pages.firstOrNull {
            // The first page entity whose classType contains the page number as text wins; page 3
            // is matched by "3".
            it.classType.contains(humanReadablePageNumber.toString())
        }?.also { entity ->
            // entity with information about current page has been found

            Logger2.log("Page is selected: %s", entity.classType.first())

            // get entity with book button
            val bookVerticalButtonChild = entity.getChildByName("bookButton")

            // swap button view only if it is not empty
            if (bookVerticalButtonChild != null) {
                // The page has a book button child, so the button view is rebound to that child's
                // data.
                dataBindingContext.swapItems(
                    bookButton, bookButton.parent as View,
                    bookVerticalButtonChild, bookVerticalButtonChild.parent
                )
            } else {
                bookButton.setVisibility(View.GONE)
            }
        } ?: bookButton.setVisibility(View.GONE)
    }

    /**
     * Called when a carousel thumbnail is tapped, with its adapter position. The shared
     * ProgressCallbacks handler runs first, then the viewer jumps to that page.
     */
    override fun onProgress(index: Int) {
        ProgressCallback.ProgressCallbacks.onProgress(this, index)
        flyerDetail.jumpToPage(index)
    }
}

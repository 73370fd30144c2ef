/*
 * Stand-in for the PDF view of the Pdf-Viewer library (com.rajat.pdfviewer), whose served version
 * needs AndroidX and Material releases past what this build's aapt takes: the members that the
 * receipt details and the flyer viewer call. It renders the file's pages with Android's PdfRenderer
 * into a list of images and tells the listener that the caller passes when the file opened (with its
 * page count) or failed (which it also shows in its place), and which page is shown.
 */
package com.rajat.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

class PdfRendererView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The direction in which the pages follow each other. */
    enum class Orientation { HORIZONTAL, VERTICAL }

    /** Told when the file opened or failed and which page is shown (zero-based). */
    interface StatusCallBack {
        fun onPdfLoadSuccess(absolutePath: String) {}
        fun onError(error: Throwable) {}
        fun onPageChanged(currentPage: Int, totalPage: Int) {}
    }

    val recyclerView = RecyclerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val failure = TextView(context).also { it.visibility = GONE; addView(it) }
    var statusListener: StatusCallBack? = null
    private var renderer: PdfRenderer? = null
    private var shownPage = -1

    /** Opens the file and lists its pages, each rendered when it comes into view. */
    fun initWithFile(file: File, orientation: Orientation, showDivider: Boolean, listener: StatusCallBack) {
        statusListener = listener
        closePdfRender()
        val opened = try {
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        } catch (e: Exception) {
            failure.text = "Impossibile aprire il PDF (${e.javaClass.simpleName})"
            failure.visibility = VISIBLE
            listener.onError(e)
            return
        }
        renderer = opened
        failure.visibility = GONE
        val direction = if (orientation == Orientation.HORIZONTAL) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
        val layout = LinearLayoutManager(context, direction, false)
        recyclerView.layoutManager = layout
        if (showDivider) recyclerView.addItemDecoration(DividerItemDecoration(context, direction))
        recyclerView.adapter = PageAdapter(opened)
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) = showPage(layout.findFirstVisibleItemPosition())
        })
        listener.onPdfLoadSuccess(file.absolutePath)
        shownPage = -1
        showPage(0)
    }

    /** Scrolls to the page (zero-based). */
    fun jumpToPage(pageNumber: Int) {
        recyclerView.scrollToPosition(pageNumber)
        showPage(pageNumber)
    }

    /** Closes the open file; its pages are no longer shown. */
    fun closePdfRender() {
        recyclerView.adapter = null
        renderer?.close()
        renderer = null
    }

    private fun showPage(page: Int) {
        val count = renderer?.pageCount ?: return
        if (page < 0 || page == shownPage) return
        shownPage = page
        statusListener?.onPageChanged(page, count)
    }

    private class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private inner class PageAdapter(private val pdf: PdfRenderer) : RecyclerView.Adapter<PageHolder>() {
        override fun getItemCount() = pdf.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
        })

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val page = pdf.openPage(position)
            // Rendered at twice the page's size in points, on white as on paper.
            val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            holder.image.setImageBitmap(bitmap)
            holder.image.contentDescription = "Pagina ${position + 1} di ${pdf.pageCount}"
        }
    }
}

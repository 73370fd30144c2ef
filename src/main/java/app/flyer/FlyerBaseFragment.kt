/*
 * Base class for flyer fragments. It inflates the flyer detail layout and, on the first
 * loadEntity, creates a single DownloadHandler that fetches the pdf through the injected executor.
 * On success the handler passes the file back to the subclass through showPdf. On later loadEntity
 * calls the guard skips both creating the handler and calling its loadEntity, so no further
 * download starts here. cancelDownload forwards to that handler.
 */
package app.flyer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import cache.SirenCache
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import java.io.File
import javax.inject.Inject
import res.R
import app.session.EventTracker

/**
 * Base fragment for other flyer-related fragments
 */
abstract class FlyerBaseFragment : InjectedFragment() {

    companion object {

        /**
         * Property name passed to the handler as the pdf URL key and returned unchanged to
         * showPdf.
         */
        const val PDF_URL_PROPERTY_NAME = "pdfDownloadUrl"
    }

    @Inject
    internal lateinit var dataCache: SirenCache

    @Inject
    internal lateinit var sirenUseCaseExecutor: ISirenUseCasesExecutor

    /**
     * Null until the first loadEntity and never reassigned after that.
     */
    private var downloadHandler: DownloadHandler? = null

    /**
     * Inflates the flyer detail layout.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_flyer_detail, container, false)

    /**
     * Does nothing before the first loadEntity, because the handler is still null.
     */
    protected fun cancelDownload() {
        downloadHandler?.cancelDownload()
    }

    /**
     * Starts the pdf download handler once the entity is loaded.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        // A missing "downloadingMsg" property becomes an empty string.
        val downloadingMsg = targetEntity.properties["downloadingMsg"].orEmpty()
        // The if covers the whole chain: create, store through also, then loadEntity. A second
        // call therefore neither stores a new handler nor starts a download.
        if (downloadHandler == null)
            DownloadHandler(
                this,
                sirenUseCaseExecutor,
                PDF_URL_PROPERTY_NAME,
                downloadingMsg,
                dialogHelper
            )
                .also { h -> downloadHandler = h }
                .loadEntity(sourceLink, targetEntity)
    }

    abstract fun showPdf(pdf: File, entity: SirenEntity?, pdfUrlPropertyName: String, pdfUrl: String)

    /**
     * Adapts PdfDownloadTask for this fragment. The host activity, the executor, the fixed 10 *
     * 1024 * 1024 argument, the property name, the message and the dialog helper all go to the
     * base task.
     */
    class DownloadHandler(
        private val fragment: FlyerBaseFragment,
        executor: ISirenUseCasesExecutor?,
        private val flyerUrlPropertyName: String,
        private val downloadingMsg: String,
        private val dialogHelper: EventTracker,
    ) : PdfDownloadTask(fragment.hostActivity, executor, 10 * 1024 * 1024, flyerUrlPropertyName, downloadingMsg, dialogHelper) {

        override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
            super.loadEntity(sourceLink, targetEntity)
        }

        override fun onDownloadError(exception: Exception) {
            super.onDownloadError(exception)
        }

        override fun onDownloaded(data: File, entity: SirenEntity?, sourceLink: SirenLinkLike?, fileUrl: String) {
            super.onDownloaded(data, entity, sourceLink, fileUrl)
            // After the base task's own handling, the fragment gets the file, the entity, the URL
            // property name and the URL used.
            fragment.showPdf(data, entity, flyerUrlPropertyName, fileUrl)
        }
    }
}

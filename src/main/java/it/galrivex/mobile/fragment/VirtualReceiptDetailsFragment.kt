/*
 * Shows a receipt PDF and lets the user share it. showPdf copies the file into the cache folder
 * "receipt" under a .pdf name and builds an ACTION_SEND intent for a FileProvider URI of that
 * copy. It then renders the original file in receiptDetail, with this fragment as the status
 * callback. onShareRequested opens a chooser for that intent, so sharing does nothing until
 * showPdf has run.
 */
package it.galrivex.mobile.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import res.R
import app.siren.binding.ShareButtonBinding
import app.flyer.FlyerBaseFragment
import com.rajat.pdfviewer.PdfRendererView
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.databinding.annotation.Navigation
import java.io.File

@Navigation.Factory(value = ["virtualReceiptDetails"])
class VirtualReceiptDetailsFragment : FlyerBaseFragment(), PdfRendererView.StatusCallBack, ShareButtonBinding.ShareActionListener {

    lateinit var receiptLayout: ConstraintLayout
    lateinit var receiptDetail: PdfRendererView
    var shareIntent: Intent? = null
    var pdfFile: File? = null

    override fun onShareRequested() {
        shareIntent?.let { intent ->
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                startActivity(Intent.createChooser(shareIntent, "Condividi scontrino"))
            } else {
                Toast.makeText(context, "Si \u00e9 verificato un errore durante la condivisione", Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Required by PdfRendererView.StatusCallBack; page changes need no handling here.
     */
    override fun onPageChanged(currentPage: Int, totalPage: Int) {
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_virtual_receipt_details, container, false).apply {
            receiptLayout = findViewById(R.id.receipt_layout)
            receiptDetail =  findViewById(R.id.receipt_detail)
        }

    override fun showPdf(pdf: File, entity: SirenEntity?, pdfUrlPropertyName: String, pdfUrl: String) {
        val mediaDir = File(requireContext().cacheDir,"receipt")
        // Receipt files named "<date>@<hh>:<mm>..." are shared as "<date>_<hh>-<mm>.pdf"
        val mediaDirFilename = "(\\d{4}-\\d{1,2}-\\d{1,2})@(\\d{2}):(\\d{2}).*"
            .toRegex()
            .find(pdf.name).let {
                // A name that does not match the pattern falls through to the extension checks.
                if (it != null && it.groups.size >= 4) {
                    // find is not anchored at the start, so text before the date is kept, while
                    // the trailing .* stretches the match to the end of the name:
                    // "r_<date>@09:05x.bin" becomes "r_<date>_09-05.pdf".
                    pdf.name.replaceRange(it.range, "${it.groups[1]?.value}_${it.groups[2]?.value}-${it.groups[3]?.value}.pdf")
                } else if(pdf.name.endsWith(".bin")) pdf.name.replace(".bin", ".pdf") else {
                    // Here ".pdf" is appended unless it is already present: "a" gives "a.pdf" and
                    // "a.pdf" stays as it is. The ".bin" branch above replaces every ".bin" in the
                    // name, so "a.bin" gives "a.pdf".
                    if (!pdf.name.endsWith(".pdf")) pdf.name + ".pdf"
                    else pdf.name
                }
            }
        val mediaDirFile = File(mediaDir, mediaDirFilename)
        // Overwrites any earlier copy with the same name; Kotlin's copyTo creates the missing
        // receipt folder first.
        pdf.copyTo(mediaDirFile, true)
        pdfFile = pdf
        // getUriForFile needs a provider registered under this authority whose paths include the
        // copy's folder; otherwise it throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", mediaDirFile)
        shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        receiptDetail.initWithFile(pdf, PdfRendererView.Orientation.VERTICAL, false, this)
    }
}

/*
 * Stand-in for the page view of the unserved PDF SDK (com.radaee) that PdfFragment calls: it shows
 * one page of the document as an image (drawn by the Document stand-in) and tells its listener the
 * page shown.
 */
package com.radaee.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.radaee.pdf.Document;

public class PDFReader extends ImageView {
    public interface PageListener {
        void onPageChanged(int page);
    }

    private Document document;
    private PageListener listener;

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the document, telling the listener of each page shown. */
    public void a(Document document, boolean readOnly, PageListener listener) {
        this.document = document;
        this.listener = listener;
    }

    /** Shows the page. */
    public void b(int page) {
        if (document == null || page < 0 || page >= document.d()) {
            return;
        }
        setImageBitmap(document.render(page, Math.max(getWidth(), 600)));
        if (listener != null) {
            listener.onPageChanged(page);
        }
    }

    /** Closes the document. */
    public void e() {
        if (document != null) {
            document.close();
        }
    }
}

/*
 * Stand-in for the PDF document of the unserved PDF SDK (com.radaee) that generation A's PdfFragment
 * calls: it opens the file with Android's PdfRenderer and renders its pages (Robolectric has no PDF
 * engine, so there every file fails to open).
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class Document {
    private PdfRenderer renderer;

    /** Opens the file at the path (the password is not used); 0 when it opened. */
    public int a(String path, String password) {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
            return 0;
        } catch (Exception | LinkageError e) {
            return -1;
        }
    }

    /** The page count, 0 before a file opened. */
    public int d() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /** The page drawn on a white bitmap of the given width, or null. */
    public Bitmap render(int page, int width) {
        if (renderer == null || page < 0 || page >= d()) {
            return null;
        }
        try (PdfRenderer.Page p = renderer.openPage(page)) {
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * p.getHeight() / p.getWidth()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    public void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}

/*
 * Stand-in for the thumbnail strip of the unserved PDF SDK (com.radaee) that PdfFragment calls: a
 * row of the document's pages; a tapped page is told to the listener.
 */
package com.radaee.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.radaee.pdf.Document;
import com.radaee.view.m_2.a;

public class PDFThumbView extends LinearLayout {
    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a thumbnail a page; a tap tells the listener its page. */
    public void a(Document document, final a listener, boolean horizontal) {
        removeAllViews();
        for (int i = 0; i < document.d(); i++) {
            final int page = i;
            ImageView thumb = new ImageView(getContext());
            thumb.setImageBitmap(document.render(i, 120));
            thumb.setOnClickListener(v -> listener.a(page));
            addView(thumb);
        }
    }

    /** Marks the page shown. */
    public void b(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
    }
}

package it.galrivex.mobile.appuni.ui.fragment;

import com.radaee.reader.PDFReader;

/**
 * The PDF reader's page listener that PdfFragment hands its reader: told each page shown.
 */
public abstract class PageListenerBase implements PDFReader.PageListener {
    @Override
    public abstract void onPageChanged(int page);
}

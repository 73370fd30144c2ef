/*
 * A capture overlay whose shown strings are set one at a time: the title, message, hint and label,
 * and the accept, reject and cancel button texts.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay;

/**
 * Interface for barcode text overlays
 */
public interface BarcodeTextOverlay extends DataCaptureOverlay {

    void setTitle(String value);

    void setMessage(String value);

    void setHint(String value);

    void setLabel(String value);

    void setAcceptButtonText(String text);

    void setRejectButtonText(String text);

    void setCancelButtonText(String text);
}

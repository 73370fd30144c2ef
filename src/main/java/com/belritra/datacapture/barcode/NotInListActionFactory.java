/*
 * Builds the three buttons shown for a barcode that is not in the list: reject, accept and cancel.
 * Each entry pairs a ButtonKey with an action object that holds the given callback. A ButtonKey
 * carries an index, a drawable, a text and a content description. The three entries are turned
 * into the returned Map.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme;
import com.belritra.datacapture.barcode.count.ui.view.BarcodeCountNotInListActionSettings;

import java.util.Map;

public final class NotInListActionFactory {

    /**
     * The int argument is ignored, and only the private constructor runs.
     */
    public NotInListActionFactory(int i) {
        this();
    }

    public static final Map buildNotInListButtons(
            BarcodeCountNotInListActionSettings settings,
            NativeBarcodeCountBasicOverlayColorScheme scheme,
            NotInListCallbacks callback
    ) {
        int sc_count_popup_reject = R.drawable.sc_count_popup_reject;
        String rejectButtonText = settings.getRejectButtonText();
        String rejectButtonContentDescription = settings.getRejectButtonContentDescription();
        c6.q_2 rejectEntry = c6.w_2.a(
                new ButtonKey(0, sc_count_popup_reject, rejectButtonText, rejectButtonContentDescription),
                new RejectButtonAction(callback));
        // The reject and cancel icons are fixed, and only the accept icon depends on the colour
        // scheme.
        int sc_count_popup_accept;
        // DEFAULT uses sc_count_popup_accept and ACCESSIBLE uses sc_count_popup_accept_alt. Any
        // other scheme throws, and a null scheme throws NullPointerException at the switch.
        switch (scheme) {
            case DEFAULT:
                sc_count_popup_accept = R.drawable.sc_count_popup_accept;
                break;
            case ACCESSIBLE:
                sc_count_popup_accept = R.drawable.sc_count_popup_accept_alt;
                break;
            default:
                throw new c6.o_2();
        }
        // Indices 0, 1 and 2, in both the array and each ButtonKey, give the order reject, accept,
        // cancel.
        c6.q_2[] entries = new c6.q_2[3];
        entries[0] = rejectEntry;
        String acceptButtonText = settings.getAcceptButtonText();
        String acceptButtonContentDescription = settings.getAcceptButtonContentDescription();
        entries[1] = c6.w_2.a(
                new ButtonKey(1, sc_count_popup_accept, acceptButtonText, acceptButtonContentDescription),
                new AcceptButtonAction(callback));
        int sc_count_popup_cancel = R.drawable.sc_count_popup_cancel;
        String cancelButtonText = settings.getCancelButtonText();
        String cancelButtonContentDescription = settings.getCancelButtonContentDescription();
        entries[2] = c6.w_2.a(
                new ButtonKey(2, sc_count_popup_cancel, cancelButtonText, cancelButtonContentDescription),
                new CancelButtonAction(callback));
        return d6.N_2.n(entries);
    }

    private NotInListActionFactory() {}
}

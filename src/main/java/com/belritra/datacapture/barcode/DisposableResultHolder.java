/*
 * A one-shot start listener that copies the held result into the holder's result source.
 */
package com.belritra.datacapture.barcode;

public final class DisposableResultHolder implements BarcodeStartListener {

    private ResultHolder holder;

    public DisposableResultHolder(ResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onStarted() {
        // With a null holder, both values are null and nothing is set.
        ScanResult result = holder != null ? holder.getResult() : null;
        ResultSource resultSource = holder != null ? holder.getResultSource() : null;
        // The source must be a ResultSourceImpl, or the cast throws ClassCastException.
        if (resultSource != null) {
            ((ResultSourceImpl) resultSource).setValue(result);
        }

        // Clearing the holder makes any later onStarted call a no-op.
        holder = null;
    }
}

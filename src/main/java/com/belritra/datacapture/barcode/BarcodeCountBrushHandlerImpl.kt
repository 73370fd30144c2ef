/*
 * Chooses the brush the barcode count overlay draws for each tracked barcode. Overrides are stored
 * per barcode in concurrent maps keyed by the barcode identifier. brushFor checks three tiers in
 * order: a stored override, then the maps used when the overlay has a listener, then the overlay's
 * own brushes. All three tiers share the companion's select case table.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus
import com.belritra.datacapture.barcode.count.ui.overlay.BarcodeCountBasicOverlay
import com.belritra.datacapture.barcode.internal.module.count.ui.handlers.BarcodeCountBrushHandler
import com.belritra.datacapture.core.ui.style.Brush
import java.util.concurrent.ConcurrentHashMap

internal class BarcodeCountBrushHandlerImpl(
    private val delegate: BarcodeCountBasicOverlay
) : BarcodeCountBrushHandler {

    /**
     * Each setter stores Brush.transparent() in place of null. This means a present key never maps
     * to null, which ConcurrentHashMap would reject with an exception.
     */
    private val scannedBrushes = ConcurrentHashMap<Any, Brush?>()
    private val notInListBrushes = ConcurrentHashMap<Any, Brush?>()
    private val filteredOutBrushes = ConcurrentHashMap<Any, Brush?>()
    private val listBrushes = ConcurrentHashMap<Any, Brush?>()
    private val unscannedBrushes = ConcurrentHashMap<Any, Brush?>()

    override fun setDefaultBrush(
        barcode: TrackedBarcode,
        brush: Brush?
    ) {
        // A stored transparent entry still passes the containsKey check, so it overrides the
        // fallback tiers for scanned, in-list barcodes.
        scannedBrushes[barcode.identifier] = brush ?: Brush.transparent()
    }

    override fun setHighlightedBrush(
        barcode: TrackedBarcode,
        brush: Brush?
    ) {
        // This map is read only when the barcode is SCANNED and its list status is NOT_IN_LIST.
        notInListBrushes[barcode.identifier] = brush ?: Brush.transparent()
    }

    override fun setFilteredBrush(
        barcode: TrackedBarcode,
        brush: Brush?
    ) {
        // The first tier never reads this map, because its filtered-out case always answers false.
        filteredOutBrushes[barcode.identifier] = brush ?: Brush.transparent()
    }

    /**
     * Example: a barcode given a brush through setDefaultBrush, with SCANNED and IN_LIST, passes
     * the containsKey check and gets that stored brush. A FILTERED_OUT barcode always fails that
     * check. It gets filteredOutBrushes when a listener is set, and null otherwise.
     */
    override fun brushFor(
        barcode: TrackedBarcode,
        scanStatus: BarcodeScanStatus,
        listStatus: ListStatus,
        notInListStatus: NativeBarcodeCountNotInListStatus
    ): Brush? {
        // A brush stored for this barcode wins; otherwise the listener's or the overlay's brushes are used.
        return if (
            select(
                scanStatus, listStatus, barcode,
                { scannedBrushes.containsKey(it.identifier) },
                { unscannedBrushes.containsKey(it.identifier) },
                { notInListBrushes.containsKey(it.identifier) },
                { false },
                { false }
            )
        ) {
            select(
                scanStatus, listStatus, barcode,
                { scannedBrushes[it.identifier] },
                { unscannedBrushes[it.identifier] },
                { notInListBrushes[it.identifier] },
                { null },
                { null }
            )
        } else if (delegate.isListenerSet()) {
            select(
                scanStatus, listStatus, barcode,
                { listBrushes[it.identifier] },
                { unscannedBrushes[it.identifier] },
                { notInListBrushes[it.identifier] },
                { filteredOutBrushes[it.identifier] },
                { null }
            )
        } else {
            // Unit is passed as the value because the overlay-wide brushes do not depend on the
            // barcode; every function ignores it.
            select<Unit, Brush?>(
                scanStatus, listStatus, Unit,
                { delegate.recognizedBrush },
                { delegate.unrecognizedBrush },
                { delegate.notInListBrush },
                { null },
                { null }
            )
        }
    }

    companion object {
        // Picks the function matching the scan and list status and applies it to the value.
        private fun <T, R> select(
            scanStatus: BarcodeScanStatus,
            listStatus: ListStatus,
            value: T,
            scannedInList: (T) -> R,
            unscanned: (T) -> R,
            scannedNotInList: (T) -> R,
            filteredOut: (T) -> R,
            other: (T) -> R
        ): R {
            // The cases are tested in this order: SCANNED with NOT_USING_LIST or IN_LIST, then
            // SCANNED with NOT_IN_LIST, then UNSCANNED, then FILTERED_OUT. Anything else goes to
            // other. Only the chosen function runs.
            return if (
                scanStatus == BarcodeScanStatus.SCANNED &&
                (listStatus == ListStatus.NOT_USING_LIST || listStatus == ListStatus.IN_LIST)
            ) {
                scannedInList(value)
            } else if (scanStatus == BarcodeScanStatus.SCANNED && listStatus == ListStatus.NOT_IN_LIST) {
                scannedNotInList(value)
            } else if (scanStatus == BarcodeScanStatus.UNSCANNED) {
                unscanned(value)
            } else if (scanStatus == BarcodeScanStatus.FILTERED_OUT) {
                filteredOut(value)
            } else {
                other(value)
            }
        }
    }
}

// Stand-in for the unserved barcode SDK: the symbologies the app
// names, each with the ZXing formats that read it.
package com.belritra.datacapture.barcode.data;

import com.google.zxing.BarcodeFormat;

public enum Symbology {
    // UPC-A codes read as EAN-13 with a leading 0, so the data keeps its 13 digits.
    EAN13_UPCA("EAN-13", BarcodeFormat.EAN_13),
    EAN8("EAN-8", BarcodeFormat.EAN_8),
    UPCE("UPC-E", BarcodeFormat.UPC_E),
    QR("QR", BarcodeFormat.QR_CODE),
    DATA_MATRIX("Data Matrix", BarcodeFormat.DATA_MATRIX),
    CODE39("Code 39", BarcodeFormat.CODE_39),
    CODE128("Code 128", BarcodeFormat.CODE_128),
    INTERLEAVED_TWO_OF_FIVE("Interleaved 2 of 5", BarcodeFormat.ITF);

    final String readableName;
    final BarcodeFormat[] formats;

    Symbology(String readableName, BarcodeFormat... formats) {
        this.readableName = readableName;
        this.formats = formats;
    }

    public BarcodeFormat[] getFormats() {
        return formats.clone();
    }

    public static Symbology forFormat(BarcodeFormat format) {
        for (Symbology symbology : values()) {
            for (BarcodeFormat f : symbology.formats) {
                if (f == format) {
                    return symbology;
                }
            }
        }
        return null;
    }
}

// Stand-in for the unserved barcode SDK: a symbology's name for
// people.
package com.belritra.datacapture.barcode.data;

public class SymbologyDescription {
    private final Symbology symbology;

    private SymbologyDescription(Symbology symbology) {
        this.symbology = symbology;
    }

    public static SymbologyDescription create(Symbology symbology) {
        return new SymbologyDescription(symbology);
    }

    public String getReadableName() {
        return symbology.readableName;
    }
}

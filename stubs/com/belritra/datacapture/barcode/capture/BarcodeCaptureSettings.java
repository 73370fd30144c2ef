// Stand-in for the unserved barcode SDK: which symbologies a
// barcode capture reads. All start disabled.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.data.SymbologySettings;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeCaptureSettings {
    private final Map<Symbology, SymbologySettings> symbologies = new EnumMap<>(Symbology.class);

    public BarcodeCaptureSettings() {
        for (Symbology symbology : Symbology.values()) {
            symbologies.put(symbology, new SymbologySettings());
        }
    }

    public void enableSymbology(Symbology symbology, boolean enabled) {
        symbologies.get(symbology).setEnabled(enabled);
    }

    public SymbologySettings getSymbologySettings(Symbology symbology) {
        return symbologies.get(symbology);
    }
}

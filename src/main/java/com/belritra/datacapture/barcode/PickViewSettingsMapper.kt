package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewSettings

internal object PickViewSettingsMapper {

    /**
     * Wraps the settings' uiButtonsOffset in UiButtonsOffsetDefaults. The icon provider receiver
     * is never read.
     */
    fun BarcodePickIconProvider.toButtonsPosition(
        viewSettings: BarcodePickViewSettings
    ): BarcodePickIconDefaults = UiButtonsOffsetDefaults(viewSettings.uiButtonsOffset)
}

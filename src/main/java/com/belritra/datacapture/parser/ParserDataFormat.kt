package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParserDataFormat

enum class ParserDataFormat {
    /**
     * Data in the Application Identifier (AI) format described in the GS1 General Specifications.
     */
    GS1_AI,
    /**
     * Data in the Health Industry Bar Code (HIBC) format as described in the HIBC Supplier Labeling Standard.
     */
    HIBC,
    /**
     * Data in the Swiss QR Code (SwissQR) format.
     */
    SWISS_QR,
    /**
     * Vehicle Identification Number (VIN) in accordance to the ISO 3779 specification.
     */
    VIN,
    /**
     * Data in the International Air Transport Association (IATA) Bar Coded Boarding Pass (BCBP)
     * format.
     */
    IATA_BCBP,
    /**
     * Data in the GS1 Digital Link URI Syntax format.
     */
    GS1_DIGITAL_LINK;

    /**
     * The when is exhaustive, so a new entry will not compile until it has a native counterpart.
     */
    internal fun _toNativeEnum(): NativeParserDataFormat {
        return when (this) {
            GS1_AI -> NativeParserDataFormat.GS1_AI
            HIBC -> NativeParserDataFormat.HIBC
            SWISS_QR -> NativeParserDataFormat.SWISS_QR
            VIN -> NativeParserDataFormat.VIN
            IATA_BCBP -> NativeParserDataFormat.IATA_BCBP
            GS1_DIGITAL_LINK -> NativeParserDataFormat.GS1_DIGITAL_LINK
        }
    }

    internal companion object {
        /**
         * Reverse of _toNativeEnum. Native values with no public entry hit the else branch and
         * throw UnsupportedOperationException instead of falling back to a default.
         */
        internal fun _fromNativeEnum(source: NativeParserDataFormat): ParserDataFormat  {
            return when (source) {
                NativeParserDataFormat.GS1_AI -> GS1_AI
                NativeParserDataFormat.HIBC -> HIBC
                NativeParserDataFormat.SWISS_QR -> SWISS_QR
                NativeParserDataFormat.VIN -> VIN
                NativeParserDataFormat.IATA_BCBP -> IATA_BCBP
                NativeParserDataFormat.GS1_DIGITAL_LINK -> GS1_DIGITAL_LINK
                else -> throw UnsupportedOperationException("Unsupported data format")
            }
        }
    }
}

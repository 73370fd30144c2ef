/*
 * Converts native parser types into their public counterparts, and the public data format back to
 * native. The annotations let proxy code find these converters, and the core converters come in
 * through includes. The object converters build a new wrapper on each call instead of looking one
 * up in a cache.
 */
package com.belritra.datacapture.parser.internal.sdk

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.parser.ParsedData
import com.belritra.datacapture.parser.ParsedField
import com.belritra.datacapture.parser.ParserDataFormat
import com.belritra.datacapture.parser.ParserIssue
import com.belritra.datacapture.parser.internal.module.NativeParsedData
import com.belritra.datacapture.parser.internal.module.NativeParsedField
import com.belritra.datacapture.parser.internal.module.NativeParserDataFormat
import com.belritra.datacapture.parser.internal.module.NativeParserIssue
import com.belritra.datacapture.tools.internal.sdk.ProxyConverter
import com.belritra.datacapture.tools.internal.sdk.ProxyConverterFactory

@ProxyConverterFactory(includes = [CoreNativeTypeFactory::class])
internal object ParserNativeTypeFactory {

    @ProxyConverter
    fun convert(native: NativeParsedData): ParsedData {
        return ParsedData(native)
    }
    @ProxyConverter
    fun convert(native: NativeParsedField): ParsedField {
        return ParsedField(native)
    }
    @ProxyConverter
    fun convert(native: NativeParserDataFormat): ParserDataFormat {
        // The format goes through the enum's own helpers in both directions, here and in the
        // converter below.
        return ParserDataFormat._fromNativeEnum(native)
    }
    @ProxyConverter
    fun convert(publicClass: ParserDataFormat): NativeParserDataFormat {
        return publicClass._toNativeEnum()
    }
    @ProxyConverter
    fun convert(native: ArrayList<NativeParserIssue>): List<ParserIssue> {
        // Wraps each native issue in order, so an empty native list gives an empty list.
        return native.map { ParserIssue(it) }
    }
}

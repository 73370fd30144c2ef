/*
 * Creates a parser for a data format, then turns raw bytes or strings into ParsedData by calling
 * the native parser. Each native call returns a result checked with ok(), then read with value()
 * or error(). A failure becomes an exception instead of a return value: ParserException for
 * parsing, IllegalArgumentException for options, UnsupportedOperationException for creation.
 * Parsers can also be built or updated from JSON through ParserDeserializer.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.component.DataCaptureComponent
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.utils.JsonUtils
import com.belritra.datacapture.parser.internal.module.NativeParser
import com.belritra.datacapture.parser.internal.module.NativeParserDataFormat
import com.belritra.datacapture.parser.serialization.ParserDeserializer
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import org.json.JSONException

@Mockable
class Parser(
    impl: NativeParser
) : DataCaptureComponent, ParserProxy {

    private val adapter = ParserProxyAdapter(impl)

    /**
     * On failure the native issue's code, message and additional info are copied into a
     * ParserException, and nothing is returned.
     */
    fun parseRawData(data: ByteArray): ParsedData {
        val parsedData = _impl().parseRawData(data)
        if (parsedData.ok()) {
            return ParsedData(parsedData.value())
        } else {
            val issue = parsedData.error()
            throw ParserException(
                code = issue.code,
                message = issue.message,
                additionalInfo = issue.additionalInfo
            )
        }
    }

    fun parseString(data: String): ParsedData {
        val parsedData = _impl().parseString(data)
        if (parsedData.ok()) {
            return ParsedData(parsedData.value())
        } else {
            val issue = parsedData.error()
            throw ParserException(
                code = issue.code,
                message = issue.message,
                additionalInfo = issue.additionalInfo
            )
        }
    }

    /**
     * The map is first serialized to JSON, which may throw JSONException before the native parser
     * is reached. If the native parser rejects the options, the call throws
     * IllegalArgumentException carrying the error text.
     */
    @Throws(JSONException::class)
    fun setOptions(options: Map<String, Any?>) {
        val result = _impl().setOptions(JsonUtils.jsonFromObject(options))
        if (!result.ok()) {
            throw IllegalArgumentException(result.error())
        }
    }

    /**
     * Applies the settings in the JSON to this existing parser rather than creating a new one.
     */
    fun updateFromJson(jsonData: String) {
        ParserDeserializer().updateParserFromJson(this, jsonData)
    }

    @NativeImpl
    override fun _dataCaptureComponentImpl() = adapter._dataCaptureComponentImpl()

    @NativeImpl
    override fun _impl() = adapter._impl()

    @ProxyFunction(nativeName = "getIdentifier", property = "id")
    override fun getId(): String {
        return adapter.getId()
    }

    companion object {
        @JvmStatic
        fun forFormat(
            dataCaptureContext: DataCaptureContext,
            dataFormat: ParserDataFormat
        ): Parser {
            // Maps the public enum to its native counterpart and delegates to the internal
            // overload.
            return forFormat(dataCaptureContext, dataFormat._toNativeEnum())
        }

        @JvmStatic
        internal fun forFormat(
            dataCaptureContext: DataCaptureContext,
            dataFormat: NativeParserDataFormat
        ): Parser {
            val parser = NativeParser.create(dataCaptureContext._impl(), dataFormat)

            // If the native side cannot create the parser, its error text becomes an
            // UnsupportedOperationException.
            if (parser.ok()) {
                return Parser(parser.value())
            } else {
                throw UnsupportedOperationException(parser.error())
            }
        }

        @JvmStatic
        fun fromJson(dataCaptureContext: DataCaptureContext, jsonData: String): Parser {
            return ParserDeserializer().parserFromJson(dataCaptureContext, jsonData)
        }
    }
}

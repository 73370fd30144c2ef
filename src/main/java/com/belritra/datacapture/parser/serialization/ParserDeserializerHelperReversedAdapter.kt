/*
 * Lets native code call a Kotlin ParserDeserializerHelper. Each native argument is converted to
 * its public type, the helper is called, and the result is mapped back to native. The proxy cache
 * links native objects and public wrappers in both directions, so a later native call that passes
 * the same parser finds the Parser created here.
 */
package com.belritra.datacapture.parser.serialization

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.parser.Parser
import com.belritra.datacapture.parser.internal.module.NativeParser
import com.belritra.datacapture.parser.internal.module.NativeParserDataFormat
import com.belritra.datacapture.parser.internal.module.serialization.NativeParserDeserializerHelper
import com.belritra.datacapture.parser.internal.sdk.ParserNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class ParserDeserializerHelperReversedAdapter(
    private val _ParserDeserializerHelper: ParserDeserializerHelper,
    internal val proxyCache: ProxyCache = globalProxyCache
) : NativeParserDeserializerHelper() {
    override fun createParser(context: NativeDataCaptureContext, dataFormat: NativeParserDataFormat): NativeParser {
        // Reuses the cached public context for this native context, and builds and caches one only
        // when none is stored.
        val _dataCaptureContext = proxyCache.getOrPut(NativeDataCaptureContext::class, null, context) {
            CoreNativeTypeFactory.convert(context)
        }
        val _dataFormat = ParserNativeTypeFactory.convert(dataFormat)
        val _localResult = _ParserDeserializerHelper.createParser(_dataCaptureContext, _dataFormat)
        // Stores both directions, public to native and native to public; updateParserFromJson
        // depends on the native-to-public entry.
        proxyCache.put(Parser::class, null, _localResult, _localResult._impl())
        val _result = _localResult._impl()
        proxyCache.put(NativeParser::class, null, _result, _localResult)
        return _result
    }
    override fun updateParserFromJson(parser: NativeParser, json: NativeJsonValue) {
        // Looks up the Parser that createParser registered for this native parser.
        val _parser = proxyCache.require(NativeParser::class, null, parser) as Parser
        val _json = proxyCache.getOrPut(NativeJsonValue::class, null, json) {
            CoreNativeTypeFactory.convert(json)
        }
        _ParserDeserializerHelper.updateParserFromJson(_parser, _json)
    }
}

/*
 * Presents a native parser deserializer through the public proxy interface and translates values
 * in both directions with the proxy cache. Public objects passed in, such as a context, parser or
 * helper, are cached before the native call. This lets callbacks and results that arrive as native
 * objects map back to them. `_setDeserializer` must run before `_deserializer` is read.
 */
package com.belritra.datacapture.parser.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureComponentDeserializer
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.parser.Parser
import com.belritra.datacapture.parser.internal.module.serialization.NativeParserDeserializer
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

class ParserDeserializerProxyAdapter(
    private val _NativeParserDeserializer: NativeParserDeserializer,
    internal val proxyCache: ProxyCache = getGlobalProxyCache()
) : ParserDeserializerProxy {

    /**
     * Reading this before `_setDeserializer` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var deserializer: ParserDeserializer
    /**
     * Built once at construction, so every `_componentDeserializerImpl` call returns the same
     * object.
     */
    private val componentDeserializer = _NativeParserDeserializer.asComponentDeserializer()

    override fun _impl(): NativeParserDeserializer = _NativeParserDeserializer
    override fun _componentDeserializerImpl(): NativeDataCaptureComponentDeserializer = componentDeserializer

    override fun get_helper(): ParserDeserializerHelper {
        val helper = _NativeParserDeserializer.getHelper()
        // Finds the public helper whose cached value is this native helper, such as an entry
        // stored by `set_helper`.
        return proxyCache.requireByValue(helper)
    }

    override fun _deserializer(): ParserDeserializer = deserializer

    override fun _setDeserializer(deserializer: ParserDeserializer) {
        this.deserializer = deserializer
    }

    override fun getWarnings(): MutableList<String> {
        return _NativeParserDeserializer.getWarnings()
    }

    override fun set_helper(helper: ParserDeserializerHelper) {
        // If this helper is already cached, its adapter is reused, so setting the same helper
        // twice creates only one adapter.
        _NativeParserDeserializer.setHelper(proxyCache.getOrPut(helper) {
            ParserDeserializerHelperReversedAdapter(helper)
        })
    }

    override fun updateParserFromJson(parser: Parser, jsonData: String): Parser {
        val nativeParser = parser._impl()
        // Cached so that native callbacks during the update can resolve the native parser back to
        // this instance.
        proxyCache.put(nativeParser, parser)
        _NativeParserDeserializer.updateParserFromJson(
            nativeParser,
            CoreNativeTypeFactory.convert(jsonData),
        )
        // The native call changes the parser in place, so the caller's own instance is returned.
        return parser
    }

    override fun _parserFromJson(dataCaptureContext: DataCaptureContext, jsonData: String): Parser {
        val nativeContext = dataCaptureContext._impl()
        // The context is cached before parsing. The returned native parser must already map to a
        // public parser in the cache.
        proxyCache.put(nativeContext, dataCaptureContext)
        return proxyCache.require(
            _NativeParserDeserializer.parserFromJson(
                nativeContext,
                CoreNativeTypeFactory.convert(jsonData),
            )
        )
    }
}

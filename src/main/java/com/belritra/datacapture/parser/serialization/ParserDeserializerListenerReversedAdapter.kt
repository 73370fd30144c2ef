/*
 * Forwards the native parser deserializer's start and finish callbacks to a listener from the
 * public API. The public deserializer is held only weakly, and each callback does nothing once it
 * is gone. Otherwise the native deserializer, parser and JSON are mapped to their public forms
 * through the proxy cache before the listener is called.
 */
package com.belritra.datacapture.parser.serialization

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.parser.internal.module.NativeParser
import com.belritra.datacapture.parser.internal.module.serialization.NativeParserDeserializer
import com.belritra.datacapture.parser.internal.module.serialization.NativeParserDeserializerListener
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

import java.lang.ref.WeakReference

class ParserDeserializerListenerReversedAdapter(
    private val _ParserDeserializerListener: ParserDeserializerListener,
    _ParserDeserializer: ParserDeserializer,
    internal val proxyCache: ProxyCache = getGlobalProxyCache()
) : NativeParserDeserializerListener() {
    /**
     * Held weakly so this adapter does not keep the deserializer reachable.
     */
    private val owner: WeakReference<ParserDeserializer?> = WeakReference(_ParserDeserializer)

    override fun onParserDeserializationFinished(
        deserializer: NativeParserDeserializer,
        parser: NativeParser,
        json: NativeJsonValue
    ) {
        // If the owner has been collected, the event is dropped and the listener never sees it.
        owner.get()?.let { owner ->
            _ParserDeserializerListener.onParserDeserializationFinished(
                deserializer = proxyCache.getOrPut(deserializer) {
                    // On a cache miss the native deserializer maps to this owner. An existing
                    // entry is kept even if it points elsewhere.
                    owner
                },
                parser = proxyCache.require(parser),
                json = proxyCache.getOrPut(json) {
                    // Each native JSON value is converted once and then reused from the cache.
                    CoreNativeTypeFactory.convert(json)
                }
            )
        }
    }

    /**
     * The parser lookup expects the parser to be cached already, for example by the proxy adapter
     * before it starts a native parse.
     */
    override fun onParserDeserializationStarted(
        deserializer: NativeParserDeserializer,
        parser: NativeParser,
        json: NativeJsonValue
    ) {
        owner.get()?.let { owner ->
            _ParserDeserializerListener.onParserDeserializationStarted(
                deserializer = proxyCache.getOrPut(deserializer) {
                    owner
                },
                parser = proxyCache.require(parser),
                json = proxyCache.getOrPut(json) {
                    CoreNativeTypeFactory.convert(json)
                },
            )
        }
    }
}

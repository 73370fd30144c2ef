/*
 * Wraps one native parser so the public proxy interface can return its identifier, the native
 * object itself and its data-capture component view, all taken from that single wrapped instance.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.core.internal.sdk.component.NativeDataCaptureComponent
import com.belritra.datacapture.parser.internal.module.NativeParser
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class ParserProxyAdapter(
    private val _NativeParser: NativeParser,
    internal val proxyCache: ProxyCache = globalProxyCache
) : ParserProxy {
    /**
     * Converted once at construction, so every call to _dataCaptureComponentImpl returns this same
     * component object.
     */
    private val dataCaptureComponentImpl = _NativeParser.asDataCaptureComponent()

    override val id: String
        get() = _NativeParser.identifier

    override fun _dataCaptureComponentImpl(): NativeDataCaptureComponent {
        return dataCaptureComponentImpl
    }

    override fun _impl(): NativeParser {
        return _NativeParser
    }
}

/*
 * Holds a native parse result and forwards calls to it; ParsedData delegates to this adapter, and
 * getJsonString returns the native jsonData value.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedData
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class ParsedDataProxyAdapter(
    private val _NativeParsedData: NativeParsedData,
    internal val proxyCache: ProxyCache = globalProxyCache
) : ParsedDataProxy {

    override fun _impl(): NativeParsedData {
        return _NativeParsedData
    }

    override fun getJsonString(): String {
        return _NativeParsedData.jsonData
    }
}

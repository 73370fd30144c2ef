/*
 * Holds a native parser issue and forwards message and additional-info queries to it; ParserIssue
 * delegates to this adapter. The proxyCache constructor parameter defaults to globalProxyCache
 * when none is passed.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParserIssue
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class ParserIssueProxyAdapter(
    private val _NativeParserIssue: NativeParserIssue,
    internal val proxyCache: ProxyCache = globalProxyCache
) : ParserIssueProxy {

    override fun _impl(): NativeParserIssue {
        return _NativeParserIssue
    }

    override fun getAdditionalInfo(): Map<ParserIssueAdditionalInfoKey, String> {
        return _NativeParserIssue.getAdditionalInfo()
    }

    override fun getMessage(): String {
        return _NativeParserIssue.getMessage()
    }
}

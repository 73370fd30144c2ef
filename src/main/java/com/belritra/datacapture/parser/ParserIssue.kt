/*
 * Wraps a native parser issue, exposing its message and additional info through an adapter and
 * mapping its integer code to a ParserIssueCode entry.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParserIssue
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

class ParserIssue(
    impl: NativeParserIssue
) : ParserIssueProxy {

    private val adapter = ParserIssueProxyAdapter(impl)

    /**
     * Recomputed on each read; codes with no matching entry map to UNSPECIFIED.
     */
    val code: ParserIssueCode
        get() = ParserIssueCode.fromCode(_impl().code)

    @NativeImpl
    override fun _impl() = adapter._impl()

    @ProxyFunction(property = "additionalInfo")
    override fun getAdditionalInfo(): Map<ParserIssueAdditionalInfoKey, String> {
        return adapter.getAdditionalInfo()
    }

    @ProxyFunction(property = "message")
    override fun getMessage(): String {
        return adapter.getMessage()
    }
}

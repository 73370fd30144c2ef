/*
 * Forwards field queries to a native parsed field, passing the name and string value through and
 * converting the native warning list into ParserIssue objects via ParserNativeTypeFactory.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedField
import com.belritra.datacapture.parser.internal.sdk.ParserNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class ParsedFieldProxyAdapter(
    private val _NativeParsedField: NativeParsedField,
    internal val proxyCache: ProxyCache = globalProxyCache
) : ParsedFieldProxy {

    override fun _impl(): NativeParsedField {
        return _NativeParsedField
    }

    override fun getName(): String {
        return _NativeParsedField.getName()
    }

    override fun getRawString(): String {
        return _NativeParsedField.getStringValue()
    }

    override fun getWarnings(): List<ParserIssue> {
        // Nothing is cached here: every call asks the native field again and builds a new list.
        val nativeIssues = _NativeParsedField.getWarnings()
        return ParserNativeTypeFactory.convert(nativeIssues)
    }
}

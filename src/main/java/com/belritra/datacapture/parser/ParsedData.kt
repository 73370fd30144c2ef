/*
 * Wraps a native parse result; its field list is wrapped into ParsedField objects once, on first
 * access, and the name index and warning filter are derived lazily from that same list.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedData
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

class ParsedData(
    impl: NativeParsedData
) : ParsedDataProxy {

    private val adapter = ParsedDataProxyAdapter(impl)

    val fields: List<ParsedField> by lazy {
        _impl().fields.map { ParsedField(it) }
    }

    val fieldsByName: Map<String, ParsedField> by lazy {
        // If two fields share a name, associateBy keeps the later one.
        fields.associateBy { it.getName() }
    }

    val fieldsWithIssues: List<ParsedField> by lazy {
        fields.filter { it.getWarnings().isNotEmpty() }
    }

    @NativeImpl
    override fun _impl() = adapter._impl()

    @ProxyFunction(nativeName = "getJsonData", property = "jsonString")
    override fun getJsonString(): String {
        return adapter.getJsonString()
    }
}

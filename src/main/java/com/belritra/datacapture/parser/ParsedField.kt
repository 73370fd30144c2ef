/*
 * Wraps one native parsed field, delegating name, raw string and warnings to an adapter, and
 * decodes the field's JSON data into a Kotlin object once, at construction.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.core.internal.sdk.utils.JsonUtils
import com.belritra.datacapture.parser.internal.module.NativeParsedField
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

class ParsedField(
    impl: NativeParsedField
) : ParsedFieldProxy {

    private val adapter = ParsedFieldProxyAdapter(impl)
    /**
     * Runs in the constructor after adapter is assigned; declaring it above adapter would make
     * _impl() read a field that is not yet initialized.
     */
    val parsed: Any? = JsonUtils.objectFromJson(_impl().getJsonData())

    @NativeImpl
    override fun _impl() = adapter._impl()

    @ProxyFunction(property = "name")
    override fun getName(): String {
        return adapter.getName()
    }

    @ProxyFunction(nativeName = "getStringValue", property = "rawString")
    override fun getRawString(): String {
        return adapter.getRawString()
    }

    @ProxyFunction(property = "warnings")
    override fun getWarnings(): List<ParserIssue> {
        return adapter.getWarnings()
    }
}

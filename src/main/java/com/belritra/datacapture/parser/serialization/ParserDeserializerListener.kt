/*
 * Callbacks for the start and the finish of deserializing a parser from JSON. Both have empty
 * default bodies, so an implementer overrides only the ones it needs. The annotations mark the
 * interface for adaptation from the native listener owned by ParserDeserializer.
 */
package com.belritra.datacapture.parser.serialization

import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.parser.Parser
import com.belritra.datacapture.parser.internal.module.serialization.NativeParserDeserializerListener
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter(owner = ParserDeserializer::class, value = NativeParserDeserializerListener::class)
public interface ParserDeserializerListener {

    @ProxyFunction
    fun onParserDeserializationStarted(deserializer: ParserDeserializer, parser: Parser, json: JsonValue) {
    }

    @ProxyFunction
    fun onParserDeserializationFinished(deserializer: ParserDeserializer, parser: Parser, json: JsonValue) {
    }

}

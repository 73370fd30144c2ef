/*
 * Builds a Parser from JSON through a native deserializer. Construction registers this object and
 * a Helper with the proxy, and installs a native listener that passes start and finish events to
 * whichever listener is set at that moment. parserFromJson runs the native step, during which the
 * Helper records the parser it creates, and then clears the Helper. The forwarding listener holds
 * its owner weakly, so events that arrive after the owner is collected are dropped.
 */
package com.belritra.datacapture.parser.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.component.serialization.DataCaptureComponentDeserializer
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.parser.Parser
import com.belritra.datacapture.parser.ParserDataFormat
import com.belritra.datacapture.parser.internal.module.serialization.NativeParserDeserializer

import java.lang.ref.WeakReference

@Mockable
class ParserDeserializer(
    impl: NativeParserDeserializer
) : DataCaptureComponentDeserializer, ParserDeserializerProxy by ParserDeserializerProxyAdapter(impl) {

    /**
     * Creates a fresh native deserializer to wrap.
     */
    constructor() : this(NativeParserDeserializer.create())

    init {
        _setDeserializer(this)
        _helper = Helper()
        // Events pass from the native listener through the reversed adapter and ForwardingListener
        // to the listener property, so assigning listener later takes effect without reinstalling
        // anything.
        impl.setListener(
            ParserDeserializerListenerReversedAdapter(
                ForwardingListener(this),
                this
            )
        )
    }

    fun parserFromJson(
        dataCaptureContext: DataCaptureContext,
        jsonData: String
    ): Parser {
        val parser = _parserFromJson(dataCaptureContext, jsonData)
        // Drops the parser the Helper recorded during this call; if the native call throws, this
        // clear is skipped.
        _helper.clear()
        return parser
    }

    /**
     * Read on every forwarded event; when null, events are dropped.
     */
    var listener: ParserDeserializerListener? = null

    class Helper : ParserDeserializerHelper,
        DataCaptureDeserializerHelper {

        private var deserializedParser: Parser? = null

        override fun createParser(
            dataCaptureContext: DataCaptureContext,
            dataFormat: ParserDataFormat
        ): Parser {
            val parser = Parser.forFormat(dataCaptureContext, dataFormat)
            deserializedParser = parser
            return parser
        }

        /**
         * Empty body, so JSON-driven updates to an existing parser change nothing here.
         */
        override fun updateParserFromJson(parser: Parser, json: JsonValue) {
        }

        override fun clear() {
            deserializedParser = null
        }
    }

    // Forwards native callbacks to the owner's listener without keeping the owner alive.
    class ForwardingListener(
        owner: ParserDeserializer
    ) : ParserDeserializerListener {
        private val owner = WeakReference(owner)

        override fun onParserDeserializationFinished(
            deserializer: ParserDeserializer,
            parser: Parser,
            json: JsonValue
        ) {
            val ownerDeserializer = owner.get() ?: return
            ownerDeserializer.listener?.onParserDeserializationFinished(
                deserializer,
                parser,
                json
            )
        }

        override fun onParserDeserializationStarted(
            deserializer: ParserDeserializer,
            parser: Parser,
            json: JsonValue
        ) {
            val ownerDeserializer = owner.get() ?: return
            ownerDeserializer.listener?.onParserDeserializationStarted(deserializer, parser, json)
        }
    }
}

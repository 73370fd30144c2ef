/*
 * Wraps decodeOrNull so that when no decoder matches classType, the type and the known names are
 * reported and MissingDecoderException is thrown instead of returning null.
 */
package app.serialization

import decoding.ModelDecoder
import errors.MissingDecoderException
import serializers.ErrorUtils
import serializers.ModelSerializers

internal fun ModelSerializers.decodeOrFail(decoder: ModelDecoder, classType: String?): AbstractSirenObject {
    val clazz = decodeOrNull(decoder, classType)

    if (clazz == null) {
        ErrorUtils.report(classType, knownNames())

        throw MissingDecoderException()
    } else {
        return clazz
    }
}

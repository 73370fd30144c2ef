/*
 * Converts a Realm interop PropertyType into the matching f_2 constant with a single when. Each
 * listed type maps to its own constant, except that object links and linking objects both become
 * OBJECT.
 */
package app.realm.mapping

import io.realm.kotlin.internal.interop.PropertyType
import app.model2.f_2

object StorageTypeMapper {
    fun toPropertyType(type: PropertyType): f_2 = when (type) {
        PropertyType.RLM_PROPERTY_TYPE_STRING -> f_2.STRING
        PropertyType.RLM_PROPERTY_TYPE_INT -> f_2.INT
        PropertyType.RLM_PROPERTY_TYPE_BOOL -> f_2.BOOL
        PropertyType.RLM_PROPERTY_TYPE_MIXED -> f_2.ANY
        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
        PropertyType.RLM_PROPERTY_TYPE_LINKING_OBJECTS -> f_2.OBJECT
        PropertyType.RLM_PROPERTY_TYPE_FLOAT -> f_2.FLOAT
        PropertyType.RLM_PROPERTY_TYPE_DOUBLE -> f_2.DOUBLE
        PropertyType.RLM_PROPERTY_TYPE_DECIMAL128 -> f_2.DECIMAL128
        PropertyType.RLM_PROPERTY_TYPE_BINARY -> f_2.BINARY
        PropertyType.RLM_PROPERTY_TYPE_TIMESTAMP -> f_2.TIMESTAMP
        PropertyType.RLM_PROPERTY_TYPE_OBJECT_ID -> f_2.OBJECT_ID
        PropertyType.RLM_PROPERTY_TYPE_UUID -> f_2.UUID
        else -> error("Unknown storage type: $type")
    }
}

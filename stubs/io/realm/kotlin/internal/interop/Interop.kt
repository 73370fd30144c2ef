/* Stand-in for Realm's generated-object internals (see io/realm/kotlin/Realm.kt): the types that the
 * compiled model class ProductDb names. The stand-in keeps objects unmanaged, so only the unmanaged
 * paths of ProductDb run; the managed accessors read and write a row map through these types. */
package io.realm.kotlin.internal.interop

enum class PropertyType { RLM_PROPERTY_TYPE_INT, RLM_PROPERTY_TYPE_BOOL, RLM_PROPERTY_TYPE_STRING }

enum class CollectionType { RLM_COLLECTION_TYPE_NONE }

enum class ValueType {
    RLM_TYPE_NULL, RLM_TYPE_INT, RLM_TYPE_BOOL, RLM_TYPE_STRING, RLM_TYPE_BINARY;

    val nativeValue: Int get() = ordinal
}

/** A stored value. */
class RealmValue(private val value: Any?) {
    fun l(): Int = when (value) {
        null -> ValueType.RLM_TYPE_NULL
        is Long -> ValueType.RLM_TYPE_INT
        is Boolean -> ValueType.RLM_TYPE_BOOL
        is ByteArray -> ValueType.RLM_TYPE_BINARY
        else -> ValueType.RLM_TYPE_STRING
    }.nativeValue

    fun f(): RealmValue = this
    fun j(): String = value as String
    fun g(): Long = value as Long
    fun n(): Boolean = value as Boolean

    companion object {
        fun a(value: RealmValue): RealmValue = value
    }
}

/** The allocator that reads use. */
object JvmMemAllocator

/** Reads a stored value of a row. */
object RealmInterop {
    fun realm_get_value(allocator: JvmMemAllocator, row: MutableMap<Long, RealmValue>, key: Long): RealmValue = row[key] ?: RealmValue(null)
}

/** A property key. */
class PropertyKey(val key: Long) {
    companion object {
        fun a(key: Long): PropertyKey = PropertyKey(key)
        fun c(key: Long, other: PropertyKey): Boolean = key == other.key
    }
}

/** The allocator that writes use: it wraps each value to store. */
interface MemTrackingAllocator {
    fun stringTransport(value: String): RealmValue
    fun longTransport(value: Long): RealmValue
    fun booleanTransport(value: Boolean): RealmValue
    fun byteArrayTransport(value: ByteArray): RealmValue
    fun nullTransport(): RealmValue
    fun free()
}

class JvmMemTrackingAllocator : MemTrackingAllocator {
    override fun stringTransport(value: String) = RealmValue(value)
    override fun longTransport(value: Long) = RealmValue(value)
    override fun booleanTransport(value: Boolean) = RealmValue(value)
    override fun byteArrayTransport(value: ByteArray) = RealmValue(value)
    override fun nullTransport() = RealmValue(null)
    override fun free() {}
}

/** The class entry of a schema. */
class ClassInfo(val name: String, val primaryKey: String, val propertyCount: Long, val embedded: Boolean, val asymmetric: Boolean) {
    companion object {
        fun create(name: String, primaryKey: String, propertyCount: Long, embedded: Boolean, asymmetric: Boolean) =
            ClassInfo(name, primaryKey, propertyCount, embedded, asymmetric)
    }
}

/* Stand-in for Realm's generated-object internals (see io/realm/kotlin/Realm.kt): the types that the
 * compiled model class ProductDb names. The stand-in keeps objects unmanaged, so only the unmanaged
 * paths of ProductDb run; the managed accessors read and write a row map through these types. */
package io.realm.kotlin.internal.interop

enum class PropertyType { RLM_PROPERTY_TYPE_INT, RLM_PROPERTY_TYPE_BOOL, RLM_PROPERTY_TYPE_STRING }

enum class CollectionType { RLM_COLLECTION_TYPE_NONE }

enum class ValueType {
    RLM_TYPE_NULL, RLM_TYPE_INT, RLM_TYPE_BOOL, RLM_TYPE_STRING, RLM_TYPE_BINARY;

    fun b(): Int = ordinal
}

/** A stored value. */
class F_2(private val value: Any?) {
    fun l(): Int = when (value) {
        null -> ValueType.RLM_TYPE_NULL
        is Long -> ValueType.RLM_TYPE_INT
        is Boolean -> ValueType.RLM_TYPE_BOOL
        is ByteArray -> ValueType.RLM_TYPE_BINARY
        else -> ValueType.RLM_TYPE_STRING
    }.b()

    fun f(): F_2 = this
    fun j(): String = value as String
    fun g(): Long = value as Long
    fun n(): Boolean = value as Boolean

    companion object {
        fun a(value: F_2): F_2 = value
    }
}

/** The allocator that reads use. */
class k_2 private constructor() {
    companion object {
        val a = k_2()
    }
}

/** Reads a stored value of a row. */
class w_2 {
    object a {
        fun W(allocator: k_2, row: MutableMap<Long, F_2>, key: Long): F_2 = row[key] ?: F_2(null)
    }
}

/** A property key. */
class t_2(private val key: Long) {
    fun g(): Long = key

    companion object {
        fun a(key: Long): t_2 = t_2(key)
        fun c(key: Long, other: t_2): Boolean = key == other.key
    }
}

/** The allocator that writes use: it wraps each value to store. */
interface o_2 {
    fun g(value: String): F_2
    fun d(value: Long): F_2
    fun m(value: Boolean): F_2
    fun j(value: ByteArray): F_2
    fun n(): F_2
    fun e()
}

class l_2 : o_2 {
    override fun g(value: String) = F_2(value)
    override fun d(value: Long) = F_2(value)
    override fun m(value: Boolean) = F_2(value)
    override fun j(value: ByteArray) = F_2(value)
    override fun n() = F_2(null)
    override fun e() {}
}

/** The class entry of a schema. */
class c_2(val name: String, val primaryKey: String, val propertyCount: Long, val embedded: Boolean, val asymmetric: Boolean) {
    object i {
        fun a(name: String, primaryKey: String, propertyCount: Long, embedded: Boolean, asymmetric: Boolean) =
            c_2(name, primaryKey, propertyCount, embedded, asymmetric)
    }
}

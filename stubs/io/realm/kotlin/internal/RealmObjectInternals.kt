/* Stand-in for Realm's generated-object internals (see io/realm/kotlin/Realm.kt): the types that the
 * compiled model class ProductDb names. The stand-in keeps objects unmanaged, so only the unmanaged
 * paths of ProductDb run; the managed accessors read and write a row map through these types. */
package io.realm.kotlin.internal

import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.schema.RealmClassKind
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/** A Realm model object: managed while it holds an object reference. */
interface RealmObjectInternal {
    var io_realm_kotlin_objectReference: RealmObjectReference?
}

/** The reference of a managed object: its row, property keys and class metadata. */
interface RealmObjectReference {
    fun propertyInfoOrThrow(name: String): Property
    val objectPointer: MutableMap<Long, RealmValue>
    fun checkValid()
    val metadata: Metadata
    val className: String

    interface Property {
        val name: String
        val key: Long
    }

    interface Metadata {
        val primaryKeyProperty: Property?
        fun get(key: Long): Property?
    }
}

/** The generated companion of a model class. */
interface RealmObjectCompanion {
    fun a(): String
    fun b(): KClass<*>
    fun c(): Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>>
    fun d(): RealmClassKind
    fun io_realm_kotlin_schema(): Any
    fun io_realm_kotlin_newInstance(): Any
    fun g(): KMutableProperty1<*, *>
}

/** Equality, hash and text of model objects, and managed writes. */
object RealmObjectHelper {
    fun realmEquals(obj: Any, other: Any?): Boolean = obj === other
    fun realmHashCode(obj: Any): Int = System.identityHashCode(obj)
    fun realmToString(obj: Any): String = obj.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(obj))
    fun setValueTransportByKey(reference: RealmObjectReference, key: Long, value: RealmValue) {
        reference.objectPointer[key] = value
    }
}

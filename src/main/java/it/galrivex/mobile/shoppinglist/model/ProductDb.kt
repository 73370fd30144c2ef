/*
 * Defines the stored record for one shopping-list product, and each object works in one of two
 * modes chosen by io_realm_kotlin_objectReference. While that reference is null, every property
 * reads and writes its own backing field. Once it is set, reads go through
 * RealmInterop.realm_get_value and writes go through RealmObjectHelper.setValueTransportByKey,
 * both keyed by the stored property name. The companion object reports this class's name, KClass,
 * field map, primary key, kind and schema, and creates instances. The schema's property names must
 * be the same strings the accessors look up, or those lookups fail.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.PropertyInfo
import io.realm.kotlin.internal.schema.RealmClassImpl
import java.util.LinkedHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.UpdatePolicy

@Keep
open class ProductDb : RealmObject, RealmObjectInternal {

    /**
     * Every accessor reads this reference exactly once into a local, so a single get or set takes
     * one branch and uses one reference from start to finish. Null means unmanaged; any other
     * value means the object is backed by native storage.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference? = null

    /**
     * Equality is decided by RealmObjectHelper for this instance, so this class itself compares no
     * properties field by field.
     */
    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

    /**
     * The hash comes from the same helper as equals(), which keeps the two consistent for this
     * class.
     */
    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

    /**
     * The text form is also produced by RealmObjectHelper, not assembled from the properties here.
     */
    override fun toString(): String = RealmObjectHelper.realmToString(this)

    /**
     * id is the primary key, both in io_realm_kotlin_primaryKey and in the schema built by
     * io_realm_kotlin_schema(). It must be unique per stored object.
     */
    var id: String = ""

        get() {
            // The getter pattern below is shared by every String and Boolean property: unmanaged
            // returns the field, managed reads the native value by key.
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                // Unmanaged read: the backing field, which is "" until something is assigned.
                field
            } else {
                // Reads use the shared JvmMemAllocator and never call free(), unlike the setters,
                // which each create a JvmMemTrackingAllocator and free it.
                val allocator = JvmMemAllocator
                // The key is found by the literal property name, which must be one of the names
                // registered in io_realm_kotlin_schema().
                val key = objectReference.propertyInfoOrThrow("id").key
                // Fetches the raw value for this key from the native object that objectPointer
                // refers to.
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                // A stored value of the null type counts as no value
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                // Only a stored value that is not of the null type is converted; a null-type value
                // stays null here.
                val stringValue: String? = if (storedValue != null) RealmValue.a(storedValue).f().j() else null
                // Because id is non-nullable, a stored null-type value makes this !! throw
                // NullPointerException, so a managed read yields either a String or an exception.
                stringValue!!
            }
        }

        set(value) {
            // The setter pattern below is shared by all properties: unmanaged stores to the field,
            // managed validates and writes natively.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                // Unmanaged write: only the backing field changes; no validity or primary-key
                // check runs.
                field = value
            } else {
                // The validity check comes before any metadata or key lookup, so a write to an
                // invalid reference fails before anything is touched.
                objectReference.checkValid()
                // This key is compared with the class's primary key just below.
                val key = objectReference.propertyInfoOrThrow("id").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                // When the class metadata has no primary key property, primaryKey is null and the
                // guard below is skipped entirely.
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                // The primary key of a managed object cannot be changed
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    // The message names the primary key property from the metadata, for example
                    // "Cannot update primary key property 'ProductDb.id'".
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                // A new allocator is made for each write, and free() is called on it only after the
                // value has been passed to C.
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                // The String is turned into a transport value by the tracking allocator and
                // written under this key in one call.
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                allocator.free()
            }
        }

    /**
     * Same read and write paths as id. The schema does not mark it as the primary key, so its
     * setter throws only when PropertyKey.c(key, primaryKey) is true. Default "" while unmanaged.
     */
    var shoppingListId: String = ""

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("shoppingListId").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                val stringValue: String? = if (storedValue != null) RealmValue.a(storedValue).f().j() else null
                // A stored null-type value makes this !! throw, since the property is
                // non-nullable.
                stringValue!!
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("shoppingListId").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                // Writes the new text under the shoppingListId key; no format check is made on the
                // value.
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                allocator.free()
            }
        }

    /**
     * Non-nullable String stored as text, with the same getter and setter steps as shoppingListId.
     * Default "".
     */
    var name: String = ""

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("name").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                val stringValue: String? = if (storedValue != null) RealmValue.a(storedValue).f().j() else null
                // A managed read returns the stored String or throws on a null-type value.
                stringValue!!
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("name").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                // The write happens only after checkValid() and the primary-key guard have both
                // passed.
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                allocator.free()
            }
        }

    /**
     * Non-nullable String that follows the same read and write pattern. Any text is stored as
     * given, with no URL parsing here.
     */
    var imageUrl: String = ""

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("imageUrl").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                val stringValue: String? = if (storedValue != null) RealmValue.a(storedValue).f().j() else null
                // Yields the stored String or throws on a null-type value, like the other String
                // properties.
                stringValue!!
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("imageUrl").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                allocator.free()
            }
        }

    /**
     * Non-nullable String with the same accessor pattern. Default "".
     */
    var category: String = ""

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("category").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                val stringValue: String? = if (storedValue != null) RealmValue.a(storedValue).f().j() else null
                // Same non-null requirement on the stored value as the other String properties.
                stringValue!!
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("category").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                allocator.free()
            }
        }

    /**
     * Held as text rather than a number, so a value such as "2 kg" is stored unchanged and no
     * numeric range is enforced. Default "".
     */
    var quantity: String = ""

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("quantity").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                val stringValue: String? = if (storedValue != null) RealmValue.a(storedValue).f().j() else null
                // A managed read returns the stored text or throws on a null-type value.
                stringValue!!
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("quantity").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                // Frees this write's tracking allocator once the transport has been handed over.
                allocator.free()
            }
        }

    /**
     * The only nullable property in this class. Default null while unmanaged, and null is also
     * what a managed read gives back for a stored null.
     */
    var position: Int? = null

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("position").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                // Integers are stored as long values
                val longValue: Long? = if (storedValue != null) RealmValue.a(storedValue).f().g() else null
                // Long.toInt() keeps the low 32 bits, so a stored value outside the Int range
                // wraps. For example, 4294967297L reads back as 1 and 2147483648L reads back as
                // -2147483648.
                longValue?.toInt()
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // Widening Int to Long loses nothing. For example, 7 becomes 7L, and null stays
                // null for the nullTransport() branch.
                val longValue: Any? = if (value != null) value.toLong() else null
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("position").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator = JvmMemTrackingAllocator()
                // A null position is written through nullTransport(). The getter then sees
                // RLM_TYPE_NULL and returns null instead of throwing, unlike the non-nullable
                // properties.
                if (longValue == null) {
                    RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.nullTransport())
                } else if (longValue is ByteArray) {
                    RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.byteArrayTransport(longValue))
                } else {
                    // Values written from this setter reach this branch as Long, so the cast holds
                    // for them.
                    RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.longTransport(longValue as Long))
                }
                // Freed only after whichever transport was used has been written.
                allocator.free()
            }
        }

    /**
     * Non-nullable Boolean, default false. A managed read of a null-type stored value throws
     * rather than returning false.
     */
    var checked: Boolean = false

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("checked").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                val booleanValue: Boolean? = if (storedValue != null) RealmValue.a(storedValue).f().n() else null
                // The !! means a null-type stored value throws here instead of defaulting to
                // false.
                booleanValue!!
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // Boxing to Any is what lets the type tests below run on a primitive Boolean.
                val boxedValue: Any = value
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("checked").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator = JvmMemTrackingAllocator()
                if (boxedValue is ByteArray) {
                    RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.byteArrayTransport(boxedValue))
                } else {
                    // A Boolean value is written through booleanTransport() under the checked key.
                    RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.booleanTransport(boxedValue as Boolean))
                }
                allocator.free()
            }
        }

    /**
     * Non-nullable Boolean with the same read and write steps as checked. Default false.
     */
    var isGeneric: Boolean = false

        get() {
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                val allocator = JvmMemAllocator
                val key = objectReference.propertyInfoOrThrow("isGeneric").key
                val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
                val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
                val booleanValue: Boolean? = if (storedValue != null) RealmValue.a(storedValue).f().n() else null
                // Same rule as checked: a null-type stored value throws instead of defaulting to
                // false.
                booleanValue!!
            }
        }

        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val boxedValue: Any = value
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("isGeneric").key
                val metadata = objectReference.metadata
                val primaryKeyProperty = metadata.primaryKeyProperty
                val primaryKey = if (primaryKeyProperty != null) PropertyKey.a(primaryKeyProperty.key) else null
                if (primaryKey != null && PropertyKey.c(key, primaryKey)) {
                    val propertyName = metadata.get(primaryKey.key)!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$propertyName'"
                    )
                }
                val updatePolicy = UpdatePolicy.ERROR
                LinkedHashMap<Any?, Any?>()
                val allocator = JvmMemTrackingAllocator()
                if (boxedValue is ByteArray) {
                    RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.byteArrayTransport(boxedValue))
                } else {
                    // Writes the Boolean through booleanTransport() under the isGeneric key, after
                    // the same validity and primary-key checks as checked.
                    RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.booleanTransport(boxedValue as Boolean))
                }
                allocator.free()
            }
        }

    /**
     * The companion's members only return values fixed at initialisation, except
     * io_realm_kotlin_newInstance() and io_realm_kotlin_schema(), which build a new object on
     * every call.
     */
    companion object : RealmObjectCompanion {

        /**
         * Returned by b(); it must be the KClass of this same class.
         */
        private var io_realm_kotlin_class: KClass<ProductDb> = ProductDb::class

        /**
         * Returned by a(). It must equal the class name passed to ClassInfo.create in
         * io_realm_kotlin_schema().
         */
        private var io_realm_kotlin_className: String = "ProductDb"

        /**
         * Maps each stored name to its declared Kotlin type and a property reference. mapOf keeps
         * insertion order, which here matches the order of the schema list. position is declared
         * as Int::class even though its getter reads a Long and narrows it.
         */
        private var io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KMutableProperty1<ProductDb, *>>> = mapOf(
            Pair("id", Pair(String::class, ProductDb::id)),
            Pair("shoppingListId", Pair(String::class, ProductDb::shoppingListId)),
            Pair("name", Pair(String::class, ProductDb::name)),
            Pair("imageUrl", Pair(String::class, ProductDb::imageUrl)),
            Pair("category", Pair(String::class, ProductDb::category)),
            Pair("quantity", Pair(String::class, ProductDb::quantity)),
            Pair("position", Pair(Int::class, ProductDb::position)),
            Pair("checked", Pair(Boolean::class, ProductDb::checked)),
            Pair("isGeneric", Pair(Boolean::class, ProductDb::isGeneric))
        )

        /**
         * This must name the same property as the primary key given to the schema in
         * io_realm_kotlin_schema(), which is "id".
         */
        private var io_realm_kotlin_primaryKey: KMutableProperty1<ProductDb, *> = ProductDb::id

        /**
         * Returned by d(); this class is registered as STANDARD.
         */
        private var io_realm_kotlin_classKind: RealmClassKind = RealmClassKind.STANDARD

        /**
         * Gives back the fixed class name field; there is no lookup or computation.
         */
        override fun a(): String = io_realm_kotlin_className

        override fun b(): KClass<ProductDb> = io_realm_kotlin_class

        /**
         * Gives back the same map instance on every call, not a copy.
         */
        override fun c(): Map<String, Pair<KClass<*>, KMutableProperty1<ProductDb, *>>> = io_realm_kotlin_fields

        override fun d(): RealmClassKind = io_realm_kotlin_classKind

        /**
         * Creates an unmanaged instance whose properties hold their defaults: "" for the Strings,
         * null for position and false for both Booleans.
         */
        override fun io_realm_kotlin_newInstance(): Any = ProductDb()

        /**
         * Gives back ProductDb::id, the property the schema also marks as primary key.
         */
        override fun g(): KMutableProperty1<ProductDb, *> = io_realm_kotlin_primaryKey

        /**
         * Describes the class and its nine properties. Each call builds new ClassInfo,
         * PropertyInfo and RealmClassImpl objects.
         */
        override fun io_realm_kotlin_schema(): Any {
            // The second argument names "id", the same property returned by g().
            val classInfo = ClassInfo.create("ProductDb", "id", 9L, false, false)
            // Local aliases for the types shared by several PropertyInfo entries below.
            val stringType = PropertyType.RLM_PROPERTY_TYPE_STRING
            val noCollection = CollectionType.RLM_COLLECTION_TYPE_NONE
            val booleanType = PropertyType.RLM_PROPERTY_TYPE_BOOL
            // These names are the same strings the accessors pass to propertyInfoOrThrow(), so a
            // rename must change both places. The seventh argument is true only for position, the
            // single nullable property (Int?). The eighth is true only for id, matching the primary
            // key.
            val properties = listOf(
                PropertyInfo.create("id", "", stringType, noCollection, null, "", false, true, false, false),
                PropertyInfo.create("shoppingListId", "", stringType, noCollection, null, "", false, false, false, false),
                PropertyInfo.create("name", "", stringType, noCollection, null, "", false, false, false, false),
                PropertyInfo.create("imageUrl", "", stringType, noCollection, null, "", false, false, false, false),
                PropertyInfo.create("category", "", stringType, noCollection, null, "", false, false, false, false),
                PropertyInfo.create("quantity", "", stringType, noCollection, null, "", false, false, false, false),
                PropertyInfo.create(
                    "position",
                    "",
                    PropertyType.RLM_PROPERTY_TYPE_INT,
                    noCollection,
                    null,
                    "",
                    true,
                    false,
                    false,
                    false
                ),
                PropertyInfo.create("checked", "", booleanType, noCollection, null, "", false, false, false, false),
                PropertyInfo.create("isGeneric", "", booleanType, noCollection, null, "", false, false, false, false)
            )
            // The class info and the property list are wrapped together and returned typed as Any,
            // as the overridden signature requires.
            return RealmClassImpl(classInfo, properties)
        }
    }
}

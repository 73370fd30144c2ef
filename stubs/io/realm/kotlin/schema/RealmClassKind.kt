/* Stand-in for Realm's generated-object internals (see io/realm/kotlin/Realm.kt): the types that the
 * compiled model class ProductDb names. The stand-in keeps objects unmanaged, so only the unmanaged
 * paths of ProductDb run; the managed accessors read and write a row map through these types. */
package io.realm.kotlin.schema

/** The kind of a model class. */
enum class RealmClassKind { STANDARD, EMBEDDED, ASYMMETRIC }

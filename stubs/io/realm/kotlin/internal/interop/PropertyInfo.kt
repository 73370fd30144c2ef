/* Stand-in for Realm's generated-object internals (see io/realm/kotlin/Realm.kt): the types that the
 * compiled model class ProductDb names. The stand-in keeps objects unmanaged, so only the unmanaged
 * paths of ProductDb run; the managed accessors read and write a row map through these types. */
package io.realm.kotlin.internal.interop

/** A property of the schema. */
class PropertyInfo(
    val name: String, val publicName: String, val type: PropertyType, val collectionType: CollectionType,
    val linkTarget: String?, val linkOriginPropertyName: String, val isNullable: Boolean, val isPrimaryKey: Boolean,
    val isIndexed: Boolean, val isFullTextIndexed: Boolean
) {
    companion object {
        fun create(
            name: String, publicName: String, type: PropertyType, collectionType: CollectionType, linkTarget: String?,
            linkOriginPropertyName: String, isNullable: Boolean, isPrimaryKey: Boolean, isIndexed: Boolean,
            isFullTextIndexed: Boolean
        ) = PropertyInfo(name, publicName, type, collectionType, linkTarget, linkOriginPropertyName, isNullable, isPrimaryKey, isIndexed, isFullTextIndexed)
    }
}

package app.realm.mapping

/**
 * Lookup of class metadata in a schema, by class name or by class key.
 */
interface SchemaAccess {
    /**
     * Returns null when the class is absent. getClassOrThrow turns that null into
     * IllegalArgumentException.
     */
    fun findClassByName(className: String): ClassMetadata?

    fun getClassOrThrow(className: String): ClassMetadata =
        findClassByName(className) ?: throw IllegalArgumentException("Schema does not contain a class named '$className'")

    /**
     * Returns null when no class has this key.
     */
    fun findClassByKey(key: Long): ClassMetadata?
}

/*
 * Stand-in for the Realm database engine, whose native core does not run on every machine here: an
 * in-memory object store, one per configuration, kept for the life of the process. It does what the
 * app calls: open, typed queries of the form "field == $0 && other == $1", write transactions that
 * copy objects in by primary key, find the stored copy, and delete. Objects stay unmanaged: the store
 * holds copies made through the class's generated companion (its field map and primary key).
 */
package io.realm.kotlin

import io.realm.kotlin.internal.RealmObjectCompanion
import kotlin.reflect.KMutableProperty1

enum class UpdatePolicy { ERROR, ALL }

class RealmConfiguration private constructor(val name: String, val schema: Set<kotlin.reflect.KClass<*>>) {
    companion object {
        fun create(schema: Set<kotlin.reflect.KClass<*>>): RealmConfiguration = RealmConfiguration("default.realm", schema)
    }

    class Builder(private val schema: Set<kotlin.reflect.KClass<*>>) {
        private var name = "default.realm"

        fun name(name: String): Builder = apply { this.name = name }

        fun build(): RealmConfiguration = RealmConfiguration(name, schema)
    }
}

/** Shared by Realm and MutableRealm: the store that queries read. */
interface TypedRealm {
    val store: MutableMap<Class<*>, MutableMap<Any?, Any>>
}

class Realm private constructor(override val store: MutableMap<Class<*>, MutableMap<Any?, Any>>) : TypedRealm {
    suspend fun <R> write(block: MutableRealm.() -> R): R = writeBlocking(block)

    fun <R> writeBlocking(block: MutableRealm.() -> R): R = synchronized(store) { MutableRealm(store).block() }

    companion object {
        private val stores = HashMap<String, MutableMap<Class<*>, MutableMap<Any?, Any>>>()

        fun open(configuration: RealmConfiguration): Realm =
            Realm(synchronized(stores) { stores.getOrPut(configuration.name) { LinkedHashMap() } })
    }
}

class MutableRealm internal constructor(override val store: MutableMap<Class<*>, MutableMap<Any?, Any>>) : TypedRealm {
    fun <T : Any> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T {
        val companion = companionOf(instance.javaClass)
        val copy = companion.io_realm_kotlin_newInstance()
        for ((_, field) in companion.c().values) {
            @Suppress("UNCHECKED_CAST")
            (field as KMutableProperty1<Any, Any?>).set(copy, field.get(instance))
        }
        val key = primaryKey(instance)
        val objects = store.getOrPut(instance.javaClass) { LinkedHashMap() }
        if (updatePolicy == UpdatePolicy.ERROR && objects.containsKey(key)) {
            throw IllegalArgumentException("Attempting to create an object of type '${companion.a()}' with an existing primary key value '$key'.")
        }
        objects[key] = copy
        @Suppress("UNCHECKED_CAST")
        return copy as T
    }

    fun <T : Any> findLatest(obj: T): T? {
        @Suppress("UNCHECKED_CAST")
        return store[obj.javaClass]?.get(primaryKey(obj)) as T?
    }

    fun delete(deleteable: Any) {
        if (deleteable is Collection<*>) {
            deleteable.filterNotNull().forEach { delete(it) }
        } else {
            store[deleteable.javaClass]?.remove(primaryKey(deleteable))
        }
    }
}

internal fun companionOf(type: Class<*>): RealmObjectCompanion = type.getField("Companion").get(null) as RealmObjectCompanion

@Suppress("UNCHECKED_CAST")
internal fun primaryKey(obj: Any): Any? = (companionOf(obj.javaClass).g() as KMutableProperty1<Any, Any?>).get(obj)

/* Stand-in for Realm's typed query (see io/realm/kotlin/Realm.kt): "field == $0 && other == $1". */
package io.realm.kotlin.ext

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.companionOf
import kotlin.reflect.KMutableProperty1

inline fun <reified T : Any> TypedRealm.query(query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> =
    RealmQuery(this, T::class.java, query, args)

class RealmQuery<T : Any>(
    private val realm: TypedRealm,
    private val type: Class<T>,
    private val query: String,
    private val args: Array<out Any?>
) {
    fun find(): List<T> {
        val fields = companionOf(type).c()
        // Only "field == $n" terms joined by && are parsed here, unlike Realm's query language,
        // which also accepts ||, ordering comparisons and literal values.
        val terms = if (query == "TRUEPREDICATE") emptyList() else query.split("&&").map { term ->
            val (name, arg) = term.split("==").map { it.trim() }
            @Suppress("UNCHECKED_CAST")
            val field = fields[name]?.second as KMutableProperty1<Any, Any?>? ?: throw IllegalArgumentException("Invalid query: $query")
            field to args[arg.removePrefix("$").toInt()]
        }
        synchronized(realm.store) {
            return realm.store[type].orEmpty().values.map { type.cast(it) }
                .filter { obj -> terms.all { (field, value) -> field.get(obj) == value } }
        }
    }

    fun first(): RealmSingleQuery<T> = RealmSingleQuery(this)
}

class RealmSingleQuery<T : Any>(private val query: RealmQuery<T>) {
    fun find(): T? = query.find().firstOrNull()
}

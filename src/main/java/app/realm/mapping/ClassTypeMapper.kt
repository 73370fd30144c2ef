/*
 * Maps a Kotlin class to a replacement class through a fixed table: the listed classes become i_2,
 * RealmInstant, a_2 or d_2, and any other class is returned unchanged.
 */
package app.realm.mapping

import d4.C0_2
import d4.e1_2
import d4.g0_2
import e4.c_2
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass
import q4.a_2
import q4.d_2
import q4.i_2

fun KClass<*>.mapToRealmType(): KClass<*> {
    return when (this) {
        e1_2::class -> i_2::class
        C0_2::class -> RealmInstant::class
        b4.a_2::class, c_2::class, DynamicMutableRealmObject::class ->
            a_2::class
        g0_2::class -> d_2::class
        else -> this
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflection

import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.KClassImpl

/** Returns the nested class of this [KClass] that is its companion object, or null if there is none. */
fun KClass<*>.findFirstInstance(): KClass<*>? =
    this.nestedClasses.find { candidate ->
        (candidate as KClassImpl<*>).descriptor.isCompanionObject
    }

/** Returns the companion object instance of this [KClass], or null if there is none. */
fun KClass<*>.findFirstValue(): Any? =
    this.findFirstInstance()?.objectInstance

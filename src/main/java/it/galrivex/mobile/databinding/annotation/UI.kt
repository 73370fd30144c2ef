package it.galrivex.mobile.databinding.annotation

import kotlin.reflect.KClass

/**
 * Marks a widget class: the Siren class names that the widget registry creates it for, and the
 * binding that fills it.
 */
annotation class UI {
    annotation class Factory(val value: String)

    annotation class Factories(vararg val value: String)

    annotation class DatabindWith(val value: KClass<*>)
}

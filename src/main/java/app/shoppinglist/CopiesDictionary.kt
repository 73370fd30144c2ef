package app.shoppinglist

import it.galrivex.mobile.commonassets.model.SirenEntity

/**
 * The shopping list's texts and settings, keyed by name, loaded from the server's dictionary entity.
 */
interface CopiesDictionary {
    fun loadProperties(entity: SirenEntity?)

    fun getProperty(id: String, defaultValue: String?): String
}

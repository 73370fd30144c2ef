package app.shoppinglist

import cache.SirenCache
import it.galrivex.mobile.commonassets.model.SirenEntity
import logging.Logger
import parser.LoadException
import java.io.IOException

public class PropertyDictionaryImpl: CopiesDictionary {

	/**
	 * All the properties in this composite object
	 */
	internal val properties = mutableMapOf<String, String>()
		
	/**
	 * Merges into the existing properties, and later loads overwrite equal keys. A null entity or
	 * null properties changes nothing.
	 */
	override fun loadProperties(entity: SirenEntity?) {

		entity?.properties?.let { props ->
			properties.putAll(props)
		}
	}
	
	override fun getProperty(id: String, defaultValue: String?): String {
		// Falls back to defaultValue, then to the id itself, so it never returns null.
		return properties[id] ?: defaultValue ?: id
	}
	
	public companion object FACTORY {

		/**
		 * Creates a dictionary and loads its properties from the cached siren entity [sirenId]
		 */
		public fun create(sirenId: String, dataCache: SirenCache): PropertyDictionaryImpl {
			val dictionary = PropertyDictionaryImpl()
			try {
				// A missing cache entry, LoadException or IOException leave the dictionary empty.
				// Other exceptions propagate.
				dataCache.getEntry(sirenId)?.let { entry ->
					dictionary.loadProperties(entry.content as SirenEntity)
				}
			} catch (e: LoadException) {
				Logger.e(e, "Error while loading data in styles object")
			} catch (e: IOException) {
				Logger.e(e, "Error while loading data in styles object")
			}
			// On error return default object
			return dictionary
		}

	}
	
}

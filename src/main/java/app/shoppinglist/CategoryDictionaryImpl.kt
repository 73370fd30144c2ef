package app.shoppinglist

import android.content.Context
import it.galrivex.mobile.commonassets.ViewIds
import cache.SirenCache
import it.galrivex.mobile.commonassets.model.SirenEntity
import logging.Logger
import parser.LoadException
import java.io.IOException

/**
 * Dictionary of the shopping list categories, keyed by category id.
 */
public class CategoryDictionaryImpl: CategoryDictionary {

	/**
	 * All the categories in this composite object
	 */
	internal val categoriesById = mutableMapOf<String, ShoppingListCategoryDictionaryItemModel>()

	/**
	 * Adds to existing entries. A repeated shortName replaces the earlier category, and a null
	 * entity changes nothing.
	 */
	override fun loadCategories(entity: SirenEntity?) {

		entity?.embeddedEntities?.forEach {
			if (it.classType.contains("category")) {
				val priority = it.properties["priority"]
				// Entities without shortName all get id "GE", so only the last one is kept.
				val categoryId: String = it.properties["shortName"] ?: "GE"
				val categoryName: String = it.properties["name"] ?: "Unknown"
				val category = ShoppingListCategoryDictionaryItemModel(
					categoryId = categoryId,
					priority = if (priority != null) priority.toInt() else 0,
					categoryName = categoryName,
				)
				categoriesById[categoryId] = category
			}
		}
	}

	/**
	 * Returns the complete list of categories. This method will attempt to return the list sorted by priority.
	 * @return List<ShoppingListCategoryDictionaryItemModel> - the complete list of all known categories, sorted by priority if possible.
	 */
	override fun getCategories(): List<ShoppingListCategoryDictionaryItemModel> {
		val listofCats = mutableListOf<ShoppingListCategoryDictionaryItemModel>()
		listofCats.addAll(categoriesById.values)
		// The sort is stable, and mutableMapOf keeps insertion order, so equal priorities stay in
		// load order.
		if (listofCats.size > 1) {
			listofCats.sortWith(CategoryComparator())
		}
		return listofCats
	}

	override fun getCategory(id: String): ShoppingListCategoryDictionaryItemModel? {
		return categoriesById[id]
	}

	public class CategoryComparator: Comparator<ShoppingListCategoryDictionaryItemModel> {
		override fun compare(o1: ShoppingListCategoryDictionaryItemModel, o2: ShoppingListCategoryDictionaryItemModel): Int {
			return compareValues(o1.priority, o2.priority)
		}
	}

	public companion object FACTORY {

		/**
		 * Creates a dictionary and loads it from the cached siren entity [sirenId]
		 */
		public fun create(sirenId: String, dataCache: SirenCache): CategoryDictionaryImpl {
			val dictionary = CategoryDictionaryImpl()
			// A missing cache entry, LoadException or IOException all leave the dictionary empty.
			// Other exceptions, such as a failed cast, propagate.
			try {
				dataCache.getEntry(sirenId)?.let { entry ->
					dictionary.loadCategories(entry.content as SirenEntity)
				}
			} catch (e: LoadException) {
				Logger.e(e, "Error while loading data in styles object")
			} catch (e: IOException) {
				Logger.e(e, "Error while loading data in styles object")
			}
			// On error return default object
			return dictionary
		}

		public fun getCategoryIconId(id: String, context: Context): Int {
			
			// getIdentifier returns 0 when no drawable matches. For example, id "FR" looks up
			// ic_shopping_list_category_fr.
			val categoryIconId = context.resources.getIdentifier(
				"""ic_shopping_list_category_${id.lowercase()}""",
				"drawable",
				context.packageName,
			)

			return if (categoryIconId != 0) {
				categoryIconId
			} else {
				ViewIds.DEFAULT_CATEGORY_ICON
			}
		}

	}
}

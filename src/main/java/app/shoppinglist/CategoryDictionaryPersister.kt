/*
 * Takes the child named by dictionarySirenId out of an incoming siren entity and loads its
 * categories into the dictionary. It then serializes that child and writes it to the cache under
 * the same id, which is the key CategoryDictionaryImpl.create reads from. Serialize and write
 * errors are logged and not rethrown.
 */
package app.shoppinglist

import app.siren.SirenEntityHandler
import cache.SirenCache
import it.galrivex.mobile.commonassets.model.SirenEntity
import logging.Logger
import parser.LoadException
import parser.SirenParser
import parser.SirenWriteException
import java.io.IOException

public class CategoryDictionaryPersister(
    public val dictionarySirenId: String,
    public val dictionary: CategoryDictionary,
    public val dataCache: SirenCache,
    public val sirenParser: SirenParser,
) : SirenEntityHandler {

    override fun handle(sirenEntity: SirenEntity?) {
        val entityFound = sirenEntity!!.getChildrenByName(dictionarySirenId, SirenEntity::class.java)

        // If no child matches, neither the dictionary nor the cache changes.
        entityFound?.let { entity ->
            dictionary.loadCategories(entity)
            // The dictionary is loaded before this block, so a failed write still leaves the
            // categories in memory.
            try {
                val fileContent = sirenParser.serialize(entity)
                dataCache.putFile(
                    dictionarySirenId,
                    fileContent,
                    it.galrivex.mobile.commonassets.CacheDefaults.DEFAULT_POLICY,
                    "SIREN_CACHE_TAG",
                )
            } catch (e: SirenWriteException) {
                Logger.e(e, "Error while persisting $e siren entity")
            } catch (e: LoadException) {
                Logger.e(e, "Error while persisting $e siren entity")
            } catch (e: IOException) {
                Logger.e(e, "Error while persisting $e siren entity")
            }
        }
    }

}

/*
 * Checks that DiskSirenCache writes a parsed Siren entity with its tag and date to disk, that a
 * second cache opened on the same folders parses it back, and that evictByTag removes it for
 * caches opened later. Each cache is given one disk cache for entries, one for files, a temp
 * directory and a parser, all under a TemporaryFolder that JUnit deletes after the test.
 */
package cache

import diskcache.DiskCacheFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import parsing.DefaultSirenParser
import it.galrivex.mobile.commonassets.model.SirenEntity
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DiskSirenCacheTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Every call opens new cache objects on the same folders, so one instance can only see
     * another's entries through what is on disk.
     */
    private fun open(): DiskSirenCache {
        val siren = DiskCacheFactory.open(folder.root.resolve("siren"), 1, 1, 1_000_000)
        val files = DiskCacheFactory.open(folder.root.resolve("files"), 1, 1, 1_000_000)
        // The temp directory is created here so it already exists when the cache is built.
        return DiskSirenCache(siren, files, folder.root.resolve("temp").apply { mkdirs() }, DefaultSirenParser())
    }

    @Test
    fun sirenResponsesComeBackFromDiskUntilTheirTagIsEvicted() {
        val parser = DefaultSirenParser()
        val home = parser.parse("""{"class":["home"],"properties":{"title":"Benvenuto"}}""")
        val date = Date(1_700_000_000_000)
        open().putEntity("https://shop.example/home", home, date, "home")

        // A new cache on the same folders has nothing in memory: the entry is parsed from disk.
        val reopened = open()
        val entry = reopened.getEntry("https://shop.example/home")
        assertEquals("home", entry.tag)
        assertEquals(date, entry.date)
        assertEquals("Benvenuto", (entry.content as SirenEntity).properties["title"])

        // Eviction goes through one instance and is checked through a newly opened one, so the
        // removal must reach the disk.
        reopened.evictByTag("home")
        assertNull(open().getEntry("https://shop.example/home"))
    }
}

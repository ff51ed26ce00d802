/*
 * Tests LocalOcsManager's cache of downloaded lesson packages. The cache consists of the records
 * in OcsDownloadDao, the folders under getOcsDirectory, and the open count kept in each record's
 * extra. It also evicts a package once a fourth one is cached. Each test starts from an empty
 * cache via deleteAllOcs, and pkg() creates both a record and a folder so removals can be checked
 * on disk.
 */
package com.dorvoto.xyaiclass.player.mode

import app.startup.ClassXAppInitializer
import com.quavivik.ocs.download.OCSDownloadInfo
import lib.core.ocs.download.OcsDownloadDao
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalOcsManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val mgr = LocalOcsManager.getOrCreateInstance()
    private val dao = OcsDownloadDao(null)

    @Before fun clean() {
        ClassXAppInitializer.initialize(app)
        mgr.initialize(app)
        mgr.deleteAllOcs()
    }

    private fun dir(id: Long) = File(LocalOcsManager.getOcsDirectory(app), "$id")

    /** A downloaded package: its record in the store and its folder. */
    private fun pkg(id: Long, count: String?) = OCSDownloadInfo().apply {
        setLessonId(id); setClassId(1); setExtra(count)
        dao.insert(this)
        dir(id).mkdirs()
    }

    /**
     * Lesson ids of all stored records, sorted so the check ignores store order.
     */
    private fun ids() = dao.queryAll().map { it.getLessonId() }.sorted()

    @Test fun fourthPackageEvictsTheLeastUsed() {
        // reported downloads are cached lowest open count first: "x" counts as 0 and goes
        LocalOcsManager.handleDownloadUpdate(mgr, 0, arrayOf(pkg(5, "5"), pkg(9, "x"), pkg(2, "2"), pkg(7, "7")))
        // With three kept, package 9 loses both its record and its folder.
        assertEquals(listOf(2L, 5L, 7L), ids())
        assertFalse(dir(9).exists())
        mgr.getInfoWithCount(2) // opened: now the most recently used
        // Caching 8 evicts 5, the least recently used, because 2 was just opened and 7 was cached
        // after 5.
        mgr.cacheInfo(pkg(8, null))
        assertEquals(listOf(2L, 7L, 8L), ids())
        assertFalse(dir(5).exists())
        assertTrue(dir(2).exists())
    }

    @Test fun openingCountsAndSavesTheCount() {
        // Each open raises the count by one, so "4" becomes "5", while the unparsable "x" and null
        // count as 0 and become "1". The new value is written back to the record.
        listOf("4" to "5", "x" to "1", null to "1").forEachIndexed { i, (count, next) ->
            val id = 30L + i
            pkg(id, count)
            mgr.cacheInfo(OCSDownloadInfo().apply { setLessonId(id); setClassId(1); setExtra(count) })
            assertEquals(next, mgr.getInfoWithCount(id)!!.getExtra())
            assertEquals(next, dao.queryByLesson(id)[0].getExtra())
        }
        // An id that was never cached gives null.
        assertNull(mgr.getInfoWithCount(99))
    }

    @Test fun deleteAllOcsDeletesEveryPackageAndRecord() {
        mgr.cacheInfo(pkg(11, "1"))
        // Package 12 exists only in the store and on disk, never cached, yet it is deleted too.
        pkg(12, null)
        mgr.deleteAllOcs()
        assertTrue(dao.queryAll().isEmpty())
        assertFalse(dir(11).exists() || dir(12).exists())
        assertNull(mgr.getInfoWithCount(11))
    }
}

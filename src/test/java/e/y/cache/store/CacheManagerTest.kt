/*
 * Checks CacheManager on a worker thread: a second put to the same key replaces the first, and an
 * entry stamped eight days back is read as null and leaves no row in the Room table.
 */
package e.y.cache.store

import com.mitalia.classx.network.cache.CacheDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CacheManagerTest {
    /** Room refuses the main thread; the app's start (ClassAIApplication) has set AppContextHolder. */
    @Test
    fun putGetExpiryAndLastPutWins() {
        // A failed assertion on the worker thread would not fail the test, so it is kept here and
        // thrown again after join.
        var error: Throwable? = null
        thread {
            try {
                val now = System.currentTimeMillis()
                CacheManager.put("t6", arrayListOf("first"), now)
                CacheManager.put("t6", arrayListOf("last"), now)
                assertEquals(listOf("last"), CacheManager.get<ArrayList<String>>("t6"))
                // The stamp is 8 × 24 × 3600 × 1000 = 691,200,000 ms before now.
                CacheManager.put("old", "x", now - 8L * 24 * 3600 * 1000)
                assertNull(CacheManager.get<String>("old"))
                // After the expired read, no row for the key remains in the database.
                assertNull(CacheDatabase.getInstance().getCacheDao().findByKey("old"))
            } catch (t: Throwable) {
                error = t
            }
        }.join()
        error?.let { throw it }
    }
}

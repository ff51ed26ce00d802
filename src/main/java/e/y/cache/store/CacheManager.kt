/*
 * Stores Java-serialized objects in the Room cache table under string keys and reads them back for
 * up to seven days. put serializes the value and upserts it through CacheDao. get loads the row,
 * deletes it if it has expired, and otherwise deserializes and casts it.
 */
package e.y.cache.store

import com.mitalia.classx.network.cache.CacheDatabase
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object CacheManager {

    fun <T> put(key: String, data: T, timeStamp: Long) {
        val cacheEntry = CacheEntry()
        cacheEntry.key = key
        cacheEntry.timestamp = timeStamp
        cacheEntry.data = serialize(data)
        CacheDatabase.getInstance().getCacheDao().insert(cacheEntry)
    }

    /**
     * Returns null for a missing row, a null payload, an expired entry (which is also deleted) or
     * a payload that fails to deserialize. Because T is erased, the as? cast checks nothing, so a
     * wrong type only fails later at the caller.
     */
    fun <T> get(key: String): T? {
        val cacheEntry = CacheDatabase.getInstance().getCacheDao().findByKey(key)
        if (cacheEntry == null || cacheEntry.data == null) return null
        if (isExpired(cacheEntry.timestamp)) {
            remove(key)
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return deserialize(cacheEntry.data!!) as? T
    }

    /**
     * Only the key is set, because delete matches rows by primary key.
     */
    fun remove(key: String) {
        val cacheEntry = CacheEntry()
        cacheEntry.key = key
        CacheDatabase.getInstance().getCacheDao().delete(cacheEntry)
    }

    /**
     * On failure this returns an empty array, and put still stores it. Later, deserialize returns
     * null for it, so get returns null.
     */
    private fun <T> serialize(data: T): ByteArray {
        val bos = ByteArrayOutputStream()
        var oos: ObjectOutputStream? = null
        try {
            oos = ObjectOutputStream(bos)
            oos.writeObject(data)
            oos.flush()
            return bos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bos.close()
            oos?.close()
        }
        return ByteArray(0)
    }

    private fun deserialize(data: ByteArray): Any? {
        val bis = ByteArrayInputStream(data)
        var ois: ObjectInputStream? = null
        try {
            ois = ObjectInputStream(bis)
            return ois.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bis.close()
            ois?.close()
        }
        return null
    }

    /**
     * time is in epoch milliseconds and the limit is 604,800,000 ms (seven days). For example, an
     * entry written eight days ago counts as expired.
     */
    fun isExpired(time: Long) = (System.currentTimeMillis() - time) > (7 * 24 * 60 * 60 * 1000)
}

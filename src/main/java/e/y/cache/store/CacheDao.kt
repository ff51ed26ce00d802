/*
 * Room access to the cache table. delete matches on the primary key, so an entry with only its key
 * set is enough.
 */
package e.y.cache.store

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CacheDao {
    /**
     * With REPLACE, a second insert under the same key overwrites the row. It returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = CacheEntry::class)
    fun insert(cacheEntry: CacheEntry): Long

    @Query("select * from cache where `key`=:key")
    fun findByKey(key: String): CacheEntry?

    @Delete(entity = CacheEntry::class)
    fun delete(cacheEntry: CacheEntry)
}

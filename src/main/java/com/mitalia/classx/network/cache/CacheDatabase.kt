/*
 * Room database holding a single cache table, stored under the name classx_cache. The builder runs
 * when the companion is first touched, so AppContextHolder must already hold the application by
 * then; otherwise the !! throws.
 */
package com.mitalia.classx.network.cache

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import e.y.cache.store.CacheDao
import e.y.cache.store.CacheEntry
import com.base.lib.network.context.AppContextHolder

@Database(entities = [CacheEntry::class], version = 1, exportSchema = false)
abstract class CacheDatabase : RoomDatabase() {

    abstract fun getCacheDao(): CacheDao

    companion object{
        private var instance =
            Room.databaseBuilder(
                AppContextHolder.getApplication()!!,
                CacheDatabase::class.java,
                "classx_cache"
            ).build()
        fun getInstance(): CacheDatabase {
            return instance
        }
    }
}

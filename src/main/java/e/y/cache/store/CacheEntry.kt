/*
 * Room row for the cache table: a unique key, serialized bytes, and the write time in milliseconds
 * that expiry counts from.
 */
package e.y.cache.store

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cache")
class CacheEntry {
    @NonNull
    @PrimaryKey(autoGenerate = false)
    var key = ""
    var data: ByteArray? = null
    var timestamp: Long = 0
}

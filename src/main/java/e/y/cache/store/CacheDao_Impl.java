/*
 * Stores and reads cache rows (key, optional data blob, timestamp) through a RoomDatabase. The
 * constructor builds one insert adapter and one delete adapter, which insert and delete reuse,
 * each inside its own transaction. findByKey runs a pooled query and maps at most the first row.
 */
package e.y.cache.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the cache table, as Room's compiler would generate it. Each method runs
 * synchronously on the calling thread.
 */
public final class CacheDao_Impl implements CacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheEntry> __insertionAdapterOfCacheEntry;

  private final EntityDeletionOrUpdateAdapter<CacheEntry> __deletionAdapterOfCacheEntry;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 3 follow the column list key, data, timestamp. OR REPLACE makes a row that
    // hits a uniqueness conflict replace the old row instead of failing.
    this.__insertionAdapterOfCacheEntry = new EntityInsertionAdapter<CacheEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cache` (`key`,`data`,`timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheEntry value) {
        stmt.bindString(1, value.getKey());
        // Null data is bound as SQL NULL, because bindBlob is never given a null array.
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getData());
        }
        stmt.bindLong(3, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfCacheEntry = new EntityDeletionOrUpdateAdapter<CacheEntry>(__db) {
      @Override
      public String createQuery() {
        // Only the key is matched, so the other fields of the passed entry are ignored.
        return "DELETE FROM `cache` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheEntry value) {
        stmt.bindString(1, value.getKey());
      }
    };
  }

  @Override
  public long insert(CacheEntry cacheEntry) {
    // The check rejects calls made inside a suspending Room transaction. The row id is returned
    // only after setTransactionSuccessful. If insertion throws, endTransaction in finally rolls
    // the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCacheEntry.insertAndReturnId(cacheEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CacheEntry cacheEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same commit-or-rollback pattern as insert applies. Nothing is returned, so deleting a
      // key that has no row raises no error.
      __deletionAdapterOfCacheEntry.handle(cacheEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheEntry findByKey(String key) {
    final String _sql = "select * from cache where `key`=?";
    // The statement is taken from Room's shared pool, which is why finally releases it after
    // closing the cursor, on both the row and the no-row path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name and throw if a column is missing. Only the
      // first row is read, and a NULL data column stays null.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // No row gives null.
      CacheEntry _result = null;
      if (_cursor.moveToFirst()) {
        _result = new CacheEntry();
        _result.setKey(_cursor.getString(_cursorIndexOfKey));
        _result.setData(_cursor.isNull(_cursorIndexOfData) ? null : _cursor.getBlob(_cursorIndexOfData));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

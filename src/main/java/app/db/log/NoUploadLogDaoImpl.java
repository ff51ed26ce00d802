/*
 * Stores, deletes and reads NoUpLoadLog rows in table tb_noupload_log for LogDao callers through
 * the RoomDatabase passed in. The constructor builds one insert adapter and one delete adapter,
 * and their SQL and bind steps map entity fields to columns. insert and delete each wrap a single
 * adapter call in a transaction. getLogsByUserId runs a plain query and rebuilds entities from the
 * cursor, using the shared Converters to turn create_time longs back into Dates.
 */
package app.db.log;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvoto.xyaiclass.log.bean.Converters;
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class NoUploadLogDaoImpl implements LogDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<NoUpLoadLog> __insertionAdapterOfNoUpLoadLog;

  public final EntityDeletionOrUpdateAdapter<NoUpLoadLog> __deletionAdapterOfNoUpLoadLog;

  /**
   * Shared by the insert binding and getLogsByUserId, so create_time is written and read with the
   * same Date-to-long mapping.
   */
  public final Converters __converters = new Converters();

  public NoUploadLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoUpLoadLog = new EntityInsertionAdapter<NoUpLoadLog>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL and keeps any other id, e.g. 7 stays 7; OR ABORT makes
        // a conflicting row fail the statement with an exception.
        return "INSERT OR ABORT INTO `tb_noupload_log` (`user_id`,`log_type`,`body`,`create_time`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoUpLoadLog value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getLogType());
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        final Long _tmp;
        // A null Date, or a null converter result, is bound as SQL NULL instead of a number.
        _tmp = __converters.dateToTimestamp(value.getCreatTime());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfNoUpLoadLog = new EntityDeletionOrUpdateAdapter<NoUpLoadLog>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id, so a log whose id is not in the table deletes nothing.
        return "DELETE FROM `tb_noupload_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoUpLoadLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(NoUpLoadLog noUpLoadLog) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoUpLoadLog.insert(noUpLoadLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(NoUpLoadLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNoUpLoadLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NoUpLoadLog> getLogsByUserId(long userId) {
    final String _sql = "SELECT * FROM tb_noupload_log WHERE user_id = ?";
    // Takes a pooled statement sized for one argument; the finally block must return it through
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a missing column throws instead of reading the wrong
      // field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_type");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized to the row count; a user with no rows gets an empty list, never null.
      final List<NoUpLoadLog> _result = new ArrayList<NoUpLoadLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoUpLoadLog _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpLogType;
        _tmpLogType = _cursor.getInt(_cursorIndexOfLogType);
        final String _tmpBody;
        // body and create_time may be NULL in the table and are read as null instead of 0 or empty
        // text.
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatTime);
        }
        final Date _tmpCreatTime;
        _tmpCreatTime = __converters.fromTimestamp(_tmp);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new NoUpLoadLog(_tmpUserId,_tmpLogType,_tmpBody,_tmpCreatTime,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No extra type converters need to be supplied from outside this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

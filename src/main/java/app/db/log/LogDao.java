package app.db.log;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog;

import java.util.List;

/**
 * Room DAO of the logs that could not be uploaded yet (tb_noupload_log); NoUploadLogDaoImpl is
 * its implementation.
 */
@Dao
public interface LogDao {
  @Insert
  void insert(NoUpLoadLog noUpLoadLog);

  @Delete
  void delete(NoUpLoadLog log);

  @Query("SELECT * FROM tb_noupload_log WHERE user_id = :userId")
  List<NoUpLoadLog> getLogsByUserId(long userId);
}

package app.db.log;

import com.dorvoto.xyaiclass.log.core.StudtyRecordsDataBase;
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads one kind of stored log. NoUploadLogManager hands it the counter of pending uploads
 * (setPendingCounter) before each upload; every upload ends with one onUploadFinished, which counts it
 * down.
 */
public abstract class LogUploadHandler {
  private AtomicInteger pending;

  public abstract boolean canHandle(NoUpLoadLog data);

  /** Sends the log and deletes it from db once the server took it. */
  public abstract void upload(NoUpLoadLog data, StudtyRecordsDataBase db);

  public void setPendingCounter(AtomicInteger counter) {
    pending = counter;
  }

  public void onUploadFinished() {
    AtomicInteger counter = pending;
    if (counter != null) {
      counter.decrementAndGet();
    }
  }
}

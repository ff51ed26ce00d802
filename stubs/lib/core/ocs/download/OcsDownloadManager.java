// Stand-in for the OCS SDK core's OcsDownloadManager, a small working one: downloads a courseware
// package (https://<file host>/ocs/<coursewareId>.zip, host = HostConstants.HJ_FILE_HOSTS at
// DownloadConfig's index, through HttpConfigs.newClient()) into <download path>/<coursewareId>/,
// keeps the record in OcsDownloadDao, reports progress, then status 305 (or the error status with
// the HTTP code, -1 for an I/O error) to its observers and, when done, to its download listeners.
package lib.core.ocs.download;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.ocs.download.OCSDownloadInfo;
import com.sdk.OCSPlayerSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lib.common.http.HttpConfigs;
import lib.common.net.HostConstants;
import lib.common.net.download.DownloadConfig;
import lib.core.callback.api.ResultCallback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import shared.ocs.player.download.BaseDownloadManager;

public class OcsDownloadManager extends BaseDownloadManager<OCSDownloadInfo> {
    private static final OcsDownloadManager INSTANCE = new OcsDownloadManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ocs-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Long, Future<?>> tasks = new ConcurrentHashMap<>();
    private final List<ResultCallback<OCSDownloadInfo>> listeners = new CopyOnWriteArrayList<>();
    private volatile String userId;
    private volatile String downloadPath;

    public static OcsDownloadManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /** The listener is told of each finished download (code 0 and the record), on the main thread. */
    public void registerDownloadListener(ResultCallback<OCSDownloadInfo> listener) {
        listeners.add(listener);
    }

    /** Stores the record and starts its download; gives 0. */
    public int enqueue(OCSDownloadInfo info) {
        if (info.getUserId() == null) info.setUserId(userId);
        info.setStatus(OCSDownloadInfo.STATUS_WAITING);
        new OcsDownloadDao(null).insert(info);
        tasks.put(info.getId(), executor.submit(() -> download(info)));
        return 0;
    }

    public void deleteDownload(long id, ResultCallback<OCSDownloadInfo> callback) {
        OCSDownloadInfo info = delete(id);
        if (callback != null) {
            callback.onResult(info == null ? -1 : 0,
                    info == null ? new OCSDownloadInfo[0] : new OCSDownloadInfo[]{info});
        }
    }

    public void deleteDownloads(ResultCallback<OCSDownloadInfo> callback, long... ids) {
        List<OCSDownloadInfo> deleted = new ArrayList<>();
        for (long id : ids) {
            OCSDownloadInfo info = delete(id);
            if (info != null) deleted.add(info);
        }
        if (callback != null) callback.onResult(0, deleted.toArray(new OCSDownloadInfo[0]));
    }

    /** Stops every running download. */
    public void stopAll() {
        for (Future<?> task : tasks.values()) task.cancel(true);
        tasks.clear();
    }

    private OCSDownloadInfo delete(long id) {
        Future<?> task = tasks.remove(id);
        if (task != null) task.cancel(true);
        OCSDownloadInfo info = new OcsDownloadDao(null).delete(id);
        if (info != null) deleteFiles(packageDir(info));
        return info;
    }

    private File packageDir(OCSDownloadInfo info) {
        String path = downloadPath;
        if (path == null) {
            path = new File(OCSPlayerSdk.getInstance().getContext().getFilesDir(), "ocs").getAbsolutePath();
        }
        return new File(path, String.valueOf(info.getLessonId()));
    }

    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFiles(child);
        }
        file.delete();
    }

    private void download(OCSDownloadInfo info) {
        int index = DownloadConfig.getHostIndex();
        String[] hosts = HostConstants.HJ_FILE_HOSTS;
        String host = hosts[index >= 0 && index < hosts.length ? index : 0].replaceFirst("^\\w+://", "");
        Request request = new Request.Builder().url("https://" + host + "/ocs/" + info.getLessonId() + ".zip").build();
        info.setStatus(OCSDownloadInfo.STATUS_DOWNLOADING);
        try (Response response = HttpConfigs.newClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                fail(info, response.code());
                return;
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            File dir = packageDir(info);
            dir.mkdirs();
            long done = 0;
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(new File(dir, info.getLessonId() + ".zip"))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) return;
                    out.write(buffer, 0, read);
                    done += read;
                    info.setProgress(done, total > 0 ? total : done);
                    notifyProgress(new OCSDownloadInfo[]{info});
                }
            }
            info.setProgress(done, done);
            info.setLocalPath(dir.getAbsolutePath());
            info.setStatus(OCSDownloadInfo.STATUS_COMPLETE);
            tasks.remove(info.getId());
            notifyStatus(info);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ResultCallback<OCSDownloadInfo> listener : listeners) {
                    listener.onResult(0, new OCSDownloadInfo[]{info});
                }
            });
        } catch (SocketTimeoutException e) {
            fail(info, -1);
        } catch (InterruptedIOException e) {
            // stopped or deleted
        } catch (IOException e) {
            fail(info, -1);
        }
    }

    private void fail(OCSDownloadInfo info, int errorCode) {
        tasks.remove(info.getId());
        if (Thread.currentThread().isInterrupted()) return;
        info.setErrorCode(errorCode);
        info.setStatus(OCSDownloadInfo.STATUS_ERROR);
        notifyStatus(info);
    }
}

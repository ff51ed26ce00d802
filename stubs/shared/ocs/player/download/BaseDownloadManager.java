// Stand-in for the OCS player download library's BaseDownloadManager: observers of download
// progress and status, told on the main thread.
package shared.ocs.player.download;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDownloadManager<T> {
    public interface DownloadObserver<T> {
        void onUpdateDownloadProgress(T[] infos);

        void onUpdateDownloadStatus(T info);
    }

    private final List<DownloadObserver<T>> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(DownloadObserver<T> observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void unregisterObserver(DownloadObserver<T> observer) {
        observers.remove(observer);
    }

    protected void notifyProgress(T[] infos) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DownloadObserver<T> observer : observers) observer.onUpdateDownloadProgress(infos);
        });
    }

    protected void notifyStatus(T info) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DownloadObserver<T> observer : observers) observer.onUpdateDownloadStatus(info);
        });
    }
}

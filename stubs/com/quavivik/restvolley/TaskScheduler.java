// Stand-in for the rest-volley library's TaskScheduler: runs tasks and runnables on a background
// thread pool; a Task's result goes back to the main thread.
package com.quavivik.restvolley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <P, R> void execute(final Task<P, R> task) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final R result = task.onDoInBackground(task.param);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecuteForeground(result);
                    }
                });
            }
        });
    }
}

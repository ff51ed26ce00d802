// Stand-in for the rest-volley library's Task: work that TaskScheduler runs with its parameter on
// a background thread, whose result is then delivered on the main thread.
package com.quavivik.restvolley;

public abstract class Task<P, R> {
    final P param;

    public Task(P param) {
        this.param = param;
    }

    public abstract R onDoInBackground(P param);

    public abstract void onPostExecuteForeground(R result);
}

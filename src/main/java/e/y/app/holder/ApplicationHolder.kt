/*
 * Finds the running Application by calling ActivityThread.currentApplication through reflection,
 * and caches the result.
 */
package e.y.app.holder

import android.app.Application

object ApplicationHolder {
    private var application: Application? = null

    fun getApplication(): Application? {
        // A failed lookup leaves the field null, so the next call tries again. A null result also
        // fails the cast and is caught.
        if (application == null) {
            try {
                application =
                    Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null) as Application
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return application
    }
}

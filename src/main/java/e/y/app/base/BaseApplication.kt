/*
 * Application base whose companion exposes a settable initializer and an enabled flag.
 */
package e.y.app.base

import android.app.Application

open class BaseApplication : Application() {

    companion object {
        lateinit var appInitializer: AppInitializer
        var isEnabled = true
    }

    override fun onCreate() {
        super.onCreate()
    }
}

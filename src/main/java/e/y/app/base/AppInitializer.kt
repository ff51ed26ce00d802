/*
 * Defines a single hook that receives the Application to set up.
 */
package e.y.app.base

import android.app.Application

interface AppInitializer {
    fun initialize(application: Application)
}

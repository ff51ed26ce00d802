/*
 * One shared instance holds a list that the lifecycle callbacks registered by init keep current,
 * adding on create and removing on destroy. init must run before the first activity is created, or
 * earlier activities are never listed.
 */
package com.mitalia.classx.framework.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tracks the app's live activities, in the order they were created, so that all of them can be
 * finished at once (on logout).
 */
class ClassXActivityManager private constructor() {
    private val activities = mutableListOf<Activity>()

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun finishAll() {
        // Loops over a copy, so a removal from the live list during the loop cannot break the
        // iteration.
        for (activity in activities.toList()) {
            // Activities already finishing are skipped, so none is finished twice.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    companion object {
        private val INSTANCE = ClassXActivityManager()

        fun instance(): ClassXActivityManager = INSTANCE
    }
}

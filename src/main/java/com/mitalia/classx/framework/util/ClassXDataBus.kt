package com.mitalia.classx.framework.util

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * App-wide events by key: with<T>(key) is the one channel of that key; post(value) delivers it to
 * the channel's observers on the main thread, while their owner is active. An observer gets only
 * the values posted after it started observing.
 */
object ClassXDataBus {
    private val channels = HashMap<String, Channel<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String): Channel<T> = channels.getOrPut(key) { Channel<T>() } as Channel<T>

    class Channel<T> : MutableLiveData<T>() {
        @Volatile
        private var posted = 0

        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }

        override fun setValue(value: T) {
            posted++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val since = posted
            super.observe(owner) { value -> if (posted > since) observer.onChanged(value) }
        }
    }
}

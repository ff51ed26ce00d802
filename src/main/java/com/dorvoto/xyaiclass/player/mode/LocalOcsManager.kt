/*
 * Keeps downloaded OCS lesson packages under the app's files directory, plus a three-entry
 * in-memory cache of their download infos, shared through one lazily created instance. initialize
 * sets the user and path on OcsDownloadManager and registers a listener whose updates flow through
 * handleDownloadUpdate into cacheAll. Entries pushed out of the cache lose their download and play
 * record. getInfoWithCount raises a per-lesson count kept in extra and in the database, so
 * more-used lessons sort later and stay cached. deleteOcs and deleteAllOcs remove one or all
 * downloads explicitly.
 */
package com.dorvoto.xyaiclass.player.mode

import android.content.Context
import androidx.collection.LruCache
import com.quavivik.ocs.download.OCSDownloadInfo
import com.sdk.OCSPlayerSdk
import lib.core.callback.api.ResultCallback
import lib.core.ocs.download.OcsDownloadDao
import lib.core.ocs.download.OcsDownloadDbHelper
import lib.core.ocs.download.OcsDownloadManager
import lib.classx.player.ocs.record.OcsRecordManager
import classx.account.AccountFacade
import java.io.File

class LocalOcsManager {
    private constructor()

    /**
     * LRU cache of download infos keyed by getLessonId(); an entry pushed out by capacity also has its
     * download and record deleted.
     */
    class OcsLruCache constructor(max: Int) : LruCache<Long, OCSDownloadInfo>(max) {
        private var evictionSuppressed = false

        override fun entryRemoved(
            evicted: Boolean,
            key: Long,
            oldValue: OCSDownloadInfo,
            newValue: OCSDownloadInfo?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            // LruCache reports evicted=true for capacity overflow and for evictAll, but false for
            // remove or for replacement by put, so deleteOcs and same-lesson updates do not delete
            // twice.
            if (evicted && !evictionSuppressed) {
                deleteFromServer(oldValue, null)
            }
        }

        // Raises the flag only for the task, so entries cleared inside it keep their downloads;
        // deleteAllOcs uses this to empty the cache without a per-entry delete.
        fun runWithoutEviction(task: (OcsLruCache) -> Unit) {
            evictionSuppressed = true
            task(this)
            evictionSuppressed = false
        }
    }

    /**
     * With capacity 3, a fourth distinct lesson id pushes out the least recently used entry and
     * deletes its download.
     */
    private val infoCache = OcsLruCache(3)

    companion object {
        private var instance: LocalOcsManager? = null

        @Synchronized
        fun getOrCreateInstance(): LocalOcsManager {
            if (instance == null) {
                instance = LocalOcsManager()
            }
            return instance as LocalOcsManager
        }

        // Creates <filesDir>/ocs when missing and returns its path whether or not mkdirs
        // succeeded.
        fun getOcsDirectory(context: Context): String {
            val ocsFile = File(context.applicationContext.filesDir.absolutePath + "/ocs")
            if (!ocsFile.exists()) {
                ocsFile.mkdirs()
            }
            return ocsFile.absolutePath
        }

        // Ignores the result and always returns false.
        fun onDeleteResult(resultCode: Int, infos: Array<out OCSDownloadInfo>?): Boolean {
            return false
        }

        // Orders ascending by the number in getExtra(); null, empty or non-numeric values count as 0.
        private class DownloadInfoComparator<T : Any?> : Comparator<Any?> {
            override fun compare(first: Any?, second: Any?): Int {
                val firstCount = (first as OCSDownloadInfo).getExtra()?.run {
                    if (this.isNotEmpty()) {
                        try {
                            Integer.parseInt(first.getExtra())
                        } catch (e: Exception) {
                            0
                        }
                    } else {
                        0
                    }
                } ?: 0
                val secondCount =
                    (second as OCSDownloadInfo).getExtra()?.run {
                        if (this.isNotEmpty()) {
                            try {
                                Integer.parseInt(second.getExtra())
                            } catch (e: Exception) {
                                0
                            }
                        } else {
                            0
                        }
                    } ?: 0
                return firstCount.compareTo(secondCount)
            }

        }

        // Deletes the download by id and the play record by user and lesson; deleteFromServer only
        // delegates here.
        private fun removeDownload(info: OCSDownloadInfo, callBack: ResultCallback<OCSDownloadInfo>?) {
            OcsDownloadManager.getInstance().deleteDownload(info.getId(), callBack)
            OcsRecordManager.getInstance().remove(info.getUserId(), info.getLessonId())
        }

        private fun deleteFromServer(info: OCSDownloadInfo,callBack: ResultCallback<OCSDownloadInfo>?) {
            removeDownload(info, callBack)
        }


        // resultCode is ignored; any non-empty batch is cached, and true is always returned.
        fun handleDownloadUpdate(manager: LocalOcsManager, resultCode: Int, infos: Array<out OCSDownloadInfo>?):Boolean {
            infos?.apply {
                if (isNotEmpty()) {
                    manager.cacheAll(infos.asList())
                }
            }
            return true
        }
    }

    fun initialize(context: Context) {
        OcsDownloadManager.getInstance().setUserInfo("${AccountFacade.getLongUserId()}", "${AccountFacade.getUserName()}")
        OcsDownloadManager.getInstance().setDownloadPath(getOcsDirectory(context))
        registerListener()
    }

    fun cacheInfo(info: OCSDownloadInfo) {
        infoCache.put(info.getLessonId(), info)
    }

    fun registerListener() {
        OcsDownloadManager.getInstance().registerDownloadListener { resultCode: Int, infos: Array<out OCSDownloadInfo>? ->
            handleDownloadUpdate(
                this,
                resultCode,
                infos
            )
        }
    }

    private fun cacheAll(ocsInfsList: List<OCSDownloadInfo>) {
        // Ascending count order puts the highest counts last, making them the most recently used;
        // with an empty cache and counts 5, 0, 2, 7, putting 7 evicts the count-0 entry and
        // deletes its download.
        val resultList = ocsInfsList.sortedWith(DownloadInfoComparator<OCSDownloadInfo>())
        for (info in resultList) {
            infoCache.put(info.getLessonId(), info)
        }
    }

    fun deleteOcs(ocsInfo: OCSDownloadInfo, callBack: ResultCallback<OCSDownloadInfo>) {
        // Removing first goes through entryRemoved with evicted=false, so the explicit delete
        // below is the only one.
        infoCache.remove(ocsInfo.getLessonId())
        deleteFromServer(ocsInfo, callBack)
    }

    fun deleteAllOcs() {
        // Clearing with eviction suppressed avoids one delete per cached entry, since every row is
        // deleted in one batch below.
        infoCache.runWithoutEviction {
            it.evictAll()
        }
        OcsDownloadManager.getInstance().stopAll()
        val ocsItems =
            OcsDownloadDao(OCSPlayerSdk.getInstance().getContext()).queryAll()
        if (!ocsItems.isNullOrEmpty()) {
            // Collects each row's id for one batch deleteDownloads call and removes its play
            // record along the way; a null or empty query skips both.
            val ids = LongArray(ocsItems.size)
            for (i in ids.indices) {
                ids[i] = ocsItems[i].getId()
                OcsRecordManager.getInstance().remove(ocsItems[i].getUserId(), ocsItems[i].getLessonId())
            }
            OcsDownloadManager.getInstance().deleteDownloads({ resultCode: Int, infos: Array<out OCSDownloadInfo>? ->
                onDeleteResult(
                    resultCode,
                    infos
                )
            }, *ids)

        }
    }

    /**
     * 获取OCS缓存池中的某个条目，并将其 extra 中的计数加一
     */
    fun getInfoWithCount(key: Long): OCSDownloadInfo? {
        // LruCache.get also marks the entry most recently used; a missing key returns null with no
        // database write.
        val info = infoCache.get(key)
        if (info != null) {
            if (info.getExtra() != null && info.getExtra().isNotEmpty()) {
                try {
                    val count = info.getExtra()
                    // The count is parsed and stored back as text, e.g. "4" becomes "5", both in
                    // memory and in the database row for this class and lesson.
                    info.setExtra("${Integer.parseInt(count) + 1}")
                    OcsDownloadDbHelper.updateExtra(
                        OcsDownloadDao(
                            OCSPlayerSdk.getInstance().getContext()
                        ), info.getClassId(), info.getLessonId(), info.getExtra()
                    )
                } catch (e: Exception) {
                    // A non-numeric extra, or any exception during the update, resets the count to
                    // 1.
                    info.setExtra("1")
                    OcsDownloadDbHelper.updateExtra(
                        OcsDownloadDao(
                            OCSPlayerSdk.getInstance().getContext()
                        ), info.getClassId(), info.getLessonId(), "1"
                    )
                }
            } else {
                info.setExtra("1")
                OcsDownloadDbHelper.updateExtra(
                    OcsDownloadDao(
                        OCSPlayerSdk.getInstance().getContext()
                    ), info.getClassId(), info.getLessonId(), "1"
                )
            }
        }
        return info
    }
}

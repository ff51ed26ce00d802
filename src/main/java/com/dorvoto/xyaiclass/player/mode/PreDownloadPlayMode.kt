/*
 * Plays a courseware from a locally downloaded package and downloads the package first when
 * needed. play stores the courseware, shows the loading hint and queries existing downloads. A
 * download with status 305 is checked against remote decrypt data and then played, a download in
 * any other status is deleted and restarted, and when there is no download a new one starts.
 * prepare should run before play because it builds the hint whose shown and hidden callbacks
 * register and unregister downloadObserver. That observer reports progress, launches the player on
 * status 305 and offers an error dialog, while a failed enqueue hands playback to
 * FallbackPlayMode.
 */
package com.dorvoto.xyaiclass.player.mode

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.tornevan.dialog.CommonDialog
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.course.callback.WebOcsPlayerCallback
import com.dorvoto.xyaiclass.js.CoursewareBean
import com.quavivik.ocs.OCSPlayerUIConfig
import com.quavivik.ocs.download.OCSDownloadInfo
import com.quavivik.ocs.player.entity.OCSItemEntity
import com.mitalia.classx.cdncheck.CdnCheckActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.classroom.app.player.mode.FallbackPlayMode
import shared.classroom.app.player.mode.PlayMode
import account.sdk.AccountManager
import shared.ocs.common.util.PathUtils
import com.ui.widget.toast.ToastUtils
import shared.ocs.player.LessonPlayer
import shared.ocs.player.download.BaseDownloadManager
import shared.ocs.player.download.CoursewareDownloadManager
import shared.ocs.player.download.FragmentAutoTrackDelegate
import classx.account.AccountFacade
import shared.platform.courseware.api.decrypt.DecryptApi

class PreDownloadPlayMode(val mContext: Context) : PlayMode {

    /**
     * Stays null unless prepare ran with a FragmentActivity context, and then showing and
     * dismissing the hint do nothing.
     */
    private var hintFragment: HintFragment? = null
    private val playerCallback = WebOcsPlayerCallback()
    /**
     * Set by play and read with non-null assertions by the observer and launchPlayer, so those
     * paths assume play has already run.
     */
    private var courseware: CoursewareBean? = null

    /**
     * Coroutines launched here start on the main thread, and blocking work is moved to IO
     * explicitly with withContext.
     */
    private val scope = CoroutineScope(Dispatchers.Main)


    override fun play(course: CoursewareBean) {
        scope.launch(Dispatchers.Main) {
            courseware = course
            Log.e("tqw", "play")
            showLoadingDialog()
            CoursewareDownloadManager.getInstance().queryDownloads(course.classId.toLong(), course.coursewareId!!.toLong()) { statusCode, arrayOfOCSDownloadInfo ->
                if (arrayOfOCSDownloadInfo.isNullOrEmpty()) {
                    startDownload(course)
                    return@queryDownloads true
                }
                // Only the first returned download is considered, and any further entries are
                // ignored.
                val ocsInfo = arrayOfOCSDownloadInfo[0]
                Log.e("LocalOcsManager", "get ocs:${ocsInfo}")
                if (ocsInfo.getStatus() == 305) {
                    // The download callback is not a suspend function, so a new coroutine is
                    // launched to fetch the decrypt data on IO and return to the main thread.
                    scope.launch {
                        val remoteOcs = withContext(Dispatchers.IO) {
                            DecryptApi.getInstance().fetchDecryptData(AccountFacade.getLongUserId().toString(), course.coursewareId!!.toLong(), course.userSign, AccountFacade.getUserId(), course.classScheduleId)
                        }

                        // The local package is rejected: delete it and download it again
                        if ( remoteOcs?.status == -994 ) {
                            ToastUtils.show(mContext, R.string.ocering)
                            LocalOcsManager.getOrCreateInstance().deleteOcs(ocsInfo) { _, _ ->
                                startDownload(course)
                                true
                            }
                            return@launch
                        }
                        // Any other result, including a null response, plays the existing local
                        // package.
                        dismissHint()
                        launchPlayer(ocsInfo, course.userSign)
                    }

                } else {
                    // A download in a status other than 305 is removed before a fresh one is
                    // enqueued, so the package is not resumed from a partial state.
                    CoursewareDownloadManager.getInstance().deleteDownload(ocsInfo.getId()) { _, _ ->
                        startDownload(course)
                        true
                    }
                }
                true
            }
        }
    }

    override fun prepare() {
        if (mContext is FragmentActivity) {
            hintFragment = HintFragment.newInstance(true, mContext.resources.getString(R.string.loading_text))
            hintFragment!!.setListener(object : HintFragment.HintListener {
                override fun onHintShown() {
                    CoursewareDownloadManager.getInstance().registerObserver(downloadObserver)
                }

                override fun onHintHidden() {
                    CoursewareDownloadManager.getInstance().unregisterObserver(downloadObserver)
                }

            })
        }
    }

    private fun startDownload(bean: CoursewareBean) {
        // Falls back to the account's user id as tenant when the courseware has none.
        val user = bean.tenantId ?: AccountFacade.getUserId()
        val info = OCSDownloadInfo().apply {
            setType(5)
            setUserId(AccountManager.getInstance().getUserId().toString())
            setUserSign(bean.userSign)
            setTenantId(user)
            setClassId(bean.classId)
            setLessonId(bean.coursewareId!!.toLong())
        }
        // A non-zero result means the enqueue failed, so the hint is closed and FallbackPlayMode
        // plays the same courseware. On 0, downloadObserver drives the rest.
        CoursewareDownloadManager.getInstance().enqueueDownload(info) { resultCode, _ ->
            if (resultCode != 0) {
                dismissHint()
                val fallbackMode = FallbackPlayMode(mContext)
                fallbackMode.prepare()
                fallbackMode.play(bean)
            }
            true
        }
    }

    /**
     * Non-null while an error dialog is pending, which keeps repeated error statuses from opening
     * more dialogs.
     */
    private var dialog: CommonDialog? = null

    /**
     * Receives updates only between onHintShown and onHintHidden, and it ignores every lesson
     * other than the current courseware.
     */
    private val downloadObserver = object : BaseDownloadManager.DownloadObserver<OCSDownloadInfo> {
        override fun onUpdateDownloadProgress(infos: Array<out OCSDownloadInfo>?) {
            infos?.forEach { info ->
                if (info.getLessonId() == courseware!!.coursewareId!!.toLong()) {
                    // Percentage by integer division, for example 30 of 120 bytes gives 30 * 100 /
                    // 120 = 25.
                    hintFragment?.setProgress((info.getDownloadedSize() * 100 / info.getTotalSize()).toInt())
                }
            }
        }

        override fun onUpdateDownloadStatus(info: OCSDownloadInfo) {
            if (info.getStatus() == 305 && courseware!!.coursewareId!!.toLong() == info.getLessonId()) {
                dismissHint()
                // The finished package is cached with LocalOcsManager before the player is
                // launched from it.
                LocalOcsManager.getOrCreateInstance().cacheInfo(info)
                launchPlayer(info, courseware?.userSign)
                return
            }

            if (FragmentAutoTrackDelegate.isErrorStatus(info.getStatus())
                    && courseware!!.coursewareId!!.toLong() == info.getLessonId()) {
                dismissHint()
                // The dialog is built once per error; retry resets it. Until then, later error
                // statuses only dismiss the hint.
                if (dialog == null) {
                    // Unregistering stops further status updates while the dialog is open. Retry
                    // registers the observer again by showing the hint.
                    CoursewareDownloadManager.getInstance().unregisterObserver(this)
                    val builder = CommonDialog.Builder()
                    builder.setText(
                            mContext.getString(R.string.courseware_loading_error_title),
                            mContext.getString(R.string.lesson_download_error) + "\n错误代码:" + info.getStatus() + "-" + info.getErrorCode()
                    )

                    // Cancel only closes the dialog. No playback or download follows.
                    builder.setButton1(R.string.lesson_download_cancel) {
                        true
                    }
                    builder.setButton2(R.string.lesson_download_error_helper) {
                        val intent = Intent(it.context, CdnCheckActivity::class.java)
                        it.context?.startActivity(intent)
                        true
                    }
                    // Retry switches the download line, shows the hint again, deletes the local
                    // package and then enqueues a new download for the stored courseware.
                    builder.setButton3(R.string.lesson_download_retry) {
                        ToastUtils.show(it.context, "将为您切换线路进行课件下载")
                        dialog = null
                        CoursewareDownloadManager.switchLine()
                        Log.e("tqw", "onUpdateDownloadStatus")
                        showLoadingDialog()
                        LocalOcsManager.getOrCreateInstance().deleteOcs(info) { _, _ ->
                            startDownload(courseware!!)
                            true
                        }
                        true
                    }
                    dialog = builder.build()
                    // Without a FragmentActivity the dialog is built but not shown. It still stays
                    // set, so no later error opens another one.
                    if (mContext is FragmentActivity) dialog!!.showAllowingStateLoss(mContext.supportFragmentManager, "commondialog")
                }
            }
        }
    }

    private fun dismissHint() {
        hintFragment?.dismissAllowingStateLoss()
    }

    /**
     * Builds an offline player entry from the download record and the current account, then starts
     * LessonPlayer with UI buttons reduced.
     */
    private fun launchPlayer(info: OCSDownloadInfo, userSign: String?) {
        val entity = OCSItemEntity()
        entity.mLessonID = info.getLessonId()
        entity.mLessonName = info.getLessonName()
        entity.mClassID = info.getClassId()
        entity.mClassName = info.getClassName()
        // The stored local path is converted by PathUtils into the form the player reads media
        // from.
        entity.mMediaPath = PathUtils.toMediaPath(info.getLocalPath())
        entity.mUserID = AccountFacade.getLongUserId().toString()
        entity.mUserToken = AccountManager.getInstance().getUserToken()
        entity.mUserName = AccountManager.getInstance().getUserName()
        entity.mPlayerType = 1
        entity.mVersion = "${info.getVersion()}"
        entity.mCompulsoryFivePlay = true
        // A non-blank sign passed by the caller wins. A null or blank one, for example "", falls
        // back to the sign saved with the download.
        entity.mXUserSign = when {
            userSign?.isBlank() == false -> userSign
            else -> info.getUserSign()
        }
        entity.mXTenantID = info.getTenantId()
        entity.mIsOnline = false
        entity.mLessonType = 0
        entity.mAnswerRecords = ""
        // Playback resumes from the courseware's start position, converted to Int.
        entity.mPlayPosition = courseware!!.startPos.toInt()
        val config = OCSPlayerUIConfig()
        config.isShowFullScreenBtn = false
        config.isShowTopBarCoverLayer = false
        playerCallback.classId = courseware?.classId.toString()
        playerCallback.lessonId = courseware?.lessonId
        LessonPlayer.getInstance().play(entity, playerCallback, config)
        // Called with the lesson id after the player has started.
        LocalOcsManager.getOrCreateInstance().getInfoWithCount(info.getLessonId())
    }

    /**
     * Shows the hint only for a FragmentActivity context after prepare, and showing it registers
     * downloadObserver through onHintShown.
     */
    private fun showLoadingDialog() {
        if (mContext is FragmentActivity) {
            Log.e("tqw", "showLoadingDialog")
            hintFragment?.show(mContext.supportFragmentManager, "hint_manager")
        }
    }
}

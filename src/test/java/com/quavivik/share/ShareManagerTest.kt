/*
 * Tests ShareManager under Robolectric through its two listener types, whose callbacks append tags
 * to ev so each test can assert which events came and in what order. A share call starts either a
 * relay activity (DummyActivity) or a panel activity, and the helpers build that activity from the
 * intent the app started last. The test then drives the activity's lifecycle, result callbacks or
 * views. Packages are registered with install so that a share target counts as present.
 */
package com.quavivik.share

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.quavivik.share.model.ShareModel
import com.quavivik.share.wx.MiniProgramData
import lib.base.share.ShareErrorReporter
import lib.base.share.wechat.WXShareHelper
import lib.qq.callback.QQUiError
import lib.weibo.open.sdk.api.WeiboApi
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import sdk.core.share.ShareActionSheet

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A plain Activity to share from; JUnit builds a new test instance, and with it a new host,
     * for each test.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The image path is fixed so that the test below can check it is handed on as the very same
     * String.
     */
    private val model = ShareModel.create().apply { imageUrl = "/x.jpg" }
    /**
     * Holds "1…" tags from the first listener and "2…" tags from the second, in the order the
     * calls came.
     */
    private val ev = mutableListOf<String>()
    private lateinit var sm: ShareManager

    @Before
    fun listen() {
        sm = ShareManager.instance(app)
        // Both listeners are set before every test; the second test removes them to check what
        // still happens without them.
        sm.setOnShareListener(object : ShareManager.OnShareListener {
            override fun onShare(m: ShareModel, c: ShareChannel) { ev += "1start" }
            override fun onShareSuccess(m: ShareModel, c: ShareChannel) { ev += "1ok" }
            override fun onShareFail(m: ShareModel, c: ShareChannel) { ev += "1fail" }
        })
        // OnShareListener2 is a class, not an interface, and unlike the first listener it has a
        // cancel callback, so a cancel shows up as "1fail" together with "2cancel".
        sm.setOnShareListener2(object : ShareManager.OnShareListener2() {
            override fun onShareStart(m: ShareModel, c: ShareChannel) { ev += "2start" }
            override fun onShareSuccess(m: ShareModel, c: ShareChannel) { ev += "2ok" }
            override fun onShareFail(m: ShareModel, c: ShareChannel) { ev += "2fail" }
            override fun onShareCancel(m: ShareModel, c: ShareChannel) { ev += "2cancel" }
        })
    }

    /**
     * Adds the package to the shadow package manager so an installed-app check finds it; without
     * it the share takes the not-installed path seen later with shareToWXCircle.
     */
    private fun install(p: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { packageName = p; applicationInfo = ApplicationInfo().apply { packageName = p } })

    /**
     * Takes the intent the app started last, then creates, starts and resumes that activity; it
     * needs an activity to have been started, or the intent is null.
     */
    private fun <T : Activity> next(c: Class<T>) = Robolectric.buildActivity(c, shadowOf(app).nextStartedActivity).setup()
    private fun relay() = next(DummyActivity::class.java)
    /**
     * Reads the ShareChannel extra the app put on the intent it started, and removes that intent
     * from the queue.
     */
    private fun channel() = shadowOf(app).nextStartedActivity.getSerializableExtra("bundle_key_share_channel")
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun wechatShareRelaysAndReturningCountsAsSuccess() {
        install("com.tencent.mm")
        sm.shareToWXFriends(host, model)
        val c = relay()
        // Before the user comes back, only the two start events have been sent.
        assertEquals(listOf("1start", "2start"), ev)
        assertEquals(app.getString(R.string.share_toast_prepare), toast())
        assertSame(model.imageUrl, WXShareHelper.lastImagePath)
        // Pausing and resuming the relay acts as leaving for the other app and returning; both
        // sleeps let time pass on the wall clock and on Robolectric's SystemClock between the two,
        // and the return then counts as success and the relay finishes.
        c.pause(); Thread.sleep(5); SystemClock.sleep(5); c.resume()
        assertEquals(listOf("1start", "2start", "1ok", "2ok"), ev)
        assertTrue(c.get().isFinishing)
    }

    @Test
    fun outcomesReachBothListenersWithToasts() {
        install("com.tencent.mobileqq")
        // Replaces the default success toast text with the given one.
        sm.setToastShareSuccess("好了")
        sm.shareToQQ(host, model)
        val c = relay()
        // On this path, success is reported as soon as the relay is set up, with no pause and
        // resume as in the test above.
        assertEquals(listOf("1start", "2start", "1ok", "2ok"), ev)
        assertEquals("好了", toast())
        ev.clear()
        // An error from the relay's QQ listener makes both listeners fail, shows the failure toast
        // and records code "10003" with ShareErrorReporter.
        c.get().qqListener.onError(QQUiError())
        assertEquals(listOf("1fail", "2fail"), ev)
        assertEquals(app.getString(R.string.share_result_toast_fail), toast())
        assertEquals("10003", ShareErrorReporter.lastCode)
        ev.clear()
        // Error code 1 arriving through onNewIntent counts as a cancel.
        c.get().onNewIntent(Intent().putExtra(WeiboApi.EXTRA_ERR_CODE, 1)) // Weibo's answer
        assertEquals(listOf("1fail", "2cancel"), ev)
        assertEquals(app.getString(R.string.share_result_toast_cancel), toast())
        ev.clear()
        // The package is not installed: the relay finishes at once, and only the first listener
        // gets a failure.
        sm.shareToWXCircle(host, model) // WeChat not installed
        assertTrue(relay().get().isFinishing)
        assertEquals(listOf("1start", "2start", "1fail"), ev)
        assertEquals(app.getString(R.string.share_toast_no_wx), toast())
        // With both listeners removed and the toasts reset, the toast below can only come from the
        // manager itself.
        sm.setOnShareListener(null); sm.setOnShareListener2(null); ShadowToast.reset()
        sm.shareToWXCircle(host, model) // no listener: the default toast still shows
        relay()
        assertEquals(app.getString(R.string.share_toast_no_wx), toast())
    }

    @Test
    fun defaultUrlAndMiniProgramChecks() {
        sm.setDefaultUrl("https://a.example.com/s")
        // An invalid URL is ignored and the earlier default stays.
        sm.setDefaultUrl("not a url")
        assertEquals("https://a.example.com/s", ShareManager.sDefaultUrl)
        // apply changes the shared model, so the model that is passed next still has this
        // shareMedia until it is replaced.
        for (m in listOf(null, model.apply { shareMedia = "x" })) {
            assertThrows(IllegalArgumentException::class.java) { sm.shareMiniProgram(host, m) }
        }
        // A MiniProgramData media passes the check and is sent to CHANNEL_WX_FRIEND.
        sm.shareMiniProgram(host, model.apply { shareMedia = MiniProgramData() })
        assertEquals(ShareChannel.CHANNEL_WX_FRIEND, channel())
    }

    @Test
    fun fullScreenPanelFollowsConfigAndCloses() {
        // Hides only the QQ item; every other channel keeps its default setting.
        val cfg = ShareConfig().apply { getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable = false }
        sm.showFullScreenSharePanel(host, model, cfg)
        val a = next(FullScreenShareActivity::class.java).get()
        assertEquals(View.GONE, a.qqItem.visibility)
        // A tap, down at (10,10) and up at (200,20), closes the panel.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200f, 20f, 0))
        assertTrue(a.isFinishing)
        // Without a config, every item is shown.
        sm.showFullScreenSharePanel(host, model)
        assertEquals(View.VISIBLE, next(FullScreenShareActivity::class.java).get().qqItem.visibility)
        // Started directly, without an intent from the manager, the panel finishes at once.
        assertTrue(Robolectric.buildActivity(FullScreenShareActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun halfScreenPanelSharesThenCloses() {
        val cfg = ShareConfig().apply { getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable = false }
        // The last argument becomes the sheet's title text.
        sm.showHalfScreenSharePanel(host, model, cfg, "分享到")
        val sheet = ShadowDialog.getLatestDialog() as ShareActionSheet
        assertTrue(sheet.isShowing)
        assertEquals(View.GONE, sheet.panel.weiboItem.visibility)
        assertEquals("分享到", sheet.panel.shareTitleView.text.toString())
        // Clicking an item closes the sheet and starts the relay for that item's channel.
        sheet.panel.qqItem.performClick()
        assertFalse(sheet.isShowing)
        assertEquals(ShareChannel.CHANNEL_QQ_FRIEND, channel())
    }
}

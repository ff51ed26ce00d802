/*
 * Robolectric tests of XySelectPicActivity's photo and gallery flows. Each test opens a fresh
 * activity and calls takePhoto or pickFromGallery. It then drives the permission prompt or the
 * notice dialog by hand and checks which picker intent the activity started for a result.
 * Permission replies go through answer(), and banner counts come from a text search of the decor
 * view.
 */
package com.dorvoto.xyaiclass

import android.Manifest.permission.*
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(BackendTestRunner::class)
class XySelectPicActivityTest {
    private fun open() = Robolectric.buildActivity(XySelectPicActivity::class.java).setup().get()

    /**
     * Counts the views under the decor view whose text contains the given string: 1 means the
     * explanatory banner is showing, 0 that it was removed.
     */
    private fun banners(a: XySelectPicActivity, text: String) =
        ArrayList<View>().also { a.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.size

    /**
     * Replies to the last permission request with the same result for every permission it asked
     * for. It returns the names asked, so the caller can check which permissions were requested
     * and in which order.
     */
    private fun answer(a: XySelectPicActivity, result: Int): List<String> {
        val req = shadowOf(a).lastRequestedPermission
        val asked = req.requestedPermissions
        // Marks the permissions as granted on the application shadow too, so a check made after
        // the callback agrees with the result passed to it; denied answers leave the shadow as it
        // is.
        if (result == PERMISSION_GRANTED) shadowOf(a.application).grantPermissions(*asked)
        a.onRequestPermissionsResult(req.requestCode, asked, IntArray(asked.size) { result })
        return asked.toList()
    }

    /**
     * Action of the next intent started for a result, such as ACTION_IMAGE_CAPTURE or ACTION_PICK.
     */
    private fun picker(a: XySelectPicActivity) = shadowOf(a).nextStartedActivityForResult.intent.action

    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!

    @Test
    fun cameraAsksWithBannerThenTakesPhoto() {
        val a = open()
        a.takePhoto()
        assertEquals(1, banners(a, "相机权限将被用更换我的头像功能"))
        assertEquals(listOf(CAMERA), answer(a, PERMISSION_GRANTED))
        assertEquals(0, banners(a, "相机权限"))
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker(a))
        // The grant above stays on the application shadow for activities opened later, so the
        // denial has to be set there explicitly.
        shadowOf(a.application).denyPermissions(CAMERA)
        val denied = open()
        denied.takePhoto()
        answer(denied, PERMISSION_DENIED)
        assertEquals(0, banners(denied, "相机权限"))
        // A denied camera permission removes the banner and finishes the activity.
        assertTrue(denied.isFinishing)
    }

    @Test
    fun galleryNoticeOnlyOnceOnAndroid13AndStoragePermissionBelow() {
        // Clears the stored flag so that the first gallery pick shows the notice dialog again.
        SPUtils.getInstance().remove("key_go_gallery")
        val cancel = open()
        cancel.pickFromGallery()
        dialogButton(R.id.dialog_negative).performClick()
        assertTrue(cancel.isFinishing)
        val first = open()
        first.pickFromGallery()
        dialogButton(R.id.dialog_positive).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(SPUtils.getInstance().getBoolean("key_go_gallery"))
        // After the notice is confirmed once, the pick uses ACTION_PICK; later picks skip the
        // dialog and use ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_PICK, picker(first))
        val later = open()
        later.pickFromGallery()
        assertEquals(Intent.ACTION_GET_CONTENT, picker(later))
        // Forces SDK_INT below Android 13 so the storage-permission path runs instead of the
        // notice; the finally block puts it back to VANILLA_ICE_CREAM for the other tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            val old = open()
            old.pickFromGallery()
            assertEquals(1, banners(old, "手机存储权限"))
            assertEquals(listOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), answer(old, PERMISSION_GRANTED))
            assertEquals(0, banners(old, "手机存储权限"))
            assertEquals(Intent.ACTION_PICK, picker(old))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }
}

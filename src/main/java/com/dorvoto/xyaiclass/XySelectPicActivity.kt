/*
 * Puts permission explanations in front of the camera and gallery actions inherited from
 * SelectAvatarActivity. takePhoto stretches the window, overlays an explanation on the decor view,
 * requests the camera permission, and then either calls the parent takePhoto or closes the
 * activity. On Android 13 and later, pickFromGallery shows a one-time confirmation dialog,
 * remembered by a SharedPreferences flag, instead of requesting storage permission. Older versions
 * request read and write storage with the same overlay pattern. Every denial or cancel finishes
 * the activity, and each overlay is removed before the next step runs.
 */
package com.dorvoto.xyaiclass

import android.Manifest
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.startup.addAlert
import classx.base.widget.dialog.DialogUtil
import com.quavivik.account.app.SelectAvatarActivity
import com.quavivik.permissiondispatcher.PermissionItem
import com.blankj.utilcode.util.SPUtils
import sdk.permission.PermissionCallbacks
import sdk.permission.PermissionHelper

class XySelectPicActivity : SelectAvatarActivity() {
    override fun takePhoto() {
        // The window is stretched to match parent so the decor view spans the screen before
        // addAlert places the explanation on it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val rootView = window.decorView as FrameLayout?
        val text = "相机权限将被用更换我的头像功能、如个人中心-账号与安全-更换头像-拍照。"
        // The alert is added only when the decor view exists, and the same reference is removed in
        // both callbacks.
        val alert = rootView?.let { addAlert(text) }
        val helper = this?.let { PermissionHelper.with(it) }
        val permissionItem = PermissionItem(Manifest.permission.CAMERA).needGotoSetting(true)
        helper?.request(
            permissionItem,
            object : PermissionCallbacks {
                override fun permissionGranted() {
                    rootView?.removeView(alert)
                    // Qualified super call so the parent implementation runs. An unqualified
                    // takePhoto() would re-enter this override and prompt again.
                    super@XySelectPicActivity.takePhoto()
                }

                override fun permissionDenied() {
                    rootView?.removeView(alert)
                    // Denial closes the picker instead of leaving it open without a camera.
                    finish()
                }
            }
        )
    }

    override fun pickFromGallery() {
        // On API 33 (Tiramisu) and later no storage permission is requested here. The user is
        // asked once through a dialog instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val preference = SPUtils.getInstance()
            val key = "key_go_gallery"
            var needWarn = false
            // needWarn is true only when the preference object is non-null and the flag is still
            // false. Once the confirm button stores true, the dialog does not appear again.
            if (preference?.getBoolean(key, false) == false) {
                needWarn = true
            }
            if (needWarn) {
                val dialog = DialogUtil(this)
                dialog.setTitleText("提示")
                dialog.setMessageText("手机存储权限将用于从相册中选择图片更换头像，如个人中心-账号与安全-更换头像-从相册选择。")
                dialog.setNegativeText("取消")
                dialog.setNegativeListener(View.OnClickListener {
                    dialog.hide()
                    // Cancel closes the whole activity, not just the dialog.
                    this@XySelectPicActivity.finish()
                })
                dialog.setPositiveText("确认")
                dialog.setPositiveListener(View.OnClickListener {
                    dialog.hide()
                    // The flag is stored before the parent picker opens, so later calls skip the
                    // dialog.
                    SPUtils.getInstance()
                        .put(key, true)
                    dialog.hide()
                    // The qualified super call reaches the parent's pickFromGallery rather than
                    // this override, so it does not loop back into the dialog.
                    super@XySelectPicActivity.pickFromGallery()
                })
                dialog.show()
                // Returning here keeps the picker closed until the user answers the dialog.
                return
            }

            // After the one-time confirmation, later calls go to the parent's pickFromSystemPicker
            // rather than pickFromGallery.
            super.pickFromSystemPicker();
        } else {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val rootView = window.decorView as FrameLayout?
            val text = "手机存储权限将用于从相册中选择图片更换头像，如个人中心-账号与安全-更换头像-从相册选择。"
            val alert = rootView?.let { addAlert(text) }
            val helper = this?.let { PermissionHelper.with(it) }
            // Below API 33, read and write external storage are requested together in one
            // PermissionItem.
            val permissionItem = PermissionItem(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).needGotoSetting(true)
            helper?.request(
                permissionItem,
                object : PermissionCallbacks {
                    override fun permissionGranted() {
                        rootView?.removeView(alert)
                        // As with takePhoto, the qualified super call avoids re-entering this
                        // override.
                        super@XySelectPicActivity.pickFromGallery()
                    }

                    override fun permissionDenied() {
                        rootView?.removeView(alert)
                        // Denial closes the picker, matching the camera path.
                        finish()
                    }
                }
            )
        }

    }

}

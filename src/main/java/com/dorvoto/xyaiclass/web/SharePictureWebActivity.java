package com.dorvoto.xyaiclass.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dorvoto.xyaiclass.R;
import com.dorvoto.xyaiclass.widget.NewSharePopup;
import com.mitalia.classx.framework.ui.ClassXBaseActivity;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;
import com.ui.widget.toast.ToastUtils;

import java.io.File;

import app.util.ImageFileUtil;

/**
 * Shows a picture the page handed over (already saved as a file) with the share panel below it.
 * Tapping the picture opens the panel again; the panel shares the file or adds it to the gallery.
 */
public class SharePictureWebActivity extends ClassXBaseActivity implements NewSharePopup.OnShareClickListener {

    public static final String KEY_FILE_PATH = "KEY_FILE_PATH";

    public String filePath;

    public NewSharePopup sharePopup;

    public static void start(Context context, String filePath, String biParams) {
        Intent intent = new Intent(context, SharePictureWebActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        // The JS bridge may hand in a non-activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        // Nothing to show or share without the saved picture.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_share_picture);
        ImageView picture = findViewById(R.id.share_picture);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        picture.setImageBitmap(bitmap);
        picture.setOnClickListener(v -> showSharePanel());
        // The popup needs the window attached, so it is shown once the first layout is posted.
        picture.post(this::showSharePanel);
    }

    public void showSharePanel() {
        if (isFinishing()) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new NewSharePopup(this, false, "share_picture");
            sharePopup.setOnShareClickListener(this);
        }
        if (!sharePopup.isShowing()) {
            View anchor = findViewById(R.id.share_picture);
            sharePopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public ShareModel buildShareModel() {
        ShareModel model = ShareModel.create();
        model.imageUrl = filePath;
        return model;
    }

    @Override
    public void onShareWechat() {
        ShareManager.instance(getApplicationContext()).shareToWXFriends(this, buildShareModel());
    }

    @Override
    public void onShareMoments() {
        ShareManager.instance(getApplicationContext()).shareToWXCircle(this, buildShareModel());
    }

    @Override
    public void onShareQQ() {
        ShareManager.instance(getApplicationContext()).shareToQQ(this, buildShareModel());
    }

    @Override
    public void onShareSina() {
        ShareManager.instance(getApplicationContext()).shareToSinaWeibo(this, buildShareModel());
    }

    @Override
    public void onShareQZone() {
        ShareManager.instance(getApplicationContext()).shareToQZone(this, buildShareModel());
    }

    /**
     * The picture is already a JPEG in the app's pic directory; saving adds it to the gallery.
     */
    @Override
    public void onSaveToLocal() {
        File file = new File(filePath);
        if (!file.isFile()) {
            ToastUtils.show(this, R.string.save_failed);
            return;
        }
        ImageFileUtil.saveImageToGallery(this, file);
        ToastUtils.show(this, R.string.save_scu);
    }

    @Override
    public void onDestroy() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        super.onDestroy();
    }
}

// Stand-in for the account SDK's SelectAvatarActivity: a chooser of 拍照 / 从相册选择 / 取消.
// takePhoto() takes a photo, pickFromGallery() picks from the gallery, pickFromSystemPicker() picks
// with the system picker (no storage permission needed). The picture is written to a file in the
// cache directory and returned as the result extra "output" (its path); anything else cancels.
package com.quavivik.account.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectAvatarActivity extends AppCompatActivity {
    public static final String EXTRA_OUTPUT = "output";
    private static final int REQUEST_CAMERA = 3001;
    private static final int REQUEST_PICK = 3002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.BOTTOM);
        panel.addView(option("拍照", v -> takePhoto()));
        panel.addView(option("从相册选择", v -> pickFromGallery()));
        panel.addView(option("取消", v -> {
            setResult(RESULT_CANCELED);
            finish();
        }));
        setContentView(panel);
    }

    private TextView option(String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }

    /** Takes a photo with the camera app. */
    public void takePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /** Picks a picture from the gallery. */
    public void pickFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_PICK);
    }

    /** Picks a picture with the system picker. */
    public void pickFromSystemPicker() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK) {
            return;
        }
        File out = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        if (resultCode == RESULT_OK && data != null) {
            try {
                saved = requestCode == REQUEST_CAMERA
                        ? savePhoto((Bitmap) data.getParcelableExtra("data"), out)
                        : copy(data.getData(), out);
            } catch (IOException e) {
                saved = false;
            }
        }
        if (saved) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, out.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean savePhoto(Bitmap photo, File out) throws IOException {
        if (photo == null) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(out)) {
            return photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    private boolean copy(Uri uri, File out) throws IOException {
        if (uri == null) {
            return false;
        }
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        }
    }
}

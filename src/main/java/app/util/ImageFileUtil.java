/*
 * Saves bitmaps as JPEG files in the app picture directory, can add them to the device gallery,
 * and decodes base64 image strings into such files. decodeBase64ToImage decodes on an io thread,
 * then saveBitmapToFile writes the file on the main thread before the callback runs. saveBitmap
 * writes the file and can pass it to saveImageToGallery. That method inserts it into MediaStore in
 * a background task, resolves its file path through queryDataPath and broadcasts a media scan.
 * Colour parsing and base64 prefix stripping are standalone helpers.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.quavivik.restvolley.Task;
import com.quavivik.restvolley.TaskScheduler;

public class ImageFileUtil {
    public interface Base64DecodeCallback{
        void onSuccess(String filePath);
        void onFailure();
    }

    public static void saveImageToGallery(Context context, File imageFile){
        if(context == null || imageFile == null){
            return;
        }

        String imagePath = imageFile.getAbsolutePath();

        // MediaStore insertion and the path query run off the calling thread;
        // onPostExecuteForeground only logs the result.
        TaskScheduler.execute(new Task<String, Boolean>(imagePath) {
            @Override
            public Boolean onDoInBackground(String imagePath) {
                try {
                    // Returns the new content URI as a string, or null; null skips the scan but
                    // still counts as success.
                    String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "xyjpclass_screen", imageFile.getName());
                    if (imageUrl != null) {
                        Uri uri = Uri.parse(imageUrl);
                        // A null path from the query makes new File throw inside
                        // broadcastMediaScan, and the catch turns that into false.
                        String path = getRealPathFromUri(context, uri);
                        notifyMediaScanner(path, context);
                    }
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }

            @Override
            public void onPostExecuteForeground(Boolean result) {
                String tip = result ? "保存成功" : "保存失败";
                LogUtil.debug("BitmapUtil", tip);
            }
        });
    }

    public static int parseColor(String colorString) {
        return parseColorOrDefault(colorString, -1);
    }

    /**
     * Any failure of Color.parseColor, including a null or malformed string such as "#12", logs
     * the exception and yields defaultColor.
     */
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        try {
            return Color.parseColor(colorString);
        } catch (Exception ex) {
            LogUtil.exception("BitmapUtil", ex);
            return defaultColor;
        }
    }

    public static void notifyMediaScanner(String filePath, Context context) {
        broadcastMediaScan(filePath, context);
    }

    public static void broadcastMediaScan(String filePath, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        // The scanner intent carries a file URI built from the given path.
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        return queryDataPath(context, contentUri);
    }

    public static String queryDataPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        // Queries all columns, but only the DATA column is read.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }

        try {
            // Anything other than exactly one row, including no match, gives null; a missing DATA
            // column throws.
            if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
                return null;
            }

            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(index);
        } finally {
            cursor.close();
        }
    }


    public static void decodeBase64ToImage(String base64, Base64DecodeCallback callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) {
                // Flag 0 is Base64.DEFAULT; malformed input throws here, Observable.create routes
                // that to onError, and the callback gets onFailure.
                byte[] decodedBytes = Base64.decode(base64, 0);
                if (decodedBytes != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    // Bytes that do not decode as an image give a null Bitmap, which is reported
                    // as an error with an empty message. The emitter never completes.
                    if (bitmap != null) {
                        observableEmitter.onNext(bitmap);
                    } else {
                        observableEmitter.onError(new Throwable(""));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object t) {
                if (t instanceof Bitmap) {
                    // The name is sImage64_ plus the current millis; a failed write passes null to
                    // onSuccess.
                    String result = saveBitmapToFile((Bitmap)t, "sImage64_" + System.currentTimeMillis());
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.error("BitmapUtil", throwable.toString());
                if (callback != null) {
                    callback.onFailure();
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName, boolean recycleBitmap, boolean isNeedSaveToLocal) {
        if (bitmap == null) {
            return null;
        } else {
            File file;
            try {
                // An empty or null name is replaced by the current time in millis.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = String.valueOf(System.currentTimeMillis());
                }

                file = new File(getPicturePath(fileName));
                // An existing file is overwritten by the stream below.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // Quality 80 of 100; try-with-resources closes the stream even if compress
                    // fails.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while creating or writing the file returns null and skips the
                // gallery and recycle steps.
                return null;
            }
            if (isNeedSaveToLocal){
                // Works from the written file, so recycling the bitmap next does not affect it;
                // the gallery insert finishes later on a background thread.
                ImageFileUtil.saveImageToGallery(context, file);
            }

            // The bitmap is recycled only on request and only if it is not already recycled.
            if (!bitmap.isRecycled() && recycleBitmap) {
                bitmap.recycle();
            }

            return file.getAbsolutePath();
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap, String fileName) {
        // Uses the same naming and JPEG settings as saveBitmap, with no gallery step and no
        // recycling; only IOException is caught.
        if(bitmap == null) return null;
        String dir = StorageUtil.getPicDirPath();
        try {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }

            // dir already ends with a separator, e.g. name "abc" gives .../ClassAI/pic/abc.jpg.
            File file = new File(dir + fileName + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            }

            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPicturePath(String fileName) {
        return StorageUtil.getPicDirPath() + fileName + ".jpg";
    }

    public static String stripBase64Prefix(String base64Str) {
        List<String> prefixes = new ArrayList<>();
        prefixes.add("data:image/jpeg;base64,");
        prefixes.add("data:image/png;base64,");

        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(base64Str)) return "";

        for (int i = 0; i < prefixes.size(); i++) {
            String prefix = prefixes.get(i);
            // Only these JPEG and PNG data-URL prefixes are removed, e.g.
            // "data:image/png;base64,AAAA" becomes "AAAA"; any other string is returned unchanged.
            if (base64Str.startsWith(prefix)) {
                return base64Str.substring(prefix.length(), base64Str.length());
            }
        }
        return base64Str;
    }


}

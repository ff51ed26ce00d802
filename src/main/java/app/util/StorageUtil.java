/*
 * Builds app-private storage paths under the files directory and creates directories on demand.
 * getPicDirPath resolves through resolveStoragePath and getAppStorageRoot down to getFilesDirPath,
 * and each step returns null when the step below it does. copyFile is a separate byte-for-byte
 * copy.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvoto.xyaiclass.ClassAIApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtil {

    public static String getFilesDirPath() {
        // Null until the application context is available, which makes every path helper here
        // return null.
        Context context = ClassAIApplication.companion.getAppContext();
        if (context == null) return null;

        File filesDir = context.getFilesDir();
        if (filesDir == null) return null;

        String rootPath = filesDir.getAbsolutePath();
        if (TextUtils.isEmpty(rootPath)) return null;

        // The trailing separator lets callers append names directly.
        return rootPath + File.separator;
    }

    public static String getAppStorageRoot() {
        String filesDir = getFilesDirPath();
        if (TextUtils.isEmpty(filesDir)) return null;
        return filesDir + "ClassAI/";
    }

    public static boolean ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) return true;
        // mkdirs returns false if a regular file already occupies the path or creation fails.
        return dir.mkdirs();
    }

    public static String resolveStoragePath(String subDir) {
        String root = getAppStorageRoot();
        if (TextUtils.isEmpty(root)) return null;

        // e.g. "pic/" gives <files dir>/ClassAI/pic/; null means the directory could not be found
        // or created.
        String fullPath = root + subDir;
        File dir = new File(fullPath);
        if (dir.exists() && dir.isDirectory()) return fullPath;

        return ensureDirectory(fullPath) ? fullPath : null;
    }

    public static String getPicDirPath() {
        return resolveStoragePath("pic/");
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            File srcFile = new File(srcPath);
            // A missing, non-regular or unreadable source returns false before the target is
            // touched.
            if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
                return false;
            }

            File dstFile = new File(dstPath);
            // An existing target is truncated and overwritten by the stream below.
            if (!dstFile.exists()) {
                dstFile.getParentFile().mkdirs();
                dstFile.createNewFile();
            }

            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);

            byte[] buffer = new byte[1024];
            int byteRead;
            // Copies in 1 KB chunks until read returns -1 at end of file.
            while ((byteRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, byteRead);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

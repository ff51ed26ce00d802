// Stand-in for the core SDK's StorageUtils: the app's storage directory is its files directory.
package sdk.core.util.storage;

import android.content.Context;

public class StorageUtils {
    public static String getStorageDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}

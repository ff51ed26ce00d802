// Stand-in for the OCS SDK's PathUtils: turns a downloaded package folder into the media path
// the player opens.
package shared.ocs.common.util;

import java.io.File;

public class PathUtils {
    public static String toMediaPath(String localPath) {
        return localPath == null ? null : new File(localPath).toURI().toString();
    }
}

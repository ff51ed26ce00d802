// Stand-in for the common network library's HostConstants: the three CDN file hosts the app
// measures and downloads from (HttpConfigs' setting points them at the local backend).
package lib.common.net;

public class HostConstants {
    public static final String[] HJ_FILE_HOSTS = {
            "https://file1.example",
            "https://file2.example",
            "https://file3.example"
    };
}

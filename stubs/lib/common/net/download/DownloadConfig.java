// Stand-in for the common download library's DownloadConfig: which of HostConstants.HJ_FILE_HOSTS
// downloads use (the CDN speed check sets the fastest one).
package lib.common.net.download;

public class DownloadConfig {
    private static volatile int hostIndex = 0;

    public static void setHostIndex(int index) {
        hostIndex = index;
    }

    public static int getHostIndex() {
        return hostIndex;
    }
}

// Stand-in for the share SDK's ShareErrorReporter: keeps the last reported share error (code,
// model, channel) instead of sending it.
package lib.base.share;

import com.quavivik.share.ShareChannel;
import com.quavivik.share.model.ShareModel;

public class ShareErrorReporter {
    public static String lastCode;
    public static ShareModel lastModel;
    public static ShareChannel lastChannel;

    public static void report(String code, ShareModel model, ShareChannel channel) {
        lastCode = code;
        lastModel = model;
        lastChannel = channel;
    }
}

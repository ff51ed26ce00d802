// Stand-in for the core SDK's share analytics: keeps the last tracked share event (code, model,
// channel) instead of sending it.
package sdk.core.share;

import com.quavivik.share.ShareChannel;
import com.quavivik.share.model.ShareModel;

public class ShareAnalytics {
    public static String lastCode;
    public static ShareModel lastModel;
    public static ShareChannel lastChannel;

    public static void track(String code, ShareModel model, ShareChannel channel) {
        lastCode = code;
        lastModel = model;
        lastChannel = channel;
    }
}

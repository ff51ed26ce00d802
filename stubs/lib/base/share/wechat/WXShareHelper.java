// Stand-in for the share SDK's WeChat helper: no WeChat SDK here. WeChat counts as installed only
// when the package manager knows com.tencent.mm (a test installs it); then the request is kept
// (last model, image path, scene) as WeChat would receive it, otherwise ShareManager hears that no
// client is installed and the relay closes.
package lib.base.share.wechat;

import android.app.Activity;

import com.blankj.utilcode.util.AppUtils;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

public class WXShareHelper {
    public static ShareModel lastModel;
    public static String lastImagePath;
    public static ShareChannel lastChannel;

    public static void shareToFriend(Activity activity, ShareModel model) {
        share(activity, model, ShareChannel.CHANNEL_WX_FRIEND);
    }

    public static void shareToCircle(Activity activity, ShareModel model) {
        share(activity, model, ShareChannel.CHANNEL_WX_CIRCLE);
    }

    private static void share(Activity activity, ShareModel model, ShareChannel channel) {
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ShareManager.instance(activity).noClientInstalled(activity, model, channel);
            activity.finish();
            return;
        }
        lastModel = model;
        lastImagePath = model.imageUrl;
        lastChannel = channel;
    }
}

// Stand-in for the share SDK's QQ helper: no QQ SDK here. QQ counts as installed only when the
// package manager knows com.tencent.mobileqq (a test installs it); then the request is kept and
// the listener hears onComplete, otherwise ShareManager hears that no client is installed and the
// relay closes.
package lib.base.share.qq;

import android.app.Activity;

import com.blankj.utilcode.util.AppUtils;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

import lib.qq.callback.QQUiListener;

public class QQShareHelper {
    public static ShareModel lastModel;
    public static ShareChannel lastChannel;

    public static void shareToFriend(Activity activity, ShareModel model, QQUiListener listener) {
        share(activity, model, ShareChannel.CHANNEL_QQ_FRIEND, listener);
    }

    public static void shareToZone(Activity activity, ShareModel model, QQUiListener listener) {
        share(activity, model, ShareChannel.CHANNEL_QQ_ZONE, listener);
    }

    private static void share(Activity activity, ShareModel model, ShareChannel channel, QQUiListener listener) {
        if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            ShareManager.instance(activity).noClientInstalled(activity, model, channel);
            activity.finish();
            return;
        }
        lastModel = model;
        lastChannel = channel;
        listener.onComplete(model);
    }
}

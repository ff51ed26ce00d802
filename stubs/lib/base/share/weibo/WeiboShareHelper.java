// Stand-in for the share SDK's Weibo helper: no Weibo SDK here. Weibo counts as installed only
// when the package manager knows com.sina.weibo (a test installs it); then the request is kept
// (the result comes back later as an intent for WeiboApi.handleResultIntent), otherwise
// ShareManager hears that no client is installed and the relay closes.
package lib.base.share.weibo;

import android.app.Activity;

import com.blankj.utilcode.util.AppUtils;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

import lib.weibo.open.sdk.api.WeiboApi;

public class WeiboShareHelper {
    public static ShareModel lastModel;

    public static void share(Activity activity, WeiboApi api, ShareModel model) {
        if (!AppUtils.isAppInstalled("com.sina.weibo")) {
            ShareManager.instance(activity).noClientInstalled(activity, model, ShareChannel.CHANNEL_SINA_WEIBO);
            activity.finish();
            return;
        }
        lastModel = model;
    }
}

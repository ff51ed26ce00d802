// Stand-in for the common web library's FragmentAutoTrackDelegate: open(context, url) shows url in
// the app's in-app browser (ARouter route "/common/web/browser", extra "url").
package lib.common.base.web;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public final class FragmentAutoTrackDelegate {
    private FragmentAutoTrackDelegate() {
    }

    public static void open(Context context, String url) {
        ARouter.getInstance().build("/common/web/browser").withString("url", url).navigation(context);
    }
}

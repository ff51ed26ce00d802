// Stand-in for the Weibo SDK's API: reads the result that Weibo sends back in an intent (int
// extra "_weibo_resp_errcode": 0 success, 1 cancel, any other value an error) and reports it to
// the callback; an intent without it reports nothing.
package lib.weibo.open.sdk.api;

import android.content.Intent;

import lib.weibo.open.sdk.common.WeiboError;
import lib.weibo.open.sdk.share.WeiboShareCallback;

public class WeiboApi {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

    public void handleResultIntent(Intent intent, WeiboShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        if (code == 0) {
            callback.onComplete();
        } else if (code == 1) {
            callback.onCancel();
        } else {
            callback.onError(new WeiboError(code));
        }
    }
}

// Stand-in for the Weibo SDK's share callback: the outcomes a Weibo share reports.
package lib.weibo.open.sdk.share;

import lib.weibo.open.sdk.common.WeiboError;

public interface WeiboShareCallback {
    void onComplete();

    void onCancel();

    void onError(WeiboError error);
}

// Stand-in for the social SDK's entry point: nothing to initialise here; hands out the one
// WeiboApi.
package lib.base.social.core;

import lib.weibo.open.sdk.api.WeiboApi;

public class SocialSdk {
    private static WeiboApi weiboApi;

    public static void init() {
    }

    public static synchronized WeiboApi getWeiboApi() {
        if (weiboApi == null) {
            weiboApi = new WeiboApi();
        }
        return weiboApi;
    }
}

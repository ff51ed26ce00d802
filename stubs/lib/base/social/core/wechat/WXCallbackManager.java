// Stand-in for the social SDK's WeChat callback registry: keeps the callback that the next
// WeChat result would go to.
package lib.base.social.core.wechat;

public class WXCallbackManager {
    public static Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public interface Callback {
    }
}

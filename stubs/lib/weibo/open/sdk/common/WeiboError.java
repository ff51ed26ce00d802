// Stand-in for the Weibo SDK's error object: the error code of a failed share.
package lib.weibo.open.sdk.common;

public class WeiboError {
    public final int errCode;

    public WeiboError(int errCode) {
        this.errCode = errCode;
    }
}

// Stand-in for the QQ SDK's UI listener: the outcomes a QQ share reports.
package lib.qq.callback;

public interface QQUiListener {
    void onStatus(int status);

    void onComplete(Object response);

    void onError(QQUiError error);

    void onCancel();
}

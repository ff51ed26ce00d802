// Stand-in for the QQ SDK's error object handed to QQUiListener.onError.
package lib.qq.callback;

public class QQUiError {
}

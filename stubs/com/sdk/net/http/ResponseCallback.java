// Stand-in for the account SDK's HTTP callback (com.sdk.net.http): success with the response, or
// failure with a code and the response.
package com.sdk.net.http;

public abstract class ResponseCallback<T> {
    public abstract void onSucceeded(T data);

    public abstract boolean onFailed(int code, T data);
}

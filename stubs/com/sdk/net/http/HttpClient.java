// Stand-in for the account SDK's HTTP client (sdk.account.api.HttpClient is this one): exchanges an
// access token for the web cookie values. The values are computed from the token here; no request
// is made. An empty token fails with 401.
package com.sdk.net.http;

import android.content.Context;

import com.quavivik.account.api.model.req.AccessTokenTransferRequest;
import com.quavivik.account.api.model.resp.AccessTokenTransferResponse;

import java.util.Collections;

public class HttpClient {
    private static final long COOKIE_LIFETIME_MS = 7L * 24 * 60 * 60 * 1000;
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static HttpClient instance() {
        return INSTANCE;
    }

    public void transferAccessToken(Context context, AccessTokenTransferRequest request,
                                    ResponseCallback<AccessTokenTransferResponse> callback) {
        transfer(request, callback);
    }

    public void send(String sessionId, AccessTokenTransferRequest request,
                     ResponseCallback<AccessTokenTransferResponse> callback) {
        transfer(request, callback);
    }

    private void transfer(AccessTokenTransferRequest request,
                          ResponseCallback<AccessTokenTransferResponse> callback) {
        AccessTokenTransferResponse response = new AccessTokenTransferResponse();
        String token = request.getAccessToken();
        if (token == null || token.isEmpty()) {
            callback.onFailed(401, response);
            return;
        }
        response.data = new AccessTokenTransferResponse.Data();
        response.data.intousName = "intous";
        response.data.intousValue = "iv-" + token;
        response.data.cookieDomains = Collections.singletonList(".platform.example");
        response.data.expireAt = System.currentTimeMillis() + COOKIE_LIFETIME_MS;
        callback.onSucceeded(response);
    }
}

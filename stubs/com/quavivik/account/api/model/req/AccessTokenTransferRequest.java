// Stand-in for the account SDK's token-transfer request: the access token to exchange for the web
// cookie values, built with Builder(token).build().
package com.quavivik.account.api.model.req;

public class AccessTokenTransferRequest {
    private final String accessToken;

    private AccessTokenTransferRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder {
        private final String accessToken;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public AccessTokenTransferRequest build() {
            return new AccessTokenTransferRequest(accessToken);
        }
    }
}

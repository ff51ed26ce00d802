// Stand-in for the account SDK's UserInfo: the signed-in user's id and access token. The stand-in
// signs in named users only, never guests.
package com.quavivik.account.api.model;

public class UserInfo {
    private final long userId;
    private final String accessToken;

    public UserInfo(long userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isGuest() {
        return false;
    }
}

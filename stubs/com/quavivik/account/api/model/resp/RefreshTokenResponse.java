// Stand-in for the account SDK's refresh-token response, handed to the refresh failure callbacks.
package com.quavivik.account.api.model.resp;

public class RefreshTokenResponse {
}

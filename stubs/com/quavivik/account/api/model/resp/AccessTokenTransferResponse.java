// Stand-in for the account SDK's token-transfer response: the cookie name / value, the domains
// they are for and when they expire (ms). data is null in a failed response.
package com.quavivik.account.api.model.resp;

import java.util.List;

public class AccessTokenTransferResponse {
    public Data data;

    public static class Data {
        public String intousName;
        public String intousValue;
        public List<String> cookieDomains;
        public long expireAt;
    }
}

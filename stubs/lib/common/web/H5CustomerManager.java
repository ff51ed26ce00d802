// Stand-in for the common web library's H5CustomerManager: keeps the privacy policy page URL the
// app hands it.
package lib.common.web;

public class H5CustomerManager {
    private static String privacyPolicyUrl;

    public static void init() {
    }

    public static void setPrivacyPolicyUrl(String url) {
        privacyPolicyUrl = url;
    }

    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}

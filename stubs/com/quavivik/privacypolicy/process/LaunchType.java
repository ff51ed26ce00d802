// Stand-in for the privacy policy library's LaunchType: why the policy check was started.
package com.quavivik.privacypolicy.process;

public enum LaunchType {
    CALL_LOGIN
}

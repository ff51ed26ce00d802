// Stand-in for the framework's HJEnvironment: the server environments the session reports.
package com.quavivik.framework.env;

public enum HJEnvironment {
    ENV_ALPHA,
    ENV_BETA,
    ENV_RELEASE
}

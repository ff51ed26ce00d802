// Stand-in for the restvolley library's GsonUtils: lenient JSON parsing that gives null instead
// of throwing.
package com.quavivik.restvolley;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T optFromJsonString(String json, Class<T> type) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

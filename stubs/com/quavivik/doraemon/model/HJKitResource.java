// Stand-in for the Doraemon SDK's HJKitResource: a kit resource, known by its original name.
package com.quavivik.doraemon.model;

public class HJKitResource {
    private String originalName;

    public String getOriginalName() {
        return originalName;
    }
}

/*
 * Holds one tracked event. The timestamp, name and type are fixed at construction, while the page
 * id, title, screen name, referrer and properties are set later through setters and stay null
 * until then.
 */
package com.quick.qt.analytics.autotrack;

import java.util.Map;

public class TrackEvent {
    private long timestamp;
    private String eventName;
    private String eventType;
    private String pageId;
    private String pageTitle;
    /**
     * Stores the caller's map by reference, and getProperties returns that same map, so a change
     * made through either side is seen by the other.
     */
    private Map<String, String> properties;
    private String screenName;
    private String referrer;

    public TrackEvent(long timestamp, String eventName, String eventType) {
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.eventType = eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getEventType() {
        return eventType;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getReferrer() {
        return referrer;
    }
}

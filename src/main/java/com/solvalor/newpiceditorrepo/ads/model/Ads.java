/*
 * Read-only fields with no setters or constructor: they get their values when the Gson converter
 * set up in APIClient parses ads.json, matching JSON keys to these field names.
 */
package com.solvalor.newpiceditorrepo.ads.model;

/**
 * One entry of the house ads list.
 */
public class Ads {
    private String packageName;
    private String iconLink;
    private String coverLink;
    private String appName;
    private String description;
    private String actionText;
    private String link;

    public String getPackageName() { return packageName; }
    public String getIconLink() { return iconLink; }
    public String getCoverLink() { return coverLink; }
    public String getAppName() { return appName; }
    public String getDescription() { return description; }
    public String getActionText() { return actionText; }
    public String getLink() { return link; }
}

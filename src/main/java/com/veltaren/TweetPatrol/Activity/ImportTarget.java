/*
 * Holds one screen name queued for import, with a selection flag that starts true.
 */
package com.veltaren.TweetPatrol.Activity;

class ImportTarget {
    public String screenName;
    public boolean selected;

    final ImportActivity activity;

    public ImportTarget(ImportActivity activity, String screenName) {
        this.activity = activity;
        this.screenName = screenName;
        selected = true;
    }

}

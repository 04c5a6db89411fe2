/*
 * Serializable holder for three image URLs, created empty or filled by copying the matching fields
 * from an AppendedData record.
 */
package com.veltaren.TweetPatrol.Row;

import com.veltaren.TweetPatrol.db.AppendedData;

import java.io.Serializable;

public class AppendedImage implements Serializable {

    private static final long serialVersionUID = -16873620238435911L;

    public String thumbnailUrl;
    public String largeImageUrl;
    public String directUrl;

    public AppendedImage() {
    }

    /**
     * The three strings are assigned directly from the record, and a null appendedData throws
     * NullPointerException.
     */
    public AppendedImage(AppendedData appendedData) {
    	this.thumbnailUrl = appendedData.thumbnailUrl;
    	this.largeImageUrl = appendedData.largeImageUrl;
    	this.directUrl = appendedData.directUrl;
    }
}

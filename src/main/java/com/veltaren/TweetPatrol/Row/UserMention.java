/*
 * Serializable record of a mentioned user's id, screen name, profile name and small profile image
 * URL, created empty or copied field by field from an AppendedData record.
 */
package com.veltaren.TweetPatrol.Row;

import com.veltaren.TweetPatrol.db.AppendedData;

import java.io.Serializable;

public class UserMention implements Serializable {

    private static final long serialVersionUID = 4240764843097999473L;

    public long userId;
    public String screenName;
    public String profileName;
    public String userMiniProfileImageUrl;

    public UserMention() {
    }

    /**
     * A null appendedData throws NullPointerException at the first field access.
     */
    public UserMention(AppendedData appendedData) {
    	this.userId = appendedData.userId;
    	this.screenName = appendedData.screenName;
    	this.profileName = appendedData.profileName;
    	this.userMiniProfileImageUrl = appendedData.userMiniProfileImageUrl;
    }
}

/*
 * Serializable in-memory view of a Twitter user that can be built from several sources and written
 * back into the app's two database record types. Constructors fill it from a tweet row, a mention,
 * a list member record, a stored UserData, a twitter4j Status or a twitter4j User. The Status path
 * goes through UserData, so it shares applyUserData with stored rows. putUserData and
 * putUserListMemberData do the reverse mapping: they format Calendar dates as ISO strings through
 * DateFormats, and applyUserData parses them back. Which fields get filled depends on the source,
 * so any field that is not set keeps its Java default (null, 0 or false).
 */
package com.veltaren.TweetPatrol.Row;

import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.db.UserListMemberData;

import java.io.Serializable;
import java.util.Calendar;

import twitter4j.Status;
import twitter4j.User;

public class UserRow implements Serializable {

    private static final long serialVersionUID = 2727048409482813375L;

    /**
     * Database row id, carried to and from UserData.rowId; it stays 0 for rows built from
     * twitter4j objects, tweet rows, mentions or list members.
     */
    public int _id;
    public long userId;

    public String profileImageUrl;
    public String originalProfileImageURL;
    public String biggerProfileImageURL;
    public String profileBannerURL;
    public String profileName;
    public String screenName;
    public boolean isProtected;
    public Calendar createDate;
    /**
     * Id of the user's latest status, or 0 when the User source has no status.
     */
    public long lastTweetId;
    /**
     * Null when the User source has no latest status; also null for sources that do not carry
     * dates.
     */
    public Calendar lastTweetDate;
    public String lastTweet;
    public int statusCount;
    public int friendsCount;
    public int followersCount;
    public int listedCount;
    public String location;
    public String profileUrl;
    public String profile;
    public boolean isPatrol;
    /**
     * Set to 0 for rows built from a TweetRow and to 1 for rows built from a twitter4j User;
     * UserData sources copy the stored value, and the remaining sources leave it at 0.
     */
    public int rating;
    /**
     * For mention, list member and User sources this is true when TwitterClients reports a stored
     * access token for userId.
     */
    public boolean isMyAcount;
    public boolean isSelected;

    /**
     * New-arrival flags for tweets, mentions and direct messages; only UserData round-trips all
     * three, while putUserListMemberData keeps just the tweet flag.
     */
    public boolean isNewArrivalTweet;
    public boolean isNewArrivalMention;
    public boolean isNeArrivalDM;

    public String lang;

    public UserRow() {
    }

    /**
     * The int id is widened into userId, and every other field, _id included, keeps its default.
     */
    public UserRow(int id) {
        this.userId = id;
    }

    /**
     * Copies identity, image and language fields from a tweet row; counts, dates, profile text and
     * the banner URL stay at their defaults.
     */
    public UserRow(TweetRow tweetRow) {
        this.userId = tweetRow.userId;
        this.profileImageUrl = tweetRow.profileImageURL;
        this.originalProfileImageURL = tweetRow.originalProfileImageURL;
        this.biggerProfileImageURL = tweetRow.biggerProfileImageURL;
        this.profileName = tweetRow.profileName;
        this.screenName = tweetRow.screenName;
        this.isProtected = tweetRow.isProtected;
        this.lang = tweetRow.lang;
        this.isPatrol = false;
        this.rating = 0;
        this.isMyAcount = false;
    }

    /**
     * Takes only the id and the two names from the mention, so the small image URL is not carried
     * over.
     */
    public UserRow(UserMention userMention) {
        this.userId = userMention.userId;
        this.screenName = userMention.screenName;
        this.profileName = userMention.profileName;
        this.isMyAcount = TwitterClients.hasAccessToken(userMention.userId);
    }

    public UserRow(UserData userData) {
        applyUserData(userData);
    }

    /**
     * Like the mention constructor, this fills only the id and names and leaves images, counts and
     * dates unset.
     */
    public UserRow(UserListMemberData userData) {
        this.userId = userData.userId;
        this.screenName = userData.screenName;
        this.profileName = userData.profileName;
        this.isMyAcount = TwitterClients.hasAccessToken(userData.userId);
    }

    /**
     * Builds a UserData from the status's author first, so that the stored-record mapping in
     * applyUserData is reused.
     */
    public UserRow(Status status) {
        UserData ud = new UserData(status.getUser());
        applyUserData(ud);
    }

    public UserRow(User user) {
        userId = user.getId();
        profileImageUrl = user.getProfileImageURL();
        originalProfileImageURL = user.getOriginalProfileImageURL();
        biggerProfileImageURL = user.getBiggerProfileImageURL();
        profileBannerURL = user.getProfileBannerURL();
        profileName = user.getName();
        screenName = user.getScreenName();
        isProtected = user.isProtected();
        profile = user.getDescription();
        // A missing description is kept as an empty string rather than null.
        if (profile == null) {
            profile = "";
        }
        createDate = Calendar.getInstance();
        createDate.setTime(user.getCreatedAt());
        // The Calendar is created before the status check and replaced with null when the user has
        // no latest status.
        lastTweetDate = Calendar.getInstance();
        if (user.getStatus() == null) {
            lastTweetId = 0;
            lastTweetDate = null;
            lastTweet = null;
        } else {
            lastTweetId = user.getStatus().getId();
            lastTweetDate.setTime(user.getStatus().getCreatedAt());
            lastTweet = user.getStatus().getText();
        }
        statusCount = user.getStatusesCount();
        friendsCount = user.getFriendsCount();
        followersCount = user.getFollowersCount();
        listedCount = user.getListedCount();
        location = user.getLocation();
        String url = user.getURLEntity().getExpandedURL();
        // profileUrl is set only for a non-empty expanded URL; otherwise it stays null.
        if (url != null && !url.equals("")) {
            profileUrl = url;
        }
        lang = user.getLang();
        isPatrol = false;
        rating = 1;
        isMyAcount = TwitterClients.hasAccessToken(userId);
        isNewArrivalTweet = false;
        isNewArrivalMention = false;
        isNeArrivalDM = false;

    }

    /**
     * Copies every stored column and parses the ISO date strings back into Calendars; it is the
     * inverse of putUserData.
     */
    private void applyUserData(UserData userData) {
        _id = userData.rowId;
        userId = userData.userId;
        profileImageUrl = userData.profileImageUrl;
        originalProfileImageURL = userData.originalProfileImageUrl;
        biggerProfileImageURL = userData.biggerProfileImageUrl;
        profileBannerURL = userData.profileBannerUrl;
        profileName = userData.profileName;
        screenName = userData.screenName;
        isProtected = userData.isProtect();
        createDate = DateFormats.parseIso(userData.createDate);
        lastTweetId = userData.lastTweetId;
        lastTweetDate = DateFormats.parseIso(userData.lastTweetDate);
        lastTweet = userData.lastTweet;
        statusCount = userData.statusCount;
        friendsCount = userData.friendsCount;
        followersCount = userData.followersCount;
        listedCount = userData.listedCount;
        location = userData.location;
        profileUrl = userData.profileUrl;
        profile = userData.profile;
        isPatrol = userData.isPatrol();
        rating = userData.rating;
        isMyAcount = userData.isMyAcount();
        isNewArrivalTweet = userData.isNewArrivalTweet();
        isNewArrivalMention = userData.isNewArrivalMention();
        isNeArrivalDM = userData.isNewArrivalDm();
        lang = userData.lang;
    }

    /**
     * Builds a fresh UserData from this row, with rowId taken from _id and dates formatted as ISO
     * strings that applyUserData can parse back.
     */
    public UserData putUserData() {
        UserData ud = new UserData();
        ud.rowId = _id;
        ud.userId = userId;
        ud.profileImageUrl = profileImageUrl;
        ud.originalProfileImageUrl = originalProfileImageURL;
        ud.biggerProfileImageUrl = biggerProfileImageURL;
        ud.profileBannerUrl = profileBannerURL;
        ud.profileName = profileName;
        ud.screenName = screenName;
        ud.setProtect(isProtected);
        ud.createDate = DateFormats.formatIso(createDate);
        ud.lastTweetId = lastTweetId;
        ud.lastTweetDate = DateFormats.formatIso(lastTweetDate);
        ud.lastTweet = lastTweet;
        ud.statusCount = statusCount;
        ud.friendsCount = friendsCount;
        ud.followersCount = followersCount;
        ud.listedCount = listedCount;
        ud.location = location;
        ud.profileUrl = profileUrl;
        ud.profile = profile;
        ud.setPatrol(isPatrol);
        ud.rating = rating;
        ud.setMyAcount(isMyAcount);
        ud.setNewArrivalTweet(isNewArrivalTweet);
        ud.setNewArrivalMention(isNewArrivalMention);
        ud.setNewArrivalDm(isNeArrivalDM);
        ud.lang = lang;
        return ud;
    }

    /**
     * Builds a list-member record tied to userListId. It sets no row id, and isNewArrivalTweet
     * becomes its single new-arrival flag, so the mention and DM flags are dropped.
     */
    public UserListMemberData putUserListMemberData(long userListId) {
        UserListMemberData ld = new UserListMemberData();
        ld.listId = userListId;
        ld.userId = userId;
        ld.profileImageUrl = profileImageUrl;
        ld.originalProfileImageUrl = originalProfileImageURL;
        ld.biggerProfileImageUrl = biggerProfileImageURL;
        ld.profileBannerUrl = profileBannerURL;
        ld.profileName = profileName;
        ld.screenName = screenName;
        ld.setProtect(isProtected);
        ld.createDate = DateFormats.formatIso(createDate);
        ld.lastTweetId = lastTweetId;
        ld.lastTweetDate = DateFormats.formatIso(lastTweetDate);
        ld.lastTweet = lastTweet;
        ld.statusCount = statusCount;
        ld.friendsCount = friendsCount;
        ld.followersCount = followersCount;
        ld.listedCount = listedCount;
        ld.location = location;
        ld.profileUrl = profileUrl;
        ld.profile = profile;
        ld.setPatrol(isPatrol);
        ld.rating = rating;
        ld.setMyAcount(isMyAcount);
        ld.setNewArrival(isNewArrivalTweet);
        return ld;
    }
}

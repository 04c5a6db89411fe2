/*
 * Holds one saved search keyword and its options: include retweets, filter by language, notify,
 * and a new-arrival marker. Each option is stored as an int that is 1 for on and 0 for off.
 * Boolean setters and getters convert between the two, and a getter is true only when the stored
 * value is exactly 1. Rows come from a Cursor by column position 0 to 6 or from a Parcel in the
 * same order as writeToParcel. The context constructor takes its defaults from stored preferences
 * and the current user.
 */
package com.veltaren.TweetPatrol.db;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;

/**
 * The Data class to access keyword data.
 */
public final class KeyWordData implements Parcelable {

    public int id;
    public String keyWord;
    /**
     * 1 means on and 0 means off. The same holds for selectLang, notify and newArrivalTweet.
     */
    public int includeRetweet;
    public int selectLang;
    public long accountUserId;
    public int notify;
    public int newArrivalTweet;

    /**
     * Retweets are included and the language filter is off. id is left at 0, unlike the context
     * constructor, which sets -1.
     */
    public KeyWordData(String keyWord, long accountUserId){
        this.keyWord = keyWord;
        this.includeRetweet = 1;
        this.selectLang = 0;
        this.accountUserId = accountUserId;
        this.notify = 0;
        this.newArrivalTweet = 0;
    }

    /**
     * id is set to -1 here. Both option defaults come from preferences and fall back to true when
     * a key is unset.
     */
    public KeyWordData(String keyWord,Context context ){
    	this.id=-1;
    	this.keyWord=keyWord;
    	// With no stored preference this writes 1, because the default passed is true.
    	this.setIncludeRetweet(AppPreferences.loadBoolean(context,"key_include_retweets",true));
    	this.setSelectLang(AppPreferences.loadBoolean(context,"key_filter_by_language",true));
    	// Binds the keyword to whichever account TwitterClients reports as current at construction
    	// time.
    	this.accountUserId=TwitterClients.getCurrentUserId();
    	this.notify=0;
    	this.newArrivalTweet=0;

    }

    /**
     * Reads columns by index 0 to 6, so the query must return them in this order.
     */
    public KeyWordData(final Cursor cursor) {
        this.id = cursor.getInt(0);
        this.keyWord = cursor.getString(1);
        this.includeRetweet = cursor.getInt(2);
        this.selectLang = cursor.getInt(3);
        this.accountUserId = cursor.getLong(4);
        this.notify = cursor.getInt(5);
        this.newArrivalTweet=cursor.getInt(6);
    }

    /**
     * Must read in the same order writeToParcel writes; a change to one side needs the same change
     * on the other.
     */
    public KeyWordData(final Parcel source) {
        this.id = source.readInt();
        this.keyWord = source.readString();
        this.includeRetweet = source.readInt();
        this.selectLang = source.readInt();
        this.accountUserId = source.readLong();
        this.notify = source.readInt();
        this.newArrivalTweet=source.readInt();
    }

    /**
     * The accountUserId entry is labelled acountUserId in the output.
     */
    public String toDebugString() {
        String info = "";
        info += "_id=" + String.valueOf(this.id) + ", ";
        info += "keyWord=" + this.keyWord + ", ";
        info += "includeRetweet=" + this.includeRetweet + ", ";
        info += "selectLang=" + this.selectLang + ", ";
        info += "acountUserId=" + this.accountUserId + ", ";
        info += "notify=" + this.notify + ", ";
        info += "newArrivalTweet=" + this.newArrivalTweet + ", ";
        return info;
    }

    /**
     * Stores 1 or 0 so the value fits the integer column the Cursor constructor reads.
     */
    public void setNotify(boolean notify) {
        if (notify) {
            this.notify = 1;

        } else {
            this.notify = 0;
        }
    }

    public void setNewArrivalTweet(boolean newArrivalTweet) {
        if (newArrivalTweet) {
            this.newArrivalTweet = 1;

        } else {
            this.newArrivalTweet = 0;
        }
    }

    /**
     * Only the exact value 1 counts as on. For example, a stored 2 or -1 reads as false.
     */
    public boolean isNotify() {
        if (this.notify == 1){
            return true;
        }
        else{
            return false;
        }
    }

    public boolean isNewArrivalTweet() {
        if (this.newArrivalTweet == 1){
            return true;
        }
        else{
            return false;
        }
    }

    public void setIncludeRetweet(boolean includeRetweet) {
        if (includeRetweet) {
            this.includeRetweet = 1;

        } else {
            this.includeRetweet = 0;
        }
    }

    /**
     * Same rule as the other getters: 1 gives true, and any other number gives false.
     */
    public boolean isIncludeRetweet() {
        if (this.includeRetweet == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * true stores 1 and false stores 0; the context constructor uses this to turn a preference
     * into the int.
     */
    public void setSelectLang(boolean selectLang) {
        if (selectLang) {
            this.selectLang = 1;

        } else {
            this.selectLang = 0;
        }
    }

    public boolean isSelectLang() {
        if (this.selectLang == 1) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the contract: int, string, int, int, long, int, int.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.keyWord);
        dest.writeInt(this.includeRetweet);
        dest.writeInt(this.selectLang);
        dest.writeLong(this.accountUserId);
        dest.writeInt(this.notify);
        dest.writeInt(this.newArrivalTweet);
    }

    /**
     * Android finds this static field by name to rebuild KeyWordData from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new KeyWordDataCreator();
}

/*
 * Holds one Twitter user list as plain public fields, filled from one of three sources: a
 * twitter4j UserList plus the account id it was fetched for, a database cursor row, or a Parcel.
 * The cursor constructor reads columns by position in UserListDataColumns.PROJECTION order, and
 * the Parcel constructor reads fields in exactly the order writeToParcel writes them. The public
 * flag is kept as the text "true" or "false", and setPublic and isPublic convert between that text
 * and a boolean.
 */
package com.veltaren.TweetPatrol.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.UserList;

public final class UserListData implements Parcelable {
	private static final String TAG = UserListData.class.getSimpleName();

	public int rowId;
	public long listId;
	public String listName;
	public String listFullName;
	public String listDescription;
	public long listOwnerUserId;
	public String listOwnerProfileName;
	public String listOwnerScreenName;
	public String listOwnerProfileImage;
	public String slug;
	public int listMemberCount;
	public int listSubscriberCount;
	public String isPublic;
	/**
	 * Account id handed to the UserList constructor, separate from listOwnerUserId; the screen
	 * name below is looked up from it.
	 */
	public long listOwnerAcountUserId;
	public String listOwnerAcountScreenName;

	// true when the data was read from the database
	public boolean loaded;

	/**
	 * Leaves every field at its default, including a null isPublic, so isPublic() needs setPublic
	 * or a direct assignment first.
	 */
	public UserListData() {}

	/**
	 * Copies the list and its owner from the API object, reading the owner through getUser() for
	 * each owner field, so the list must carry a user.
	 */
	public UserListData(UserList userList, long acountUserId) {
		listId = userList.getId();
		listName = userList.getName();
		listFullName = userList.getFullName();
		listDescription = userList.getDescription();
		listOwnerUserId = userList.getUser().getId();
		listOwnerProfileName = userList.getUser().getName();
		listOwnerScreenName = userList.getUser().getScreenName();
		listOwnerProfileImage = userList.getUser().getBiggerProfileImageURL();
		slug = userList.getSlug();
		listMemberCount = userList.getMemberCount();
		listSubscriberCount = userList.getSubscriberCount();
		setPublic(userList.isPublic());
		listOwnerAcountUserId = acountUserId;
		// Looked up once here, so later changes to that account's screen name are not reflected in
		// this object.
		listOwnerAcountScreenName = TwitterClients.getScreenName(listOwnerAcountUserId);
		// The long log line is only assembled when debug logging is on, so normal runs skip the
		// string building.
		if (AppLog.isDebugEnabled()) {
			String logStr = "new UserListData -> ";
			logStr += "listId=" + listId;
			logStr += ", listName=" + listName;
			logStr += ", listFullName=" + listFullName;
			logStr += ", listDescription=" + listDescription;
			logStr += ", listOwnerUserId=" + listOwnerUserId;
			logStr += ", listOwnerProfileName=" + listOwnerProfileName;
			logStr += ", listOwnerScreenName=" + listOwnerScreenName;
			logStr += ", listOwnerProfileImage=" + listOwnerProfileImage;
			logStr += ", slug=" + slug;
			logStr += ", listMemberCount=" + listMemberCount;
			logStr += ", listSubscriberCount=" + listSubscriberCount;
			logStr += ", isPublic=" + isPublic;
			logStr += ", listOwnerAcountUserId=" + listOwnerAcountUserId;
			logStr += ", listOwnerAcountScreenName=" + listOwnerAcountScreenName;
			logStr += ", userList.getURI()=" + userList.getURI();
			AppLog.debug(TAG, logStr);
		}
	}

	/**
	 * Reads by position, so the cursor must sit on a row and use UserListDataColumns.PROJECTION
	 * order: _id at 0, listId at 1, isPublic at 12, listOwnerAcountScreenName at 14.
	 */
	public UserListData(Cursor cursor) {
		rowId = cursor.getInt(0);
		listId = cursor.getLong(1);
		listName = cursor.getString(2);
		listFullName = cursor.getString(3);
		listDescription = cursor.getString(4);
		listOwnerUserId = cursor.getLong(5);
		listOwnerProfileName = cursor.getString(6);
		listOwnerScreenName = cursor.getString(7);
		listOwnerProfileImage = cursor.getString(8);
		slug = cursor.getString(9);
		listMemberCount = cursor.getInt(10);
		listSubscriberCount = cursor.getInt(11);
		isPublic = cursor.getString(12);
		listOwnerAcountUserId = cursor.getLong(13);
		listOwnerAcountScreenName = cursor.getString(14);
		loaded = true;
	}

	public void setPublic(boolean isPublic) {
		if (isPublic) {
			this.isPublic = "true";
		} else {
			this.isPublic = "false";
		}
	}

	/**
	 * Only the exact text "true" gives true; "TRUE", "1" or any other text gives false.
	 */
	public boolean isPublic() {
		return isPublic.equals("true");
	}

	/**
	 * Lists every stored field, each followed by a comma, for logging; loaded is left out.
	 */
	public String toLogString() {
		String res = "";
		res += "_id=" + String.valueOf(rowId) + ",";
		res += "listId                 =" + listId + ",";
		res += "listName               =" + listName + ",";
		res += "listFullName           =" + listFullName + ",";
		res += "listDescription        =" + listDescription + ",";
		res += "listOwnerUserId        =" + listOwnerUserId + ",";
		res += "listOwnerProfileName   =" + listOwnerProfileName + ",";
		res += "listOwnerScreenName    =" + listOwnerScreenName + ",";
		res += "listOwnerProfileImage  =" + listOwnerProfileImage + ",";
		res += "slug                   =" + slug + ",";
		res += "listMemberCount        =" + listMemberCount + ",";
		res += "listSubscriberCount    =" + listSubscriberCount + ",";
		res += "isPublic               =" + isPublic + ",";
		res += "listOwnerAcountUserId        =" + listOwnerAcountUserId + ",";
		res += "listOwnerAcountScreenName        =" + listOwnerAcountScreenName + ",";
		return res;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the Parcel constructor read for read; loaded is not written.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(rowId);
		out.writeLong(listId);
		out.writeString(listName);
		out.writeString(listFullName);
		out.writeString(listDescription);
		out.writeLong(listOwnerUserId);
		out.writeString(listOwnerProfileName);
		out.writeString(listOwnerScreenName);
		out.writeString(listOwnerProfileImage);
		out.writeString(slug);
		out.writeInt(listMemberCount);
		out.writeInt(listSubscriberCount);
		out.writeString(isPublic);
		out.writeLong(listOwnerAcountUserId);
		out.writeString(listOwnerAcountScreenName);
	}

	/**
	 * Android finds this field by the name CREATOR; UserListDataCreator hands each Parcel to the
	 * constructor below.
	 */
	public static final Parcelable.Creator CREATOR = new UserListDataCreator();

	/**
	 * Reads in writeToParcel order; since loaded is not parcelled, a rebuilt copy has it false.
	 */
	public UserListData(Parcel source) {
		rowId = source.readInt();
		listId = source.readLong();
		listName = source.readString();
		listFullName = source.readString();
		listDescription = source.readString();
		listOwnerUserId = source.readLong();
		listOwnerProfileName = source.readString();
		listOwnerScreenName = source.readString();
		listOwnerProfileImage = source.readString();
		slug = source.readString();
		listMemberCount = source.readInt();
		listSubscriberCount = source.readInt();
		isPublic = source.readString();
		listOwnerAcountUserId = source.readLong();
		listOwnerAcountScreenName = source.readString();
	}
}

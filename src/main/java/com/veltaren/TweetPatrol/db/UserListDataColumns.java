/*
 * Defines the content URI and column names for stored user lists, and PROJECTION, whose order sets
 * the cursor indexes that UserListData(Cursor) reads.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserListDataColumns implements BaseColumns {
	/**
	 * UserListProvider ignores the path and always uses the UserListData table; the URI selects
	 * the provider and keys change notifications.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.TweetPatrol.UserListData");

	public static final String LIST_ID = "listId";
	public static final String LIST_NAME = "listName";
	public static final String LIST_FULL_NAME = "listFullName";
	public static final String LIST_DESCRIPTION = "listDescription";
	public static final String LIST_OWNER_USER_ID = "listOwnerUserId";
	public static final String LIST_OWNER_PROFILE_NAME = "listOwnerProfileName";
	public static final String LIST_OWNER_SCREEN_NAME = "listOwnerScreenName";
	public static final String LIST_OWNER_PROFILE_IMAGE = "listOwnerProfileImage";
	public static final String SLUG = "slug";
	public static final String LIST_MEMBER_COUNT = "listMemberCount";
	public static final String LIST_SUBSCRIBER_COUNT = "listSubscriberCount";
	public static final String IS_PUBLIC = "isPublic";
	public static final String LIST_OWNER_ACOUNT_USER_ID = "listOwnerAcountUserId";
	public static final String LIST_OWNER_ACOUNT_SCREEN_NAME = "listOwnerAcountScreenName";

	/**
	 * Positions are fixed: _id 0, listId 1, isPublic 12, listOwnerAcountScreenName 14. The
	 * UserListData cursor constructor reads these indexes, so change both together.
	 */
	public static final String[] PROJECTION = {_ID, LIST_ID, LIST_NAME, LIST_FULL_NAME, LIST_DESCRIPTION, LIST_OWNER_USER_ID, LIST_OWNER_PROFILE_NAME, LIST_OWNER_SCREEN_NAME, LIST_OWNER_PROFILE_IMAGE, SLUG, LIST_MEMBER_COUNT, LIST_SUBSCRIBER_COUNT, IS_PUBLIC, LIST_OWNER_ACOUNT_USER_ID, LIST_OWNER_ACOUNT_SCREEN_NAME};
}

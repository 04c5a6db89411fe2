/*
 * Pairs a user list with its members. The no-argument constructor makes an empty UserListData, the
 * UserListData constructor keeps the given list without members, and the Context form can load
 * members from TweetDataStore by listId.
 */
package com.veltaren.TweetPatrol;

import android.content.Context;

import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.db.UserListMemberData;

import java.util.ArrayList;

public class UserListHolder{

	public UserListData userList;
	public ArrayList<UserListMemberData> items;

	public UserListHolder()
	{
		items = new ArrayList<UserListMemberData>();
		userList = new UserListData();
	}


	public UserListHolder(Context context, UserListData userList, boolean isLoadMembers)
	{
		items = new ArrayList<UserListMemberData>();
		this.userList = userList;
		
		if (isLoadMembers)
		{
			// Needs a non-null userList; members are copied into the holder's own list.
			ArrayList<UserListMemberData> users = TweetDataStore.selectUserListMembers(context, this.userList.listId);
			items.addAll(users);
		}
	}
	
	public UserListHolder(final UserListData userList)
	{
		items = new ArrayList<UserListMemberData>();
		this.userList = userList;
	}
	

}

package com.veltaren.TweetPatrol;

import android.content.Context;

import com.veltaren.TweetPatrol.db.UserListData;

import java.util.ArrayList;

public class UserListHolder{

	public UserListData userList;
	public ArrayList items;

	public UserListHolder()
	{
		items = new ArrayList();
		userList = new UserListData();
	}


	public UserListHolder(Context context, UserListData userList, boolean isLoadMembers)
	{
		items = new ArrayList();
		this.userList = userList;
		
		if (isLoadMembers)
		{
			ArrayList users = TweetDataStore.selectUserListMembers(context, this.userList.listId);
			items.addAll(users);
		}
	}
	
	public UserListHolder(final UserListData userList)
	{
		items = new ArrayList();
		this.userList = userList;
	}
	

}

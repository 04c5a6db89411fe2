/*
 * Keeps the Twitter access tokens of signed-in accounts in a static list, saved with Java
 * serialization to the private file AcountData.dat. Constructing an instance stores the context in
 * a static field and reloads the list, so every instance shares one list and the most recent
 * context. Each method that adds, removes or renames an account rewrites the whole file; the
 * lookups read only memory. With debug logging on, loading also copies the file to the path given
 * by TweetDataStore.getSdCardPath.
 */
package com.veltaren.TweetPatrol;

import android.content.Context;

import com.veltaren.TweetPatrol.util.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import twitter4j.auth.AccessToken;

public class TwitterAcount implements Serializable {
	/**
	 * Must not change, or account files already saved could no longer be read.
	 */
	private static final long serialVersionUID = -5833658710372533604L;
	private static final String TAG = TwitterAcount.class.getSimpleName();
	private static Context mContext;
	public static ArrayList<TwitterAcount.Acount> acounts = new ArrayList<TwitterAcount.Acount>();

	public TwitterAcount(Context context) {
		mContext = context;
		loadAcount();
	}

	@SuppressWarnings("unchecked")
	private void loadAcount() {
		AppLog.debug(TAG, "loadAcount() start");
		ObjectInputStream ois = null;

		// Built on getFilesDir, the same directory openFileInput reads from, so this existence
		// check matches the file opened below.
		String srcPath = mContext.getFilesDir() + "/AcountData.dat";
		File file = new File(srcPath);
		if (file.exists()) {
			AppLog.debug(TAG, "File exist!! " + srcPath);
			try {
				FileInputStream fis = mContext.openFileInput("AcountData.dat");
				ois = new ObjectInputStream(fis);
				// The whole list is replaced by what was read; if no file exists, acounts keeps
				// its current contents.
				acounts = (ArrayList) ois.readObject();
				ois.close();
			} catch (Exception e) {
				e.printStackTrace();

				AppLog.debug(TAG, "Error");
				try {
					if (ois != null)
						ois.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// A file that cannot be read is deleted, so the next load starts with no accounts
				// and the in-memory list stays as it was.
				mContext.deleteFile("AcountData.dat");
			}
		} else {
			AppLog.debug(TAG, "File not exist!! " + srcPath);
		}

		if (AppLog.isDebugEnabled()) {
			if (acounts.size() == 0) {
				AppLog.debug(TAG, "acounts.size() = 0");
			}
			for (TwitterAcount.Acount obj : (ArrayList<TwitterAcount.Acount>) acounts) {
				AppLog.debug(TAG, "acounts = " + obj.getLogStr());
			}

			String destPath = TweetDataStore.getSdCardPath(mContext) + "/AcountData.dat";
			AppLog.debug(TAG, "srcPath = " + srcPath);
			AppLog.debug(TAG, "destPath = " + destPath);

			TweetDataStore.copyFile(srcPath, destPath);
		}
	}

	private void saveAcount() {
		AppLog.debug(TAG, "saveAcount() start");
		ObjectOutputStream oos = null;
		try {
			// Mode 0 is Context.MODE_PRIVATE, which overwrites any earlier file.
			FileOutputStream fos = mContext.openFileOutput("AcountData.dat", 0);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(acounts);
			oos.close();
		} catch (Exception e) {
			// Write errors are only logged, so the file may then hold older data than memory.
			e.printStackTrace();

			AppLog.debug(TAG, "Error");
		}
		if (AppLog.isDebugEnabled()) {
			for (TwitterAcount.Acount obj : (ArrayList<TwitterAcount.Acount>) acounts) {
				AppLog.debug(TAG, "acounts = " + obj.getLogStr());
			}
		}
	}

	public void addAccessToken(AccessToken token) {
		for (int i = 0; i < acounts.size(); i++) {
			// An existing entry for the same user id is dropped first, so signing in again
			// replaces the token and moves the account to the end of the list.
			if (((TwitterAcount.Acount) acounts.get(i)).userId == token.getUserId()) {
				acounts.remove(i);
			}
		}

		TwitterAcount.Acount acount = new TwitterAcount.Acount();
		acount.userId = token.getUserId();
		acount.screenName = token.getScreenName();
		acount.token = token.getToken();
		acount.tokenSecret = token.getTokenSecret();
		acounts.add(acount);

		saveAcount();
	}

	public AccessToken getAccessToken() {
		// The first entry is the earliest account still stored, since addAccessToken appends;
		// returns null when there are none.
		if (acounts.size() > 0) {
			return new AccessToken(((TwitterAcount.Acount) acounts.get(0)).token,
					((TwitterAcount.Acount) acounts.get(0)).tokenSecret,
					((TwitterAcount.Acount) acounts.get(0)).userId);
		}
		return null;
	}

	public AccessToken getAccessToken(long userId) {
		for (TwitterAcount.Acount acount : (ArrayList<TwitterAcount.Acount>) acounts) {
			if (acount.userId == userId) {
				return new AccessToken(acount.token, acount.tokenSecret, acount.userId);
			}
		}

		return null;
	}

	public int getAcountCount() {
		return acounts.size();
	}

	public String getScreenName(long userId) {
		for (TwitterAcount.Acount acount : (ArrayList<TwitterAcount.Acount>) acounts) {
			if (acount.userId == userId) {
				return acount.screenName;
			}
		}
		return null;
	}

	public boolean hasAcount() {
		return acounts.size() > 0;
	}

	public void removeAccessToken(long userId) {
		// Only the first match is removed, and the file is rewritten even when no entry matched.
		for (int i = 0; i < acounts.size(); i++) {
			if (((TwitterAcount.Acount) acounts.get(i)).userId == userId) {
				acounts.remove(i);
				break;
			}
		}
		saveAcount();
	}

	public void updateAccessToken(long userId, String screenName) {
		for (int i = 0; i < acounts.size(); i++) {
			if (((TwitterAcount.Acount) acounts.get(i)).userId == userId) {
				((TwitterAcount.Acount) acounts.get(i)).screenName = screenName;
				break;
			}
		}
		saveAcount();
	}

	/**
	 * An inner, non-static class: serializing an Acount also writes its enclosing TwitterAcount,
	 * which is why that class is Serializable too; its fields are all static, so none of them are
	 * written.
	 */
	public class Acount implements Serializable {
		private static final long serialVersionUID = 4861087981167582635L;
		public long userId;
		public String screenName;
		String token;
		String tokenSecret;

		public Acount() {
		}

		// token values are left out so that credentials never reach the log
		final String getLogStr() {
			return "userId=" + this.userId + ", screenName=" + this.screenName;
		}
	}
}

/*
 * Searches user profiles on a web service over HTTP, turns the JSON reply into UserRow objects and
 * shows the first twenty. searchProfiles runs in the background. It asks for 5 results, or 300
 * when TweetDataStore reports the pro version, reads the whole body and parses the users array. It
 * also copies the own-account, patrol and rating values from the app's stored users. finishTask
 * appends the results to backupRows, which LoadExtraUsersTask later draws further pages from.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.TweetDataStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchProfileTask extends ProgressTask {
    private final String tag = (UserListActivity.USER_LIST_TAG + "#" + SearchProfileTask.class.getSimpleName());
    private String query;
    /**
     * Filled by searchProfiles in the background step and read by finishTask afterwards.
     */
    ArrayList searchResults = new ArrayList();
    final UserListActivity activity;

    public SearchProfileTask(UserListActivity activity, Context context, String query) {
    	super(context);
    	this.activity = activity;
        AppLog.debug(this.tag, "SearchProfileTask start");
        this.query = query;
    }

    @Override
	protected Boolean doInBackground(Void... params) {
        return searchProfiles((Void[]) params);
    }

    protected Boolean searchProfiles(Void... params) {
        AppLog.debug(this.tag, "doInBackground start mQuery=" + this.query);
        try {
            String number = "5";
            if (TweetDataStore.isProVersion())
              number = "300";   
            // The query is URL-encoded as UTF-8, so spaces and symbols survive in the query
            // string.
            String urlQuery = URLEncoder.encode(this.query, "UTF-8");
            URL url = new URL("https://api.twpro.jp/1/search?q=" + urlQuery + "&num=" + number);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            if (connection != null) {
                Object content = connection.getContent();
                AppLog.debug(UserListActivity.USER_LIST_TAG, "content = " + content);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line = new String();
            // Lines are read until readLine returns null. Only then is the collected body parsed,
            // after which the loop breaks.
            while (true) {
                String newline = reader.readLine();
                if (newline == null) {
                    reader.close();
                    connection.disconnect();
                    AppLog.debug(UserListActivity.USER_LIST_TAG, "httpSource = " + line);
                    JSONArray users = new JSONObject(line).getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject json = users.getJSONObject(i);
                        UserRow row = new UserRow();
                        row.userId = json.getLong("id");
                        row.profileName = json.getString("name");
                        row.screenName = json.getString("screen_name");
                        row.location = json.getString("location");
                        // org.json's getString returns the text "null" for a JSON null, so such
                        // fields become empty strings; name and screen_name get no such mapping.
                        if (row.location.equals("null"))
                            row.location = "";
                        row.profile = json.getString("description");
                        if (row.profile.equals("null"))
                            row.profile = "";
                        row.profileUrl = json.getString("url");
                        if (row.profileUrl.equals("null"))
                            row.profileUrl = "";
                        row.createDate = DateFormats.parseTwitterTime(json.getString("created_at"));
                        // isProtected is true only when the field's text is exactly "true".
                        row.isProtected = false;
                        if (json.getString("protected").equals("true"))
                            row.isProtected = true;
                        // Both image fields take the same profile_image_url value.
                        row.biggerProfileImageURL = json.getString("profile_image_url");
                        row.profileImageUrl = json.getString("profile_image_url");
                        row.friendsCount = json.getInt("friends_count");
                        row.followersCount = json.getInt("followers_count");
                        row.statusCount = json.getInt("statuses_count");
                        // Users the app has already stored keep their own-account, patrol and
                        // rating values in the results.
                        UserRow storedUser = activity.app.findUserRowById(row.userId);
                        if (storedUser != null) {
                            row.isMyAcount = storedUser.isMyAcount;
                            row.isPatrol = storedUser.isPatrol;
                            row.rating = storedUser.rating;
                        }
                        this.searchResults.add(row);
                    }                
                    Iterator iterator = this.searchResults.iterator();
                    while (iterator.hasNext()) {
                        UserRow dbUser = (UserRow) iterator.next();
                        AppLog.debug(UserListActivity.USER_LIST_TAG, "row = " + dbUser.screenName + ", " + dbUser.profile);
                    }
                    break;
                }
                // Each line is re-joined with CRLF, so the body keeps its line structure before
                // JSON parsing.
                line = line.concat(newline).concat("\r\n");
            }
            
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the method still returns true, so
            // finishTask shows whatever rows were parsed before the failure.
            e.printStackTrace();
        }
        return true;
    }

    @Override
	protected void finishTask(Boolean success) {
        AppLog.debug(this.tag, "onPostExecute start");
        super.finishTask(success);
        if (success.booleanValue()) {
            // Results are appended to backupRows without clearing it, while items is cleared and
            // rebuilt from the start of backupRows.
            activity.backupRows.addAll(this.searchResults);
            activity.items.clear();
            // show the first 20 results; the rest are appended later
            for (int i = 0; i < activity.backupRows.size(); i++) {
                activity.items.add((UserRow) activity.backupRows.get(i));
                // Stops after index 19; for example, with 45 rows in backupRows, rows 0 to 19 go
                // on screen.
                if (i == 19)
                    break;
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}

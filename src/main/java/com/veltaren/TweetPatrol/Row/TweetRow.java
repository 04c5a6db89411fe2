/*
 * Builds one timeline row from a twitter4j status, a twitter4j direct message, or a stored
 * TweetData record, and turns it back into storable records. The Status and DirectMessage
 * constructors fill only the core fields; the matching setAppended overload must then be called to
 * fill the mention, hashtag, URL and image lists. When the row is written out, putTweetData gives
 * the main record and putAppendedDatas gives one AppendedData per list entry; the TweetData
 * constructor reads both back through TweetDataStore. The isActive and isMine methods derive the
 * actions a row allows from the account id, the DM and retweet flags, and the protected flag.
 */
package com.veltaren.TweetPatrol.Row;

import android.net.Uri;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.AppendedData;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import net.arnx.jsonic.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import twitter4j.DirectMessage;
import twitter4j.HashtagEntity;
import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

/**
 * Serializable, so the whole row can be passed as one object, and so can its four entity lists.
 * The public fields are read and written directly by the constructors, by the two put methods and
 * by callers, with no getters or setters.
 */
public class TweetRow implements Serializable {
	private static final String TAG = TweetRow.class.getSimpleName();
	private static final long serialVersionUID = -1544569739093724218L;
	
	/**
	 * Mentions start empty. In a DM row, the constructor adds one mention, the recipient. In other
	 * rows, addUserMentions adds them with no duplicate user ids, or they are read back from rows
	 * stored under the type "user".
	 */
	public ArrayList<UserMention> userMentions = new ArrayList<UserMention>();;
	public ArrayList<UrlEntity> urlEntities = new ArrayList<UrlEntity>();
	public ArrayList<HashTagEntity> hashTags = new ArrayList<HashTagEntity>();
	/**
	 * Holds only entries with a thumbnail URL: those resolved from known hosts by addUrls, photos
	 * from addMedia, and stored "image_url" rows.
	 */
	public ArrayList<AppendedImage> imageUrls = new ArrayList<AppendedImage>();
	/**
	 * Both mute flags come from app.getMuteFlags. Element 0 is read for the author of the tweet,
	 * and element 1 for the account that retweeted it.
	 */
	public boolean isMuteTweet = false;
	public boolean isMuteRetweet = false;

	/**
	 * Passed in by the Status constructor, or copied from the stored record. Together with
	 * tweetId, it is written on every AppendedData so that the entities can be matched back to
	 * their tweet.
	 */
	public String kindKey;  
	public long tweetId;
	public boolean isUnread;
	public long userId;
	public String profileName;
	public String screenName;
	public boolean isProtected;
	public String tweet;
	public String tweetDate;
	/**
	 * Display form of the date, made with app.shortDateFormat or the caller's format. tweetDate
	 * keeps the ISO form, and only the ISO form is stored.
	 */
	public String tweetDateFormat;
	public String source;
	/**
	 * The href of the source anchor, taken by getATagUrl. It is null when the source has no "a
	 * href".
	 */
	public String clientDeveloper;
	public long retweetCount;
	public String profileImageURL;
	public String biggerProfileImageURL;
	public String originalProfileImageURL;
	public boolean isRetweet;
	public boolean isFavorited;
	public boolean isGeoEnabled;
	public String latitude;
	public String longitude;
	public String placeFullName;
	public long inReplyToStatusId;
	/**
	 * For a retweet, this is the id of the original status, while tweetId stays the id of the
	 * wrapping retweet status. The retweetUser fields describe the account that retweeted, not the
	 * original author.
	 */
	public long retweetTweetId;
	public long retweetUserId;
	public String retweetProfileName; 
	public String retweetScreenName;
	public String retweetProfileImageURL;
	public boolean isRetweetedByMe;
	public long currentUserRetweetId;
	public int colorLabel;
	public int colorLabelRT;
	/**
	 * When true, the TweetData constructor copies only kindKey, tweetId and isDmLine, and leaves
	 * every content field at its default.
	 */
	public boolean isDuringLine;
	public boolean isDmLine;
	/**
	 * Only meaningful when isDmLine is set: true when the owning account sent the message.
	 */
	public boolean isSendMe;
	/**
	 * The id of the account this row was loaded for. It is compared with userId and retweetUserId
	 * to decide which actions the row allows.
	 */
	public long acountUserId;
	public String lang;
	
	/**
	 * The reluctant pattern removes each tag separately, so text between tags is kept. For
	 * example, <a href="u">Web</a> becomes Web.
	 */
	public static String HtmlTagRemover(String src) {
		return src.replaceAll("<.+?>", "");
	}
	
	public static String getATagUrl(String str){
		AppLog.debug(TAG, "getATagUrl start str"+str);
		String tag = null;
        if (str.indexOf("a href") >= 0) {
        	AppLog.debug(TAG, "a tag hit");
        	String[] s1 = str.split("\"");
        	AppLog.debug(TAG, "s1[1]"+s1[1]);
        	tag = s1[1];
        }
		return tag;
	}
	
	/**
	 * Empty constructor, which leaves every field at its default and all four lists empty.
	 */
	public TweetRow(){ }
	
	/**
	 * Builds a DM row from the sender's details. The caller's dateFormat is used for the display
	 * date, and the row is marked unread.
	 */
	public TweetRow(DirectMessage directMessage, UserRow user, String dateFormat){
        tweetId = directMessage.getId();
        userId = directMessage.getSender().getId();
        profileName = directMessage.getSender().getName();
        screenName = directMessage.getSenderScreenName();
        isProtected = directMessage.getSender().isProtected();
        tweet = directMessage.getText();
        tweetDate = DateFormats.formatIso(directMessage.getCreatedAt());
        tweetDateFormat = DateFormats.formatDate(dateFormat, directMessage.getCreatedAt());
        profileImageURL = directMessage.getSender().getProfileImageURL();
        biggerProfileImageURL = directMessage.getSender().getBiggerProfileImageURL();
        originalProfileImageURL = directMessage.getSender().getOriginalProfileImageURL();
        isDmLine = true;
        isUnread = true;
        
        acountUserId = user.userId;
        
        // The single mention always describes the recipient. If the account sent the message, that
        // is the other party. Otherwise it is the account itself, taken from the UserRow.
        UserMention mention = new UserMention();
        
        if ( userId == user.userId) {
        	//自分がセンダー
        	mention.userMiniProfileImageUrl = directMessage.getRecipient().getProfileImageURL();
        	mention.profileName = directMessage.getRecipient().getName();
        	mention.screenName = directMessage.getRecipientScreenName();
        	mention.userId = directMessage.getRecipient().getId();
        	isSendMe = true;
        } else {
        	//自分がレシーバ
        	mention.userMiniProfileImageUrl = user.biggerProfileImageURL;
        	mention.profileName = user.profileName;
        	mention.screenName = user.screenName;
        	mention.userId = user.userId;
        	isSendMe = false;
        }
        
        userMentions.add(mention);
	}
	
	/**
	 * Rebuilds a row from storage, always as read. The display date is parsed again from the
	 * stored ISO date, so a change to app.shortDateFormat shows up on reload. Colour labels and
	 * mute flags are looked up again from the app and are not taken from the record.
	 */
	public TweetRow(TweetData item, TweetPatrolApp app){
		isDuringLine = item.isDuringLine();
		kindKey = item.kindKey;
        tweetId = item.tweetId;
        isDmLine = item.isDmLine();
        isUnread = false;
        
        // Rows marked as during lines carry no content, so both the field copy and the query for
        // appended rows are skipped.
        if (!isDuringLine) {
	        userId = item.userId;
	        profileName = item.profileName;
	        screenName = item.screenName;
	        isProtected = item.isProtected();
	        tweet = item.tweet;
	        tweetDate = item.tweetDate;
	        
	        Calendar calTweet =  DateFormats.parseIso(item.tweetDate);
	        tweetDateFormat = DateFormats.formatDate(app.shortDateFormat, calTweet.getTime());
	        
	        source = item.source;
	        clientDeveloper = item.clientDeveloper;
	        retweetCount = item.retweetCount;
	        profileImageURL = item.profileImageURL;
	        biggerProfileImageURL = item.biggerProfileImageURL;
	        originalProfileImageURL = item.originalProfileImageURL;
	        isRetweet = item.isRetweet();
	        isFavorited = item.isFavorited();
	        isGeoEnabled = item.isGeoEnabled();
	        latitude = item.latitude;
	        longitude = item.longitude;
	        placeFullName = item.placeFullName;
	        inReplyToStatusId = item.inReplyToStatusId;
	        
	        retweetTweetId = item.retweetTweetId;
	        retweetUserId = item.retweetUserId;
	        retweetProfileName = item.retweetProfileName;
	        retweetScreenName = item.retweetScreenName;
	        retweetProfileImageURL = item.retweetProfileImageURL;
	        isRetweetedByMe = item.isRetweetedByMe();
	        currentUserRetweetId = item.currentUserRetweetId;
	        isSendMe = item.isSendMe();
	        acountUserId = item.acountUserId;
	        lang = item.lang;
	        
	        colorLabel = app.getColorLabel(userId);
	        isMuteTweet = app.getMuteFlags(userId)[0];
	        
	        // The retweeter's label and mute flag are looked up only when the record is a retweet,
	        // since otherwise retweetUserId is not set.
	        if (isRetweet) {
	        	colorLabelRT = app.getColorLabel(retweetUserId);
		        isMuteRetweet = app.getMuteFlags(retweetUserId)[1];
	        }
	        
	        // Loads the entity rows stored for this tweet and sorts each one into its list by the
	        // type string written in putAppendedDatas. A row whose type matches none of the four
	        // is dropped.
	        ArrayList dataList = TweetDataStore.selectAppendedForTweet(app.getBaseContext(), item);
	        AppLog.debug(TAG, "dataList.size()=" + dataList.size());
	        for (Iterator iterator=dataList.iterator(); iterator.hasNext();) {
				AppendedData appendedData = (AppendedData) iterator.next();
				
				if (appendedData.type.equals("user")) {
					UserMention mention = new UserMention(appendedData);
					userMentions.add(mention);
					app.putScreenName(appendedData.userId, appendedData.userMiniProfileImageUrl);
				}	else if (appendedData.type.equals("web_url")) {
					UrlEntity entity = new UrlEntity();
					entity.expandedUrl = appendedData.expandedUrl;
					urlEntities.add(entity);
				} else if (appendedData.type.equals("hash_tag")) {
					HashTagEntity entity = new HashTagEntity();
					entity.hashtag = appendedData.hashtag;
					hashTags.add(entity);
				} else if (appendedData.type.equals("image_url")) {
					AppendedImage entity = new AppendedImage();
					entity.thumbnailUrl = appendedData.thumbnailUrl;
					entity.largeImageUrl = appendedData.largeImageUrl;
					entity.directUrl = appendedData.directUrl;
					imageUrls.add(entity);
				}
	        }
        }
	}
	
	/**
	 * Builds a row from a live status. kindKeyCode and acountId come from the caller, and
	 * isListUnread sets the unread flag. For a retweet, the content fields describe the original
	 * status and its author, while the retweet fields describe the account that retweeted it.
	 */
	public TweetRow(Status status, String kindKeyCode, long acountId, TweetPatrolApp app, boolean isListUnread){
		isRetweet = status.isRetweet();
		kindKey = kindKeyCode;
        tweetId = status.getId();
        retweetCount = status.getRetweetCount();
        isUnread = isListUnread;
        isDuringLine = false;
        isDmLine = false;
        acountUserId = acountId;
        isRetweetedByMe = status.isRetweetedByMe();
        currentUserRetweetId = status.getCurrentUserRetweetId();
        
        // tweetId, retweetCount, isRetweetedByMe and currentUserRetweetId were set above from the
        // outer status. The branches below choose whose author, text, date, source and location
        // fill the remaining fields.
        if (isRetweet) {
            userId = status.getRetweetedStatus().getUser().getId();	
            profileName = status.getRetweetedStatus().getUser().getName();
            screenName = status.getRetweetedStatus().getUser().getScreenName();
            isProtected = status.getRetweetedStatus().getUser().isProtected();
            tweetDate = DateFormats.formatIso(status.getRetweetedStatus().getCreatedAt());
            tweetDateFormat = DateFormats.formatDate(app.shortDateFormat, status.getRetweetedStatus().getCreatedAt());
            String sourceStr = status.getRetweetedStatus().getSource();
            source = HtmlTagRemover(sourceStr);
            clientDeveloper = getATagUrl(sourceStr);
            tweet = status.getRetweetedStatus().getText();
            profileImageURL = status.getRetweetedStatus().getUser().getProfileImageURL();
            biggerProfileImageURL = status.getRetweetedStatus().getUser().getBiggerProfileImageURL();
            originalProfileImageURL = status.getRetweetedStatus().getUser().getOriginalProfileImageURL();
            isFavorited = status.getRetweetedStatus().isFavorited();
            isGeoEnabled = status.getRetweetedStatus().getUser().isGeoEnabled();
            // Latitude and longitude stay null when the status has no location, and placeFullName
            // stays null when it has no place. Both are stored as strings.
            if (status.getRetweetedStatus().getGeoLocation() != null) {
            	latitude = String.valueOf(status.getRetweetedStatus().getGeoLocation().getLatitude());
            	longitude = String.valueOf(status.getRetweetedStatus().getGeoLocation().getLongitude());
	        }
            if (status.getRetweetedStatus().getPlace() != null) {
	            placeFullName = status.getRetweetedStatus().getPlace().getFullName();
            }
            inReplyToStatusId =  status.getRetweetedStatus().getInReplyToStatusId();
            
            retweetTweetId = status.getRetweetedStatus().getId();
            retweetUserId = status.getUser().getId();
            retweetProfileName = status.getUser().getName();
            retweetScreenName = status.getUser().getScreenName();
            // Uses the mini image of the retweeter, while the author fields use the normal, bigger
            // and original sizes.
            retweetProfileImageURL = status.getUser().getMiniProfileImageURL();
            
            colorLabel = app.getColorLabel(userId);
            colorLabelRT = app.getColorLabel(retweetUserId);
            lang = status.getRetweetedStatus().getUser().getLang();
            
            isMuteTweet = app.getMuteFlags(userId)[0];
            isMuteRetweet = app.getMuteFlags(retweetUserId)[1];
            
        } else {
            userId = status.getUser().getId();
            profileName = status.getUser().getName();
            screenName = status.getUser().getScreenName();
            isProtected = status.getUser().isProtected();
            tweetDate = DateFormats.formatIso(status.getCreatedAt());
            tweetDateFormat = DateFormats.formatDate(app.shortDateFormat, status.getCreatedAt());
            String sourceStr = status.getSource();
            source = HtmlTagRemover(sourceStr); 
            clientDeveloper = getATagUrl(sourceStr);
            tweet = status.getText();
            profileImageURL = status.getUser().getProfileImageURL();
            biggerProfileImageURL = status.getUser().getBiggerProfileImageURL();
            originalProfileImageURL = status.getUser().getOriginalProfileImageURL();
            isFavorited = status.isFavorited();
            isGeoEnabled = status.getUser().isGeoEnabled();
            if (status.getGeoLocation() != null) {
            	latitude = String.valueOf(status.getGeoLocation().getLatitude());
            	longitude = String.valueOf(status.getGeoLocation().getLongitude());
	        }
	        if (status.getPlace() != null) {
	        	placeFullName = status.getPlace().getFullName();
            }
	        inReplyToStatusId =  status.getInReplyToStatusId();
            colorLabel = app.getColorLabel(userId);
            lang = status.getUser().getLang();
            
            isMuteTweet = app.getMuteFlags(userId)[0]; 
        }
        
        // The log text is built only when debug logging is on, so the string concatenation costs
        // nothing otherwise.
        if (AppLog.isDebugEnabled()) {
        	AppLog.debug(TAG, "status.getText() = " + status.getText());
        	AppLog.debug(TAG, "status.isRetweetedByMe() = " + status.isRetweetedByMe());
        	AppLog.debug(TAG, "status.getCurrentUserRetweetId() = " + status.getCurrentUserRetweetId());
        	
            String txt = "TweetRow -> "
            			+ "screenName="+screenName+", isRetweet="+isRetweet+", isFavorited="+isFavorited
            			+ ", date="+tweetDateFormat+", retweetCount="+retweetCount
            			+ ", status.getInReplyToScreenName()=" + status.getInReplyToScreenName()
            			+ ", tweet=" + tweet
            			;
            AppLog.debug(TAG, txt);
        }
        
		
	}
	
	/**
	 * True only for a non-DM row written by the owning account. For a retweet, userId is the
	 * original author, so a tweet the account retweeted does not count.
	 */
	public boolean isMineTweet(){
		if (isDmLine) {
			return false;
		} else if (userId == acountUserId) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Replying is allowed on every row except a DM that the account sent itself.
	 */
	public boolean isActiveReply(){
		if (isMineDM()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Rules are checked in order, and the first match wins. Retweeting is refused for DMs, for the
	 * account's own tweets, for retweets made by the account, and for protected authors. It is
	 * also refused when only one account is registered and that account has already retweeted the
	 * status. With two registered accounts, that last rule does not apply, so another account can
	 * still retweet.
	 */
	public boolean isActiveRT(){
		boolean rtText = false;
		
		if (isDmLine) {
			rtText = false;
		} else if (acountUserId == userId) {
			rtText = false;
		} else if (isRetweet && acountUserId == retweetUserId) {
			rtText = false;
		} else if (isProtected) {
			rtText = false;
		} else if (TwitterClients.getAllUserIds().size()==1 && isRetweetedByMe) {
			rtText = false;
		} else {
			rtText = true;
		}
		
		return rtText;
	}
	
	/**
	 * The same test as isMineTweet: deletion is offered only for non-DM rows whose author is the
	 * owning account.
	 */
	public boolean isActiveTweetDelete(){
		if (isDmLine) {
			return false;
		} else if (acountUserId == userId) {
			return true;
		}
		
		return false;
	}
	
	public boolean isTweetLine(){
		if (isDmLine) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns isSendMe for DM rows and false for every other row.
	 */
	public boolean isMineDM(){
		if (isDmLine) {
			return isSendMe;
		}
		
		return false;
	}
	
	/**
	 * Turns the four lists into storage rows in a fixed order: mentions, then URLs, then hashtags,
	 * then images. index keeps counting across all four lists. For example, 2 mentions, 1 URL, no
	 * hashtags and 1 image get the indices 0 and 1 (user), 2 (web_url) and 3 (image_url). The type
	 * strings must match those checked in the TweetData constructor.
	 */
	public ArrayList<AppendedData> putAppendedDatas() {
		AppLog.debug(TAG, "putAppendedDatas() start");
		ArrayList<AppendedData> dataList = new ArrayList<AppendedData>();
		int index = 0;
		for (Iterator iterator = userMentions.iterator(); iterator.hasNext();) {
			UserMention mention = (UserMention) iterator.next();
			AppendedData item = new AppendedData();
			item.kindKey = kindKey;
			item.tweetId = tweetId;
			item.type = "user";
			item.index = index;
			index++;
			item.userId = mention.userId;
			item.profileName = mention.profileName;
			item.screenName = mention.screenName;
			item.userMiniProfileImageUrl = mention.userMiniProfileImageUrl;
			dataList.add(item);
		}
		for (Iterator iterator = urlEntities.iterator(); iterator.hasNext();) {
			UrlEntity entity = (UrlEntity) iterator.next();
			AppendedData item = new AppendedData();
			item.kindKey = kindKey;
			item.tweetId = tweetId;
			item.type = "web_url";
			item.index = index;
			index++;
			item.expandedUrl = entity.expandedUrl;
			dataList.add(item);
		}
		for (Iterator iterator = hashTags.iterator(); iterator.hasNext();) {
			HashTagEntity entity = (HashTagEntity) iterator.next();
			AppendedData item = new AppendedData();
			item.kindKey = kindKey;
			item.tweetId = tweetId;
			item.type = "hash_tag";
			item.index = index;
			index++;
			item.hashtag = entity.hashtag;
			dataList.add(item);
		}
		for (Iterator iterator = imageUrls.iterator(); iterator.hasNext();) {
			AppendedImage image = (AppendedImage) iterator.next();
			AppendedData item = new AppendedData();
			item.kindKey = kindKey;
			item.tweetId = tweetId;
			item.type = "image_url";
			item.index = index;
			index++;
			item.thumbnailUrl = image.thumbnailUrl;
			item.largeImageUrl = image.largeImageUrl;
			item.directUrl = image.directUrl;
			dataList.add(item);
			AppLog.debug(TAG, "imageUrls loop thumbnailUrl= " + image.thumbnailUrl);
			AppLog.debug(TAG, "imageUrls loop largeImageUrl= " + image.largeImageUrl);
			AppLog.debug(TAG, "imageUrls loop directUrl= " + image.directUrl);
		}
		return dataList;
	}
	
	/**
	 * Copies the scalar fields into a TweetData record. tweetDateFormat, isUnread, the colour
	 * labels, the mute flags and the entity lists are not copied. Display dates, labels and mute
	 * flags are rebuilt on load, and the lists are stored through putAppendedDatas.
	 */
	public TweetData putTweetData() {
		TweetData item = new TweetData();
		item.kindKey = kindKey;
		item.tweetId = tweetId;
		item.userId = userId;
		item.profileName = profileName;
		item.screenName = screenName;
		item.setProtected(isProtected);
		item.tweet = tweet;
		item.tweetDate = tweetDate;
		item.source = source;
		item.clientDeveloper = clientDeveloper;
		item.retweetCount = retweetCount;
		item.profileImageURL = profileImageURL;
		item.biggerProfileImageURL = biggerProfileImageURL;
		item.originalProfileImageURL = originalProfileImageURL;
		item.setRetweet(isRetweet);
		item.setFavorited(isFavorited);
		item.setGeoEnabled(isGeoEnabled);
		item.latitude = latitude;
		item.longitude = longitude;
		item.placeFullName = placeFullName;
		item.inReplyToStatusId = inReplyToStatusId;
		item.retweetCount = retweetCount;
		item.retweetTweetId = retweetTweetId;
		item.retweetUserId = retweetUserId;
		item.retweetProfileName = retweetProfileName;
		item.retweetScreenName = retweetScreenName;
		item.retweetProfileImageURL = retweetProfileImageURL;
		item.currentUserRetweetId = currentUserRetweetId;
		item.lang = lang;
		item.setRetweetedByMe(isRetweetedByMe);
		item.setDuringLine(isDuringLine);
		item.setDmLine(isDmLine);
		item.setSendMe(isSendMe);
		item.acountUserId = acountUserId;
		return item;
	}
	
	/**
	 * Mentions and hashtags come only from the outer status. URLs and media fall back to the
	 * retweeted status when the outer arrays are empty. The outer author's screen name is passed
	 * in so that a mention of that author is skipped. For a retweet, that author is the account
	 * that retweeted.
	 */
	public void setAppended(Status status, TweetPatrolApp app, HashMap<Long, String> pendingUsers) {
        String screenName = status.getUser().getScreenName();
        addUserMentions(status.getUserMentionEntities(), screenName, app, pendingUsers);
        addHashtags(status.getHashtagEntities());
        URLEntity[] urls = status.getURLEntities();
        if (urls.length == 0 && status.getRetweetedStatus() != null) {
        	urls = status.getRetweetedStatus().getURLEntities();
        }
        addUrls(urls);
        // Extended media are tried first. Plain media entities are read only if no extended entity
        // was found, so the same photo is not added from both arrays.
        MediaEntity[] media = status.getExtendedMediaEntities();
        if (media.length == 0 && status.getRetweetedStatus() != null) {
        	media = status.getRetweetedStatus().getExtendedMediaEntities();
        }
        addMedia(media);
        if (media.length == 0) {
            media = status.getMediaEntities();
            if (media.length == 0 && status.getRetweetedStatus() != null) {
            	media = status.getRetweetedStatus().getMediaEntities();
            }
            addMedia(media);
        }
        
	}
	
	/**
	 * All four entity kinds come from the DM. Plain and extended media are both added, with none
	 * of the fallback checks used for statuses.
	 */
	public void setAppended(DirectMessage dm, TweetPatrolApp app, HashMap<Long, String> pendingUsers) {
        String screenName = dm.getSenderScreenName();
        addUserMentions(dm.getUserMentionEntities(), screenName, app, pendingUsers);
        addHashtags(dm.getHashtagEntities());
        addUrls(dm.getURLEntities());
        addMedia(dm.getMediaEntities());
        addMedia(dm.getExtendedMediaEntities());
        
	}
	
	/**
	 * Adds each mention unless it names the screen name passed in, or a user id already in
	 * userMentions. The duplicate check scans the whole list for every entity. A mention whose
	 * screen name the app has not saved, or has saved as empty, is put into pendingUsers with an
	 * empty value. Pass null for pendingUsers to skip this step.
	 */
	private void addUserMentions(UserMentionEntity[] userMentionEntities, String screenName, TweetPatrolApp app, HashMap<Long, String> pendingUsers) {
		for (UserMentionEntity userEntity : userMentionEntities) {
			AppLog.debug(TAG, "userMentions.length="+userMentionEntities.length);
			if(!screenName.equals(userEntity.getScreenName())){
				boolean isPut = true;
				for (Iterator iterator = userMentions.iterator(); iterator.hasNext();) {
					UserMention mentionInUrls = (UserMention) iterator.next();
					if(mentionInUrls.userId == userEntity.getId()){
						isPut = false;
					}
				}
				if (isPut) {
					UserMention mention = new UserMention();
        	       	mention.userId = userEntity.getId();
        	       	mention.screenName = userEntity.getScreenName();
        	       	mention.profileName = userEntity.getName();
        	       	userMentions.add(mention);
        	       	
        	       	if (pendingUsers != null) {
                   		String savedScreenName = app.getScreenNameById(mention.userId);
                   		if (savedScreenName == null || savedScreenName.equals("")) {
                   			pendingUsers.put(userEntity.getId(), "");
                   		}
                   	}
				}
			}
		}
	}
	
	/**
	 * Keeps each hashtag's text, in the order given. Duplicates are not removed.
	 */
	private void addHashtags(HashtagEntity[] hashtagEntities){
		for (HashtagEntity hashTag : hashtagEntities) {
        	HashTagEntity e = new HashTagEntity();
        	if (AppLog.isDebugEnabled()) {
	        	AppLog.debug(TAG, "HashTagEntity hashTag.getText()="+hashTag.getText());
        	}
	    	e.hashtag = hashTag.getText();
	    	hashTags.add(e);
        }
	}

	/**
	 * Stores the expanded form of every URL, then matches it against known photo and video hosts
	 * by prefix to build thumbnail and large image URLs. The via.me and vine branches make a
	 * network request on the calling thread.
	 */
	private void addUrls(URLEntity[] urlEntities){
        for (URLEntity url : urlEntities) {
        	UrlEntity e = new UrlEntity();
        	e.expandedUrl = url.getExpandedURL();
        	this.urlEntities.add(e);
        	
        	if (AppLog.isDebugEnabled()) {
				AppLog.debug(TAG, "urlEntity getDisplayURL="+url.getDisplayURL());
	        	AppLog.debug(TAG, "urlEntity getExpandedURL="+url.getExpandedURL());
	        	AppLog.debug(TAG, "urlEntity getURL="+url.getURL());
			}
        	
        	// The prefixes are checked in order, so a more specific prefix must come before a
        	// shorter one that also matches. The photozou "/show/0000/" prefix comes before
        	// "/show/", and imgur "/gallery/" comes before the plain imgur host. A URL that
        	// matches no prefix leaves imageUrl empty.
        	String uri = e.expandedUrl;
		    AppendedImage imageUrl = new AppendedImage();
		    if (uri.startsWith("http://via.me/-")) {
	    		String id = uri.replaceFirst("http://via.me/-","");
	    		String image = fetchViaMeMediaUrl(id);
	    		AppLog.debug(TAG,"url is via.me!!  id="+id+", url="+image);
	    		imageUrl.thumbnailUrl = image;
	    		imageUrl.largeImageUrl = image;
	    	} else if (uri.startsWith("http://fxc.am")) {
	    		AppLog.debug(TAG,"url is fxc.am!!");
	    		// The fxc.am link itself is used with a fixed path suffix, and the same URL serves
	    		// as thumbnail and large image.
	    		String image = uri + "/src/keep240";
	    		imageUrl.thumbnailUrl = image;
	    		imageUrl.largeImageUrl = image;
	    	} else if (uri.startsWith("http://fxcamera.com")) {
	    		//未実装
	    	} else if (uri.startsWith("http://twitpic.com/")) {
	    		AppLog.debug(TAG,"url is twitpic!!");
	    		String id = uri.replaceFirst("http://twitpic.com/","");
	    		imageUrl.thumbnailUrl = TWITPIC_THUMB_URL + id;
	    		imageUrl.largeImageUrl = TWITPIC_FULL_URL + id;
	    	} else if (uri.startsWith("http://movapic.com/pic/")) {
	    		AppLog.debug(TAG,"url is movapic!!");
	    		String id = uri.replaceFirst("http://movapic.com/pic/","");
	    		imageUrl.thumbnailUrl = MOVAPIC_SMALL_URL + id + ".jpeg";
	    		imageUrl.largeImageUrl = MOVAPIC_MEDIUM_URL + id + ".jpeg";
	    	} else if (uri.startsWith("http://moby.to/")) {
	    		AppLog.debug(TAG,"url is moby.to!!");
	    		String image = uri + ":small";
	    		imageUrl.thumbnailUrl = image;
	    		String mediumImage = uri + ":medium";
	    		imageUrl.largeImageUrl = mediumImage;
	    	} else if (uri.startsWith("http://yfrog.com/")) {
	    		AppLog.debug(TAG,"url is yfrog!!");
	    		String id = uri.replaceFirst("http://yfrog.com/","");
	    		imageUrl.thumbnailUrl = YFROG_SMALL_URL + id + ":small";
	    		imageUrl.largeImageUrl = YFROG_MEDIUM_URL + id + ":medium";
	    	} else if (uri.startsWith("http://www.bcphotoshare.com/photos/")) {
	    		AppLog.debug(TAG,"url is PhotoShare!!");
	    		// Takes the last path segment as the id. For example, .../photos/x/123 gives
	    		// .../storages/123/thumbnail.jpg and .../storages/123/large.jpg.
	    		String[] splitUrl = uri.split("/");
	    		String id = splitUrl[splitUrl.length-1];
	    		imageUrl.thumbnailUrl = PHOTOSHARE_THUMB_URL + id + "/thumbnail.jpg";
	    		imageUrl.largeImageUrl = PHOTOSHARE_LARGE_URL + id + "/large.jpg";
	    	} else if (uri.startsWith("http://img.ly/")) {
	    		AppLog.debug(TAG,"url is img.ly!!");
	    		String id = uri.replaceFirst("http://img.ly/","");
	    		imageUrl.thumbnailUrl = IMGLY_THUMB_URL + id;
	    		imageUrl.largeImageUrl = IMGLY_LARGE_URL + id;
	    	} else if (uri.startsWith("http://twitgoo.com/")) {
	    		AppLog.debug(TAG,"url is twitgoo!!");
	    		String id = uri.replaceFirst("http://twitgoo.com/","");
	    		imageUrl.thumbnailUrl = TWITGOO_THUMB_URL + id;
	    		imageUrl.largeImageUrl = TWITGOO_LARGE_URL + id;
	    	} else if (uri.startsWith("http://pic.im/")) {
	    		AppLog.debug(TAG,"url is pic.im!!");
	    		String id = uri.replaceFirst("http://pic.im/","");
	    		imageUrl.thumbnailUrl = PICIM_THUMB_URL + id;
	    		// Both sizes use the thumbnail base, so the large image is the thumbnail.
	    		imageUrl.largeImageUrl = PICIM_THUMB_URL + id;
	    	} else if (uri.startsWith("http://youtu.be/")) {
	    		AppLog.debug(TAG,"url is YouTube!!");
	    		String[] tmp = uri.replaceFirst("http://youtu.be/","").split("\\?");
	    		imageUrl.thumbnailUrl = YOUTUBE_IMAGE_URL + tmp[0] + "/default.jpg";
	    		imageUrl.largeImageUrl = YOUTUBE_IMAGE_URL + tmp[0] + "/hqdefault.jpg";
	    	} else if (uri.startsWith("http://www.youtube.com/watch?v=")) {
	    		AppLog.debug(TAG,"url is YouTube!!");
	    		// The ? is escaped because replaceFirst takes a regex. Splitting on & keeps only
	    		// the video id, so watch?v=XYZ&t=5 gives XYZ.
	    		String params = uri.replaceFirst("http://www.youtube.com/watch\\?v=","");
	    		AppLog.debug(TAG,"params="+params);
	    		String[] param = params.split("&");
	    		AppLog.debug(TAG,"param[0]="+param[0]);
	    		imageUrl.thumbnailUrl = YOUTUBE_IMAGE_URL + param[0] + "/default.jpg";
	    		imageUrl.largeImageUrl = YOUTUBE_IMAGE_URL + param[0] + "/hqdefault.jpg";
	    		AppLog.debug(TAG,"imageUrl.thumbnailUrl="+imageUrl.thumbnailUrl);
	    	} else if (uri.startsWith("http://www.youtube.com/watch#!v=")) {
	    		AppLog.debug(TAG,"url is YouTube!!");
	    		String id = uri.replaceFirst("http://www.youtube.com/watch#!v=","");
				imageUrl.thumbnailUrl = YOUTUBE_IMAGE_URL + id + "/default.jpg";
	    		imageUrl.largeImageUrl = YOUTUBE_IMAGE_URL + id + "/hqdefault.jpg";
	    	} else if (uri.startsWith("http://imgur.com/gallery/")) {
	    		AppLog.debug(TAG,"url is imgur!!");
	    		// Removes any ".jpg" from the id, then appends the one-letter size marker: s for
	    		// the thumbnail, l for large.
	    		String id = uri.replaceFirst("http://imgur.com/gallery/","").replace(".jpg","");
	    		imageUrl.thumbnailUrl = IMGUR_GALLERY_IMAGE_URL + id + "s.jpg";
	    		imageUrl.largeImageUrl = IMGUR_GALLERY_IMAGE_URL + id + "l.jpg";
	    	} else if (uri.startsWith("http://lockerz.com/s/")) {
	    		AppLog.debug(TAG,"url is lockerz!!");
	    		// The full original URL is appended, unencoded, as the url parameter of the plixi
	    		// API.
	    		imageUrl.thumbnailUrl = PLIXI_MOBILE_URL + uri;
	    		imageUrl.largeImageUrl = PLIXI_BIG_URL + uri;
	    	} else if (uri.startsWith("http://plixi.com/p/")) {
	    		AppLog.debug(TAG,"url is plixi!!");
	    		imageUrl.thumbnailUrl = PLIXI_MOBILE_URL + uri;
	    		imageUrl.largeImageUrl = PLIXI_BIG_URL + uri;
	    	} else if (uri.startsWith("http://tweetphoto.com/")) {
	    		AppLog.debug(TAG,"url is plixi!!");
	    		imageUrl.thumbnailUrl = PLIXI_MOBILE_URL + uri;
	    		imageUrl.largeImageUrl = PLIXI_BIG_URL + uri;
	    	} else if (uri.startsWith("http://ow.ly/i/")) {
	    		AppLog.debug(TAG,"url is Ow.ly!!");
	    		String id = uri.replaceFirst("http://ow.ly/i/","");
	    		imageUrl.thumbnailUrl = OWLY_THUMB_URL + id + ".jpg";
	    		imageUrl.largeImageUrl = OWLY_NORMAL_URL + id + ".jpg";
	    	} else if (uri.startsWith("http://instagram.com/p/")) {
	    		AppLog.debug(TAG,"url is instagram!!");
	    		String id = uri.replaceFirst("http://instagram.com/p/","");
	    		imageUrl.thumbnailUrl = INSTAGRAM_THUMB_URL + id + "media/?size=t";
	    		imageUrl.largeImageUrl = INSTAGRAM_LARGE_URL + id + "media/?size=l";
	    	} else if (uri.startsWith("http://instagr.am/p/")) {
	    		AppLog.debug(TAG,"url is instagr.am!!");
	    		String id = uri.replaceFirst("http://instagr.am/p/","");
	    		imageUrl.thumbnailUrl = "http://instagr.am/p/" + id + "media/?size=t";
	    		imageUrl.largeImageUrl = "http://instagr.am/p/" + id + "media/?size=l";
	    	} else if (uri.startsWith("http://photozou.jp/photo/show/0000/")) {
	    		AppLog.debug(TAG,"url is photozou!!");
	    		String id = uri.replaceFirst("http://photozou.jp/photo/show/0000/","");
	    		imageUrl.thumbnailUrl = PHOTOZOU_THUMB_URL + id;
	    		imageUrl.largeImageUrl = PHOTOZOU_IMG_URL + id;
	    	} else if (uri.startsWith("http://photozou.jp/photo/show/")) {
	    		AppLog.debug(TAG,"url is photozou!! " + uri);
	    		// Uses the second path segment only when exactly two remain. For example,
	    		// /photo/show/123/456 gives 456. Any other count leaves the image unset, so
	    		// nothing is added.
	    		String[] ids = uri.replaceFirst("http://photozou.jp/photo/show/","").split("/");
	    		if (ids.length == 2) {
		    		imageUrl.thumbnailUrl = PHOTOZOU_THUMB_URL + ids[1];
		    		imageUrl.largeImageUrl = PHOTOZOU_IMG_URL + ids[1];
	    		}
	    	} else if (uri.startsWith("http://photozou.jp/p/img/")) {
	    		AppLog.debug(TAG,"url is photozou!!");
	    		String id = uri.replaceFirst("http://photozou.jp/p/img/","");
	    		imageUrl.thumbnailUrl = PHOTOZOU_THUMB_URL + id;
	    		imageUrl.largeImageUrl = PHOTOZOU_IMG_URL + id;
	    	} else if (uri.startsWith("http://p.twipple.jp/")) {
	    		AppLog.debug(TAG,"url is twipple!!");
	    		String id = uri.replaceFirst("http://p.twipple.jp/","");
	    		imageUrl.thumbnailUrl = TWIPPLE_THUMB_URL + id;
	    		imageUrl.largeImageUrl = TWIPPLE_LARGE_URL + id;
	    	} else if (uri.startsWith("http://imgur.com/")) {
	    		AppLog.debug(TAG,"url is imgur!!");
	    		String[] splitUrl = uri.split("/");
	    		String id = splitUrl[splitUrl.length-1].split("#")[0];
	    		imageUrl.thumbnailUrl = IMGUR_IMAGE_URL + id + "s.jpg";
	    		imageUrl.largeImageUrl = IMGUR_IMAGE_URL + id + "l.jpg";
	    	} else if (uri.startsWith("http://miil.me/p/")) {
	    		AppLog.debug(TAG,"url is miil!!");
	    		imageUrl.thumbnailUrl = uri + ".jpeg";
	    		imageUrl.largeImageUrl = uri + ".jpeg";
	    	} else if (uri.startsWith("https://vine.co/v/")) {
	    		// Scrapes the vine page. If the page can't be read, the copied fields stay null
	    		// and the image is skipped below.
	    		AppendedImage vineImage = getVineImage(uri);
	    		imageUrl.thumbnailUrl = vineImage.thumbnailUrl;
	    		imageUrl.largeImageUrl = vineImage.largeImageUrl;
	    		imageUrl.directUrl = vineImage.directUrl;
		    }
		    
		    // Only entries with a non-empty thumbnail are kept. This drops unmatched URLs, the
		    // fxcamera branch, photozou links with the wrong segment count, and failed via.me or
		    // vine lookups.
		    if (imageUrl.thumbnailUrl != null && !imageUrl.thumbnailUrl.equals("")) {
		    	AppLog.debug(TAG, "imageUrl.sumbnail="+imageUrl.thumbnailUrl);
    	    	AppLog.debug(TAG, "imageUrl.large="+imageUrl.largeImageUrl);
	    		imageUrls.add(imageUrl);
	    	}
		}
	}
	
	/**
	 * Base URLs joined to the ids taken in addUrls. Some hosts use the same base for both sizes,
	 * and the file name or suffix added in addUrls picks the size.
	 */
	private static final String TWITPIC_THUMB_URL = "http://twitpic.com/show/thumb/";
	private static final String TWITPIC_FULL_URL = "http://twitpic.com/show/full/";
	private static final String MOVAPIC_SMALL_URL = "http://image.movapic.com/pic/s_";
	private static final String MOVAPIC_MEDIUM_URL = "http://image.movapic.com/pic/m_";
	private static final String YFROG_SMALL_URL = "http://yfrog.us/";
	private static final String YFROG_MEDIUM_URL = "http://yfrog.us/";
	private static final String PHOTOSHARE_THUMB_URL = "http://images.bcphotoshare.com/storages/";
	private static final String PHOTOSHARE_LARGE_URL = "http://images.bcphotoshare.com/storages/";
	private static final String IMGLY_THUMB_URL = "http://img.ly/show/thumb/";
	private static final String IMGLY_LARGE_URL = "http://img.ly/show/large/";
	private static final String TWITGOO_THUMB_URL = "http://twitgoo.com/show/img/";
	private static final String TWITGOO_LARGE_URL = "http://twitgoo.com/show/img/";
	private static final String PICIM_THUMB_URL = "http://pic.im/website/thumbnail/";
	private static final String YOUTUBE_IMAGE_URL = "http://i.ytimg.com/vi/";
	private static final String IMGUR_GALLERY_IMAGE_URL = "http://i.imgur.com/";
	private static final String PLIXI_MOBILE_URL = "http://api.plixi.com/api/TPAPI.svc/imagefromurl?size=mobile&url=";
	private static final String PLIXI_BIG_URL = "http://api.plixi.com/api/TPAPI.svc/imagefromurl?size=big&url=";
	private static final String OWLY_THUMB_URL = "http://static.ow.ly/photos/thumb/";
	private static final String OWLY_NORMAL_URL = "http://static.ow.ly/photos/normal/";
	private static final String INSTAGRAM_THUMB_URL = "http://instagram.com/p/";
	private static final String INSTAGRAM_LARGE_URL = "http://instagram.com/p/";
	private static final String PHOTOZOU_THUMB_URL = "http://photozou.jp/p/thumb/";
	private static final String PHOTOZOU_IMG_URL = "http://photozou.jp/p/img/";
	private static final String TWIPPLE_THUMB_URL = "http://p.twipple.jp/show/thumb/";
	private static final String TWIPPLE_LARGE_URL = "http://p.twipple.jp/show/large/";
	private static final String IMGUR_IMAGE_URL = "http://i.imgur.com/";
	
    /**
     * Downloads the page with jsoup and reads the meta elements that have a property attribute.
     * The twitter:image meta gives both image URLs, and the quoted twitter:player:stream meta
     * gives directUrl. A later match replaces an earlier one. On IOException, the object is
     * returned with whatever was set so far.
     */
    private AppendedImage getVineImage(String uriStr) {
    	AppLog.debug(TAG, "getVineImageUrl() start uriStr="+uriStr);
    	
    	AppendedImage imageUrl = new AppendedImage();
        
        try {
			Document doc = Jsoup.connect(uriStr).get();
			Elements metalinks = doc.select("meta[property]");
				
			AppLog.debug(TAG, "metalinks.size()="+metalinks.size());
			for (Element em: metalinks) {
				AppLog.debug(TAG, "em="+em.toString());
				
				String metaLine = em.toString();
				if (metaLine.indexOf("twitter:image") >= 0) {
					AppLog.debug(TAG, "Hit!! metaLine="+metaLine);
					// The 9 skips the length of content=". The value runs to the next quote
					// followed by " />" in the element's HTML as jsoup prints it.
					int startIndex = metaLine.indexOf("content=\"")+9;
					int endIndex = metaLine.indexOf("\" />", startIndex);
					String imageURI = metaLine.substring(startIndex, endIndex);
					AppLog.debug(TAG, "imageUrl="+imageURI);
					imageUrl.thumbnailUrl = imageURI;
					imageUrl.largeImageUrl = imageURI;
				}
				if (metaLine.indexOf("\"twitter:player:stream\"") >= 0) {
					AppLog.debug(TAG, "Hit!! metaLine="+metaLine);
					int startIndex = metaLine.indexOf("content=\"")+9;
					int endIndex = metaLine.indexOf("\" />", startIndex);
					String movieURI = metaLine.substring(startIndex, endIndex);
					AppLog.debug(TAG, "movieUrl="+movieURI);
					imageUrl.directUrl = movieURI;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return imageUrl;
    }
	
	/**
	 * Keeps only entities of type "photo" that have a non-empty media URL, and uses that one URL
	 * for both sizes.
	 */
	private void addMedia(MediaEntity[] mediaEntities){
		for (MediaEntity mediaEntity : mediaEntities) {
        	if (AppLog.isDebugEnabled()) {
	        	AppLog.debug(TAG, "mediaEntity getDisplayURL="+mediaEntity.getDisplayURL());
	        	AppLog.debug(TAG, "mediaEntity getExpandedURL="+mediaEntity.getExpandedURL());
	        	AppLog.debug(TAG, "mediaEntity getMediaURL="+mediaEntity.getMediaURL());
	        	AppLog.debug(TAG, "mediaEntity getMediaURLHttps="+mediaEntity.getMediaURLHttps());
	        	AppLog.debug(TAG, "mediaEntity getType="+mediaEntity.getType());
	        	AppLog.debug(TAG, "mediaEntity getURL="+mediaEntity.getURL());
        	}
        	
        	if (!mediaEntity.getMediaURL().equals("") && mediaEntity.getType().equals("photo")) {
        		AppendedImage imageUrl = new AppendedImage();
	        	imageUrl.thumbnailUrl = mediaEntity.getMediaURL();
		    	imageUrl.largeImageUrl = mediaEntity.getMediaURL();
		    	imageUrls.add(imageUrl);
        	}
        }
	}
	
    /**
     * Asks the via.me API for the post with the given id and returns the decoded value field. It
     * returns an empty string on a non-200 status, on a null decode, or on any exception, and
     * addUrls then skips the image.
     */
    private String fetchViaMeMediaUrl(String id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("api.via.me");
        builder.path("/v1/posts/" + id);
        builder.appendQueryParameter("client_id", "YOUR_VIA_ME_CLIENT_ID");
 
        String uriStr = builder.toString();
 
        AppLog.debug("HttpTest", "uriStr=" + uriStr);
        
		
		HttpGet httpGet = new HttpGet(uriStr);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = null;
		
		try {
			response = httpClient.execute(httpGet);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body is read into memory before the status is checked, so an error body is read
			// too and then ignored.
			response.getEntity().writeTo(out);
			
        	//レスポンス、ステータスチェック 200
            if( response != null 
                && response.getStatusLine().getStatusCode() == 200 ){
                
                String responseStr = out.toString();
                AppLog.debug("HttpTest", "responseStr=" + responseStr);
                // Drops the first 20 characters and the last 3 before decoding. A shorter body
                // throws here, and the catch below handles it, giving the empty result.
                String d = responseStr.substring(20);
                d = d.substring(0, d.length()-3);
                AppLog.verbose("HttpTest", "d=" + d);
				
				// The trimmed text is decoded into a NameValuePair. Its key is logged as the media
				// type and its value is returned as the media URL.
				NameValuePair viaMe = JSON.decode(d, NameValuePair.class);
				if( viaMe != null ){
					AppLog.debug("HttpTest", "viaMe.mediaType=" + viaMe.key);
					AppLog.debug("HttpTest", "viaMe.mediaUrl=" + viaMe.value);
					return viaMe.value;
				}
			}
        } catch (Exception e) {
            AppLog.debug("ERROR-LOG", e.getMessage());
			
		}
		
		return "";
    }

}

package com.veltaren.TweetPatrol;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

/**
 * The host's part that Robolectric leaves out: its SearchManager answers no SearchableInfo. This one reads the
 * activity's android.app.searchable meta-data from the manifest, as the system's search service does.
 */
@Implements(SearchManager.class)
public class SearchableShadow {
	@Implementation
	protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo info = context.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
		XmlResourceParser xml = info.loadXmlMetaData(context.getPackageManager(), "android.app.searchable");
		// An activity with no searchable meta-data gets null, as on a device.
		if (xml == null) {
			return null;
		}
		// getActivityMetaData is a hidden static method of SearchableInfo, so it is reached by
		// reflection and invoked with a null receiver. If its signature differs on an SDK level,
		// NoSuchMethodException is thrown.
		Method read = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, XmlPullParser.class,
				ComponentName.class);
		read.setAccessible(true);
		return (SearchableInfo) read.invoke(null, context, xml, name);
	}
}

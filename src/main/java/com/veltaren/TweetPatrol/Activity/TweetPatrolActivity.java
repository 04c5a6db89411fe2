/*
 * Hosts a ViewPager of tweet column pages and decides which page's fragment is active. On create
 * it shows the version dialog. When the stored version name differs, or no column pages exist yet,
 * it first purges tweet data of users no longer held, resolves missing user ids of saved tweets,
 * rebuilds the column page table and starts a user update task. Then refreshPageList turns the
 * enabled column pages into pageInfos and the adapter is attached. Later, page switches from
 * scroll settling, resume and focus gain all go through setCurrentPage, while a page value under
 * "key_current_page" is written on pause and read by refreshPageList to choose the start page.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.ColumnPageData;
import com.veltaren.TweetPatrol.db.ColumnPageDataColumns;
import com.veltaren.TweetPatrol.db.DatabaseHelper;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.page.BasePageFragment;
import com.veltaren.TweetPatrol.task.LookupUsersTask;
import com.veltaren.TweetPatrol.task.UpdateUsersTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("InlinedApi")
public class TweetPatrolActivity extends BaseTweetActivity implements ViewPager.OnPageChangeListener,
		ch.almana.android.db.importexport.ExportListener {
	static final String TAG = TweetPatrolActivity.class.getSimpleName();

	private static final byte[] keyBytes = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
	
	private ViewPager mPager;
	private TweetPagerAdapter mAdapter;
	/**
	 * Rebuilt by refreshPageList; createPage, setCurrentPage and onPause index it by pager
	 * position, so it must stay in step with the adapter's page count.
	 */
	ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();
	private int mCurrentPage;
	private int mInitPageIndex;
	/**
	 * -1 means there is no page to deactivate; setCurrentPage skips deactivation for any negative
	 * value.
	 */
	private int mPreviousPage = -1;
	
	private com.google.android.vending.licensing.LicenseChecker mChecker;

	/**
	 * Set on every resume and cleared by the next focus gain, so the page is activated once per
	 * resume and only after the window has focus.
	 */
	private boolean mResumed = false;
	private boolean mCheckFocus = true;

	/**
	 * Forces the adapter to build the fragment for one position outside the pager's own flow,
	 * records it in the matching PageInfo, and has finishUpdate complete the work started by
	 * instantiateItem as the PagerAdapter contract requires.
	 */
	private BasePageFragment createPage(int pageIndex) {
		AppLog.debug(TAG, "instantiateItem() start pageIndex=" + pageIndex);

		// Positions past the page list get null instead of an adapter call.
		if (pageIndex >= pageInfos.size()) {
			return null;
		}
		BasePageFragment fragment = (BasePageFragment) mAdapter.instantiateItem(mPager, pageIndex);
		((PageInfo) pageInfos.get(pageIndex)).fragment = fragment;
		mAdapter.finishUpdate(mPager);
		mAdapter.notifyDataSetChanged();
		return fragment;
	}
	
	/**
	 * On first run, inserts one row per tab type with its position and default enablement. It then
	 * merges the stored rows with the current tab table: titles are reloaded from resources,
	 * missing kinds are added by their default, rows of unknown kinds are dropped and indexes are
	 * made contiguous. Example: stored A enabled and C disabled, tabs A, B, C with B enabled by
	 * default, gives enabled [A, B] and disabled [C], rewritten as A=0, B=1, C=2.
	 */
	private void initColumnPages() {
    	if (!TweetDataStore.hasColumnPages(this)) {

        	for (int i = 0; i < TweetPatrolApp.tabTypeTitles.length; i++) {
        		ColumnPageData pageData = new ColumnPageData();
        		pageData.pageIndex = i;
        		pageData.pageKind = TweetPatrolApp.tabTypeTitles[i][0];
        		pageData.pageTitle = getString(TweetPatrolApp.tabTypeTitles[i][1]);
        		boolean pageEnabled = TweetPatrolApp.tabEnabledByDefault[i];
        		pageData.setPageEnabled(pageEnabled);

        		TweetDataStore.insertColumnPage(this, pageData);
        	}
    	}
    	
    	// Selector 1 lists the pages treated here as enabled and selector 2 those treated as
    	// disabled; refreshPageList shows only selector 1 pages.
    	ArrayList columnPagesEnable = TweetDataStore.selectColumnPages(this, 1);
    	ArrayList columnPagesDisable = TweetDataStore.selectColumnPages(this, 2);

    	for (int i = 0; i < TweetPatrolApp.tabTypeTitles.length; i++) {
    		boolean appended = false;
    		for (int j = 0; j < columnPagesEnable.size(); j++) {
    			ColumnPageData pageData = (ColumnPageData) columnPagesEnable.get(j);
    			if (TweetPatrolApp.tabTypeTitles[i][0] == pageData.pageKind) {
    				appended = true;
    				pageData.pageTitle = getString(TweetPatrolApp.tabTypeTitles[i][1]);
    				break;
    			}
    		}
    		// A kind is searched in the disabled list only if it was not found among the enabled
    		// ones, so each kind is counted once.
    		if (!appended) {
        		for (int j = 0; j < columnPagesDisable.size(); j++) {
        			ColumnPageData pageData = (ColumnPageData) columnPagesDisable.get(j);
        			if (TweetPatrolApp.tabTypeTitles[i][0] == pageData.pageKind) {
        				appended = true;
        				pageData.pageTitle = getString(TweetPatrolApp.tabTypeTitles[i][1]);
        				break;
        			}
        		}
    		}
    		
    		if (!appended) {
				ColumnPageData pageData = new ColumnPageData();
				// Placeholder only; the rewrite loop below assigns the real position.
				pageData.pageIndex = 0;
				pageData.pageKind = TweetPatrolApp.tabTypeTitles[i][0];
				pageData.pageTitle = getString(TweetPatrolApp.tabTypeTitles[i][1]);
				boolean pageEnabled = TweetPatrolApp.tabEnabledByDefault[i];
				pageData.setPageEnabled(pageEnabled);
				
				if (pageEnabled) {
					columnPagesEnable.add(pageData);
				} else {
					columnPagesDisable.add(pageData);
				}
    		}
    	}
    	// Putting disabled pages after enabled ones gives the enabled pages the lowest indexes.
    	columnPagesEnable.addAll(columnPagesDisable);  
    	
    	// The table is emptied and fully reinserted, so the order built above becomes the stored
    	// order.
    	TweetDataStore.deleteAllColumnPages(this);
    	int index = 0;
        for (int i = 0; i < columnPagesEnable.size(); i++) {
        	ColumnPageData pageData = (ColumnPageData) columnPagesEnable.get(i);
        	
        	// Rows whose kind is missing from the tab table match nothing here, so they are not
        	// reinserted and do not use up an index.
        	for (int j = 0; j < TweetPatrolApp.tabTypeTitles.length; j++) {
        		if (TweetPatrolApp.tabTypeTitles[j][0] == pageData.pageKind) {
            		pageData.pageIndex = index;
            		index++;
        			TweetDataStore.insertColumnPage(this, pageData);
            		break;
            	}
        	}
        }		
	}
	
    /**
     * Returns the list position of the enabled page whose kind equals the saved value (default 4),
     * or 0 when none matches; if several match, the last one wins. Example: saved 4 and enabled
     * kinds [0, 4, 7] returns 1.
     */
    private int refreshPageList() {
    	AppLog.debug(TAG, "refreshPageList() start");
    	
        pageInfos.clear();

        int savedPage = AppPreferences.loadInt(this, "key_current_page", 4);
        ArrayList columnPages = TweetDataStore.selectColumnPages(this, 1);
        int k = -1;
        for (int i = 0; i < columnPages.size(); i++) {
        	ColumnPageData pageData = (ColumnPageData)columnPages.get(i);
            if (savedPage == pageData.pageKind) {
            	k = i;
            }
        	PageInfo pageInfo = new PageInfo(this, i, pageData.pageKind, pageData.pageTitle);
            // pageKind is used as an index into tabPageClasses, so every stored kind must be a
            // valid index there.
            pageInfo.fragmentClass = TweetPatrolApp.tabPageClasses[pageData.pageKind];
            pageInfos.add(pageInfo);
		}
        if (k == -1)
        	k = 0;

        if (AppLog.isDebugEnabled())
        {
        	for (Object item : pageInfos)
        	{
        		PageInfo pageInfo = (PageInfo)item;
        		AppLog.debug(TAG, (new StringBuilder("mPageInfos: ")).append(pageInfo.type).append(", ").append(pageInfo.title).append(", ").append(pageInfo.fragmentClass.toString()).append(", ").append(pageInfo.titleResId).toString());
        	}
        	AppLog.debug(TAG, (new StringBuilder("initPageIndex: ")).append(k).toString());
        }
        return k;
    }
	
	/**
	 * Runs on every resume and does nothing for pro installs. With two or more own accounts,
	 * "multiAcountUsed" moves from "init" to a time stamp and then to "limmit". Once limited,
	 * every own account after the first is logged out and a dialog is shown. Because the "limmit"
	 * value persists, this repeats on each resume while two or more own accounts remain.
	 */
	private void checkMultiAccount() {
    	AppLog.debug(TAG, "chkMultiAcount() start");
    	if(TweetDataStore.isProVersion())
    			return;

		ArrayList udList = app.copyUserRows();
		int myAcount = 0;
		for(int i=0;i<udList.size();i++) {
			UserRow ud = (UserRow)udList.get(i);
			if(ud.isMyAcount)
				++myAcount;
		}
		
		AppLog.debug(TAG, "myAcount=" + myAcount);

		//マイアカウントが２つ以上あれば制限発動するかも	
		if(myAcount >= 2) {
			boolean limit = false;
			// The default "init" stands for an install that has never had two own accounts at this
			// check.
			String usedTime = AppPreferences.loadString(this, "multiAcountUsed", "init");
			
			AppLog.debug(TAG, "usedTime=" + usedTime);

			if(usedTime.equals("limmit")) {
				AppLog.debug(TAG, "allrady limmit");
				limit = true;
			}
			else if(usedTime.equals("init")) {
				AppLog.debug(TAG, "init");
				//今使いましたよっとマーキングして
				String stamp = DateFormats.formatIso(Calendar.getInstance());
				AppLog.debug(TAG, "stamp=" + stamp);
				AppPreferences.saveString(this, "multiAcountUsed", stamp);
			}
			else {
				// Example: a stamp on day 1 at 10:00 becomes day 4 at 10:00 after the three-day
				// step, so a resume on day 4 at 10:01 sets the limit.
				Calendar since = DateFormats.parseIso(usedTime);
				Calendar now = Calendar.getInstance();
				AppLog.debug(TAG, "since=" + since.getTime().toLocaleString());
				AppLog.debug(TAG, "now=" + now.getTime().toLocaleString());

				//マークした日付より未来の日付
				if(since.after(now)) {
					AppLog.debug(TAG, "since > now");
					limit = true;
				}
				
				//日付をすすめる
				if(AppLog.isDebugEnabled())
					since.add(Calendar.MINUTE, 2);  //デバッグ用は2分後
				else
					since.add(Calendar.DAY_OF_MONTH, 3);

				AppLog.debug(TAG, "since=" + since.getTime().toLocaleString());

				//現在時刻のほうが未来ならリミット
				if(now.after(since)) {
					AppLog.debug(TAG, "since+3day < now");
					limit = true;
				}
			}
			
			if(limit) {
				AppPreferences.saveString(this, "multiAcountUsed", "limmit");

				int acount = 0;
				// The first own account in list order is kept; for own accounts X, Y, Z, idList
				// receives the ids of Y and Z.
				long max_acount = 1;
				
				ArrayList idList = new ArrayList();
				for(int i = 0; i<udList.size(); i++)
				{
					UserRow ud = (UserRow)udList.get(i);
					
					if(!ud.isMyAcount)
						continue;   //MyAcountではない場合は関係なし
					
					++acount;
					
					if(acount > max_acount) {
						idList.add(ud.userId);
					}
				}


				String msg = getString(R.string.pro_upgrade5);
								
				Bundle args = new Bundle();
				args.putString("title", getString(R.string.confirm));
				args.putString("message", msg);
				args.putInt("positiveId", R.string.ok);

				ConfirmDialogFragment dialog = new ConfirmDialogFragment();
				dialog.setArguments(args);
				dialog.setListener(new TweetPatrolRestarter(this));
				dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
 				// The logout starts right away and does not wait for the dialog to be confirmed.
 				new LogoutTask(this, this, idList).execute();
			}
		}
	}	
	
	/**
	 * Activates the fragment at mCurrentPage. If the adapter has none, it creates one; if the
	 * created class's simple name differs from the PageInfo's class, the activity relaunches
	 * itself with that page's titleResId as "initPage" and returns without activating anything.
	 * Otherwise the previous page is deactivated before the current one binds the title bar, close
	 * listener and action button and is activated.
	 */
	private void setCurrentPage() {
		AppLog.debug(TAG, "setCurrentPage() start mCurrentPage=" + mCurrentPage);		
		BasePageFragment fragment = mAdapter.getFragment(mCurrentPage);
		//フラグメントが無い場合はページを再生成する
		if (fragment == null) {
			AppLog.info(TAG, "fragment = null !!  TweetPatrolActivity restart !!");
			AppLog.info(TAG, "mCurrentPage=" + mCurrentPage);			
			AppLog.info(TAG, "mPageInfos.size()=" + pageInfos.size());
			
			if (AppLog.isDebugEnabled()) {
				Toast.makeText(hostActivity, "instantiateItem!!", Toast.LENGTH_SHORT).show();
			}
			
			fragment = createPage(mCurrentPage);
			
			AppLog.debug(TAG, "fragment class=" + fragment.getClass().getSimpleName());
			AppLog.debug(TAG, "pageInstance class=" + ((PageInfo) pageInfos.get(mCurrentPage)).fragmentClass.getSimpleName());

			//もしなぜか別のクラスが生成された場合は、mCurrentPageのクラスに戻す
			if (!fragment.getClass().getSimpleName().equals(((PageInfo) pageInfos.get(mCurrentPage)).fragmentClass.getSimpleName())) {
				finish();
				Intent intent = new Intent(this, TweetPatrolActivity.class);
				intent.putExtra("initPage", ((PageInfo) pageInfos.get(mCurrentPage)).titleResId);
				startActivity(intent);
				return;
			}
			
			titleBar.setCurrentPage(mCurrentPage);
		}
		
		// When a swipe settles back on the same page, previous and current are equal, so the same
		// fragment is deactivated and then activated again.
		if (mPreviousPage >= 0) {
			BasePageFragment previousFragment = mAdapter.getFragment(mPreviousPage);
			if (previousFragment != null)
				previousFragment.deactivatePage();
		}
			
		fragment.configureTitleBar(titleBar);
		titleBar.setCurrentPage(mCurrentPage);
		titleBar.setOnPageCloseListener(fragment.createPageCloseListener());		
		fragment.configureActionButton(actionButtonFragment);
		fragment.activatePage();
	}

	private void showExportSuccess()
	{
		String title = getResources().getString(R.string.confirm);
		// The message includes mExportPath, so setExportPath has to be called before the export
		// ends for the path to appear.
		String message = getResources().getString(R.string.export_successful, mExportPath);
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		builder.show();
	}

	private String mExportPath;

	public void a(boolean result, ArrayList errors) {
	}

	@Override
	public void onExportFinished(boolean backupDone) {
		if (backupDone)
			showExportSuccess();
		else
			showMessageRes(R.string.failed);
	}

	public void setExportPath(String exportPath) {
		mExportPath = exportPath;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug(TAG, "onActivityResult() start");		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			for (int index = 0; index < mAdapter.getCount(); ++index) {
				BasePageFragment fragment = mAdapter.getFragment(index);
				if (fragment != null)
					fragment.onActivityResult(requestCode, resultCode, data);
			}
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate() start");

		AppPreferences.syncColorTheme(this);
		
		observeUri(ColumnPageDataColumns.contentUri);
		
		super.onCreate(savedInstanceState);
		// The base class may finish the activity during its own onCreate; returning here avoids
		// building views for an activity that is closing.
		if (isFinishing())
			return;
		
		AppLog.debug(TAG, "mExtraInitPage=" + initPage);
		
		setContentView(R.layout.patrol_main);
		bindTitleBar(this);
		actionButtonFragment.setActionListener(this);
		mPager = (ViewPager) findViewById(R.id.tab_pager);
		
		AppLog.isDebugEnabled();
		
		TweetDataStore.removeStalePhotos(this, app);
						
		showVersionInfo();
		
		//バージョンが変わったか　
		if(isVersionChanged() || !TweetDataStore.hasColumnPages(this)) {
			cleanupNonPatrolUsers();
			updateSavedTweetUserIds();
			
			initColumnPages();
			
			new UpdateUsersTask(this, app).execute();
		}		
		
		mInitPageIndex = refreshPageList();
		mAdapter = new TweetPagerAdapter(this, getSupportFragmentManager());
		
		mPager.setAdapter(mAdapter);
		actionButtonFragment.setActionListener(this);
		
		// The value is stored after the page list has already been built, so it only takes effect
		// at the next refreshPageList, such as the one onResume runs when firstResume is set.
		if(initPage != -1) {
			AppPreferences.saveInt(this, "key_current_page", initPage);
		}
	}

	@Override
	public void onDestroy() {
		AppLog.debug(TAG, "onDestroy() start");		
		super.onDestroy();
		if (mChecker != null)
			mChecker.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean showConfirm = AppPreferences.loadBoolean(this, "key_finish_comfirm", true);
			if (showConfirm) {
				showFinishConfirm();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showFinishConfirm()
	{
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message", getString(R.string.confirm_finish));
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);

		ConfirmCheckboxDialogFragment dialog = new ConfirmCheckboxDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new FinishConfirmListener(this));
		dialog.show(getSupportFragmentManager(), ConfirmCheckboxDialogFragment.TAG);
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(initPage != -1) {
			AppPreferences.saveInt(this, "key_current_page", initPage);
			firstResume = true;
		}
	}
	
	/**
	 * Reads each distinct "!USER:" kind key from TweetData, parses the rest as a user id (for
	 * example "!USER:12345" gives 12345) and deletes that kind's tweets when the app holds no user
	 * row with that id. A key that does not parse is logged and skipped without stopping the loop.
	 */
	private void cleanupNonPatrolUsers() {
	    SQLiteDatabase db = DatabaseHelper.getInstance(getContext()).getReadableDatabase();
	    
		StringBuffer sb = new StringBuffer("select kindKey from TweetData");
		sb.append(" where kindKey like '!USER:%'");
		sb.append(" group by kindKey;");
		
		Cursor c = db.rawQuery(sb.toString(), null);
		AppLog.debug(TAG, "sqlString = " + sb.toString());
		if(c!=null){
			if (c.moveToFirst()){
		    	do{
		    		String kindKey = c.getString(0);
		    		AppLog.debug(TAG, "kindKey = " + kindKey);
		    		
		    		//パトロール対象でないユーザのデータを消す
		    		try {
			    		long userId = Long.parseLong(kindKey.replace("!USER:", ""));
			    		AppLog.debug(TAG, "userId = " + userId);
			    		
			    		boolean hasUser = app.hasUserRow(userId);
			    		if(!hasUser) {
			    			AppLog.debug(TAG, "Not patrol user !! TweetData delete !!");
			    			TweetDataStore.deleteTweetDataByKind(this, kindKey);
			    		} else {
			    			AppLog.debug(TAG, "Patrol user ... OK");
			    		}
		    		}
		    		catch(Exception e) {
		    			e.printStackTrace();
		    		}
		    	} while(c.moveToNext());
		    }
			c.close();
		}
		return;
	}
	
	/**
	 * Gathers the screen names of saved tweets whose userId is still 0 and looks them up in one
	 * task. UserIdResolver receives the whole saved list so it can fill in the ids it finds; no
	 * task starts when every id is already known.
	 */
	private void updateSavedTweetUserIds() {
    	final String kind = "!SAVED:";
    	AppLog.debug(TAG, "updateSaveTweetUserID call");
    	
    	ArrayList list = new ArrayList();
    	ArrayList tdList = TweetDataStore.selectTweetDatasByKind(this, kind);
    	
    	for(int i=0; i<tdList.size(); i++) {
    		TweetData td = (TweetData)tdList.get(i);
    		if(td.userId == 0)
    			list.add(td.screenName);
    	}
    	
    	if(list.size() != 0) {
			final String[] screenNames = (String[])list.toArray(new String[] {});
			new LookupUsersTask(hostActivity, screenNames, new UserIdResolver(this, tdList)).execute();
    	}
    }
	
	final void saveAppVersion()
	{
		AppPreferences.saveString(this, "key_apl_version", getAppVersion(this));
	}
	
	/**
	 * Compares the version name stored under "key_apl_version" with the installed one. A first run
	 * reads the default "old", so it counts as changed unless the installed name is exactly "old".
	 */
	private boolean isVersionChanged() {
		String oldVersion = AppPreferences.loadString(this, "key_apl_version", "old");
		String newVersion = getAppVersion(this);
	
		AppLog.info(TAG, "old version=" + oldVersion + " -> new version=" + newVersion);
		
		boolean ret = !oldVersion.equals(newVersion) ? true: false;
		return ret;
	}
	
	/**
	 * The message is the version line, a blank line, then each non-empty update note on its own
	 * line. Example: notes "A", "", "B" give the version line, then "\n\nA\nB\n". The first note
	 * also serves as the dialog title.
	 */
	private void showVersionInfo() {
		String verInfo = getString(R.string.version_info, getAppVersion(this));
		String[] aryVerInfo = {getString(R.string.version_up_info1),
							   getString(R.string.version_up_info2),
							   getString(R.string.version_up_info3),
							   getString(R.string.version_up_info4),
							   getString(R.string.version_up_info5),
							   getString(R.string.version_up_info6)};
		
		verInfo += "\n\n";
		
		int i = 0,len = 0;
		String tmpInfo = "";
		for(i=0,len = aryVerInfo.length;i<len;i++)
		{
			if(!aryVerInfo[i].equals(""))
			{
				tmpInfo += aryVerInfo[i];
				tmpInfo += "\n";
			}
		}
		verInfo += tmpInfo;

		
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.version_up_info1));
		args.putString("message", verInfo);
		args.putInt("positiveId", R.string.ok);
		args.putBoolean("smallFont", true);

		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new ConfirmReloader(this));
		dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
	}

	/**
	 * Returns the package's versionName, or "0" when the package lookup fails.
	 */
	public static String getAppVersion(Context context) {
		String version = "0";
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			version = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}		

	@Override
	public void onPause() {
		AppLog.debug(TAG, "onPause() start");		
		super.onPause();
		BasePageFragment fragment = mAdapter.getFragment(mCurrentPage);
		if (fragment != null)
			fragment.deactivatePage();
		
		AppPreferences.saveInt(this, "key_current_page", ((PageInfo) pageInfos.get(mCurrentPage)).titleResId);
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");		
		super.onResume();
		checkMultiAccount();
		
		mResumed = true;
		
		if (firstResume) {
			AppLog.debug(TAG, "mIsReload = true!!");			
			firstResume = false;
			mPager.setOnPageChangeListener(null);
			mInitPageIndex = refreshPageList();
			AppLog.debug(TAG, "initPageIndex=" + mInitPageIndex);
			AppLog.debug(TAG, "mAdapter.getCount()=" + mAdapter.getCount());
			mAdapter.notifyDataSetChanged();
			titleBar.setPageCount(mAdapter.getCount());
			titleBar.setCurrentPage(mInitPageIndex);
			mCurrentPage = mInitPageIndex;
			mPager.setCurrentItem(mInitPageIndex);
			mPager.setOnPageChangeListener(this);
		}
	}



	@Override
	public void onActionSelected(int selectedCount) {
		BasePageFragment fragment = mAdapter.getFragment(mCurrentPage);
		if (fragment.isResumed())
			fragment.onSelectionChanged(selectedCount);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		AppLog.debug(TAG, "onPageScrolled() start");
	}

	@Override
	public void onPageSelected(int position) {
		AppLog.debug(TAG, "onPageSelected() start");
	}

	/**
	 * State 2 is ViewPager's settling state; by then getCurrentItem already reports the target
	 * page. Example: on page 1, a swipe to page 2 sets previous to 1 and current to 2 before
	 * setCurrentPage runs.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		AppLog.debug(TAG, "onPageScrollStateChanged() start");
		if (state == 2)
		{
			mPreviousPage = mCurrentPage;
			mCurrentPage = mPager.getCurrentItem();
			setCurrentPage();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		AppLog.debug(TAG, "onWindowFocusChanged() start");		
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && mResumed)
		{
			mResumed = false;
			setCurrentPage();
		}

		if (hasFocus && mAdapter.getFragment(mCurrentPage) != null)
			mAdapter.getFragment(mCurrentPage).configureActionButton(actionButtonFragment);

		if (hasFocus && mCheckFocus) {
			TweetDataStore.isProVersion();
		}
	}	
}  //class end

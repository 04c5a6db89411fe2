/*
 * Shows a Google map, gets a single position fix from the network location provider, marks it, and
 * lets the user choose what to quote from that marker. onResume calls initMap. Once Play Services
 * is available and the map is obtained, initMap restores the last saved camera target, wires the
 * listeners and starts a location request. startLocationUpdates shows a non-cancelable progress
 * dialog and arms a 10-second timeout. The first fix goes to onLocationChanged, which stops the
 * request, closes the dialog and calls showPosition. showPosition replaces the marker, starts
 * reverse geocoding, recentres the camera and saves the coordinates. onPause cancels a pending
 * request and records whether one was running, so onResume can start it again.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.BigDecimal;

public class MapActivity extends BaseTweetActivity implements
		LocationListener {

	/** ロガー用タグ */
	static final String TAG = TweetActivity.class.getSimpleName();

	/** Google Mapのインスタンス */
	private GoogleMap googleMap;
	/** LocationManagerのインスタンス */
	private LocationManager locationManager;
	/** ユーザーに待ち時間を知らせる処理を保持するインスタンス */
	private ProgressDialog progressDialog;
	/** 一時停止時に現在位置を要求中だったか */
	private boolean resumeLocationUpdates;

	/** マーカーを保持する */
	Marker marker;

	/** タイムアウト制御用実行タスク */
	Runnable timeoutTask = new LocationTimeoutRunnable(this);

	/**
	 * 指定緯度経度にマーカーを配置する
	 * 
	 * @param LtLng
	 *            配置する緯度経度
	 */
	void showPosition(LatLng LtLng) {
		// 地図上から今ある全てのマーカーを削除
		googleMap.clear();
		// LatLngオブジェクトからMarkerOptionsインスタンスを作成
		MarkerOptions markerOptions;
		markerOptions = new MarkerOptions();
		markerOptions.position(LtLng);
		// マーカーの設定を反映
		marker = googleMap.addMarker(markerOptions);
		// Setting the info-window listener again replaces the previous one, so only one instance
		// is active however often this runs. googleMap.clear() above leaves the new marker as the
		// only one on the map.
		googleMap.setOnInfoWindowClickListener(new MapInfoWindowClickListener(this));

		// 非同期処理で座標から住所を取得する
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread-pool
			// executor lets geocoding run alongside other tasks. Older versions already run
			// execute() on a pool.
			new ReverseGeocodeTask(this, this.getBaseContext(), LtLng)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new ReverseGeocodeTask(this, this.getBaseContext(), LtLng)
					.execute();
		}

		// 現在のズーム倍率を取得
		float currentZoom = googleMap.getCameraPosition().zoom;
		// 指定位置を中心に現在のズーム倍率で移動
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition.Builder()
						.target(LtLng).zoom(currentZoom).build());
		// Only the target changes. The zoom read just above is passed back, so the user's zoom
		// level is kept.
		googleMap.animateCamera(cameraUpdate);

		// 取得した緯度経度を文字列に変換してSharedPreferenceに保存する
		String strLat = String.valueOf(LtLng.latitude);
		// The coordinates are stored as decimal strings, for example 35.68 becomes "35.68", and
		// initMap parses them back with Double.parseDouble.
		String strLng = String.valueOf(LtLng.longitude);
		AppPreferences.saveString(this, "key_last_latitude",
				strLat);
		AppPreferences
				.saveString(this, "key_last_longitude", strLng);

	}

	/** Google Mapの初期設定を行う */
	private void initMap() {

		// Google PlayServicesが使用できるか確認
		if (!checkPlayServices()) {
			// Google PlayServicesが利用できない場合MapをNULL
			googleMap = null;
		} else if ((googleMap == null)) {
			// マップの表示
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// getMap() can return null while the map is not ready. Then none of the setup below
			// runs, and googleMap stays null, so the next initMap call tries again.
			if ((googleMap != null)) {
				// 前回表示していた位置を取得する
				String strLat = AppPreferences.loadString(this,
						"key_last_latitude", "0");
				// With no saved value both strings default to "0", which parses to 0.0.
				String strLng = AppPreferences.loadString(this,
						"key_last_longitude", "0");
				double lastLat = Double.parseDouble(strLat);
				// The check below needs both values to be strictly positive. A saved position with
				// a negative latitude or longitude, or the 0 default, is not restored.
				double lastLng = Double.parseDouble(strLng);
				// 前回位置があったら
				if (lastLat > 0 && lastLng > 0) {
					// 前回位置を表示する
					LatLng LtLng = new LatLng(lastLat, lastLng);
					// 現在のズーム倍率を取得
					float currentZoom = googleMap.getCameraPosition().zoom;
					// 前回位置へ移動
					CameraUpdate cameraUpdate = CameraUpdateFactory
							.newCameraPosition(new CameraPosition.Builder().target(
									LtLng).zoom(currentZoom).build());
					// moveCamera jumps without animation and keeps the map's current zoom.
					googleMap.moveCamera(cameraUpdate);
				}

				// 地図クリック時の処理
				googleMap.setOnMapClickListener(new MapClickListener(this));

				// 現在位置(LocationListener)を設定 LocationManager位置情報を取得
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// This is reached only while googleMap was null. Later initMap calls skip it, so
				// onResume itself restarts any pending request.
				startLocationUpdates();

				// 現在地ボタンを設定
				final View btnMyLoc = findViewById(R.id.my_location);
				btnMyLoc.setVisibility(View.VISIBLE);
				btnMyLoc.setOnClickListener(new MapViewClickListener(this));

			}
		}

	}

	/**
	 * Google PlayServiceが使用可能かチェック
	 * 
	 * @return 使用可能ならtrue, 使用不可ならfalse
	 */
	private boolean checkPlayServices() {
		// Any result other than SUCCESS returns false, so initMap leaves googleMap null. A
		// recoverable error shows the Play Services dialog and keeps the activity open; any other
		// error shows a toast and finishes.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			// 回復可能なエラーかどうかチェック
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// 回復可能なエラーの場合、エラーダイアログのオープン
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0)
						.show();
			} else {
				// 回復不可能なエラーの場合、このデバイスはサポート外のデバイス
				Toast.makeText(this, "This device is not supported.",
						Toast.LENGTH_LONG).show();
				finish();
			}
			return false;
		}
		return true;

	}

	/**
	 * 現在位置の要求処理 ・要求中にProgressDialogを表示する ・10秒不達でタイムアウト処理を行う
	 */
	final void startLocationUpdates() {
		// If the network provider is disabled, no dialog is shown and progressDialog stays null,
		// so onPause will not mark a request for resuming.
		AppLog.debug(TAG, "requestLocationUpdates() start");
		// ネットワークからの位置情報取得が無効の場合の処理
		if (!Settings.Secure
				.isLocationProviderEnabled(hostActivity.getContentResolver(),
						LocationManager.NETWORK_PROVIDER)) {
			stopLocationUpdates();
			Toast.makeText(hostActivity, R.string.area_service_off,
					Toast.LENGTH_LONG).show();
			return;
		}

		// 処理待ちダイアログの表示
		showProgressDialog();
		// A 0 ms interval and 0 m distance ask for a fix as soon as possible. onLocationChanged
		// removes the listener after the first one.
		AppLog.info(TAG, "LocationManager.requestLocationUpdates() call");
		// 現在位置の取得を開始する
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, this);
		// The timeout task runs after 10000 ms unless stopLocationUpdates removes it first, which
		// happens when a fix arrives or the activity pauses.
		AppLog.debug(TAG, "LocationManager.requestLocationUpdates() call end");
		// タイムアウト監視タスクを起動
		handler.postDelayed(timeoutTask, 10000);
	}

	/**
	 * 定期的な位置情報更新の停止要求
	 */
	final void stopLocationUpdates() {
		AppLog.info(TAG, "LocationManager.removeUpdates() call");
		// locationManager is only set once initMap obtains a map, so this guard covers onPause and
		// the disabled-provider path before that.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		handler.removeCallbacks(timeoutTask);
	}

	/**
	 * 処理実行中の待ち時間に表示するProgressDialogをオープンする
	 */
	private void showProgressDialog() {
		AppLog.debug(TAG, "progressDialogShow start");
		// Each call creates a new dialog. Because it is not cancelable, the back key does not
		// dismiss it and reaches MapBackKeyListener instead.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.positioning));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		// ProgressDialogのキーリスナーを設定
		progressDialog.setOnKeyListener(new MapBackKeyListener(this));
		progressDialog.show();
	}

	/**
	 * 処理実行中の待ち時間に表示するProgressDialogをクローズする
	 */
	final void dismissProgressDialog() {
		AppLog.debug(TAG, "progressDialogDismiss start");
		// Setting the field to null matters: onPause treats a non-null progressDialog as a
		// location request still in progress.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * マーカー位置から引用する項目を選択するダイアログを表示する
	 */
	public void ensureLoggedIn() {
		// ダイアログの生成
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Precondition: showPosition must already have placed a marker, because marker is read
		// directly below.
		dialog.setTitle(getString(R.string.quote_selection));

		// マーカーのスニペットを先頭の選択肢に指定
		String title = marker.getSnippet();
		// 選択された位置の緯度経度を取得
		BigDecimal bdlat = new BigDecimal(marker.getPosition().latitude);
		BigDecimal bdlng = new BigDecimal(marker.getPosition().longitude);
		// 小数点以下6桁に丸める ROUND_HALF_UPは四捨五入
		bdlat = bdlat.setScale(6, BigDecimal.ROUND_HALF_UP);
		// The values are rounded half-up to 6 decimals. For example, 35.6812347 becomes 35.681235,
		// and 139.7000001 becomes 139.700000, which doubleValue prints as "139.7".
		bdlng = bdlng.setScale(6, BigDecimal.ROUND_HALF_UP);

		// "緯度","経度"を文字列に
		String bdlats = String.valueOf(bdlat.doubleValue());
		String bdlngs = String.valueOf(bdlng.doubleValue());
		// This gives text such as "35.681235,139.7".
		String locstr = bdlats + "," + bdlngs;

		// 選択肢の設定
		String urlGoogleMap = getString(R.string.url_google_map);
		String useGeotagging = getString(R.string.use_geotagging);
		final String items[];
		final boolean checkedItems[];
		// For a DM the geotagging option is left out. By default the snippet is checked, and so is
		// geotagging when it is present. The same checkedItems array goes to both listeners, so
		// the OK handler reads the state held in it.
		if (isDm) {
			items = new String[] { title, urlGoogleMap, locstr };
			checkedItems = new boolean[] { true, false, false };
		} else {
			items = new String[] { title, urlGoogleMap, locstr, useGeotagging };
			checkedItems = new boolean[] { true, false, false, true };
		}

		final String pt = title;
		final String locationText = locstr;
		final BigDecimal bdLat = bdlat;
		final BigDecimal bdLng = bdlng;
		dialog.setMultiChoiceItems(items, checkedItems,
				new MapMultiChoiceListener(this, checkedItems));
		dialog.setPositiveButton(R.string.ok,
				new MapShareDialogListener(this, checkedItems, pt, locationText, bdLat,
						bdLng));
		// A null listener means Cancel just dismisses the dialog.
		dialog.setNeutralButton(R.string.cancel, null);
		// ダイアログの表示
		dialog.create().show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Map setup waits for onResume through initMap, so a map that fails to load is retried on
		// every resume.
		setContentView(R.layout.map);
	}

	@Override
	public void onLocationChanged(Location location) {
		// 現在のネットワーク環境から位置情報を取得（要求停止処理をonLocationChanged()の最初に記述すること）
		stopLocationUpdates();
		// 処理待ちダイアログのクローズ
		dismissProgressDialog();
		// Stopping first also cancels the pending timeout task, so a fix that arrives in time does
		// not trigger the timeout handling as well.
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		/** 取得した位置情報から緯度経度を取得してGoogle Mapに反映 */
		LatLng LtLng = new LatLng(lat, lng);
		showPosition(LtLng);

	}

	/**
	 * Provider changes are ignored here. Whether the network provider is enabled is checked only
	 * when a request starts.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}


	@Override
	public void onResume() {
		super.onResume();
		// restart is computed before initMap. On the first resume googleMap is still null, so
		// initMap starts the request itself and it is not started twice.
		boolean restart = resumeLocationUpdates && googleMap != null;
		resumeLocationUpdates = false;
		initMap();
		if (restart && googleMap != null) {
			startLocationUpdates();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	
	@Override
	public void onPause() {
		AppLog.debug(TAG, "onPause start");
		super.onPause();
		stopLocationUpdates();
		// This must be read before dismissProgressDialog, which sets the field to null.
		resumeLocationUpdates = progressDialog != null;
		dismissProgressDialog();
	}
	
}

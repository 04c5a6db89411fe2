/*
 * Part of the Google Maps stand-in (see GoogleMap): the plain view SupportMapFragment shows. With
 * no tiles offline it draws the markers and the info window on a blank ground, in an
 * equirectangular projection around the camera target, and turns a touch into a tap on the info
 * window or a tap on the map at the LatLng under the finger.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MapRendererView extends View {

	private final GoogleMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF infoWindowRect = new RectF();
	private final float density;

	MapRendererView(Context context, GoogleMap map) {
		super(context);
		this.map = map;
		this.density = context.getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	/** px per degree at the camera's zoom */
	private float scale() {
		// Scales like the real 256-px world tile at zoom 0 but without Mercator: zoom 2, density 1
		// gives 256*4/360 ≈ 2.84 px per degree, so distant points sit elsewhere than on the real
		// map.
		return (float) (256.0 * Math.pow(2, map.getCameraPosition().zoom) * density / 360.0);
	}

	float toScreenX(LatLng p) {
		return getWidth() / 2f + (float) (p.longitude - map.getCameraPosition().target.longitude) * scale();
	}

	float toScreenY(LatLng p) {
		return getHeight() / 2f - (float) (p.latitude - map.getCameraPosition().target.latitude) * scale();
	}

	LatLng fromScreen(float x, float y) {
		CameraPosition camera = map.getCameraPosition();
		return new LatLng(camera.target.latitude - (y - getHeight() / 2f) / scale(),
				camera.target.longitude + (x - getWidth() / 2f) / scale());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 228, 218));
		infoWindowRect.setEmpty();

		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : map.getMarkers()) {
			paint.setColor(Color.RED);
			canvas.drawCircle(toScreenX(marker.getPosition()), toScreenY(marker.getPosition()),
					8 * density, paint);
		}

		Marker shown = map.getInfoWindowMarker();
		if (shown != null) {
			String title = shown.getTitle() != null ? shown.getTitle() : "";
			String snippet = shown.getSnippet() != null ? shown.getSnippet() : "";
			paint.setTextSize(14 * density);
			float textWidth = Math.max(paint.measureText(title), paint.measureText(snippet));
			float pad = 8 * density;
			float x = toScreenX(shown.getPosition());
			float y = toScreenY(shown.getPosition()) - 12 * density;
			infoWindowRect.set(x - textWidth / 2 - pad, y - 2 * paint.getTextSize() - 2 * pad,
					x + textWidth / 2 + pad, y);
			paint.setColor(Color.WHITE);
			canvas.drawRect(infoWindowRect, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(title, infoWindowRect.left + pad, infoWindowRect.top + pad
					+ paint.getTextSize(), paint);
			canvas.drawText(snippet, infoWindowRect.left + pad, infoWindowRect.top + pad
					+ 2 * paint.getTextSize(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!infoWindowRect.isEmpty() && infoWindowRect.contains(event.getX(), event.getY())) {
				map.performInfoWindowClick();
			} else {
				map.performMapClick(fromScreen(event.getX(), event.getY()));
			}
		}
		return true;
	}
}

/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), a host library and
 * renderer that no registry serves in a form that runs. Only the members that the app calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a centre, a zoom level and overlays, and draws the overlays when it draws. No map tiles
 * are drawn. The projection is the Web Mercator one: 256 pixels span the world at zoom 0.
 */
public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setSatellite(boolean on) {
	}

	public void setTraffic(boolean on) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				double scale = 256 * Math.pow(2, zoom);
				if (out == null)
					out = new Point();
				out.x = getWidth() / 2 + (int) Math.round(scale * (x(in) - x(center)));
				out.y = getHeight() / 2 + (int) Math.round(scale * (y(in) - y(center)));
				return out;
			}
		};
	}

	private static double x(GeoPoint p) {
		return p.getLongitudeE6() / 1e6 / 360 + 0.5;
	}

	private static double y(GeoPoint p) {
		double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1e6));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false, getDrawingTime());
	}
}

/*
 * Draws a route on a map view from a flat array of latitude and longitude degrees. Each pair is
 * projected to screen pixels and marked with a centred blue circle bitmap. The pairs are also
 * joined into one path, which is stroked in translucent blue after the loop.
 */
package org.lorrerex.macaubus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

final class RouteOverlay extends Overlay
{
  /**
   * Latitude sits at each even index i, with its longitude at i + 1.
   */
  double points[];

  public RouteOverlay(double ad[])
  {
    points = ad;
  }

  public final boolean draw(Canvas canvas, MapView mapview, boolean flag, long l)
  {
    super.draw(canvas, mapview, flag);
    Projection projection = mapview.getProjection();
    Path path = new Path();
    int i = 0;
    while(i < points.length) 
    {
      double latitude = points[i];
      double longitude = points[i + 1];
      // GeoPoint takes microdegrees, so 22.5 degrees becomes 22500000.
      GeoPoint geopoint = new GeoPoint((int)(latitude * 1000000D), (int)(longitude * 1000000D));
      Point point = new Point();
      projection.toPixels(geopoint, point);
      // The first pair starts the path and each later pair adds a line. A single pair only moves.
      if(i == 0)
        path.moveTo(point.x, point.y);
      else
        path.lineTo(point.x, point.y);
      Bitmap bitmap = BitmapFactory.decodeResource(mapview.getResources(), R.drawable.circle_blue);
      // Subtracting half the bitmap size centres the marker: a 20-pixel-wide bitmap at x 100 is
      // drawn from x 90.
      canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2, point.y - bitmap.getHeight() / 2, null);
      i += 2;
    }
    Paint paint = new Paint();
    // setAlpha lowers the opaque blue to 70 of 255.
    paint.setColor(Color.BLUE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(5F);
    paint.setAlpha(70);
    canvas.drawPath(path, paint);
    // Returning true asks the map view to draw this overlay again right away.
    return true;
  }
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: a view
// that shows the map - a plain grid, with the lines, markers, the user's location and the info
// window drawn where they lie - and hands taps, long presses and marker drags to the BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private View infoView;
    private InfoWindow shownWindow;
    private boolean loaded;
    private boolean zoomControls = true;
    private Point scalePosition;
    private Marker dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Only taps, long presses and one-finger scrolls are read here; pinch zoom and rotation
        // gestures, which the SDK's map handles, do nothing.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Marker m = markerAt(e.getX(), e.getY());
                if (m != null && m.draggable) {
                    dragging = m;
                    if (map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDragStart(m);
                    }
                } else if (map.longClickListener != null) {
                    map.longClickListener.onMapLongClick(toLatLng(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragging != null) {
                    return true;
                }
                float z = map.status.zoom;
                double cx = Projection.x(map.status.target.longitude, z) + dx;
                double cy = Projection.y(map.status.target.latitude, z) + dy;
                map.status = new MapStatus(new LatLng(Projection.latitude(cy, z), Projection.longitude(cx, z)), z);
                map.changed();
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub; the SDK's MapView resumes its map rendering here.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub; the SDK's MapView pauses its map rendering here.
     */
    public void onPause() {
    }

    /**
     * Only the overlays and the info window are cleared, and the view keeps working afterwards;
     * the SDK's onDestroy releases the map and its resources.
     */
    public void onDestroy() {
        map.overlays.clear();
        showInfoWindow(null);
    }

    /**
     * Only toggles the zoom-level text that onDraw writes in the bottom right corner, which takes
     * no taps; the SDK shows zoom-in and zoom-out buttons instead.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    /**
     * Draws a fixed 50 dp line starting at that point with no distance label, unlike the SDK's
     * scale bar, which shows the distance it spans.
     */
    public void setScaleControlPosition(Point position) {
        scalePosition = position;
        invalidate();
    }

    void notifyLoaded() {
        if (loaded && map.loadedCallback != null) {
            map.loadedCallback.onMapLoaded();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    notifyLoaded();
                }
            });
        }
    }

    void showInfoWindow(final InfoWindow window) {
        // The SDK takes map calls from any thread; the views are changed on the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInfoWindow(window);
                }
            });
            return;
        }
        if (infoView != null) {
            removeView(infoView);
            infoView = null;
        }
        shownWindow = window;
        if (window != null) {
            if (window.view != null) {
                infoView = window.view;
            } else {
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(window.bitmap != null ? window.bitmap.bitmap : null);
                infoView = image;
            }
            if (infoView.getParent() == null) {
                addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            if (window.listener != null) {
                final InfoWindow.OnInfoWindowClickListener listener = window.listener;
                infoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onInfoWindowClick();
                    }
                });
            }
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (infoView != null && shownWindow != null) {
            float[] p = toScreen(shownWindow.position);
            int w = infoView.getMeasuredWidth();
            int h = infoView.getMeasuredHeight();
            int left = (int) p[0] - w / 2;
            int top = (int) p[1] + shownWindow.yOffset - h;
            infoView.layout(left, top, left + w, top + h);
        }
    }

    float[] toScreen(LatLng ll) {
        float z = map.status.zoom;
        double x = Projection.x(ll.longitude, z) - Projection.x(map.status.target.longitude, z) + getWidth() / 2.0;
        double y = Projection.y(ll.latitude, z) - Projection.y(map.status.target.latitude, z) + getHeight() / 2.0;
        return new float[] {(float) x, (float) y};
    }

    LatLng toLatLng(float sx, float sy) {
        float z = map.status.zoom;
        double x = Projection.x(map.status.target.longitude, z) + sx - getWidth() / 2.0;
        double y = Projection.y(map.status.target.latitude, z) + sy - getHeight() / 2.0;
        return new LatLng(Projection.latitude(y, z), Projection.longitude(x, z));
    }

    private Marker markerAt(float x, float y) {
        float slop = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay o = map.overlays.get(i);
            if (o instanceof Marker && ((Marker) o).position != null) {
                float[] p = toScreen(((Marker) o).position);
                if (Math.abs(p[0] - x) < slop && y > p[1] - 2 * slop && y < p[1] + slop / 2) {
                    return (Marker) o;
                }
            }
        }
        return null;
    }

    private void tap(float x, float y) {
        Marker m = markerAt(x, y);
        if (m != null && map.markerClickListener != null && map.markerClickListener.onMarkerClick(m)) {
            return;
        }
        if (map.myLocationEnabled && map.myLocation != null && map.myLocationClickListener != null) {
            float[] p = toScreen(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            float slop = 24 * getResources().getDisplayMetrics().density;
            if (Math.abs(p[0] - x) < slop && Math.abs(p[1] - y) < slop && map.myLocationClickListener.onMyLocationClick()) {
                return;
            }
        }
        if (map.clickListener != null) {
            map.clickListener.onMapClick(toLatLng(x, y));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                dragging.setPosition(toLatLng(event.getX(), event.getY()));
                if (map.markerDragListener != null) {
                    map.markerDragListener.onMarkerDrag(dragging);
                }
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                Marker m = dragging;
                dragging = null;
                if (map.markerDragListener != null) {
                    map.markerDragListener.onMarkerDragEnd(m);
                }
                return true;
            }
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        canvas.drawColor(0xfff2efe9);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xffd8d4cc);
        float step = 64 * d;
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Polyline && ((Polyline) o).points != null && ((Polyline) o).points.size() > 1) {
                Polyline line = (Polyline) o;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    float[] p = toScreen(line.points.get(i));
                    if (i == 0) {
                        path.moveTo(p[0], p[1]);
                    } else {
                        path.lineTo(p[0], p[1]);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.width);
                paint.setColor(line.color);
                canvas.drawPath(path, paint);
            }
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Marker && ((Marker) o).position != null) {
                Marker m = (Marker) o;
                float[] p = toScreen(m.position);
                Bitmap icon = m.icon != null ? m.icon.bitmap : null;
                if (icon != null) {
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xffe53935);
                    canvas.drawCircle(p[0], p[1] - 10 * d, 8 * d, paint);
                }
            }
        }
        if (map.myLocationEnabled && map.myLocation != null) {
            float[] p = toScreen(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x331e88e5);
            canvas.drawCircle(p[0], p[1], 20 * d, paint);
            paint.setColor(0xff1e88e5);
            canvas.drawCircle(p[0], p[1], 6 * d, paint);
        }
        if (scalePosition != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * d);
            paint.setColor(0xff555555);
            canvas.drawLine(scalePosition.x, scalePosition.y, scalePosition.x + 50 * d, scalePosition.y, paint);
        }
        if (zoomControls) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff555555);
            paint.setTextSize(14 * d);
            canvas.drawText("z" + (int) map.status.zoom, getWidth() - 40 * d, getHeight() - 12 * d, paint);
        }
    }
}

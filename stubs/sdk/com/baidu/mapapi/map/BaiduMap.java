package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (a renderer). It keeps the map status, the markers,
 * the info window and the own position, shows them as views on its MapView (Web Mercator around
 * the status centre), and calls the screen's marker and map click listeners.
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private MapView mapView;
	// 未设中心时同 SDK，默认北京、12 级
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private ImageView myLocationView;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** 替身只有普通底图 */
	public void setMapType(int mapType) {
	}

	/** 覆盖物只有标注一种，返回的就是 Marker */
	public Marker addOverlay(OverlayOptions options) {
		// Any OverlayOptions other than MarkerOptions fails this cast, whereas the SDK also draws
		// polylines, polygons, text and other overlays.
		MarkerOptions markerOptions = (MarkerOptions) options;
		ImageView view = new ImageView(mapView.getContext());
		if (markerOptions.icon != null) {
			markerOptions.icon.showIn(view);
		}
		final Marker marker = new Marker(markerOptions.position, view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMarkerClickListener != null) {
					onMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		markers.add(marker);
		mapView.addView(view, wrap());
		if (infoWindow != null) {
			infoWindow.view.bringToFront();
		}
		return marker;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		mapView.requestLayout();
	}

	/** 替身不做动画，直接到位 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** 同一时间只显示一个信息窗 */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		if (window.view.getParent() == null) {
			mapView.addView(window.view, wrap());
		}
	}

	public void hideInfoWindow() {
		if (infoWindow != null && infoWindow.view.getParent() == mapView) {
			mapView.removeView(infoWindow.view);
		}
		infoWindow = null;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		showMyLocation();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		showMyLocation();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		showMyLocation();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	/** 点了底图上 (x, y) 处 */
	void mapClicked(float x, float y) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(fromScreen(x, y));
		}
	}

	/** 按当前中心和级别摆放标注、我的位置和信息窗 */
	void layoutOverlays() {
		for (Marker marker : markers) {
			place(marker.view, marker.getPosition(), 0);
		}
		if (myLocationView != null && myLocationData != null) {
			place(myLocationView, new LatLng(myLocationData.latitude, myLocationData.longitude),
					myLocationView.getMeasuredHeight() / 2);
		}
		if (infoWindow != null && infoWindow.view.getParent() == mapView) {
			place(infoWindow.view, infoWindow.position, infoWindow.yOffset);
		}
	}

	private void showMyLocation() {
		boolean show = myLocationEnabled && myLocationData != null && myLocationConfiguration != null
				&& myLocationConfiguration.customMarker != null;
		if (!show) {
			if (myLocationView != null) {
				mapView.removeView(myLocationView);
				myLocationView = null;
			}
			return;
		}
		if (myLocationView == null) {
			myLocationView = new ImageView(mapView.getContext());
			myLocationConfiguration.customMarker.showIn(myLocationView);
			mapView.addView(myLocationView, wrap());
		}
		myLocationView.setRotation(myLocationConfiguration.enableDirection ? myLocationData.direction : 0);
		mapView.requestLayout();
	}

	/** 视图底边中点落在 point 下方 bottomOffset 像素处 */
	private void place(View view, LatLng point, int bottomOffset) {
		if (point == null) {
			return;
		}
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int left = screenX(point) - width / 2;
		int bottom = screenY(point) + bottomOffset;
		view.layout(left, bottom - height, left + width, bottom);
	}

	// Web 墨卡托：z 级时整个世界宽 256·2^z dp
	private double worldSize() {
		return 256 * Math.pow(2, status.zoom) * mapView.getResources().getDisplayMetrics().density;
	}

	private static double mercatorY(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}

	private int screenX(LatLng point) {
		return mapView.getWidth() / 2
				+ (int) Math.round((point.longitude - status.target.longitude) / 360 * worldSize());
	}

	private int screenY(LatLng point) {
		return mapView.getHeight() / 2 + (int) Math.round(
				(mercatorY(status.target.latitude) - mercatorY(point.latitude)) / (2 * Math.PI) * worldSize());
	}

	private LatLng fromScreen(float x, float y) {
		double longitude = status.target.longitude + (x - mapView.getWidth() / 2) / worldSize() * 360;
		double m = mercatorY(status.target.latitude) - (y - mapView.getHeight() / 2) / worldSize() * 2 * Math.PI;
		return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(m)) - Math.PI / 2), longitude);
	}

	private static FrameLayout.LayoutParams wrap() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}

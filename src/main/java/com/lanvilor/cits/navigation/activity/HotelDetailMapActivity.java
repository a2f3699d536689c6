/*
 * Shows one place on a Baidu map with an info window, and from there offers turn-by-turn
 * navigation, nearby hotels, nearby sights and a car-hire page. onCreate must run initMap before
 * initView and initOverlay: initMap creates mBaiduMap, initView reads the target's coordinates and
 * name from the launching Intent, and initOverlay needs both to place the marker. A location
 * listener fills locLatitude and locLongitude, then runs a background reverse-geocode that fills
 * city. The navigation methods read these fields, so before the first fix they start from 0,0 with
 * a null city. The lifecycle callbacks forward to the MapView, and onDestroy also stops location
 * updates.
 */
package com.lanvilor.cits.navigation.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelRecomendActivity;
import com.lanvilor.cits.imageload.ImageLoader;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class HotelDetailMapActivity extends BaseActivity {

	private MapView mMapView;
	// 百度地图控制器
	private BaiduMap mBaiduMap;
	private MKOfflineMap mOffline;
	// 定位相关
	private LocationClient mLocClient;
   
	private InfoWindow mInfoWindow;
	private Marker mMarker;
	private String longitude,latitude;
	// UI相关
	private LinearLayout mapLayout;
	/**
	 * Built once when the activity is constructed and used for every marker; onDestroy recycles
	 * it, so it must not be used after that.
	 */
	BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate3);
	private ImageLoader imageLoad;
	private String product_pic;	
	/**
	 * Never reassigned here, so the nearby-sights screen always receives type "1".
	 */
	private String type="1";
	private String scenic_name,address_info;
	private RelativeLayout relativeLayout;
	/**
	 * Stay 0.0 until the first location callback arrives, and are overwritten on each later fix.
	 */
	private double locLongitude,locLatitude;
	private String city,formatted_address;
	private String spotCode,destination;
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before setContentView and before initMap creates a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_scenic_detail_map);
		HOApplication.getInstance().addActivity(this);
		mapLayout = (LinearLayout) findViewById(R.id.map);
		imageLoad=new ImageLoader(context);
		initMap();
		initView();
		initOverlay();
		initBottomClick();
	}
	
	
	private void initBottomClick() {
		RelativeLayout relativeLayout_scenicDetailMap_navigation=(RelativeLayout) findViewById(R.id.relativeLayout_scenicDetailMap_navigation);
		relativeLayout_scenicDetailMap_navigation.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				startNavi();
			}
		});
		
		// Passes its data as separate Intent extras under the key "scenicId", while the sights
		// button below uses a Bundle keyed "scenic_spot_code"; each key must match what its target
		// screen reads.
		RelativeLayout relativeLayout_scenicDetailMap_hotelsNearby = (RelativeLayout) findViewById(R.id.relativeLayout_scenicDetailMap_hotelsNearby);
		relativeLayout_scenicDetailMap_hotelsNearby.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(HotelDetailMapActivity.this, HotelRecomendActivity.class);
						intent.putExtra("scenicId", spotCode);
						intent.putExtra("destination", destination);
						intent.putExtra("longitude", longitude);
						intent.putExtra("latitude", latitude);
						startActivity(intent);
					}
				});
		
		RelativeLayout relativeLayout_scenicDetailMap_sceneriesNearby = (RelativeLayout) findViewById(R.id.relativeLayout_scenicDetailMap_sceneriesNearby);
		relativeLayout_scenicDetailMap_sceneriesNearby.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(HotelDetailMapActivity.this, SoundScenicListActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("scenic_spot_code", spotCode);
						bundle.putString("scenic_spot_name",scenic_name );
						bundle.putString("longitude", longitude);
						bundle.putString("latitude", latitude);
						bundle.putString("type", type);
						Log.v("周边的景点点击事件", spotCode+scenic_name);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
	}
	/**
	 * The MapView is built in code with compass, zoom and scale controls off, then added to the
	 * layout container found in onCreate, which must already be set.
	 */
	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();
		options.compassEnabled(false);
		options.zoomControlsEnabled(false);
		options.scaleControlEnabled(false);
		mMapView = new MapView(this, options);
		mapLayout.addView(mMapView);
		mBaiduMap = mMapView.getMap();
		// Removes the MapView's second child by index, which relies on the order in which the map
		// SDK adds its child views.
		mMapView.removeViewAt(1);
		
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {				
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Each fix overwrites the start point used by startNavi, startWebNavi and
				// startRoutePlanDriving.
				locLongitude=location.getLongitude();
				locLatitude=location.getLatitude();
				Log.v("---location---", "locLatitude:"+location.getLatitude()+", locLongitude:"+location.getLongitude());

				// 反向地理编码，取当前位置所在城市
				new Thread(new Runnable() {	
					@Override
					public void run() {
						try {
							// Builds a GET request from SERVER_IP with the fix as
							// "latitude,longitude"; for example, a fix of 31.2, 121.5 gives
							// location=31.2,121.5.
							URL url=new URL(SERVER_IP+"/geocoder?output=json&" +
									"location="+String.valueOf(locLatitude)+","+String.valueOf(locLongitude)+"&key=YOUR_BAIDU_MAP_KEY");
							HttpURLConnection httpURLConnection=(HttpURLConnection) url.openConnection();
							httpURLConnection.setDoInput(true);
							httpURLConnection.setRequestMethod("GET");
							// Only the connect step is limited to 3000 ms; no read timeout is set
							// here.
							httpURLConnection.setConnectTimeout(3000);
							httpURLConnection.connect();
							if(httpURLConnection.getResponseCode()==200){
								BufferedInputStream bis=new BufferedInputStream(httpURLConnection.getInputStream());
								ByteArrayOutputStream baos=new ByteArrayOutputStream();
								byte[]buffer=new byte[8192];
								int len=0;
								while((len=bis.read(buffer))!=-1){
									baos.write(buffer, 0, len);
									baos.flush();
								}
								// The bytes are decoded with the platform default charset. If the
								// response is not 200, or any key is missing, city and
								// formatted_address keep their earlier values, which is null
								// before the first success.
								String str=new String(baos.toByteArray());
								Log.v("--==--------===-----====", str);
								JSONObject jsonObject3=new JSONObject(str).getJSONObject("result").getJSONObject("addressComponent");
								city=jsonObject3.getString("city");
								formatted_address=jsonObject3.getString("formatted_address");
							}
						} catch (Exception e) {
							// Failures are only printed, so startNavi may still run with a null
							// start name.
							e.printStackTrace();
						}
						
					}
				}).start();
			}
		});
		mLocClient.start();
		mOffline = new MKOfflineMap();
		// Download progress arrives here. A TYPE_DOWNLOAD_UPDATE with ratio 40 shows a toast
		// "<cityName> : 40%", where %% prints a literal percent sign. Version updates are ignored.
		mOffline.init(new MKOfflineMapListener() {			
			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
	                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
	                if (update != null) {
	                    Toast.makeText(HotelDetailMapActivity.this,String.format("%s : %d%%", update.cityName,
	                            update.ratio),Toast.LENGTH_LONG).show();
	                }
	                }break;
                case MKOfflineMap.TYPE_NEW_OFFLINE:
                    Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                    break;
                case MKOfflineMap.TYPE_VER_UPDATE:
                    break;				
				}
			}
		});
	}


	


	private void initView() {
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// Extras are required: a missing Bundle makes getExtras return null and fails here. The
		// coordinates stay Strings and are parsed later, so null or non-numeric text fails in
		// initOverlay and in the navigation methods.
		longitude=bundle.getString("longitude");
		latitude=bundle.getString("latitude");
		product_pic=bundle.getString("product_pic");
		scenic_name=bundle.getString("scenic_name");
		address_info=bundle.getString("address_info");
		spotCode=bundle.getString("spotCode");
		destination=bundle.getString("destination");
		
		ImageView imageView_scenic_detail_map_back=(ImageView) findViewById(R.id.imageView_scenic_detail_map_back);
		imageView_scenic_detail_map_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				HotelDetailMapActivity.this.finish();
			}
		});
		final ImageView imageView_scenic_detail_map_offline=(ImageView) findViewById(R.id.imageView_scenic_detail_map_offline);
		imageView_scenic_detail_map_offline.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Passes the fixed id 131 to the offline downloader. Hiding the button straight
				// after means this screen can start the download only once.
				mOffline.start(131);
				imageView_scenic_detail_map_offline.setVisibility(View.GONE);
			}
		});
		
		TextView textView_scenic_detail_map=(TextView) findViewById(R.id.textView_scenic_detail_map);
		textView_scenic_detail_map.setText(scenic_name);
	}


 
	private void initOverlay() {
		// 添加marker
		LatLng llA = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		OverlayOptions ooA = new MarkerOptions()
		.position(llA)
		.icon(bitmapDescriptor)
		.zIndex(9) 
		.draggable(true); 

		mMarker = (Marker) (mBaiduMap.addOverlay(ooA)); 
		// Opens the info window straight away, so the user sees it without tapping the marker.
		showLocation(mMarker);

		LatLng cenpt=new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		// Centres the camera on the same point at zoom level 10.
		MapStatus mMapStatus=new MapStatus.Builder().target(cenpt).zoom(10).build();
		MapStatusUpdate mMapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				showLocation(marker);			
				// Returning false leaves the map's own default marker-click handling in place
				// after the info window is reopened.
				return false;
			}
		});
	}


	/**
	 * 弹出Marker的Info窗口,然后内部带有一张图片和按钮
	 * @param marker
	 */
	private void showLocation(Marker marker) {
		// Reads the marker's current position, so the window follows the marker even after it has
		// been dragged.
		double latitude1 = marker.getPosition().latitude;
		double longitude1 = marker.getPosition().longitude;
		final LatLng latLng = new LatLng(latitude1, longitude1);

		// A fresh view and wrapper layout are built on every call, and the relativeLayout field is
		// overwritten with the newest wrapper.
		View view = LayoutInflater.from(this).inflate(R.layout.map_item, null);
		relativeLayout=new RelativeLayout(this);
		relativeLayout.addView(view);
		TextView textView_map_item = (TextView) view.findViewById(R.id.textView_map_item);
		textView_map_item.setText(scenic_name);
		ImageView imageView_scenic_rentcar = (ImageView) view.findViewById(R.id.imageView_scenic_rentcar);
		imageView_scenic_rentcar.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				HashMap<String, String> extraParams = new HashMap<String, String>();
			    extraParams.put("toname", scenic_name);
			    extraParams.put("toaddr", address_info);
			    // The destination is passed as the raw Intent strings for the place, not as the
			    // marker's current, possibly dragged, position.
			    extraParams.put("tolat",latitude);
			    extraParams.put("tolng", longitude);
			    DiDiWebActivity.showDDPage(HotelDetailMapActivity.this, extraParams);
			}
		});
		final ImageView imageView = (ImageView) view.findViewById(R.id.imageView_map_item);
		imageLoad.displayImage(product_pic, imageView,R.drawable.default_image);
		imageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
			}
		});

		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量  
		InfoWindow mInfoWindow = new InfoWindow(relativeLayout, latLng, -80);  
		// 显示InfoWindow 
		mBaiduMap.showInfoWindow(mInfoWindow); 

		// Replaced on every showLocation call; with both handlers empty, map and POI clicks do
		// nothing.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {			
			@Override
			public void onMapClick(LatLng arg0) {
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				return false;
			}
		});
	}


	/**
	 * Offers to install or update the Baidu Maps app. The positive button dismisses the dialog and
	 * then opens the app's download page; the negative button only dismisses it.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？")
		.setTitle("提示")
		.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						OpenClientUtil.getLatestBaiduMapApp(HotelDetailMapActivity.this);
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {			
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		builder.create().show();
	}
	/**
	 * Opens navigation in a web page from the last fix to the target, with no start or end names.
	 */
	public void startWebNavi() {
		LatLng ptSTart = new LatLng(locLatitude,locLongitude);
		LatLng ptEnd = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

		NaviParaOption para = new NaviParaOption().startPoint(ptSTart).endPoint(ptEnd);
		BaiduMapNavigation.openWebBaiduMapNavi(para, this);
	}

	public void startNavi() {
		LatLng ptSTart = new LatLng(locLatitude,locLongitude);
		Log.v("------------", String.valueOf(locLatitude)+String.valueOf(locLongitude));
		LatLng ptEnd = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

		// startName is city from the reverse-geocode and may be null if no geocode has completed
		// yet.
		NaviParaOption para = new NaviParaOption().startPoint(ptSTart).endPoint(ptEnd).startName(city).endName(scenic_name);
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			startWebNavi();
		}
	} 
	/**
	 * Opens a driving route in the map app, and falls back to web navigation on any exception.
	 */
	public void startRoutePlanDriving() {
		LatLng ptSTart = new LatLng(locLatitude,locLongitude);
		Log.v("------------", String.valueOf(locLatitude)+String.valueOf(locLongitude));
		LatLng ptEnd = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

		RouteParaOption para = new RouteParaOption().startPoint(ptSTart).endPoint(ptEnd);
		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (Exception e) {
			e.printStackTrace();
			startWebNavi();
		}
	} 

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped first, so no further callbacks start geocode threads while
		// the activity is being torn down.
		mLocClient.stop();
		super.onDestroy();
		mMapView.onDestroy();
		// Recycled after the map is destroyed, because the marker drawn with it is gone by then.
		bitmapDescriptor.recycle();
	}
}

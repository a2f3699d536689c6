/*
 * Draws up to fifteen of the scenic spots passed from the list screen as labeled markers on a
 * Baidu map centered on the intent's position. Tapping a marker opens a popup with a detail action
 * and a ride-hailing action. onCreate initializes the SDK before setContentView.
 * initDataFromIntent then reads the extras and calls initMap, which builds the MapView inside
 * mapLayout, before initOverlay, which needs mBaiduMap. Marker taps go to showLocation, which
 * finds the spot by longitude prefix and stores its code in spotCode for the popup's detail
 * action. Lifecycle callbacks are forwarded to the MapView.
 */
package com.lanvilor.cits.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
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
import com.baidu.mapapi.model.LatLng;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.yueyou.near.entity.NearSceneryEntity;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.HashMap;
import java.util.List;

public class SoundScenicListMapActivity extends BaseActivity{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Overwritten by every addOverlay call, so it ends up holding only the last marker added.
	 */
	private Marker mMarker;
	private RelativeLayout relativeLayout;
	private LinearLayout mapLayout;
	private List<Product> simpleItems;
	private String longitude;
	private String latitude;
	private String scenicName;
	/**
	 * Written by showLocation on a match and read only when the popup's detail button is clicked,
	 * so the click uses the value current at that moment.
	 */
	private String spotCode ;
	
	private List<NearSceneryEntity> sceneryLVList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any MapView is created in initMap.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_suggest_scenic_list_map);
		HOApplication.getInstance().addActivity(this);
		// Must be looked up before initDataFromIntent, because initMap adds the MapView into this
		// layout.
		mapLayout = (LinearLayout) findViewById(R.id.map_suggest);
		//得到intent跳转传送的数据如：简略商品信息集合，当前经纬度
		initDataFromIntent();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before the activity's own teardown.
		mMapView.onDestroy();
		super.onDestroy();
	}

	
	private void initView() {
		ImageView imageView_suggest_scenic_list_map_back = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_back);
		imageView_suggest_scenic_list_map_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundScenicListMapActivity.this.finish();
			}
		});
		
		// Whichever title is shown, clicking it finishes this screen, as the back and list icons
		// do.
		if(getIntent().getExtras().getString("type").equals("1")){
			TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.textView_suggest_scenic_list_map);
			textView_suggest_scenic_list_map.setText("周边景点");
			textView_suggest_scenic_list_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundScenicListMapActivity.this.finish();
				}
			});
			
		}else if(getIntent().getExtras().getString("type").equals("2")){
			TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.textView_suggest_scenic_list_map);
			textView_suggest_scenic_list_map.setText("推荐景点");
			textView_suggest_scenic_list_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundScenicListMapActivity.this.finish();
				}
			});
		}
		
		
		ImageView imageView_suggest_scenic_list_map_list = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_list);
		imageView_suggest_scenic_list_map_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundScenicListMapActivity.this.finish();
			}
		});
		
	}
	


	@SuppressWarnings("unchecked")
	private void initDataFromIntent() {
		longitude = this.getIntent().getExtras().getString("longitude");
		latitude = this.getIntent().getExtras().getString("latitude");
		// The list sent by SoundScenicListActivity's map button under the same key.
		sceneryLVList=(List<NearSceneryEntity>) getIntent().getSerializableExtra("simpleItems");
		// Order matters: initOverlay adds markers to and centers mBaiduMap, which initMap creates.
		initMap();
		initOverlay(sceneryLVList);
	}
	


	@SuppressWarnings("deprecation")
	private void initMap() {
        // Compass, zoom controls and scale bar are set on the options because they are passed to
        // the MapView constructor.
        BaiduMapOptions bo = new BaiduMapOptions();  
      //在创建地图对象前，手动设置指南针不显示
		bo.compassEnabled(false);
		//不显示缩放控件
		bo.zoomControlsEnabled(false);
		//不显示地图上比例尺
		bo.scaleControlEnabled(false);
        mMapView = new MapView(this, bo);  
        mapLayout.addView(mMapView);  
        // 获取到百度地图控制器  
		mBaiduMap = mMapView.getMap();
		
		// 移除地图视图中索引为1的子视图
		mMapView.removeViewAt(1);  
	}
	
	
	
   	  
    /**
     * Both branches run the same per-spot code; together they draw the first min(size, 15) spots.
     * For 20 spots that is 15 markers, for 7 it is 7, and an empty list draws none but still
     * centers the map. Each spot's latitude and longitude strings go through Double.parseDouble.
     * Each marker's icon is a bitmap rendered from an inflated label_item view showing the spot
     * name and coordinate icon.
     */
    private void initOverlay(final List<NearSceneryEntity> simpleItems2 ) { 
    	if(simpleItems2.size()<15){     //服务器给出的值如果不足15，就设置几个给几个
        	for (int i = 0; i < simpleItems2.size(); i++) {
        		String longitude1 = simpleItems2.get(i).getLongitude();
        		String latitude1 = simpleItems2.get(i).getLatitude();
        		Log.v("sug-initOverlay-longitude1+latitude1", latitude1+"---"+longitude1);
        		// 设置图标对标的经纬度
				LatLng llA = new LatLng(Double.parseDouble(latitude1),
						Double.parseDouble(longitude1));
				// 加载布局文件（这里是小气泡）
				View view = LayoutInflater.from(this).inflate(
						R.layout.label_item, null);
				TextView textView_label_item = (TextView) view
						.findViewById(R.id.textView_label_item);
				textView_label_item.setText(simpleItems2.get(i).getScenic_name());
				// 这里再用imageView显示出来
				ImageView imageView_label_item = (ImageView) view
						.findViewById(R.id.imageView_label_item);
				imageView_label_item.setVisibility(View.VISIBLE);
				imageView_label_item
						.setImageResource(R.drawable.icon_coordinate);
				// fromView captures the view as it is now, so the name and icon must be set before
				// this call.
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(llA)
						.icon(bitmap).zIndex(9).draggable(true);
				// 在地图上添加Marker，并显示
				mMarker = (Marker) mBaiduMap.addOverlay(option);
			}
    	}else if(simpleItems2.size()>=15){
        	for (int i = 0; i < 15; i++) {
        		String longitude1 = simpleItems2.get(i).getLongitude();
        		String latitude1 = simpleItems2.get(i).getLatitude();
        		Log.v("sug-initOverlay-longitude1+latitude1", latitude1+"---"+longitude1);
        		// 设置图标对标的经纬度
				LatLng llA = new LatLng(Double.parseDouble(latitude1),
						Double.parseDouble(longitude1));
				// 加载布局文件（这里是小气泡）
				View view = LayoutInflater.from(this).inflate(
						R.layout.label_item, null);
				TextView textView_label_item = (TextView) view
						.findViewById(R.id.textView_label_item);
				textView_label_item.setText(simpleItems2.get(i).getScenic_name());
				// 这里再用imageView显示出来
				ImageView imageView_label_item = (ImageView) view
						.findViewById(R.id.imageView_label_item);
				imageView_label_item.setVisibility(View.VISIBLE);
				imageView_label_item
						.setImageResource(R.drawable.icon_coordinate);
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(llA)
						.icon(bitmap).zIndex(9).draggable(true);
				// 在地图上添加Marker，并显示
				mMarker = (Marker) mBaiduMap.addOverlay(option);
			}
    		
    	}
		// The map centers on the intent's position, not on any marker, at zoom 12.
		LatLng cenpt = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		Log.v("1中心点坐标", latitude+longitude);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		 
		// 点击小气泡
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				 // 执行showLocation方法
				 showLocation(marker,simpleItems2);
				return false;
			}
		});
    }

   
    /**
     * Finds the clicked spot by comparing the first 8 characters of the longitude strings. For
     * example, a marker at 116.40387 gives "116.4038", which matches a spot stored as
     * "116.403871". A string shorter than 8 characters is compared whole. spotCode keeps
     * the last match, and that is the code the detail button opens.
     */
    private void showLocation(final Marker marker, List<NearSceneryEntity> simpleItems2) {
    	// For example, a marker at 116.40387 gives "116.40387".
    	String lon = String.valueOf(marker.getPosition().longitude);
        Log.v("lon",lon);
         // The loop does not stop at the first match. Every matching spot builds and shows a new
         // InfoWindow, each replacing the last, so the popup and spotCode end up belonging to the
         // final match.
         for (int i = 0; i < simpleItems2.size(); i++) {
        		String pic=  simpleItems2.get(i).getProduct_pic();
        		String lon2 =  simpleItems2.get(i).getLongitude();
        		Log.v("lon2", lon2);
        		// 按经度前8位匹配被点击的景点
        		if (lon2.substring(0, Math.min(8, lon2.length())).equals(lon.substring(0, Math.min(8, lon.length())))) {
        			String sc_name = simpleItems2.get(i).getScenic_name();
					String query = simpleItems2.get(i).getProduct_pic();
					spotCode=simpleItems2.get(i).getScenic_spot_code();
					View view = LayoutInflater.from(this).inflate(
							R.layout.map_item11, null);
				
					TextView map_item_left = (TextView) view
							.findViewById(R.id.map_item_left);
					// Reads the spotCode field when clicked, not a copy taken here.
					map_item_left.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(SoundScenicListMapActivity.this,VacationLandDetailActivity.class);
			        		Bundle bundle = new Bundle();//该类用于保存一些常用类型的值
			        		bundle.putString("spotCode", spotCode);
			        		intent.putExtras(bundle);
			        		startActivity(intent);
						}
					});

					TextView map_item_right = (TextView) view
							.findViewById(R.id.map_item_right);
					map_item_right.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							//打开滴滴
							HashMap<String, String> hashMap = new HashMap<String, String>();
							// The destination name comes from the matched spot, while the
							// coordinates come from the marker's position rather than the spot's
							// own strings.
							hashMap.put("toname", sc_name);// 终点名(必需)
							hashMap.put("toaddr", "");// 终点地址(非必需)
							hashMap.put("tolat", String.valueOf(marker.getPosition().latitude));// 终点纬度(必需)
							hashMap.put("tolng", String.valueOf(marker.getPosition().longitude));// 终点经度(必需)
							
							DiDiWebActivity.showDDPage(SoundScenicListMapActivity.this, hashMap);
						}
					});

					// A fresh RelativeLayout wraps the popup on every match and replaces the
					// previous one held in the field.
					relativeLayout = new RelativeLayout(this);
					relativeLayout.addView(view);

					// 获取经纬度
					double latitude2 = marker.getPosition().latitude;
					double longitude2 = marker.getPosition().longitude;
					LatLng latLng = new LatLng(latitude2, longitude2);

					// 设置InfoWindow
					InfoWindow mInfoWindow = new InfoWindow(relativeLayout,
							latLng, -180);
					mBaiduMap.showInfoWindow(mInfoWindow);
        		
        			
        		} 
        }
         
				// Registered again on every marker tap, so there is no map-click handling before
				// the first one. After that, tapping the map hides the popup, and POI taps return
				// false.
				mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
	
					@Override
					public void onMapClick(LatLng arg0) {
	
						mBaiduMap.hideInfoWindow();
	
					}
	
					@Override
					public boolean onMapPoiClick(MapPoi arg0) {
	
						return false;
					}
				});
	}
	
}

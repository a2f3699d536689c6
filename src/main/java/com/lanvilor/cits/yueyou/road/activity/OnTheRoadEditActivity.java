/*
 * Edits and republishes an existing on-the-road post passed in as an intent extra. The
 * destination, content and photos are filled from that entity. Typing a destination starts a
 * background scenic search whose result travels through MyHandler into a reused popup, and picking
 * an entry fixes searchKey and scenicId. The photo grid list always ends with two placeholder
 * entries, "camera" and "photo", and uploaded photos are pushed in front of them. Publishing posts
 * the form on a worker thread; on success the handler broadcasts, finishes the page and shares to
 * the checked platforms.
 */
package com.lanvilor.cits.yueyou.road.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.photoDirectory.PhotoDirectoryDialog;
import com.lanvilor.cits.yueyou.adapter.ScenicSearchListAdapter;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadEntity;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadReleaseSuccessEntity;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoReleasePhotoGridViewAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.PhotoEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OnTheRoadEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built lazily on the first search result, then reused for later results.
	 */
	private PopupWindow popupWindow;
	private EditText destination;
	/**
	 * Paired with searchKey: scenicId belongs to the destination text held in searchKey, and
	 * release() sends it only while the field still matches that text.
	 */
	private String scenicId = "";
	private String searchKey = "";
	private List<ScenicSearchResult> scenicList = new ArrayList<ScenicSearchResult>();
	private LinearLayout locationArea;
	private TextView locationTV;
	private EditText releaseContent;
	private ToggleButton toggleButton;
	public PhotoDirectoryDialog dialog;
	/**
	 * Invariant: real photo URLs come first, then exactly the "camera" and "photo" entries, so the
	 * real photo count is size() - 2.
	 */
	private LinkedList<PhotoEntity> photoUrls = new LinkedList<PhotoEntity>();
	private GridView photoGV;
	private TuCaoReleasePhotoGridViewAdapter photoAdapter;
	private OnTheRoadEntity onTheRoadEntity;
	private String longitude;
	private String latitude;
	private String location;
	private MyHandler myHandler;
	private CheckBox isWXCircleShareCB;
	private CheckBox isSinaShareCB;
	private CheckBox isQZoneShareCB;
	/**
	 * Registered once in onResume and unregistered in onDestroy.
	 */
	private DismissPhotoDirDialogReceiver dismissPhotoDirDialogReceiver;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.ontheroadreleaseactivity);
        HOApplication.getInstance().addActivity(this);
        // Created before init(); the worker threads started later post to it.
        myHandler = new MyHandler();
        init();
    }  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        // The list always holds at least the two placeholders, so get(0) exists. With no
	        // photos it is the camera entry, which is never put into delete mode, so back then
	        // finishes.
	        if (photoUrls.get(0).isDele()) {
	        	// Clears delete mode on real photos only, the same range the long-click handler
	        	// sets.
	        	for (int i = 0; i < photoUrls.size() - 2; i++) {
		        		photoUrls.get(i).setDele(false);
				}
	        	photoAdapter.notifyDataSetChanged();
	        } else {
	        	finish();
	        }
	        // Returning true consumes the back key, so the first press only leaves delete mode.
	        return flag;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (dismissPhotoDirDialogReceiver != null) {
			return;
		}
		dismissPhotoDirDialogReceiver = new DismissPhotoDirDialogReceiver();  
		IntentFilter filter = new IntentFilter();
		filter.addAction("18");
		// API 33 and newer require an explicit export flag when registering a receiver for a
		// non-system action.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(dismissPhotoDirDialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(dismissPhotoDirDialogReceiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(dismissPhotoDirDialogReceiver);
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	private void init() {
		// Expects the "onTheRoadEntity" extra and a non-null photos string; searchKey starts as
		// the stored destination, so the unchanged initial destination keeps its scenic code.
		onTheRoadEntity = (OnTheRoadEntity) getIntent().getSerializableExtra("onTheRoadEntity");
		scenicId = onTheRoadEntity.getScenic_spot_code();
		searchKey = onTheRoadEntity.getDestination();
		// Position and city come from the "login" preferences, with empty strings if a key is
		// absent; location joins city and district with two spaces.
		SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		longitude = sp.getString("longitude", "");
		latitude = sp.getString("latitude", "");
		location = sp.getString("city", "") + "  " + sp.getString("district", "");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("发布在路上");
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		TextView titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("发布");
		destination = (EditText) findViewById(R.id.destination);
		// The text is set before the watcher is attached, so filling in the initial destination
		// does not start a search.
		destination.setText(onTheRoadEntity.getDestination());
		destination.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// After a popup pick, setText(searchKey) fires this watcher with equal text, so
				// the popup is dismissed instead of searching again.
				if (!searchKey.equals(destination.getText().toString().trim())) {
					// 请求查询 景点信息
					search(destination.getText().toString().trim());
				} else {
					// 清除 查询结果
					if (null != popupWindow && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			}
		});
		String photos = onTheRoadEntity.getPhotos();
		// "".split(",") yields one empty element, so the empty check below stops a blank photo
		// entry. Example: "a.jpg,b.jpg" gives two photos plus the two placeholders, size 4.
		String[] tempPhotos = photos.split(",");
		photoGV = (GridView) findViewById(R.id.tucao_photo_gridView);
		if (!"".equals(photos) && tempPhotos.length > 0) {
			for (int i = 0; i < tempPhotos.length; i++) {
				photoUrls.add(new PhotoEntity(tempPhotos[i], false));
			}
		}
		photoUrls.add(new PhotoEntity("camera", false));
		photoUrls.add(new PhotoEntity("photo", false));
		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(this, photoUrls, photoGV);
		photoGV.setAdapter(photoAdapter);
		photoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the "photo" (album) placeholder and the one before it is
				// "camera". A size of 5 or more means three photos are already present.
				if (position == photoUrls.size() - 1) {
					// 打开相册
					if (photoUrls.size() >= 5) {
						Toast.makeText(OnTheRoadEditActivity.this, "最多可上传3张图片！", Toast.LENGTH_SHORT).show();
					} else {
						// The dialog receives size() - 2, the number of photos already chosen.
						dialog = new PhotoDirectoryDialog(OnTheRoadEditActivity.this, 
						R.style.AppBaseTheme,photoUrls.size() - 2);
						dialog.show();
						
					}
				} else if (position == photoUrls.size() - 2) {
					if (photoUrls.size() >= 5) {
						Toast.makeText(OnTheRoadEditActivity.this, "最多可上传3张图片！", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// Camera capture uses request code 112.
						startActivityForResult(intent, 112); 
					}
				}
			}
		});
		photoGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long press marks only real photos as deletable and leaves the two placeholders
				// alone.
				for (int i = 0; i < photoUrls.size() - 2; i++) {
		        		photoUrls.get(i).setDele(true);
				}
				photoAdapter.notifyDataSetChanged();
				// Returning false does not report the long press as consumed.
				return false;
			}
		});
		locationArea = (LinearLayout) findViewById(R.id.release_location_area);
		locationArea.setVisibility(View.VISIBLE);
		locationTV = (TextView) findViewById(R.id.release_location);
		locationTV.setText(location);
		toggleButton = (ToggleButton) findViewById(R.id.is_open);
		toggleButton = (ToggleButton) findViewById(R.id.is_open);
		releaseContent = (EditText) findViewById(R.id.tucao_content);
		releaseContent.setText(onTheRoadEntity.getMessage_content());
		isWXCircleShareCB = (CheckBox) findViewById(R.id.cb_share_circle);
		isQZoneShareCB = (CheckBox) findViewById(R.id.cb_share_qq_zone);
		isSinaShareCB = (CheckBox) findViewById(R.id.cb_share_sina);
		// The share box matching the login type is pre-checked: "1" QZone, "3" Sina, "4" WeChat
		// circle.
		if (!"".equals(user.getLogin_type())) {
			if ("1".equals(user.getLogin_type())) {
				isQZoneShareCB.setChecked(true);
			} else if ("3".equals(user.getLogin_type())) {
				isSinaShareCB.setChecked(true);
			} else if ("4".equals(user.getLogin_type())) {
				isWXCircleShareCB.setChecked(true);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// When not logged in, the inherited login flow runs instead of publishing.
			if (loginStat) {
				release();
			} else {
				loginFilterMethod("", intent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void uploadPhotoSuccess(String url) {
		super.uploadPhotoSuccess(url);
		// addFirst keeps the placeholders last; the grid height is recomputed and a fresh adapter
		// is set over the grown list.
		photoUrls.addFirst(new PhotoEntity(url, false));
		CommonUtil.setGridViewHeight(photoGV, this, photoUrls.size());
		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(this, photoUrls, photoGV);
		photoGV.setAdapter(photoAdapter);
	}
	
	// 分享
	private void share(String msgId) {
		// WeChat circle is added only when the WeChat client is installed; otherwise the user sees
		// a toast and the other checked platforms still get the share.
		List<SHARE_MEDIA> platform = new ArrayList<SHARE_MEDIA>();
		if (isSinaShareCB.isChecked()) {
			platform.add(SHARE_MEDIA.SINA);
		}
		if (isWXCircleShareCB.isChecked()) {
			if (UmengShare.isWeixinAvilible(this)) {
				platform.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			} else {
				toast("请先安装微信客户端！");
			}
		}
		if (isQZoneShareCB.isChecked()) {
			platform.add(SHARE_MEDIA.QZONE);
		}
		shareToPlatform(platform, msgId);
		
	}
	
	private void shareToPlatform(List<SHARE_MEDIA> platform, String msgId) {
		// A size of 3 or more means at least one real photo. The first entry, the latest upload,
		// becomes the share image, prefixed with the image server address; otherwise the app logo
		// is used.
		if (photoUrls.size() >= 3) {
			new UmengShare(this, "我在" + destination.getText().toString().trim() + "等你哦！",
					releaseContent.getText().toString().trim(), MyConstant.IMG_SERVER_IP + photoUrls.get(0).getUrl(),
					"http://h5.example/yueyouba/home/Detail?source=1&type=2&member_id=" + user.getMemberId()
					+ "&object_id=" + msgId).postShare(platform);
		} else {
			new UmengShare(this, "我在" + destination.getText().toString().trim() + "等你哦！",
					releaseContent.getText().toString().trim(), R.drawable.aboutlogo,
					"http://h5.example/yueyouba/home/Detail?source=1&type=2&member_id=" + user.getMemberId()
					+ "&object_id=" + msgId).postShare(platform);
		}
	}
	
	// 景点搜索
	private void search(final String key) {
		// Runs the network call off the UI thread. An exception only prints a stack trace and
		// sends no message, so the popup stays as it was.
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("search_key", key);
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(
							MyConstant.SEARCH_SCENIC_BY_KEY, map,
							new TypeToken<List<ScenicSearchResult>>() {
							}.getType());
					if (jsonModel.getCode() == 0) {
						@SuppressWarnings("unchecked")
						List<ScenicSearchResult> tempList = (List<ScenicSearchResult>) jsonModel
								.getExt();
						Message msg = new Message();
						msg.what = MyHandler.SEARCH_SUCCESS;
						// scenicList is changed only on the UI thread, by the handler.
						if (tempList.size() > 0) {
							msg.obj = tempList;
						}
						myHandler.sendMessage(msg);
					} else {
						myHandler.sendEmptyMessage(MyHandler.SEARCH_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	// 发布
	private void release() {
		// Blank content only shows a toast; no progress dialog opens and no request is sent.
		if (releaseContent.getText().toString().trim().equals("")) {
			Toast.makeText(OnTheRoadEditActivity.this, "请输入要发布的内容！", Toast.LENGTH_SHORT).show();
		} else {
			inintProgressDialog();
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("message_content", releaseContent.getText().toString().trim());
						String urls = "";
						if (photoUrls.size() > 2) {
							// Joins the real photos with commas. Example: size 5 adds index 0 and
							// 1 with commas, then index 2, giving "p0,p1,p2". With only the
							// placeholders the string stays "".
							for (int i = 0; i < photoUrls.size() - 3; i++) {
								urls += photoUrls.get(i).getUrl() + ",";
							}
							urls += photoUrls.get(photoUrls.size() - 3).getUrl();
						}
						map.put("photos", urls);
						map.put("member_id", user.getMemberId());
						// Position fields are sent as empty strings unless the toggle is on.
						if (toggleButton.isChecked()) {
							map.put("position_x", longitude);
							map.put("position_y", latitude);
							map.put("position_address", location);
						} else {
							map.put("position_x", "");
							map.put("position_y", "");
							map.put("position_address", "");
						}
						map.put("destination", destination.getText().toString().trim());
						// The scenic code is kept only while the typed destination still equals
						// the last picked or initial name.
						if (searchKey.equals(destination.getText().toString().trim())) {
							map.put("scenic_spot_code", scenicId);
						} else {
							map.put("scenic_spot_code", "");
						}
						// onway_id tells the server which existing post is being replaced.
						map.put("onway_id", onTheRoadEntity.getOnway_id());
						JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.YUEYOU_ROAD_RELEASE,
								map, new TypeToken<OnTheRoadReleaseSuccessEntity>() {
						}.getType());
						if (jsonModel.getCode() == 0) {
							OnTheRoadReleaseSuccessEntity releaseSuccess = (OnTheRoadReleaseSuccessEntity) jsonModel.getExt();
							Message msg = new Message();
							msg.obj = releaseSuccess.getOnway_id();
							msg.what = MyHandler.RELEASE_SUCCESS;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MyHandler.FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Sent only so the handler closes the progress dialog, which it does for
						// every message.
						myHandler.sendEmptyMessage(MyHandler.DISMISS_DIALOG);
					}
				}
			}.start();
		}
	}
	
	private void showSearchResult() {
		// The item listener sets searchKey before setText, so the watcher sees matching text and
		// does not search again.
		if (null == popupWindow) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = mLayoutInflater.inflate(R.layout.search_result_pop,
					null);
			ListView listView = (ListView) popupView.findViewById(R.id.listView);
			listView.setClickable(true);
			ScenicSearchListAdapter adapter = new ScenicSearchListAdapter(
					OnTheRoadEditActivity.this, scenicList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					searchKey = scenicList.get(position).getScenic_spot_name();
					scenicId = scenicList.get(position).getScenic_spot_code();
					destination.setText(searchKey);
					popupWindow.dismiss();
				}
			});
			// The popup width follows the destination field's measured width.
			popupWindow = new PopupWindow(popupView,
					destination.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			// With a background drawable set, touches outside can dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		} 
		// A new adapter over scenicList shows the latest results in the reused popup.
		((ListView) popupWindow.getContentView().findViewById(R.id.listView)).setAdapter(
				new ScenicSearchListAdapter(OnTheRoadEditActivity.this, scenicList));
		popupWindow.showAsDropDown(destination,0,0);
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		public static final int SEARCH_SUCCESS = 1;
		public static final int FAIL = 2;
		public static final int DISMISS_DIALOG = 3;
		public static final int SEARCH_FAIL = 4;
		public static final int RELEASE_SUCCESS = 5;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog first, which is why DISMISS_DIALOG needs no
			// case of its own.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case SEARCH_SUCCESS:
				// Results are not shown if the field was cleared while the search ran, or the
				// page was left.
				if (!isFinishing() && !"".equals(destination.getText().toString().trim())) {
					// When msg.obj is null, the earlier scenicList entries stay and the popup is
					// shown again with them.
					if (msg.obj != null) {
						scenicList.clear();
						scenicList.addAll((List<ScenicSearchResult>) msg.obj);
					}
					showSearchResult();
				}
				break;
			case FAIL:
				// Shows the server's text for a failed release.
				Toast.makeText(OnTheRoadEditActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SEARCH_FAIL:
				// Clears the list so a later pick cannot use stale results.
				scenicList.clear();
				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			case RELEASE_SUCCESS:
				// Broadcasts action "8" through the inherited intent. share() runs after finish(),
				// with the returned onway_id as the object id in the share link.
				intent.setAction("8");
				sendBroadcast(intent);
				finish();
				share((String)msg.obj);
				Toast.makeText(OnTheRoadEditActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Closes the photo directory dialog when a broadcast with action "18" arrives, even while this
	 * page is in the background.
	 */
	class DismissPhotoDirDialogReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			dialog.dismiss();
		}
		
	}
}

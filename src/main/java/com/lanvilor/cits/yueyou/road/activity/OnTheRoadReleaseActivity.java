/*
 * Builds the publish screen for an on-the-road post. It has a destination field with live
 * scenic-spot suggestions, a content field, up to three photos, an optional location and share
 * checkboxes. photoUrls holds uploaded photo URLs first, newest at index 0, followed by a camera
 * tile and an album tile, so size minus 2 is the photo count. Searches and publishing run on plain
 * threads that report to MyHandler, which applies results on the UI thread. A successful publish
 * broadcasts, closes the page and shares through the checked platforms, and a receiver closes the
 * album dialog when the photo grid page confirms its selection.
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadReleaseSuccessEntity;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoReleasePhotoGridViewAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.PhotoEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 发布在路上页面
 */
public class OnTheRoadReleaseActivity extends BaseActivity implements View.OnClickListener {

	private EditText releaseContent;//发布的内容
	private EditText destination;//目的地
	private GridView photoGV;
	private TuCaoReleasePhotoGridViewAdapter photoAdapter;
	private ToggleButton toggleButton;//是否开启位置
	private LinearLayout locationArea;
	private TextView locationTV;
	private MyHandler myHandler;
	private String location;//地址
	private String longitude;
	private String latitude;
	/**
	 * Name of the last suggestion picked from the popup; the destination text is compared with it
	 * to tell a picked suggestion from typed text, and scenicId is only sent while the two still
	 * match.
	 */
	private String searchKey = "";//发布目的地的关键字
	private String scenicId = "";
	private List<ScenicSearchResult> scenicList = new ArrayList<ScenicSearchResult>();
	private LinkedList<PhotoEntity> photoUrls = new LinkedList<PhotoEntity>();
	private PopupWindow popupWindow;
	private DismissPhotoDirDialogReceiver dismissPhotoDirDialogReceiver;
	public PhotoDirectoryDialog dialog;
	
	/** 分享 */
	private CheckBox isWXCircleShareCB, isQZoneShareCB, isSinaShareCB;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ontheroadreleaseactivity);
		HOApplication.getInstance().addActivity(this);
		myHandler = new MyHandler();
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back leaves delete mode if the first entry is flagged, otherwise it closes the page;
			// with no photos index 0 is the camera tile, whose flag is false, so Back closes. Only
			// the first size minus 2 entries are cleared, which leaves the two tiles alone.
			if (photoUrls.get(0).isDele()) {
				for (int i=0;i<photoUrls.size()-2;i++) {
					photoUrls.get(i).setDele(false);
				}
				photoAdapter.notifyDataSetChanged();
			} else {
				
				finish();
			}
			
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次，页面暂停时也要能收到关闭相册对话框的广播
		if (dismissPhotoDirDialogReceiver == null) {
			dismissPhotoDirDialogReceiver = new DismissPhotoDirDialogReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("18");
			// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED so broadcasts from
			// other apps do not reach it; older versions use the overload without flags.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(dismissPhotoDirDialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(dismissPhotoDirDialogReceiver, filter);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in onResume, so it is registered once the page has been shown; a
		// showing popup is dismissed so its window does not outlive the activity.
		unregisterReceiver(dismissPhotoDirDialogReceiver);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void init() {
		// Coordinates, city and district come from the "login" preferences opened in private mode
		// (0); with city and district missing the location text is just two spaces.
		SharedPreferences sp = getSharedPreferences("login", 0);
		longitude = sp.getString("longitude", "");
		latitude = sp.getString("latitude", "");
		location = sp.getString("city", "")+"  "+sp.getString("district", "");
		
		//头部
		LinearLayout titleBackBtn = (LinearLayout)findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView titleTV = (TextView)findViewById(R.id.title);
		titleTV.setText("发布在路上");
		LinearLayout titleRightBtn = (LinearLayout)findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		TextView titleRightTV = (TextView)findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("发布");
		
		destination = (EditText)findViewById(R.id.destination);
		destination.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The toast fires for every change while the trimmed text is 15 characters or
				// longer.
				if (destination.getText().toString().trim().length()>= 15) {
					toast("最多可以输入15个字符！");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text equal to searchKey means it was just set from a picked suggestion, so the
				// popup closes instead of searching again; any other text, an empty field
				// included, starts a new search thread.
				if (!searchKey.equals(destination.getText().toString().trim())) {
					search(destination.getText().toString().trim());
				} else {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			}
		});
		
		photoGV = (GridView)findViewById(R.id.tucao_photo_gridView);
		photoUrls.add(new PhotoEntity("camera", false));
		photoUrls.add(new PhotoEntity("photo", false));
		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(this, photoUrls, photoGV);
		photoGV.setAdapter(photoAdapter);
		photoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position size-1 is the album tile and size-2 the camera tile; a size of 5 means
				// three photos plus the two tiles, so both refuse more. The dialog gets the
				// current photo count, e.g. 1 when size is 3.
				if (position == photoUrls.size()-1) {
					/**
					 * 打开相册
					 */
					if (photoUrls.size()>=5) {
						Toast.makeText(OnTheRoadReleaseActivity.this, "最多可上传3张图片！", Toast.LENGTH_SHORT).show();
					} else {
						dialog = new PhotoDirectoryDialog(OnTheRoadReleaseActivity.this, R.style.AppBaseTheme, photoUrls.size()-2);
						dialog.show();
					}
				} else if (position == photoUrls.size()-2) {
					/**
					 * 打开摄像头
					 */
					if (photoUrls.size()>=5) {
						Toast.makeText(OnTheRoadReleaseActivity.this, "最多可上传3张图片！", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						/**
						 * 调用startActivityForResult，请求码是：112;
						 */
						startActivityForResult(intent, 112);
					}
				}
				
			}
		});
		photoGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press flags every photo for deletion, skipping the two trailing tiles;
				// onKeyDown clears the flags again.
				for (int i=0;i<photoUrls.size()-2;i++) {
					photoUrls.get(i).setDele(true);
				}
				photoAdapter.notifyDataSetChanged();
				return false;
			}
		});
		
		locationArea = (LinearLayout)findViewById(R.id.release_location_area);
		locationArea.setVisibility(View.VISIBLE);
		locationTV = (TextView)findViewById(R.id.release_location);
		locationTV.setText(location);
		
		/** 是否开启位置 */
		toggleButton = (ToggleButton) findViewById(R.id.is_open);
		toggleButton = (ToggleButton) findViewById(R.id.is_open);
		
		/** 发布的内容 */
		releaseContent = (EditText)findViewById(R.id.tucao_content);
		
		/** 分享相关信息 */
		isWXCircleShareCB = (CheckBox) findViewById(R.id.cb_share_circle);
		isQZoneShareCB = (CheckBox) findViewById(R.id.cb_share_qq_zone);
		isSinaShareCB = (CheckBox) findViewById(R.id.cb_share_sina);
		// The box matching the login type is prechecked ("1" the QZONE box, "3" the SINA box, "4"
		// the circle box); other values leave all unchecked.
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
			this.finish();
			break;
		case R.id.title_right_btn:
			// loginStat and loginFilterMethod come from BaseActivity; without login the publish
			// button goes to the login flow instead of release().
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
		// Each uploaded URL goes to the front, so index 0 is the newest photo and the tiles stay
		// last; the grid height is recalculated for the new cell count and a fresh adapter makes
		// the grid rebuild.
		photoUrls.addFirst(new PhotoEntity(url, false));
		CommonUtil.setGridViewHeight(photoGV, OnTheRoadReleaseActivity.this, photoUrls.size());
		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(OnTheRoadReleaseActivity.this, photoUrls,photoGV);
		photoGV.setAdapter(photoAdapter);
	}
	
	/**
	 * 分享相关操作
	 */
	private void share(String messageId) { 
		List<SHARE_MEDIA> platform = new ArrayList<SHARE_MEDIA>();
		/** 勾选了哪些平台，就加入到平台列表当中 */
		if (isSinaShareCB.isChecked()) {
			platform.add(SHARE_MEDIA.SINA);
		}
		
		// The circle platform is added only when its client is installed; otherwise a toast is
		// shown and the other checked platforms are still shared.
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
		shareToPlatform(platform, messageId);
		
	}

	/**
	 * 根据平台开始分享
	 * @param platform
	 * @param messageId
	 */
	private void shareToPlatform(List<SHARE_MEDIA> platform,
			String messageId) {
		// A size of 3 or more means at least one photo, so the newest photo (index 0) prefixed
		// with IMG_SERVER_IP becomes the share image; with only the two tiles the logo drawable is
		// used. Both share links carry the member id and the new post's id.
		if (photoUrls.size() >= 3) {
			new UmengShare(this,
					"我在"+destination.getText().toString().trim()+"等你哦！",
					releaseContent.getText().toString().trim(),
					MyConstant.IMG_SERVER_IP+photoUrls.get(0).getUrl(),
					"http://h5.example/yueyouba/home/Detail?source=1&type=2&member_id="+user.getMemberId()+"&object_id="+messageId)
					.postShare(platform);
		} else {
			new UmengShare(this,
					"我在"+destination.getText().toString().trim()+"等你哦！",
					releaseContent.getText().toString().trim(),
					R.drawable.aboutlogo,
					"http://h5.example/yueyouba/home/Detail?source=1&type=2&member_id="+user.getMemberId()+"&object_id="+messageId)
					.postShare(platform);
		}
	}
	
	private void search(final String key) {
		// Runs the keyword query off the UI thread and posts the outcome to myHandler; an
		// exception is only printed and sends no message, so the list and popup stay as they were.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("search_key", key);
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.SEARCH_SCENIC_BY_KEY, map, new TypeToken<List<ScenicSearchResult>>(){}.getType());
					if (jsonModel.getCode() == 0) {
						@SuppressWarnings("unchecked")
						List<ScenicSearchResult> tempList = (List<ScenicSearchResult>)jsonModel.getExt();
						// An empty result keeps the previous suggestions, and SEARCH_SUCCESS is
						// still sent, so the old list may be shown again. The handler applies it on
						// the UI thread.
						myHandler.obtainMessage(MyHandler.SEARCH_SUCCESS, tempList).sendToTarget();
					} else {
						myHandler.sendEmptyMessage(MyHandler.SEARCH_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}.start();
	}
	
	/**
	 * 发布
	 */
	private void release() {
		// Checks run in order: empty destination, empty content, then content over 200 characters;
		// only the first failing check is reported and nothing is sent.
		if ("".equals(destination.getText().toString().trim())) {
			toast("请输入要发布的目的地！");
		} else if (releaseContent.getText().toString().trim().equals("")) {
			Toast.makeText(OnTheRoadReleaseActivity.this, "请输入要发布的内容！", Toast.LENGTH_SHORT).show();
		} else if (releaseContent.getText().toString().trim().length() > 200) {
			Toast.makeText(OnTheRoadReleaseActivity.this, "发布的内容最多不超过200个字符！", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog shown here is dismissed by MyHandler on whichever message the
			// thread sends.
			inintProgressDialog();
			new Thread(){

				@Override
				public void run() {
					super.run();
					try {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("message_content", releaseContent.getText().toString().trim());
						String urls = "";
						// Joins photo URLs with commas, skipping the two tiles: with size 4 the
						// loop adds entry 0 plus a comma, then entry 1 is appended, giving
						// "u0,u1"; with size 2 the string stays empty.
						if (photoUrls.size()>2) {
							for (int i=0;i<photoUrls.size()-3;i++) {
								urls += photoUrls.get(i).getUrl()+",";
							}
							urls += photoUrls.get(photoUrls.size()-3).getUrl();
						}
						map.put("photos", urls);
						map.put("member_id", user.getMemberId());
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
						// The scenic code is only sent when the destination still equals the
						// picked suggestion; edited text sends an empty code.
						if (searchKey.equals(destination.getText().toString().trim())) {
							map.put("scenic_spot_code", scenicId);
						} else {
							map.put("scenic_spot_code", "");
						}
						JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.YUEYOU_ROAD_RELEASE, map, new TypeToken<OnTheRoadReleaseSuccessEntity>(){}.getType());
						// Code 0 passes the new post's onway_id on; any other code passes the
						// server text for a toast, and an exception sends a fixed network-error
						// message.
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
						Message msg = new Message();
						msg.what = MyHandler.FAIL;
						msg.obj = "网络异常，请稍后再试！";
						myHandler.sendMessage(msg);
					}
				}
				
			}.start();
		}
	}
	
	/**
	 * 显示查询结果
	 */
	private void showSearchResult() {
		// The popup and its item listener are built once on first use and then reused for later
		// results.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.search_result_pop, null);
			ListView listView = (ListView)view.findViewById(R.id.listView);
			listView.setClickable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// searchKey is set before setText so the resulting afterTextChanged sees equal
					// text and closes the popup rather than searching for the picked name.
					searchKey = scenicList.get(position).getScenic_spot_name();
					scenicId = scenicList.get(position).getScenic_spot_code();
					destination.setText(searchKey);
					popupWindow.dismiss();
				}
			});
			// Width follows the measured destination field; the background drawable together with
			// outside touch lets a tap outside dismiss the popup.
			popupWindow = new PopupWindow(view, destination.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// A new adapter over scenicList shows the latest results in the reused popup.
		((ListView) popupWindow.getContentView().findViewById(R.id.listView)).setAdapter(
				new ScenicSearchListAdapter(this, scenicList));
		popupWindow.showAsDropDown(destination, 0, 0);
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public final static int SEARCH_SUCCESS = 0X01;//搜索成功
		public final static int FAIL = 0X02;//失败
		public final static int DISMISS_DIALOG = 0X03;//取消加载中
		public final static int SEARCH_FAIL = 0X04;//搜索失败
		public final static int RELEASE_SUCCESS = 0X05;//发表成功
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, search results included, dismisses the progress dialog;
			// DISMISS_DIALOG has no case of its own and relies on this.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			switch (msg.what) {
			case SEARCH_FAIL:
				scenicList.clear();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			case FAIL:
				Toast.makeText(OnTheRoadReleaseActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SEARCH_SUCCESS:
				// Results that arrive after the field has been cleared, or after the page was
				// left, are not shown.
				if (!isFinishing() && !"".equals(destination.getText().toString().trim())) {
					List<ScenicSearchResult> tempList = (List<ScenicSearchResult>) msg.obj;
					if (tempList.size() > 0) {
						scenicList.clear();
						scenicList.addAll(tempList);
					}
					showSearchResult();
				}
				break;
			case RELEASE_SUCCESS:
				// The inherited intent is reused with action "8" for the broadcast; the post id
				// from release() becomes the object id in the share link.
				intent.setAction("8");
				sendBroadcast(intent);
				finish();
				share((String)msg.obj);
				Toast.makeText(OnTheRoadReleaseActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Receives the broadcast with action "18" that PhotoGridViewActivity sends on confirm, and
	 * closes the album dialog held in dialog.
	 */
	class DismissPhotoDirDialogReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			dialog.dismiss();
		}
		
	}
}

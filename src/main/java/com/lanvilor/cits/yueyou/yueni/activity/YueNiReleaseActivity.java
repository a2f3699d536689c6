/*
 * Screen for publishing a travel meetup. Each edit of the destination field starts a background
 * scenic-spot search, and MyHandler brings the results back to the main thread to show in a
 * dropdown popup. Picked or typed spots go into checkedScenicList, capped at 15, which starts with
 * a blank placeholder entry. The title-right button checks the form and posts it on a worker
 * thread. On success the handler shares to the checked platforms, then either opens
 * FindTourActivity or sends a broadcast, and finishes.
 */
package com.lanvilor.cits.yueyou.yueni.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.FindTourActivity;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.DateTimePickDialogUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.adapter.ScenicCheckedListAdapter;
import com.lanvilor.cits.yueyou.adapter.ScenicSearchListAdapter;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiReleaseSuccessEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 约游--发布约游
 */
@SuppressLint("SimpleDateFormat")
public class YueNiReleaseActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText destination;//目的地
	private EditText content;//备注
	
	private TextView txtCount;//剩余可输入字数
	private CheckBox isSinaShareCB;//是否分享到新浪微博
	private CheckBox isWXCircleShareCB;//是否分享到微信朋友圈
	private CheckBox isQZoneShareCB;//是否分享到QQ空间
	private TextView time;//日期时间
	
	private TextView sureTV;//添加
	
	private PopupWindow popupWindow;//搜索结果popupWindow
	/**
	 * Moves search and release results from worker threads to the main thread, where the popup,
	 * toasts and navigation are handled.
	 */
	private MyHandler myHandler;
	
	/**
	 * Holds the latest search results that the popup adapter reads by position. It is replaced
	 * only by a non-empty reply and cleared when a search fails.
	 */
	private List<ScenicSearchResult> scenicList = new ArrayList<ScenicSearchResult>();//景点搜索结果
	
	private ScenicCheckedListAdapter checkedScenicListAdapter;//已选中景点列表adapter
	
	/**
	 * Spots chosen so far, in order. Index 0's name is sent as the destination on release, and an
	 * entry with a blank name at index 0 is treated as the placeholder.
	 */
	private List<ScenicSearchResult> checkedScenicList = new ArrayList<ScenicSearchResult>();
	
	private CustomListView scenicLV;//选中的景点listview
	
	/**
	 * Chooses the path after a successful release. The extra defaults to false, so an intent
	 * without it leads to the broadcast path.
	 */
	private boolean isFromMineYueyouList;//是否是从我的活动列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuenireleaseactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still showing when the activity goes away would stay attached to a window that
		// no longer exists, so it is closed here.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void init() {
		myHandler = new MyHandler();
		isFromMineYueyouList = getIntent().getBooleanExtra("from_mine_yueyou_list", false);
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);

		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText("发布约游");

		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		TextView titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("发布");

		sureTV = (TextView) findViewById(R.id.tv_sure);
		sureTV.setOnClickListener(this);
		// Stays unclickable until afterTextChanged sees non-blank destination text.
		sureTV.setClickable(false);

		destination = (EditText) findViewById(R.id.destination);
		destination.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Warns once the trimmed length reaches 15. The stricter limit that blocks
				// searching is in afterTextChanged.
				if (destination.getText().toString().trim().length() >= 15) {
					toast("最多可以输入15个字符！");
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				// Non-blank text enables the add button. It searches only when the trimmed length
				// is 15 or less, so 16 characters toast and skip the search while the button still
				// becomes clickable. Blank text, which includes the setText("") after an add or
				// pick, disables the button and closes the popup.
				if (!"".equals(destination.getText().toString().trim())) {
					if (destination.getText().toString().trim().length() > 15) {
						toast("亲，目的地不能超过15个字符");
					} else {
						sureTV.setTextColor(0xFF18D0AC);
						search(destination.getText().toString().trim());
					}
					sureTV.setClickable(true);
				} else {
					sureTV.setTextColor(Color.LTGRAY);
					sureTV.setClickable(false);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}

			}
		});
		
		// The list is still empty here, because the placeholder is added below, so the label area
		// starts hidden.
		if(checkedScenicList.size() > 0){
			findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.checked_label_area).setVisibility(View.GONE);
		}

		scenicLV = (CustomListView) findViewById(R.id.lv_senic);
		scenicLV.setDividerHeight(15);
		scenicLV.setDividerWidth(15);
		
		checkedScenicListAdapter = new ScenicCheckedListAdapter(this, checkedScenicList);
		
		// The add paths remove this entry when its name is blank, and release refuses to run while
		// index 0 is blank.
		checkedScenicList.add(new ScenicSearchResult("", ""));//添加一个空的，来占位，当有其他数据时，删除这条数据
		scenicLV.setAdapter(checkedScenicListAdapter);
		scenicLV.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				return false;
			}
		});
		// Tapping a chip removes it by position, and removing the last one hides the label area.
		// The placeholder can be removed this way too, which leaves an empty list that the add
		// paths accept.
		scenicLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				checkedScenicList.remove(position);
				checkedScenicListAdapter.notifyDataSetChanged();
				if(checkedScenicList.size() > 0){
					findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.checked_label_area).setVisibility(View.GONE);
				}
			}
		});
		
		time = (TextView) findViewById(R.id.start_time);
		time.setOnClickListener(this);

		content = (EditText) findViewById(R.id.content);
		txtCount = (TextView) findViewById(R.id.tv_text_count);
		txtCount.setText("还可以输入" + 500 + "字");
		content.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				// The warning uses the trimmed length, but the counter uses the raw length, so 510
				// typed characters show -10.
				if (content.getText().toString().trim().length() >= 500) {
					toast("最多不能超过500个字符！");
				}
				int n = 500 - s.length();
				txtCount.setText("还可以输入" + n + "字");

			}
		});
		isWXCircleShareCB = (CheckBox) findViewById(R.id.cb_share_circle);
        isQZoneShareCB = (CheckBox) findViewById(R.id.cb_share_qq_zone);
        isSinaShareCB = (CheckBox) findViewById(R.id.cb_share_sina);
        // Preselects a share box by login type: "1" checks QZone, "3" checks Sina and "4" checks
        // WeChat circle. Any other value leaves all three unchecked.
        if(!"".equals(user.getLogin_type())){
        	if("1".equals(user.getLogin_type())){
                isQZoneShareCB.setChecked(true);
        	}else if("3".equals(user.getLogin_type())){
        		isSinaShareCB.setChecked(true);
        	}else if("4".equals(user.getLogin_type())){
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
			// Without a login, control goes to loginFilterMethod and nothing is posted.
			if (loginStat) {
				release();
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.tv_sure:
			// The cap is checked before the placeholder is removed, so the placeholder counts
			// toward the 15. The typed text is added with an empty spot code, and clearing the
			// field afterwards fires afterTextChanged, which disables the button again.
			if(checkedScenicList.size() < 15){
				String destinationStr = destination.getText().toString().trim();
				if(!"".equals(destinationStr)){
					if(checkedScenicList.size() > 0 && "".equals(checkedScenicList.get(0).getScenic_spot_name())){
						checkedScenicList.remove(0);
					}
					checkedScenicList.add(new ScenicSearchResult(destinationStr, ""));
					findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
					checkedScenicListAdapter.notifyDataSetChanged();
					destination.setText("");
				}
			}else{
				toast("亲，最多可以选择15个景点！");
			}
			break;
		case R.id.start_time:
			// Seeds the picker with today's date in yyyy-MM-dd form. The chosen value is written
			// into the time view, which release reads.
			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateTime = sdf.format(d);
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					YueNiReleaseActivity.this, dateTime);
			dateTimePicKDialog.dateTimePicKDialog(time, 0L, System.currentTimeMillis());
			break;
		default:
			break;
		}
	}
	//分享
	private void share(String msgId){
		// Builds the platform list from the boxes. WeChat circle is added only when UmengShare
		// finds WeChat installed; otherwise the user gets a toast and it is skipped. An empty list
		// is still passed on.
		List<SHARE_MEDIA> platform = new ArrayList<SHARE_MEDIA>();//社交媒体
		 if (isSinaShareCB.isChecked()) {
			 	platform.add(SHARE_MEDIA.SINA);
         }
	        if (isWXCircleShareCB.isChecked()) {
	        	if(UmengShare.isWeixinAvilible(this)){
	        		platform.add(SHARE_MEDIA.WEIXIN_CIRCLE);
	        	}else{
					toast("请先安装微信客户端！");
				}
	         }
	        if (isQZoneShareCB.isChecked()) {
	        	platform.add(SHARE_MEDIA.QZONE);
	        }
	        shareToPlatform(platform, msgId);
	}
	
	//分享
	private void shareToPlatform(List<SHARE_MEDIA> platform, String msgId){
		
		// The title uses index 0's name, the same value sent as the destination. The link carries
		// the member id and the msgId returned by the server.
		new UmengShare(this, "我发起了一个到"+checkedScenicList.get(0).getScenic_spot_name()+"的活动，小伙伴们，约起吧！", content.getText().toString().trim(), R.drawable.aboutlogo, 
				"http://h5.yueyou.example/yueyouba/home/Detail?source=1&type=1&member_id=" + user.getMemberId() + "&object_id=" + msgId).postShare(platform);
	}
	//查询景点
	private void search(final String key) {
		// Each text change starts its own thread. Code 0 posts SEARCH_SUCCESS with the list, any
		// other code posts SEARCH_FAIL, and an exception is only printed, so no message is sent
		// and the popup stays as it was.
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("search_key", key);

					JsonModel jsonModel = new DownloadStrategy()
							.getJsonModelForJson(
									MyConstant.SEARCH_SCENIC_BY_KEY,
									map,
									new TypeToken<List<ScenicSearchResult>>() {
									}.getType());
					if (jsonModel.getCode() == 0) {
						List<ScenicSearchResult> tempList = (List<ScenicSearchResult>) jsonModel
								.getExt();
						myHandler.sendMessage(myHandler.obtainMessage(
								MyHandler.SEARCH_SUCCESS, tempList));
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
	 * 显示关键字搜索结果
	 */
	private void showSearchResult() {
		// The popup is rebuilt on every result, so an earlier one is closed first.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.search_result_pop, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setClickable(true);
		ScenicSearchListAdapter adapter = new ScenicSearchListAdapter(this,
				scenicList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// After the cap check and placeholder removal, duplicates are found by comparing
				// spot codes. A duplicate toasts but still closes the popup and clears the field,
				// and the clear fires afterTextChanged's blank branch.
				if(checkedScenicList.size() < 15){
					if(checkedScenicList.size() > 0 && "".equals(checkedScenicList.get(0).getScenic_spot_name())){
						checkedScenicList.remove(0);
					}
					boolean isExist = false;
					for(int i = 0; i < checkedScenicList.size(); i++){
						if(checkedScenicList.get(i).getScenic_spot_code().equals(scenicList.get(position).getScenic_spot_code())){
							toast("已有相同景点");
							isExist = true;
							break;
						}
					}
					if(!isExist){
						checkedScenicList.add(scenicList.get(position));
					}
					findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
					checkedScenicListAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					destination.setText("");
				}else{
					toast("亲，最多可以选择15个景点！");
				}
			}
		});

		// Matches the destination field's measured width. The background drawable is set along
		// with setOutsideTouchable so that a tap outside closes the popup.
		popupWindow = new PopupWindow(view, destination.getMeasuredWidth(),
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 弹出列表
		popupWindow.showAsDropDown(destination, 0, 0);
	}

	private void release() {
		// Checks run in order: destination (empty list or blank placeholder), time, blank content,
		// then content over 500 characters. The first failure toasts and stops.
		if(checkedScenicList.size() == 0 || "".equals(checkedScenicList.get(0).getScenic_spot_name())){
			toast("请输入要发布的目的地！");
		}else if (time.getText().toString().trim().equals("")) {
			toast("请选择发布时间！");
		}else if (content.getText().toString().trim().equals("")) {
			toast("请输入要发布的内容！");
		}else if (content.getText().toString().trim().length() > 500) {
			toast("最多不能超过500个字符！");
		} else {
			// Any message that MyHandler receives dismisses this dialog.
			inintProgressDialog();
			new Thread() {
				public void run() {
					super.run();
					try {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("member_id", user.getMemberId());
						// Only the first spot's name is sent as the destination. The whole list,
						// including typed entries with empty codes, is serialized by Gson into
						// scenic_list.
						map.put("destination", checkedScenicList.get(0).getScenic_spot_name());//取第一个
						map.put("start_date", time.getText().toString().trim());
						map.put("rendezvous_content", content.getText()
								.toString().trim());
						
						String scenicListStr = new Gson().toJson(checkedScenicList);
						map.put("scenic_list", scenicListStr);
						JsonModel jsonModel = new DownloadStrategy()
								.getJsonModelForJson(
										MyConstant.YUEYOU_YUENI_RELEASE, map,
										new TypeToken<YueNiReleaseSuccessEntity>() {
										}.getType());
						// Code 0 posts the returned rendezvous id as RELEASE_SUCCESS. Other codes
						// post the server text as FAIL, and an exception posts DISMISS_DIALOG,
						// which shows a generic network-error toast.
						if (jsonModel.getCode() == 0) {
							YueNiReleaseSuccessEntity releaseSuccess = (YueNiReleaseSuccessEntity) jsonModel
									.getExt();
							Message msg = new Message();
							msg.obj = releaseSuccess.getRendezvous_id();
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
						myHandler.sendEmptyMessage(MyHandler.DISMISS_DIALOG);
					}

				}
			}.start();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		/**
		 * Every message, search ones included, first dismisses any showing progress dialog before
		 * the switch below runs.
		 */
		public static final int FAIL = 0x02;
		public static final int DISMISS_DIALOG = 0x03;
		public static final int SEARCH_SUCCESS = 0x06;// 查询成功
		public static final int SEARCH_FAIL = 0x07;// 查询失败
		public static final int RELEASE_SUCCESS = 0x05;// 发布成功

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case FAIL:
				Toast.makeText(YueNiReleaseActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case DISMISS_DIALOG:
				Toast.makeText(YueNiReleaseActivity.this, "网络异常，请稍后再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case RELEASE_SUCCESS:// 发布成功
				// Sharing starts before the page finishes. The caller flag then decides whether to
				// open FindTourActivity or send a broadcast with action "12".
				share((String) msg.obj);
				Toast.makeText(YueNiReleaseActivity.this, "发布成功！",
						Toast.LENGTH_SHORT).show();
				if(isFromMineYueyouList){
					Intent intent = new Intent();
					intent.setClass(YueNiReleaseActivity.this, FindTourActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setAction("12");
					sendBroadcast(intent);
				}
				finish();
				break;
			case SEARCH_SUCCESS:// 查询成功
				List<ScenicSearchResult> tempList = (List<ScenicSearchResult>) msg.obj;
				// An empty reply keeps the previous results, so the popup can show the last
				// non-empty list again.
				if (tempList.size() > 0) {
					scenicList.clear();
					scenicList.addAll(tempList);
				}
				// A search reply can arrive after the field was cleared by a pick or an add, or
				// after the page was left. The popup is shown only if text is still present.
				if (!isFinishing() && !"".equals(destination.getText().toString().trim())) {
					showSearchResult();
				}
				break;
			case SEARCH_FAIL:// 查询失败
				// A failed search closes the popup and clears the results, so a later empty reply
				// cannot bring stale items back.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				scenicList.clear();
				break;
			default:
				break;
			}
		
		}

	}
}

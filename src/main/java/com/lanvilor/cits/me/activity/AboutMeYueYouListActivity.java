/*
 * Lists the user's outings of one kind, chosen by the "type" extra, and keeps the list current.
 * getYueNiListData fetches one page on a background thread into tempList and posts a code to
 * MyHandler. On the main thread, MyHandler either replaces or appends to yueNiEntityList and then
 * shows the list, an empty notice or a retry area. Pull-to-refresh reloads from the start, and
 * load-more pages on from the last item's rendezvous id. RefreshReceiver handles actions "12" to
 * "16" either by reloading or by patching counts and flags on one row.
 */
package com.lanvilor.cits.me.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiInfoActivity;
import com.lanvilor.cits.yueyou.yueni.adapter.YueNiListAdapter;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutMeYueYouListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Built only by initListViewData after a first non-empty load, so it stays null until then.
	 */
	private YueNiListAdapter adapter;//约你列表适配器
	private XListView listView;
	private List<YueNiEntity> yueNiEntityList = new ArrayList<YueNiEntity>();
	/**
	 * Last fetched page, written by the worker thread and copied into yueNiEntityList only inside
	 * the handler.
	 */
	private List<YueNiEntity> tempList = new ArrayList<YueNiEntity>();
	private MyHandler myHandler;
	private String type = "";
	/**
	 * Non-null means the receiver has already been registered for this activity instance.
	 */
	private RefreshReceiver refreshReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutmeyueyoulistactivity);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 只注册一次：再次回到本页时不重复注册
		if (refreshReceiver != null) {
			return;
		}
		refreshReceiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("12");
		intentFilter.addAction("13");
		intentFilter.addAction("14");
		intentFilter.addAction("15");
		intentFilter.addAction("16");
		// From API 33 a flag is required, and RECEIVER_NOT_EXPORTED limits delivery to broadcasts
		// from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshReceiver, intentFilter);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	private void init() {
		myHandler = new MyHandler();
		String title = "";
		type = getIntent().getStringExtra("type");//type = 0 已发布 type = 1 已参加 type = 2 已评论 type = 3 已点赞
		if("0".equals(type)){
			title = "发起的约游";
		}else if("1".equals(type)){
			title = "参加的约游";
		}else if("2".equals(type)){
			title = "评论的约游";
		}else if("3".equals(type)){
			title = "点赞的约游";
		}
		LinearLayout titleBackBtn = (LinearLayout)findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView titleTV = (TextView)findViewById(R.id.title);
		titleTV.setText(title);
		
		listView = (XListView)findViewById(R.id.listview);
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a first page arrives, because onLoadMore reads the last list
		// item and initListViewData decides whether to enable it.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getYueNiListData(type,"",false);
				
			}
			@Override
			public void onLoadMore() {
				// The last item's rendezvous id is the paging cursor for the next page; this only
				// runs once load-more is enabled, so the list already holds items.
				getYueNiListData(type,yueNiEntityList.get(yueNiEntityList.size()-1).getRendezvous_id(),true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putSerializable("yueNiEntity", (Serializable) yueNiEntityList.get(position));
				intent.putExtras(bundle);
				intent.setClass(AboutMeYueYouListActivity.this, YueNiInfoActivity.class);
				startActivity(intent);
			}
		});
		// Initial load: an empty cursor asks for the first page.
		getYueNiListData(type,"",false);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back_btn:
			finish();
			break;
		// The retry area gets this listener only in the GET_DATA_Fail branch.
		case R.id.again_load_area:
			getYueNiListData(type,"",false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * An empty pageIndex requests the first page, otherwise it is the cursor. isLoadMore selects
	 * the message codes: with code 0 and no items, load-more sends NO_MORE_DATA while a refresh
	 * sends NO_YUENI_DATA.
	 */
	private void getYueNiListData(final String type,final String pageIndex,final boolean isLoadMore){
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("show_type", type);// 0:已发布的 1:已经参加的  2:已评论的 3:已点赞的
			    	map.put("page_size", 10);
			    	map.put("current_rendezvous_id", pageIndex);// 记载更多时要用
			    	// loginStat and user come from BaseActivity; a logged-out user sends an empty
			    	// member_id.
			    	if(loginStat){
			    		map.put("member_id", user.getMemberId());
			    	}else{
			    		map.put("member_id", "");
			    	}
			    	
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.MINE_YUEYOU, map, new TypeToken<List<YueNiEntity>>() {
					}.getType());
					if (jsonModel.getCode() == 0) {
						// The cast relies on the TypeToken passed above, which makes ext a
						// List<YueNiEntity>.
						tempList = (List<YueNiEntity>) jsonModel.getExt();
						if (isLoadMore) {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							} else {
								myHandler.sendEmptyMessage(MyHandler.GET_MORE_DATA_SUCCESS);
							}
						} else {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_YUENI_DATA);
							} else {
								// INIT_DATA_SUCCESS replaces the whole list on the main thread
								// and builds a new adapter.
								myHandler.sendEmptyMessage(MyHandler.INIT_DATA_SUCCESS);
							}
						}
					} else {
						// A non-zero server code carries its message in getText, which the handler
						// shows as a toast.
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						if (isLoadMore) {
							msg.what = MyHandler.GET_MORE_DATA_FAIL;
						} else {
							msg.what = MyHandler.GET_DATA_Fail;
						}
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception here, network or parsing, is reported with one fixed
					// network-error message.
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if (isLoadMore) {
						msg.what = MyHandler.GET_MORE_DATA_FAIL;
					} else {
						msg.what = MyHandler.GET_DATA_Fail;
					}
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_MORE_DATA_SUCCESS = 1;
		public static final int GET_MORE_DATA_FAIL = 2;
		public static final int GET_DATA_Fail = 3;
		public static final int NO_YUENI_DATA = 4;
		public static final int NO_MORE_DATA = 5;
		public static final int INIT_DATA_SUCCESS = 6;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both indicators stop before the switch, so the spinner ends on success, failure and
			// empty results alike.
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setRefreshTime();
			switch (msg.what) {
			case GET_MORE_DATA_SUCCESS:
				yueNiEntityList.addAll(tempList);
				adapter.notifyDataSetChanged();
				break;
			case GET_MORE_DATA_FAIL:
				toast((String) msg.obj);
				break;
			case GET_DATA_Fail:
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(AboutMeYueYouListActivity.this);
				toast((String) msg.obj);
				break;
			case NO_YUENI_DATA:
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView) findViewById(R.id.again_load_iv);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.monkey);
				TextView textView = (TextView) findViewById(R.id.again_load_tv);
				textView.setVisibility(View.VISIBLE);
				textView.setText("暂无活动信息");
				break;
			case NO_MORE_DATA:
				listView.setState();
				toast(getResources().getString(R.string.no_more_data_str));
				break;
			case INIT_DATA_SUCCESS:
				// Clearing first makes a refresh replace the rows instead of appending duplicates.
				yueNiEntityList.clear();
				yueNiEntityList.addAll(tempList);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				initListViewData();
				break;
			}
		}
	}
	
	private void initListViewData(){
		listView.setVisibility(View.VISIBLE);
		// A first page with fewer items than the requested page_size of 10 is the last page, so
		// load-more is turned off. For example, 7 items turn it off and 10 turn it on.
		if (yueNiEntityList.size() > 0 && yueNiEntityList.size() < 10) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// A new adapter is built on every full load, replacing the one used by later
		// notifyDataSetChanged calls.
		adapter = new YueNiListAdapter(this, yueNiEntityList);
		listView.setAdapter(adapter);
	}
	
	// 监听刷新界面
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("12")) {//用户发起约游后，需要更新约您列表
				// Reloads the whole list from the first page.
				getYueNiListData(type,"",false);
			}else if (intent.getAction().equals("14")) {//用户评论
				int position = intent.getIntExtra("position", -1);
				// Counts are stored as strings, so they are parsed, changed and written back; for
				// example, "4" becomes "5".
				int count = Integer.parseInt(yueNiEntityList.get(position).getComment_amount());
				count++;
				yueNiEntityList.get(position).setComment_amount(count + "");
				adapter.notifyDataSetChanged();
			}else if (intent.getAction().equals("13")) {//用户点赞
				int position = intent.getIntExtra("position", -1);
				String type = intent.getStringExtra("type");
				int count = Integer.parseInt(yueNiEntityList.get(position).getPraise_amount());
				// "add" increments the count and sets is_praise to "1"; any other value decrements
				// it and sets "0", so "3" becomes "2".
				if (type.equals("add")) {
					count++;
					yueNiEntityList.get(position).setIs_praise("1");
				} else {
					count--;
					yueNiEntityList.get(position).setIs_praise("0");
				}
				yueNiEntityList.get(position).setPraise_amount(count + "");
				adapter.notifyDataSetChanged();
			}else if (intent.getAction().equals("15")) {//用户收藏
				int position = intent.getIntExtra("position", -1);
				String type = intent.getStringExtra("type");
				// "collect" sets is_collect to "1"; any other value sets "0".
				if (type.equals("collect")) {
					yueNiEntityList.get(position).setIs_collect("1");
				} else {
					yueNiEntityList.get(position).setIs_collect("0");
				}
				adapter.notifyDataSetChanged();
			}else if (intent.getAction().equals("16")) {//参加约游成功
				int position = intent.getIntExtra("position", -1);
				// Adds one to the sign-up count of the row at the broadcast position.
				int tempCount = Integer.parseInt(yueNiEntityList.get(position).getSignup_amount());
				tempCount++;
				yueNiEntityList.get(position).setSignup_amount(tempCount + "");
				adapter.notifyDataSetChanged();
			}
		}
	}
}

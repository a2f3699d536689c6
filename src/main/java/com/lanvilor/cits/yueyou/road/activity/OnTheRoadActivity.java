/*
 * Shows a paged feed of "on the road" posts in a pull-to-refresh list and keeps it in step with
 * changes made on other screens. Each load runs on a worker thread and posts its outcome to
 * MyHandler, which updates the shared list and the views on the main thread. A refresh replaces
 * the list, and a load-more appends the next page, using the id of the last post as the cursor.
 * RefreshReceiver reloads the list or edits one row's comment, praise or collect fields in place,
 * then tells the adapter to redraw.
 */
package com.lanvilor.cits.yueyou.road.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.road.adapter.OnTheLoadListAdapter;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnTheRoadActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Fetched posts in display order. The adapter wraps this same instance, so the list is mutated
	 * in place rather than replaced.
	 */
	private List<OnTheRoadEntity> onTheRoadList=new ArrayList<OnTheRoadEntity>();//在路上信息
	private XListView listView;//在路上列表
	private MyHandler myHandler;//数据处理handler
	private RefreshReceiver refreshReceiver;//界面数据更新广播接收者
	/**
	 * Stays null until the first non-empty load succeeds. isListPosition relies on this to ignore
	 * broadcasts that arrive before any rows exist.
	 */
	private OnTheLoadListAdapter adapter;//在路上适配器
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ontheroadactivity);
		
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (refreshReceiver != null) {
			return;
		}
		refreshReceiver = new RefreshReceiver();
		
		//设置 IntentFilter类型的实例，用来注册刷新、评论、点赞、收藏时的广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("8");//刷新列表
        filter.addAction("10");//评论数加一
        filter.addAction("9");//点赞状态变化
        filter.addAction("11");//收藏状态变化
        
        // The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33. It limits
        // delivery to broadcasts sent by this app, and older versions fall back to the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
        	registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	registerReceiver(refreshReceiver, filter);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//销毁广播接收者
		unregisterReceiver(refreshReceiver);
	}
	
	private void init()
	{
		myHandler=new MyHandler();
		
		LinearLayout titleBackBtn=(LinearLayout) this.findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		
		TextView titleTV=(TextView) this.findViewById(R.id.title);
		titleTV.setText("在路上");
		
		listView=(XListView) this.findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				//下拉刷新数据
				getOnTheLoadListData("0","","",false);
			}

			@Override
			public void onLoadMore() {
				//加载更多数据
				getOnTheLoadListData("0","",onTheRoadList.get(onTheRoadList.size()-1).getOnway_id(),true);
			}
		});
		
		ImageView releaseBtn=(ImageView) this.findViewById(R.id.release_btn);
		releaseBtn.setOnClickListener(this);
		
		//获取在路上列表数据（第一次加载）
		getOnTheLoadListData("0","","",false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.title_back_btn:
				this.finish();
				break;
			case R.id.release_btn:
				if(loginStat)
				{
					Intent intent=new Intent();
					intent.setClass(OnTheRoadActivity.this, OnTheRoadReleaseActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}
				break;
			// This click listener is only attached in the GET_DATA_Fail branch. It retries the
			// first page with the same arguments as a refresh.
			case R.id.again_load_area:
				getOnTheLoadListData("0","","",false);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取在路上列表数据
	 * @param queryType 查询类型
	 * @param memberId 会员id
	 * @param nonwayId 当前最后一条在路上的id，用于分页加载
	 * @param isLoadMore 是否为加载更多
	 */
	private void getOnTheLoadListData(final String queryType,final String memberId,final String nonwayId,final boolean isLoadMore)
	{
		// The request runs off the main thread, and every outcome, including exceptions, reaches
		// the UI only as a MyHandler message.
		new Thread()
		{
			@Override
			public void run() {
				super.run();
				
				Message msg = null;
				try
				{
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("query_type", queryType);
					params.put("member_id", memberId);
					// The page size of 10 matches the threshold in initListViewData, where a first
					// page shorter than 10 means nothing more can be loaded.
					params.put("page_size", "10");//每页大小
					params.put("current_onway_id", nonwayId);
					// Without a login an empty current_member_id is sent.
					if(loginStat)
					{
						params.put("current_member_id", user.getMemberId());
					}else{
						params.put("current_member_id", "");
					}
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(YUEYOU_ROAD_LIST, params,
							  new TypeToken<List<OnTheRoadEntity>>() {}.getType());
					// Code 0 means success. An empty result is reported differently for refresh
					// (no posts at all) and load-more (end of the feed).
					if(jsonModel.getCode() == 0)
					{
						List<OnTheRoadEntity> tempList=(List<OnTheRoadEntity>) jsonModel.getExt();
						if(isLoadMore)
						{
							if(tempList.size()==0)
							{
								myHandler.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							}else {
								// arg1 carries the mode to handleMessage: 1 appends the page, and
								// 0 clears the list first.
								myHandler.obtainMessage(MyHandler.GET_DATA_SUCCESS, 1, 0, tempList).sendToTarget();
							}
						} else {
							if(tempList.size()==0)
							{
								myHandler.sendEmptyMessage(MyHandler.NO_ONWAY_DATA);
							}else {
								myHandler.obtainMessage(MyHandler.GET_DATA_SUCCESS, 0, 0, tempList).sendToTarget();
							}
						}
					}
					else
					{
						// On a non-zero code the server's text becomes the toast message. The load
						// mode decides whether the whole list is swapped for the retry view or
						// only a toast is shown.
						msg = new Message();
						if(isLoadMore)
						msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
						else
						msg.what = MyHandler.GET_DATA_Fail;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					msg = new Message();
					if(isLoadMore)
					msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
					else
					msg.what = MyHandler.GET_DATA_Fail;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 初始化列表数据
	 */
	private void initListViewData()
	{
		listView.setVisibility(View.VISIBLE);
		
		// This is checked only when the adapter is first built. For example, a first page of 7
		// posts disables pull-up loading, while 10 posts enable it. Later loads never change this
		// setting.
		if(onTheRoadList.size()>0&&onTheRoadList.size()<10)
		{
			listView.setPullLoadEnable(false);
		}else{
			listView.setPullLoadEnable(true);
		}

		// The adapter is created once here, from onTheRoadList itself. Later loads only call
		// notifyDataSetChanged.
		adapter = new OnTheLoadListAdapter(OnTheRoadActivity.this, onTheRoadList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 数据处理handler
	 *
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler
	{
		//获取列表成功
		public static final int GET_DATA_SUCCESS = 1;
		//获取列表失败
		public static final int GET_DATA_Fail = 2;
		//获取更多数据失败
		public static final int GET_TUCAO_MORE_FAIL = 3;
		//在路上列表为空
		public static final int NO_ONWAY_DATA=4;
		//没有更多数据
		public static final int NO_MORE_DATA=5;
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// Both indicators are stopped for every message type, because the message does not say
			// whether a refresh or a load-more started it.
			listView.stopLoadMore();
			listView.stopRefresh();
			
			switch (msg.what)
			{
				case GET_DATA_SUCCESS:
					// A null adapter means this is the first successful load. The empty and retry
					// views are hidden on every success and the adapter is built once. Later loads
					// only notify, because the adapter was given this same list instance.
					// The new page is applied here, on the main thread.
					List<OnTheRoadEntity> newList=(List<OnTheRoadEntity>) msg.obj;
					// arg1 0 marks a refresh, so the old posts are dropped before the new page is
					// added.
					if(msg.arg1==0)
					{
						onTheRoadList.clear();
					}
					onTheRoadList.addAll(newList);
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					if(adapter!=null)
					{
						listView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}else{
						initListViewData();
					}
					break;
				case GET_DATA_Fail:
					// A failed refresh hides the list, shows the retry area and wires its click
					// back to onClick.
					listView.setVisibility(View.GONE);
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
					findViewById(R.id.again_load_area).setOnClickListener(OnTheRoadActivity.this);
					
					Toast.makeText(OnTheRoadActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case GET_TUCAO_MORE_FAIL:
					Toast.makeText(OnTheRoadActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				// The retry area is reused as the empty-state view, with an image and a message.
				// No click listener is attached in this branch.
				case NO_ONWAY_DATA:
					listView.setVisibility(View.GONE);
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
					
					ImageView againIV=(ImageView) findViewById(R.id.again_load_iv);
					againIV.setVisibility(View.VISIBLE);
					againIV.setImageResource(R.drawable.monkey);
					
					TextView againTV=(TextView) findViewById(R.id.again_load_tv);
					againTV.setVisibility(View.VISIBLE);
					againTV.setText("暂无在路上信息");
					break;
				case NO_MORE_DATA:
					listView.setState();
					toast(getResources().getString(R.string.no_more_data_str));
					break;
				default:
					break;
			}
		}
	}
	
	class RefreshReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// Action "8" reloads the first page, replacing every row.
			if("8".equals(action))
			{
				getOnTheLoadListData("0","","",false);
			}else if("10".equals(action)){
				// A missing extra defaults to -1, which isListPosition rejects.
				int position=intent.getIntExtra("position", -1);
				if(!isListPosition(position))
				{
					return;
				}
				
				// Counts are stored as strings, so each is parsed, changed and written back. For
				// example, "5" becomes "6".
				int count=Integer.parseInt(onTheRoadList.get(position).getComment_amount());
				count++;
				
				onTheRoadList.get(position).setComment_amount(String.valueOf(count));
				adapter.notifyDataSetChanged();
			}else if("9".equals(action)){
				int position=intent.getIntExtra("position", -1);
				String type=intent.getStringExtra("type");
				if(!isListPosition(position))
				{
					return;
				}
				
				int count=Integer.parseInt(onTheRoadList.get(position).getPraise_amount());
				
				// Only type "add" increments the count and marks the post praised. Any other
				// value, including a missing extra, decrements it and clears the mark: "3" becomes
				// "2" with is_praise "0".
				if("add".equals(type)){
					count++;
					onTheRoadList.get(position).setIs_praise("1");
				}else{
					count--;
					onTheRoadList.get(position).setIs_praise("0");
				}
				onTheRoadList.get(position).setPraise_amount(String.valueOf(count));
				adapter.notifyDataSetChanged();
			}else if("11".equals(action)){//收藏刷新
				int position=intent.getIntExtra("position", -1);
				String type=intent.getStringExtra("type");
				if(!isListPosition(position))
				{
					return;
				}
				
				// "collect" sets is_collect to "1", and any other type sets it to "0".
				if("collect".equals(type)){
					onTheRoadList.get(position).setIs_collect("1");
				}else{
					onTheRoadList.get(position).setIs_collect("0");
				}
				adapter.notifyDataSetChanged();
			}
		}
		
		private boolean isListPosition(int position)
		{
			// A position passes only once the adapter exists and when 0 ≤ position < size. With 10
			// rows, position 10 is rejected.
			return adapter!=null&&position>=0&&position<onTheRoadList.size();
		}
	}
}

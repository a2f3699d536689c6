/*
 * Shows a pull-to-refresh list of 约你 entries filtered by a sex type picked from a title-bar popup,
 * and keeps row counters in step with broadcasts. getYueNiListData fetches a page on a background
 * thread and posts the outcome to MyHandler on the main thread. The handler replaces or appends to
 * yueNiEntityList and toggles the list, empty and retry views. queryType is shared state: menu
 * picks set it, and refreshes, retries and broadcast reloads reuse it. The receiver is registered
 * in onResume and unregistered in onDestroy.
 */
package com.lanvilor.cits.yueyou.yueni.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.weltavo.view.XListView.IXListViewListener;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.yueni.adapter.YueNiListAdapter;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueNiActivity extends BaseActivity implements OnClickListener {

	private XListView listView;
	/** 约你数据结果集合 */
	private List<YueNiEntity> yueNiEntityList = new ArrayList<YueNiEntity>();
	/** 适配器 */
	private YueNiListAdapter adapter;
	/** 消息处理者 */
	private MyHandler myHandler;
	/**
	 * Sex filter sent as sex_type: "1" all, "2" boys, "3" girls, matching the three popup rows.
	 */
	private String queryType = "1";
	private PopupWindow popupWindow;
	private RefreshReceiver refreshReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yueniactivity);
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
		IntentFilter intentFilter = new IntentFilter();
		// Actions handled by RefreshReceiver: "12" full reload, "13" praise count, "14" comment
		// count, "15" collect state, "16" signup count.
		intentFilter.addAction("12");
		intentFilter.addAction("13");
		intentFilter.addAction("14");
		intentFilter.addAction("15");
		intentFilter.addAction("16");
		// 注册广播接收者
		if (Build.VERSION.SDK_INT >= 33) {
			// On API 33 and above the receiver is marked not exported, so broadcasts from other
			// apps are not delivered to it.
			registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除注册
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * 界面初始化
	 */
	private void init() {
		myHandler = new MyHandler();
		// 标题栏信息
		LinearLayout titleBackBtn = (LinearLayout) this
				.findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("约你");
		LinearLayout titleRightBtn = (LinearLayout) this
				.findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		ImageView titleRightIV = (ImageView) this
				.findViewById(R.id.title_right_btn_iv);
		titleRightIV.setVisibility(View.VISIBLE);
		titleRightIV.setImageResource(R.drawable.more);
		// 列表信息
		listView = (XListView) this.findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);//允许刷新
		// Load-more starts off. initListViewData turns it on only when the first loaded page is
		// full.
		listView.setPullLoadEnable(false);//暂时禁用加载更多
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getYueNiListData(queryType, "", false);
			}

			// Pages by cursor: the last entry's rendezvous_id is sent, so this must only fire
			// while the list is non-empty.
			@Override
			public void onLoadMore() {
				//获取约你的最后一条信息
				getYueNiListData(queryType, yueNiEntityList.get(yueNiEntityList.size() - 1).getRendezvous_id(), true);
			}
		});
		//点击列表进入详情界面
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The receiver later looks rows up by the index in the "position" extra, so
				// broadcasts for this row must carry the same index.
				bundle.putInt("position", position);
				bundle.putSerializable("yueNiEntity",
						(Serializable) yueNiEntityList.get(position));
				intent.putExtras(bundle);
				intent.setClass(YueNiActivity.this, YueNiInfoActivity.class);
				startActivity(intent);
			}
		});
		ImageView releaseBtn = (ImageView) this.findViewById(R.id.release_btn);
		releaseBtn.setOnClickListener(this);
		// 获取约you的数据信息
		getYueNiListData(queryType, "", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn:
			this.titleBarRightClick();
			break;
		case R.id.release_btn:
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(YueNiActivity.this, YueNiReleaseActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		// The retry area reloads the first page with the current filter.
		case R.id.again_load_area:
			getYueNiListData(queryType, "", false);
			break;
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 标题栏右按钮的点击的处理过程
	 */
	private void titleBarRightClick() {
		// The popup is as tall as the title button's bottom edge and a third of the screen wide,
		// e.g. 1080 px gives 360.
		int height = findViewById(R.id.title_right_btn).getBottom();
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels / 3;

		LinearLayout ll_popup = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.title_bar_right_menu, null);
		//第一条
		LinearLayout justComment = (LinearLayout) ll_popup
				.findViewById(R.id.menu_one_area);
		justComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击、全部
				queryType = "1";
				// queryType is stored first so later refresh, retry and broadcast reloads keep the
				// filter. The empty cursor requests the first page, which replaces the list.
				getYueNiListData(queryType, "", false);
				popupWindow.dismiss();
			}
		});
		ImageView justCommentIV = (ImageView) ll_popup
				.findViewById(R.id.menu_one_iv);
		justCommentIV.setBackgroundResource(R.color.transparent);
		TextView justCommentTV = (TextView) ll_popup
				.findViewById(R.id.menu_one_tv);
		justCommentTV.setText("全    部");
		//第二条
		LinearLayout justBoy = (LinearLayout) ll_popup
				.findViewById(R.id.menu_two_area);
		justBoy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击、只看男生
				queryType = "2";
				getYueNiListData(queryType, "", false);
				popupWindow.dismiss();
			}
		});
		ImageView justBoyIV = (ImageView) ll_popup
				.findViewById(R.id.menu_two_iv);
		justBoyIV.setImageResource(R.drawable.side_list_boy);
		TextView justBoyTV = (TextView) ll_popup
				.findViewById(R.id.menu_two_tv);
		justBoyTV.setText("只看男生");
		//第三条
		LinearLayout justGirl = (LinearLayout) ll_popup
				.findViewById(R.id.menu_three_area);
		justGirl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击、只看女生
				queryType = "3";
				getYueNiListData(queryType, "", false);
				popupWindow.dismiss();
			}
		});
		ImageView justGirlIV = (ImageView) ll_popup
				.findViewById(R.id.menu_three_iv);
		justGirlIV.setImageResource(R.drawable.side_list_girl);
		TextView justGirlTV = (TextView) ll_popup
				.findViewById(R.id.menu_three_tv);
		justGirlTV.setText("只看女生");

		// Kept in a field so the row listeners above can dismiss it.
		popupWindow = showPopupWindow(findViewById(R.id.title_right_btn),
				width, height, this, ll_popup);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		/**
		 * For GET_DATA_SUCCESS, arg1 is 0 to replace the list and 1 to append a page.
		 */
		public static final int GET_DATA_SUCCESS = 1;
		public static final int GET_MORE_DATA_FAIL = 2;
		public static final int GET_DATA_Fail = 3;
		public static final int NO_YUENI_DATA = 4;
		public static final int NO_MORE_DATA = 5;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both indicators are stopped on every message, whichever one started the request.
			listView.stopLoadMore();
			listView.stopRefresh();
			switch (msg.what) {
			// 成功获取数据
			case GET_DATA_SUCCESS:
				@SuppressWarnings("unchecked")
				List<YueNiEntity> newList = (List<YueNiEntity>) msg.obj;
				// Refresh and filter results arrive with arg1 0 and clear the old rows; load-more
				// pages arrive with 1 and are appended.
				if (msg.arg1 == 0) {
					yueNiEntityList.clear();
				}
				yueNiEntityList.addAll(newList);
				// The adapter wraps yueNiEntityList itself, so later pages only need a notify.
				// Every success also resets the list, empty and retry views.
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// The adapter is created only on the first success. The load-more switch in
				// initListViewData is therefore decided by that first page alone.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					initListViewData();
				}
				break;
			// 获取数据失败
			case GET_MORE_DATA_FAIL:
				// A failed load-more only toasts, so rows already shown stay visible.
				Toast.makeText(YueNiActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case GET_DATA_Fail:
				// A failed first-page load hides the list and shows the retry area. Its click is
				// routed to onClick's again_load_area case.
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(YueNiActivity.this);
				Toast.makeText(YueNiActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case NO_YUENI_DATA:
				// An empty result hides the list but leaves yueNiEntityList untouched, reusing the
				// retry area with a picture and text.
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无活动信息");
				break;
			case NO_MORE_DATA:
				listView.setState();
				// An empty load-more page means the end was reached. The toast text comes from a
				// string resource.
				toast(getResources().getString(R.string.no_more_data_str));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 获取约你的数据信息
	 * 
	 * @param type
	 *            性别类型（1全部|2男生|3女生）
	 * @param pageIndex
	 *            当前页面最后一条记录的信息的ID，如为第一页时，该值为空
	 * @param isLoadMore
	 *            当前状态（刷新|加载）
	 */
	private void getYueNiListData(final String type, final String pageIndex,
			final boolean isLoadMore) {
		// Network work runs off the main thread. Results reach the UI only through myHandler
		// messages.
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("sex_type", type);
					// Ten per page, the same threshold initListViewData uses to decide whether
					// more pages may exist.
					map.put("page_size", 10);
					map.put("current_rendezvous_id", pageIndex);
					// Logged-in users send their member id; guests send an empty one.
					if (loginStat){
						map.put("member_id",user.getMemberId());
					}else{
						map.put("member_id","");
					}
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							YUEYOU_YUENI_LIST, map, new TypeToken<List<YueNiEntity>>() {
							}.getType());
					// Code 0 means success with the entity list in ext. Any other code is a
					// failure whose text is shown.
					if (jsonModel.getCode() == 0) {
						@SuppressWarnings("unchecked")
						List<YueNiEntity> tempList = (List<YueNiEntity>) jsonModel
								.getExt();
						// 上拉加载更多
						if (isLoadMore) {
//							若个数为0,提示没有更多数据;反之,则添加约你信息
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							} else {
								// obtainMessage(what, arg1, arg2, obj): arg1 1 tells the handler
								// to append.
								myHandler.sendMessage(myHandler.obtainMessage(MyHandler.GET_DATA_SUCCESS, 1, 0, tempList));
							}
						} else {
//							下拉刷新、类型切换
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_YUENI_DATA);
							}else{
								myHandler.sendMessage(myHandler.obtainMessage(MyHandler.GET_DATA_SUCCESS, 0, 0, tempList));
							}
						}
					} else {
						// 获取数据失败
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
					e.printStackTrace();
					// Any exception, including parse errors, maps to the same failure codes with a
					// fixed network message.
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if (isLoadMore) {
						msg.what = MyHandler.GET_MORE_DATA_FAIL;
					} else {
						msg.what = MyHandler.GET_DATA_Fail;
					}
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initListViewData() {
		listView.setVisibility(View.VISIBLE);
		//判断是否允许加载更多
		if (yueNiEntityList.size() > 0 && yueNiEntityList.size() < 10) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		adapter = new YueNiListAdapter(this, yueNiEntityList);
		listView.setAdapter(adapter);
	}

	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch edits one row in place and notifies the adapter; only "12" reloads from
			// the server.
			if (intent.getAction().equals("12")) {
				//刷新
				getYueNiListData(queryType, "", false);
			} else if(intent.getAction().equals("14") ){
				//更新评论数量
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				// Counts are held as strings, so each is parsed, incremented and stored back, e.g.
				// "4" becomes "5". A non-numeric value makes parseInt throw.
				int count = Integer.parseInt(yueNiEntityList.get(position).getComment_amount());
				count ++;
				yueNiEntityList.get(position).setComment_amount(count + "");
				adapter.notifyDataSetChanged();
			} else if(intent.getAction().equals("13")){
				//更新点赞数量
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				String type = intent.getStringExtra("type");
				int count = Integer.parseInt(yueNiEntityList.get(position).getPraise_amount());
				// Only "add" increments and marks the row praised. Any other type, including a
				// missing extra, decrements and clears the mark.
				if("add".equals(type)){
					count ++;
					yueNiEntityList.get(position).setIs_praise("1");
				} else {
					count --;
					yueNiEntityList.get(position).setIs_praise("0");
				}
				yueNiEntityList.get(position).setPraise_amount(count + "");
				adapter.notifyDataSetChanged();
			} else if(intent.getAction().equals("15")){
				//更新收藏状态
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				String type = intent.getStringExtra("type");
				// Only "collect" sets the flag; any other value clears it.
				if("collect".equals(type)){
					yueNiEntityList.get(position).setIs_collect("1");
				} else {
					yueNiEntityList.get(position).setIs_collect("0");
				}
				adapter.notifyDataSetChanged();
			} else if(intent.getAction().equals("16")){
				//接收到报名的动作，更新报名的个数
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				// Each signup broadcast adds exactly one, e.g. "2" becomes "3".
				int tempCount = Integer.parseInt(yueNiEntityList.get(position).getSignup_amount());
				tempCount += 1;
				yueNiEntityList.get(position).setSignup_amount(tempCount + "");
				adapter.notifyDataSetChanged();
			}
		}

		private boolean isValidPosition(int position) {
			// Broadcasts arriving before the first successful load (adapter still null) or with an
			// index outside the list are ignored, avoiding a null adapter or out-of-range get.
			return adapter != null && position >= 0 && position < yueNiEntityList.size();
		}
	}
}

/*
 * Shows two pull-to-refresh lists of posts in a two-page ViewPager with a sliding underline: "all"
 * (message_type "0") and "good" (message_type "1"). Each load runs on its own background thread,
 * calls DownloadStrategy and posts a result code to MyHandler. MyHandler runs on the main thread,
 * where it fills the shared list fields, switches between list, retry and empty views, and builds
 * or notifies the adapters. A RefreshReceiver is registered once in onResume and unregistered in
 * onDestroy. It reloads the "all" list or patches the comment, praise and collect fields of one
 * item in the list of the selected tab.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoListAdapter;
import com.lanvilor.cits.yueyou.tucao.adapter.ViewPagerAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuCaoActivity extends BaseActivity implements View.OnClickListener{
	private TextView mTextView;
	//XListView控件
	private XListView tuCaoAll;
	private XListView tuCaoGood;
	//adapter
	private TuCaoListAdapter tuCaoAllAdapter;
	private TuCaoListAdapter tuCaoGoodAdapter;
	//需要的数据集
	private List<TuCaoEntity> tuCaoAllList=new ArrayList<TuCaoEntity>();
	private List<TuCaoEntity> tuCaoGoodList=new ArrayList<TuCaoEntity>();
	/**
	 * Created in init before the first load starts; worker threads post to it, so no load may
	 * begin before init has run.
	 */
	private TuCaoActivity.MyHandler myHandler;
	//广播
	private RefreshReceiver refreshReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tucaoactivity);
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
		IntentFilter filter=new IntentFilter();
		filter.addAction("4");
		filter.addAction("5");
		filter.addAction("6");
		filter.addAction("7");
		// From API 33 on, a receiver registered at runtime needs an export flag;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(refreshReceiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(refreshReceiver);
	}
	
	private void init() {
		myHandler=new MyHandler();
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("吐槽");
		ImageView releaseBtn=(ImageView) findViewById(R.id.release_btn);
		releaseBtn.setOnClickListener(this);
		initViewPage();
		// The two loads run on separate threads and may finish in either order; each result is
		// routed by its type code, so order does not matter.
		getTuCaoListDataByType("1","10","",false);
		getTuCaoListDataByType("0","10","",false);
	}

	//tab
	private TextView tuCaoTab1,tuCaoTab2;
	private int currentItem;
	private ViewPager viewPager;
	private ArrayList<View> viewPagers;
	private View tuCaoTab1View;
	private View tuCaoTab2View;

	private void initViewPage() {
		// Starting at 0 styles the first tab as selected and makes the receiver edit the "all"
		// list until the page changes.
		currentItem=0;
		findViewById(R.id.tucao_tab1).setOnClickListener(this);
		findViewById(R.id.tucao_tab2).setOnClickListener(this);
		
		tuCaoTab1 = (TextView) findViewById(R.id.tab_tv);
		tuCaoTab2 = (TextView) findViewById(R.id.tab_tv2);
		viewPager = (ViewPager) findViewById(R.id.tucao_viewPager);
		viewPagers = getMainUI();

		mTextView=(TextView) findViewById(R.id.guide);
		// The underline is one page's share of the screen width, e.g. 1080 px / 2 pages = 540 px
		// wide, and 3 dp high.
		int width=getWindowManager().getDefaultDisplay().getWidth()/viewPagers.size();
		mTextView.setLayoutParams(new RelativeLayout.LayoutParams(width, dip2px(3)));
		viewPager.setAdapter(new ViewPagerAdapter(viewPagers));// 给ViewPager添加适配器
		setMainTabStyle(currentItem);
		viewPager
		.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				currentItem=position;
				setMainTabStyle(position); // 显示被选中时样式
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Offset = (position + positionOffset) * underline width; halfway from page 0 to 1
				// with a 540-px underline gives 270, and scrolling the parent to -270 moves the
				// underline 270 px right.
				int curTabWidth=(int) ((position+positionOffset)*mTextView.getWidth());
				((View)mTextView.getParent()).scrollTo(-curTabWidth, mTextView.getScrollY());
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private ArrayList<View> getMainUI() {
		ArrayList<View> pageViews=new ArrayList<View>();
		// Both pages inflate the same layout, so each page's own root must be searched to reach
		// its list, empty and retry views.
		tuCaoTab1View=getLayoutInflater().inflate(R.layout.common_refresh_list_layout, null);
		tuCaoAll=(XListView)tuCaoTab1View.findViewById(R.id.listview);
		tuCaoAll.setDivider(null);
		tuCaoAll.setPullRefreshEnable(true);
		//刚进来时如果小于10条，没必要显示出来加载更多
		tuCaoAll.setPullLoadEnable(false);
		tuCaoAll.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh asks for the first page with an empty cursor; isLoadMore false
				// makes the handler clear the list before adding.
				getTuCaoListDataByType("0","10","",false);
			}

			@Override
			public void onLoadMore() {
				// The cursor is the message_id of the last loaded item, and isLoadMore true makes
				// the handler append. The list is non-empty here: load more is turned on only by
				// initTuCaoAllList, which runs after a non-empty page was added, and any later
				// clear is followed by a non-empty addAll.
				getTuCaoListDataByType("0","10",tuCaoAllList.get(tuCaoAllList.size()-1).getMessage_id(),true);
			}
		});
		tuCaoTab2View=getLayoutInflater().inflate(R.layout.common_refresh_list_layout, null);
		tuCaoGood=(XListView)tuCaoTab2View.findViewById(R.id.listview);
		tuCaoGood.setDivider(null);
		tuCaoGood.setPullRefreshEnable(true);
		tuCaoGood.setPullLoadEnable(false);
		tuCaoGood.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Reloads the first page of the good list; the handler replaces its contents.
				getTuCaoListDataByType("1","10","",false);
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});

		pageViews.add(tuCaoTab1View);
		pageViews.add(tuCaoTab2View);

		return pageViews;
	}
	
	/**
	 * Only 0 and 1 change colours; any other value leaves both tabs as they are.
	 */
	private void setMainTabStyle(int position) {
		if (position == 0) {
			tuCaoTab1.setTextColor(getResources().getColor(
					R.color.main_tab_checked_color));
			tuCaoTab2.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
		}else if (position == 1) {
			tuCaoTab2.setTextColor(getResources().getColor(
					R.color.main_tab_checked_color));
			tuCaoTab1.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.release_btn:
			// Posting needs a login; loginStat and loginFilterMethod come from BaseActivity.
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(TuCaoActivity.this, TuCaoReleaseActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("",intent);
			}
			break;

		case R.id.tucao_tab1:
			// When the page changes, setCurrentItem also fires onPageSelected, which updates
			// currentItem; styling here colours the tab at once.
			setMainTabStyle(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tucao_tab2:
			viewPager.setCurrentItem(1);
			setMainTabStyle(1);
			break;
		default:
			break;
		}
	}

	//部分与后台交互

	//获取全部、精选吐槽
	private void getTuCaoListDataByType(final String type,final String pageSize,final String messageId,final boolean isLoadMore) {
		// Each call starts a new Thread; results come back only through myHandler, so views and
		// the shared lists are touched only on the main thread.
		new Thread(){
			public void run() {
				super.run();
				Message msg;
				try {
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("message_type", type);
					map.put("page_size", pageSize);
					map.put("current_message_id", messageId);
					// member_id is always sent, as an empty string when not logged in.
					if (loginStat) {
						map.put("member_id", user.getMemberId());
					}else {
						map.put("member_id", "");
					}
					// The TypeToken gives the element type used to read ext as a
					// List<TuCaoEntity>; code 0 counts as success.
					JsonModel jsonModel=new DownloadStrategy().getJsonModelForJson(YUEYOU_TUCAO_LIST, map, new TypeToken<List<TuCaoEntity>>() { }.getType());
					if (jsonModel.getCode()==0) {
						List<TuCaoEntity> tempList=(List<TuCaoEntity>) jsonModel.getExt();
						// An empty load-more page gives TUCAO_NO_MORE_DATA for either type. A
						// non-empty page gives the type's success code, with arg1 1 to append or 0
						// to replace. An empty first page differs by type: "good" gets a bare
						// success with no obj, "all" gets TUCAO_ALL_NO_DATA.
						if (type.toString().equals("1")) {
							//精选
							if (isLoadMore) {
								if (tempList.size()==0) {
									Message msg1=new Message();
									msg1.what=MyHandler.TUCAO_NO_MORE_DATA;
									myHandler.sendMessage(msg1);
								}else {
									myHandler.obtainMessage(MyHandler.GET_GOOD_TUCAO_SUCCESS, 1, 0, tempList).sendToTarget();
								}
							}else {
								if (tempList.size()==0) {
									// Unlike the all tab, an empty good first page shows the list
									// view rather than the no-data view.
									myHandler.sendEmptyMessage(MyHandler.GET_GOOD_TUCAO_SUCCESS);
								}else {
									myHandler.obtainMessage(MyHandler.GET_GOOD_TUCAO_SUCCESS, 0, 0, tempList).sendToTarget();
								}
							}
						} else if (type.toString().equals("0")) {
							//全部
							if (isLoadMore) {
								if (tempList.size()==0) {
									Message msg1=new Message();
									msg1.what=MyHandler.TUCAO_NO_MORE_DATA;
									myHandler.sendMessage(msg1);
								}else {
									myHandler.obtainMessage(MyHandler.GET_ALL_TUCAO_SUCCESS, 1, 0, tempList).sendToTarget();
								}
							}else {
								if (tempList.size()==0) {
									myHandler.sendEmptyMessage(MyHandler.TUCAO_ALL_NO_DATA);
								}else {
									myHandler.obtainMessage(MyHandler.GET_ALL_TUCAO_SUCCESS, 0, 0, tempList).sendToTarget();
								}
							}
						}
					}else {
						// On a non-zero code the server's text becomes the toast message.
						// Load-more failures of both types share GET_TUCAO_MORE_FAIL, which no
						// case in the handler matches, so it only stops the spinners.
						msg=new Message();
						if (type.toString().equals("1")) {
							if (isLoadMore) {
								msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
							}else {
								msg.what = MyHandler.GET_GOOD_TUCAO_Fail;
							}
						} else if (type.toString().equals("0")) {
							if (isLoadMore) {
								msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
							}else {
							msg.what = MyHandler.GET_ALL_TUCAO_Fail;
							}
						}
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception, including a failed cast of ext, is reported with a fixed
					// network-error text and routed the same way as a server failure.
					e.printStackTrace();
					msg=new Message();
					msg.obj="网络异常，请稍后再试！";
					if (type.toString().equals("1")) {
						if (isLoadMore) {
							msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
						}else {
							msg.what = MyHandler.GET_GOOD_TUCAO_Fail;
						}
					} else if (type.toString().equals("0")) {
						if (isLoadMore) {
							msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
						}else {
						msg.what = MyHandler.GET_ALL_TUCAO_Fail;
						}
					}
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void initTuCaoAllList() {
		tuCaoAll.setVisibility(View.VISIBLE);
		// Load more stays off when the list holds 1–9 items, because a short first page means no
		// further pages; with exactly 10, e.g., it is turned on.
		if (tuCaoAllList.size()>0&&tuCaoAllList.size()<10) {
			tuCaoAll.setPullLoadEnable(false);
		}else {
			tuCaoAll.setPullLoadEnable(true);
		}
		// The adapter wraps the field list itself, so later in-place changes need only
		// notifyDataSetChanged.
		tuCaoAllAdapter=new TuCaoListAdapter(this,tuCaoAllList);
		tuCaoAll.setAdapter(tuCaoAllAdapter);
	}

	private void initTuCaoGoodList() {
		tuCaoGood.setVisibility(View.VISIBLE);
		// No load-more switch is set here; the good list keeps load more off, as set in getMainUI.
		tuCaoGoodAdapter=new TuCaoListAdapter(this,tuCaoGoodList);
		tuCaoGood.setAdapter(tuCaoGoodAdapter);
	}

	/**
	 * Non-static inner Handler, created in init from onCreate and so bound to the main thread's
	 * Looper; the lint suppression covers the inner-class leak warning.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**
		 * For the two success codes, arg1 0 means replace the list and arg1 1 means append.
		 */
		public static final int GET_ALL_TUCAO_SUCCESS=1;
		public static final int GET_ALL_TUCAO_Fail=2;
		public static final int GET_GOOD_TUCAO_SUCCESS=3;
		public static final int GET_GOOD_TUCAO_Fail=4;
		public static final int GET_TUCAO_MORE_FAIL=5;
		//友情提示
		public static final int TUCAO_ALL_NO_DATA=6;
		public static final int TUCAO_GOOD_NO_DATA=7;
		public static final int TUCAO_NO_MORE_DATA=8;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message stops the refresh and load-more indicators of both lists, whichever
			// tab it concerns, so no spinner stays running after any result.
			tuCaoAll.stopLoadMore();
			tuCaoAll.stopRefresh();
			tuCaoGood.stopLoadMore();
			tuCaoGood.stopRefresh();
			switch (msg.what) {
			case GET_ALL_TUCAO_SUCCESS:
				// A null adapter means this is the first successful load, so the list is built.
				// Later loads only notify, because the field list is cleared and refilled in
				// place, here on the main thread, never replaced. Every success hides the
				// placeholder views and shows the list.
				if (msg.arg1==0) {
					tuCaoAllList.clear();
				}
				tuCaoAllList.addAll((List<TuCaoEntity>) msg.obj);
				tuCaoTab1View.findViewById(R.id.empty).setVisibility(View.GONE);
				tuCaoTab1View.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				if (tuCaoAllAdapter!=null) {
					tuCaoAll.setVisibility(View.VISIBLE);
					tuCaoAllAdapter.notifyDataSetChanged();
				}else {
					initTuCaoAllList();
				}
				break;
			case GET_ALL_TUCAO_Fail:
				// A failed first load hides the list and shows the retry area; its click listener,
				// replaced on each failure, reloads the first page of "all".
				tuCaoAll.setVisibility(View.GONE);
				tuCaoTab1View.findViewById(R.id.empty).setVisibility(View.GONE);
				tuCaoTab1View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				tuCaoTab1View.findViewById(R.id.again_load_area).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getTuCaoListDataByType("0", "10", "", false);
					}
				});
				Toast.makeText(TuCaoActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_GOOD_TUCAO_SUCCESS:
				// An empty first page comes without a list and keeps the old items.
				if (msg.obj!=null) {
					if (msg.arg1==0) {
						tuCaoGoodList.clear();
					}
					tuCaoGoodList.addAll((List<TuCaoEntity>) msg.obj);
				}
				tuCaoTab2View.findViewById(R.id.empty).setVisibility(View.GONE);
				tuCaoTab2View.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				if (tuCaoGoodAdapter!=null) {
					tuCaoGood.setVisibility(View.VISIBLE);
					tuCaoGoodAdapter.notifyDataSetChanged();
				}else {
					initTuCaoGoodList();
				}
				break;
			case GET_GOOD_TUCAO_Fail:
				tuCaoGood.setVisibility(View.GONE);
				tuCaoTab2View.findViewById(R.id.empty).setVisibility(View.GONE);
				tuCaoTab2View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				tuCaoTab2View.findViewById(R.id.again_load_area).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getTuCaoListDataByType("1", "10", "", false);
					}
				});
				Toast.makeText(TuCaoActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case TUCAO_ALL_NO_DATA:
				// The first page came back empty: the list is hidden and the retry area is reused
				// as the empty state, with an image and a text.
				tuCaoAll.setVisibility(View.GONE);
				tuCaoTab1View.findViewById(R.id.empty).setVisibility(View.GONE);
				tuCaoTab1View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				tuCaoTab1View.findViewById(R.id.again_load_area).setOnClickListener(TuCaoActivity.this);
				ImageView againIV=(ImageView) tuCaoTab1View.findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV=(TextView) tuCaoTab1View.findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无吐槽信息");
				break;
			case TUCAO_GOOD_NO_DATA:
				// The same empty state for the good tab, built on its own page's views.
				tuCaoGood.setVisibility(View.GONE);
				tuCaoTab2View.findViewById(R.id.empty).setVisibility(View.GONE);
				tuCaoTab2View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				tuCaoTab2View.findViewById(R.id.again_load_area).setOnClickListener(TuCaoActivity.this);
				ImageView againIV2=(ImageView) tuCaoTab2View.findViewById(R.id.again_load_iv);
				againIV2.setVisibility(View.VISIBLE);
				againIV2.setImageResource(R.drawable.monkey);
				TextView againTV2=(TextView) tuCaoTab2View.findViewById(R.id.again_load_tv);
				againTV2.setVisibility(View.VISIBLE);
				againTV2.setText("暂无吐槽信息");
				break;
			case TUCAO_NO_MORE_DATA:
				// Reached when a load-more page comes back empty for either tab; the no-more-data
				// string is shown as a toast.
				tuCaoAll.setState();
				toast(getResources().getString(R.string.no_more_data_str));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on the main thread, as registered without a handler, so its edits to the lists cannot
	 * overlap the handler's. The position in each broadcast indexes the list of the tab selected
	 * when the broadcast arrives.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("4")){
				//刷新列表
				getTuCaoListDataByType("0","10","",false);
			}else if(intent.getAction().equals("6")){
				int position=intent.getIntExtra("position", -1);
				if(!isListPosition(position)){
					return;
				}
				if(currentItem==0){
					// Counts are stored as strings: "12" is parsed, incremented and stored back as
					// "13".
					int count=Integer.parseInt(tuCaoAllList.get(position).getComment_amount());
					count++;
					tuCaoAllList.get(position).setComment_amount(count+"");
					tuCaoAllAdapter.notifyDataSetChanged();
				}else{
					int count=Integer.parseInt(tuCaoGoodList.get(position).getComment_amount());
					count++;
					tuCaoGoodList.get(position).setComment_amount(count+"");
					tuCaoGoodAdapter.notifyDataSetChanged();
				}
			}else if(intent.getAction().equals("5")){
				//点赞或取消
				int position=intent.getIntExtra("position", -1);
				String type=intent.getStringExtra("type");
				// A missing type or a bad position turns the broadcast into a no-op.
				if(type==null||!isListPosition(position)){
					return;
				}
				if(currentItem==0){
					int count=Integer.parseInt(tuCaoAllList.get(position).getPraise_amount());
					// "add" increments the count and sets is_praise to "1"; any other type
					// decrements it, e.g. 5 becomes 4, and sets it to "0".
					if(type.equals("add")){
						count++;
						tuCaoAllList.get(position).setIs_praise("1");
					}else{
						count--;
						tuCaoAllList.get(position).setIs_praise("0");
					}
					tuCaoAllList.get(position).setPraise_amount(count+"");
					tuCaoAllAdapter.notifyDataSetChanged();
					
				}else{
					int count=Integer.parseInt(tuCaoGoodList.get(position).getPraise_amount());
					if(type.equals("add")){
						count++;
						tuCaoGoodList.get(position).setIs_praise("1");
					}else{
						count--;
						tuCaoGoodList.get(position).setIs_praise("0");
					}
					tuCaoGoodList.get(position).setPraise_amount(count+"");
					tuCaoGoodAdapter.notifyDataSetChanged();
				}
			}else if(intent.getAction().equals("7")){
				//收藏或取消
				int position=intent.getIntExtra("position", -1);
				String type=intent.getStringExtra("type");
				if(type==null||!isListPosition(position)){
					return;
				}
				if(currentItem==0){
					// "collect" sets is_collect to "1"; any other type sets it to "0". No counter
					// changes.
					if(type.equals("collect")){
						tuCaoAllList.get(position).setIs_collect("1");
					}else{
						tuCaoAllList.get(position).setIs_collect("0");
					}
					tuCaoAllAdapter.notifyDataSetChanged();
					
				}else{
					if(type.equals("collect")){
						tuCaoGoodList.get(position).setIs_collect("1");
					}else{
						tuCaoGoodList.get(position).setIs_collect("0");
					}
					tuCaoGoodAdapter.notifyDataSetChanged();
				}
			}
		}

		private boolean isListPosition(int position) {
			// Checks against the tab selected now. The adapter must already exist, so the later
			// notifyDataSetChanged has a target, and 0 <= position < size must hold; the default
			// -1 from a missing extra always fails.
			List<TuCaoEntity> list=currentItem==0?tuCaoAllList:tuCaoGoodList;
			TuCaoListAdapter adapter=currentItem==0?tuCaoAllAdapter:tuCaoGoodAdapter;
			return adapter!=null&&position>=0&&position<list.size();
		}
		
	}

}

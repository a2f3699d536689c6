/*
 * Shows the member's favourites in a two-page ViewPager, with one list for collect type "59" (景点)
 * and one for type "234" (约游), each fetched ten items per page. Every fetch or delete runs on a
 * new worker thread that calls the server and then posts a result code to MyHandler, which runs on
 * the main thread and updates the lists, adapters and the empty or retry panels. The title button
 * toggles an edit state in which rows can be checked, all checked or deleted, and a successful
 * delete removes the checked rows and reloads the first page. currentItem (0 or 1) ties the
 * visible page to the list that select-all and delete act on, while page and page3 hold the next
 * page number to request for each list.
 */
package com.lanvilor.cits.me.activity;

import android.annotation.SuppressLint;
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
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.adapter.YueYouFavouriteListAdapter;
import com.lanvilor.cits.me.entity.FavouriteEntity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.tucao.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the title buttons, the tab headers, and the delete and
 * select-all views; onClick routes by view id.
 */
public class MineFavouriteActivity extends BaseActivity implements View.OnClickListener{

	//handler
	private MyHandler myHandler;
	
	/**
	 * Label of the title's right button: 编辑 outside edit state, 完成 inside it, and hidden when the
	 * visible tab's list is empty.
	 */
	private TextView titleRightTV;
	
	//编辑状态区域
	private LinearLayout editArea;
	//全选
	private TextView allCheckTV;
	//----------viewpage Start------------
	//顶部tab
	private TextView favouriteTab1,favouriteTab3;
	
	private ViewPager viewPager;
	//游标
	private TextView mTextView;
	/**
	 * Pages of the ViewPager in order, with index 0 the 景点 list view and index 1 the 约游 list view;
	 * its size also sets the cursor width.
	 */
	private ArrayList<View> viewPagers;
	//当前是第几个tab
	private int currentItem = 0;
	//景点
	private View favouriteTab1View;
	private XListView jingDianLV;
	//约游
	private View favouriteTab3View;
	private XListView yueYouLV;
	
	
	/**
	 * Rows of the 景点 tab, changed only by MyHandler on the main thread and handed to yuDingAdapter
	 * by reference.
	 */
	private List<FavouriteEntity> jingDianList = new ArrayList<FavouriteEntity>();
	/**
	 * Adapter over jingDianList; it is rebuilt on each edit toggle and each first-page load, and
	 * stays null until one of those happens.
	 */
	private YueYouFavouriteListAdapter yuDingAdapter;
	
	/**
	 * Rows of the 约游 tab, kept the same way as jingDianList and shown through yueYouAdapter.
	 */
	private List<FavouriteEntity> yueYouList = new ArrayList<FavouriteEntity>();
	private YueYouFavouriteListAdapter yueYouAdapter;
	
	//临时list,用来保存当前请求的数据
	private List<FavouriteEntity> tempList =  new ArrayList<FavouriteEntity>();
	//----------viewpage End------------
	
	//景点 页码
	private int page = 1;
	//约游 页码
	private int page3 = 1;
	
	//是否为编辑状态，true为编辑状态，false为非编辑状态
	private boolean isEditState = false;
	//是否全选
	private boolean isCheckedAll = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minefavouriteactivity);
		
		HOApplication.getInstance().addActivity(this);
		
		// init must come after setContentView because it looks views up by id before starting both
		// first-page requests.
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// Flipping the edit state swaps the button text and shows or hides the bar that holds
			// delete and select-all.
			if(isEditState){
				//编辑状态
				isEditState = false;
				
				titleRightTV.setText("编辑");
				editArea.setVisibility(View.GONE);
				
			}else{
				//非编辑状态
				isEditState = true;
				
				titleRightTV.setText("完成");
				editArea.setVisibility(View.VISIBLE);
				
			}
			// Clears every check mark so that a new edit session, or leaving one, starts with
			// nothing selected.
			isCheckAll(false,0);
			isCheckAll(false,1);
			isCheckAll(false,2);
			// The edit flag reaches the adapters only through their constructors, so both are
			// rebuilt and attached again with the new value.
			yuDingAdapter = new YueYouFavouriteListAdapter(this, jingDianList, isEditState);
			jingDianLV.setAdapter(yuDingAdapter);
			yueYouAdapter = new YueYouFavouriteListAdapter(this, yueYouList, isEditState);
			yueYouLV.setAdapter(yueYouAdapter);
			break;
		case R.id.tab1:
			setMainTabStyle(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			setMainTabStyle(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			setMainTabStyle(2);
			viewPager.setCurrentItem(2);
			break;
		case R.id.delete:
			deleFavouriteById(currentItem);
			break;
		// Select-all acts only on the visible page's list; isCheckedAll and the button text record
		// which action the next tap will perform.
		case R.id.all_check:
			if(isCheckedAll){
				//如果当前为全选状态
				isCheckAll(false,currentItem);
				isCheckedAll = false;
				allCheckTV.setText("全选");
			}else{
				isCheckAll(true,currentItem);
				isCheckedAll = true;
				allCheckTV.setText("取消全选");
			}
			break;
		default:
			break;
		}
	}
	
	private void init(){
		// The handler is created here, on the main thread, so results posted from worker threads
		// are handled on that thread.
		myHandler = new MyHandler();
		
		LinearLayout titleBackBtn = (LinearLayout)findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("我的收藏");
		
		LinearLayout titleRightBtn = (LinearLayout)findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		titleRightTV = (TextView)findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("编辑");
		
		editArea = (LinearLayout)findViewById(R.id.edit_area);
		// The edit bar starts hidden to match isEditState being false.
		editArea.setVisibility(View.GONE);
		
		TextView deleteTV = (TextView)findViewById(R.id.delete);
		deleteTV.setOnClickListener(this);
		allCheckTV = (TextView)findViewById(R.id.all_check);
		allCheckTV.setOnClickListener(this);
		allCheckTV.setText("全选");
		
		initViewPage();
		
		// Both lists start at page 1. The two requests run on separate threads, so either result
		// may arrive first.
		getYueYouFavouriteList("234","10",String.valueOf(page3),false);
		getYueYouFavouriteList("59","10",String.valueOf(page),false);
		
	}
	
	private void initViewPage(){
		currentItem = 0;
		
		// Only the tab1 and tab3 headers are given this click listener.
		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab3).setOnClickListener(this);
		
		favouriteTab1 = (TextView)findViewById(R.id.tab_tv);
		favouriteTab3 = (TextView)findViewById(R.id.tab_tv3);
		
		viewPager = (ViewPager)findViewById(R.id.mine_favourite_viewPager);
		//创建要加载的view
		viewPagers = getMainUI();
		mTextView = (TextView)findViewById(R.id.guide);
		
		// The cursor width is the screen width split evenly over the pages: on a 1080 px screen
		// with two pages it is 540 px wide and 2 dp tall.
		int width = getWindowManager().getDefaultDisplay().getWidth()/viewPagers.size();
		//动态设置游标的宽度
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,dip2px(2));
		mTextView.setLayoutParams(params);
		
		viewPager.setAdapter(new ViewPagerAdapter(viewPagers));
		//tab样式
		setMainTabStyle(currentItem);
		//viewpage页面改变监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//当前的偏移量，用作游标的定位
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The cursor follows the swipe. At position 0 with offset 0.5 and a 540 px cursor,
				// index is 270, and scrolling the parent to -270 moves the cursor 270 px right,
				// halfway to the second tab.
				int index = (int)((position+positionOffset)*mTextView.getWidth());
				((View) mTextView.getParent()).scrollTo(-index, mTextView.getScrollY());
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentItem in step with swipes so that delete and select-all act on the
				// visible list; the edit button is shown only when that list has rows.
				currentItem = position;
				setMainTabStyle(position);
				if(position == 0 ){
					if(jingDianList.size()>0){
						titleRightTV.setVisibility(View.VISIBLE);
					}else{
						titleRightTV.setVisibility(View.GONE);
					}
				}else{
					if(yueYouList.size()>0){
						titleRightTV.setVisibility(View.VISIBLE);
					}else{
						titleRightTV.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Both pages inflate the same list layout with pull-to-refresh turned off; only load-more is
	 * wired, and each requests the next page number held for its type.
	 */
	private ArrayList<View> getMainUI(){
		ArrayList<View> mainUI = new ArrayList<View>();
		//简单的UI
		favouriteTab1View = getLayoutInflater().inflate(R.layout.common_refresh_list_layout, null);
		jingDianLV = (XListView)favouriteTab1View.findViewById(R.id.listview);
		jingDianLV.setPullRefreshEnable(false);
		jingDianLV.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				// page already points past the last loaded page because it is incremented on each
				// non-empty result.
				getYueYouFavouriteList("59","10",String.valueOf(page),true);
			}
		});
		
		//创建需要加载的view
		favouriteTab3View = getLayoutInflater().inflate(R.layout.common_refresh_list_layout, null);
		yueYouLV = (XListView)favouriteTab3View.findViewById(R.id.listview);
		yueYouLV.setPullRefreshEnable(false);
		yueYouLV.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				getYueYouFavouriteList("234","10",String.valueOf(page3),true);
			}
		});
		
		mainUI.add(favouriteTab1View);
		mainUI.add(favouriteTab3View);
		
		return mainUI;
	}
	
	/**
	 * Highlights the header for the given position. Positions 1 and 2 both highlight the tab3
	 * header, and any other value leaves the colours unchanged.
	 */
	private void setMainTabStyle(int position){
		if(position == 0){
			favouriteTab1.setTextColor(getResources().getColor(R.color.main_tab_checked_color));
			favouriteTab3.setTextColor(getResources().getColor(R.color.main_tab_no_checked_color));
		}else if(position == 1){
			favouriteTab1.setTextColor(getResources().getColor(R.color.main_tab_no_checked_color));
			favouriteTab3.setTextColor(getResources().getColor(R.color.main_tab_checked_color));
		}else if(position == 2){
			favouriteTab1.setTextColor(getResources().getColor(R.color.main_tab_no_checked_color));
			favouriteTab3.setTextColor(getResources().getColor(R.color.main_tab_checked_color));
		}
	}
	
	/**
	 * 全选控制
	 * @param isChecked 是否为选中状态
	 * @param currentItem 控制是哪个list的全选
	 */
	private void isCheckAll(boolean isChecked,int currentItem) {
		// Index 0 targets the 景点 list and 1 the 约游 list. The adapter is notified only if it
		// exists, since none is built before the first page loads or edit is toggled.
		if(currentItem == 0){
			for(int i=0;i<jingDianList.size();i++){
				jingDianList.get(i).setChecked(isChecked);
			}
			if(yuDingAdapter != null){
				yuDingAdapter.notifyDataSetChanged();
			}
		}else if(currentItem == 1){
			for(int i=0;i<yueYouList.size();i++){
				yueYouList.get(i).setChecked(isChecked);
			}
			if(yueYouAdapter != null){
				yueYouAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 根据type获取对应的数据
	 * @param type 收藏类型
	 * @param pageSize 每页条数
	 * @param pageIndex 页码
	 * @param isLoadMore 是否为加载更多
	 */
	private void getYueYouFavouriteList(final String type,final String pageSize,final String pageIndex,final boolean isLoadMore){
		// The request blocks on the network, so it runs on a fresh thread, and all view work is
		// left to MyHandler.
		new Thread(){
			public void run() {
				super.run();
				Message msg = null;
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("collect_type", type);
					map.put("page_size", pageSize);
					map.put("page_index", pageIndex);
					// The member id from the inherited user field limits the result to this
					// member.
					map.put("member_id", user.getMemberId());
					// Parses the response as a list of FavouriteEntity; code 0 means success, and
					// getExt then holds the list.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.MINE_YUEYOU_FAVOURITE,map,new TypeToken<List<FavouriteEntity>>() {}.getType());
					if(jsonModel.getCode() == 0){
						// tempList is the activity field, not a local, and the load-more success
						// cases in MyHandler read the rows back from that field instead of from
						// the message.
						tempList = (List<FavouriteEntity>)jsonModel.getExt();
						
						// Page counters advance only on a non-empty result, so an empty or failed
						// load requests the same page again. After a first page of 10 arrives,
						// page is 2, and the next load-more asks for page 2.
						if(type.equals("59")){
							if(isLoadMore){
								//加载更多数据
								if(tempList.size() == 0){
									msg = new Message();
									//没有更多数据了
									msg.obj = getResources().getString(R.string.no_more_data_str);
									msg.what = MyHandler.NO_MORE_JING_DIAN_DATA;
									myHandler.sendMessage(msg);
								}else{
									page++;
									myHandler.sendEmptyMessage(MyHandler.GET_JING_DIAN_SUCCESS);
								}
							}else{
								if(tempList.size() == 0){
									//没有数据
									myHandler.sendEmptyMessage(MyHandler.NO_JING_DIAN_DATA);
								}else{
									page++;
									// First-page rows travel in the message itself, and MyHandler
									// replaces the whole list with them.
									myHandler.sendMessage(myHandler.obtainMessage(MyHandler.INIT_JING_DIAN_SUCCESS, tempList));
								}
							}
						}else if(type.equals("234")){
							if(isLoadMore){
								//加载更多数据
								if(tempList.size() == 0){
									msg = new Message();
									//没有更多数据了
									msg.obj = getResources().getString(R.string.no_more_data_str);
									msg.what = MyHandler.NO_MORE_YUE_YOU_DATA;
									myHandler.sendMessage(msg);
								}else{
									page3++;
									myHandler.sendEmptyMessage(MyHandler.GET_YUE_YOU_SUCCESS);
								}
							}else{
								if(tempList.size() == 0){
									//没有数据
									myHandler.sendEmptyMessage(MyHandler.NO_YUE_YOU_DATA);
								}else{
									page3++;
									myHandler.sendMessage(myHandler.obtainMessage(MyHandler.INIT_YUE_YOU_SUCCESS, tempList));
								}
							}
						}
					}else{	//获取数据失败
						// On a server-side failure, the code chosen depends on the type and on
						// whether this was a load-more, and the server's text becomes the toast
						// message.
						msg = new Message();
						if(type.equals("59")){
							if(isLoadMore){
								msg.what = MyHandler.GET_MORE_JING_DIAN_FAIL;
							}else{
								msg.what = MyHandler.GET_JING_DIAN_FAIL;
							}
						}else if(type.equals("234")){
							if(isLoadMore){
								msg.what = MyHandler.GET_MORE_YUE_YOU_FAIL;
							}else{
								msg.what = MyHandler.GET_YUE_YOU_Fail;
							}
						}
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, such as a network or parse error, maps to the same failure
					// codes as a server failure but carries a fixed network-error message.
					msg = new Message();
					if(type.equals("59")){
						if(isLoadMore){
							msg.what = MyHandler.GET_MORE_JING_DIAN_FAIL;
						}else{
							msg.what = MyHandler.GET_JING_DIAN_FAIL;
						}
					}else if(type.equals("234")){
						if(isLoadMore){
							msg.what = MyHandler.GET_MORE_YUE_YOU_FAIL;
						}else{
							msg.what = MyHandler.GET_YUE_YOU_Fail;
						}
					}
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * 通过ID 删除收藏
	 * @param currentItem
	 */
	private void deleFavouriteById(final int currentItem) {
		String tempIds = "";
		String tempTypes = "";
		// Collects each checked row's message id and collect type as comma-terminated strings: two
		// checked rows with ids 12 and 34, both of type 59, give "12,34," and "59,59,".
		if(currentItem == 0){
			//首先获取当前列表要删除的景点ID
			for(int i=0;i<jingDianList.size();i++){
				if(jingDianList.get(i).isChecked()){
					tempIds = tempIds + jingDianList.get(i).getMessage_id()+",";
					tempTypes = tempTypes + jingDianList.get(i).getCollect_type()+",";
				}
			}
		}else if(currentItem == 1){
			//首先获取当前列表要删除的约游ID
			for(int i=0;i<yueYouList.size();i++){
				if(yueYouList.get(i).isChecked()){
					tempIds = tempIds + yueYouList.get(i).getMessage_id()+",";
					tempTypes = tempTypes + yueYouList.get(i).getCollect_type()+",";
				}
			}
		}
		
		// With no checked row tempIds stays empty, so nothing is sent and the user is asked to
		// pick items.
		if(tempIds.equals("")){
			toast("请选择您要删除的内容！");
		}else{
			// Drops the trailing comma, turning "12,34," into "12,34".
			final String ids = tempIds.substring(0, tempIds.length()-1);
			final String types = tempTypes.substring(0, tempTypes.length()-1);
			
			// The progress dialog opened here is closed by MyHandler on whatever message arrives
			// next.
			inintProgressDialog();
			
			new Thread(){
				public void run() {
					super.run();
					try {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("collect_id", ids);
						map.put("member_id", user.getMemberId());
						map.put("collect_type", types);
						// No result type is given because only the code and text of the reply are
						// used.
						JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.MINE_CANCEL_FAVOURITE, map, null);
						if(jsonModel.getCode() == 0){
							Message msg = new Message();
							msg.what = MyHandler.CANCEL_FAOURITE_SUCCESS;
							// arg1 carries which tab to update, because the handler runs after
							// this method has returned.
							msg.arg1 = currentItem;
							myHandler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = MyHandler.GET_DATA_FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MyHandler.GET_DATA_FAIL;
						msg.obj = "网络异常，请稍后再试！";
						myHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	}
	
	private void initJingDianList(){
		jingDianLV.setVisibility(View.VISIBLE);
		
		// Load-more is enabled only when the list holds at least one full page of 10, so with 7
		// rows it stays off and the short first page is treated as the whole list.
		if(jingDianList.size() >= 10){
			jingDianLV.setPullLoadEnable(true);
		}else{
			jingDianLV.setPullLoadEnable(false);
		}
		
		// A new adapter with the current edit flag replaces any previous one.
		yuDingAdapter = new YueYouFavouriteListAdapter(this, jingDianList, isEditState);
		jingDianLV.setAdapter(yuDingAdapter);
	}
	
	/**
	 * Follows the same rules as initJingDianList for the 约游 list: load-more only from 10 rows up,
	 * then a fresh adapter.
	 */
	private void initYueYouList(){
		yueYouLV.setVisibility(View.VISIBLE);
		
		if(yueYouList.size() >= 10){
			yueYouLV.setPullLoadEnable(true);
		}else{
			yueYouLV.setPullLoadEnable(false);
		}
		
		yueYouAdapter = new YueYouFavouriteListAdapter(this, yueYouList, isEditState);
		yueYouLV.setAdapter(yueYouAdapter);
	}
	
	/**
	 * Created on the main thread, so each message from the worker threads is handled there in the
	 * order it was sent; the what codes below select the case.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{

		//景点
		public static final int GET_JING_DIAN_SUCCESS = 5;
		/**
		 * The codes are distinct ints grouped by list, and the worker thread picks one by collect
		 * type and by whether the call was a load-more.
		 */
		public static final int GET_JING_DIAN_FAIL = 6;
		public static final int GET_DATA_FAIL = 7;
		public static final int CANCEL_FAOURITE_SUCCESS = 8;
		
		public static final int NO_JING_DIAN_DATA = 11;
		public static final int GET_MORE_JING_DIAN_FAIL = 13;
		public static final int NO_MORE_JING_DIAN_DATA = 16;
		
		public static final int INIT_JING_DIAN_SUCCESS = 20;
		
		//攻略
		public static final int GET_GONG_LUE_SUCCESS = 3;
		public static final int GET_GONG_LUE_FAIL = 4;
		public static final int NO_GONG_LUE_DATA = 10;
		public static final int GET_MORE_GONG_LUE_FAIL = 12;
		public static final int NO_MORE_GONG_LUE_DATA = 15;
		public static final int INIT_GONG_LUE_SUCCESS = 19;
		
		//约游
		public static final int GET_YUE_YOU_SUCCESS = 1;
		public static final int GET_YUE_YOU_Fail = 2;
		
		public static final int NO_YUE_YOU_DATA = 9;
		public static final int GET_MORE_YUE_YOU_FAIL = 14;
		public static final int NO_MORE_YUE_YOU_DATA = 17;
		
		public static final int INIT_YUE_YOU_SUCCESS = 18;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every incoming message closes the progress dialog, so the delete request's dialog
			// closes on success and on failure alike.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			switch (msg.what) {
			case CANCEL_FAOURITE_SUCCESS:
				// Removes checked rows in place. The i-- makes the loop check the same index again
				// after a removal shifts the next row down, so checked rows at 2 and 3 are both
				// removed.
				int currentItem = msg.arg1;
				if(currentItem == 0){
					for(int i=0;i<jingDianList.size();i++){
						if(jingDianList.get(i).isChecked()){
							jingDianList.remove(i);
							i--;
						}
					}
					//景点
					page = 1;
					// Then the page counter is reset and the first page reloaded, and its INIT
					// success replaces the list with the server's copy.
					getYueYouFavouriteList("59","10",String.valueOf(page),false);
				}else if(currentItem == 1){
					for(int i=0;i<yueYouList.size();i++){
						if(yueYouList.get(i).isChecked()){
							yueYouList.remove(i);
							i--;
						}
					}
					//约游
					page3 = 1;
					getYueYouFavouriteList("234","10",String.valueOf(page3),false);
					
				}
				Toast.makeText(MineFavouriteActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
				// The select-all label returns to its default after a delete.
				allCheckTV.setText("全选");
				break;
			case GET_JING_DIAN_FAIL:	//景点
				// On a first-load failure the list is hidden and the retry area shown; tapping it
				// reloads from page, which a failed load leaves unchanged.
				jingDianLV.stopLoadMore();
				
				jingDianLV.setVisibility(View.GONE);
				favouriteTab1View.findViewById(R.id.empty).setVisibility(View.GONE);
				favouriteTab1View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				favouriteTab1View.findViewById(R.id.again_load_area).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getYueYouFavouriteList("59","10",String.valueOf(page),false);
					}
				});
				Toast.makeText(MineFavouriteActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case NO_JING_DIAN_DATA:
				// For an empty first page, the retry area is reused as an empty-state panel with
				// an image and text, and the edit button is hidden since there is nothing to edit.
				jingDianLV.setVisibility(View.GONE);
				
				favouriteTab1View.findViewById(R.id.empty).setVisibility(View.GONE);
				favouriteTab1View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				
				//显示提示
				ImageView againIV = (ImageView)favouriteTab1View.findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView)favouriteTab1View.findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无景点收藏");
				
				titleRightTV.setVisibility(View.GONE);
				break;
			case GET_JING_DIAN_SUCCESS:
				// A load-more success appends the rows kept in the tempList field; yuDingAdapter
				// already exists because load-more is enabled only by initJingDianList, which
				// builds it.
				jingDianLV.stopLoadMore();
				
				jingDianList.addAll(tempList);
				yuDingAdapter.notifyDataSetChanged();
				break;
			case MyHandler.GET_MORE_JING_DIAN_FAIL:
				jingDianLV.stopLoadMore();
				toast((String)msg.obj);
				break;
			case MyHandler.NO_MORE_JING_DIAN_DATA:
				jingDianLV.stopLoadMore();
				toast((String)msg.obj);
				break;
			case MyHandler.INIT_JING_DIAN_SUCCESS:
				// The first page replaces whatever the list held, hides the empty and retry
				// panels, and then rebuilds the list view.
				jingDianList.clear();
				jingDianList.addAll((List<FavouriteEntity>)msg.obj);
				favouriteTab1View.findViewById(R.id.empty).setVisibility(View.GONE);
				favouriteTab1View.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				
				initJingDianList();
				break;
				
			case NO_YUE_YOU_DATA:
				// An empty 约游 first page uses the same panel as the 景点 case with its own text, but
				// this case leaves the edit button as it is.
				yueYouLV.setVisibility(View.GONE);
				
				favouriteTab3View.findViewById(R.id.empty).setVisibility(View.GONE);
				favouriteTab3View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				
				//显示提示
				ImageView againIV3 = (ImageView)favouriteTab3View.findViewById(R.id.again_load_iv);
				againIV3.setVisibility(View.VISIBLE);
				againIV3.setImageResource(R.drawable.monkey);
				TextView againTV3 = (TextView)favouriteTab3View.findViewById(R.id.again_load_tv);
				againTV3.setVisibility(View.VISIBLE);
				againTV3.setText("暂无约游收藏");
				break;
			case GET_YUE_YOU_Fail:
				// Uses the same retry behaviour as the 景点 failure, reloading from page3.
				yueYouLV.stopLoadMore();
				yueYouLV.setVisibility(View.GONE);
				favouriteTab3View.findViewById(R.id.empty).setVisibility(View.GONE);
				favouriteTab3View.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				favouriteTab3View.findViewById(R.id.again_load_area).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getYueYouFavouriteList("234","10",String.valueOf(page3),false);
					}
				});
				Toast.makeText(MineFavouriteActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_YUE_YOU_SUCCESS:
				yueYouLV.stopLoadMore();
				
				// Appends from the tempList field, as in the 景点 case.
				yueYouList.addAll(tempList);
				yueYouAdapter.notifyDataSetChanged();
				break;
			case GET_MORE_YUE_YOU_FAIL:
				yueYouLV.stopLoadMore();
				toast((String)msg.obj);
				break;
			case NO_MORE_YUE_YOU_DATA:
				yueYouLV.stopLoadMore();
				toast((String)msg.obj);
				break;
			
			case MyHandler.INIT_YUE_YOU_SUCCESS:
				// Replaces the 约游 rows with the first page, hides both panels, and rebuilds the
				// list view.
				yueYouList.clear();
				yueYouList.addAll((List<FavouriteEntity>)msg.obj);
				favouriteTab3View.findViewById(R.id.empty).setVisibility(View.GONE);
				favouriteTab3View.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				
				initYueYouList();
				break;
			default:
				break;
			}
		}
		
	}
}

/*
 * Shows the current member's orders in four lists (ticket, hotel, short tour and combo), of which
 * the tab switches and initial setup leave one visible, chosen first by the "default_show" extra
 * and then by a popup menu in the title bar. The field defaultShow holds the current tab key, and
 * it decides which list a successful cancel or an incoming "24" broadcast reloads from page 1. The
 * ticket, hotel and short-tour lists load through VolleyUtils.postHttp, which gets typed parsing
 * of the response, and each has a page counter that advances only when a request returns rows. The
 * combo list uses a pull-to-refresh view and parses a raw JSON string by hand. The public
 * continuePay and shortTourContinuePay check an order with the server before opening a payment
 * screen, and cancelOrder posts to a URL the caller passes in.
 */
package com.lanvilor.cits.order.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.NetworkUtil;
import com.weltavo.view.XListView;
import com.weltavo.view.XListView.IXListViewListener;
import com.weltavo.vo.OrderInfo;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.OrderDetailActivity;
import com.lanvilor.cits.OrderPayActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.adapter.ComboOrderListAdapter;
import com.lanvilor.cits.order.adapter.HotelOrderListAdapter;
import com.lanvilor.cits.order.adapter.ShortTourOrderListAdapter;
import com.lanvilor.cits.order.adapter.TicketOrderListAdapter;
import com.lanvilor.cits.order.entity.ComboOrderEntity;
import com.lanvilor.cits.order.entity.HotelOrderEntity;
import com.lanvilor.cits.order.entity.ShortTourOrderEntity;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshBase.Mode;
import com.lanvilor.cits.refresh.PullToRefreshBase.OnRefreshListener2;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.scenic.combo.ComboOrderInfoActivity;
import com.lanvilor.cits.short_tour.activity.ShortTourPayActivity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyErrorHelper;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MineOrderActivity extends BaseActivity implements OnClickListener{
	/**
	 * Containers for the four tabs; each switch in init and in the popup menu makes one VISIBLE
	 * and sets the other three to GONE.
	 */
	private View ticketArea,hotelArea,shortTourArea,comboArea;
	private ComboOrderListAdapter comboOrderListAdapter;
	private TicketOrderListAdapter ticketListAdapter;
	private HotelOrderListAdapter hotelListAdapter;
	private ShortTourOrderListAdapter shortTourListAdapter;
	private PullToRefreshListView comboListView;
	/**
	 * List views for the ticket, hotel and short-tour tabs; their load-more callbacks call the
	 * matching fetch method with isLoadMore true.
	 */
	private XListView ticketLV,hotelLV,shortTourLV;
	/**
	 * Backing rows for the ticket, hotel and short-tour adapters; a first-page load clears and
	 * refills them, and load-more appends and then calls notifyDataSetChanged.
	 */
	private List<OrderInfo> ticketOrders = new ArrayList<OrderInfo>();
	private List<HotelOrderEntity> hotelOrders = new ArrayList<HotelOrderEntity>();
	private List<ShortTourOrderEntity> shortTourOrders = new ArrayList<ShortTourOrderEntity>();
	private TextView titleRightTV;
	private PopupWindow popupWindow;
	/**
	 * Page counters that hold the next 1-based page to request. They advance only after a
	 * successful non-empty page and are reset to 1 before a full reload, so after a first page of
	 * 10 rows ticketPage is 2 and load-more asks for page 2.
	 */
	private int ticketPage = 1;
	private int hotelPage = 1;
	private int shortTourPage = 1;
	/**
	 * Current combo page; when it is 1, the next combo response replaces comboLists instead of
	 * appending to it.
	 */
	private int comboPageIndex=1;
	/**
	 * Tab key, one of "ticket", "hotel", "short_tour" or "combo". It starts as the intent extra,
	 * which is null when absent, and is then set by the popup menu items.
	 */
	private String defaultShow="";
	private VolleyUtils mVolleyUtils = new VolleyUtils();

	private List<ComboOrderEntity> comboLists=new ArrayList<ComboOrderEntity>();
	/**
	 * Stays null until the first onResume, which is how onResume tells that it has already
	 * registered.
	 */
	private RefreshListReceiver refreshListReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineorderactivity);
		// Adds this activity to the application object's addActivity before any views are set up.
		HOApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：再次回到本页时不重复注册
		if (refreshListReceiver != null) {
			return;
		}
		// The filter matches only the "24" action, which RefreshListReceiver checks again before
		// acting.
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("24"); //订单列表刷新广播
		// Context.RECEIVER_NOT_EXPORTED exists from API 33. Registering with it keeps broadcasts
		// from other apps out, and older releases use the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(refreshListReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshListReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onResume. It stays registered from the first
		// onResume until destroy, so a broadcast that arrives while another screen is on top still
		// triggers a reload.
		unregisterReceiver(refreshListReceiver);
	}
	
	private void init(){
		// getStringExtra returns null when the extra is missing. In that case none of the branches
		// below match, the title text is not set, and no ticket, hotel or short-tour load starts
		// here.
		defaultShow = getIntent().getStringExtra("default_show");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText("我的订单");
		RelativeLayout titleRightBtn = (RelativeLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setOnClickListener(this);
		titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
		if("ticket".equals(defaultShow)){
			titleRightTV.setText("门票");
		}else if("hotel".equals(defaultShow)){
			titleRightTV.setText("酒店");
		}else if("short_tour".equals(defaultShow)){
			titleRightTV.setText("一日游");
		}else if ("combo".equals(defaultShow)){
			titleRightTV.setText("套餐");
		}
		ticketArea = findViewById(R.id.scenic_order_area);
		ticketLV= (XListView) ticketArea.findViewById(R.id.listview);
		// Load-more starts off and initTicketData turns it on once a page holds at least 10 rows.
		// Pull-down refresh stays off, which is why onRefresh is empty.
		ticketLV.setPullLoadEnable(false);
		ticketLV.setPullRefreshEnable(false);
		ticketLV.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				// Requests page ticketPage, which already points past the last page that loaded.
				getTocketOrderList(true);
			}
		
		});
		hotelArea = findViewById(R.id.hotel_order_area);
		hotelLV = (XListView) hotelArea.findViewById(R.id.listview);
		// Hotel and short-tour areas start hidden, and the branch block at the end of init shows
		// the requested tab.
		hotelArea.setVisibility(View.GONE);
		hotelLV.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		hotelLV.setDividerHeight(1);
		hotelLV.setPullLoadEnable(false);
		hotelLV.setPullRefreshEnable(false);
		hotelLV.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				getHotelOrderList(true);
			}
		});
		shortTourArea = findViewById(R.id.short_tour_order_area);
		shortTourLV = (XListView) shortTourArea.findViewById(R.id.listview);
		shortTourArea.setVisibility(View.GONE);
		shortTourLV.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		shortTourLV.setDividerHeight(1);
		shortTourLV.setPullLoadEnable(false);
		shortTourLV.setPullRefreshEnable(false);
		shortTourLV.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				getShortTourOrderList(true);
			}
		});
		
		comboArea = findViewById(R.id.combo_order_area);
		comboListView = (PullToRefreshListView) comboArea.findViewById(R.id.pullToRefreshListView_combo);
		// Requests combo page 1 on every start whatever tab is chosen, so combo rows are ready
		// when the user switches there. initView, which creates the comboOrderListAdapter that
		// getStringData notifies, runs right after the request is issued.
		initComboData(1);
		initView();
		
		// Each branch shows one area and loads its first page. The combo branch only changes
		// visibility because its page 1 was already requested above.
		if("ticket".equals(defaultShow)){
			hotelArea.setVisibility(View.GONE);
		    ticketArea.setVisibility(View.VISIBLE);
		    shortTourArea.setVisibility(View.GONE);
		    comboArea.setVisibility(View.GONE);
			getTocketOrderList(false);
		}else if("hotel".equals(defaultShow)){
			hotelArea.setVisibility(View.VISIBLE);
		    ticketArea.setVisibility(View.GONE);
		    shortTourArea.setVisibility(View.GONE);
		    comboArea.setVisibility(View.GONE);
			getHotelOrderList(false);
		}else if("short_tour".equals(defaultShow)){
			hotelArea.setVisibility(View.GONE);
		    ticketArea.setVisibility(View.GONE);
		    shortTourArea.setVisibility(View.VISIBLE);
			getShortTourOrderList(false);
			comboArea.setVisibility(View.GONE);
		}else if("combo".equals(defaultShow)){
			hotelArea.setVisibility(View.GONE);
		    ticketArea.setVisibility(View.GONE);
		    shortTourArea.setVisibility(View.GONE);
		    comboArea.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the back button finishes, the right title button
		// opens the tab menu, and other ids are ignored.
		switch (v.getId()) {
		case R.id.title_back_btn:
			MineOrderActivity.this.finish();
			break;
		case R.id.title_right_btn:
			titleBarRightClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new menu view and popup on every tap. The popup is as wide as one third of the
	 * screen (360 px on a 1080 px screen) and takes the title button's bottom edge as its height
	 * argument, and both values go to showPopupWindow.
	 */
	@SuppressLint("InflateParams")
	private void titleBarRightClick() {
		int height = findViewById(R.id.title_right_btn).getBottom();
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels/3;
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_bar_right_menu,null);
		
		/*门票*/
		LinearLayout ticketLL = (LinearLayout) view.findViewById(R.id.menu_one_area);
		// Each menu item dismisses the popup and switches areas only if its tab is not already
		// shown, then always records the new tab key and updates the title label.
		ticketLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
				if(!"ticket".equals(MineOrderActivity.this.defaultShow)){
				     ticketArea.setVisibility(View.VISIBLE);
				     hotelArea.setVisibility(View.GONE);
				     shortTourArea.setVisibility(View.GONE);
				     comboArea.setVisibility(View.GONE);
				     // Reuses rows already loaded and fetches only when ticketOrders is empty.
				     // After an empty first result ticketPage is still 1, so this asks for page 1
				     // again.
				     if(ticketOrders.size()==0){
							getTocketOrderList(false);
						}
				}
				MineOrderActivity.this.defaultShow="ticket";
				titleRightTV.setText("门票");
			}
		});
		ImageView ticketIV = (ImageView) view.findViewById(R.id.menu_one_iv);
		// The menu entries hide their icons and show text only.
		ticketIV.setVisibility(View.GONE);
		TextView ticketTV = (TextView) view.findViewById(R.id.menu_one_tv);
		ticketTV.setText("门票");
		
		/*hotel*/
		LinearLayout hotelLL = (LinearLayout) view.findViewById(R.id.menu_two_area);
		hotelLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(!"hotel".equals(MineOrderActivity.this.defaultShow)){
				 ticketArea.setVisibility(View.GONE);
				 hotelArea.setVisibility(View.VISIBLE);
				 shortTourArea.setVisibility(View.GONE);
				 comboArea.setVisibility(View.GONE);
				 if(hotelOrders.size()==0){
					getHotelOrderList(false);
				 }
				}
				MineOrderActivity.this.defaultShow="hotel";
				titleRightTV.setText("酒店");
			}
		});
		ImageView hotelIV = (ImageView) view.findViewById(R.id.menu_two_iv);
		hotelIV.setVisibility(View.GONE);
		TextView hotelTV = (TextView) view.findViewById(R.id.menu_two_tv);
		hotelTV.setText("酒店");
		
		/*一日游*/
		LinearLayout shortTourLL = (LinearLayout) view.findViewById(R.id.menu_three_area);
		shortTourLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(!"short_tour".equals(MineOrderActivity.this.defaultShow)){
					ticketArea.setVisibility(View.GONE);
					hotelArea.setVisibility(View.GONE);
					shortTourArea.setVisibility(View.VISIBLE);
					comboArea.setVisibility(View.GONE);
					if(shortTourOrders.size() == 0){
						getShortTourOrderList(false);
					}
				}
				MineOrderActivity.this.defaultShow="short_tour";
				titleRightTV.setText("一日游");
			}
		});
		ImageView shortTourIV = (ImageView) view.findViewById(R.id.menu_three_iv);
		shortTourIV.setVisibility(View.GONE);
		TextView shortTourTV = (TextView) view.findViewById(R.id.menu_three_tv);
		shortTourTV.setText("一日游");

		/*套餐门票*/
		LinearLayout comboLL = (LinearLayout) view.findViewById(R.id.menu_four_area);
		// The fourth entry is made visible explicitly, and its click path never fetches.
		comboLL.setVisibility(View.VISIBLE);
		comboLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Switching to combo loads nothing; combo rows come from the start-up request and
				// from pull gestures.
				if(!"combo".equals(MineOrderActivity.this.defaultShow)){
					ticketArea.setVisibility(View.GONE);
					hotelArea.setVisibility(View.GONE);
					shortTourArea.setVisibility(View.GONE);
					comboArea.setVisibility(View.VISIBLE);
				}
				MineOrderActivity.this.defaultShow="combo";
				titleRightTV.setText("套餐");
			}
		});
		ImageView comboIV = (ImageView) view.findViewById(R.id.menu_four_iv);
		comboIV.setVisibility(View.GONE);
		TextView comboTV = (TextView) view.findViewById(R.id.menu_four_tv);
		comboTV.setText("套餐");

		// The reference is kept because each item listener above calls popupWindow.dismiss().
		popupWindow = showPopupWindow(findViewById(R.id.title_right_btn), width, height, this, view);
	}
	

	/**
	 * Loads one ticket page of 10 using camelCase parameter keys. With isLoadMore false it
	 * replaces the whole list, and with true it appends the next page.
	 */
	@SuppressWarnings("serial")
	private void getTocketOrderList(final boolean isLoadMore){
		inintProgressDialog();
		// Hides the area's empty view before the request; the callbacks use the again_load area
		// for the no-data state instead.
		ticketArea.findViewById(R.id.empty).setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize", 10);
		params.put("pageIndex", ticketPage);
		params.put("memberId", user.getMemberId());
		// The TypeToken makes VolleyUtils parse the response's ext field as List<OrderInfo>, so
		// the result arrives in getObjectData and getStringData is left empty.
		mVolleyUtils.postHttp(this, MyConstant.ORDERSLIST, params,new TypeToken<List<OrderInfo>>(){}.getType(), new CallBackData() {
			@Override
			public void getStringData(String successData) {
			}
			
			@Override
			public void getObjectData(JsonModel model) {
				// Every outcome stops the list's loading indicators and dismisses the progress
				// dialog before the response is inspected.
				ticketLV.stopLoadMore();
				ticketLV.stopRefresh();  
				ticketLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				List<OrderInfo> tempList = (List<OrderInfo>) model.getExt();
				// Code 0 is treated as success. On load-more, an empty page shows the no-more-data
				// string and leaves the page counter alone. Otherwise the page counter advances
				// and the rows are appended, so with ticketPage 2 a page of 10 rows gives 20 rows
				// and ticketPage 3.
				if(model.getCode() == 0){
					if(isLoadMore){
						if(tempList.size() == 0){
							toast(getResources().getString(R.string.no_more_data_str));
						}else{
							ticketPage ++;
							ticketOrders.addAll(tempList);
							ticketListAdapter.notifyDataSetChanged();
						}
					}else{
						// An empty first page hides the list and shows the again_load area with
						// the monkey image and a no-ticket-orders message.
						if(tempList.size() == 0){
							ticketLV.setVisibility(View.GONE);
							ticketArea.findViewById(R.id.empty).setVisibility(View.GONE);
							ticketArea.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
							ImageView againIV = (ImageView) ticketArea.findViewById(R.id.again_load_iv);
							againIV.setVisibility(View.VISIBLE);
							againIV.setImageResource(R.drawable.monkey);
							TextView againTV = (TextView) ticketArea.findViewById(R.id.again_load_tv);
							againTV.setVisibility(View.VISIBLE);
							againTV.setText("暂无门票订单信息");
						}else{
							// After a reset to 1, a non-empty first page moves ticketPage to 2.
							// Rows are cleared before adding, so a reload never duplicates, and
							// initTicketData binds a new adapter.
							ticketPage ++;
							ticketOrders.clear();
							ticketOrders.addAll(tempList);
							ticketLV.setVisibility(View.VISIBLE);
							ticketArea.findViewById(R.id.empty).setVisibility(View.GONE);
							ticketArea.findViewById(R.id.again_load_area).setVisibility(View.GONE);
							initTicketData();
						}
					}
				}else{
					// A non-zero code during load-more only shows the server text and keeps the
					// rows already shown. On a full load it shows the same placeholder as an empty
					// result.
					if(isLoadMore){
						toast(model.getText());
					}else{
						ticketLV.setVisibility(View.GONE);
						ticketArea.findViewById(R.id.empty).setVisibility(View.GONE);
						ticketArea.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
						ImageView againIV = (ImageView) ticketArea.findViewById(R.id.again_load_iv);
						againIV.setVisibility(View.VISIBLE);
						againIV.setImageResource(R.drawable.monkey);
						TextView againTV = (TextView) ticketArea.findViewById(R.id.again_load_tv);
						againTV.setVisibility(View.VISIBLE);
						againTV.setText("暂无门票订单信息");
					}
				}
				
			}
			
			@Override
			public void getErrorData(VolleyError errorData) {
				// A Volley error shows the message from VolleyErrorHelper and leaves the list, the
				// page counter and the area visibility unchanged.
				ticketLV.stopLoadMore();
				ticketLV.stopRefresh(); 
				ticketLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(MineOrderActivity.this,VolleyErrorHelper.getMessage(errorData, MineOrderActivity.this), Toast.LENGTH_LONG).show();
		}
			
			@Override
			public void internetError(String netWorkError) {
				// A network error passes the callback's message to toast and keeps the current
				// rows.
				ticketLV.stopLoadMore();
				ticketLV.stopRefresh(); 
				ticketLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				toast(netWorkError);
			}
		});
	}
	
	/**
	 * Follows the same flow as the ticket fetch but uses snake_case keys (page_size, page_index,
	 * member_id) and a different URL. On a failed full load the again_load area becomes a
	 * tap-to-retry.
	 */
	@SuppressWarnings("serial")
	private void getHotelOrderList(final boolean isLoadMore){
		inintProgressDialog();
		hotelArea.findViewById(R.id.empty).setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page_size", 10);
		params.put("page_index", hotelPage);
		params.put("member_id", user.getMemberId());
		mVolleyUtils.postHttp(this, MyConstant.HOTEL_ORDER_LIST, params,new TypeToken<List<HotelOrderEntity>>(){}.getType(), new CallBackData() {
			@Override
			public void getStringData(String successData) {
			}
			
			@Override
			public void getObjectData(JsonModel model) {
				hotelLV.stopLoadMore();
				hotelLV.stopRefresh();
				hotelLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(model.getCode() == 0){
					// The ext cast happens only inside the success branch here, after the code
					// check.
					List<HotelOrderEntity> tempList = (List<HotelOrderEntity>) model.getExt();
					if(isLoadMore){
						if(tempList.size() == 0){
							toast(getResources().getString(R.string.no_more_data_str));
						}else{
							hotelPage ++;
							hotelOrders.addAll(tempList);
							hotelListAdapter.notifyDataSetChanged();
						}
					}else{
						if(tempList.size() == 0){
							hotelLV.setVisibility(View.GONE);
							hotelArea.findViewById(R.id.empty).setVisibility(View.GONE);
							hotelArea.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
							ImageView againIV = (ImageView) hotelArea.findViewById(R.id.again_load_iv);
							againIV.setVisibility(View.VISIBLE);
							againIV.setImageResource(R.drawable.monkey);
							TextView againTV = (TextView) hotelArea.findViewById(R.id.again_load_tv);
							againTV.setVisibility(View.VISIBLE);
							againTV.setText("暂无酒店订单信息");
						}else{
							hotelPage ++;
							hotelOrders.clear();
							hotelOrders.addAll(tempList);
							hotelLV.setVisibility(View.VISIBLE);
							hotelArea.findViewById(R.id.empty).setVisibility(View.GONE);
							hotelArea.findViewById(R.id.again_load_area).setVisibility(View.GONE);
							initHotelData();
						}
					}
				}else{
					if(isLoadMore){
						toast(model.getText());
					}else{
						hotelLV.setVisibility(View.GONE);
						hotelArea.findViewById(R.id.empty).setVisibility(View.GONE);
						hotelArea.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
						// The retry calls getHotelOrderList(false) with the current hotelPage,
						// which a failed load leaves unchanged.
						hotelArea.findViewById(R.id.again_load_area).setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								getHotelOrderList(false);
							}
						});
					}
				}
				
			}
			
			@Override
			public void getErrorData(VolleyError errorData) {
				hotelLV.stopLoadMore();
				hotelLV.stopRefresh();
				hotelLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(MineOrderActivity.this,VolleyErrorHelper.getMessage(errorData, MineOrderActivity.this), Toast.LENGTH_LONG).show();
		}
			
			@Override
			public void internetError(String netWorkError) {
				hotelLV.stopLoadMore();
				hotelLV.stopRefresh();
				hotelLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				toast(netWorkError);
			}
		});
	}
	
	/**
	 * Loads short-tour orders with the same paging and empty-state handling as the hotel fetch.
	 */
	@SuppressWarnings("serial")
	private void getShortTourOrderList(final boolean isLoadMore){
		inintProgressDialog();
		shortTourArea.findViewById(R.id.empty).setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("product_type", "3");//产品类型; 3一日游产品
		params.put("page_size", 10);
		params.put("page_index", shortTourPage);
		// member_id is sent only when the user has one, and the request still goes out without it.
		if(user.getMemberId() != null){
			params.put("member_id", user.getMemberId());
		}
		mVolleyUtils.postHttp(this, MyConstant.SHORT_TOUR_ORDER_LIST, params,new TypeToken<List<ShortTourOrderEntity>>(){}.getType(), new CallBackData() {
			@Override
			public void getStringData(String successData) {
			}
			
			@Override
			public void getObjectData(JsonModel model) {
				shortTourLV.stopLoadMore();
				shortTourLV.stopRefresh(); 
				shortTourLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(model.getCode() == 0){
					List<ShortTourOrderEntity> tempList = (List<ShortTourOrderEntity>) model.getExt();
					if(isLoadMore){
						if(tempList.size() == 0){
							toast(getResources().getString(R.string.no_more_data_str));
						}else{
							shortTourPage ++;
							shortTourOrders.addAll(tempList);
							shortTourListAdapter.notifyDataSetChanged();
						}
					}else{
						if(tempList.size() == 0){
							shortTourLV.setVisibility(View.GONE);
							shortTourArea.findViewById(R.id.empty).setVisibility(View.GONE);
							shortTourArea.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
							ImageView againIV = (ImageView) shortTourArea.findViewById(R.id.again_load_iv);
							againIV.setVisibility(View.VISIBLE);
							againIV.setImageResource(R.drawable.monkey);
							TextView againTV = (TextView) shortTourArea.findViewById(R.id.again_load_tv);
							againTV.setVisibility(View.VISIBLE);
							againTV.setText("暂无一日游订单信息");
						}else{
							shortTourPage ++;
							shortTourOrders.clear();
							shortTourOrders.addAll(tempList);
							shortTourLV.setVisibility(View.VISIBLE);
							shortTourArea.findViewById(R.id.empty).setVisibility(View.GONE);
							shortTourArea.findViewById(R.id.again_load_area).setVisibility(View.GONE);
							initShortTourData();
						}
					}
				}else{
					if(isLoadMore){
						toast(model.getText());
					}else{
						shortTourLV.setVisibility(View.GONE);
						shortTourArea.findViewById(R.id.empty).setVisibility(View.GONE);
						shortTourArea.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
						// Tap-to-retry for a failed first page, asking for the current
						// shortTourPage again.
						shortTourArea.findViewById(R.id.again_load_area).setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								getShortTourOrderList(false);
							}
						});
					}
				}
				
			}
			
			@Override
			public void getErrorData(VolleyError errorData) {
				shortTourLV.stopLoadMore();
				shortTourLV.stopRefresh();
				shortTourLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(MineOrderActivity.this,VolleyErrorHelper.getMessage(errorData, MineOrderActivity.this), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void internetError(String netWorkError) {
				shortTourLV.stopLoadMore();
				shortTourLV.stopRefresh();
				shortTourLV.setRefreshTime();
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				toast(netWorkError);
			}
		});
	}
	
	
	/*继续支付*/
	public void continuePay(final String ordersNo,final String paySum,final String ordersName,final String payType,final String scenicId){
		// Posts only the order number to CREATETICKETCHECK. Only code 0 opens OrderPayActivity,
		// and any other code shows the server text. The string arguments pass to the payment
		// screen unchanged.
		inintProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ordersNo", ordersNo);
		// A null type means the response is used only for its code and text; no ext list is
		// parsed.
		mVolleyUtils.postHttp(this, MyConstant.CREATETICKETCHECK, params, null, new CallBackData() {
			@Override
			public void getStringData(String successData) {
			}
			@Override
			public void getObjectData(JsonModel model) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(model.getCode() == 0){
					Intent orderInfoIntent = new Intent();
					orderInfoIntent.setClass(MineOrderActivity.this, OrderPayActivity.class);
					orderInfoIntent.putExtra("ordersNo", ordersNo);
					orderInfoIntent.putExtra("paySum", paySum);
					orderInfoIntent.putExtra("ordersName", ordersName);
					// The payment screen gets payment type and scenic code through a Product
					// object built here, and the order number, amount and name go in as plain
					// extras.
					Product product = new Product();
					product.setPaymentType(payType);
					product.setScenicCode(scenicId);
					orderInfoIntent.putExtra("product", product);
					MineOrderActivity.this.startActivity(orderInfoIntent);
				}else{
					toast(model.getText());
				}
			}
			@Override
			public void getErrorData(VolleyError errorData) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(MineOrderActivity.this,VolleyErrorHelper.getMessage(errorData, MineOrderActivity.this), Toast.LENGTH_LONG).show();
		}
			@Override
			public void internetError(String netWorkError) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				toast(netWorkError);
			}
		});
	}
	
	/**
	 * Checks a short-tour order with SHORT_TOUR_ORDER_CHECK, sending the order number and member
	 * id. On code 0 it opens ShortTourPayActivity with the travel date, tourist count, name,
	 * amount and advance days as string extras.
	 */
	public void shortTourContinuePay(final String ordersNo,final String goDate,final String touristCount,final String orderName,final String paySum,final String advanceDay) {
		inintProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("order_no", ordersNo);
		params.put("member_id", user.getMemberId());
		mVolleyUtils.postHttp(this, MyConstant.SHORT_TOUR_ORDER_CHECK, params, null, new CallBackData() {
			@Override
			public void getStringData(String successData) {
			}
			@Override
			public void getObjectData(JsonModel model) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(model.getCode() == 0){
					Intent orderInfoIntent = new Intent(MineOrderActivity.this, ShortTourPayActivity.class);
					orderInfoIntent.putExtra("ordersNo", ordersNo);
					orderInfoIntent.putExtra("go_date", goDate);
					orderInfoIntent.putExtra("tourist_count", touristCount);
					orderInfoIntent.putExtra("ordersName", orderName);
					orderInfoIntent.putExtra("paySum", paySum);
					orderInfoIntent.putExtra("advance_day", advanceDay);
					MineOrderActivity.this.startActivity(orderInfoIntent);
				}else{
					toast(model.getText());
				}
			}
			@Override
			public void getErrorData(VolleyError errorData) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(MineOrderActivity.this,VolleyErrorHelper.getMessage(errorData, MineOrderActivity.this), Toast.LENGTH_LONG).show();
		}
			@Override
			public void internetError(String netWorkError) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				toast(netWorkError);
			}
		});
	}
	
	/*取消订单*/
	public void cancelOrder(final String ordersNo, String requestUrl){
		// The caller chooses the endpoint, and the URL decides the parameter key: ordersNo,
		// orders_no, or order_no plus an order_status for the short-tour update call. A URL that
		// matches none of these is posted with empty parameters.
		inintProgressDialog();
		HashMap<String,Object> params = new HashMap<String,Object>();
		if(requestUrl.equals(MyConstant.CANCELORDERS)){
			params.put("ordersNo", ordersNo);
		}else if(requestUrl.equals(MyConstant.HOTEL_ORDER_CANCEL)){
			params.put("orders_no", ordersNo);
		}else if(requestUrl.equals(MyConstant.SHORT_TOUR_ORDER_UPDATE)){
			params.put("order_no", ordersNo);
			params.put("order_status", "-2");
			// member_id is added only when present, the same rule as the short-tour list request.
			if(user.getMemberId() != null){
				params.put("member_id", user.getMemberId());
			}
		}
		mVolleyUtils.postHttp(this, requestUrl, params, null, new CallBackData() {
			@Override
			public void getStringData(String successData) {
			}
			@Override
			public void getObjectData(JsonModel model) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// On success it reloads the tab shown now, chosen by defaultShow, resetting that
				// tab's page to 1. This is the same dispatch as RefreshListReceiver.
				if(model.getCode() == 0){
					if(MineOrderActivity.this.defaultShow.equals("ticket")){
						ticketPage = 1;
						getTocketOrderList(false);
					}else if(MineOrderActivity.this.defaultShow.equals("hotel")){
						hotelPage = 1;
						getHotelOrderList(false);
					}else if(MineOrderActivity.this.defaultShow.equals("short_tour")){
						shortTourPage = 1;
						getShortTourOrderList(false);
					}else if(MineOrderActivity.this.defaultShow.equals("combo")){
						// Requesting combo page 1 makes the response clear comboLists before
						// refilling it.
						initComboData(1);
					}
				}else{
					toast(model.getText());
				}
			}
			@Override
			public void getErrorData(VolleyError errorData) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(MineOrderActivity.this,VolleyErrorHelper.getMessage(errorData, MineOrderActivity.this), Toast.LENGTH_LONG).show();
		}
			@Override
			public void internetError(String netWorkError) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				toast(netWorkError);
			}
		});
	}
	
	/**
	 * Runs after every non-empty first ticket page and binds a new adapter over ticketOrders.
	 * Load-more turns on at 10 or more rows, a full page of pageSize 10, so 7 rows leave it off,
	 * and nothing here turns it back off.
	 */
	private void initTicketData(){
		if (ticketOrders.size() >= 10) {
			ticketLV.setPullLoadEnable(true);
		}
		ticketListAdapter=new TicketOrderListAdapter(this, ticketOrders);
		ticketLV.setAdapter(ticketListAdapter);
		// A tapped row opens OrderDetailActivity with that row's order number, using position
		// directly as the index into ticketOrders.
		ticketLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent orderDetailIntent = new Intent();
				orderDetailIntent.putExtra("ordersNo", ticketOrders.get(position).getOrdersNo());
				orderDetailIntent.setClass(context, OrderDetailActivity.class);
				MineOrderActivity.this.startActivity(orderDetailIntent);
			}
		});
	}
	
	/**
	 * Hotel counterpart of initTicketData. Tapping a row opens HotelOrderInfoActivity with the
	 * "orderNo" extra.
	 */
	private void initHotelData(){
		if (hotelOrders.size() >= 10) {
			hotelLV.setPullLoadEnable(true);
		}
		hotelListAdapter = new HotelOrderListAdapter(this,hotelOrders);
		hotelLV.setAdapter(hotelListAdapter);
		hotelLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent orderInfoIntent = new Intent();
				orderInfoIntent.putExtra("orderNo", hotelOrders.get(position).getOrders_no());
				orderInfoIntent.setClass(context, HotelOrderInfoActivity.class);
				MineOrderActivity.this.startActivity(orderInfoIntent);
			}
		});
	}
	
	/**
	 * Short-tour counterpart. Tapping a row opens ShortTourOrderInfoActivity with the row's
	 * order_no as "orderNo".
	 */
	private void initShortTourData(){
		if (shortTourOrders.size() >= 10) {
			shortTourLV.setPullLoadEnable(true);
		}
		shortTourListAdapter = new ShortTourOrderListAdapter(this,shortTourOrders);
		shortTourLV.setAdapter(shortTourListAdapter);
		shortTourLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent orderInfoIntent = new Intent();
				orderInfoIntent.putExtra("orderNo", shortTourOrders.get(position).getOrder_no());
				orderInfoIntent.setClass(context, ShortTourOrderInfoActivity.class);
				MineOrderActivity.this.startActivity(orderInfoIntent);
			}
		});
	}

	/**
	 * Loads one combo page through postStringMethod with all parameters as strings and
	 * product_type "4", on the same list URL as short tours. The raw body comes back in
	 * getStringData, so getObjectData stays empty.
	 */
	private void initComboData(int pageIndex){
		//记录当前页，第一页时回调中重载数据
		comboPageIndex = pageIndex;
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("page_size", "10");
		params.put("page_index",pageIndex+"");
		params.put("product_type", "4");
		params.put("member_id", user.getMemberId());
		mVolleyUtils.postStringMethod(this,MyConstant.SHORT_TOUR_ORDER_LIST, params, new CallBackData() {
			@Override
			public void getStringData(String successData) {
				// Page 1 means a reload, so the old rows go before parsing. A later page keeps
				// them and appends.
				if(comboPageIndex==1){//重载数据
					comboLists.clear();
				}
				try {
					// Expects an object with a "data" array whose items hold
					// product_info.product_name plus the order fields read below. A missing key
					// throws JSONException, which is printed. Rows added before the failure stay
					// in comboLists, and the notify and refresh-complete calls are skipped.
					JSONObject jb =new JSONObject(successData);
					JSONArray ja=jb.getJSONArray("data");
					// The empty notice is shown only while the list has no rows, and hidden
					// otherwise.
					if(ja.length() == 0 && comboLists.isEmpty()){
						findViewById(R.id.combo_kong).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.combo_kong).setVisibility(View.GONE);
					}
					for(int i=0;i<ja.length();i++){
						JSONObject jsonO=ja.getJSONObject(i);
						// product_name comes from the nested product_info object, and every other
						// field is read from the array item itself.
						JSONObject	jsonObject=jsonO.getJSONObject("product_info");
						ComboOrderEntity comboOrderEntity=new ComboOrderEntity();
						comboOrderEntity.setProduct_name(jsonObject.getString("product_name"));
						comboOrderEntity.setBooking_date(ja.getJSONObject(i).getString("booking_date"));
						comboOrderEntity.setOrder_no(ja.getJSONObject(i).getString("order_no"));
						comboOrderEntity.setProduct_id(ja.getJSONObject(i).getString("product_id"));
						comboOrderEntity.setReceivable_amount(ja.getJSONObject(i).getString("receivable_amount"));
						comboOrderEntity.setOrder_status(ja.getJSONObject(i).getString("order_status"));
						comboOrderEntity.setBuy_count(ja.getJSONObject(i).getString("buy_count"));
						comboOrderEntity.setTotal_paid_in_amount(ja.getJSONObject(i).getString("total_paid_in_amount"));
						comboLists.add(comboOrderEntity);
						
					}
					// The adapter is notified once after all rows are added, and then the pull
					// indicator is ended.
					comboOrderListAdapter.notifyDataSetChanged();;
					comboListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getObjectData(JsonModel model) {
			}
			@Override
			public void getErrorData(VolleyError errorData) {
				// A request error shows Volley's message and ends the refresh animation. Network
				// errors reported through internetError do the same with their own message.
				Toast.makeText(MineOrderActivity.this,VolleyErrorHelper.getMessage(errorData, MineOrderActivity.this), Toast.LENGTH_LONG).show();
				comboListView.onRefreshComplete();
			}
			@Override
			public void internetError(String netWorkError) {
				// Ends the pull indicator before showing the network message, and the rows already
				// shown stay.
				comboListView.onRefreshComplete();
				toast(netWorkError);
			}
		});
	}
	
	//初始化Listview
	private void initView(){
		// The adapter is bound to comboLists itself, so initComboData only needs to change that
		// list and notify.
		comboOrderListAdapter=new ComboOrderListAdapter(context, comboLists);
		comboListView.setAdapter(comboOrderListAdapter);
		comboListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent  intent=new Intent();
				// Subtracts one from position to index comboLists, so the first data row, reported
				// as position 1, maps to element 0.
				intent.putExtra("order_no", comboLists.get(position-1).getOrder_no());
				intent.setClass(MineOrderActivity.this, ComboOrderInfoActivity.class);
				MineOrderActivity.this.startActivity(intent);
			}
		});
		
		//设置listview
		comboListView.setMode(Mode.BOTH);
		// Mode.BOTH enables both pull directions. Pulling down reloads page 1, and pulling up
		// requests the page after comboPageIndex and appends it.
		comboListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// With no network, no request is made. The pull indicator is ended after a 500 ms
				// delay together with a short network-settings toast.
				if(NetworkUtil.isNetworkAvailable(MineOrderActivity.this)){
					initComboData(1);
				}else{
					comboListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							comboListView.onRefreshComplete();
							Toast.makeText(MineOrderActivity.this,"请检查网络设置",Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if(NetworkUtil.isNetworkAvailable(MineOrderActivity.this)){
					// Advances the page before requesting, so from comboPageIndex 1 this asks for
					// page 2 and its rows are appended. A later pull-down resets the page to 1
					// through initComboData.
					comboPageIndex = comboPageIndex + 1;
					initComboData(comboPageIndex);
				}else{
					comboListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							comboListView.onRefreshComplete();
							Toast.makeText(MineOrderActivity.this,"请检查网络设置",Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * Inner receiver that reloads the visible tab from page 1 when the "24" broadcast arrives. A
	 * combo reload goes through initComboData(1), which clears and refills comboLists.
	 */
	class RefreshListReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the filter registered in onResume matches only
			// this one. A null or unknown defaultShow reloads nothing.
			if("24".equals(intent.getAction())){//订单列表
				if("ticket".equals(defaultShow)){//门票
					ticketPage = 1;
					getTocketOrderList(false);
				}else if("hotel".equals(defaultShow)){//酒店
					hotelPage = 1;
					getHotelOrderList(false);
				}else if("short_tour".equals(defaultShow)){//一日游
					shortTourPage = 1;
					getShortTourOrderList(false);
				}else if("combo".equals(defaultShow)){//套餐
					initComboData(1);
				}
			}
		}
	}
}

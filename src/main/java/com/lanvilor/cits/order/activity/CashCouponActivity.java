/*
 * Shows the member's cash coupons on two swipeable pages, usable and unusable, and each page is
 * filled by its own background request. init builds the tab pager and starts one request per page.
 * Each request thread fills the shared validLVList or invalidLVList, then posts a code to
 * MyHandler. MyHandler runs on the main thread and switches the page between the list, the retry
 * area and the no-data prompt. The tabs, swipes and a sliding indicator bar are kept in step
 * through setMainTabStyle and the page-change listener, and the title's right button opens the
 * coupon exchange screen.
 */
package com.lanvilor.cits.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.CouponChargeActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.adapter.CashCouponListAdapter;
import com.lanvilor.cits.order.entity.CashCouponEntity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.tucao.adapter.ViewPagerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashCouponActivity extends BaseActivity implements OnClickListener {
	
	private ViewPager viewPager;
	/**
	 * Holds the two page views in order: index 0 is the usable list page and index 1 the unusable
	 * one. The indicator width divides the screen width by this list's size.
	 */
	private ArrayList<View> viewPagers;
	private TextView mTextView;
	private MyHandler myHandler;
	/**
	 * Index of the selected page, 0 or 1, updated on each page selection.
	 */
	private int currentItem;
	
	private View validCouponView;
	private View invalidCouponView;
	private ListView validLV;
	private ListView invalidLV;
	
	private TextView validTab;
	private TextView invalidTab;
	
	/**存放有效券的列表*/
	private List<CashCouponEntity> validLVList = new ArrayList<CashCouponEntity>();
	/**存放无效券的列表*/
	private List<CashCouponEntity> invalidLVList = new ArrayList<CashCouponEntity>();
	
	private CashCouponListAdapter validAdapter;
	private CashCouponListAdapter invalidAdapter;
	
	/**
	 * Each flag stays true until the user taps retry on its page. While it is true, a load failure
	 * shows the retry area without a toast, so only failures of user-started retries show the
	 * message.
	 */
	private boolean isInitVlaid = true;
	private boolean isInitInvlaid = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashcouponactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}
	
	private void init() {
		// Created here on the main thread, so its messages are handled on the main thread and can
		// update views with the request threads' results.
		myHandler = new MyHandler();
		
        LinearLayout titleBackBtn = (LinearLayout)findViewById(R.id.title_back_btn);
        titleBackBtn.setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("我的现金券");
        
        LinearLayout titleRightBtn = (LinearLayout)findViewById(R.id.title_right_btn);
        titleRightBtn.setVisibility(View.VISIBLE);
        titleRightBtn.setOnClickListener(this);
        TextView titleRightTV = (TextView)findViewById(R.id.title_right_btn_txt);
        titleRightTV.setVisibility(View.VISIBLE);
        titleRightTV.setText("兑换");
        titleRightTV.setTextSize(16);
        
        //默认先加载有效的
        initViewPage();
        // "0" asks for usable coupons and "1" for unusable ones. Both requests run at the same
        // time on separate threads, so either page may fill first.
        getCashCouponList("0","",""); 
        getCashCouponList("1","",""); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:{
			//到现金券兑换界面
			Intent intent = new Intent();
			intent.setClass(this, CouponChargeActivity.class);
			startActivity(intent);
		}
			break;
		// A tab click styles the tab and moves the pager. A swipe reaches the same styling through
		// onPageSelected.
		case R.id.tucao_tab1://可使用
			setMainTabStyle(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tucao_tab2://不可用
			viewPager.setCurrentItem(1);
			setMainTabStyle(1);
			break;
		default:
			break;
		}
	}
	
	private void initViewPage() {
		currentItem = 0;
		findViewById(R.id.tucao_tab1).setOnClickListener(this);
		findViewById(R.id.tucao_tab2).setOnClickListener(this);
		
		validTab = (TextView)findViewById(R.id.tab_tv);
		validTab.setText("可使用");
		invalidTab = (TextView)findViewById(R.id.tab_tv2);
		invalidTab.setText("不可用");
		
		viewPager = (ViewPager) findViewById(R.id.cash_coupon_viewPager);
		viewPagers = getMainUI();
		mTextView = (TextView) findViewById(R.id.guide);
		// The indicator bar takes an equal share of the screen per page. For example, a 1080 px
		// wide screen with two pages gives a 540 px bar, 3 dp tall.
		int width = getWindowManager().getDefaultDisplay().getWidth() / viewPagers.size();
		mTextView.setLayoutParams(new RelativeLayout.LayoutParams(width, dip2px(3)));
		viewPager.setAdapter(new ViewPagerAdapter(viewPagers));
		setMainTabStyle(currentItem);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				currentItem = position;
				setMainTabStyle(position);
			}
			public void onPageScrolled(int position, float positionOffset, int arg2) {
				// The bar's parent is scrolled by the fraction swiped so far. With a 540 px bar,
				// position 0 and offset 0.5 give x = 270, and scrollTo(-270) moves the content 270
				// px to the right, halfway to the second tab.
				int x = (int) ((position + positionOffset) * mTextView.getWidth());
				((View) mTextView.getParent()).scrollTo(-x, mTextView.getScrollY());
			}
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
    
	/**
	 * Both pages inflate the same list layout, so each page has its own listview, empty and
	 * again_load_area views. These are looked up later through validCouponView or
	 * invalidCouponView.
	 */
	private ArrayList<View> getMainUI(){
		ArrayList<View> pageViews = new ArrayList<View>();
		
		validCouponView = getLayoutInflater().inflate(R.layout.common_list_layout, null);
		validLV = (ListView)validCouponView.findViewById(R.id.listview);
		validLV.setDivider(null);
		
		invalidCouponView = getLayoutInflater().inflate(R.layout.common_list_layout, null);
		invalidLV = (ListView)invalidCouponView.findViewById(R.id.listview);
		invalidLV.setDivider(null);
		
		pageViews.add(validCouponView);
		pageViews.add(invalidCouponView);
		
		return pageViews;
	}

	/**
	 * 设置选中页签样式
	 * 
	 * @param index 位置
	 */
	private void setMainTabStyle(int index) {
		// Only 0 and 1 are handled; any other index leaves both tab colours unchanged.
		if (index == 0) {
			validTab.setTextColor(getResources().getColor(R.color.main_tab_checked_color));
			invalidTab.setTextColor(getResources().getColor(R.color.main_tab_no_checked_color));
		} else if (index == 1) {
			invalidTab.setTextColor(getResources().getColor(R.color.main_tab_checked_color));
			validTab.setTextColor(getResources().getColor(R.color.main_tab_no_checked_color));
		}
	}
	
	/**
	 * Runs the request off the main thread and reports only through myHandler messages. isValid
	 * picks the target list and the message codes. The product ids are sent as given, and they are
	 * empty in every call here.
	 */
	private void getCashCouponList(final String isValid,final String productId,final String subProductId) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = MyConstant.CASH_COUPON_LIST;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("useStatus", isValid);
					map.put("product_id", productId);
					map.put("sub_product_id", subProductId);
					// loginStat and user come from the base class; without a login the request is
					// sent with an empty member_id.
					if(loginStat){
						map.put("member_id", user.getMemberId());//已登录
					}else{
						map.put("member_id", "");//未登录
					}
					 
					DownloadStrategy down = new DownloadStrategy();
					Type type = new TypeToken<List<CashCouponEntity>>(){}.getType();
					JsonModel jsonModel = down.getJsonModelForJson(url, map, type);
					List<CashCouponEntity> tempList = (List<CashCouponEntity>)jsonModel.getExt();
					// Code 0 replaces the whole content of the matching shared list before the
					// success message is sent, so the adapter built on that message sees the new
					// items. A null ext would make addAll throw, and control would end in the
					// catch block.
					if (jsonModel.getCode() == 0) {//success
						if ("0".equals(isValid)) {
							validLVList.clear();
							validLVList.addAll(tempList);
							myHandler.sendEmptyMessage(MyHandler.GET_VALID_COUPON_SUCCESS);
						} else {
							invalidLVList.clear();
							invalidLVList.addAll(tempList);
							myHandler.sendEmptyMessage(MyHandler.GET_INVALID_COUPON_SUCCESS);
						}
					} else {
						Message msg = new Message();
						// On failure, an empty list is reported as no data; otherwise the failure
						// code carries the server text. In the empty case msg keeps what 0, which
						// no case in MyHandler matches, so only the no-data message takes effect.
						if(isValid.equals("1")){
							// 没无效的
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_INVAILD_COUPON_DATA);
							} else
								msg.what = MyHandler.GET_INVALID_COUPON_FAIL;
						}else if(isValid.equals("0")){
							// 没有有效的
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_VALID_COUPON_DATA);
							} else
								msg.what = MyHandler.GET_VALID_COUPON_FAIL;
						}
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception here, including a failed request or parse, is reported as a
					// failure for the same page with a fixed network error text.
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if("1".equals(isValid)){
						msg.what = MyHandler.GET_INVALID_COUPON_FAIL;
					}else if("0".equals(isValid)){
						msg.what = MyHandler.GET_VALID_COUPON_FAIL;
					}
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Called on every usable-list success. It adds the prompt layout as a list footer and binds a
	 * new adapter over validLVList, passing true where initInvalidList passes false.
	 */
	private void initValidList() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.cash_coupon_prompt, null);
		validLV.addFooterView(view);
		validLV.setVisibility(View.VISIBLE);
		validAdapter = new CashCouponListAdapter(this, validLVList, true);
		validLV.setAdapter(validAdapter);
	}
	
	private void initInvalidList() {
		invalidLV.setVisibility(View.VISIBLE);
		invalidAdapter = new CashCouponListAdapter(this, invalidLVList,
				false);
		invalidLV.setAdapter(invalidAdapter);
	}
	
	/**
	 * Message codes 0x01 to 0x06 each pair a page with an outcome; what 0 is not among them.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		
		public static final int GET_VALID_COUPON_SUCCESS = 0x01;
		public static final int GET_VALID_COUPON_FAIL = 0x02;
		public static final int GET_INVALID_COUPON_SUCCESS = 0x03;
		public static final int GET_INVALID_COUPON_FAIL = 0x04;
		/**无现金券*/
		public static final int NO_INVAILD_COUPON_DATA = 0x05;
		public static final int NO_VALID_COUPON_DATA = 0x06;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_VALID_COUPON_SUCCESS:{
					validLV.setVisibility(View.VISIBLE);
					validCouponView.findViewById(R.id.empty).setVisibility(View.GONE);
					validCouponView.findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initValidList();
				}
					break;
				case GET_VALID_COUPON_FAIL:{
					validLV.setVisibility(View.GONE);
					validCouponView.findViewById(R.id.empty).setVisibility(View.GONE);
					validCouponView.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
					// The retry listener is set on each failure. Tapping it marks the page as past
					// its first load, shows the empty view, hides the retry area and repeats the
					// request for that page.
					validCouponView.findViewById(R.id.again_load_area).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							isInitVlaid = false;
							validLV.setVisibility(View.GONE);
							validCouponView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
							validCouponView.findViewById(R.id.again_load_area).setVisibility(View.GONE);
							getCashCouponList("0","","");
						}
					});
					// Apart from the retry area, first-load failures stay silent. Later failures
					// show msg.obj, which holds the server text or the network error text.
					if (!isInitVlaid) {
						toast((String)msg.obj);
					}
				}
					break;
				case GET_INVALID_COUPON_SUCCESS:{
					invalidLV.setVisibility(View.VISIBLE);
					invalidCouponView.findViewById(R.id.empty).setVisibility(View.GONE);
					invalidCouponView.findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initInvalidList();
				}
					break;
				case GET_INVALID_COUPON_FAIL:{
					invalidLV.setVisibility(View.GONE);
					invalidCouponView.findViewById(R.id.empty).setVisibility(View.GONE);
					invalidCouponView.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
					invalidCouponView.findViewById(R.id.again_load_area).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							isInitInvlaid = false;
							invalidLV.setVisibility(View.GONE);
							invalidCouponView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
							invalidCouponView.findViewById(R.id.again_load_area).setVisibility(View.GONE);
							getCashCouponList("1","","");
						}
					});
					if (!isInitInvlaid) {
						toast((String)msg.obj);
					}
				}
					break;
				// No-data reuses the retry area with an image and a fixed text but sets no click
				// listener here. The area therefore keeps retry behaviour only if an earlier
				// failure set one.
				case NO_INVAILD_COUPON_DATA:{
					invalidLV.setVisibility(View.GONE);
					invalidCouponView.findViewById(R.id.empty).setVisibility(View.GONE);
					invalidCouponView.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
					ImageView againIV2 = (ImageView)invalidCouponView.findViewById(R.id.again_load_iv);
					againIV2.setVisibility(View.VISIBLE);
					againIV2.setImageResource(R.drawable.monkey);
					TextView againTV2 = (TextView)invalidCouponView.findViewById(R.id.again_load_tv);
					againTV2.setVisibility(View.VISIBLE);
					againTV2.setText("暂无现金券信息");
				}
					break;
				// Mirrors the unusable case for the usable page.
				case NO_VALID_COUPON_DATA:{
					validLV.setVisibility(View.GONE);
					validCouponView.findViewById(R.id.empty).setVisibility(View.GONE);
					validCouponView.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
					ImageView againIV = (ImageView)validCouponView.findViewById(R.id.again_load_iv);
					againIV.setVisibility(View.VISIBLE);
					againIV.setImageResource(R.drawable.monkey);
					TextView againTV = (TextView)validCouponView.findViewById(R.id.again_load_tv);
					againTV.setVisibility(View.VISIBLE);
					againTV.setText("暂无现金券信息");
				}
					break;
 			}
		}
	}
}

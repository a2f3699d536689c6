/*
 * Shows the detail page of one short-tour product, built from a single network request. onCreate
 * reads the product id and calls getCityProductInfo; on a successful reply that fills
 * shortTourInfo and shortTourBaseInfo, then calls init, which fills every view. After that, the
 * shared field datePrice holds the chosen departure date and price. The two date chips, the
 * calendar result in onActivityResult and updateDatePriceState keep that field and the chip
 * highlighting in step. onScrollChanged fades in the top bar and pins the tab strip as the page
 * scrolls, and onClick switches between three web-view tabs.
 */
package com.lanvilor.cits.short_tour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.adapter.ViewPagerAdapter;
import com.lanvilor.cits.short_tour.adapter.LabelListAdapter;
import com.lanvilor.cits.short_tour.entity.DatePrice;
import com.lanvilor.cits.short_tour.entity.ShortTourBaseInfoEntity;
import com.lanvilor.cits.short_tour.entity.ShortTourInfoEntity;
import com.lanvilor.cits.short_tour.fragment.WebViewFragment;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.MyScrollView;
import com.lanvilor.cits.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortTourProductInfoActivity extends BaseActivity implements
		View.OnClickListener, MyScrollView.ScrollListener {

	private NoScrollViewPager mViewPager;// 轮播
	private LinearLayout mDotLayout;// 轮播的小点
	private List<String> imgList = new ArrayList<String>();
	private CustomListView labelLV;
	/**
	 * Two empty labels so the list has an adapter before the data arrives; init replaces this
	 * array with three labels and a new adapter.
	 */
	private String[] labels = { "", "" };
	/**
	 * Scroll distance in pixels over which the top bar fades from transparent to opaque; it is set
	 * in init to 130dp.
	 */
	private int max;
	private MyScrollView myScrollView;
	private ImageView topBar;
	private LinearLayout tabAboveArea;
	private LinearLayout parentTabArea;
	private LinearLayout suspendArea;
	private LinearLayout tabArea;
	private TextView mTextView;
	private VolleyUtils mVolleyUtils = new VolleyUtils();
	private ShortTourBaseInfoEntity shortTourBaseInfo = new ShortTourBaseInfoEntity();
	private String productId;
	/**
	 * Replaced by the parsed reply in getCityProductInfo; until then its getters return only what
	 * the entity's defaults hold.
	 */
	private ShortTourInfoEntity shortTourInfo = new ShortTourInfoEntity();
	private LabelListAdapter labelListAdapter;
	private TextView textView_today;
	private TextView textView_tomorrow_day;
	private TextView textView_more_date;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_tour_product_info);

		// The id sent with the request in getCityProductInfo and passed back by the calendar
		// result.
		productId = getIntent().getStringExtra("product_id");

		labelLV = (CustomListView) findViewById(R.id.lv_label);
		labelListAdapter = new LabelListAdapter(this, labels);
		labelLV.setAdapter(labelListAdapter);

		// Every other view is filled later by init, from the request's callback, because init
		// reads the loaded entities.
		getCityProductInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent means the calendar closed without a choice, so the current selection stays
		// as it is.
		if (data != null) {
			// 10 is the request code used by both places that start CalendarActivity.
			if (requestCode == 10) {
				String date = data.getStringExtra("date");
				String children_price = data.getStringExtra("children_price");
				String adult_price = data.getStringExtra("adult_price");
				String id = data.getStringExtra("product_id");
				// Builds a fresh selection from the extras instead of reusing a list entry, so the
				// order screen gets exactly what the calendar returned.
				datePrice = new DatePrice(children_price, id, adult_price, date);
				ArrayList<DatePrice> prices = shortTourInfo.getDay_prics();
				// Reads entries 0 and 1 of the price list, so a picked date equal to one of them
				// lights that chip rather than the "more" chip.
				if (date.equals(prices.get(0).getDay())) {
					updateDatePriceState(1);
				} else if (date.equals(prices.get(1).getDay())) {
					updateDatePriceState(2);
				} else {
					updateDatePriceState(3);
					// Characters 5–6 hold the month and 8–9 the day; for "-03-09" in those
					// positions, Integer.valueOf drops the zeros and the label reads 3/9.
					int m = Integer.valueOf(date.substring(5, 7));
					int d = Integer.valueOf(date.substring(8, 10));

					String selected_rq_show = m + "/" + d;
					textView_more_date.setText(selected_rq_show);
					textView_more_date.setTextColor(getResources().getColor(
							R.color.main_color));
					// Case 3 of updateDatePriceState leaves the "more" label and price to the
					// caller, so they are set here.
					findViewById(R.id.date_price).setVisibility(View.VISIBLE);
					TextView more_date_price = (TextView) findViewById(R.id.more_date_price);
					more_date_price.setText("￥" + adult_price);
				}

			}
		}

	}

	/**
	 * Runs once, after the product data has loaded, and wires every view from shortTourInfo and
	 * shortTourBaseInfo; both must already be set.
	 */
	private void init() {
		myScrollView = (MyScrollView) findViewById(R.id.my_ScrollView);
		myScrollView.setVisibility(View.VISIBLE);
		myScrollView.setScrollListener(this);

		suspendArea = (LinearLayout) findViewById(R.id.suspend_area);
		topBar = (ImageView) findViewById(R.id.top_bar);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("详情");
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.iv_favourite).setVisibility(View.GONE);

		mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);

		// The image field is one comma-separated string; each piece becomes one carousel page.
		String[] tempPics = shortTourBaseInfo.getProduct_info_pics().split(",");
		for (int i = 0; i < tempPics.length; i++) {
			imgList.add(tempPics[i]);
		}

		// Dots are only added for two or more images, so a single image shows no dots.
		initDots(imgList); // 添加点

		if (imgList.size() == 1) {
			mViewPager.setNoScroll(true);// 当只有一张图片时，便不能进行滑动操作了
		} else {
			mViewPager.setNoScroll(false);
		}
		ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(imgList, this);// 设置轮播图片适配器
		mViewPager.setAdapter(mViewPagerAdapter);

		// 给ViewPager添加滑动事件
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				updateIntroAndDot(imgList);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The fade distance is converted from dp so the effect matches on every screen density.
		max = dip2px(130);
		TextView productName = (TextView) findViewById(R.id.tv_product_name);
		productName.setText("【" + shortTourBaseInfo.getLanguage() + "】"
				+ shortTourBaseInfo.getProduct_name());

		TextView priceTV = (TextView) findViewById(R.id.tv_price);
		priceTV.setText(shortTourInfo.getProduct_base_info()
				.getLow_selling_price());

		ImageView onLinePay = (ImageView) findViewById(R.id.iv_online_pay);
		ImageView arrivePay = (ImageView) findViewById(R.id.iv_arrive_pay);
		// Payment type "0" shows the online-pay icon; any other value, including null, shows the
		// other icon.
		if ("0".equals(shortTourBaseInfo.getPayment_type())) {
			onLinePay.setVisibility(View.VISIBLE);
			arrivePay.setVisibility(View.GONE);
		} else {
			onLinePay.setVisibility(View.GONE);
			arrivePay.setVisibility(View.VISIBLE);
		}

		labels = new String[] { "提前" + shortTourBaseInfo.getAdvance_days()
				+ "天截止", shortTourBaseInfo.getTeam_buying_count() + "人成团",
				shortTourBaseInfo.getLanguage() };
		// A new adapter is set because the labels field now points to a new array, which the first
		// adapter does not hold.
		labelLV.setAdapter(new LabelListAdapter(this, labels));
		labelLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});
		labelLV.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return false;
			}

		});

		findViewById(R.id.ll_save_area).setVisibility(View.GONE);
		TextView saveTV = (TextView) findViewById(R.id.tv_save_info);
		saveTV.setText("亲，首次下单返100元现金券哦，赶快行动起来！");

		TextView providerTV = (TextView) findViewById(R.id.tv_provider);
		providerTV.setText(shortTourBaseInfo.getProduct_supplier());

		TextView gatherTimeTV = (TextView) findViewById(R.id.tv_gather_time);
		gatherTimeTV.setText(shortTourBaseInfo.getRally_info());

		TextView featrueTV = (TextView) findViewById(R.id.tv_product_feature);
		// The feature text is HTML, so Html.fromHtml renders its markup instead of showing the raw
		// tags.
		featrueTV.setText(Html.fromHtml(shortTourBaseInfo
				.getProduct_characteristic()));

		TextView selectDate = (TextView) findViewById(R.id.tv_select_date);
		// Fixed ARGB colour with a full alpha byte.
		selectDate.setTextColor(0xff18d0ac);

		// Must run before updateDatePriceState, which uses textView_today, textView_tomorrow_day
		// and textView_more_date that this call assigns.
		initDatePrice();

		ArrayList<DatePrice> prices = shortTourInfo.getDay_prics();
		// Preselects the first listed date, so the next button has a datePrice as soon as any date
		// exists.
		if (prices.size() > 0) {
			datePrice = prices.get(0);
			updateDatePriceState(1);
		}

		tabAboveArea = (LinearLayout) findViewById(R.id.ll_tab_above_area);

		parentTabArea = (LinearLayout) findViewById(R.id.ll_parent_tab_area);
		parentTabArea.setFocusable(false);

		tabArea = (LinearLayout) findViewById(R.id.ll_tab_area);

		initProductInfo();

		TextView nextBtn = (TextView) findViewById(R.id.tv_next);

		// With no dates, the next button is greyed and gets no click listener, so tapping it does
		// nothing.
		if (shortTourInfo.getDay_prics().size() == 0) {
			nextBtn.setBackgroundColor(0xffb7b7b7);
		} else {
			nextBtn.setOnClickListener(this);
		}

	}

	/**
	 * Selected date and price, sent to the order screen; it stays null while the product has no
	 * dates.
	 */
	private DatePrice datePrice = null;

	/**
	 * 获取产品详细信息
	 */
	private void getCityProductInfo() {
		inintProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", productId);
		// Asks the server for two sub-products, alongside the product id.
		map.put("sub_product_count", 2);
		mVolleyUtils.postHttp(this, MyConstant.SHORT_TOUR_INFO_LIST, map,
				new TypeToken<ShortTourInfoEntity>() {
				}.getType(), new CallBackData() {

					@Override
					public void getStringData(String string) {

					}

					@Override
					public void getErrorData(VolleyError error) {

					}

					@Override
					public void getObjectData(JsonModel jsonResult) {
						// The dialog is closed on both the result and the network-error paths, so
						// it cannot stay open.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Code 0 is the only success case; any other code shows the server's text
						// and leaves the page unfilled.
						if (jsonResult.getCode() == 0) {
							shortTourInfo = (ShortTourInfoEntity) jsonResult.getExt();
							shortTourBaseInfo = shortTourInfo.getProduct_base_info();
							init();
						} else {
							toast(jsonResult.getText());
						}
					}

					@Override
					public void internetError(String error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						toast(error);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// A third of the screen width, one tab's share, used to slide the guide bar under the
		// selected tab.
		int width = getWindowManager().getDefaultDisplay().getWidth() / 3;
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_next:
			// loginStat comes from BaseActivity; logged-out users are handed to loginFilterMethod
			// instead of moving on.
			if (loginStat) {
				if (datePrice != null) {
					Intent intent = new Intent();
					intent.setClass(ShortTourProductInfoActivity.this,
							ShortTourOrderWriteActivity.class);
					intent.putExtra("date_price", datePrice);
					intent.putExtra("short_tour_info", shortTourBaseInfo);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(ShortTourProductInfoActivity.this,
							CalendarActivity.class);
					intent.putParcelableArrayListExtra("date_price",
							shortTourInfo.getDay_prics());
					intent.putExtra("selected_date", "");
					// Opens the calendar with no preselected day; its result comes back through
					// onActivityResult with request code 10.
					startActivityForResult(intent, 10);
				}

			} else {
				Intent intent = new Intent();
				loginFilterMethod("", intent);
			}
			break;
		// Each tab shows one of the three fragment containers and hides the other two.
		case R.id.tab1:
			findViewById(R.id.ll_xing_cheng_area).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_info_area).setVisibility(View.GONE);
			findViewById(R.id.ll_xu_zhi_area).setVisibility(View.GONE);
			((View) mTextView.getParent()).scrollTo(
					-width * 0,
					mTextView.getScrollY());

			break;
		case R.id.tab2:
			findViewById(R.id.ll_xing_cheng_area).setVisibility(View.GONE);
			findViewById(R.id.ll_info_area).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_xu_zhi_area).setVisibility(View.GONE);
			((View) mTextView.getParent()).scrollTo(
					-width * 1,
					mTextView.getScrollY());
			break;
		case R.id.tab3:
			findViewById(R.id.ll_xing_cheng_area).setVisibility(View.GONE);
			findViewById(R.id.ll_info_area).setVisibility(View.GONE);
			findViewById(R.id.ll_xu_zhi_area).setVisibility(View.VISIBLE);
			((View) mTextView.getParent()).scrollTo(
					-width * 2,
					mTextView.getScrollY());
			break;
		default:
			break;
		}

	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// t is the new vertical scroll offset; at or above the top, the bar is see-through.
		if (t <= 0) {
			topBar.setImageDrawable(getResources().getDrawable(
					R.color.trans_color));
			topBar.setAlpha(0);
		} else if (t > 0 && t <= max) {
			topBar.setImageDrawable(getResources()
					.getDrawable(R.color.white));
			if (t < max) {
				// Linear fade; with max at 260px and t at 65, alfa is 0.25 and the alpha is 63.
				float alfa = t / (float) max;
				int a = (int) (255 * alfa);
				topBar.setAlpha(a);
			} else {
				topBar.setAlpha(255);
			}
		} else {
			topBar.setImageDrawable(getResources()
					.getDrawable(R.color.white));
			topBar.setAlpha(255);
		}

		// Once the scroll passes the area above the tabs, less the top bar's height, the tab strip
		// moves into the floating container so it stays visible under the bar.
		if (t > tabAboveArea.getHeight() - topBar.getHeight()) {
			// The parent check keeps the strip from being moved again on every scroll event;
			// adding a view that already has a parent throws IllegalStateException.
			if (tabArea.getParent() != suspendArea) {
				parentTabArea.removeView(tabArea);
				suspendArea.addView(tabArea);
			}

		} else {
			if (tabArea.getParent() != parentTabArea) {
				suspendArea.removeView(tabArea);
				parentTabArea.addView(tabArea);
			}
		}
	}

	/**
	 * 轮播图（viewpager）轮播点
	 * 
	 * @param imgList
	 *            轮播图
	 */
	private void updateIntroAndDot(List<String> imgList) {
		// Modulo the image count gives the dot index even if the pager position is past the list
		// size.
		int currentPage = mViewPager.getCurrentItem() % imgList.size();// 轮播当前位置

		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			// Only the dot for the current page is enabled; the dot drawable is a selector, so it
			// can style that state.
			mDotLayout.getChildAt(i).setEnabled(i == currentPage);
		}
	}

	/**
	 * 添加轮播图的小点
	 */
	private void initDots(List<String> imgList) {
		if (imgList.size() > 1) {
			for (int i = 0; i < imgList.size(); i++) {
				View view = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(5),
						dip2px(5));
				if (i != 0) {
					// The gap is in raw pixels, while the dot size goes through dip2px.
					params.leftMargin = 8;// 除第一个点外设置左边距
				}
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.selector_dot);
				mDotLayout.addView(view);// 循环添加view
			}
		}
	}

	/**
	 * 初始化第一天和第二天的日期和价钱
	 */
	private void initDatePrice() {
		// The listeners below capture this list, so later clicks read the list as it was when the
		// page was filled.
		final ArrayList<DatePrice> prices = shortTourInfo.getDay_prics();
		textView_more_date = (TextView) findViewById(R.id.textView_more_date);
		findViewById(R.id.more_date).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The calendar only opens when there are more than two dates, since the
						// first two already have their own chips.
						if (prices.size() > 2) {
							Intent intent = new Intent();
							intent.setClass(ShortTourProductInfoActivity.this,
									CalendarActivity.class);
							// Passes the current selection so the calendar can mark it; an empty
							// string means nothing is chosen.
							if (datePrice != null) {
								intent.putExtra("selected_date",
										datePrice.getDay());
							} else {
								intent.putExtra("selected_date", "");
							}
							intent.putParcelableArrayListExtra("date_price",
									prices);
							startActivityForResult(intent, 10);
						} else {
							toast("抱歉，近期没有可选团期");
						}

					}
				});

		textView_today = (TextView) findViewById(R.id.textView_today);
		final TextView textview_today_price = (TextView) findViewById(R.id.today_date_price);
		textview_today_price.setTextColor(getResources().getColor(
				R.color.second_title_text_color));
		// A chip with no matching date is hidden, so it cannot be clicked or selected.
		if (prices.size() > 0) {
			String tempStr = prices.get(0).getDay();
			int m = Integer.valueOf(tempStr.substring(5, 7));
			int d = Integer.valueOf(tempStr.substring(8, 10));
			textView_today.setText(m + "/" + d);
			textview_today_price.setText("￥"
					+ prices.get(0).getAdult_price());
			findViewById(R.id.today_date).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// A chip click stores the list entry itself as the selection, then
							// restyles the chips.
							datePrice = prices.get(0);
							updateDatePriceState(1);
						}
					});
		} else {
			findViewById(R.id.today_date).setVisibility(View.GONE);
		}

		textView_tomorrow_day = (TextView) findViewById(R.id.textView_tomorrow_day);
		final TextView tomorrow_date_price = (TextView) findViewById(R.id.tomorrow_date_price);
		if (prices.size() > 1) {
			String tempStr = prices.get(1).getDay();
			int m = Integer.valueOf(tempStr.substring(5, 7));
			int d = Integer.valueOf(tempStr.substring(8, 10));
			textView_tomorrow_day.setText(m + "/" + d);
			tomorrow_date_price.setText("￥"
					+ prices.get(1).getAdult_price());
			tomorrow_date_price.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			findViewById(R.id.tomorrow_date).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							datePrice = prices.get(1);
							updateDatePriceState(2);
						}
					});
		} else {
			findViewById(R.id.tomorrow_date).setVisibility(View.GONE);
		}
	}

	/**
	 * Sets up the three-tab section: sizes the guide bar to one tab's width, then adds one
	 * WebViewFragment to each tab container.
	 */
	private void initProductInfo() {
		mTextView = (TextView) findViewById(R.id.guide);

		int width = getWindowManager().getDefaultDisplay().getWidth() / 3;
		// The guide is a third of the screen wide and 3dp tall, matching one tab.
		mTextView.setLayoutParams(new RelativeLayout.LayoutParams(width, dip2px(3)));
		((View) mTextView.getParent()).scrollTo(0, 0);

		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab2).setOnClickListener(this);
		findViewById(R.id.tab3).setOnClickListener(this);

		/* 1.开启fragment事务 */
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		/* 2.向容器内、加入fragment */

		WebViewFragment xingChengFragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		// Each fragment gets its HTML under the same key, html_data; only the source field
		// differs.
		bundle.putString("html_data", shortTourBaseInfo.getProduct_trip());
		xingChengFragment.setArguments(bundle); // 传递参数
		WebViewFragment xiangQingFragment = new WebViewFragment();
		bundle = new Bundle();
		bundle.putString("html_data",
				shortTourBaseInfo.getProduct_description());
		xiangQingFragment.setArguments(bundle);
		WebViewFragment xuZhiFragment = new WebViewFragment();
		bundle = new Bundle();
		bundle.putString("html_data", shortTourBaseInfo.getProduct_notice());
		xuZhiFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.ll_xing_cheng_area, xingChengFragment);
		fragmentTransaction.add(R.id.ll_info_area, xiangQingFragment);
		fragmentTransaction.add(R.id.ll_xu_zhi_area, xuZhiFragment);

		/* 3.提交事务 */
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Highlights the date chip given by index: 1 for the first date, 2 for the second, 3 for
	 * "more". Indexes 1 and 2 also reset the "more" label and hide its price; 3 only changes the
	 * backgrounds and colours of the first two chips. Any other index changes nothing.
	 */
	private void updateDatePriceState(int index) {
		LinearLayout todayArea = (LinearLayout) findViewById(R.id.today_date);
		TextView todayPrice = (TextView) findViewById(R.id.today_date_price);

		LinearLayout tomorrowArea = (LinearLayout) findViewById(R.id.tomorrow_date);
		TextView tomorrowPrice = (TextView) findViewById(R.id.tomorrow_date_price);

		LinearLayout moreArea = (LinearLayout) findViewById(R.id.more_date);
		switch (index) {
		case 1:

			todayArea.setBackgroundResource(R.drawable.shap_date_bg);
			todayPrice.setTextColor(getResources().getColor(
					R.color.save_btn_bg));
			textView_today.setTextColor(getResources().getColor(
					R.color.main_color));

			tomorrowArea.setBackgroundResource(R.drawable.shap_date_normal_bg);
			tomorrowPrice.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			textView_tomorrow_day.setTextColor(getResources().getColor(
					R.color.second_title_text_color));

			moreArea.setBackgroundResource(R.drawable.shap_date_normal_bg);
			// The "more" label goes back to its default text because a listed date is now chosen.
			textView_more_date.setText("更多日期");
			textView_more_date.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			findViewById(R.id.date_price).setVisibility(View.GONE);
			break;
		case 2:

			tomorrowArea.setBackgroundResource(R.drawable.shap_date_bg);
			tomorrowPrice.setTextColor(getResources().getColor(
					R.color.save_btn_bg));
			textView_tomorrow_day.setTextColor(getResources().getColor(
					R.color.main_color));

			todayArea.setBackgroundResource(R.drawable.shap_date_normal_bg);
			todayPrice.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			textView_today.setTextColor(getResources().getColor(
					R.color.second_title_text_color));

			moreArea.setBackgroundResource(R.drawable.shap_date_normal_bg);
			textView_more_date.setText("更多日期");
			textView_more_date.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			findViewById(R.id.date_price).setVisibility(View.GONE);
			break;
		case 3:
			todayArea.setBackgroundResource(R.drawable.shap_date_normal_bg);
			todayPrice.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			textView_today.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			tomorrowArea.setBackgroundResource(R.drawable.shap_date_normal_bg);
			tomorrowPrice.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			textView_tomorrow_day.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
			// Only the background changes here; the label and price are set by onActivityResult.
			moreArea.setBackgroundResource(R.drawable.shap_date_bg);
		default:
			break;
		}
	}

}

/*
 * Shows a destination theme's product list with a blurred header image and a strip of related
 * theme tabs, all set up from extras of the launching Intent. onCreate reads the extras, starts a
 * background bitmap download that is given the handler, binds views in init, then sends two POST
 * requests: one for related themes, which builds the tab strip and later feeds the popup grid, and
 * one for the first product page. Paging state lives in pageIndex and requestSerial. Pulls, tab
 * clicks and grid clicks all funnel into GetDetailsData, which appends parsed items to list and
 * rolls pageIndex back on failure. Picking a theme other than the launching one rewrites theme_id
 * as a comma-joined pair with the launching ID.
 */
package com.lanvilor.cits.newapp.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.calender.ScreenUtil;
import com.lanvilor.cits.newapp.destination.adapter.DestinationListAdapter;
import com.lanvilor.cits.newapp.destination.entity.DestictionThemeEntity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.serach.entity.SearchEntity;
import com.lanvilor.cits.newapp.theme.adapter.PoPwindowCityAdapter;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.ActivityCollector;
import com.lanvilor.cits.util.BlurBitmapUtil;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ThreadRequestBitmap;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestiinationListdataActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView listview;
	private DestinationListAdapter destinationListAdapter;
	private String theme_id;
	private String theme_name;
	private String theme_eng_name;
	private String theme_pic; // 分类图片地址
	private String theme_SubName; // 地区名字
	private String theme_product_num;// 产品个数
	private VolleyUtils myVolleyUtils;
	private DisplayImageOptions roundOptions;
	private ImageUtils imageUtils;
	private List<SearchEntity> list = new ArrayList<SearchEntity>();
	/**
	 * Zero-based number of the last product page requested; pull-up increments it before
	 * requesting, and restorePageAfterFailure steps it back when that page fails.
	 */
	private int pageIndex = 0;
	/**
	 * Incremented by every GetDetailsData call; a reply is handled only if its captured serial
	 * still equals this value, so replies to superseded requests are dropped.
	 */
	private int requestSerial = 0; // 最新列表请求序号
	private LinearLayout linearlayout;
	private ImageView total_image_iv, total_image_iv2;
	private RelativeLayout relativeLayout;
	private TextView theme_biaoji;
	private ImageView pop_up_show; // 向下弹出箭头
	private ImageView pop_down_show; // 向上缩小箭头
	private PopupWindow popupWindow;
	/**
	 * Tab TextViews in the same order as deThemeList; tab clicks and grid clicks use one index for
	 * both lists.
	 */
	private List<TextView> themelists = new ArrayList<TextView>();
	private HorizontalScrollView scrollView;
	private RelativeLayout rl_break;
	private ImageView break_iv_id;
	private View view;
	private GridView gridView;
	private TextView tv_destintion_theme_num;// 主题路线个数
	private TextView tv_destination_name;// 主题目地中文名称
	private TextView tv_destination_eng_name;// 主题目地英文名称
	private View line_view;
	/**
	 * The first entry is the synthetic all-themes item carrying the launching theme ID, followed
	 * by the related themes from GetThemeDate.
	 */
	private List<DestictionThemeEntity> deThemeList = new ArrayList<DestictionThemeEntity>();
	/**
	 * The launching theme ID, kept so that later theme picks can be combined with it in
	 * getNewdesctiationListdate.
	 */
	private String first_theme_id;
	private List<String> groups;
	private int offset = 100;// 移动偏移量
	private int scrollViewWidth = 0;
	private int index_theme = 0; // 记录点击的第几个
	Bitmap bitmap;
	/**
	 * Handles messages on the main thread; a message with what 1 carrying a Bitmap is blurred with
	 * radius 5 and shown in the header image, and any other message is ignored.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == 1) {

				Bitmap bm = (Bitmap) msg.obj;
				if (bm != null) {
					total_image_iv.setImageBitmap(BlurBitmapUtil.blurBitmap(
							getApplication(), bm, 5f));
				}

			}

			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destiination_listdata);
		ActivityCollector.addActivity(this);

		Intent intent = getIntent();
		// The loading animation is shown only while the first page is pending; GetDetailsData
		// cancels it when a current page-0 reply or error arrives.
		if (pageIndex == 0) {
			showAniLoading();
		}

		theme_SubName = intent.getStringExtra("themeSubName"); // 地区名字
		theme_name = intent.getStringExtra("themeName"); // 主题路线名字
		theme_eng_name = intent.getStringExtra("themeEngName"); // 主题路线英文名
		theme_pic = intent.getStringExtra("introPic"); // 主题路线图片地址
		theme_id = intent.getStringExtra("themeId");// 主题路线ID
		theme_product_num = intent.getStringExtra("productCount");
		// Captured before any theme switch rewrites theme_id.
		first_theme_id = theme_id;

		// The header image download runs on its own thread and is given handler, whose what-1
		// branch displays the blurred result.
		ThreadRequestBitmap gpt = new ThreadRequestBitmap(theme_pic, handler);
		Thread t = new Thread(gpt);
		t.start();

		myVolleyUtils = new VolleyUtils();
		imageUtils = new ImageUtils();
		roundOptions = ImageUtils.config1(this, 12);
		// init must run before initdate because the request callbacks use listview, the adapter
		// and linearlayout.
		init();
		initdate();

	}

	private void initdate() {

		// Both requests go out at once, so their replies may arrive in either order.
		GetThemeDate();
		GetDetailsData(pageIndex);

	}

	private void init() {
		line_view = findViewById(R.id.my_line_view_id);
		listview = (PullToRefreshListView) findViewById(R.id.destination_list_listview2);
		linearlayout = (LinearLayout) findViewById(R.id.de_view_group);
		total_image_iv = (ImageView) findViewById(R.id.image_view_destination_list_id);
		total_image_iv2 = (ImageView) findViewById(R.id.image_view_destination2_list_id);
		pop_up_show = (ImageView) findViewById(R.id.de_tab_btn_dropdowm_iv_id);
		pop_down_show = (ImageView) findViewById(R.id.de_tab_btn_updowm_iv_id);
		relativeLayout = (RelativeLayout) findViewById(R.id.de_relayout_pop_show_id);
		rl_break = (RelativeLayout) findViewById(R.id.break_iv_id);
		theme_biaoji = (TextView) findViewById(R.id.text_iv_id);
		scrollView = (HorizontalScrollView) findViewById(R.id.destination_scrollView);
		scrollView.setSmoothScrollingEnabled(true);
		rl_break.setOnClickListener(this);
		tv_destintion_theme_num = (TextView) findViewById(R.id.destination_theme_num_tv_id);
		tv_destination_name = (TextView) findViewById(R.id.destination_name_tv_id);
		tv_destination_eng_name = (TextView) findViewById(R.id.destination_english_name_tv_id);

		// Intent extras may be absent; a missing English name hides its TextView rather than
		// leaving it blank.
		if (theme_name != null) {
			tv_destination_name.setText(theme_name);
		}
		if (theme_eng_name != null) {
			tv_destination_eng_name.setVisibility(View.VISIBLE);
			tv_destination_eng_name.setText(theme_eng_name);
		} else {
			tv_destination_eng_name.setVisibility(View.GONE);
		}
		// For example, a productCount extra of 12 displays as 12 followed by the product-count
		// suffix.
		if (theme_product_num != null) {
			tv_destintion_theme_num.setText(new StringBuilder(theme_product_num)
					.append("个产品").toString());
		}
		// BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
		// page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		destinationListAdapter = new DestinationListAdapter(this, list);
		listview.setAdapter(destinationListAdapter);

		pop_up_show.setOnClickListener(this);
		pop_down_show.setOnClickListener(this);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to page 0 and clearing the adapter makes the reply replace the list
				// instead of appending to it.
				pageIndex = 0;
				destinationListAdapter.clear();
				GetDetailsData(pageIndex);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The counter advances before the request is sent and is stepped back if that page
				// fails.
				++pageIndex;
				GetDetailsData(pageIndex);
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// When offline the click only shows a toast instead of opening product details.
				if (!NetworkUtil.isNetworkAvailable(DestiinationListdataActivity.this)) {
					ToastUtil.show(DestiinationListdataActivity.this, "无网络连接");
				} else {
					Intent intent = new Intent(
							DestiinationListdataActivity.this,
							ProductInfo.class);
					// Item positions are one ahead of list indices, so position 1 opens list
					// element 0.
					intent.putExtra("productId",
							list.get(arg2 - 1).getProductId() + "");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 设置相关主题内容
	 * */
	private void initHScrollViewLayout(final ViewGroup mContainer,
			final List<DestictionThemeEntity> deThemeList) {

		// Builds one fixed 65 by 18 dp TextView per theme; entry 0, the all-themes item, starts
		// highlighted in the larger accent style.
		for (int i = 0; i < deThemeList.size(); i++) {
			TextView textView = new TextView(this);
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setTextSize(14);
			textView.setShadowLayer(2, 2, 2, Color.parseColor("#70000000"));
			textView.setSingleLine();// 单行显示
			textView.setGravity(Gravity.CENTER);
			if (i == 0) {
				textView.setTextSize(15);
				textView.setTextColor(Color.parseColor("#1abc9c"));

			}
			textView.setText(deThemeList.get(i).getThemeName());
			themelists.add(textView);

			int with = ScreenUtil.dip2px(this, 65);
			int height = ScreenUtil.dip2px(this, 18);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					with, height);
			textView.setLayoutParams(params);
			mContainer.addView(textView);
			// 添加点击事件
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked tab's index is read from the container, and it matches its index
					// in themelists and deThemeList only while the tabs are the container's only
					// children.
					int i = linearlayout.indexOfChild(v);
					// Every tab is reset to the plain style and only the matching one triggers a
					// reload, so clicking the already selected tab still reloads page 0.
					for (int j = 0; j < themelists.size(); j++) {
						themelists.get(j).setTextSize(14);
						themelists.get(j).setTextColor(
								getResources().getColor(R.color.white));
						if (j == i) {
							String themeid = deThemeList.get(j).getThemeId();
							getNewdesctiationListdate(themeid);
						}
					}
					themelists.get(i).setTextSize(15);
					themelists.get(i).setTextColor(
							getResources().getColor(R.color.main_color));
					// Scrolls 75 dp per tab index; for example, index 3 scrolls to 225 dp.
					scrollView.smoothScrollTo(ScreenUtil.dip2px(
							DestiinationListdataActivity.this, 75) * i, 0);
				}
			});

		}

	}

	/**
	 * Requests one page of ten products for theme_id; the parameter shadows the field, so the
	 * callbacks test the page this call asked for even if pageIndex changes in the meantime.
	 */
	public void GetDetailsData(final int pageIndex) {
		// searchType (必须)2.主题ID
		// searchId (必须)搜索关键字（主题ID）也可以是多个searchId
		// returnType (必须)3 . 其他
		// paging (必须)0代表不分页，1代表分页
		// pageSize：（必须）每页显示的数量
		// pageIndex （必须）当前页数
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchType", "2");
		map.put("searchId", theme_id);
		map.put("returnType", "3");
		map.put("paging", "1");
		map.put("pageSize", "10");
		map.put("pageIndex", pageIndex + "");
		// Example: a tab switch while page 1 is loading gives serial 2 and then 3; the reply for 2
		// then fails the check below and is discarded.
		final int serial = ++requestSerial;

		myVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/productAPI/getList.html", map, new ResultCallBack() {
			@Override
			public void getStringData(String result) {
				// A null result or a stale serial is dropped without completing the refresh.
				if (result != null && serial == requestSerial) {
					if (pageIndex == 0) {
						cancelAniLoading();
					}
					Log.e("tag", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Status 0 means success, and result holds the product array; each field
						// is read with getString, so a missing key throws JSONException and the
						// whole page is rejected.
						if (jsonObject.getInt("resultStatus") == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("result");
							List<SearchEntity> lists = new ArrayList<SearchEntity>();
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = (JSONObject) jsonArray
											.get(i);
									SearchEntity searchEntity = new SearchEntity();

									searchEntity.setProductId(jsonObject2
											.getString("productId"));// 产品id
									searchEntity.setProductName(jsonObject2
											.getString("productName"));// 产品名称
									searchEntity.setProductSubName(jsonObject2
											.getString("productSubName"));// 副名称
									searchEntity.setProductAddress(jsonObject2
											.getString("productAddress"));// 产品地址
									searchEntity.setRegion(jsonObject2
											.getString("region"));// 出发城市
									searchEntity.setLatitude(jsonObject2
											.getString("latitude"));// 纬度
									searchEntity.setLongitude(jsonObject2
											.getString("longitude"));// 经度
									searchEntity.setProductType(jsonObject2
											.getString("productType"));
									searchEntity.setListPic(jsonObject2
											.getString("listPic"));
									searchEntity.setLowPrice(jsonObject2
											.getString("lowPrice"));// 最低价格
									searchEntity.setContactNumber(jsonObject2
											.getString("contactNumber"));// 联系电话
									searchEntity.setProductEngName(jsonObject2
											.getString("productEngName"));// 英文名称
									searchEntity.setTripDays(jsonObject2
											.getString("tripDays"));// 出行天数
									searchEntity.setTripNights(jsonObject2
											.getString("tripNights"));// 出行夜数
									lists.add(searchEntity);
								}
								// Items are appended, so a page-0 load relies on its caller having
								// cleared the list first.
								list.addAll(lists);
								destinationListAdapter.notifyDataSetChanged();
							} else {
								// An empty page 0 shows nothing; an empty later page shows the
								// no-more-products toast and keeps pageIndex, so the next pull-up
								// asks for the page after it.
								if (pageIndex != 0) {
									ToastUtil.show(
											DestiinationListdataActivity.this,
											"无更多产品");
								}
							}
							listview.onRefreshComplete();
						} else {
							// A non-zero status shows the server's result text as a message, and
							// the refresh is completed with the page counter stepped back.
							restorePageAfterFailure(pageIndex);
							ToastUtil.show(DestiinationListdataActivity.this,
									jsonObject.getString("result"));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						// Malformed JSON is treated like a failed page.
						restorePageAfterFailure(pageIndex);
					}

				}
			}

			@Override
			public void getErrorData(VolleyError error) {
				// Only the newest request may cancel the loading animation or roll back the page.
				if (serial == requestSerial) {
					if (pageIndex == 0) {
						cancelAniLoading();
					}
					restorePageAfterFailure(pageIndex);
				}
			}
		});

	}

	/**
	 * Steps pageIndex back to the page before the failed one and ends the refresh spinner; page 0
	 * stays 0. Example: pull-up moves 2 to 3, page 3 fails, and pageIndex returns to 2, so the
	 * next pull-up retries 3.
	 */
	private void restorePageAfterFailure(int failedPage) {
		if (failedPage > 0) {
			pageIndex = failedPage - 1;
		}
		listview.onRefreshComplete();
	}

	/**
	 * Fetches themes related to the launching theme; it is called once from onCreate, while
	 * theme_id still holds the launching ID.
	 */
	public void GetThemeDate() {

		// themeId :目地名称的主题ID
		// categoryId :3.目地名称
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("themeId", theme_id);
		map.put("categoryId", "3");
		myVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/productAPI/themeRelatedThemeList.html", map,
				new ResultCallBack() {
					@Override
					public void getStringData(String result) {
						JSONArray jsonArray;
						try {
							JSONObject mJSONObject = new JSONObject(result);
							jsonArray = mJSONObject.getJSONArray("result");
							// The all-themes entry uses theme_id, so getNewdesctiationListdate
							// finds it equal to first_theme_id and searches the launching theme
							// alone.
							DestictionThemeEntity destictionThemeEntity = new DestictionThemeEntity();
							destictionThemeEntity.setThemeName("全部");
							destictionThemeEntity.setThemeId(theme_id);

							deThemeList.add(destictionThemeEntity);

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);
								DestictionThemeEntity destictionThemeEntity2 = new DestictionThemeEntity();
								destictionThemeEntity2.setThemeId(jsonObject2
										.getString("themeId"));
								destictionThemeEntity2.setThemeName(jsonObject2
										.getString("themeName"));

								deThemeList.add(destictionThemeEntity2);
							}
							// A parsing error can leave deThemeList partly filled with no tabs
							// built; request errors are ignored, so the strip stays empty.
							SetHoScrollLinelayoutViewDate(deThemeList);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void getErrorData(VolleyError error) {

					}
				});

	}

	/**
	 * 设置横向key
	 * */
	private void SetHoScrollLinelayoutViewDate(
			List<DestictionThemeEntity> deThemeList) {

		initHScrollViewLayout(linearlayout, deThemeList);

	}

	/**
	 * Builds the popup and its grid adapter over deThemeList on first use and reuses them
	 * afterwards; each call then reapplies window settings and listeners and shows the popup under
	 * parent.
	 */
	public void showWindow(View parent) {

		// 加载popupWindow的布局文件
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(
					R.layout.theme_list_popupwindow_item, null);
			gridView = (GridView) view
					.findViewById(R.id.theme_list_popupwindow_gridview_id);
			PoPwindowCityAdapter adapter = new PoPwindowCityAdapter(deThemeList,
					this);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setAdapter(adapter);

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
		// 在点击外部的时候关闭，或者需要在点返回键的时候关闭

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// popupWindow.getWidth() returns the FILL_PARENT value -1, so the screen width stands in
		// for it and a full-width popup gets an xPos of 0.
		int popupWidth = popupWindow.getWidth() == ViewGroup.LayoutParams.FILL_PARENT
				? windowManager.getDefaultDisplay().getWidth() : popupWindow.getWidth();
		// Example: on a 1080 px wide display popupWidth is 1080, so xPos is 540 - 540 = 0.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWidth / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		popupWindow.showAsDropDown(parent, xPos, 0);
		// popWindow关闭时恢复横向主题栏
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Reverses the arrow, strip and label changes made by the drop-down arrow branch
				// of onClick.
				pop_up_show.setVisibility(View.VISIBLE);
				pop_down_show.setVisibility(View.GONE);
				linearlayout.setVisibility(View.VISIBLE);

				theme_biaoji.setText("");
				line_view.setVisibility(View.GONE);
			}
		});

		// Grid positions index deThemeList and themelists directly, with no offset, so the grid
		// and the tab strip stay in step.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 定位Tv被点击效果

				scrollView.smoothScrollTo(ScreenUtil.dip2px(
						DestiinationListdataActivity.this, 75) * position, 0);
				for (int j = 0; j < themelists.size(); j++) {
					themelists.get(j).setTextSize(14);
					themelists.get(j).setTextColor(
							getResources().getColor(R.color.white));
				}
				String themeid = deThemeList.get(position).getThemeId();
				getNewdesctiationListdate(themeid);
				themelists.get(position).setTextSize(15);
				themelists.get(position).setTextColor(
						getResources().getColor(R.color.main_color));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * 刷新Listview数据
	 * */
	public void getNewdesctiationListdate(String themeid) {
		// Example: first_theme_id 12 and a pick of 40 give theme_id "12,40", and picking the
		// all-themes entry restores "12". A null first_theme_id becomes the text null in the
		// joined value.
		if (!themeid.equals(first_theme_id)) {
			theme_id = new StringBuilder(String.valueOf(first_theme_id)).append(",")
					.append(themeid).toString();
		} else {
			theme_id = themeid;
		}
		// Resets paging and empties the shown list so that the new theme's page 0 replaces it.
		pageIndex = 0;
		list.clear();
		destinationListAdapter.clear();
		GetDetailsData(pageIndex);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.break_iv_id:
			finish();
			break;

		// Opens the popup below relativeLayout and swaps the tab strip for the up arrow and label;
		// the popup's dismiss listener undoes this.
		case R.id.de_tab_btn_dropdowm_iv_id:// 向下的箭头
			showWindow(relativeLayout);
			pop_up_show.setVisibility(View.GONE);
			linearlayout.setVisibility(View.GONE);
			pop_down_show.setVisibility(View.VISIBLE);
			theme_biaoji.setText("切换主题");
			line_view.setVisibility(View.VISIBLE);
			break;
		case R.id.de_tab_btn_updowm_iv_id:
			// Does nothing until the popup has been shown once.
			if (popupWindow != null) {
				pop_up_show.setVisibility(View.VISIBLE);
				pop_down_show.setVisibility(View.GONE);
				linearlayout.setVisibility(View.VISIBLE);
				theme_biaoji.setText("全部");

				popupWindow.dismiss();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters what onCreate added to ActivityCollector.
		ActivityCollector.removeActivity(this);
		finish();
	}
}

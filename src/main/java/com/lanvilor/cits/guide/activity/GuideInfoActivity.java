/*
 * Shows one travel guide's detail page from the GuideEntity passed in the intent, along with a
 * bottom shopping-list panel for the guide's scenic spots. Guide nodes come from a background
 * thread and are handed to MyHandler. MyHandler builds day tabs and collapsible spot cards inside
 * MyScrollView, and their detail HTML is fetched or reused when a card is expanded. The bottom
 * panel shows the cart count from queryCount. Expanding it reloads the per-spot ticket and hotel
 * lists through initData into ShopGuideParentAdapter, whose child adapters add items to the cart
 * and animate a ball toward the count label. The count field is shared by all these paths and goes
 * to the screen through handler message 11. A receiver registered in onResume repeats the count
 * query and the list reload when the shopping-list screen broadcasts its action.
 */
package com.lanvilor.cits.guide.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.MyListView;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.KindinRestClient;
import com.lanvilor.cits.OrderNextActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.FindTourActivity;
import com.lanvilor.cits.guide.adapter.GuideDaysAdapter;
import com.lanvilor.cits.guide.entity.Day;
import com.lanvilor.cits.guide.entity.GuideDays;
import com.lanvilor.cits.guide.entity.GuideEntity;
import com.lanvilor.cits.guide.entity.GuideInfo;
import com.lanvilor.cits.guide.entity.GuideIntro;
import com.lanvilor.cits.guide.entity.GuideLocation;
import com.lanvilor.cits.guide.view.MyDateNavigationView;
import com.lanvilor.cits.hotel.activity.HotelInfoActivity;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.activity.MineShopListActivity;
import com.lanvilor.cits.scenic.activity.NewTicketYdxzActivity;
import com.lanvilor.cits.scenic.bean.ShopGuideScenicEntity;
import com.lanvilor.cits.scenic.bean.TicketEntity;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.MyScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略详情交互类
 */
public class GuideInfoActivity extends BaseActivity implements View.OnClickListener,MyScrollView.ScrollListener,AdapterView.OnItemClickListener{
	
	/**
	 * One Day per trip day, filled by initGuideIntroList with only the first one checked. A single
	 * GuideDaysAdapter over this list feeds both day strips, so a checked flag changed in
	 * onItemClick shows in both.
	 */
	private List<Day> days = new ArrayList<Day>();
	/**
	 * Inline day strip that scrolls with the content; onScrollChanged keeps its first visible
	 * position in step with hListViewAlway.
	 */
	private MyDateNavigationView hListView;
	/**
	 * Pinned copy of the day strip, shown inside daysAlwayArea only when the scroll offset is past
	 * max and the guide has more than one day.
	 */
	private MyDateNavigationView hListViewAlway;
	
	/**
	 * Overlay above the header; onScrollChanged sets its alpha from 0 to 255 as the scroll offset
	 * grows from 0 to max.
	 */
	private ImageView topBar;
	private MyScrollView myScrollView;
	
	private ImageLoader imageLoader;

	private MyHandler myHandler;   						//消息处理器
	private LinearLayout guideLL;  						//攻略列表区域
	/**
	 * One GuideDays node per section, replaced as a whole in getGuideListIntro only when the
	 * server list is non-empty. Index i here must match child i of guideLL, because the card
	 * listeners and showLoadMoreInfo use the same index for both. Loaded detail HTML is cached
	 * back into these entries.
	 */
	private List<GuideDays> guideIntroList = new ArrayList<GuideDays>();
	private LinearLayout daysAlwayArea;
	/**
	 * Number of trip days, parsed from the trip_day of the last node; for example, a last node
	 * with trip_day "3" gives three tabs.
	 */
	private int daySize;
	
	private GuideDaysAdapter guideDaysAdapter;

	private ImageView favouriteBtn;						//收藏按钮
	/**
	 * Compared only with "1"; any other value, including null before the guide info arrives,
	 * counts as not collected.
	 */
	private String isFavourite;  						//是否收藏
	/**
	 * Position of this guide in the list that opened it, or -1 when the extra is absent; only a
	 * value other than -1 makes the favourite callbacks broadcast the change.
	 */
	private int list_position;
	
	/**
	 * Scroll offset in pixels where the header fade ends; it is also taken as the top of the first
	 * day section when scroll targets are computed.
	 */
	private int max;
	private TextView topTilte;
	private GuideEntity guideEntity;
	private String guides_id;
	private String scenic_name;
	private String scenic_spot_code;
	private String productName;//购物车当前景区
	/**
	 * Raw scenic codes from the guide info, handed to message 12 to be joined.
	 */
	private List scenic_code_data;
	/**
	 * Comma-joined scenic codes built by message 12, for example ["A","B"] becomes "A,B"; it stays
	 * empty when the list is empty.
	 */
	private String total_scenic_code = "";
	/**
	 * Cart item count shared by queryCount, the guide-info thread and both child adapters, which
	 * raise it on each add and lower it when an add fails.
	 */
	private int count;
	private List<HotelEntity> hotelList;
	private List<TicketEntity> ticketList;
	/**
	 * Reassigned for each spot inside initData's loop; they only hold the arrays of the spot being
	 * parsed.
	 */
	JSONArray hotelJsonArray;
	JSONArray ticketJsonArray;
	ShopGuideParentAdapter shopGuideParentAdapter;
	private GuideChildTicketAdapter guideChildTicketAdapter;
	private GuideChildHotelAdapter guideChildHotelAdapter;
	private ListView listView_shop_parent;
	/**
	 * One entry per scenic spot. The same list object is given to ShopGuideParentAdapter, so
	 * clearing and refilling it, followed by notifyDataSetChanged, refreshes the panel without a
	 * new adapter.
	 */
	private List<ShopGuideScenicEntity> totalList = new ArrayList<ShopGuideScenicEntity>();
	private TextView shopCart;
	private TextView textViewShopName;
	private ImageView imageView_guide_more;
	private ImageView imageView_guide_more2;
	/**
	 * A new ball view and a new animation layer are created for every cart add.
	 */
	private ImageView ball;
	private ViewGroup anim_mask_layout;
	private String member_id;
	private String shopName;
    private IntentFilter intentFilter;
    /**
     * Created with the activity, so the same instance is registered in onResume and unregistered
     * in onDestroy.
     */
    private MyBroadcastReceiver mReceiver = new MyBroadcastReceiver();
    //动态注册广播接收者
	@Override
	protected void onResume() {
		super.onResume();
        // The null check makes registration happen on the first onResume only; later resumes skip
        // it, so onDestroy unregisters exactly once. The priority only affects ordered broadcasts.
        if (intentFilter == null) {
            intentFilter = new IntentFilter("com.lanvilor.cits.me.activity.MineShopListActivity");
            intentFilter.setPriority(1);
            registerReceiver(mReceiver, intentFilter);
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made on the first onResume.
		unregisterReceiver(mReceiver);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideinfoactivity);
		HOApplication.getInstance().addActivity(this);
		textViewShopName = (TextView) findViewById(R.id.textView_shopGuideName);
		
		// member_id is cached for the cart add requests. queryCount's reply goes through
		// myHandler, which init creates, so init must have run before that reply is handled.
		member_id=user.getMemberId();
		queryCount(user.getMemberId());
		init();
		initBottom();
		
	}
	//查询购物单数量
	private void queryCount(String member_id) {
		// Posts the member id as JSON. On success it reads data.count and data.shoppingOrderName
		// and sends message 11 so the count label is updated. A failed request leaves the label
		// unchanged, and a JSON error is only printed.
		Map<String,String> paramsMap= new HashMap<String,String>();
		paramsMap.put("member_id",member_id);
		final JSONObject jsonMap = new JSONObject(paramsMap);
		Log.v("requestCode",jsonMap.toString());
		Log.v("requestUrl", MyConstant.SHOPPING_LIST_COUNT);
		
		KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_COUNT, jsonMap.toString(),
				new RequestCallBack<String>(){
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String str = arg0.result;
						try {
							JSONObject jsonObject1= new JSONObject(str);
							JSONObject jsonObject2= jsonObject1.getJSONObject("data");
							count=jsonObject2.getInt("count");
							Log.v("count", String.valueOf(count));
							shopName=jsonObject2.getString("shoppingOrderName");
							Log.v("3", shopName);
							Message msg = Message.obtain();
							msg.arg1=count;
							// An empty obj makes case 11 blank the shop-name label, since both
							// branches there show obj; the name read above is kept only in
							// shopName.
							msg.obj="";
							msg.what=11;
							myHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}	
				});
		
	}
	/**
	 * Wires the bottom panel. imageView_guide_more swaps relativeLayout1 for relativeLayout2,
	 * slides it in and reloads the spot list. imageView_guide_more2 swaps them back without an
	 * animation. The count label and linearLayout2 both open the shopping list for logged-in
	 * users.
	 */
	private void initBottom() {

		//店铺购物车展开/收起
		imageView_guide_more=(ImageView) findViewById(R.id.imageView_guide_more);
		imageView_guide_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imageView_guide_more.setVisibility(View.GONE);
				imageView_guide_more2.setVisibility(View.VISIBLE);	
				findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
				findViewById(R.id.relativeLayout2).setVisibility(View.VISIBLE);	
				
				// The panel is animated from translationY 1000 back to its current translation,
				// normally 0, so it slides up from below over 600 ms.
				float bottom = findViewById(R.id.relativeLayout2).getTranslationY();
				ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.relativeLayout2),"translationY", new float[] {1000,bottom });
				animator.setDuration(600);
				animator.start();

				//动态请求列表数据
				totalList.clear();
				// totalList is cleared first because initData only appends, so each expand would
				// otherwise repeat every spot. initView must run before initData's reply is
				// handled, because that reply notifies the adapter initView creates.
				initData();
				initView();
			}
		});
		imageView_guide_more2=(ImageView) findViewById(R.id.imageView_guide_more2);
		imageView_guide_more2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageView_guide_more.setVisibility(View.VISIBLE);
				imageView_guide_more2.setVisibility(View.GONE);
				findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
				findViewById(R.id.relativeLayout2).setVisibility(View.GONE);
			}
		});
		findViewById(R.id.textView_shopGuideCount).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// loginStat and intent come from the base class; a logged-out tap is passed to
				// loginFilterMethod instead of opening the list.
				if(loginStat){
					Intent intent = new Intent();
					intent.setClass(context, MineShopListActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("",intent);
				}
			}
		});
		findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(loginStat){
					Intent intent = new Intent();
					intent.setClass(context, MineShopListActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("",intent);
				}
			}
		});
	}

	/**
	 * Binds a fresh ShopGuideParentAdapter to the shared totalList; any later change to that list
	 * shows after notifyDataSetChanged.
	 */
	private void initView() {
		listView_shop_parent = (ListView) findViewById(R.id.listView_shopGuide_parent);
		
		String string = totalList.toString();
		Log.v("-----", string);
		shopGuideParentAdapter = new ShopGuideParentAdapter(totalList, this);
		listView_shop_parent.setAdapter(shopGuideParentAdapter);

	}

	private void initData(){
		// Posts the member id and guides_id to the guide detail endpoint with a progress dialog
		// showing. Each element of data becomes one ShopGuideScenicEntity holding its own ticket
		// and hotel lists. Both the failure path and the success path dismiss the dialog.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("member_id", user.getMemberId());
		paramsMap.put("guides_id", guides_id);
		final JSONObject jsonMap = new JSONObject(paramsMap);
		Log.v("requestUrl", MyConstant.GUIDE_DETAIL);
		Log.v("requestCode",jsonMap.toString());
		inintProgressDialog();
		
		KindinRestClient.postUtils(MyConstant.GUIDE_DETAIL, jsonMap.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				toast("网络异常!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				Log.v("result1",result);
				try {				
					JSONObject json = new JSONObject(result);
					JSONArray guidesJsonArray = json.getJSONArray("data");
					// An empty data array shows the guide_empty view and leaves the adapter
					// untouched, so the panel stays empty after the clear.
					if (guidesJsonArray.length()!=0) {
						for (int i = 0; i < guidesJsonArray.length(); i++) {
							ShopGuideScenicEntity shopGuideScenicEntity = new ShopGuideScenicEntity();
							JSONObject guideJsonObject = guidesJsonArray.getJSONObject(i);
							hotelJsonArray = guideJsonObject.getJSONArray("recommendHotel_data");
							ticketJsonArray = guideJsonObject.getJSONArray("scenic_product_data");
							scenic_name = guideJsonObject.getString("scenic_name");
							scenic_spot_code = guideJsonObject.getString("scenic_spot_code");
							
							Message msg=Message.obtain();
							msg.what=13;
							msg.obj=scenic_spot_code;
							myHandler.sendMessage(msg);
							
							shopGuideScenicEntity.setScenic_name(scenic_name);
							shopGuideScenicEntity.setScenic_spot_code(scenic_spot_code);
							// A new list is made for each spot so every entity keeps its own
							// tickets; after the loop the ticketList and hotelList fields point at
							// the last spot's lists.
							ticketList = new ArrayList<TicketEntity>();
							if (ticketJsonArray.length()!=0) {
								for (int j = 0; j < ticketJsonArray.length(); j++) {
									TicketEntity ticketEntity = new TicketEntity();
									JSONObject ticketJsonObject = ticketJsonArray.getJSONObject(j);
									ticketEntity.setBooking_requirement(ticketJsonObject.getString("booking_requirement"));
									ticketEntity.setSub_product_name(ticketJsonObject.getString("sub_product_name"));
									ticketEntity.setSub_product_id(ticketJsonObject.getString("sub_product_id"));
									ticketEntity.setSales_price(ticketJsonObject.getString("sales_price"));
									ticketEntity.setMarket_price(ticketJsonObject.getString("market_price"));
									ticketEntity.setBusiness_hours(ticketJsonObject.getString("business_hours"));
									ticketEntity.setPreference_policy(ticketJsonObject.getString("preference_policy"));
									ticketEntity.setEnter_mode(ticketJsonObject.getString("enter_mode"));
									ticketEntity.setBackTo_rule(ticketJsonObject.getString("backTo_rule"));
									ticketEntity.setKindly_reminder(ticketJsonObject.getString("kindly_reminder"));
									ticketEntity.setProductCost(ticketJsonObject.getString("productCost"));
									ticketEntity.setProduct_type(ticketJsonObject.getString("product_type"));
									ticketEntity.setPayment_type(ticketJsonObject.getString("payment_type"));
									ticketEntity.setProduct_id(ticketJsonObject.getString("product_id"));
									ticketEntity.setIsShoppingOrder(ticketJsonObject.getString("isShoppingOrder"));
									ticketEntity.setReal_name_type(ticketJsonObject.getString("real_name_type"));
									ticketEntity.setGive_integral(ticketJsonObject.getString("give_integral"));
									ticketEntity.setEffect_start_date(ticketJsonObject.getString("effect_start_date"));
									ticketEntity.setEffect_end_date(ticketJsonObject.getString("effect_end_date"));
									// The scenic code comes from the parent spot object, not the
									// ticket, so each ticket carries it into cart adds and orders.
									ticketEntity.setScenic_spot_code(guideJsonObject.getString("scenic_spot_code"));
									ticketEntity.setAdvance_booking_days(ticketJsonObject.getString("advance_booking_days"));
									ticketEntity.setProduct_info(ticketJsonObject.getString("product_info"));
									ticketEntity.setProductCost(ticketJsonObject.getString("productCost"));
		
									ticketEntity.setMarketable_qty(ticketJsonObject.getString("marketable_qty"));
									ticketEntity.setQty(ticketJsonObject.getString("qty"));
									ticketEntity.setIn_outside_flg(ticketJsonObject.getString("in_outside_flg"));
									// Every ticket starts with quantity "1".
									ticketEntity.setQuantity("1");
									ticketList.add(ticketEntity);
								}
							}
							hotelList = new ArrayList<HotelEntity>();
							if (hotelJsonArray.length()!=0) {
								for (int k = 0; k < hotelJsonArray.length(); k++) {
									HotelEntity hotelEntity = new HotelEntity();
									JSONObject hotelJsonObject = hotelJsonArray.getJSONObject(k);
									hotelEntity.setCity_name(hotelJsonObject.getString("city_name"));
									hotelEntity.setPrice(hotelJsonObject.getString("price"));
									hotelEntity.setHotel_id(hotelJsonObject.getString("hotel_id"));
									hotelEntity.setPayment_mode(hotelJsonObject.getString("payment_mode"));
									hotelEntity.setHotel_csname(hotelJsonObject.getString("hotel_csname"));
									hotelEntity.setHotel_picture(hotelJsonObject.getString("hotel_picture"));
									hotelEntity.setScenic_spot_code(guideJsonObject.getString("scenic_spot_code"));
									hotelEntity.setPosition_x(hotelJsonObject.getString("position_x"));
								    hotelEntity.setPosition_y(hotelJsonObject.getString("position_y"));
									hotelEntity.setIs_commision(hotelJsonObject.getString("is_commision"));
									hotelEntity.setIsShoppingOrder(hotelJsonObject.getString("isShoppingOrder"));
									// Maps star_level to a display label: "0", "1" and "2" give
									// the economy label, "3" to "5" the matching star label, and
									// "A" the apartment label. Any other value leaves the star
									// level unset; for example "4" becomes the four-star label.
									String level = hotelJsonObject.getString("star_level");
									if ("0".equals(level)||"1".equals(level)||"2".equals(level)) {
										hotelEntity.setStar_level("经济型");
									} else if ("3".equals(level)) {
										hotelEntity.setStar_level("三星级");
									} else if ("4".equals(level)) {
										hotelEntity.setStar_level("四星级");
									} else if ("5".equals(level)) {
										hotelEntity.setStar_level("五星级");
									} else if ("A".equals(level)) {
										hotelEntity.setStar_level("公寓");
									}
									hotelEntity.setHotel_cname(hotelJsonObject.getString("hotel_cname"));
									hotelEntity.setHotel_type(hotelJsonObject.getString("hotel_type"));
									hotelList.add(hotelEntity);
								}
							}
							shopGuideScenicEntity.setShopHotelList(hotelList);
							shopGuideScenicEntity.setShopTicketList(ticketList);
							
							// Spots keep the server order, and the adapter shows position 0
							// expanded.
							totalList.add(shopGuideScenicEntity);
						}		
						progressDialog.dismiss();
						String jsonStr = totalList.toString();
						((ShopGuideScenicEntity) totalList
								.get(0)).getScenic_name();
						if (jsonStr != null) {
							Log.v("totalList:", jsonStr);
						}
						// Notifies the adapter made by initView, which holds this same totalList.
						shopGuideParentAdapter.notifyDataSetChanged();
					}else{
						progressDialog.dismiss();
						findViewById(R.id.guide_empty).setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
		});
	}
	
	private void init() {
		imageLoader = new ImageLoader(this);
		myHandler = new MyHandler();
		// The guideEntity extra is required; its id becomes guides_id for initData, and its
		// picture and name fill the header.
		guideEntity = (GuideEntity) getIntent().getSerializableExtra("guideEntity");
		guides_id = guideEntity.getGuides_id();
		list_position = getIntent().getIntExtra("list_position", -1);
		
		topBar = (ImageView) findViewById(R.id.top_bar);//上悬浮框
		topTilte=(TextView) findViewById(R.id.title);
		topTilte.setTextColor(getResources().getColor(R.color.main_color));
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		
		ImageView locationBtn = (ImageView) findViewById(R.id.iv_location);//地图
		locationBtn.setOnClickListener(this);
		
		ImageView shareBtn = (ImageView) findViewById(R.id.iv_share);//分享
		shareBtn.setOnClickListener(this);

		
		favouriteBtn = (ImageView) findViewById(R.id.iv_favourite);//收藏
		// The unfilled icon is shown until the guide info arrives. The click listener is attached
		// only in initGuideIntroList, so favouriting is not possible before a successful load.
		favouriteBtn.setImageResource(R.drawable.detail_shou);
		
		ImageView topIV = (ImageView) findViewById(R.id.iv_guide_img);//景区图片
		imageLoader.displayImage(guideEntity.getGuides_pic(), topIV, R.drawable.strategy_bg);
		topTilte.setText(guideEntity.getGuides_name());
		
		myScrollView = (MyScrollView) findViewById(R.id.my_ScrollView);//ScrollView
		myScrollView.setScrollListener(this);
		max = dip2px(130);  //当前界面多高开始渐变
		
		daysAlwayArea = (LinearLayout) findViewById(R.id.days_area_alway);//天区域背景
		// The pinned strip stays hidden until onScrollChanged passes max.
		daysAlwayArea.setVisibility(View.GONE);
		hListViewAlway = (MyDateNavigationView) findViewById(R.id.hlv_day_num_alway);//滚动天
		hListView = (MyDateNavigationView) findViewById(R.id.hlv_day_num);//滚动天
		guideLL = (LinearLayout) findViewById(R.id.ll_listview);//内容
		
		// Called last because its success path, run through myHandler, uses hListView, guideLL and
		// the other views looked up above.
		getGuideListIntro(guideEntity.getGuides_id());
	}
	
	/**
	 * Dispatches clicks by view id. Back finishes the activity, share needs a login, favourite
	 * toggles on isFavourite, the map button collects coordinates, and the arrows step the day
	 * strips.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
			
		case R.id.iv_share:
			// The share description is the first item description of the first node, or empty when
			// no node or item exists.
			if (loginStat) {
				String description = "";
				if (!guideIntroList.isEmpty() && !guideIntroList.get(0).getGuideIntro().isEmpty()) {
					description = guideIntroList.get(0).getGuideIntro().get(0).getItem_description();
				}
				new UmengShare(this, guideEntity.getGuides_name(),
						description,
						guideEntity.getGuides_pic(),
						"http://h5.travel.example/yueyouba/home/Detail?source=1"
								+ "&type=6"
								+ "&member_id="
								+ user.getMemberId()
								+ "&object_id=" + guideEntity.getGuides_id())
						.showAllPlatform();
			} else {
				loginFilterMethod("",intent);
			}
			
			break;

		case R.id.iv_favourite:
			// "1" means already collected, so the tap removes it; otherwise it adds. The results
			// come back through favouriteSuccess and cancelFavouriteSuccess.
			if ("1".equals(isFavourite)) {
				deleFavouriteById(guideEntity.getGuides_id(),"0");
			} else {
				favourite("0",guideEntity.getGuides_id(),"");
			}
			break;
			
		case R.id.iv_location:
			// Every item with a non-empty position_x and position_y becomes a GuideLocation (x as
			// longitude, y as latitude); items missing either are skipped. Both values must parse
			// as doubles. The list can still be empty when every item lacks coordinates.
			if (guideIntroList.size()>0) {
				ArrayList<GuideLocation> locations = new ArrayList<GuideLocation>();
				for (int i = 0; i < guideIntroList.size(); i++) {
					List<GuideIntro> guideIntro = guideIntroList.get(i).getGuideIntro();
					for (int j = 0; j < guideIntro.size(); j++) {
						String longitude = guideIntro.get(j).getPosition_x();
						String latitude = guideIntro.get(j).getPosition_y();
						if (longitude != null && !longitude.equals("") && 
								latitude != null && !latitude.equals("")) {
							locations.add(new GuideLocation(Double.parseDouble(longitude), Double.parseDouble(latitude)));
						}
					}
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("location", locations);
				intent.setClass(this, GuideMapActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				toast("位置信息获取失败！");
			}
			
			break;
		case R.id.iv_to_right:
			// Selects the item after the first visible one, moving the strip by one tab; for
			// example, first visible 2 selects 3.
			hListView.setSelection(hListView.getFirstVisiblePosition()+1);
			break;
		case R.id.iv_to_right_alway:
			hListViewAlway.setSelection(hListViewAlway.getFirstVisiblePosition()+1);
			break;
		default:
			break;
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks only the tapped day as checked; the shared adapter then redraws both strips.
		for (int i = 0; i < daySize; i++) {
			if (i == position) {
				days.get(i).setChecked(true);
			} else {
				days.get(i).setChecked(false);
			}
		}
		days.get(position).setChecked(true);
		guideDaysAdapter.notifyDataSetChanged();
		
		// The target offset is max plus the heights of all sections before the tapped one, taking
		// child i of guideLL as day i. For example, max 390 and a first section 800 px tall send a
		// tap on position 1 to 1190.
		int height = 0;
		for (int i = 0; i < position; i++) {
			View ll = guideLL.getChildAt(i);
			height += ll.getMeasuredHeight();
			
		}
		myScrollView.scrollTo(0, max+height);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// Three scroll bands. At or above the top the overlay is transparent. Between 0 and max it
		// fades in. Past max it is opaque and the pinned strip takes over.
		if (t <= 0) {//景区信息显示出来了
			topBar.setImageDrawable(getResources().getDrawable(R.color.trans_color));
			topBar.setAlpha(0);
			
		} else if (t > 0 && t <= max) {//渐变出现的过程
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			// Alpha grows linearly with the offset; for example, t 195 with max 390 gives scale
			// 0.5 and alpha 127.
			if (t<max) { 
				float scale = (float)t/max;
				int alfa = (int) (255 * (scale));
				topBar.setAlpha(alfa);
			} else {
				topBar.setAlpha(255);
			}
			// While fading, the inline strip takes the pinned strip's position and the pinned
			// strip is hidden, so only one strip is visible at a time.
			hListView.setSelection(hListViewAlway.getFirstVisiblePosition());
			daysAlwayArea.setVisibility(View.GONE);
		} else {
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			topBar.setAlpha(255);
			// Single-day guides never show the pinned strip, since their strip has no adapter.
			if (daySize > 1) {
				daysAlwayArea.setVisibility(View.VISIBLE);
				hListViewAlway.setSelection(hListView.getFirstVisiblePosition());
			} 
			// Beyond max the pinned strip follows the section being read.
			updateNavigationDate(t);
		}		
	}
	
	private void updateNavigationDate(int t) {
		// Adds section heights one by one, starting from max, and selects tab j+1 for every
		// section whose bottom t has reached, so the last one passed wins. With max 390 and
		// heights 800 and 600, t 1300 passes 1190 and selects 1, but not 1790. If none has been
		// passed, the selection set in onScrollChanged stays.
		int height = max;
		for (int j = 0; j < guideLL.getChildCount(); j++) {
			View ll = guideLL.getChildAt(j);
			height += ll.getMeasuredHeight(); 
			if (t >= height) {
				hListViewAlway.setSelection(j+1);
			}
		}
	}
	
	@Override
	public void favouriteSuccess() {
		super.favouriteSuccess();
		isFavourite = "1";
		favouriteBtn.setImageResource(R.drawable.detail_shou_p);
		// Only a guide opened with a list position broadcasts, with action "19", type "collect"
		// and that position, so the opening list can update its row.
		if (list_position != -1) {
			Intent intent = new Intent();
				intent.putExtra("type", "collect");
				intent.putExtra("position", list_position);
				intent.setAction("19");
			sendBroadcast(intent);
		}
	}
	
	@Override
	public void cancelFavouriteSuccess() {
		super.cancelFavouriteSuccess();
		// Mirrors favouriteSuccess with the unfilled icon and type "cancel_collect".
		isFavourite = "0";
		favouriteBtn.setImageResource(R.drawable.detail_shou);
		if (list_position != -1) {
			Intent intent = new Intent();
				intent.putExtra("type", "cancel_collect");
				intent.putExtra("position", list_position);
				intent.setAction("19");
			sendBroadcast(intent);
		}
	}
	
	/**
	 * 攻略节点列表
	 * @param guideId 攻略ID
	 */
	private void getGuideListIntro(final String guideId) {
		// Loads the guide nodes on a worker thread, sending an empty member id when logged out.
		// Code 0 stores the favourite flag, productName and the scenic codes. It posts
		// INIT_GUIDE_INTRO_SUCCESS only when nodes exist and SERVICE_ERROR otherwise, then sends
		// messages 10 and 12 in both cases. Any other code posts INIT_GUIDE_INTRO_FAIL, and any
		// exception posts INTENT_ERROR. Every outcome posts at least one message, and the handler
		// dismisses the progress dialog on each.
		inintProgressDialog();
		new Thread() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("guides_id", guideId);
					if (loginStat) {
						map.put("member_id", user.getMemberId());
					} else {
						map.put("member_id", "");
					}
					
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MyConstant.GUIDE_LIST_INTRO, map,
							new TypeToken<GuideInfo>() {}.getType());
					if (jsonModel.getCode() == 0) {
						GuideInfo guideInfo = (GuideInfo) jsonModel.getExt();
						List<GuideDays> tempList = guideInfo.getGuides_info_data();
						// isFavourite is set before the success message is sent, so
						// initGuideIntroList reads the server value when it picks the icon.
						isFavourite = guideInfo.getIs_collect();
						productName=guideInfo.getProductName();
						scenic_code_data=guideInfo.getScenic_code_data();
						if (tempList.size()>0) {
							guideIntroList = tempList;
							myHandler.sendEmptyMessage(MyHandler.INIT_GUIDE_INTRO_SUCCESS);
						} else {
							myHandler.sendEmptyMessage(MyHandler.SERVICE_ERROR);
						}
						
						Message msg = Message.obtain();
						// count holds whatever queryCount's reply has stored so far; 0 makes case
						// 10 show productName, and any other value clears the label.
						msg.arg1=count;
						msg.what=10;
						msg.obj=productName;
						myHandler.sendMessage(msg);
						
						// Carries the scenic code list for case 12 to join and to enable the
						// companion entry.
						Message msg1 = Message.obtain();
						msg1.arg1=count;
						msg1.what=12;
						msg1.obj=scenic_code_data;
						myHandler.sendMessage(msg1);
						
					} else {
						Message msg = new Message();
							msg.what = MyHandler.INIT_GUIDE_INTRO_FAIL;
							msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
						msg.what = MyHandler.INTENT_ERROR;
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 攻略节点详情
	 * @param dayPosition
	 * @param scenicIndex
	 * @param guideId
	 * @param guideCode
	 */
	public void getGuideListInfo(final int dayPosition, final int scenicIndex, String guideId, final String guideCode) {
		// Fetches one node's detail HTML by guides_id and guides_line_order on a worker thread.
		// Success returns the string with its day and card indexes in a LOAD_MORE_SUCCESS bundle.
		// A bad code posts GET_DATA_FAIL with the server text, and an exception posts
		// INTENT_ERROR.
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("guides_id", guideEntity.getGuides_id());
					map.put("guides_line_order", guideCode);
					
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MyConstant.GUIDE_LIST_INFO, map,null);
					if (jsonModel.getCode() == 0) {
						// With no type given, the ext value is used as a raw String of HTML.
						String result = (String) jsonModel.getExt();
						Message msg = new Message();
						Bundle bundle = new Bundle();
								bundle.putString("info", result);
								bundle.putInt("dayPosition", dayPosition);
								bundle.putInt("scenicIndex", scenicIndex);
						msg.setData(bundle);
							msg.what = MyHandler.LOAD_MORE_SUCCESS;
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_DATA_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
						msg.what = MyHandler.INTENT_ERROR;
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 初始化列表
	 */
	@SuppressWarnings("deprecation")
	private void initGuideIntroList() {
		
		// Runs on the main thread from INIT_GUIDE_INTRO_SUCCESS after guideIntroList is filled. It
		// builds the day tabs, sets which strips and arrows show, applies the favourite icon, and
		// inflates one section per node with a collapsed card per item.
		ImageView toRight = (ImageView) findViewById(R.id.iv_to_right);//右移
		toRight.setOnClickListener(this);
		ImageView toRightAlway = (ImageView) findViewById(R.id.iv_to_right_alway);
		toRightAlway.setOnClickListener(this);
		// trip_day must be an integer string; the last node's value is taken as the total day
		// count.
		daySize = Integer.parseInt(guideIntroList.get(guideIntroList.size()-1).getTrip_day());
		// Days are appended without clearing, so this expects to run once per activity.
		for (int i = 1; i <= daySize; i++) {
			if (i==1) {
				days.add(new Day("第" + i + "天", true));
			} else {
				days.add(new Day("第" + i + "天", false));
			}
		}
		// A one-day guide hides both strips and the arrow, and gets no adapter.
		if (daySize == 1) {
			//隐藏
			hListView.setVisibility(View.GONE);
			toRight.setVisibility(View.GONE);
			daysAlwayArea.setVisibility(View.GONE);
		} else {
			hListView.setVisibility(View.VISIBLE);
			// The right arrows are shown only when there are more than four days.
			if (daySize > 4) {
				toRight.setVisibility(View.VISIBLE);
				toRightAlway.setVisibility(View.VISIBLE);
			} else {
				toRight.setVisibility(View.GONE);
				toRightAlway.setVisibility(View.GONE);
			}
			// Both strips share one adapter, so their checked state always matches.
			guideDaysAdapter = new GuideDaysAdapter(this, days);
			hListView.setAdapter(guideDaysAdapter);
			hListViewAlway.setAdapter(guideDaysAdapter);
		}
		hListView.setOnItemClickListener(this);
		hListViewAlway.setOnItemClickListener(this);
		
		favouriteBtn.setOnClickListener(this);
		
		if ("1".equals(isFavourite)){
			favouriteBtn.setImageResource(R.drawable.detail_shou_p);
		} else {
			favouriteBtn.setImageResource(R.drawable.detail_shou);
		}
		
		/**
		 * 布局的第一层,天区域
		 */
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View[] parentView = new View[guideIntroList.size()];
		for (int i = 0; i < guideIntroList.size(); i++) { 
			parentView[i] = inflater.inflate(R.layout.guide_intro_list_item, null);
			View topLine = parentView[i].findViewById(R.id.top_line);
			// The connector line above a section is hidden for the first node only.
			if (i==0) {
				topLine.setVisibility(View.GONE);
			} else {
				topLine.setVisibility(View.VISIBLE);
			}
			TextView nodeName = (TextView) parentView[i].findViewById(R.id.guide_intro_node_name);
			LinearLayout nodeContent = (LinearLayout) parentView[i].findViewById(R.id.guide_intro_node_content);
			List<GuideIntro> guideIntros = guideIntroList.get(i).getGuideIntro();
			
			// A single-node guide shows only the city; otherwise nodes are prefixed by index, such
			// as "D2  " followed by the city name.
			if (guideIntroList.size()==1) {
				nodeName.setText(guideIntroList.get(i).getTrip_city_name());
			} else {
				nodeName.setText("D"+(i+1) + "  "+ guideIntroList.get(i).getTrip_city_name());
			}
			
			/**
			 * 布局的第二层，景点区域
			 */
			final View[] childView = new View[guideIntros.size()];	
			for (int j = 0; j < guideIntros.size(); j++) {
				childView[j] = inflater.inflate(R.layout.guide_info_item,null);
				ImageView scenicPic = (ImageView) childView[j].findViewById(R.id.scenic_spots_pic);
				imageLoader.displayImage(guideIntros.get(j).getItem_picture(),	scenicPic, R.drawable.strategy_bg);
				TextView scenicName = (TextView) childView[j].findViewById(R.id.scenic_spots_name);
				scenicName.setShadowLayer(1f, 1, 1f, 0xff666666);
				scenicName.setText(guideIntros.get(j).getGuides_title());
				TextView scenicIntro = (TextView) childView[j].findViewById(R.id.scenic_spots_intro);
				scenicIntro.setText("  "+guideIntros.get(j).getItem_description());
				LinearLayout guideInfo = (LinearLayout) childView[j].findViewById(R.id.ll_guide_info_area);
				// Every card starts collapsed, with only the load-more row showing.
				guideInfo.setVisibility(View.GONE);
				LinearLayout packUp = (LinearLayout) childView[j].findViewById(R.id.pack_up_area);
				packUp.setVisibility(View.GONE);
				RelativeLayout loadMore = (RelativeLayout) childView[j].findViewById(R.id.rl_load_more);
				loadMore.setVisibility(View.VISIBLE);
				// The listeners capture (i, j), which index both guideIntroList and the view tree;
				// this holds only while views are added in list order.
				packUp.setOnClickListener(new PickUpClickListener(i, j, loadMore, guideInfo, packUp));
				loadMore.setOnClickListener(new LoadMoreClickListener(i, j, guideIntros.get(j).getScenic_spot_code(),guideIntros.get(j).getGuides_line_order()));
				
				nodeContent.addView(childView[j]);
			}
			
			guideLL.addView(parentView[i]);
		}
	}
	
	/**
	 * 加载攻略详情
	 * @param dayPostion
	 * @param scenicIndex
	 * @param info
	 */
	private void showLoadMoreInfo(int dayPostion, int scenicIndex, String info) {
		guideIntroList.get(dayPostion).getGuideIntro().get(scenicIndex).setGuide_info(info);
		// Caches the HTML in the item so a later expand skips the network. It then finds the card
		// by index (guideLL child, node content, child), shows pack-up and hides load-more.
		LinearLayout dayContent = (LinearLayout) guideLL.getChildAt(dayPostion);
		LinearLayout nodeContent = (LinearLayout) dayContent.findViewById(R.id.guide_intro_node_content);
		LinearLayout childView = (LinearLayout) nodeContent.getChildAt(scenicIndex);
		LinearLayout infoView = (LinearLayout) childView.findViewById(R.id.ll_guide_info_area);
		LinearLayout packUp = (LinearLayout) childView.findViewById(R.id.pack_up_area);
		packUp.setVisibility(View.VISIBLE);
		RelativeLayout loadMore = (RelativeLayout) childView.findViewById(R.id.rl_load_more);
		loadMore.setVisibility(View.GONE);
		// A new WebView is built for each expand, loading the HTML as UTF-8 text/html with an
		// empty base URL.
		WebView webView = new WebView(this);
		webView.loadDataWithBaseURL("", info, "text/html", "utf-8", null);
		WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 100);
		
		// Clearing first keeps repeated expands from stacking WebViews.
		infoView.removeAllViews();
		infoView.addView(webView, lp1);
		infoView.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 加载更多攻略详情
	 * 
	 */
	class LoadMoreClickListener implements View.OnClickListener {
		
		/**
		 * Indexes into guideIntroList and the view tree for the card this listener expands.
		 */
		private int dayPostion;
		private int scenicSoptIndex;
		private String sceniSpotId;
		private String guideCode;
		
		
		public LoadMoreClickListener(int dayPostion, int scenicSoptIndex, String sceniSpotId, String guideCode) {
			this.dayPostion = dayPostion;
			this.scenicSoptIndex = scenicSoptIndex;
			this.sceniSpotId = sceniSpotId;
			this.guideCode = guideCode;
		}

		@Override
		public void onClick(View v) {
			// Cached HTML goes through the same LOAD_MORE_SUCCESS path as a fresh fetch, so
			// showLoadMoreInfo is the only code that expands a card. Null or empty HTML triggers
			// the request.
			String info = guideIntroList.get(dayPostion).getGuideIntro().get(scenicSoptIndex).getGuide_info();
			if (info!= null && !info.equals("")) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
					bundle.putString("info", info);
					bundle.putInt("dayPosition", dayPostion);
					bundle.putInt("scenicIndex", scenicSoptIndex);
				msg.setData(bundle);
					msg.what = MyHandler.LOAD_MORE_SUCCESS;
				myHandler.sendMessage(msg);
			} else {
				getGuideListInfo(dayPostion, scenicSoptIndex, sceniSpotId,guideCode);
			}	
		}
	}
	/**
	 * 
	 * 收起攻略详情
	 *
	 */
	class PickUpClickListener implements View.OnClickListener {
		
		/**
		 * Day and card indexes used to find the card's info area in the view tree; the three views
		 * below are that card's own rows.
		 */
		private int dayPosition;
		private int scenicSoptIndex;
		private LinearLayout guideInfo;
		private LinearLayout packUp;
		private RelativeLayout loadMore;

		public PickUpClickListener( int dayPosition, int scenicSoptIndex, RelativeLayout loadMore,
				LinearLayout guideInfo, LinearLayout packUp) {
			this.dayPosition = dayPosition;
			this.scenicSoptIndex = scenicSoptIndex;
			this.loadMore = loadMore;
			this.guideInfo = guideInfo;
			this.packUp = packUp;
		}

		@Override
		public void onClick(View v) {
			// The info area's height is read before it is hidden so the scroll can be moved back
			// by that amount.
			LinearLayout dayContent = (LinearLayout) guideLL.getChildAt(dayPosition);
			LinearLayout nodeContent = (LinearLayout) dayContent.findViewById(R.id.guide_intro_node_content);
			LinearLayout childView = (LinearLayout) nodeContent.getChildAt(scenicSoptIndex);
			LinearLayout infoView = (LinearLayout) childView.findViewById(R.id.ll_guide_info_area);
			//计算收起时scrollview要移动的高度
			int infoHeight = infoView.getMeasuredHeight();
			
			loadMore.setVisibility(View.VISIBLE);
			packUp.setVisibility(View.GONE);
			guideInfo.setVisibility(View.GONE);
			// Scrolling up by the removed height keeps the content below the card in place; for
			// example, a 600 px info area gives scrollBy(0, -600).
			myScrollView.scrollBy(0, -infoHeight);
		}	
	}
	
	/**
	 * Runs every UI update posted from the worker threads and the cart callbacks. Every message
	 * first dismisses a showing progress dialog. Codes 1 to 6 are named, and 10 to 12 carry the
	 * shop name, the count and the scenic codes.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int INIT_GUIDE_INTRO_SUCCESS = 1;
		public static final int INTENT_ERROR = 2;
		public static final int INIT_GUIDE_INTRO_FAIL = 3;
		public static final int SERVICE_ERROR = 4;
		public static final int LOAD_MORE_SUCCESS = 5;
		public static final int GET_DATA_FAIL = 6;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case INIT_GUIDE_INTRO_SUCCESS:
				initGuideIntroList();
				break;
			case INIT_GUIDE_INTRO_FAIL:
				toast("请求数据失败!");
				break;
				
			case INTENT_ERROR:
				toast("网络异常!");
				break;
				
			case SERVICE_ERROR:
				toast((String)msg.obj);
				break;
				
			case LOAD_MORE_SUCCESS:
				Bundle bundle = msg.getData();
				String info = bundle.getString("info");
				int dayPostion = bundle.getInt("dayPosition");
				int scenicIndex = bundle.getInt("scenicIndex");
				showLoadMoreInfo(dayPostion, scenicIndex, info);
				break;
			case GET_DATA_FAIL:
				toast((String)msg.obj);
				break;
			case 10:
				// A count of 0 shows the product name in the shop label; any other count clears
				// it.
				if (msg.arg1==0) {
					String pName=(String) msg.obj;
					textViewShopName.setText(pName);
				}else {
					String pName=(String) msg.obj;
					textViewShopName.setText("");
				}
				
				break;
			case 11:
				// Shows arg1 as the count and obj as the shop label; both branches set the same
				// text.
				TextView textView=(TextView) findViewById(R.id.textView_shopGuideCount);
				textView.setText(String.valueOf(msg.arg1));
				
				if (msg.arg1==0) {
					String pName=(String) msg.obj;
					textViewShopName.setText(pName);
				}else{
					String pName=(String) msg.obj;
					textViewShopName.setText(pName);
				}
				break; 
			case 12:
				List list=(List) msg.obj;
				String total_scenic_code1="";
				// Joins the codes with commas and strips the trailing one: ["A","B"] builds "A,B,"
				// and ends as "A,B". An empty list leaves total_scenic_code as it was and the
				// container hidden.
				if (list.size()!=0) {
					findViewById(R.id.shoppinglistContainer).setVisibility(View.VISIBLE);
					Log.v("scenic_spot_code", "0");
					for (int i = 0; i < list.size(); i++) {
						total_scenic_code1=total_scenic_code1+list.get(i)+",";
					}
					total_scenic_code=total_scenic_code1.substring(0, total_scenic_code1.length() - 1);
				}
				// The click reads total_scenic_code when tapped, so it uses the latest joined
				// value.
				findViewById(R.id.guide_yueni_container).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(GuideInfoActivity.this, FindTourActivity.class);
						intent.putExtra("scenic_id", total_scenic_code);
						startActivity(intent);
					}
				});
				break;
			}
		}
	}
	
	/**
	 * One row per scenic spot, each with a collapsible ticket list and hotel list. Its list is the
	 * activity's totalList, so the activity refreshes it by refilling that list.
	 */
	public class ShopGuideParentAdapter extends BaseAdapter {
		private List<ShopGuideScenicEntity> shopList;
		private Context context;
		private LayoutInflater layoutInflater;

		public ShopGuideParentAdapter(List<ShopGuideScenicEntity> shopList, Context context) {
			super();
			this.shopList = shopList;
			this.context = context;
			this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return shopList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			private TextView textView_shop_scenicName;
			private LinearLayout linearLayout_shop_more;
			private LinearLayout linearLayout_shop_tickettitle;
			private LinearLayout linearLayout_shop_hoteltitle;
			private LinearLayout linearLayout_icon_fold_down;
			private LinearLayout linearLayout_icon_fold_top;
			private ImageView imageView_icon_fold_down;
			private ImageView imageView_icon_fold_top;
			private MyListView listView_shop_child_ticket;
			private MyListView listView_shop_child_hotel;
			private MyListView listView_guide_child_ticket;
			private MyListView listView_guide_child_hotel;
			private LinearLayout classify_slist_hotel;
			private LinearLayout classify_slist_ticket;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Standard holder reuse: views are looked up only when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.shopguide_parent_item, null);
				viewHolder.textView_shop_scenicName = (TextView) convertView
						.findViewById(R.id.textView_shop_scenicName);
				viewHolder.linearLayout_shop_more = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_shop_more);
				viewHolder.linearLayout_shop_tickettitle = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_shop_tickettitle);
				viewHolder.linearLayout_icon_fold_down = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_icon_fold_down);
				viewHolder.linearLayout_icon_fold_top = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_icon_fold_top);
				viewHolder.listView_guide_child_ticket = (MyListView) convertView
						.findViewById(R.id.listView_guide_child_ticket);
				viewHolder.listView_guide_child_hotel = (MyListView) convertView
						.findViewById(R.id.listView_guide_child_hotel);
				viewHolder.classify_slist_ticket=(LinearLayout) convertView
						.findViewById(R.id.classify_slist_ticket);
				viewHolder.classify_slist_hotel=(LinearLayout) convertView
						.findViewById(R.id.classify_slist_hotel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Sizes are captured as finals for the expand listener, so category headings show only
			// for non-empty lists.
			final int ticketSize=shopList.get(position).getShopTicketList().size();
			final int hotelSize=shopList.get(position).getShopHotelList().size();
			
			viewHolder.textView_shop_scenicName.setText(shopList.get(position).getScenic_name());
			
			//第一条数据展开
			if (position == 0) {
				// Row 0 is drawn expanded, with both lists visible and headings shown for the
				// non-empty ones.
				viewHolder.linearLayout_icon_fold_down.setVisibility(View.GONE);
				viewHolder.linearLayout_icon_fold_top.setVisibility(View.VISIBLE);
				viewHolder.listView_guide_child_ticket.setVisibility(View.VISIBLE);
				viewHolder.listView_guide_child_hotel.setVisibility(View.VISIBLE);
				if (ticketSize!=0) {
					viewHolder.classify_slist_ticket.setVisibility(View.VISIBLE);
				}
				if (hotelSize!=0) {
					viewHolder.classify_slist_hotel.setVisibility(View.VISIBLE);
				}
			}
			viewHolder.linearLayout_icon_fold_down.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewHolder.linearLayout_icon_fold_down.setVisibility(View.GONE);
					viewHolder.linearLayout_icon_fold_top.setVisibility(View.VISIBLE);
					viewHolder.listView_guide_child_ticket.setVisibility(View.VISIBLE);
					viewHolder.listView_guide_child_hotel.setVisibility(View.VISIBLE);
					if (ticketSize!=0) {
						viewHolder.classify_slist_ticket.setVisibility(View.VISIBLE);
					}
					if (hotelSize!=0) {
						viewHolder.classify_slist_hotel.setVisibility(View.VISIBLE);
					}
				}
			});
			// Collapsing hides both lists and both headings whatever their sizes.
			viewHolder.linearLayout_icon_fold_top.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewHolder.linearLayout_icon_fold_down.setVisibility(View.VISIBLE);
					viewHolder.linearLayout_icon_fold_top.setVisibility(View.GONE);
					viewHolder.listView_guide_child_ticket.setVisibility(View.GONE);
					viewHolder.listView_guide_child_hotel.setVisibility(View.GONE);
					viewHolder.classify_slist_ticket.setVisibility(View.GONE);
					viewHolder.classify_slist_hotel.setVisibility(View.GONE);
				}
			});
			// 设置门票Listview数据
			if (shopList.get(position).getShopTicketList().size() != 0) {
				// A new child adapter is made on every bind, and scenicName is set on it to become
				// the order's product name. Binding a null adapter for an empty list clears data
				// left on a reused row.
				guideChildTicketAdapter = new GuideChildTicketAdapter(context,
						shopList.get(position).getShopTicketList());
				guideChildTicketAdapter.scenicName = shopList.get(position).getScenic_name();
				viewHolder.listView_guide_child_ticket
						.setAdapter(guideChildTicketAdapter);
				guideChildTicketAdapter.notifyDataSetChanged();
			} else {
				viewHolder.listView_guide_child_ticket.setAdapter(null);
			}

			// 设置酒店Listview数据
			if (shopList.get(position).getShopHotelList().size() != 0) {
				guideChildHotelAdapter = new GuideChildHotelAdapter(context,
						shopList.get(position).getShopHotelList());
				viewHolder.listView_guide_child_hotel
						.setAdapter(guideChildHotelAdapter);
				guideChildHotelAdapter.notifyDataSetChanged();
			} else {
				viewHolder.listView_guide_child_hotel.setAdapter(null);
			}
			return convertView;
		}

	}

	public class GuideChildTicketAdapter extends BaseAdapter {
		private List<TicketEntity> shopTicketList;
		private String scenicName;
		private Context context;
		private LayoutInflater layoutInflater;

		/**
		 * Rows for one spot's tickets. Booking rules opens the ticket notice screen. Buy builds a
		 * one-item order. Add posts a type "1" cart request, unless the stock check below replaces
		 * both rows with sold-out views.
		 */
		public GuideChildTicketAdapter(Context context,
				List<TicketEntity> shopTicketList) {
			super();
			this.shopTicketList = shopTicketList;
			this.context = context;
			this.layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return shopTicketList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopTicketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private TextView textView_guidechildTicket_Name;
			private ImageView imageView_guidechildTicket_more;
			private TextView textView_guidechildTicket_price;
			private RelativeLayout relativeLayout_ticket_add_normal;
			private RelativeLayout relativeLayout_ticket_add_press;
			private RelativeLayout relativeLayout_ticket_add_dis;
			private RelativeLayout relativeLayout_ticket_buy_normal;
			private RelativeLayout relativeLayout_ticket_buy_nogoods;
			private RelativeLayout relativeLayout_ticket_bookings;
			private ImageView imageView_guidechildTicket_payment;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.guide_child_ticket_item, null);
				viewHolder.textView_guidechildTicket_Name = (TextView) convertView
						.findViewById(R.id.textView_guidechildTicket_Name);
				viewHolder.imageView_guidechildTicket_more = (ImageView) convertView
						.findViewById(R.id.imageView_guidechildTicket_more);
				viewHolder.textView_guidechildTicket_price = (TextView) convertView
						.findViewById(R.id.textView_guidechildTicket_price);
				viewHolder.relativeLayout_ticket_bookings = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_bookings);
				viewHolder.imageView_guidechildTicket_payment = (ImageView) convertView
						.findViewById(R.id.imageView_guidechildTicket_payment);

				//可以正常添加至购物车
				viewHolder.relativeLayout_ticket_add_normal = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_add_normal);
				
				//已被添加至购物车
				viewHolder.relativeLayout_ticket_add_press = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_add_press);
				
				//不可添加至购物车
				viewHolder.relativeLayout_ticket_add_dis = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_add_dis);
				
				//门票可以订购
				viewHolder.relativeLayout_ticket_buy_normal = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_buy_normal);
				
				//门票已售完，不可以订购
				viewHolder.relativeLayout_ticket_buy_nogoods = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_buy_nogoods);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			

			// 悦游币支持门票显示悦游币图片
			if (shopTicketList.get(position).getPayment_type().equals("1")) {				
				viewHolder.imageView_guidechildTicket_payment.setVisibility(View.VISIBLE);
			}
			
			// Opens the ticket notice screen with the whole TicketEntity as a Serializable extra.
			viewHolder.relativeLayout_ticket_bookings
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Product tmpProduct = new Product();
							intent.setClass(context, NewTicketYdxzActivity.class);
							intent.putExtra("ticketEntity",(Serializable) shopTicketList.get(position));
							context.startActivity(intent);
						}
					});
			
			viewHolder.relativeLayout_ticket_buy_normal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Product tmpProduct = new Product();
					List<SubProduct> subs = new ArrayList<SubProduct>();
					tmpProduct.setChildProduct(subs);
					SubProduct sub = new SubProduct();
					// Sales price is parsed as a float and truncated to an integer string, so
					// "88.5" becomes "88"; a non-numeric price throws.
					sub.setSalesPrice(new StringBuilder(String.valueOf((int) Float.parseFloat(shopTicketList.get(position).getSales_price()))).toString());
					sub.setEffectStartDate(shopTicketList.get(position).getEffect_start_date());
					sub.setEffectEndDate(shopTicketList.get(position).getEffect_end_date());
					sub.setGiveIntegral(shopTicketList.get(position).getGive_integral());
					sub.setSubProductId(shopTicketList.get(position).getSub_product_id());
					sub.setSubProductName(shopTicketList.get(position).getSub_product_name());
					sub.setMarketPrice(shopTicketList.get(position).getMarket_price());
					sub.setPaymentType(shopTicketList.get(position).getPayment_type());
					sub.setIntroductionInfo(shopTicketList.get(position).getProduct_info());
					sub.setProductCost(shopTicketList.get(position).getProductCost());
					sub.setIn_outside_flg(shopTicketList.get(position).getIn_outside_flg());
					sub.setQuantity("1");
					
					tmpProduct.setPaymentType(shopTicketList.get(position).getPayment_type());
					tmpProduct.setAdvanceBookingDays(shopTicketList.get(position).getAdvance_booking_days());
					tmpProduct.setProductDescription(shopTicketList.get(position).getProduct_info());
					tmpProduct.setProductRealNameType(shopTicketList.get(position).getReal_name_type());
					tmpProduct.setProductType(shopTicketList.get(position).getProduct_type());
					tmpProduct.setProductId(shopTicketList.get(position).getProduct_id());
					tmpProduct.setProductName(scenicName);
					tmpProduct.setScenicCode(shopTicketList.get(position).getScenic_spot_code());
					
					tmpProduct.getChildProduct().add(sub);
					Intent intent = new Intent();
					orderList = new ArrayList<SubProduct>();
					orderList.add(sub);
					intent.setClass(context, OrderNextActivity.class);
					intent.putExtra("product", tmpProduct);
					context.startActivity(intent);
				}
			});
			
			if (shopTicketList.size() != 0) {
				viewHolder.textView_guidechildTicket_Name
						.setText(shopTicketList.get(position)
								.getSub_product_name());
				viewHolder.textView_guidechildTicket_Name.setMaxLines(2);
				viewHolder.textView_guidechildTicket_Name.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.textView_guidechildTicket_price
						.setText(shopTicketList.get(position).getSales_price());

				// isShoppingOrder "1" means the ticket is already in the cart, so the pressed
				// state shows and a tap only toasts for logged-in users.
				if ("1".equals(shopTicketList.get(position)
						.getIsShoppingOrder())) {
					//已被添加至购物车
					viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.GONE);
					viewHolder.relativeLayout_ticket_add_press.setVisibility(View.VISIBLE);
					viewHolder.relativeLayout_ticket_add_press.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(loginStat){
										Toast.makeText(context,
														"已添加到购物单，不可重复添加！",
														Toast.LENGTH_SHORT).show();
									}	
								}
							});
				} else {
					//可以正常添加至购物车
					viewHolder.relativeLayout_ticket_add_press.setVisibility(View.GONE);
					viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.VISIBLE);
					viewHolder.relativeLayout_ticket_add_normal.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									if(loginStat){
										// Flips to the pressed state at once, before the request
										// answers; onFailure flips it back.
										viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.GONE);
										viewHolder.relativeLayout_ticket_add_press.setVisibility(View.VISIBLE);
										Map<String,String> paramsMap= new HashMap<String,String>();
										paramsMap.put("shopping_type", "1");
										paramsMap.put("scenic_spot_code", shopTicketList.get(position).getScenic_spot_code());
										paramsMap.put("product_id", shopTicketList.get(position).getProduct_id());
										// A null sub_product_id is sent as an empty string so the
										// key is always present.
										if (shopTicketList.get(position).getSub_product_id()==null) {
											paramsMap.put("sub_product_id", "");
										}else{
											paramsMap.put("sub_product_id", shopTicketList.get(position).getSub_product_id());
										}
										shopTicketList.get(position).getProduct_type();
										paramsMap.put("product_type", shopTicketList.get(position).getProduct_type());
										paramsMap.put("member_id",member_id);
										final JSONObject jsonMap = new JSONObject(paramsMap);
										Log.v("requestUrl", MyConstant.SHOPPING_LIST_ADD);
										Log.v("requestCode",jsonMap.toString());
										KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_ADD, jsonMap.toString(),
												new RequestCallBack<String>(){
													@Override
													public void onFailure(HttpException arg0, String arg1) {	
														viewHolder.relativeLayout_ticket_add_press.setVisibility(View.GONE);
														viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.VISIBLE);
														Message back = Message.obtain();
														back.arg1=--count;
														// As in message 10, count 0 shows the spot's name.
														back.obj=count==0?productName:"";
														back.what=11;
														myHandler.sendMessage(back);
														Toast.makeText(context, "添加到购物单失败", Toast.LENGTH_SHORT).show();
													}

													@Override
													public void onSuccess(ResponseInfo<String> responseInfo) {
														String result = responseInfo.result.toString();
													}	
												});
										Message msg = Message.obtain();
										// The cart count is raised here, before the add request
										// returns. A failed request shows the add button again,
										// takes the count back down and says so.
										msg.arg1=++count;
										msg.obj=shopTicketList.get(position).getSub_product_name();
										msg.what=11;
										myHandler.sendMessage(msg);
										
										int[] start_location = new int[2]; 
										v.getLocationInWindow(start_location);
										ball = new ImageView(context);// 动画小球
										ball.setImageResource(R.drawable.icon_anm);
										setAnim(ball, start_location);//开始执行动画
										
										// After an add, the pressed row only toasts, even when
										// logged out.
										viewHolder.relativeLayout_ticket_add_press.setOnClickListener(new View.OnClickListener() {											
											@Override
											public void onClick(View v) {
												Toast.makeText(context,
														"已添加到购物单，不可重复添加！",
														Toast.LENGTH_SHORT).show();
											}
										});	
									}else{
										loginFilterMethod("",intent);
									}
								}
							});
				}
			}
			// A type "0" ticket with qty at or below 0, for example "0", counts as sold out. Both
			// buy and add switch to their disabled views, overriding the cart state set above
			// because this runs later. qty must parse as an int.
			if (shopTicketList.get(position).getProduct_type().equals("0")&&Integer.parseInt(shopTicketList.get(position).getQty())<=0) {
			//门票已售完，不可以订购
				viewHolder.relativeLayout_ticket_buy_normal.setVisibility(View.GONE);
				viewHolder.relativeLayout_ticket_buy_nogoods.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout_ticket_buy_nogoods.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Toast.makeText(context,
								"近期门票已售完", Toast.LENGTH_SHORT)
								.show();
					}
					});
				viewHolder.relativeLayout_ticket_add_dis.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.GONE);
				viewHolder.relativeLayout_ticket_add_press.setVisibility(View.GONE);
				viewHolder.relativeLayout_ticket_add_dis.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Toast.makeText(context,
								"近期门票已售完", Toast.LENGTH_SHORT)
								.show();
					}
					});
			}
			
			return convertView;
		}
	}

	class GuideChildHotelAdapter extends BaseAdapter {
		private List<HotelEntity> shopHotelList;
		private Context context;
		private LayoutInflater layoutInflater;

		/**
		 * Rows for one spot's hotels. Buy opens the hotel detail with hotel and scenic ids. Add
		 * posts a type "2" cart request using hotel_id as product_id and hotel_type as
		 * product_type.
		 */
		public GuideChildHotelAdapter(Context context,
				List<HotelEntity> shopHotelList) {
			super();
			this.shopHotelList = shopHotelList;
			this.context = context;
			this.layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return shopHotelList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopHotelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private TextView textView_guidechildTicket_Name;
			private ImageView imageView_guidechildTicket_more;
			private ImageView imageView_guideticket_buy_normal;
			private TextView textView_guidechildTicket_price;
			private ImageView imageView_guideticket_add_normal;
			private ImageView imageView_guideticket_add_press;

		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.guide_child_hotel_item, null);
				viewHolder.textView_guidechildTicket_Name = (TextView) convertView
						.findViewById(R.id.textView_guidechildTicket_Name);
				viewHolder.imageView_guidechildTicket_more = (ImageView) convertView
						.findViewById(R.id.imageView_guidechildTicket_more);
				viewHolder.textView_guidechildTicket_price = (TextView) convertView
						.findViewById(R.id.textView_guidechildTicket_price);
				viewHolder.imageView_guideticket_add_normal = (ImageView) convertView
						.findViewById(R.id.imageView_guideticket_add_normal);
				viewHolder.imageView_guideticket_add_press = (ImageView) convertView
						.findViewById(R.id.imageView_guideticket_add_press);
				viewHolder.imageView_guideticket_buy_normal = (ImageView) convertView
						.findViewById(R.id.imageView_guideticket_buy_normal);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (shopHotelList.size() != 0) {
				viewHolder.textView_guidechildTicket_Name
						.setText(shopHotelList.get(position).getHotel_cname());
				viewHolder.textView_guidechildTicket_Name.setMaxLines(2);
				viewHolder.textView_guidechildTicket_Name.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.textView_guidechildTicket_price
						.setText(shopHotelList.get(position).getPrice());
				// Captured once per bind so the buy click opens the hotel shown in this row.
				final String hotelId = shopHotelList.get(position).getHotel_id();
				viewHolder.imageView_guideticket_buy_normal
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("hotelId", hotelId);
								intent.putExtra("scenicId", shopHotelList
										.get(position).getScenic_spot_code());
								intent.setClass(context,
										HotelInfoActivity.class);
								context.startActivity(intent);
							}
						});

				// An already added hotel shows the pressed state; a tap only toasts for logged-in
				// users.
				if ("1".equals(shopHotelList.get(position)
						.getIsShoppingOrder())) {
					viewHolder.imageView_guideticket_add_normal.setVisibility(View.GONE);
					viewHolder.imageView_guideticket_add_press
							.setVisibility(View.VISIBLE);
					viewHolder.imageView_guideticket_add_press
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//已被添加至购物车
									if(loginStat){
										Toast.makeText(context, "已添加到购物单，不可重复添加！", Toast.LENGTH_SHORT).show();
									}										
								}
							});
				} else {
					viewHolder.imageView_guideticket_add_press.setVisibility(View.GONE);
					viewHolder.imageView_guideticket_add_normal.setVisibility(View.VISIBLE);
					viewHolder.imageView_guideticket_add_normal.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									if(loginStat){
										viewHolder.imageView_guideticket_add_normal.setVisibility(View.GONE);
										viewHolder.imageView_guideticket_add_press.setVisibility(View.VISIBLE);
										Map<String,String> paramsMap= new HashMap<String,String>();
										paramsMap.put("shopping_type", "2");
										paramsMap.put("scenic_spot_code", shopHotelList.get(position).getScenic_spot_code());
										paramsMap.put("product_id", shopHotelList.get(position).getHotel_id());
										paramsMap.put("sub_product_id", "");
										paramsMap.put("product_type", shopHotelList.get(position).getHotel_type());
										paramsMap.put("member_id",member_id);
										
										final JSONObject jsonMap = new JSONObject(paramsMap);
										Log.v("requestUrl", MyConstant.SHOPPING_LIST_ADD);
										Log.v("requestCode",jsonMap.toString());
										KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_ADD, jsonMap.toString(),
												new RequestCallBack<String>(){
													@Override
													public void onFailure(HttpException arg0, String arg1) {	
														viewHolder.imageView_guideticket_add_press.setVisibility(View.GONE);
														viewHolder.imageView_guideticket_add_normal.setVisibility(View.VISIBLE);
														Message back = Message.obtain();
														back.arg1=--count;
														// As in message 10, count 0 shows the spot's name.
														back.obj=count==0?productName:"";
														back.what=11;
														myHandler.sendMessage(back);
														Toast.makeText(context, "添加到购物单失败", Toast.LENGTH_SHORT).show();
													}

													@Override
													public void onSuccess(ResponseInfo<String> responseInfo) {
														String result = responseInfo.result.toString();
													}	
												});
										Message msg = Message.obtain();
										// obj is the hotel name, so case 11 shows it beside the
										// raised count.
										msg.arg1=++count;
										msg.obj=shopHotelList.get(position).getHotel_cname();
										msg.what=11;
										myHandler.sendMessage(msg);
										
										int[] start_location = new int[2]; 
										v.getLocationInWindow(start_location);
										ball = new ImageView(context);// 动画小球
										ball.setImageResource(R.drawable.icon_anm);
										setAnim(ball, start_location);//开始执行动画										
										
										viewHolder.imageView_guideticket_add_press.setOnClickListener(new View.OnClickListener() {									
											@Override
											public void onClick(View v) {
												Toast.makeText(context,
																"已添加到购物单，不可重复添加！",Toast.LENGTH_SHORT).show();
											}
										});	
									}else{
										loginFilterMethod("", intent);
									}
								}
							});
				}
			}
			return convertView;
		}
	}
	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a full-window transparent layer to the decor view on each call and records the
		// count label as the animation target. Because the layer starts at the window origin,
		// window coordinates can be used directly as margins.
		shopCart = (TextView) findViewById(R.id.textView_shopGuideCount);

		ViewGroup rootView = (ViewGroup)this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	/**
	 * @view 原始对象(即一开始点击的ITEM)
	 * @location 该View对象的坐标
	 * */
	private View addViewToAnimLayout(ViewGroup parent,final View view ,int[] location) {
		// Places the view at the given window coordinates by turning them into left and top
		// margins.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin=x;
		lp.topMargin=y;
		view.setLayoutParams(lp);
		return view;
	}
	
	/**
	 * 动画效果设置
	 * @v 小球
	 * @start_location 小球动画开始坐标
	 */
	private void setAnim(final View v, int[] start_location){
		// Moves the ball from the tapped view to the cart count label over 500 ms. X moves
		// linearly while Y accelerates, which gives a curved path, and the ball is hidden when the
		// animation ends.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);//把动画小球添加到动画层

		final View view = addViewToAnimLayout(anim_mask_layout,v,start_location);
		
		int[] end_location = new int[2];
		shopCart.getLocationInWindow(end_location);
		
		
		// X ends 40 px from the left edge, so the shift is 40 minus the start x. Y ends at the
		// label's top, so the shift is the label y minus the start y. For example, start (600,
		// 1200) with the label at y 1700 gives -560 and 500.
		int endX = 0- start_location[0]+40;//动画位移的X坐标
		int endY =  end_location[1]-start_location[1]-0;//动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX, 0,0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
	    
		TranslateAnimation translateAnimationY = new TranslateAnimation(0,0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		// Without sharing, each animation keeps its own interpolator, so the X and Y motions
		// combine into a curve.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(500);
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The matching action repeats the count query and rebuilds the spot list (clear,
			// fetch, rebind), just like expanding the panel.
			if (intent != null && intent.getAction().equals("com.lanvilor.cits.me.activity.MineShopListActivity")) {
                queryCount(user.getMemberId());
				//动态请求列表数据
				  totalList.clear();
					initData();
					initView();
			}
		}
	}
}

/*
 * Shows the detail page of one vacation destination, identified by the spotCode extra. onCreate
 * builds the views, then initData posts the code, member id and IMEI, parses the reply into fields
 * and entity lists, and gives them to two fragments that the tab buttons swap into
 * linearContainer. initCount separately fetches the shopping-list count and name for the footer
 * bar. Scrolling fades the top bar in and moves the tab row into a floating container, and the
 * favourite icon chosen depends on both the scroll offset and is_favourite. Two receivers,
 * registered on the first resume, refresh the data or the footer when matching broadcasts arrive.
 */
package com.lanvilor.cits.scenic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.SystemUtil;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.me.activity.MineShopListActivity;
import com.lanvilor.cits.navigation.activity.ScenicDetailMapActivity;
import com.lanvilor.cits.navigation.activity.TourGuideActivity;
import com.lanvilor.cits.scenic.bean.TicketEntity;
import com.lanvilor.cits.scenic.combo.entity.ComboEntity;
import com.lanvilor.cits.scenic.fragment.VacationDetailFragment;
import com.lanvilor.cits.scenic.fragment.VacationOrderFragment;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.MyScrollView;
import com.lanvilor.cits.yueyou.tucao.activity.EditInputActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the scroll listener of myScrollView in initView, so onScrollChanged runs for
 * every scroll step of the page.
 */
public class VacationLandDetailActivity extends BaseActivity implements MyScrollView.ScrollListener {
	/**
	 * Filled in initData and handed by reference to each new VacationDetailFragment; it is cleared
	 * before each refill, so a reload replaces its entries instead of appending to them.
	 */
	private List<Product> recommendList = new ArrayList<Product>();
	private LinearLayout parentTabArea; // 不需要悬浮状态下的父布局
	private LinearLayout shoppinglistContainer;
	private LinearLayout inputCommentContainer;
	private LinearLayout tabArea; // TAB选项
	private LinearLayout tabAboveArea; // TAB以上区域, 主要为了计算高度做判断
	private LinearLayout suspendArea; // TAB悬浮所在的区域, 只有在悬浮情况下才会有TAB加入
	private ImageView topBar; // 顶部栏(标题栏)
	/**
	 * Holds the last vertical offset seen by onScrollChanged, so favouriteSuccess and
	 * cancelFavouriteSuccess can choose the white icon (offset 0 or less) or the normal icon.
	 */
	private int i;
	private MyScrollView myScrollView; // 自定义
	/**
	 * The scroll distance in pixels over which the top bar goes from transparent to opaque, set
	 * from 150 dip in initView.
	 */
	private int max;
	private VolleyUtils mVolleyUtils;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private String scenicCode;

	/**
	 * intentFilter also serves as the "already registered" marker in onResume: it stays null until
	 * the first registration.
	 */
	private IntentFilter intentFilter,intentFilter1;
	/**
	 * Both receivers share one class, and onReceive branches on the action, so either instance
	 * handles whichever action its own filter lets through.
	 */
	private MyBroadcastReceiver mReceiver = new MyBroadcastReceiver();
	private MyBroadcastReceiver mReceiver1 = new MyBroadcastReceiver();

	private TextView title;

	private String scenic_draw;

//组合产品  门票产品  住宿产品
	private List<ComboEntity>comboList;
	/**
	 * ticketList holds every ticket in the reply; ticketList1 holds only the tickets from index 2
	 * onward, and both go to the order fragment.
	 */
	private List<TicketEntity>ticketList,ticketList1;
    private String is_favourite;
	/**
	 * Same split as the ticket lists: hotelList holds all hotels, and hotellist1 holds those after
	 * the first two.
	 */
	private List<HotelEntity>hotelList,hotellist1;
	private String scenic_name,product_pic,product_description;
	private String scenic_features;//度假地简介
	private String address_info;
	private String in_outside_flg;
	/**
	 * Shadowed by a local TextView of the same name inside initCount's callback, which is why that
	 * code reaches it through VacationLandDetailActivity.this.
	 */
	private int count;
	private String shopName;
	private String city_name,latitude,longitude;//初始化位置页面，地址,纬度，经度，

	/**
	 * initView must run before initData, because the response callback writes to title and relies
	 * on the views and listeners that initView sets up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacationland_detail);
        mVolleyUtils = new VolleyUtils();
		// A null code is still sent as the scenic_spot_code parameter; nothing here checks for it.
		scenicCode= getIntent().getStringExtra("spotCode");//获取度假地code值
		initView();
		initData(false);//加载网络数据
		// Runs in parallel with the detail request, and the two responses can arrive in either
		// order because they touch different views.
		initCount(user.getMemberId());//初始化购物单数量和名称

		findViewById(R.id.shoppinglistContainer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user goes straight to the shopping-list page; otherwise the login
				// check helper is called instead.
				if(loginStat){
					Intent intent=new Intent();
					intent.setClass(context, MineShopListActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}
			}
		});
	}

	/**
	 * When boo is false (first load from onCreate), initProductInfo adds the detail fragment. When
	 * boo is true (reload from the broadcast), initProductInfo1 only re-wires the tab buttons, so
	 * the fragment already in linearContainer stays.
	 */
	private void initData(final boolean boo) {
		inintProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("scenic_spot_code", scenicCode);
		map.put("member_id", user.getMemberId());
		map.put("imei", SystemUtil.getIMEI(this));
		map.put("os_type", "android");
		// Every parse step runs in getStringData, so a JSONException from any missing required key
		// skips all later steps of this callback, including the listeners and the final dialog
		// dismissal.
		mVolleyUtils.postStringMethod(VacationLandDetailActivity.this, MyConstant.NEW_PRODUCT_DETAIL, map,
				new CallBackData() {
					@Override
					public void getStringData(String str) {
								try {
									JSONObject jo = new JSONObject(str);
									// A resultStatus of "1" means no destination data: the loading
									// layout is hidden, the empty-state layout is shown, and
									// nothing else is parsed.
									if (jo.getString("resultStatus").equals("1")) {
										progressDialog.dismiss();
										findViewById(R.id.vacationLand_rel).setVisibility(View.GONE);
										findViewById(R.id.vacationLand_rel123).setVisibility(View.VISIBLE);
										toast("暂无度假地信息");
										return;
									}
									// From here each optional key is guarded by has(), so a
									// missing key leaves the field unchanged rather than throwing,
									// unlike the keys read without a guard.
									JSONObject data = jo.getJSONObject("data");//度假地信息
								/************************************** 度假地信息 **********************************************/
									
									scenic_name =  data.get("scenic_name").toString();
									// scenic_name is read without a has() guard, so a reply
									// lacking it throws before anything else is shown.
									title.setText(scenic_name);
									
									// The image loader shows the default large image both for an
									// empty URI and when loading fails.
									if (data.has("product_pic")) {
										product_pic = data.get("product_pic").toString();
										DisplayImageOptions options = new DisplayImageOptions.Builder()//加载网络图片
												.showImageForEmptyUri(R.drawable.bg_default_large_image)
												.showImageOnFail(R.drawable.bg_default_large_image)
												.build();
										ImageLoader.getInstance().displayImage(product_pic, (ImageView) findViewById(R.id.imageView_vacationland_detail1), options);
									}
									// The intro block is shown only when scenic_features exists
									// and is non-empty. Its HTML is rendered and prefixed with the
									// literal's leading spaces, so the first line is indented.
									if(data.has("scenic_features")){
										scenic_features=data.get("scenic_features").toString();
										if(!StringUtils.isEmpty(scenic_features)){
											findViewById(R.id.vacation_container).setVisibility(View.VISIBLE);
											((TextView)findViewById(R.id.textView_vacation)).setEllipsize(TextUtils.TruncateAt.END);
											((TextView)findViewById(R.id.textView_vacation)).setText("　　"+Html.fromHtml(scenic_features));
										}else{
											findViewById(R.id.vacation_container).setVisibility(View.GONE);
										}
									}else{
										findViewById(R.id.vacation_container).setVisibility(View.GONE);
									}
									if (data.has("product_description")) {
										product_description = data.get("product_description").toString();
									}
									if (data.has("address")) {
										address_info= data.get("address").toString();
										((TextView) findViewById(R.id.tv_prd_address)).setText("位于" + address_info);
									}
									// A value of "0" shows the hollow white icon, and any other
									// value, including an unexpected one, shows the filled white
									// icon. White is used because the page starts unscrolled with
									// a transparent bar.
									if(data.has("is_favourite")){
										is_favourite = data.get("is_favourite").toString();
										if( "0".equals(is_favourite)){
											((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc_white));
										}else{
											((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc_d_white));
										}
									}
									if (data.has("in_outside_flg")) {
										in_outside_flg = data.getString("in_outside_flg");
									}
									if(data.has("city_name")){
										city_name=data.getString("city_name");
									}
									if(data.has("longitude")){
										longitude=data.getString("longitude");
									}
									if(data.has("latitude")){
										latitude=data.getString("latitude");
									}
									// The guide button stays hidden unless scenic_draw is present
									// and non-empty. The click handler reads the scenic_draw field
									// when tapped, so it always uses the latest value.
									if (data.has("scenic_draw")&&!"".equals(data.getString("scenic_draw"))) {
										scenic_draw = data.getString("scenic_draw");
										findViewById(R.id.imageButton_child_scenic).setVisibility(View.VISIBLE);
										findViewById(R.id.imageButton_child_scenic).setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent=new Intent();
												intent.putExtra("scenicName", scenic_name+"导览");
												intent.putExtra("url", scenic_draw);
												intent.setClass(VacationLandDetailActivity.this, TourGuideActivity.class);
												startActivity(intent);
											}
										});
										
									}
									
									/**************************************************度假地信息结束**********************************************/
									
									
									/************************************** 推荐景区 **********************************************/
									if (data.has("recommendScenic_data")) {
										JSONArray recommendScenicJsonArray = data.getJSONArray("recommendScenic_data");
										// Cleared even when the new array is empty, so a reload
										// that returns no recommendations empties the list that
										// the fragment holds.
										recommendList.clear();
										if(recommendScenicJsonArray.length()!=0){
											for (int i = 0; i < recommendScenicJsonArray.length(); i++) {
												Product product = new Product();
												JSONObject jsonObject = recommendScenicJsonArray.getJSONObject(i);
												product.setProductName(jsonObject.getString("scenic_name"));
												product.setProductPic(jsonObject.getString("product_pic"));
												product.setCityName("");
												product.setScenicLevel(jsonObject.getString("level"));
												product.setMarketPrice("");
												product.setGiveIntegral(jsonObject.getString("give_integral"));
												product.setScenicName(jsonObject.getString("scenic_name"));
												product.setScenicCode(jsonObject.getString("scenic_spot_code"));
												product.setSalesPrice("");
												product.setCar_service(jsonObject.getInt("car_service"));
												product.setScenic_draw(jsonObject.getInt("scenic_draw"));
												product.setAddress(jsonObject.getString("address"));
												product.setComment_count(jsonObject.getInt("comment_count"));
												product.setBrowse_count(jsonObject.getInt("browse_count"));
												product.setSale_count(jsonObject.getInt("sale_count"));
												recommendList.add(product);
											}
										}
									}
									/************************************** 推荐景区结束 **********************************************/
									
									
									
									/************************** 组合产品   **********************************************/
									if(data.has("pakages_info_list")){
										JSONArray comboJsonArray=data.getJSONArray("pakages_info_list");
										// Unlike recommendList, a new list is created on each
										// parse. Fragments built earlier keep the old list, and
										// later tab clicks pick up the new one.
										comboList=new ArrayList<ComboEntity>();
										for (int i = 0; i < comboJsonArray.length(); i++) {//封装产品实体类
											ComboEntity comboEntity=new ComboEntity();
											JSONObject comboJsonObject=comboJsonArray.getJSONObject(i);
											comboEntity.setComboId(comboJsonObject.getString("product_id"));
											comboEntity.setComboName(comboJsonObject.getString("product_name"));
											comboEntity.setComboPrice(comboJsonObject.getString("low_selling_price"));
											comboEntity.setComboBookings(comboJsonObject.getString("product_notice"));
											comboList.add(comboEntity);
										}
									}
									
									
									/************************* 组合产品结束*****************************************/
									
									
									/************************** 门票产品   **********************************************/
									if(data.has("scenic_product_data")){
										JSONArray ticketJsonArray=data.getJSONArray("scenic_product_data");
										ticketJsonArray.length();
										// Every ticket key is read with getString, so any ticket
										// lacking one of these fields aborts the whole parse. Each
										// entity gets the page's scenic code and in_outside_flg,
										// and a default quantity of "1".
										ticketList=new ArrayList<TicketEntity>();
										for (int i = 0; i < ticketJsonArray.length(); i++) {
											TicketEntity ticketEntity=new TicketEntity();
											JSONObject ticketJsonObject=ticketJsonArray.getJSONObject(i);
											ticketEntity.setSub_product_name(ticketJsonObject.getString("sub_product_name"));
											ticketEntity.setSub_product_id(ticketJsonObject.getString("sub_product_id"));
											ticketEntity.setSales_price(ticketJsonObject.getString("sales_price"));
											ticketEntity.setMarket_price(ticketJsonObject.getString("market_price"));
											ticketEntity.setBusiness_hours(ticketJsonObject.getString("business_hours"));//营业时间
											ticketEntity.setBooking_requirement(ticketJsonObject.getString("booking_requirement"));//周几预定
											ticketEntity.setPreference_policy(ticketJsonObject.getString("preference_policy"));//优惠政策
											ticketEntity.setEnter_mode(ticketJsonObject.getString("enter_mode"));//进入方式
											ticketEntity.setBackTo_rule(ticketJsonObject.getString("backTo_rule"));//回到规则
											ticketEntity.setKindly_reminder(ticketJsonObject.getString("kindly_reminder"));//温馨提示
											ticketEntity.setProductCost(ticketJsonObject.getString("productCost"));//产品价
											ticketEntity.setProduct_type(ticketJsonObject.getString("product_type"));//产品类型
											ticketEntity.setPayment_type(ticketJsonObject.getString("payment_type"));//结算方式
											ticketEntity.setProduct_id(ticketJsonObject.getString("product_id"));//产品编号
											ticketEntity.setIsShoppingOrder(ticketJsonObject.getString("isShoppingOrder"));//是否添加到购物单
											ticketEntity.setReal_name_type(ticketJsonObject.getString("real_name_type"));//是否实名购票
											ticketEntity.setGive_integral(ticketJsonObject.getString("give_integral"));//赠送积分
											ticketEntity.setEffect_start_date(ticketJsonObject.getString("effect_start_date"));//有效期起始日期
											ticketEntity.setEffect_end_date(ticketJsonObject.getString("effect_end_date"));//有效期结束日期
											ticketEntity.setScenic_spot_code(scenicCode);//景区code
											ticketEntity.setAdvance_booking_days(ticketJsonObject.getString("advance_booking_days"));//提前预定时间
											ticketEntity.setProduct_info(ticketJsonObject.getString("product_info"));//产品信息
											ticketEntity.setProductCost(ticketJsonObject.getString("productCost"));//获取产品进价
											ticketEntity.setMarketable_qty(ticketJsonObject.getString("marketable_qty"));//可预定数量
											ticketEntity.setQty(ticketJsonObject.getString("qty"));//真实可预定数量
											ticketEntity.setIn_outside_flg(in_outside_flg);//国内国外
											ticketEntity.setQuantity("1");//默认可预定数量为1
											ticketList.add(ticketEntity);//将产品实体类添加到集合中
										}
										// Rebuilt on each parse. With 5 tickets, indices 2, 3 and
										// 4 are copied, giving 3 entries; with 2 or fewer tickets,
										// it stays empty.
										ticketList1=new ArrayList<TicketEntity>();
										if(ticketList.size()>2){
											for (int i = 2; i <ticketList.size(); i++) {
												ticketList1.add(ticketList.get(i));
											}
										}
									}
									
									
									/************************** 门票产品结束    **********************************************/

									
									/************************** 住宿产品开始   **********************************************/
									if(data.has("recommendHotel_data")&&!"".equals(data.get("recommendHotel_data"))){
										// The guard above skips this block when the key holds an
										// empty string instead of an array. Any other non-array
										// value makes getJSONArray throw.
										JSONArray hotelJsonArray=data.getJSONArray("recommendHotel_data");
										hotelJsonArray.length();
										hotelList=new ArrayList<HotelEntity>();
										for (int i = 0; i < hotelJsonArray.length(); i++) {//封装产品实体类
											HotelEntity hotelEntity=new HotelEntity();
											JSONObject hotelJsonObject=hotelJsonArray.getJSONObject(i);
											// getInt coerces a numeric value to int, so a distance
											// of 3.7 becomes 3 and is stored as the string "3".
											int distance=(int) hotelJsonObject.getInt("distance");
											hotelEntity.setDistance(distance+"");
											hotelEntity.setCity_name(hotelJsonObject.getString("city_name"));
											hotelEntity.setPrice(hotelJsonObject.getString("price"));
											hotelEntity.setHotel_id(hotelJsonObject.getString("hotel_id"));
											hotelEntity.setPayment_mode(hotelJsonObject.getString("payment_mode"));
											hotelEntity.setHotel_csname(hotelJsonObject.getString("hotel_csname"));
											hotelEntity.setHotel_picture(hotelJsonObject.getString("hotel_picture"));
											hotelEntity.setScenic_spot_code(scenicCode);
											hotelEntity.setPosition_x(hotelJsonObject.getString("position_x"));
											hotelEntity.setPosition_y(hotelJsonObject.getString("position_y"));
											hotelEntity.setIs_commision(hotelJsonObject.getString("is_commision"));
											hotelEntity.setIsShoppingOrder(hotelJsonObject.getString("isShoppingOrder"));
											String level=hotelJsonObject.getString("star_level");
											// Levels "0", "1" and "2" share the economy label, "3"
											// to "5" get star labels, and "A" gets the apartment
											// label. Any other value leaves star_level unset on
											// the entity.
											if("0".equals(level)||"1".equals(level)||"2".equals(level)){
												hotelEntity.setStar_level("经济型");
											}else if("3".equals(level)){
												hotelEntity.setStar_level("三星级");
											}else if("4".equals(level)){
												hotelEntity.setStar_level("四星级");
											}else if("5".equals(level)){
												hotelEntity.setStar_level("五星级");
											}else if("A".equals(level)){
												hotelEntity.setStar_level("公寓");
											}
											hotelEntity.setHotel_cname(hotelJsonObject.getString("hotel_cname"));
											hotelEntity.setHotel_type(hotelJsonObject.getString("hotel_type"));
											hotelEntity.setCar_service(hotelJsonObject.getInt("car_service"));
											hotelList.add(hotelEntity);
										}
										// Same tail split as the tickets: 4 hotels give hotellist1
										// the entries at indices 2 and 3.
										hotellist1=new ArrayList<HotelEntity>();
										if(hotelList.size()>2){
											for (int i = 2; i <hotelList.size(); i++) {
												hotellist1.add(hotelList.get(i));
											}
										}
									}
									/************************** 住宿产品结束    **********************************************/
									
									
									/**********************************地理位置*********************************************/
									initLocation();
									/********************************地理位置结束*******************************************/



									if(boo){
										// Chosen by the boo flag; see initData's comment for why
										// the reload path must not add another fragment.
										initProductInfo1();//初始化附加信息   评论，点评等
									}else{
										initProductInfo();//初始化附加信息   评论，点评等
									}

									
									// Listeners are set here rather than in initView, so sharing
									// and favouriting become possible only after a successful
									// parse has filled scenic_name, product_pic and is_favourite.
									findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Sharing requires login. The share link carries the
											// member id and the scenic code as query parameters.
											if(loginStat){
												UmengShare umengShare = new UmengShare(
														VacationLandDetailActivity.this, scenic_name,
														product_description, product_pic,
														"http://h5.share-host.example/hpIndex/dujiadi/index.html?source=1&type=4&member_id=" + user.getMemberId() + "&object_id="
																+ scenicCode + "&sharedPage=true");
												umengShare.showAllPlatform();
											}else{
												loginFilterMethod("", new Intent());
											}
										}
									});

							//	收藏 / 取消收藏
							findViewById(R.id.iv_favourite).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// is_favourite flips at the moment of the tap, before the request
								// completes, so a second quick tap sends the opposite request.
								// favouriteSuccess and cancelFavouriteSuccess set the same value
								// again on success.
								if("1".equals(is_favourite)){
									deleFavouriteById(scenicCode, "5");
									is_favourite = "0";
								}else{
									favourite("5", scenicCode, "");
									is_favourite = "1";
								}

							}
									});


									// Reached only when no exception occurred above; the failure
									// path leaves the loading layout and dialog as they were.
									findViewById(R.id.vacationLand_rel).setVisibility(View.GONE);
									progressDialog.dismiss();
								} catch (JSONException e) {
									// Parse errors are only printed; the user gets no message, and
									// the page keeps whatever state it reached.
									e.printStackTrace();
								}
							}

							@Override
							public void internetError(String error) {

							}

							@Override
							public void getObjectData(JsonModel jsonModel) {
								
							}

							@Override
							public void getErrorData(VolleyError error) {
								
							}
						});

	}

	/**
	 * Registration happens once, on the first resume. Because unregistering is left to onDestroy,
	 * broadcasts still arrive while the page is stopped behind another activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (intentFilter != null) {
			return;
		}
		// 创建IntentFilter，放创建的广播
		intentFilter = new IntentFilter("com.lanvilor.cits.me.activity.MineShopListActivity");
		// The second filter listens for the action that carries the shopping-list count and name
		// in its extras.
		intentFilter1 = new IntentFilter("123");

		intentFilter.setPriority(1);
		// 注册广播
		registerReceiver(mReceiver, intentFilter);
		intentFilter1.setPriority(1);
		// From API 33 the flags overload is used with RECEIVER_NOT_EXPORTED, so only broadcasts
		// from this app reach mReceiver1. Older levels use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mReceiver1, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver1, intentFilter1);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering twice, or without a prior registration, throws IllegalArgumentException,
		// so these calls depend on onResume having registered both receivers exactly once.
		super.onDestroy();
		// Both receivers are registered in the first onResume and unregistered only here.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiver1);
	}
	
	/**
	 * Both actions are handled on the main thread, so the handler may touch views directly.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String action = intent.getAction();
				// After the shopping list changes elsewhere, the views are rebound and the detail
				// and count requests are sent again. The reload passes true so the existing
				// fragment stays.
				if(action.equals("com.lanvilor.cits.me.activity.MineShopListActivity")){
					initView();
					initData(true);
					initCount(user.getMemberId());
				}
				// Updates only the footer from the extras. A missing count defaults to 0, which
				// shows the empty-list prompt instead of the shop name.
				if(action.equals("123")){
					
					TextView count=(TextView) findViewById(R.id.textView_shopcount);
					count.setText(String.valueOf(intent.getIntExtra("count", 0)));
					TextView shopName=(TextView) findViewById(R.id.textView_shopName);
					String name=intent.getStringExtra("shopName");
					// With count 0 the name extra is ignored, even if one was sent.
					if(intent.getIntExtra("count", 0)==0){
						shopName.setText("购物单暂时为空，快去添加吧！");
					}else{
						shopName.setText(name);
					}
				}
			}
			
		}
		
	}

	/**
	 * Also called from the receiver, so every listener here is replaced rather than stacked,
	 * because each view holds only one click listener.
	 */
	private void initView() {
		suspendArea = (LinearLayout) findViewById(R.id.suspend_area);
		topBar = (ImageView) findViewById(R.id.top_bar);
		LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		myScrollView = (MyScrollView) findViewById(R.id.my_ScrollView);
		myScrollView.setScrollListener(this);
		// Recomputed on each call from the same 150 dip, so repeated calls give the same
		// threshold.
		max = dip2px(150f);
		tabAboveArea = (LinearLayout) findViewById(R.id.ll_tab_above_area);
		parentTabArea = (LinearLayout) findViewById(R.id.ll_parent_tab_area);
		tabArea = (LinearLayout) findViewById(R.id.ll_tab_area);
		shoppinglistContainer=(LinearLayout) findViewById(R.id.shoppinglistContainer);

		inputCommentContainer=(LinearLayout) findViewById(R.id.inputCommentContainer);
		// A logged-in user opens the comment editor with the page's scenic code as message_id;
		// otherwise the login check helper is called.
		inputCommentContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(loginStat){
					Intent intent3=new Intent();
					intent3.putExtra("head_img", user.getPhoto());
					intent3.putExtra("message_type", "9");
					intent3.putExtra("message_id", scenicCode);
					intent3.putExtra("message_content", "");
					intent3.setClass(context, EditInputActivity.class);
					startActivity(intent3);
				}else{
					Intent intentLogon=new Intent();
					loginFilterMethod("", intentLogon);
				}

			}
		});

	}

	/**
	 * ScrollView 滑动监听
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Saved for the favourite callbacks. The three branches below split t into at or above the
		// top, the fade band (0, max], and past max.
		i = t;
		if (t <= 0) { // 设置标题的背景颜色
			topBar.setImageDrawable(getResources().getDrawable(R.color.trans_color));
			topBar.setAlpha(0);
			TextView title = (TextView) findViewById(R.id.title);
			title.setTextColor(getResources().getColor(R.color.white));
			((ImageView) findViewById(R.id.iv_share)).setImageResource(R.drawable.icon_share_white);
			((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.back_white);
			((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc_white));
			if("1".equals(is_favourite)){
				((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc_d_white));
			}
		} else if (t > 0 && t <= max) {
			// Inside the band, alpha grows linearly: with max 450 and t 150, alfa is 0.333 and a
			// is 85; at t equal to max, alpha is 255.
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			if (t < max) {
				float alfa = (float) t / max;
				int a = (int) (alfa * 255);
				topBar.setAlpha(a);
			} else {
				topBar.setAlpha(255);
			}
			
			TextView title = (TextView) findViewById(R.id.title);
			title.setTextColor(getResources().getColor(R.color.main_color));
			((ImageView) findViewById(R.id.iv_share)).setImageResource(R.drawable.icon_share_normal);
			((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.back);
			((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc));
			if("1".equals(is_favourite)){
				((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc_d));
			}
		} else if (t > max) {
			// Past the band, the bar stays fully opaque and the dark icons are used, the same as
			// at t equal to max.
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			topBar.setAlpha(255);
			TextView title = (TextView) findViewById(R.id.title);
			title.setTextColor(getResources().getColor(R.color.main_color));
			((ImageView) findViewById(R.id.iv_share)).setImageResource(R.drawable.icon_share_normal);
			((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.back);
			((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc));
			if("1".equals(is_favourite)){
				((ImageView) findViewById(R.id.iv_favourite)).setImageDrawable(getResources().getDrawable(R.drawable.tc_d));
			}
		}

		// TAB栏悬浮, 根据父布局中tabArea的位置判断是否悬浮
		if (t > tabAboveArea.getHeight() - topBar.getHeight()) {
			// The tab row floats once the scroll passes the area above it minus the bar height;
			// for example, with 600 and 150, any t over 450. The parent checks stop the view from
			// being added while it already has a parent, which would throw IllegalStateException.
			if (tabArea.getParent() != suspendArea) {
				parentTabArea.removeView(tabArea);
				suspendArea.addView(tabArea);
			}
		} else { // TAB栏不悬浮
			if (tabArea.getParent() != parentTabArea) {
				suspendArea.removeView(tabArea);
				parentTabArea.addView(tabArea);
			}
		}
	}

	/**
	 * Adds the detail fragment as the first tab and wires both tab buttons. Each tap builds a
	 * fresh fragment from the fields' current values, so the data from a later reload is used.
	 */
	private void initProductInfo() {//添加详情页片段并设置标签页切换
		findViewById(R.id.linearContainer).setFocusable(false);
		// This runs inside a network callback that may arrive late. The add is skipped once the
		// activity is finishing, and commitAllowingStateLoss avoids the exception that a plain
		// commit throws after the state is saved.
		if (!isFinishing()) {
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.linearContainer, VacationDetailFragment.newInstence(recommendList,scenicCode,user.getMemberId(),user.getMemberName(),user.getSex(),user.getPhoto(),longitude,latitude));
			fragmentTransaction.commitAllowingStateLoss();
		}
		findViewById(R.id.radioButton_left).setFocusable(false);
		findViewById(R.id.radioButton_left).setFocusableInTouchMode(false);
		findViewById(R.id.radioButton_right).setFocusable(false);
		findViewById(R.id.radioButton_right).setFocusableInTouchMode(false);
		// The detail tab hides the shopping-list bar and shows the comment input; the order tab
		// below does the reverse.
		findViewById(R.id.radioButton_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
				fragmentTransaction2.replace(R.id.linearContainer, VacationDetailFragment.newInstence(recommendList,scenicCode,user.getMemberId(),user.getMemberName(),user.getSex(),user.getPhoto(),longitude,latitude));
				fragmentTransaction2.commit();
				shoppinglistContainer.setVisibility(View.GONE);
				inputCommentContainer.setVisibility(View.VISIBLE);
			}
		});
		
		// The order fragment receives the full lists, the tail lists and loginStat as they are at
		// tap time. Unlike the first add, these taps use commit, which throws if the state was
		// already saved.
		findViewById(R.id.radioButton_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
				fragmentTransaction3.replace(R.id.linearContainer, VacationOrderFragment.newInstence(comboList,ticketList,ticketList1,hotelList,hotellist1,scenic_name,loginStat,user.getMemberId(),scenicCode));
				fragmentTransaction3.commit();
				shoppinglistContainer.setVisibility(View.VISIBLE);
				inputCommentContainer.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * The reload counterpart of initProductInfo: it refreshes fragmentManager and the tab
	 * listeners but leaves linearContainer unchanged.
	 */
	private void initProductInfo1() {//不添加初始片段，只设置标签页切换
		findViewById(R.id.linearContainer).setFocusable(false);
		fragmentManager = getSupportFragmentManager();
		findViewById(R.id.radioButton_left).setFocusable(false);
		findViewById(R.id.radioButton_left).setFocusableInTouchMode(false);
		findViewById(R.id.radioButton_right).setFocusable(false);
		findViewById(R.id.radioButton_right).setFocusableInTouchMode(false);
		findViewById(R.id.radioButton_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
				fragmentTransaction2.replace(R.id.linearContainer, VacationDetailFragment.newInstence(recommendList,scenicCode,user.getMemberId(),user.getMemberName(),user.getSex(),user.getPhoto(),longitude,latitude));
				fragmentTransaction2.commit();
				shoppinglistContainer.setVisibility(View.GONE);
				inputCommentContainer.setVisibility(View.VISIBLE);
			}
		});
		
		findViewById(R.id.radioButton_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
				fragmentTransaction3.replace(R.id.linearContainer, VacationOrderFragment.newInstence(comboList,ticketList,ticketList1,hotelList,hotellist1,scenic_name,loginStat,user.getMemberId(),scenicCode));
				fragmentTransaction3.commit();
				shoppinglistContainer.setVisibility(View.VISIBLE);
				inputCommentContainer.setVisibility(View.GONE);
			}
		});
	}
	
	
	/**
	 * The handler reads the location fields when tapped, so a reload that changes them takes
	 * effect without re-wiring.
	 */
	private void initLocation() {//地图定位方法
		RelativeLayout relativeLayout_location=(RelativeLayout) findViewById(R.id.relativeLayout_location);
		relativeLayout_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats null as empty, so a reply without longitude or latitude
				// keys leads to the no-location toast instead of the map page.
				if(!TextUtils.isEmpty(longitude)&&!TextUtils.isEmpty(latitude)){//若获取的纬度和经度不为空
					Intent intent=new Intent();
					intent.setClass(VacationLandDetailActivity.this, ScenicDetailMapActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("longitude", longitude);
					bundle.putString("latitude",latitude);
					bundle.putString("product_pic",product_pic);
					bundle.putString("scenic_name",scenic_name);
					bundle.putString("address_info",address_info);
					bundle.putString("spotCode",scenicCode);
					bundle.putString("in_outside_flg",in_outside_flg);
					bundle.putString("destination",city_name);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Toast.makeText(VacationLandDetailActivity.this, "暂无此景点定位信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 用于初始化购物单的数量和名称
	 */
	private void initCount(String memberId) {
		// Posts only the member id. The reply's data object must contain count and
		// shoppingOrderName; otherwise the JSONException leaves the footer unchanged.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("member_id", memberId);
		mVolleyUtils.postStringMethod(this, MyConstant.SHOPPING_LIST_COUNT,
				map, new CallBackData() {

					@Override
					public void getStringData(String str) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(str);
							JSONObject jsonObject2=jsonObject.getJSONObject("data");
							count=jsonObject2.getInt("count");
							shopName=jsonObject2.getString("shoppingOrderName");
							// The local names shadow the fields, so the stored values are reached
							// through VacationLandDetailActivity.this.
							TextView count=(TextView) findViewById(R.id.textView_shopcount);
							count.setText(String.valueOf(VacationLandDetailActivity.this.count));
							TextView shopName=(TextView) findViewById(R.id.textView_shopName);
							// With count 0 the fixed empty-list prompt is shown instead of the
							// returned name.
							if(VacationLandDetailActivity.this.count==0){
								shopName.setText("购物单暂时为空，快去添加吧！");
							}else{
								shopName.setText(VacationLandDetailActivity.this.shopName);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void internetError(String error) {
					}

					@Override
					public void getObjectData(JsonModel jsonModel) {
						
					}

					@Override
					public void getErrorData(VolleyError error) {
						
					}
				});
	}
	
	/**
	 * A non-positive saved offset means the bar is still transparent, so the filled white icon is
	 * used; otherwise the filled dark one. This matches the choice onScrollChanged makes.
	 */
	@Override
	public void favouriteSuccess() {//设置收藏

		// i keeps the last offset from onScrollChanged and stays 0 until the first scroll, so
		// before any scrolling the white icon is chosen.
		if( i<= 0){
			((ImageView) findViewById(R.id.iv_favourite)).setImageResource(R.drawable.tc_d_white);
		}else{
			((ImageView) findViewById(R.id.iv_favourite)).setImageResource(R.drawable.tc_d);
		}
		is_favourite = "1";
	}
	/**
	 * Mirrors favouriteSuccess with the hollow icons, so the icon stays correct for the current
	 * scroll band.
	 */
	@Override
	public void cancelFavouriteSuccess() {//取消收藏
		if( i<= 0){
			((ImageView) findViewById(R.id.iv_favourite)).setImageResource(R.drawable.tc_white);
		}else{
			((ImageView) findViewById(R.id.iv_favourite)).setImageResource(R.drawable.tc);
		}
		// Set again here because the click handler has already flipped it; both paths leave "0"
		// after a successful cancel.
		is_favourite = "0";
	}
}

/*
 * Shows a scenic spot's tickets, hotels and combo packages in collapsible lists, and lets the user
 * buy a ticket or add a ticket or hotel to a shopping list. The lists and ids arrive in the
 * arguments bundle built by newInstence. onCreateView hides empty sections and then asks the
 * server for the member's shopping-list count; the ticket, hotel and combo lists are built only
 * once that reply parses. The two inner adapters share the fragment's count, shopName, flag and
 * ball fields: each add tap raises count, broadcasts it under action flag, posts the item to the
 * server and plays the falling-ball animation from setAnim, and a failed post lowers the count
 * again. The host activity must be a BaseActivity, whose user, intent and orderList the code reads
 * and writes.
 */
package com.lanvilor.cits.scenic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.view.MyListView;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.KindinRestClient;
import com.lanvilor.cits.OrderNextActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelInfoActivity;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.scenic.bean.TicketEntity;
import com.lanvilor.cits.scenic.combo.AttentionDetailDialogActivity;
import com.lanvilor.cits.scenic.combo.adapter.ComboListAdapter;
import com.lanvilor.cits.scenic.combo.entity.ComboEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the order lists. Each instance reads its data from its arguments, so it must be
 * created through newInstence or given an equivalent bundle.
 */
public class VacationOrderFragment extends BaseFragment {

	/**
	 * Holds the instance most recently built by newInstence; nothing else in the fragment reads
	 * it.
	 */
	private static VacationOrderFragment vacationLandOrderFragment;
	/**
	 * List views looked up in the inflated layout by the init methods. The normal ones show the
	 * first rows of ticketList and hotelList, and the expand ones show the second lists passed in.
	 */
	private MyListView listView_ticket_normal;
	private MyListView listView_ticket_expand;
	private MyListView listView_hotel_normal;
	private MyListView listView_hotel_expand;
	private MyListView listView_combo_normal;
	/**
	 * Image of the ball in the most recent add animation; it is replaced on every add tap.
	 */
	private ImageView ball;
	private VolleyUtils mVolleyUtils;
	private Activity mActivity;
	private ComboListAdapter comboListAdapter;
	/**
	 * Adapter over ticketList for the collapsed view; ticketListAdapter1 covers ticketList1 for
	 * the expanded view.
	 */
	private TicketListAdapter ticketListAdapter;
	TicketListAdapter ticketListAdapter1;
	private NewHotelListAdapter hoteladapter;
	/**
	 * Replaced by a fresh layer on every setAnim call.
	 */
	private ViewGroup anim_mask_layout;// 动画层
	/**
	 * Login state from the arguments. When it is false, add and buy taps go to loginFilterMethod
	 * instead of the server.
	 */
	private boolean loginStat;
	List<ComboEntity> comboList = new ArrayList<ComboEntity>();
	/**
	 * Lists from the arguments: ticketList and hotelList back the collapsed views, and ticketList1
	 * and hotellist1 back the expanded ones.
	 */
	private List<TicketEntity> ticketList = new ArrayList<TicketEntity>();
	private List<TicketEntity> ticketList1 = new ArrayList<TicketEntity>();
	private List<HotelEntity> hotelList = new ArrayList<HotelEntity>();
	private List<HotelEntity> hotellist1 = new ArrayList<HotelEntity>();
	private String scenic_name;
	private View view;
	/**
	 * Member id sent with the count request.
	 */
	private String memberId;
	/**
	 * Shopping-list name from the count reply; the ticket and hotel failure paths broadcast it
	 * back with the lowered count.
	 */
	private String shopName;
	/**
	 * Shopping-list item count shared by both adapters. It starts at the server's value, goes up
	 * by one on each add tap, goes down by one on each failed add, and is sent in every broadcast.
	 * Example: a reply count of 3, then two ticket adds and one failure, broadcast 4, 5 and then
	 * 4.
	 */
	private int count;
	/**
	 * Action string of every count broadcast; a receiver must register for this same action to get
	 * the updates.
	 */
	private String flag = "123";
	/**
	 * Scenic spot code passed to the hotel detail screen as scenicId.
	 */
	private String scenicCode;

	/**
	 * Builds the fragment and puts every list and value into its arguments bundle, where
	 * onCreateView reads them back. Each list is cast to Serializable, so a caller must pass
	 * serializable lists such as ArrayList, or the cast throws ClassCastException; null lists pass
	 * through the cast.
	 */
	public static VacationOrderFragment newInstence(List<ComboEntity> comboList, List<TicketEntity> ticketList, List<TicketEntity> ticketList1,
			List<HotelEntity> hotelList, List<HotelEntity> hotellist1, String scenic_name,  boolean loginStat, String memberId, String scenicCode) {
		vacationLandOrderFragment = new VacationOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("comboList", (Serializable) comboList);
		bundle.putSerializable("ticketList", (Serializable) ticketList);
		bundle.putSerializable("ticketList1", (Serializable) ticketList1);
		bundle.putSerializable("hotelList", (Serializable) hotelList);
		bundle.putSerializable("hotellist1", (Serializable) hotellist1);
		bundle.putString("scenic_name", scenic_name);
		bundle.putBoolean("loginStat", loginStat);
		bundle.putString("memberId", memberId);
		bundle.putString("scenicCode", scenicCode);

		vacationLandOrderFragment.setArguments(bundle);
		return vacationLandOrderFragment;
	}

	// 当Fragment与Activity关联
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so that listeners and adapters can reach the activity later. The code casts it to
		// BaseActivity throughout, so the host must be one.
		mActivity = activity;
	}

	// 生命周期中OnCreate()方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One VolleyUtils per fragment, created before onCreateView, which uses it for the count
		// request.
		mVolleyUtils = new VolleyUtils();
	}

	// 生命周期中的加载布局
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept in a field because the init methods, run later from the
		// network callback, look up their widgets in it.
		view = inflater.inflate(R.layout.fragmenrt_vacationland_order, container, false);
		// Reads back the values newInstence stored; getArguments() must be non-null here.
		comboList = (List<ComboEntity>) getArguments().getSerializable("comboList");
		ticketList = (List<TicketEntity>) getArguments().getSerializable("ticketList");
		ticketList1 = (List<TicketEntity>) getArguments().getSerializable("ticketList1");
		hotelList = (List<HotelEntity>) getArguments().getSerializable("hotelList");
		hotellist1 = (List<HotelEntity>) getArguments().getSerializable("hotellist1");
		scenic_name = getArguments().getString("scenic_name");
		loginStat = getArguments().getBoolean("loginStat");
		memberId = getArguments().getString("memberId");
		scenicCode = getArguments().getString("scenicCode");

		/**
		 * 没有门票隐藏门票选框
		 */
		if (ticketList.size() == 0) {
			view.findViewById(R.id.linearLayout_ticket_container).setVisibility(View.GONE);
		}
		/**
		 * 没有酒店隐藏酒店选框
		 */
		if (hotelList == null) {
			// A null hotel list and an empty one are treated alike: both hide the hotel section.
			view.findViewById(R.id.relativeLayout_hotel_container).setVisibility(View.GONE);
		} else if (hotelList.size() == 0) {
			view.findViewById(R.id.relativeLayout_hotel_container).setVisibility(View.GONE);
		}
		/**
		 * 没有套餐则隐藏套餐选框
		 */
		if (comboList == null) {
			// A null combo list and an empty one both hide the combo section.
			view.findViewById(R.id.relativeLayout_combo_container).setVisibility(View.GONE);
		} else if (comboList.size() == 0) {
			view.findViewById(R.id.relativeLayout_combo_container).setVisibility(View.GONE);
		}

		// 门票和酒店都为空则隐藏自选选项框
		if (ticketList.size() == 0) {
			if (hotelList == null) {
				// The combined option box is hidden only when there are no tickets and the hotel
				// list is null or empty; combos play no part in this.
				view.findViewById(R.id.zixuan).setVisibility(View.GONE);
			} else if (hotelList.size() == 0) {
				view.findViewById(R.id.zixuan).setVisibility(View.GONE);
			}
		}


		// Asks the server for the member's shopping-list count before any list is built.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("member_id", memberId);
		// All list setup waits for this reply, because only getStringData builds the views. If the
		// request fails, or the JSON lacks data.count or data.shoppingOrderName, the ticket, hotel
		// and combo lists get no adapters.
		mVolleyUtils.postStringMethod(mActivity, MyConstant.SHOPPING_LIST_COUNT, map, new CallBackData() {

			@Override
			public void internetError(String msg) {
			}

			@Override
			public void getStringData(String responseCode) {
				try {
					JSONObject jsonObject1 = new JSONObject(responseCode);
					JSONObject jsonObject2 = jsonObject1.getJSONObject("data");

					// count and shopName are filled before the lists exist, since the add buttons
					// increment count and the failure paths broadcast shopName.
					count = jsonObject2.getInt("count");
					shopName = jsonObject2.getString("shoppingOrderName");
					// Within this callback tickets are always built, while hotels and combos are
					// built only when their lists are non-null.
					initTiketView();

					if (hotelList != null) {
						initHotelView();
					}
					if (comboList != null) {
						initComboView();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getObjectData(JsonModel responseCode) {
			}

			@Override
			public void getErrorData(VolleyError errorMsg) {
			}
		});
		return view;
	}

	// 套餐
	protected void initComboView() {

		// Shows every combo through ComboListAdapter; combos have no collapsed and expanded split.
		listView_combo_normal = (MyListView) view.findViewById(R.id.listView_combo_normal);
		comboListAdapter = new ComboListAdapter(mActivity, comboList, "", loginStat);
		listView_combo_normal.setAdapter(comboListAdapter);

	}

	// 门票
	private void initTiketView() {

		// The collapsed list's row count depends on the number of tickets. One ticket shows one
		// row with both toggles hidden. Two tickets show both rows with the toggles hidden. Three
		// or more show two rows with the expand toggle visible. With no tickets no adapter is
		// made.
		LinearLayout linearLayout_ticket_normal = (LinearLayout) view.findViewById(R.id.linearLayout_ticket_normal);
		final LinearLayout linearLayout_ticket_press = (LinearLayout) view.findViewById(R.id.linearLayout_ticket_press);
		listView_ticket_normal = (MyListView) view.findViewById(R.id.listView_ticket_normal);
		listView_ticket_expand = (MyListView) view.findViewById(R.id.listView_ticket_expand);
		if (ticketList.size() == 1) {
			// The member id comes from the activity's logged-in user, not from the memberId
			// argument.
			ticketListAdapter = new TicketListAdapter(mActivity, ticketList, 1, ((BaseActivity) mActivity).user.getMemberId(), loginStat);
			linearLayout_ticket_normal.setVisibility(View.GONE);
			linearLayout_ticket_press.setVisibility(View.GONE);
		} else if (ticketList.size() >= 2) {
			// Every size above one uses the same two-row adapter; only the toggle visibility
			// differs.
			ticketListAdapter = new TicketListAdapter(mActivity, ticketList, 2, ((BaseActivity) mActivity).user.getMemberId(), loginStat);
			if (ticketList.size() == 2) {
				linearLayout_ticket_normal.setVisibility(View.GONE);
				linearLayout_ticket_press.setVisibility(View.GONE);
			} else {
				linearLayout_ticket_normal.setVisibility(View.VISIBLE);
			}
		}
		listView_ticket_normal.setAdapter(ticketListAdapter);
		/************************* listview点击响应 ************************************/
		listView_ticket_normal.setOnItemClickListener(new OnItemClickListener() {

			// Tapping a collapsed row copies the ticket into a new Product and SubProduct. The sub
			// becomes the only entry of the activity's orderList, replacing any earlier selection.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Product tmpProduct=new Product();
				List<SubProduct> subs = new ArrayList<>();
				tmpProduct.setChildProduct(subs);
				SubProduct sub=new SubProduct();
				// The sales price is parsed as a float and truncated to a whole number, e.g.
				// "88.50" becomes "88"; a non-numeric price throws NumberFormatException.
				sub.setSalesPrice((int) Float.parseFloat(ticketList.get(position).getSales_price())+"");
				sub.setEffectStartDate(ticketList.get(position).getEffect_start_date());
				sub.setEffectEndDate(ticketList.get(position).getEffect_end_date());
				sub.setGiveIntegral(ticketList.get(position).getGive_integral());
				sub.setSubProductId(ticketList.get(position).getSub_product_id());
				sub.setSubProductName(ticketList.get(position).getSub_product_name());
				sub.setMarketPrice(ticketList.get(position).getMarket_price());
				sub.setPaymentType(ticketList.get(position).getPayment_type());
				sub.setIntroductionInfo(ticketList.get(position).getProduct_info());
				sub.setProductCost(ticketList.get(position).getProductCost());
				// A row tap always orders a quantity of one.
				sub.setQuantity("1");
				tmpProduct.setAdvanceBookingDays(ticketList.get(position).getAdvance_booking_days());
				tmpProduct.setProductDescription(ticketList.get(position).getProduct_info());
				tmpProduct.setProductRealNameType(ticketList.get(position).getReal_name_type());
				tmpProduct.setProductType(ticketList.get(position).getProduct_type());
				tmpProduct.setProductId(ticketList.get(position).getProduct_id());
				tmpProduct.setProductName(scenic_name);
				tmpProduct.getChildProduct().add(sub);
				Intent intent = new Intent();

				((BaseActivity)mActivity).orderList = new ArrayList<SubProduct>();
				((BaseActivity)mActivity).orderList.add(sub);
			}
		});

		/************************ 门票展开或收缩 **********************************/
		ticketListAdapter1 = new TicketListAdapter(mActivity, ticketList1, ticketList1.size(), ((BaseActivity) mActivity).user.getMemberId(), loginStat);
		// The expanded list shows all of ticketList1, because its adapter's row count equals that
		// list's size.
		listView_ticket_expand.setAdapter(ticketListAdapter1);
		linearLayout_ticket_normal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanding shows the second list while the first stays visible, and swaps the
				// expand toggle for the collapse toggle. The row listener is attached here, so it
				// is set again on each expand.
				listView_ticket_expand.setVisibility(View.VISIBLE);
				listView_ticket_expand.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Product tmpProduct=new Product();
						List<SubProduct> subs = new ArrayList<>();
						tmpProduct.setChildProduct(subs);
						SubProduct sub=new SubProduct();
						// Same copy and price truncation as the collapsed list, but taken from
						// ticketList1 at the tapped position.
						sub.setSalesPrice((int) Float.parseFloat(ticketList1.get(position).getSales_price())+"");
						sub.setEffectStartDate(ticketList1.get(position).getEffect_start_date());
						sub.setEffectEndDate(ticketList1.get(position).getEffect_end_date());
						sub.setGiveIntegral(ticketList1.get(position).getGive_integral());
						sub.setSubProductId(ticketList1.get(position).getSub_product_id());
						sub.setSubProductName(ticketList1.get(position).getSub_product_name());
						sub.setMarketPrice(ticketList1.get(position).getMarket_price());
						sub.setPaymentType(ticketList1.get(position).getPayment_type());
						sub.setIntroductionInfo(ticketList1.get(position).getProduct_info());
						sub.setProductCost(ticketList1.get(position).getProductCost());
						sub.setQuantity("1");
						tmpProduct.setAdvanceBookingDays(ticketList1.get(position).getAdvance_booking_days());
						tmpProduct.setProductDescription(ticketList1.get(position).getProduct_info());
						tmpProduct.setProductRealNameType(ticketList1.get(position).getReal_name_type());
						tmpProduct.setProductType(ticketList1.get(position).getProduct_type());
						tmpProduct.setProductId(ticketList1.get(position).getProduct_id());
						tmpProduct.setProductName(scenic_name);
						tmpProduct.getChildProduct().add(sub);
						Intent intent = new Intent();


						((BaseActivity)mActivity).orderList = new ArrayList<SubProduct>();
						((BaseActivity)mActivity).orderList.add(sub);
					}
				});
				linearLayout_ticket_normal.setVisibility(View.GONE);
				linearLayout_ticket_press.setVisibility(View.VISIBLE);

			}

		});
		linearLayout_ticket_press.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing hides the second list, keeps the first list shown and brings back the
				// expand toggle.
				listView_ticket_normal.setVisibility(View.VISIBLE);
				listView_ticket_expand.setVisibility(View.GONE);
				linearLayout_ticket_normal.setVisibility(View.VISIBLE);
				linearLayout_ticket_press.setVisibility(View.GONE);
			}
		});
		/************************ 门票展开或收缩 **********************************/
	}

	// 酒店
	private void initHotelView() {
		// Same size rules as the tickets: one hotel shows one row without toggles, two show both
		// rows without toggles, and three or more show two rows with the expand toggle. Every
		// adapter made here shows distances.
		final LinearLayout linearLayout_hotel_normal = (LinearLayout) view.findViewById(R.id.linearLayout_hotel_normal);
		final LinearLayout linearLayout_hotel_press = (LinearLayout) view.findViewById(R.id.linearLayout_hotel_press);
		listView_hotel_normal = (MyListView) view.findViewById(R.id.listView_hotel_n);
		listView_hotel_expand = (MyListView) view.findViewById(R.id.listView_hotel_expand);
		if (hotelList.size() == 1) {
			hoteladapter = new NewHotelListAdapter(mActivity, hotelList, true, 1, memberId);
			linearLayout_hotel_normal.setVisibility(View.GONE);
			linearLayout_hotel_press.setVisibility(View.GONE);
		}
		if (hotelList.size() >= 2) {
			if (hotelList.size() == 2) {
				linearLayout_hotel_normal.setVisibility(View.GONE);
				linearLayout_hotel_press.setVisibility(View.GONE);
			} else {
				linearLayout_hotel_normal.setVisibility(View.VISIBLE);
			}
			// For sizes of two or more the adapter is created after the toggles are set, and it
			// shows two rows.
			hoteladapter = new NewHotelListAdapter(mActivity, hotelList, true, 2, memberId);
		}
		listView_hotel_normal.setAdapter(hoteladapter);
		/************************* 酒店列表点击响应 ************************************/
		listView_hotel_normal.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a hotel opens its detail screen with the hotel id, the scenic code and
				// the city name.
				Intent intent = new Intent();
				intent.putExtra("hotelId", hotelList.get(position).getHotel_id());
				intent.putExtra("scenicId", scenicCode);
				intent.putExtra("cityName", hotelList.get(position).getCity_name());
				intent.setClass(mActivity, HotelInfoActivity.class);
				startActivity(intent);
			}
		});
		/************************ 酒店展开或收缩 **********************************/
		NewHotelListAdapter hoteladapter1 = new NewHotelListAdapter(mActivity, hotellist1, true, hotellist1.size(), memberId);
		// The expanded list shows all of hotellist1.
		listView_hotel_expand.setAdapter(hoteladapter1);
		linearLayout_hotel_normal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listView_hotel_expand.setVisibility(View.VISIBLE);
				listView_hotel_expand.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Rows of the expanded list open the detail screen with the hotel id and
						// scenic code only; no city name is passed.
						Intent intent = new Intent();
						intent.putExtra("hotelId", hotellist1.get(position).getHotel_id());
						intent.putExtra("scenicId", scenicCode);
						intent.setClass(mActivity, HotelInfoActivity.class);
						startActivity(intent);
					}
				});
				linearLayout_hotel_normal.setVisibility(View.GONE);
				linearLayout_hotel_press.setVisibility(View.VISIBLE);

			}

		});
		linearLayout_hotel_press.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing hides the second hotel list and brings the expand toggle back.
				listView_hotel_normal.setVisibility(View.VISIBLE);
				listView_hotel_expand.setVisibility(View.GONE);
				linearLayout_hotel_normal.setVisibility(View.VISIBLE);
				linearLayout_hotel_press.setVisibility(View.GONE);
			}
		});
		/************************ 酒店展开或收缩 **********************************/
	}

	/** 在窗口根布局上创建透明的动画层 **/
	private ViewGroup createAnimLayout() {
		// Adds a new full-window transparent LinearLayout on top of the window's decor view, so
		// the ball can move across the whole screen above the fragment's own views. Each call adds
		// another layer.
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mActivity);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/** 设置要动画的view在动画层中的位置 **/
	private View addViewToAnimLayout(final ViewGroup animLayout, final View view, int[] location) {
		// Places the view at the given window position by turning the x and y coordinates into the
		// left and top margins of LinearLayout params. setAnim adds the view to the layer first,
		// and this call replaces the params addView gave it.
		int x = location[0];
		int y = location[1];
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/** 设置动画 **/
	private void setAnim(final View v, int[] startLocation) {
		// Builds a fresh layer, adds the ball at the tapped point and drops it toward the
		// bottom-left of the screen.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);// 将点击位置
		// 作为小球开始动画的位置
		Display My_Display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
		// The target point is x 0 and y equal to the display height, i.e. the bottom edge.
		int Max_X = 0;
		int Max_Y = My_Display.getHeight(); // 终点Y坐标
		int[] endLocation = { Max_X, Max_Y };// 小球结束位置的坐标

		// Offsets are relative to the start point: X ends 40 pixels from the left edge and Y ends
		// at the bottom. Example: a tap at (300, 800) on a display 1920 pixels high gives endX =
		// -260 and endY = 1120.
		int endX = 0 - startLocation[0] + 40;// 动画位移的X坐标
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

		// X moves at a steady speed while Y accelerates, so together they trace a falling curve.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);// x轴的位移动画
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);// y轴上的位移动画
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Passing false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The set's duration applies to both children, so the fall takes 500 ms.
		set.setDuration(500);// 动画的执行时间
		view.startAnimation(set);

		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The ball is hidden once the fall ends.
				v.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Adapter for hotel rows that shows only the first itemNum entries of its list and lets the
	 * user add a hotel to the shopping list. It reads and writes the fragment's count, shopName,
	 * flag, loginStat and ball, so it works only as an inner class of a live fragment.
	 */
	public class NewHotelListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<HotelEntity> hotelList;
		private boolean isShowDistance;
		private int itemNum;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		private String shopName;

		/**
		 * isShowDistance decides whether the distance line is shown; member_id2 is sent as
		 * member_id with each add request.
		 */
		public NewHotelListAdapter(Context context, List<HotelEntity> hotelList, boolean isShowDistance, int itemNum, String member_id2) {
			this.hotelList = hotelList;
			this.isShowDistance = isShowDistance;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = ImageLoader.getInstance();
			this.itemNum = itemNum;
			options = ImageUtils.config(context, 0);
			this.member_id = member_id2;
			this.context = context;
		}

		@Override
		public int getCount() {
			// The row count is itemNum rather than the list size, which caps the rows shown;
			// itemNum must not exceed the list size, or getView reads past the end.
			return itemNum;
		}

		@Override
		public Object getItem(int position) {
			return hotelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in their tag, so the lookups by id run
			// once per inflated row.
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hotel_list_item1, null);
				viewHolder.imageView_hotel_list_item = (ImageView) convertView.findViewById(R.id.imageView_hotel_list_item);
				viewHolder.textView_hotel_name = (TextView) convertView.findViewById(R.id.textView_hotel_name);
				viewHolder.textView_hotel_star = (TextView) convertView.findViewById(R.id.textView_hotel_star);
				viewHolder.textView_distance = (TextView) convertView.findViewById(R.id.textView_distance);
				viewHolder.hotelPriceArea = (LinearLayout) convertView.findViewById(R.id.hotelPriceArea);
				viewHolder.textView_hotel_price = (TextView) convertView.findViewById(R.id.textView_hotel_price);
				viewHolder.imageView_hotel_add_nor = (ImageView) convertView.findViewById(R.id.imageView_hotel_add_nor);
				viewHolder.imageView_hotel_add_press = (ImageView) convertView.findViewById(R.id.imageView_hotel_add_press);
				viewHolder.textView_hotel_fanquan = (TextView) convertView.findViewById(R.id.textView_hotel_fanquan);
				viewHolder.imageView_hotel_rentcar = (ImageView) convertView.findViewById(R.id.imageView_hotel_rentcar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(hotelList.get(position).getHotel_picture(), viewHolder.imageView_hotel_list_item, options);
			viewHolder.textView_hotel_name.setText(hotelList.get(position).getHotel_csname());
			viewHolder.textView_hotel_name.setMaxLines(2);
			viewHolder.textView_hotel_name.setEllipsize(TruncateAt.END);
			viewHolder.textView_hotel_star.setText(hotelList.get(position).getStar_level());

			// isShoppingOrder "1" marks a hotel that is already on the shopping list. Only the
			// pressed button shows, and tapping it warns about a duplicate or asks for login.
			if ("1".equals(hotelList.get(position).getIsShoppingOrder())) {
				viewHolder.imageView_hotel_add_nor.setVisibility(View.GONE);
				viewHolder.imageView_hotel_add_press.setVisibility(View.VISIBLE);
				viewHolder.imageView_hotel_add_press.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (loginStat) {
							Toast.makeText(context, "已添加到购物单，不可重复添加！", Toast.LENGTH_SHORT).show();
						} else {
							loginFilterMethod("", ((BaseActivity)mActivity).intent);
						}
					}
				});

			} else {
				viewHolder.imageView_hotel_add_press.setVisibility(View.GONE);
				viewHolder.imageView_hotel_add_nor.setVisibility(View.VISIBLE);
				final ViewHolder holder = viewHolder;
				viewHolder.imageView_hotel_add_nor.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (loginStat) {

							// The button switches to pressed and the count goes up before the
							// request is sent. A failed request undoes both and says so.
							holder.imageView_hotel_add_nor.setVisibility(View.GONE);
							holder.imageView_hotel_add_press.setVisibility(View.VISIBLE);
							// Marking the entity as well means a later rebind of this row also
							// shows the pressed button.
							hotelList.get(position).setIsShoppingOrder("1");

							// Request body: shopping_type 2 for a hotel, the scenic code, the
							// hotel id as product_id, an empty sub_product_id and the hotel type.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("shopping_type", "2");
							map.put("scenic_spot_code", hotelList.get(position).getScenic_spot_code());
							map.put("product_id", hotelList.get(position).getHotel_id());
							map.put("sub_product_id", "");
							map.put("product_type", hotelList.get(position).getHotel_type());
							map.put("member_id", member_id);
							JSONObject jsonMap = new JSONObject(map);
							Log.v("requestUrl", MyConstant.SHOPPING_LIST_ADD);
							Log.v("requestCode", jsonMap.toString());
							KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_ADD, jsonMap.toString(), new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									// On failure the entity's mark is cleared and the rows are
									// rebound so the add button returns. The lowered count is then
									// broadcast with the fragment's shopName.
									hotelList.get(position).setIsShoppingOrder("0");
									notifyDataSetChanged();
									Intent intent = new Intent();
									// count is the fragment's shared field, so this decrement also
									// carries into counts the ticket adapter broadcasts later.
									intent.putExtra("count", --count);
									intent.putExtra("shopName", VacationOrderFragment.this.shopName);
									intent.setAction(flag);
									mActivity.sendBroadcast(intent);
									Toast.makeText(context, "添加到购物单失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// Success needs no further action, because the button was
									// already switched.
									String responseCode = responseInfo.result.toString();

								}
							});
							// The broadcast carries the new count and this hotel's name under
							// action flag.
							Intent intent = new Intent();
							intent.putExtra("count", ++count);
							intent.putExtra("shopName", hotelList.get(position).getHotel_csname());
							intent.setAction(flag);
							mActivity.sendBroadcast(intent);

							// The ball starts at the tapped button's position in the window.
							int[] startLocation = new int[2];
							v.getLocationInWindow(startLocation);
							ball = new ImageView(context);// ball是动画的图片
							ball.setImageResource(R.drawable.icon_anm);// 设置ball的图片
							setAnim(ball, startLocation);// 开始执行动画

							// Once the hotel is added, a tap on the pressed button only warns
							// about a duplicate.
							holder.imageView_hotel_add_press.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(context, "已添加到购物单，不可重复添加！", Toast.LENGTH_SHORT).show();

								}
							});

						} else {
							// Without login, the tap goes to loginFilterMethod with the activity's
							// intent.
							loginFilterMethod("", ((BaseActivity)mActivity).intent);
						}

					}
				});
			}

			if (isShowDistance) {
				viewHolder.textView_distance.setVisibility(View.VISIBLE);
				// The distance is parsed as a whole number; a non-integer string throws
				// NumberFormatException. Values of 1000 or more show kilometres with one decimal
				// kept, e.g. 2345 gives 2 + 3 × 0.1 = 2.3, formatted as "2.30". Values from 1 to
				// 999 show metres, and 0 shows 10 m.
				int temp = Integer.parseInt(hotelList.get(position).getDistance());
				if (temp >= 1000) {
					double distance = temp / 1000 + (temp % 1000 / 100) * 0.1;
					DecimalFormat df = new DecimalFormat("#.00");
					String distanceStr = "距景点" + df.format(distance) + "km";
					viewHolder.textView_distance.setText(distanceStr);
				} else if (temp > 0 && temp < 1000) {
					String distanceStr = "距景点" + temp + "m";
					viewHolder.textView_distance.setText(distanceStr);
				} else if (temp == 0) {
					String distanceStr = "距景点" + 10 + "m";
					viewHolder.textView_distance.setText(distanceStr);
				}
			} else {
				viewHolder.textView_distance.setVisibility(View.GONE);
			}
			// A price of "0" hides the price area; any other value is shown as given.
			if ("0".equals(hotelList.get(position).getPrice())) {
				viewHolder.hotelPriceArea.setVisibility(View.GONE);
			} else {
				viewHolder.hotelPriceArea.setVisibility(View.VISIBLE);
				viewHolder.textView_hotel_price.setText(hotelList.get(position).getPrice());
			}
			// car_service 1 hides the rental-car icon.
			if (hotelList.get(position).getCar_service() == 1) {
				viewHolder.imageView_hotel_rentcar.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Declared after getView; the constructor sets both.
		 */
		private String member_id;
		private Context context;

		/**
		 * Holds a row's widgets so that a recycled row skips the findViewById calls.
		 */
		class ViewHolder {
			ImageView imageView_hotel_list_item;
			TextView textView_hotel_name;
			TextView textView_hotel_star;
			TextView textView_distance;
			TextView textView_hotel_price;
			LinearLayout hotelPriceArea;
			ImageView imageView_hotel_add_nor;
			ImageView imageView_hotel_buy_nor;
			ImageView imageView_hotel_add_press;
			TextView textView_hotel_fanquan;
			ImageView imageView_hotel_rentcar;
		}
	}

	/**
	 * Adapter for ticket rows with details, buy, add-to-list and sold-out states. Like the hotel
	 * adapter, it shows itemNum rows and shares the fragment's count, flag and ball.
	 */
	public class TicketListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<TicketEntity> ticketList;
		private int itemNum;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		/**
		 * The adapter's own copy of the login state given to the constructor; inside this adapter
		 * it hides the fragment's field of the same name.
		 */
		private boolean loginStat;
		private String member_id;
		private Context context;

		public TicketListAdapter(Context context, List<TicketEntity> ticketList, int itemNum, String member_id2, boolean loginStat) {
			this.ticketList = ticketList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = ImageLoader.getInstance();
			this.context = context;
			this.itemNum = itemNum;
			options = ImageUtils.config(context, 0);
			this.member_id = member_id2;
			this.loginStat = loginStat;
		}

		@Override
		public int getCount() {
			// itemNum caps the rows and must not exceed the list size.
			return itemNum;
		}

		@Override
		public Object getItem(int position) {
			return ticketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Each row inflates ticketl_list_item1 once, and later binds reuse its ViewHolder.
				convertView = inflater.inflate(R.layout.ticketl_list_item1, null);
				viewHolder.textView_sub_product_name = (TextView) convertView.findViewById(R.id.textView_sub_product_name);
				viewHolder.textView_ticket_cost = (TextView) convertView.findViewById(R.id.textView_ticket_cost);
				viewHolder.textView_sales_price = (TextView) convertView.findViewById(R.id.textView_sales_price);
				viewHolder.textView_ticket_fanquan = (TextView) convertView.findViewById(R.id.textView_ticket_fanquan);
				viewHolder.imageView_ticket_payment = (ImageView) convertView.findViewById(R.id.imageView_ticket_payment);
				viewHolder.relativeLayout_ticket_bookings = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_bookings);
				viewHolder.relativeLayout_ticket_add_normal = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_add_normal);
				viewHolder.relativeLayout_ticket_add_press = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_add_press);
				viewHolder.relativeLayout_ticket_add_dis = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_ticket_add_dis);
				viewHolder.relativeLayout_ticket_buy_normal = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_buy_normal);
				viewHolder.relativeLayout_ticket_buy_nogoods = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_ticket_buy_nogoods);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ticketList.get(position).getSub_product_name();
			viewHolder.textView_sub_product_name.setText(ticketList.get(position).getSub_product_name());
			viewHolder.textView_sub_product_name.setMaxLines(2);
			viewHolder.textView_sub_product_name.setEllipsize(TruncateAt.END);
			viewHolder.textView_sales_price.setText(ticketList.get(position).getSales_price());
			// The market price shows with a currency sign and a strike-through, next to the sales
			// price.
			viewHolder.textView_ticket_cost.setText(String.format("￥%s", ticketList.get(position).getMarket_price()));
			viewHolder.textView_ticket_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// Payment type "1" shows the payment icon; getPayment_type must be non-null here.
			if (ticketList.get(position).getPayment_type().equals("1")) {
				viewHolder.imageView_ticket_payment.setVisibility(View.VISIBLE);
			}
			Log.v("getGive_integral", ticketList.get(position).getGive_integral());
			// The rebate label is hidden first and shown again only when give_integral is not "0",
			// so a recycled row does not keep an earlier rebate. Example: "5" shows "返￥5".
			viewHolder.textView_ticket_fanquan.setVisibility(View.GONE);
			if (!ticketList.get(position).getGive_integral().equals("0")) {
				viewHolder.textView_ticket_fanquan.setVisibility(View.VISIBLE);
				viewHolder.textView_ticket_fanquan.setText(String.format("返￥%s", ticketList.get(position).getGive_integral()));
			}
			// The details button opens the notice dialog screen with this ticket and an opening
			// animation.
			viewHolder.relativeLayout_ticket_bookings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Product mProduct = new Product();
					intent.setClass(mActivity, AttentionDetailDialogActivity.class);
					intent.putExtra("ticketEntity", (Serializable) ticketList.get(position));
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.activity_open, 0);
				}
			});
			// A buy tap while logged in builds a Product holding one SubProduct with quantity 1
			// and its price truncated to an integer. That sub becomes the activity's only
			// orderList entry, and the Product is handed to OrderNextActivity.
			viewHolder.relativeLayout_ticket_buy_normal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (loginStat) {

						Product tmpProduct = new Product();
						List<SubProduct> subs = new ArrayList<>();
						tmpProduct.setChildProduct(subs);
						SubProduct sub = new SubProduct();
						sub.setSalesPrice((int) Float.parseFloat(ticketList.get(position).getSales_price()) + "");
						sub.setEffectStartDate(ticketList.get(position).getEffect_start_date());
						sub.setEffectEndDate(ticketList.get(position).getEffect_end_date());
						sub.setGiveIntegral(ticketList.get(position).getGive_integral());
						sub.setSubProductId(ticketList.get(position).getSub_product_id());
						sub.setSubProductName(ticketList.get(position).getSub_product_name());
						sub.setMarketPrice(ticketList.get(position).getMarket_price());
						sub.setPaymentType(ticketList.get(position).getPayment_type());
						sub.setIntroductionInfo(ticketList.get(position).getProduct_info());
						sub.setProductCost(ticketList.get(position).getProductCost());
						// Unlike the row-tap copies in initTiketView, the buy path also carries
						// the inside/outside flag, the product's payment type and the scenic code.
						sub.setIn_outside_flg(ticketList.get(position).getIn_outside_flg());
						sub.setQuantity("1");

						tmpProduct.setPaymentType(ticketList.get(position).getPayment_type());
						tmpProduct.setAdvanceBookingDays(ticketList.get(position).getAdvance_booking_days());
						tmpProduct.setProductDescription(ticketList.get(position).getProduct_info());
						tmpProduct.setProductRealNameType(ticketList.get(position).getReal_name_type());
						tmpProduct.setProductType(ticketList.get(position).getProduct_type());
						tmpProduct.setProductId(ticketList.get(position).getProduct_id());
						tmpProduct.setProductName(scenic_name);
						tmpProduct.setScenicCode(ticketList.get(position).getScenic_spot_code());
						tmpProduct.getChildProduct().add(sub);


						Intent intent = new Intent();

						((BaseActivity)mActivity).orderList = new ArrayList<SubProduct>();
						((BaseActivity)mActivity).orderList.add(sub);
						intent.setClass(context, OrderNextActivity.class);
						intent.putExtra("product", tmpProduct);
						context.startActivity(intent);
					} else {

						loginFilterMethod("", ((BaseActivity)mActivity).intent);
					}
				}
			});
			/************************* add和buy按钮相应事件 ************************************/
			if ("1".equals(ticketList.get(position).getIsShoppingOrder())) {
				// The ticket is already on the shopping list, so only the pressed button shows.
				viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.GONE);
				viewHolder.relativeLayout_ticket_add_press.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout_ticket_add_press.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (loginStat) {
							Toast.makeText(context, "已添加到购物单，不可重复添加！", Toast.LENGTH_SHORT).show();
						} else {
							loginFilterMethod("", ((BaseActivity)mActivity).intent);
						}
					}
				});

			} else {
				viewHolder.relativeLayout_ticket_add_press.setVisibility(View.GONE);
				viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.VISIBLE);
				final ViewHolder holder = viewHolder;
				viewHolder.relativeLayout_ticket_add_normal.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (loginStat) {
							// The buttons switch before the request. The failure callback switches
							// them back directly rather than through the entity.
							holder.relativeLayout_ticket_add_normal.setVisibility(View.GONE);
							holder.relativeLayout_ticket_add_press.setVisibility(View.VISIBLE);
							// shopping_type：1门票 2酒店

							HashMap<String, String> map = new HashMap<String, String>();
							// Body: shopping_type 1 for a ticket; a null sub product id is sent as
							// an empty string.
							map.put("shopping_type", "1");
							map.put("scenic_spot_code", ticketList.get(position).getScenic_spot_code());
							map.put("product_id", ticketList.get(position).getProduct_id());
							if (ticketList.get(position).getSub_product_id() == null) {
								map.put("sub_product_id", "");
							} else {
								map.put("sub_product_id", ticketList.get(position).getSub_product_id());
							}
							ticketList.get(position).getProduct_type();
							map.put("product_type", ticketList.get(position).getProduct_type());
							map.put("member_id", member_id);
							JSONObject jsonMap = new JSONObject(map);
							Log.v("requestUrl", MyConstant.SHOPPING_LIST_ADD);
							Log.v("requestCode", jsonMap.toString());
							KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_ADD, jsonMap.toString(), new RequestCallBack<String>() {
								// A failed request shows the add button again, takes the count
								// back down and says so.
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									holder.relativeLayout_ticket_add_press.setVisibility(View.GONE);
									holder.relativeLayout_ticket_add_normal.setVisibility(View.VISIBLE);
									Intent intent = new Intent();
									intent.putExtra("count", --count);
									// This adapter has no shopName field, so the fragment's
									// shopName is the one broadcast.
									intent.putExtra("shopName", shopName);
									intent.setAction(flag);
									mActivity.sendBroadcast(intent);
									Toast.makeText(context, "添加到购物单失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String responseCode = responseInfo.result.toString();

								}
							});
							// The broadcast carries the new count and the ticket's sub product
							// name.
							Intent intent = new Intent();
							intent.putExtra("count", ++count);
							intent.putExtra("shopName", ticketList.get(position).getSub_product_name());
							intent.setAction(flag);
							mActivity.sendBroadcast(intent);

							int[] startLocation = new int[2];
							v.getLocationInWindow(startLocation);
							ball = new ImageView(context);// ball是动画的图片
							ball.setImageResource(R.drawable.icon_anm);// 设置ball的图片
							setAnim(ball, startLocation);// 开始执行动画

							holder.relativeLayout_ticket_add_press.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(context, "已添加到购物单，不可重复添加！", Toast.LENGTH_SHORT).show();
								}
							});

						} else {
							loginFilterMethod("", ((BaseActivity)mActivity).intent);
						}

					}
				});
			}
			/********************************* 门票库存判断 ****************************************/

			if (ticketList.get(position).getProduct_type().equals("0")) {
				// The stock check runs only for product type "0", and it runs after the add block,
				// so an empty stock overrides whatever add state was set there. The buy button
				// becomes sold-out and the add button becomes disabled, and both show a sold-out
				// toast. qty must be an integer string.
				if (Integer.parseInt(ticketList.get(position).getQty()) <= 0) {
					viewHolder.relativeLayout_ticket_buy_normal.setVisibility(View.GONE);
					viewHolder.relativeLayout_ticket_buy_nogoods.setVisibility(View.VISIBLE);
					viewHolder.relativeLayout_ticket_buy_nogoods.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(context, "近期门票已售完", Toast.LENGTH_SHORT).show();
						}
					});
					viewHolder.relativeLayout_ticket_add_dis.setVisibility(View.VISIBLE);
					viewHolder.relativeLayout_ticket_add_normal.setVisibility(View.GONE);
					viewHolder.relativeLayout_ticket_add_press.setVisibility(View.GONE);
					viewHolder.relativeLayout_ticket_add_dis.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(context, "近期门票已售完", Toast.LENGTH_SHORT).show();

						}
					});
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView textView_sub_product_name;
			TextView textView_ticket_cost;
			TextView textView_sales_price;
			TextView textView_ticket_fanquan;
			RelativeLayout relativeLayout_ticket_bookings;
			RelativeLayout relativeLayout_ticket_add_normal;
			RelativeLayout relativeLayout_ticket_add_press;
			RelativeLayout relativeLayout_ticket_add_dis;
			RelativeLayout relativeLayout_ticket_buy_normal;
			RelativeLayout relativeLayout_ticket_buy_nogoods;
			ImageView imageView_ticket_payment;
		}
	}
}

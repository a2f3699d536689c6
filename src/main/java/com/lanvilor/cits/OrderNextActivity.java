/*
 * Drives the booking form for one product: it reads the Product from the launching intent and lets
 * the user set a ticket quantity, booker details, a use date and an optional cash coupon before
 * submitting. inintGpr and the +/- buttons keep orderSum, paySum and the count of booker input
 * groups (number) in step, and addGrp builds each group with view ids of
 * 100000/200000/300000/400000 plus its index so later code can find its fields. On submit, onClick
 * checks the inputs into a request map and either prepares OrderConfimActivity (payment type "0")
 * or creates the order in threadRun (payment type "1"). A broadcast receiver registered in
 * onResume applies coupon choices and calendar dates.
 */
package com.lanvilor.cits;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DateUtils;
import com.weltavo.utils.DenUtils;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.utils.NetworkUtil;
import com.weltavo.utils.SpOpe;
import com.weltavo.utils.StringTool;
import com.weltavo.vo.CommUser;
import com.weltavo.vo.OrderUser;
import com.weltavo.vo.Product;
import com.weltavo.vo.SerializableMap;
import com.weltavo.vo.SubProduct;
import com.weltavo.vo.User;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.calendar.CalendarActivity;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.cits.order.activity.UseCashCouponActivity;
import com.lanvilor.cits.scenic.bean.ScenicPayEntity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 产品下单
 */
public class OrderNextActivity extends BaseActivity implements OnClickListener {
	/**
	 * First entry of the inherited orderList; the quantity buttons, the date tiles and the
	 * receiver read and write its quantity and use date.
	 */
	private SubProduct subProduct;
	/**
	 * Sub-products with a quantity other than "0", collected on submit and reused by threadRun as
	 * the childProduct entry.
	 */
	private ArrayList lsub;
	private LinearLayout ll_gpr;
	/**
	 * Real-name mode: "1" and "2" show and require the ID-card field, "1" and "3" add or remove
	 * one booker group per ticket, and "2" and "4" keep a single group for the whole order.
	 */
	private String realNameType;
	/**
	 * OrderUser entries built on submit, one per booker group in index order; threadRun reads the
	 * first entry when the mode is not "1" or "2".
	 */
	private List oulist;
	private TextView textView_order_next;
	private TextView tv_order_next_order_sum, tv_order_next_pay_sum,
			textView_today, textView_tomorrow_day;
	private LinearLayout cashCoupon;
	private SimpleDateFormat simpleDateFormat;
	/**
	 * realCurStartDate and realTomStartDate both hold today plus the product's advance booking
	 * days, in yyyy-MM-dd form.
	 */
	private String curDateStr, tomDateStr, realCurStartDate, realTomStartDate;
	/**
	 * Month count passed to CalendarActivity, set in datePickerMethod from the sale window.
	 */
	private int count;
	private VolleyUtils mVolleyUtils;
	/**
	 * Whole-unit order total, salesPrice times quantity summed over orderList; paySum is this
	 * minus the coupon value when a coupon is in use, never below 0.
	 */
	private int orderSum = 0;
	private int paySum = 0;
	private Product product;
	/**
	 * Number of booker groups currently in ll_gpr, which is also the index the next group gets, so
	 * group ids stay 0..number-1.
	 */
	private int number = 0;
	private Map<String,Object> datePriceInventoryMap=new HashMap<String, Object>();
	private TextView textView_more_date;
	/**
	 * 现金券的价值
	 */
	private int cashCouponValue = 0;
	private String fx;//是否使用现金券标识
	/**
	 * 现金券的id
	 */
	private String cashCouponId = "";
	/**
	 * 是否使用现金券
	 */
	private boolean isUseCashCoupon;
	/**
	 * Set only on the payment type "1" path and cleared by message 2 or error(), so the submit
	 * button ignores taps while that order is being created.
	 */
	private boolean isSubmitting;
	private UpdateCashReceiver updateCashReceiver = new UpdateCashReceiver();
	/**
	 * Receives the result of the payment type "1" order creation from threadRun: what 1 carries
	 * the parsed ScenicPayEntity, what 2 carries the failure text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// If still logged in, opens the result screen for the new order number; otherwise
				// goes to login. The form is closed in both cases.
				if (loginStat) {
					ScenicPayEntity scenicPayEntity = (ScenicPayEntity) msg.obj;
					String ordersNo = scenicPayEntity.getOrdersNo();
					String product_type = scenicPayEntity.getProduct_type();
					Intent intent = new Intent();
					intent.setClass(OrderNextActivity.this, OrderResultActivity.class);
					intent.putExtra("ordersNo", ordersNo);
					intent.putExtra("product", product);
					intent.putExtra("product_type", product_type);
					startActivity(intent);
				} else {
					loginFilterMethod("", new Intent());
				}
				finish();
				break;
			case 2:
				// Lets the submit button work again so the user can fix the input and retry.
				isSubmitting = false;
				String toas = (String) msg.obj;
				Toast.makeText(context, toas, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordernextactivitynew);
		mVolleyUtils = new VolleyUtils();
		intent = getIntent();
		// The product extra is needed; its real-name type and payment type are read at once here
		// and in init.
		product = (Product) intent.getSerializableExtra("product");
		realNameType = product.getProductRealNameType();
		// init must run before inintGpr, because inintGpr writes into ll_gpr and the two sum views
		// that init looks up.
		init();
		inintGpr();
		// Payment type "1" orders are created directly, so the coupon row is hidden for them and
		// made clickable for the rest.
		if ("0".equals(cashCouponValue)||product.getPaymentType().equals("1")) {
			cashCoupon.setVisibility(View.GONE);
		} else {
			cashCoupon.setVisibility(View.VISIBLE);
			cashCoupon.setOnClickListener(this);
		}

		// Needs to be set before datePickerMethod and before any UPDATE_DATE broadcast, as both
		// parse dates with it.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		textView_today = (TextView) findViewById(R.id.textView_today);
		textView_tomorrow_day = (TextView) findViewById(R.id.textView_tomorrow_day);
		// Also assigns textView_more_date, which the date tile listeners and the receiver write
		// to.
		datePickerMethod();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_top_title)).setText("预订填写");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_order_next).setOnClickListener(this);

		textView_order_next = (TextView) findViewById(R.id.textView_order_next);
		// Payment type "1" creates the order from this screen, so the button reads as a
		// confirmation instead of a next step.
		if("1".equals(product.getPaymentType())){
			textView_order_next.setText("确定");
		}else{
			textView_order_next.setText("下一步");
		}
		
		tv_order_next_order_sum = (TextView) findViewById(R.id.tv_order_next_order_sum);
		tv_order_next_pay_sum = (TextView) findViewById(R.id.tv_order_next_pay_sum);
		cashCoupon = (LinearLayout) findViewById(R.id.ll_cash_coupon);

		ll_gpr = (LinearLayout) findViewById(R.id.ll_gpr);

		initSubProductView();

	}

	@SuppressLint("ShowToast")
	private void initSubProductView() {

		// Needs orderList to hold at least one SubProduct; this screen edits only the first one.
		subProduct = (SubProduct) orderList.get(0);

		TextView tv_product_pay_new = (TextView) findViewById(R.id.tv_product_pay_new);
		TextView rq = (TextView) findViewById(R.id.tv_order_rq);
		TextView tvName = (TextView) findViewById(R.id.tv_order_title);

		TextView et_order_num = (TextView) findViewById(R.id.et_order_num);

		ImageView orderNext_payment = (ImageView) findViewById(R.id.orderNext_payment);

		ImageView iv_js = (ImageView) findViewById(R.id.iv_js);
		ImageView iv_zj = (ImageView) findViewById(R.id.iv_zj);
		TextView tv_fanquan = (TextView) findViewById(R.id.tv_fanquan);
		LinearLayout introductionInfo_show=(LinearLayout) findViewById(R.id.introductionInfo_show);
		introductionInfo_show.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DilogActivity.class);
				intent.putExtra("content", subProduct.getIntroductionInfo());
				startActivity(intent);
				
			}
		});
	

		if (product.getPaymentType().equals("1")) {
			orderNext_payment.setVisibility(View.VISIBLE);
			findViewById(R.id.orderNext_toast).setVisibility(View.VISIBLE);
			findViewById(R.id.orderNext_toast_div).setVisibility(View.GONE);
		}

		et_order_num.setText(subProduct.getQuantity() + "");
		// Points shown only when giveIntegral is non-empty and not "0"; otherwise the text is
		// empty and the view hidden.
		String str = subProduct.getGiveIntegral();
		if (StringUtils.isNotEmpty(str) && !"0".equals(str)) {
			str = String.format(context.getString(R.string.subproduct_items),
					str);
		} else {
			str = "";
			tv_fanquan.setVisibility(View.GONE);
		}
		tv_fanquan.setText(Html.fromHtml(str));

		// Minus button, lowest quantity 1. Example with price 50, quantity 3 and a 20 coupon in
		// use: num becomes 2, orderSum 150 to 100, paySum 80; in modes "1"/"3" number drops 3 to 2
		// and the group with id 400002 is removed.
		iv_js.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(subProduct.getQuantity());
				if (num > 1) {
					num--;
					if ("1".equals(realNameType) || "3".equals(realNameType)) {
						number--;
						ll_gpr.removeView(findViewById(400000 + number));
					}
					// salesPrice has to parse as a whole number, and the same value is used when
					// adding and removing, so the total stays consistent.
					orderSum -= Integer.valueOf(subProduct.getSalesPrice());
					if(!isUseCashCoupon){
					paySum = orderSum;
					}else{
					paySum = orderSum - cashCouponValue;
					if(paySum < 0){
					paySum = 0;
					 }
					}
					et_order_num.setText(num+ "");
					subProduct.setQuantity(String.valueOf(num));
					tv_order_next_order_sum.setText(Html.fromHtml(String
							.format(getString(R.string.order_next_order_sum),
									orderSum + "")));
					tv_order_next_pay_sum.setText(Html.fromHtml(String.format(
							getString(R.string.order_next_pay_sum), paySum
									+ "")));
				} else {
					toast("已是最小值");
				}
			}
		});

		// Plus button with no upper bound; the new group takes index number before it is
		// incremented, keeping the ids contiguous for the submit loop.
		iv_zj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(subProduct.getQuantity());
				num++;
				if ("1".equals(realNameType) || "3".equals(realNameType)) {
					addGrp(number);
					number++;
				}

				et_order_num.setText(String.valueOf(num));
				subProduct.setQuantity(String.valueOf(num));
				orderSum += Integer.valueOf(subProduct.getSalesPrice());

				// Same rule as the minus button: the coupon value is taken off the new total and
				// the result floored at 0.
				if(!isUseCashCoupon){
				paySum = orderSum;
				}else{
				paySum = orderSum - cashCouponValue;
				if(paySum < 0){
				paySum = 0;
				}
				}

				tv_order_next_order_sum
						.setText(Html.fromHtml(String.format(
								getString(R.string.order_next_order_sum),
								orderSum + "")));
				tv_order_next_pay_sum.setText(Html.fromHtml(String.format(
						getString(R.string.order_next_pay_sum), paySum + "")));
			}
		});

		tv_product_pay_new.setText(Html.fromHtml(String.format(
				getString(R.string.order_price), subProduct.getSalesPrice())));

		tvName.setText(StringTool.ToDBC(subProduct.getSubProductName()));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Action "20" carries a coupon choice and "UPDATE_DATE" a date picked in the calendar;
		// both are handled in UpdateCashReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("20");
		intentFilter.addAction("UPDATE_DATE");
		// On API 33 and above the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(updateCashReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updateCashReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onResume.
		unregisterReceiver(updateCashReceiver);

	}

	/**
	 * 添加预订人输入项
	 */
	private void inintGpr() {
		// Rebuilds the form from orderList: totals and booker groups are reset first so a second
		// call does not double them.
		orderSum = 0;
		ll_gpr.removeAllViews();
		number = 0;
		// Modes "2" and "4" need one booker for the order. Example: entries with quantities 2 and
		// 1 at prices 80 and 50 give orderSum 210 and one group here, or three groups (ids 0..2)
		// in the other branch.
		if ("2".equals(realNameType) || "4".equals(realNameType)) {
			for (int i = 0; i < orderList.size(); i++) {
				SubProduct sb = (SubProduct) orderList.get(i);
				String str = sb.getQuantity();
				// Blank quantities are skipped; the value must otherwise parse as an int.
				if (StringUtils.isNotEmpty(str)) {
					int qu = Integer.valueOf(str);
					if (qu > 0) {
						orderSum += Integer.valueOf(sb.getSalesPrice()) * qu;
					}
				}
			}
			addGrp(0);
			number++;
		} else {
			for (int i = 0; i < orderList.size(); i++) {
				SubProduct sb = (SubProduct) orderList.get(i);
				String str = sb.getQuantity();
				if (StringUtils.isNotEmpty(str)) {
					int qu = Integer.valueOf(str);
					if (qu > 0) {
						orderSum += Integer.valueOf(sb.getSalesPrice()) * qu;
						for (int j = 0; j < qu; j++) {
							addGrp(number);
							number++;
						}
					}
				}
			}
		}
		// Any coupon discount is dropped here; paySum starts again at the full total.
		paySum = orderSum;
		tv_order_next_order_sum.setText(Html.fromHtml(String.format(
				getString(R.string.order_next_order_sum), orderSum + "")));
		tv_order_next_pay_sum.setText(Html.fromHtml(String.format(
				getString(R.string.order_next_pay_sum), paySum + "")));

	}

	/**
	 * Builds one booker group with id 400000+i holding a name field (100000+i), a phone field
	 * (200000+i) with a contact picker icon, and an ID-card field (300000+i); i must not already
	 * be used by another group.
	 */
	private void addGrp(int i) {
		LinearLayout grp = new LinearLayout(this);
		LayoutParams groparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		grp.setLayoutParams(groparams);
		grp.setOrientation(LinearLayout.VERTICAL);
		grp.setId(400000 + i);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		LayoutParams ptv;
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(params);

		TextView tv = new TextView(this);
		tv.setTextColor(getResources().getColor(R.color.second_title_text_color));

		ptv = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ptv.setMargins(DenUtils.getDip(10), DenUtils.getDip(5), 0,
				DenUtils.getDip(5));
		tv.setText("预订人:");
		tv.setGravity(Gravity.RIGHT);
		tv.setLayoutParams(ptv);

		EditText et = new EditText(this);
		et.setId(100000 + i);
		LayoutParams pet = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pet.setMargins(DenUtils.getDip(5), DenUtils.getDip(5),
				DenUtils.getDip(5), DenUtils.getDip(5));
		et.setPadding(DenUtils.getDip(5), DenUtils.getDip(5),
				DenUtils.getDip(5), DenUtils.getDip(5));
		et.setLayoutParams(pet);
		et.setTextSize(14);
		et.setTextColor(getResources().getColor(R.color.second_title_text_color));
		et.setGravity(Gravity.CENTER_VERTICAL);
		et.setBackgroundColor(0);
		// Modes "1" and "2" want a real name typed in; other modes start with the member name when
		// one is set.
		if ("1".equals(realNameType) || "2".equals(realNameType)) {
			et.setHint("请输入真实姓名");
			et.setHintTextColor(Color.LTGRAY);
		} else if (StringUtils.isNotEmpty(user.getMemberName())) {
			et.setText(user.getMemberName());
		}
		et.setTextSize(14);

		ll.addView(tv);
		ll.addView(et);

		grp.addView(ll);

		LayoutInflater inflater = LayoutInflater.from(context);

		View dividerView = inflater.inflate(R.layout.ordernext_divider, null);
		grp.addView(dividerView);

		LinearLayout ll1 = new LinearLayout(this);
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll1.setLayoutParams(params2);

		TextView tv1 = new TextView(this);
		tv1.setTextColor(getResources().getColor(R.color.second_title_text_color));

		LayoutParams ptv1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ptv1.setMargins(DenUtils.getDip(10), DenUtils.getDip(5), 0,
				DenUtils.getDip(5));
		tv1.setText("手机号码:");
		tv1.setGravity(Gravity.RIGHT);
		tv1.setLayoutParams(ptv1);

		EditText et1 = new EditText(this);
		et1.setId(200000 + i);
		LayoutParams pet1 = new LayoutParams(DenUtils.getDip(200),
				LayoutParams.WRAP_CONTENT);
		pet1.setMargins(DenUtils.getDip(5), DenUtils.getDip(5),
				DenUtils.getDip(5), DenUtils.getDip(5));
		et1.setPadding(DenUtils.getDip(5), DenUtils.getDip(5),
				DenUtils.getDip(5), DenUtils.getDip(5));
		et1.setLayoutParams(pet1);
		et1.setGravity(Gravity.CENTER_VERTICAL);
		et1.setTextSize(14);
		et1.setTextColor(getResources().getColor(R.color.second_title_text_color));
		et1.setBackgroundColor(0);
		// The phone field is filled from the logged-in user's number when one is set.
		if (StringUtils.isNotEmpty(user.getTelephoneNo())) {
			et1.setText(user.getTelephoneNo());
		}

		LinearLayout lliv = new LinearLayout(this);
		LayoutParams paramsiv = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lliv.setLayoutParams(paramsiv);
		lliv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		ImageView iv = new ImageView(this);

		LayoutParams ivlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(ivlp);

		iv.setPadding(0, 0, 30, 0);

		iv.setImageResource(R.drawable.tongxunluioc);
		// The chooser offers saved travellers or the phone's contacts; both start with request
		// code i, so onActivityResult knows which group to fill.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(context)
						.setTitle("选择")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setItems(
								new String[] { "常用旅客", "手机通讯录" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											intent = new Intent(context,
													CommonUserActivity.class);
											intent.putExtra("choose", "1");
											startActivityForResult(intent, i);
											break;
										case 1:
											Intent intent = new Intent(
													Intent.ACTION_PICK,
													ContactsContract.Contacts.CONTENT_URI);
											startActivityForResult(intent, i);
											break;
										}
									}
								}).show();

			}
		});

		ll1.addView(tv1);
		ll1.addView(et1);

		lliv.addView(iv);

		ll1.addView(lliv);
		grp.addView(ll1);

		View dividerView1 = inflater.inflate(R.layout.ordernext_divider, null);
		grp.addView(dividerView1);

		LinearLayout ll11 = new LinearLayout(this);
		LayoutParams params211 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll11.setLayoutParams(params211);

		TextView tv11 = new TextView(this);
		tv11.setTextColor(getResources().getColor(R.color.second_title_text_color));

		LayoutParams ptv11 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ptv11.setMargins(DenUtils.getDip(10), DenUtils.getDip(5), 0,
				DenUtils.getDip(5));
		tv11.setText("身份证号:");
		tv11.setGravity(Gravity.RIGHT);
		tv11.setLayoutParams(ptv11);

		EditText et11 = new EditText(this);
		et11.setId(300000 + i);
		LayoutParams pet11 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pet11.setMargins(DenUtils.getDip(5), DenUtils.getDip(5),
				DenUtils.getDip(5), DenUtils.getDip(5));
		et11.setPadding(DenUtils.getDip(5), DenUtils.getDip(5),
				DenUtils.getDip(5), DenUtils.getDip(5));
		et11.setLayoutParams(pet11);
		et11.setGravity(Gravity.CENTER_VERTICAL);
		et11.setBackgroundColor(0);
		et11.setTextSize(14);
		et11.setTextColor(getResources().getColor(R.color.second_title_text_color));

		ll11.addView(tv11);
		ll11.addView(et11);

		// The ID-card row is only shown for the modes that require it, matching the check on
		// submit.
		if ("1".equals(realNameType) || "2".equals(realNameType)) {
			ll11.setVisibility(View.VISIBLE);
		} else {
			ll11.setVisibility(View.GONE);
		}

		grp.addView(ll11);

		ll_gpr.addView(grp);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_next:// 下一步
			// While an order is being created, a second tap must not rebuild the map and lists
			// that the running thread reads.
			if (isSubmitting) {
				return;
			}
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (!loginStat) {
					loginFilterMethod("", new Intent());
				} else {
					// The request map and lists are rebuilt on each tap, and any failed check
					// returns early with a toast before a request is sent.
					map = new HashMap<String, Object>();
					map.put("memberId", user.getMemberId());
					lsub = new ArrayList();
					for (int i = 0; i < orderList.size(); i++) {
						SubProduct sb = (SubProduct) orderList.get(i);
						// Only sub-products with a quantity other than "0" are sent, and each of
						// them needs a chosen use date.
						if (!"0".equals(sb.getQuantity())) {
							if (StringUtils.isEmpty(sb.getUseDate())) {
								toast("请选择使用日期");
								return;
							}
							lsub.add(sb);
						}
					}
					if (lsub == null || lsub.size() == 0) {
						toast("请选择产品");
					} else {
						map.put("childProduct", lsub);// 子产品列表
						map.put("productType", product.getProductType());
						map.put("productId", product.getProductId());// 产品Id
						map.put("paymentType", product.getPaymentType());
						if (isUseCashCoupon) {
							fx="1";
							map.put("coupon_id", cashCouponId);
						} else {
							fx="0";
						}
						map.put("useIntegralFlag", fx);// 是否使用现金券
						map.put("phoneType", "0");// 手机类型
						map.put("orderSum", orderSum + "");// 订单总金额
						map.put("paySum", paySum + "");// 支付金额
						map.put("cashCouponValue", cashCouponValue);
						map.put("product", product);
						oulist = new ArrayList();
						// Reads the booker groups by index 0..number-1; trimmed name and phone
						// must be non-empty, though the untrimmed text is stored.
						for (int i = 0; i < number; i++) {
							OrderUser ou = new OrderUser();

							EditText etcname = (EditText) findViewById(100000 + i);
							EditText etcTel = (EditText) findViewById(200000 + i);
							if (StringUtils
									.isEmpty(etcname.getText().toString().trim())) {
								toast("预订人未填写完整");
								return;
							} else if (StringUtils.isEmpty(etcTel.getText()
									.toString().trim())) {
								toast("预订电话号码未填写完整");
								return;
							}
							ou.setRealNameMemberName(etcname.getText()
									.toString());
							ou.setRealNameMemberPhonoNo(etcTel.getText()
									.toString());
							if ("1".equals(realNameType)
									|| "2".equals(realNameType)) {
								EditText etccarno = (EditText) findViewById(300000 + i);
								// Accepts 15 or 18 characters: 14 or 17 digits followed by one
								// digit or letter, for example 17 digits then X.
								Pattern idNumPattern = Pattern
										.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
								if (StringUtils.isEmpty(etccarno.getText()
										.toString())) {
									toast("预订身份证号未填写完整");
									return;
								} else if (!idNumPattern.matcher(
										etccarno.getText().toString()).matches()) {
									toast("身份证号格式不正确！");
									return;
								} else {
									ou.setRealNameMemberCardNo(etccarno
											.getText().toString());
								}
							}
							oulist.add(ou);
						}
						map.put("realNameMemberList", oulist);
						// Payment type "0": the map goes into an intent for OrderConfimActivity,
						// which success() starts once threadRun has finished the check request.
						if (product.getPaymentType().equals("0")) {
							intent = new Intent();
							intent.setClass(context, OrderConfimActivity.class);
							SerializableMap sMap = new SerializableMap();
							sMap.setMap(map);
							intent.putExtra("map", sMap);
							inintProgressDialog();
							new Thread(runnable).start();
						} else if (product.getPaymentType().equals("1")) {
							// Payment type "1": the flag blocks further taps until mHandler
							// reports a failure or error() runs.
							isSubmitting = true;
							new Thread(runnable).start();
						}
					}
				}
			} else {
				toast("请检查网络设置");
			}
			break;
		case R.id.btn_back:// 返回
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("订单就要完成确认要离开吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Calls the base finish directly once the user confirms leaving the
							// form.
							OrderNextActivity.super.finish();
						}
					});
			builder.setNegativeButton("继续填写",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.ll_cash_coupon:// 点击使用现金券按钮
			// Opens coupon selection with the current coupon id and the first sub-product; the
			// receiver's "20" branch reads coupon_value and coupon_id extras.
			if (loginStat) {
				Intent intent = new Intent();
				intent.putExtra("coupon_id", cashCouponId);
				intent.putExtra("product_id", product.getProductId());
				intent.putExtra("sub_product_id", ((SubProduct) orderList.get(0)).getSubProductId());
				intent.putExtra("coupon_type", "1");
				intent.setClass(this, UseCashCouponActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", new Intent());
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 rebuilds the booker groups when data returns, and hides the
		// more-tickets row once orderList has as many entries as the product has child products.
		if (requestCode == 1000) {
			if (orderList.size() == product.getChildProduct().size()) {
				findViewById(R.id.rl_ticket_more).setVisibility(View.GONE);
			}
			if (data != null) {
				inintGpr();
			}
		}
		// Request codes 0..number-1 match the group whose picker icon was tapped, so the result
		// fills that group's fields.
		for (int i = 0; i < number; i++) {
			if (requestCode == i) {
				if (data != null) {
					// A traveller from CommonUserActivity fills name, phone and ID card in one go.
					CommUser commUser = (CommUser) data
							.getSerializableExtra("commUser");
					if (commUser != null) {
						EditText etcname = (EditText) findViewById(100000 + i);
						EditText etcTel = (EditText) findViewById(200000 + i);
						EditText etccarno = (EditText) findViewById(300000 + i);
						etcname.setText(commUser.getTouristName());
						etcTel.setText(commUser.getTelephoneNo());
						etccarno.setText(commUser.getCardNo());
					}
					Uri uri = data.getData();
					// A contact URI from the system picker is looked up; has_phone_number "1"
					// triggers a query of that contact's phone rows.
					if (uri != null) {
						Cursor cursor = managedQuery(uri, null, null, null,
								null);
						if (cursor.moveToFirst()) {
							String hasPhone = cursor.getString(cursor
									.getColumnIndex("has_phone_number"));
							String id = cursor.getString(cursor
									.getColumnIndex("_id"));

							if (hasPhone.equalsIgnoreCase("1")) {
								hasPhone = "true";
							} else {
								hasPhone = "false";
							}

							if (Boolean.parseBoolean(hasPhone)) {
								Cursor phones = getContentResolver().query(
										ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										"contact_id = " + id,
										null,
										null);
								// Each phone row overwrites the fields, so a contact with two
								// numbers ends with the last row's name and number.
								while (phones.moveToNext()) {
									String phoneNumber = phones
											.getString(phones
													.getColumnIndex("data1"));
									String name = phones.getString(phones
											.getColumnIndex("display_name"));

									EditText etcname = (EditText) findViewById(100000 + i);
									EditText etcTel = (EditText) findViewById(200000 + i);
									etcname.setText(name);
									etcTel.setText(phoneNumber);
								}
								phones.close();
							}
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 执行同步任务
	 * 
	 * @throws Exception
	 */
	@Override
	public void threadRun() throws Exception {
		// map is reassigned to a new HashMap here, so this request carries only the child
		// products, product type and product id before the branch adds more.
		map = new HashMap<String, Object>();
		map.put("childProduct", lsub);// 子产品列表
		map.put("productType", product.getProductType());
		map.put("productId", product.getProductId());// 产品Id
		if (product.getPaymentType().equals("0")) {
			JsonModel jsonModel = jsonTools.getJsonModelForJson(
					MyConstant.CREATEORDERCHECKTICKET, map, null);
			// Code 0 posts what 100 with the response text to the inherited handler, anything else
			// posts what 101.
			if (jsonModel.getCode() == 0) {// 成功
				Message msg = new Message();
				msg.what = 100;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			} else {// 失败
				Message msg = new Message();
				msg.what = 101;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}
		} else if (product.getPaymentType().equals("1")) {
			// Modes "1" and "2" send the full booker list; other modes send only the first booker
			// as ticket taker name and phone.
			if ("1".equals(realNameType) || "2".equals(realNameType)) {
				map.put("memberId", user.getMemberId());// 用户Id
				map.put("realNameMemberList", oulist);
			} else {
				map.put("memberId", user.getMemberId());// 用户Id
				map.put("takeTicketsMan",
						((OrderUser) oulist.get(0)).getRealNameMemberName());// 取票人
				map.put("takeTicketsManTel",
						((OrderUser) oulist.get(0)).getRealNameMemberPhonoNo());// 取票人电话
			}
			// The response body is parsed into a ScenicPayEntity, which mHandler passes on to the
			// result screen.
			JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(
					MyConstant.CREATEORDERCHECKTICKET, map,
					new TypeToken<ScenicPayEntity>() {
					}.getType());
			if (jsonModel.getCode() == 0) {// 成功
				Message msg = new Message();
				msg.what = 1;
				msg.obj = jsonModel.getExt();
				mHandler.sendMessage(msg);
			} else {// 失败
				Message msg = new Message();
				msg.what = 2;
				msg.obj = jsonModel.getText();
				mHandler.sendMessage(msg);
			}
		}

        // 更新会员信息
		map = new HashMap<String, Object>();
		map.put("memberId", user.getMemberId());
		JsonModel jsonModel = jsonTools.getJsonModelForJson(
				MyConstant.MEMBERINFO, map, new TypeToken<User>() {
				}.getType());
		if (jsonModel.getCode() == 0) {// 成功
			user = (User) jsonModel.getExt();
			SpOpe.saveToSp("login", user);
		}
		super.threadRun();
	}

	@Override
	protected void success() {
		// Starts the intent that onClick prepared for OrderConfimActivity.
		startActivity(intent);
		super.success();
	}

	@Override
	public void error() {
		// Clears the flag so the user can submit again after a failure.
		isSubmitting = false;
		super.error();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Catches the back key and asks for confirmation; returning true consumes the key so the
		// activity stays open until the user confirms.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) { // 如果按下的是返回键且事件类型是按下
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("订单就要完成确认要离开吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							OrderNextActivity.super.finish();
						}
					});
			builder.setNegativeButton("继续填写",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择日期
	 */
	private void datePickerMethod() {
		// Today's and tomorrow's dates as yyyy-MM-dd strings, which the tiles and the receiver
		// compare against.
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		curDateStr = simpleDateFormat.format(curDate);
		// 计算明天的日期
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTime(curDate);
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomDateStr = simpleDateFormat.format(tomorrow.getTime());

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		Calendar c3 = Calendar.getInstance();
		Calendar c4 = Calendar.getInstance();
		Calendar c5 = Calendar.getInstance();

		String startDate = subProduct.getEffectStartDate();
		String endDate = subProduct.getEffectEndDate();
		// advanceBookingDays must parse as an int; today plus that many days is the earliest
		// bookable date.
		int bookdays=Integer.parseInt(product.getAdvanceBookingDays());
		DateUtils.strToDate1(curDateStr);
		realCurStartDate=DateUtils.getNextDayStr(curDate, bookdays);
		realTomStartDate=DateUtils.getNextDayStr(curDate, bookdays);

		int result1 = 0;
		int result2 = 0;
		int result3 = 0;
		int result4 = 0;

		// Parsing turns each calendar into midnight of its date, so the compareTo calls below
		// compare whole days.
		try {
			c1.setTime(simpleDateFormat.parse(startDate));
			c2.setTime(simpleDateFormat.parse(curDateStr));
			c3.setTime(simpleDateFormat.parse(tomDateStr));
			c4.setTime(simpleDateFormat.parse(realCurStartDate));
			c5.setTime(simpleDateFormat.parse(realTomStartDate));
		} catch (ParseException e) {

		}

		// result1/result2 compare the sale start with today/tomorrow; result3/result4 compare the
		// earliest bookable date with today/tomorrow. A positive value means that day cannot be
		// sold.
		result1 = c1.compareTo(c2);
		result2 = c1.compareTo(c3);
		result3 = c4.compareTo(c2);
		result4 = c5.compareTo(c3);
		// If the sale starts after today, today is not sold and the month count runs from the sale
		// start; otherwise it runs from today plus one.
		if (result1 > 0) {
			count = DateUtils.countMonths(startDate, endDate, "yyyy-MM-dd");
			Log.v("startDate+endDate+count", startDate + ";" + endDate + ";"
					+ curDateStr + ";" + count);
			TextView today_date_price = (TextView) findViewById(R.id.today_date_price);
			today_date_price.setText("不可售");
			today_date_price.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
		} else {
			count = DateUtils.countMonths(curDateStr, endDate, "yyyy-MM-dd")+ 1;
			Log.v("startDate+endDate+count", startDate + ";" + endDate + ";"
					+ curDateStr + ";" + count);
			// Example: 0 booking days make realCurStartDate equal today, so result3 is 0 and today
			// is sold; 1 day makes result3 positive, so today shows as not for sale while result4
			// is 0 and tomorrow stays bookable.
			if(result3 > 0) {
				TextView today_date_price = (TextView) findViewById(R.id.today_date_price);
				today_date_price.setText("不可售");
				today_date_price.setTextColor(getResources().getColor(
						R.color.second_title_text_color));
			}else{
				TextView today_date_price = (TextView) findViewById(R.id.today_date_price);
				today_date_price.setText("￥" + subProduct.getSalesPrice());
				findViewById(R.id.today_date).setOnClickListener(
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								findViewById(R.id.today_date).setBackgroundResource(
										R.drawable.shap_date_bg);
								findViewById(R.id.tomorrow_date).setBackgroundResource(
										R.drawable.shap_date_normal_bg);
								findViewById(R.id.more_date).setBackgroundResource(
										R.drawable.shap_date_normal_bg);
								textView_today.setTextColor(getResources().getColor(
										R.color.main_color));
								textView_tomorrow_day.setTextColor(getResources().getColor(
										R.color.second_title_text_color));
								// Reached only when realCurStartDate is not after today, so the
								// stored use date is today.
								subProduct.setUseDate(realCurStartDate);
								textView_more_date.setText("更多日期");
								findViewById(R.id.date_price).setVisibility(View.GONE);
							}
						});
			}
			
		}
		// Tomorrow is sold only if both the sale start and the earliest bookable date are not
		// after it.
		if(result2 > 0){
			TextView tomorrow_date_price = (TextView) findViewById(R.id.tomorrow_date_price);
			tomorrow_date_price.setText("不可售");
			tomorrow_date_price.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
		}else if(result4 > 0){
			TextView tomorrow_date_price = (TextView) findViewById(R.id.tomorrow_date_price);
			tomorrow_date_price.setText("不可售");
			tomorrow_date_price.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
		}else{
			TextView tomorrow_date_price = (TextView) findViewById(R.id.tomorrow_date_price);
			tomorrow_date_price.setText("￥" + subProduct.getSalesPrice());
			findViewById(R.id.tomorrow_date).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							findViewById(R.id.today_date).setBackgroundResource(
									R.drawable.shap_date_normal_bg);
							findViewById(R.id.tomorrow_date).setBackgroundResource(
									R.drawable.shap_date_bg);
							findViewById(R.id.more_date).setBackgroundResource(
									R.drawable.shap_date_normal_bg);
							textView_today.setTextColor(getResources().getColor(
									R.color.second_title_text_color));
							textView_tomorrow_day.setTextColor(getResources().getColor(
									R.color.main_color));
							// Stores tomorrow's yyyy-MM-dd string as the use date and clears any
							// calendar date shown.
							subProduct.setUseDate(tomDateStr);
							textView_more_date.setText("更多日期");
							findViewById(R.id.date_price).setVisibility(View.GONE);
						}
					});
		}
		// Opens CalendarActivity with the sale window, price, booking days and month count; the
		// picked date comes back through the UPDATE_DATE branch of the receiver.
		findViewById(R.id.more_date).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.today_date).setBackgroundResource(
								R.drawable.shap_date_normal_bg);
						findViewById(R.id.tomorrow_date).setBackgroundResource(
								R.drawable.shap_date_normal_bg);
						findViewById(R.id.more_date).setBackgroundResource(
								R.drawable.shap_date_bg);
						textView_today.setTextColor(getResources().getColor(
								R.color.second_title_text_color));
						textView_tomorrow_day.setTextColor(getResources().getColor(
								R.color.second_title_text_color));
						Intent intent = new Intent();
						intent.setClass(OrderNextActivity.this, CalendarActivity.class);
						intent.putExtra("startDate", subProduct.getEffectStartDate());
						intent.putExtra("endDate", subProduct.getEffectEndDate());
						intent.putExtra("salesPrice", subProduct.getSalesPrice());
						intent.putExtra("advanceBookingDays", product.getAdvanceBookingDays());
						intent.putExtra("in_outside_flg", subProduct.getIn_outside_flg());
						intent.putExtra("count", count);
						intent.putExtra("tage", "0");
						startActivity(intent);
			}
		});
		// Assigned after the listeners above are set; they only read it on click, by which point
		// it is set.
		textView_more_date = (TextView) findViewById(R.id.textView_more_date);
	}

	/**
	 * 更新优惠券和使用日期的广播
	 */
	class UpdateCashReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Coupon choice: a coupon already applied is undone first so discounts never stack.
			// Example: orderSum 200 with a 30 coupon (paySum 170), then a 50 coupon gives 200,
			// then 150.
			if (intent.getAction().equals("20")) {
				if (cashCouponValue != 0) {
					paySum = orderSum;
				}
				cashCouponValue = intent.getIntExtra("coupon_value", 0);
				cashCouponId = intent.getStringExtra("coupon_id");
				// An empty coupon_id means no coupon, and paySum stays at the full total.
				if ("".equals(cashCouponId)) {
					isUseCashCoupon = false;
				} else {
					isUseCashCoupon = true;
					paySum -= cashCouponValue;
					// A coupon larger than the total gives a pay sum of 0.
					if(paySum < 0){
					paySum = 0;
					}
				}
				tv_order_next_pay_sum.setText(Html.fromHtml(String.format(
						getString(R.string.order_next_pay_sum), paySum + "")));
			}
			// Calendar date: stored as the use date, then matched against today and tomorrow to
			// highlight the right tile.
			if (intent.getAction().equals("UPDATE_DATE")) {
				String selected_rq = intent.getStringExtra("selected_rq");
				subProduct.setUseDate(selected_rq);
				
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				Calendar c3 = Calendar.getInstance();
				
				try {
					c1.setTime(simpleDateFormat.parse(curDateStr));
					c2.setTime(simpleDateFormat.parse(tomDateStr));
					c3.setTime(simpleDateFormat.parse(selected_rq));
				} catch (ParseException e) {

				}
				// Zero means the picked date equals today (result1) or tomorrow (result2).
				int result1 = c1.compareTo(c3);
				int result2 = c2.compareTo(c3);
				if(result1 == 0){
					findViewById(R.id.today_date).setBackgroundResource(R.drawable.shap_date_bg);
					findViewById(R.id.tomorrow_date).setBackgroundResource(R.drawable.shap_date_normal_bg);
					findViewById(R.id.more_date).setBackgroundResource(R.drawable.shap_date_normal_bg);
					textView_today.setTextColor(getResources().getColor(R.color.main_color));
					textView_more_date.setText("更多日期");
					findViewById(R.id.date_price).setVisibility(View.GONE);
				} else if (result2 == 0){
					findViewById(R.id.today_date).setBackgroundResource(R.drawable.shap_date_normal_bg);
					findViewById(R.id.tomorrow_date).setBackgroundResource(R.drawable.shap_date_bg);
					findViewById(R.id.more_date).setBackgroundResource(R.drawable.shap_date_normal_bg);
					textView_tomorrow_day.setTextColor(getResources().getColor(R.color.main_color));
					textView_more_date.setText("更多日期");
					findViewById(R.id.date_price).setVisibility(View.GONE);
				} else {
					Integer.valueOf(selected_rq.substring(0, 4));
					// The date is taken as yyyy-MM-dd, so month and day are fixed substrings;
					// month 03 and day 07 show as 3月7日 next to its weekday and price.
					int m = Integer.valueOf(selected_rq.substring(5, 7));
					int d = Integer.valueOf(selected_rq.substring(8, 10));
					String selected_rq_show = String.valueOf(m) + "月" + String.valueOf(d) + "日";
					textView_more_date.setText(selected_rq_show);
					findViewById(R.id.date_price).setVisibility(View.VISIBLE);
					TextView textView_more_date_week = (TextView) findViewById(R.id.textView_more_date_week);
					textView_more_date_week.setText(DateUtils.getWeek(selected_rq));
					TextView more_date_price = (TextView) findViewById(R.id.more_date_price);
					more_date_price.setText("￥" + subProduct.getSalesPrice());
				}
			}
		}
	}
}

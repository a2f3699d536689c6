/*
 * Lets the user fill in a booking for a combo product and submit it as an order. onCreate posts
 * the combo id to the server. The reply fills ticket and hotel lists, which two list views show,
 * and online and offline payment lists, which the cost-detail screen receives. The user sets the
 * number of copies (1 to 9), picks a contact and travellers through other screens, and submits.
 * Submitting joins the form into comma-separated fields, posts the order, and opens the pay
 * screen. A receiver registered in onResume takes coupon and use-date updates from other screens,
 * and recalculates the price from the same fields that updatePrice uses.
 */
package com.lanvilor.cits.scenic.combo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.view.MyListView;
import com.weltavo.vo.CommUser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.cits.order.activity.UseCashCouponActivity;
import com.lanvilor.cits.scenic.combo.adapter.ComboListHotelAdapter;
import com.lanvilor.cits.scenic.combo.adapter.ComboListTicketAdapter;
import com.lanvilor.cits.scenic.combo.entity.ComboHotelEntity;
import com.lanvilor.cits.scenic.combo.entity.ComboOnlineEntity;
import com.lanvilor.cits.scenic.combo.entity.ComboTicketEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyErrorHelper;
import com.lanvilor.cits.util.VolleyUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that a single onClick switch serves every view whose listener is
 * set to this activity.
 */
public class ComboOrderWriteActivity extends BaseActivity implements OnClickListener {
	private TextView textView_combo_name;
	private String combo_id;
	private String comboName;
	private VolleyUtils mVolleyUtils;
	private TextView textView_order_num;
	private TextView textView_order_unitPrice;
	private TextView textView_total_price;
	private CheckBox cb_agree;

	private EditText username;
	private EditText userPhone;
	private String contacts_username;
	private String contacts_phone;
	private ImageView addTouristIV;
	private LinearLayout addTouristArea;
	/**
	 * Kept between 1 and 9 by the minus and plus buttons; it multiplies both prices and the number
	 * of travellers needed.
	 */
	private int orderNum = 1;//默认预定个数
	/**
	 * Replaced by the server's receivable_amount once the combo loads, so totals shown before the
	 * reply use 1 per copy.
	 */
	private int orderUnitPrice = 1;//默认预单价
	private LinearLayout cashCoupon;
	private int position;
	/**
	 * Total shown to the user: orderNum times orderUnitPrice, less any coupon in use, never below
	 * 0.
	 */
	private int orderCountPrice;
	/**
	 * Travellers chosen for the order; the rows in addTouristArea are rebuilt from this list in
	 * the same order, so a row's index equals its list index.
	 */
	private List<CommUser> commUsers = new ArrayList<CommUser>();
	private List<ComboTicketEntity> ticketList = new ArrayList<ComboTicketEntity>();
	private List<ComboHotelEntity> hotelList = new ArrayList<ComboHotelEntity>();
	private List<ComboOnlineEntity> onLineList = new ArrayList<ComboOnlineEntity>();
	private List<ComboOnlineEntity> offLineList = new ArrayList<ComboOnlineEntity>();
	/**
	 * Travellers required: the sum of relation_product_count over the ticket entries, times
	 * orderNum.
	 */
	private int count;
	private ComboListTicketAdapter comboListTicketAdapter;
	private ComboListHotelAdapter comboListHotelAdapter;
	private MyListView listView_combo_ticket;
	private MyListView listView_combo_hotel;
	private String start_date;
	private String end_date;
	private String product_selling_price;
	private String member_id;
	private String product_id;
	private String product_type;
	private String use_date;
	private String sub_product_id = "";
	private String payment_type;
	private String payment_method;
	private String product_adult_counts;
	private String product_children_counts;
	private String contacts_email;
	private String transfer_address;
	private String member_remarks;
	private String receivable_amount;
	private String coupon_id;
	private String booking_date;
	private String order_no;//订单编号
	private String use_user_name = "";
	private String use_user_phone = "";
	private String use_user_certificate_type = "";
	private String use_user_certificate_no = "";
	
	/**
	 * Part of one copy's price paid online; the rest of orderUnitPrice is paid offline.
	 */
	private int total_paid_in_amount;
	/**
	 * total_paid_in_amount times orderNum, set in updatePrice.
	 */
	private int total_paid_in_amount_count = 1;
	/**
	 * Amount of the coupon chosen through the "20" broadcast; 0 when none is chosen.
	 */
	private int cashCouponValue = 0;
	private String cashCouponId = "";
	/**
	 * Amount to pay online after the coupon, clamped at 0; this is the amount passed to the pay
	 * screen.
	 */
	private int paySum;
	/** 线下支付 的总价 */
	private int offPaySum;
	/**
	 * Set by UpdateCashReceiver when a non-empty coupon id arrives, and read by updatePrice and
	 * the order submission.
	 */
	private boolean isUseCashCoupon;
	/** 是否首次提交订单 */
	private boolean flag = true;
	
	/**
	 * Comma-separated use dates, rebuilt on each submit in the same order as sub_product_id.
	 */
	private String ticket_date = "";
	
	
	/**
	 * Created on the first onResume only and unregistered in onDestroy.
	 */
	private UpdateCashReceiver updateCashReceiver;
	private LinearLayout sub_container;
	private String product_notice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_order_write);
		mVolleyUtils = new VolleyUtils();
		combo_id = getIntent().getStringExtra("combo_id");
		product_notice = getIntent().getStringExtra("product_notice");
		
		sub_container = (LinearLayout) findViewById(R.id.sub_container);
		cashCoupon = (LinearLayout) findViewById(R.id.ll_cash_coupon);
		// use_date defaults to the day after the current date, in yyyy-MM-dd form; each
		// sub-product entity starts with this value.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		use_date = df.format(calendar.getTime());
		// initData sends an asynchronous request whose reply uses textView_combo_name and both
		// adapters, which initView and initComboView assign on the next two lines.
		initData();
		initView();
		initComboView();
	}
	/*
	 * 初始化的组合ListView
	 * */
	private void initComboView(){
		listView_combo_ticket = (MyListView) findViewById(R.id.listView_combo_ticket);
		// The adapters hold the same list objects that initData and the receiver change, so
		// notifyDataSetChanged is enough to refresh them.
		comboListTicketAdapter = new ComboListTicketAdapter(this.context, ticketList);
		listView_combo_ticket.setAdapter(comboListTicketAdapter);
		
		listView_combo_hotel = (MyListView) findViewById(R.id.listView_combo_hotel);
		comboListHotelAdapter = new ComboListHotelAdapter(this.context, hotelList);
		listView_combo_hotel.setAdapter(comboListHotelAdapter);
	}

	private void initData() {
		// The progress dialog is dismissed only after the reply parses successfully.
		inintProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("product_id", combo_id);
		mVolleyUtils.postStringMethod(ComboOrderWriteActivity.this, MyConstant.SHORT_TOUR_INFO_LIST, map, new CallBackData() {
			@Override
			public void internetError(String nonetdata) {
			}
			/**
			 * 数据请求成功访问回调方法
			 * 数据格式为：String
			 */
			@Override
			public void getStringData(String stringData) {
				try {
					JSONObject jsonObject = new JSONObject(stringData);//整个json
					JSONObject data = jsonObject.getJSONObject("data");
					/** 组合价格 */
					orderUnitPrice = Integer.parseInt(data.getString("receivable_amount"));
					total_paid_in_amount = Integer.parseInt(data.getString("total_paid_in_amount"));
					
					//data
					JSONObject product_base_info = data.getJSONObject("product_base_info");
					comboName = product_base_info.getString("product_name");
					textView_combo_name.setText(comboName);
					start_date = product_base_info.getString("product_validity_start");
					end_date = product_base_info.getString("product_validity_end");
					product_id = product_base_info.getString("product_id");
					product_type = product_base_info.getString("product_type");
					//主体信息
					JSONArray sub_product_info_list = data.getJSONArray("sub_product_info_list");
					// Each sub-product is sorted twice: into the ticket list ("1") or the hotel
					// list ("2") by relation_product_type, and into the online ("0") or offline
					// ("1") list by payment_type. Other values are left out of that split.
					for (int i = 0; i < sub_product_info_list.length(); i++) {
						JSONObject product_info = (JSONObject)sub_product_info_list.get(i);//1条
						if(product_info.get("relation_product_type").equals("1")){//1：票   子产品类型
							ComboTicketEntity comboEntity = new ComboTicketEntity();
							comboEntity.setProduct_name(product_info.getString("product_name"));
							comboEntity.setProduct_selling_price(product_info.getString("product_selling_price"));
							comboEntity.setSub_product_id(product_info.getString("sub_product_id"));
							comboEntity.setPayment_type(product_info.getString("payment_type"));
							comboEntity.setRelation_product_count(product_info.getString("relation_product_count"));
							comboEntity.setStart_date(start_date);
							comboEntity.setEnd_date(end_date);
							comboEntity.setUse_date(use_date);
							// The sales price set here is the whole combo's unit price, not the
							// sub-product's selling price.
							comboEntity.setSalesPrice(String.valueOf(orderUnitPrice));
							ticketList.add(comboEntity);
						}else if(product_info.get("relation_product_type").equals("2")){//2：房
							ComboHotelEntity comboHotelEntity = new ComboHotelEntity();
							comboHotelEntity.setProduct_name(product_info.getString("product_name"));
							comboHotelEntity.setProduct_selling_price(product_info.getString("product_selling_price"));
							comboHotelEntity.setSub_product_id(product_info.getString("sub_product_id"));
							comboHotelEntity.setPayment_type(product_info.getString("payment_type"));
							comboHotelEntity.setRelation_product_count(product_info.getString("relation_product_count"));
							comboHotelEntity.setStart_date(start_date);
							comboHotelEntity.setEnd_date(end_date);
							comboHotelEntity.setUse_date(use_date);
							comboHotelEntity.setSalesPrice(String.valueOf(orderUnitPrice));
							hotelList.add(comboHotelEntity);
						}
						//0：线上支付   1：线下支付   支付类型
						if(product_info.get("payment_type").equals("0")){
							ComboOnlineEntity comboOnlineEntity = new ComboOnlineEntity();
							comboOnlineEntity.setLineName(product_info.getString("product_name"));
							comboOnlineEntity.setLinePrice(product_info.getString("product_selling_price"));
							// Records orderNum as it is when the reply is parsed; later changes to
							// orderNum do not update these entries.
							comboOnlineEntity.setOrderNum(String.valueOf(orderNum));
							onLineList.add(comboOnlineEntity);
						}else if(product_info.get("payment_type").equals("1")){
							ComboOnlineEntity comboOnlineEntity = new ComboOnlineEntity();
							comboOnlineEntity.setLineName(product_info.getString("product_name"));
							comboOnlineEntity.setLinePrice(product_info.getString("product_selling_price"));
							comboOnlineEntity.setOrderNum(String.valueOf(orderNum));
							offLineList.add(comboOnlineEntity);
						}
					}
					comboListTicketAdapter.notifyDataSetChanged();
					comboListHotelAdapter.notifyDataSetChanged();
					// Runs initView again so that updatePrice recomputes the totals with the
					// server's unit price and online amount.
					initView();
					progressDialog.dismiss();
					// The order form appears only after a reply parses successfully.
					findViewById(R.id.combo_order_write_are).setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/**
			 * 数据请求成功访问回调方法
			 */
			@Override
			public void getObjectData(JsonModel jsonModel) {
			}
			/**
			 * 请求失败
			 */
			public void getErrorData(VolleyError error) {
				// A failed request shows only this message; the lists stay empty.
				Toast.makeText(ComboOrderWriteActivity.this, VolleyErrorHelper.getMessage(error, ComboOrderWriteActivity.this), Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		findViewById(R.id.title_back_btn).setOnClickListener(this);//返回键
		((TextView) findViewById(R.id.title)).setText("预订填写");//标题
		textView_combo_name = (TextView) findViewById(R.id.textView_combo_name);//组合的名字
		textView_order_num = (TextView) findViewById(R.id.textView_order_num);//选择的组合的数量
		textView_order_num.setText(orderNum+"");
		textView_total_price = (TextView) findViewById(R.id.textView_total_price);//总价格
		// Must come after textView_total_price is looked up, because updatePrice writes the total
		// into it.
		updatePrice();
		findViewById(R.id.iv_js).setOnClickListener(this);//减
		findViewById(R.id.iv_zj).setOnClickListener(this);//加
		findViewById(R.id.imageView_name_import).setOnClickListener(this);//常用联系人
		username = (EditText) findViewById(R.id.editText_name);//姓名
		userPhone = (EditText) findViewById(R.id.editText_phone);//手机
		addTouristArea = (LinearLayout) findViewById(R.id.ll_tourist_area);//动态添加出行人
		addTouristIV = (ImageView) findViewById(R.id.iv_add_tourist);//添加出行人的按钮
		addTouristIV.setOnClickListener(this);
		findViewById(R.id.button_submit_order).setOnClickListener(this);//提交订单
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		findViewById(R.id.tv_agreement_content).setOnClickListener(this);//查看预定须知
		if((orderCountPrice+"")!=null){
			// Opens the cost-detail screen with all four lists and the current totals. The values
			// are read at click time, so they reflect the latest orderNum and coupon.
			findViewById(R.id.linearLayout_detail).setOnClickListener(new OnClickListener() {//费用详情对话框
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent();
					intent2.putExtra("ticketList", (Serializable)ticketList);
					intent2.putExtra("hotelList", (Serializable)hotelList);
					intent2.putExtra("onLineList", (Serializable)onLineList);
					intent2.putExtra("offLineList", (Serializable)offLineList);
					intent2.putExtra("receivable_amount", orderCountPrice+"");
					intent2.putExtra("total_paid_in_amount_count", paySum+"");
					intent2.putExtra("orderNum", String.valueOf(orderNum));
					intent2.putExtra("cashCouponValue", cashCouponValue+"");
					intent2.setClass(ComboOrderWriteActivity.this, ExpenseDetailDialogActivity.class);
					startActivity(intent2);
					overridePendingTransition(R.anim.activity_open, 0);
				}
			});
		}else{
			findViewById(R.id.linearLayout_detail).setOnClickListener(new OnClickListener() {//费用详情对话框
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent();
					intent2.putExtra("ticketList", (Serializable)ticketList);
					intent2.putExtra("hotelList", (Serializable)hotelList);
					intent2.putExtra("onLineList", (Serializable)onLineList);
					intent2.putExtra("offLineList", (Serializable)offLineList);
					intent2.putExtra("receivable_amount", orderCountPrice+"");
					intent2.putExtra("total_paid_in_amount_count", paySum+"");
					intent2.putExtra("orderNum", String.valueOf(orderNum));
					intent2.putExtra("cashCouponValue", cashCouponValue+"");
					intent2.setClass(ComboOrderWriteActivity.this, ExpenseDetailDialogActivity.class);
					startActivity(intent2);
					overridePendingTransition(R.anim.activity_open, 0);
				}
			});
		}
		
		// Opens coupon selection when logged in, passing the current coupon id so the picker knows
		// the selection. This screen reads a chosen coupon only from the "20" broadcast handled by
		// UpdateCashReceiver.
		cashCoupon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (loginStat) {
					Intent intent = new Intent();
					intent.putExtra("coupon_id", cashCouponId);
					intent.putExtra("product_id", product_id);
					intent.putExtra("sub_product_id", "");
					intent.putExtra("coupon_type", "3");
					intent.setClass(ComboOrderWriteActivity.this, UseCashCouponActivity.class);
					startActivity(intent);
				} else {
					loginFilterMethod("", new Intent());
				}
			}
		});
	}
	/**
	 * 用于回调刷新ConactAcitivty中的通讯人数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned Intent is handled by request code: 1 sets the
		// contact from a common traveller, 3 adds a traveller, 2 reads a phone contact.
		if(data !=null){
			if (requestCode == 1) {
				CommUser commUser = (CommUser) data.getSerializableExtra("commUser");//被选中的出行人
				contacts_username = commUser.getTouristName();//出行人姓名
				contacts_phone = commUser.getTelephoneNo();//出行人电话
				username.setText(commUser.getTouristName());
				userPhone.setText(commUser.getTelephoneNo());
			} else if (requestCode == 3) {// 常用联系人
				CommUser commUser = (CommUser) data.getSerializableExtra("commUser");//被选中的出行人
				boolean flag = false;
				for (int i = 0; i < commUsers.size(); i++) {
					// Travellers are matched by tourist id, so picking the same traveller twice is
					// refused below.
					if (commUsers.get(i).getTouristId().equals(commUser.getTouristId())) {//该出行人已添加过
						flag = true;
					}
				}
				int count1 = 0;
				// Only ticket entries count. Example: tickets with counts 2 and 1 and orderNum 2
				// give count = 3*2 = 6 travellers.
				for (int i = 0; i < ticketList.size(); i++) {
					count1 += Integer.parseInt(ticketList.get(i).getRelation_product_count());
				}
				count = count1*orderNum;
				if (flag) {//不可重复添加出行人
					toast("您已添加该游客");
					return;
				} else {
					// A traveller is added only while the list is below the required count;
					// otherwise the limit is shown and the list is left as it is.
					if(count > commUsers.size()){
						commUsers.add(commUser);//新增出行人
					}else{
						toast("最多选择"+count+"位出行人");
					}
					
				}
				addTouristArea.setVisibility(View.VISIBLE);
				// Every row is rebuilt, so row positions always match commUsers indices, which the
				// delete listener relies on.
				addTouristArea.removeAllViews();
				for (int i = 0; i < commUsers.size(); i++) {
					View touristListView = LayoutInflater.from(this).inflate(R.layout.tourist_list_item_layout, null);
					TextView tourist_name = (TextView) touristListView.findViewById(R.id.tv_tourist_name);
					tourist_name.setText(commUsers.get(i).getTouristName());
					if (i >= 0) {
						touristListView.findViewById(R.id.iv_tourist_dele).setOnClickListener(new MyOnClickListener(i));
					}
					Log.v("CardType", commUsers.get(i).getCardType());
					Log.v("CardNo", commUsers.get(i).getCardNo());
					addTouristArea.addView(touristListView);
				}
			} else if (requestCode == 2) {
				Uri result = data.getData();
				if (result != null) {
					// 得到联系人信息
					Cursor cursor = managedQuery(result, null, null, null, null);
					if (cursor.moveToFirst()) {
						String phone = null;
						String hasPhone = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
						String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
						// HAS_PHONE_NUMBER is "1" when the contact has at least one number; any
						// other value skips the phone lookup.
						if (hasPhone.equalsIgnoreCase("1")) {
							hasPhone = "true";
						} else {
							hasPhone = "false";
						}
						if (Boolean.parseBoolean(hasPhone)) {
							Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { id }, null);
							// Each phone row overwrites the fields, so when a contact has several
							// numbers the last row returned is the one shown.
							while (phones.moveToNext()) {
								phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
								String name = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
								username.setText(name);
								userPhone.setText(phone);
							}
							phones.close();
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * 刷新预定的数量和总的订单价格
	 */
	private void updatePrice() {
		textView_order_num.setText(orderNum+"");
		// Example: orderNum 2, unit price 300, online part 100 gives orderCountPrice 600, online
		// total 200 and offPaySum 400. With a coupon of 50, paySum becomes 150 and the total 550.
		orderCountPrice = orderNum*orderUnitPrice;
		total_paid_in_amount_count = orderNum*total_paid_in_amount;
		offPaySum = orderCountPrice - total_paid_in_amount_count;
		
		if(!isUseCashCoupon){
			paySum = total_paid_in_amount_count;// 在线支付的总价
		}else{
			paySum = total_paid_in_amount_count - cashCouponValue;// 在线支付的总价
			if(paySum <0){
				paySum = 0;
			}
		}
		if(!isUseCashCoupon){
			orderCountPrice = orderCountPrice;// 在线支付 + 线下支付 的总价
		}else{
			orderCountPrice = orderCountPrice - cashCouponValue;// 在线支付 + 线下支付 的总价
			if(orderCountPrice <0){
				orderCountPrice = 0;
			}
		}
		// A total of 0 is shown as empty text rather than as a price.
		if(orderCountPrice == 0){
			textView_total_price.setText("");
		}else{
			textView_total_price.setText("￥" + orderCountPrice);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.button_submit_order://提交订单
			toast("订单正在提交...");
			// Nothing is sent unless the agreement box is checked; the "submitting" toast above
			// appears either way.
			if(cb_agree.isChecked()){
				int i = commUsers.size();
				Log.v("i", i+"");
				final String total_price = (orderCountPrice+"");
				comboName.toString();
				if(flag){
					ticket_date = "";
					sub_product_id = "";
					// Tickets are joined first and then hotels, in the same loop, so the n-th date
					// pairs with the n-th sub-product id. If both lists are empty, the
					// trailing-comma cut below is substring(0, -1), which throws
					// StringIndexOutOfBoundsException.
					for(int m = 0;m<ticketList.size();m++){
						ticket_date = ticket_date+ticketList.get(m).getUse_date()+",";
						sub_product_id = sub_product_id+ticketList.get(m).getSub_product_id()+",";
					}
					for(int y = 0;y<hotelList.size();y++){
						ticket_date = ticket_date+hotelList.get(y).getUse_date()+",";
						sub_product_id = sub_product_id+hotelList.get(y).getSub_product_id()+",";
					}
					ticket_date = ticket_date.substring(0, ticket_date.length()-1);
					sub_product_id = sub_product_id.substring(0, sub_product_id.length()-1);
					int count1 = 0;
					for (int q = 0; q < ticketList.size(); q++) {
						count1 += Integer.parseInt(ticketList.get(q).getRelation_product_count());
					}
					int count = count1*orderNum;
					// The number of travellers must equal the required count exactly. When count
					// is 0 and the list is empty, the traveller strings are sent unchanged.
					if(commUsers.size()<count||commUsers.size()>count){
						toast("请选择"+count+"位出行人");
						return;
					}else{
						if(commUsers.size() != 0){
							for(int j = 0;j<commUsers.size();j++){
								// The four traveller fields are built in one loop, so their
								// comma-separated entries stay aligned by position.
								use_user_name = use_user_name + commUsers.get(j).getTouristName()+",";
								use_user_phone = use_user_phone + commUsers.get(j).getTelephoneNo()+",";
								use_user_certificate_type = use_user_certificate_type +  commUsers.get(j).getCardType()+",";
								use_user_certificate_no =use_user_certificate_no + commUsers.get(j).getCardNo()+",";
							}
							use_user_name = use_user_name.substring(0,use_user_name.length()-1);
							use_user_phone = use_user_phone.substring(0,use_user_phone.length()-1);
							use_user_certificate_type = use_user_certificate_type.substring(0,use_user_certificate_type.length()-1);
							use_user_certificate_no = use_user_certificate_no.substring(0,use_user_certificate_no.length()-1);	
						}
					}
					// Reached only when the traveller check passed, because a mismatch returns
					// before this point.
					flag = false;
				}else{
					ticket_date = "";
					sub_product_id = "";
					for(int m = 0;m<ticketList.size();m++){
						ticket_date = ticket_date+ticketList.get(m).getUse_date()+",";
						sub_product_id = sub_product_id+ticketList.get(m).getSub_product_id()+",";
					}
					for(int y = 0;y<hotelList.size();y++){
						ticket_date = ticket_date+hotelList.get(y).getUse_date()+",";
						sub_product_id = sub_product_id+hotelList.get(y).getSub_product_id()+",";
					}
					ticket_date = ticket_date.substring(0, ticket_date.length()-1);
					sub_product_id = sub_product_id.substring(0, sub_product_id.length()-1);
					// Emptying the traveller strings first stops a repeat submission from
					// appending to the previous lists.
					use_user_name = "";
					use_user_phone = "";
					use_user_certificate_type = "";
					use_user_certificate_no = "";
					int count1 = 0;
					for (int q = 0; q < ticketList.size(); q++) {
						count1 += Integer.parseInt(ticketList.get(q).getRelation_product_count());
					}
					int count = count1*orderNum;
					if(commUsers.size()<count||commUsers.size()>count){
						toast("请选择"+count+"位出行人");
						return;
					}else{
						if(commUsers.size() != 0){
							for(int j = 0;j<commUsers.size();j++){
								use_user_name = use_user_name + commUsers.get(j).getTouristName()+",";
								use_user_phone = use_user_phone + commUsers.get(j).getTelephoneNo()+",";
								use_user_certificate_type = use_user_certificate_type +  commUsers.get(j).getCardType()+",";
								use_user_certificate_no =use_user_certificate_no + commUsers.get(j).getCardNo()+",";
							}
							use_user_name = use_user_name.substring(0,use_user_name.length()-1);
							use_user_phone = use_user_phone.substring(0,use_user_phone.length()-1);
							use_user_certificate_type = use_user_certificate_type.substring(0,use_user_certificate_type.length()-1);
							use_user_certificate_no = use_user_certificate_no.substring(0,use_user_certificate_no.length()-1);	
						}
					}
				}
				
				
				//提交订单
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("member_id", user.getMemberId());
				map.put("product_id", product_id);//组合id
				map.put("product_type", product_type);//产品类型
				map.put("sub_product_id",sub_product_id);//子产品 id,子产品 I D-1票，2是房型，多个以逗号分隔，不重复
				// Always sent as online payment (0), whatever the sub-products' own payment types
				// are.
				map.put("payment_type",0+"");//支付类型：0-线上支付；1-线下支付
				map.put("payment_method", "");//支付方法
				// The coupon id goes with the order only while a coupon is in use; paySum already
				// has it subtracted.
				if(isUseCashCoupon){
					map.put("coupon_id", cashCouponId);
				}
				map.put("product_adult_counts", String.valueOf(orderNum));//成人人数：整数
				map.put("product_children_counts", "");//儿童人数：份数
				map.put("booking_date",ticket_date);//使用日期，多个以逗号分隔
				map.put("use_user_name",use_user_name);//使用人姓名列表
				map.put("use_user_phone",use_user_phone);//使用人手机列表
				map.put("use_user_certificate_type",use_user_certificate_type);//使用者证件类型列表
				map.put("use_user_certificate_no",use_user_certificate_no);//使用者证件号码列表
				// The contact name and phone are checked after the traveller fields and flag are
				// updated, so an incomplete contact does not undo those changes.
				if(StringUtils.isEmpty(username.getText().toString().trim())){
					toast("联系人未填写完整");
					return;
				}else{
					if(StringUtils.isEmpty(userPhone.getText().toString().trim())){
						toast("联系人手机号未填写完整");
						return;
					}else{
						map.put("contacts_username", username.getText().toString().trim());//联系人
						map.put("contacts_phone",userPhone.getText().toString().trim());//联系人电话
						map.put("contacts_email", "");//联系人邮箱
						map.put("transfer_address","");//中转地址
						map.put("member_remarks", "");//游客备注
						mVolleyUtils.postStringMethod(ComboOrderWriteActivity.this, MyConstant.SHORT_TOUR_CREATE_ORDER, map, new CallBackData() {
							@Override
							public void internetError(String nonetdata) {
							}
							/**
							 * 数据请求成功访问回调方法
							 * 数据格式为：String
							 */
							@Override
							public void getStringData(String stringData) {
								try {
									JSONObject jsonObject = new JSONObject(stringData);
									// order_no is read from the top level of the reply and
									// buy_count from its data object; if either is missing, the
									// JSONException is only printed and the pay screen is not
									// opened.
									order_no = jsonObject.getString("order_no");
									JSONObject data = jsonObject.getJSONObject("data");
									String buy_count = data.getString("buy_count");
									toast("订单提交成功");
									Intent intent = new Intent();
									intent.putExtra("ordersNo",order_no);
									intent.putExtra("ordersName",comboName);
									// paySum is read when the reply arrives, while total_price is
									// the value captured at click time.
									intent.putExtra("paySum", paySum+"");
									intent.putExtra("total_price", total_price);
									intent.putExtra("buy_count",buy_count);
									intent.putExtra("member_id",user.getMemberId());
									intent.putExtra("product_type","4");
									intent.setClass(ComboOrderWriteActivity.this,
										ComboPayActivity.class);
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							/**
							 * 数据请求成功访问回调方法
							 */
							@Override
							public void getObjectData(JsonModel jsonModel) {
							}
							/**
							 * 请求失败
							 */
							public void getErrorData(VolleyError error) {
							}
						});
					}
				}
			}else{
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(ComboOrderWriteActivity.this, "请阅读预定须知", 0).show();
				return;
			}
			break;
		case R.id.iv_js:
			// Decrementing stops at 1 and incrementing stops at 9; each change goes through
			// updatePrice so the totals follow.
			if(orderNum <= 1){
				Toast.makeText(ComboOrderWriteActivity.this, "当前已是最小值", 0).show();
				return;
			}else{
				orderNum = orderNum - 1;
				updatePrice();
			}
			break;
		case R.id.iv_zj:
			if(orderNum >= 9){
				Toast.makeText(ComboOrderWriteActivity.this, "最多选9份", 0).show();
				return;
			}else{
			orderNum = orderNum + 1;
			updatePrice();//刷新预订份数和总价格
			}
			break;
		case R.id.imageView_name_import://点击选择常用联系人或者通讯人
			new AlertDialog.Builder(context).setTitle("选择").setIcon(android.R.drawable.ic_dialog_info)
					.setItems(new String[] { "常用旅客", "手机通讯录" }, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								intent = new Intent(context, CommonUserActivity.class);
								intent.putExtra("choose", "1");
								// Request code 1 sets the contact name and phone in
								// onActivityResult.
								startActivityForResult(intent, 1);
								break;
							case 1:
								Intent intent = new Intent("android.intent.action.PICK", Contacts.CONTENT_URI);
								// Request code 2 reads the picked contact through the contacts
								// provider in onActivityResult.
								startActivityForResult(intent, 2);
								break;
							default:
								break;
							}
						}
					}).show();
			break;

		case R.id.iv_add_tourist://添加出行人
			if (loginStat) {
				Intent intent = new Intent();
				intent.putExtra("choose", "1");
				intent.setClass(context, CommonUserActivity.class);
				// Request code 3 adds the picked person to commUsers in onActivityResult.
				startActivityForResult(intent, 3);
			} else {
				loginFilterMethod("", new Intent());
			}
			break;
		case R.id.tv_agreement_content:
			Intent intent2 = new Intent();
			intent2.putExtra("product_notice", product_notice);
			intent2.setClass(this, DetailedDescriptionDialogActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.activity_open, 0);
			break;

		default:
			break;
		}
		
	}
	

	/**
	 * 内部类，删除动态添加的出行人
	 *
	 */
	private class MyOnClickListener implements OnClickListener {
		private int position;

		public MyOnClickListener(int i) {
			this.position = i;// 要删除的出行人的位置
		}

		@Override
		public void onClick(View v) {
			// The index from the constructor is replaced by the row's current index in
			// addTouristArea, because deleting an earlier row shifts later rows. This works when
			// the delete icon sits directly in the row's root view.
			position = addTouristArea.indexOfChild((View) v.getParent());// 前面的出行人删除后位置会变
			addTouristArea.removeViewAt(position);
			// Removing by the same index keeps commUsers aligned with the rows.
			commUsers.remove(position);
		}
	}
	
	/**
	 * 广播监听 更新现金卷价格
	 */
	public class UpdateCashReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Undoes any previous coupon by restoring paySum to the full online amount, then
			// applies the new one. Example: online 200, offline 400, coupon 50 gives paySum 150
			// and a total of 550. A coupon of 250 is refused and the total resets to 600.
			if (intent.getAction().equals("20")) {
				
				if(cashCouponValue != 0){
					paySum = total_paid_in_amount_count;
					orderCountPrice = offPaySum + paySum;
					textView_total_price.setText("￥"+orderCountPrice);//总价格
				}
				
				cashCouponValue = intent.getIntExtra("coupon_value", 0);
				cashCouponId = intent.getStringExtra("coupon_id");
				if(cashCouponValue>paySum ){
					toast("您使用的现金券超过在线支付的价格,请重新选择");
					paySum = total_paid_in_amount_count;
					orderCountPrice = offPaySum + paySum;
					textView_total_price.setText("￥"+orderCountPrice);//总价格
					cashCouponValue = 0;
					cashCouponId = "";
				}else{
					// An empty coupon id means the coupon was deselected; the totals then stay at
					// the restored full amounts.
					if("".equals(cashCouponId)){
						isUseCashCoupon = false;
					}else{
						isUseCashCoupon = true;
						paySum = paySum - cashCouponValue;
						if(paySum <0){
							paySum = 0;
						}
						orderCountPrice = offPaySum + paySum;
					}
					textView_total_price.setText("￥"+orderCountPrice);//总价格
				}
			}
			// tage "1" sets the date of the ticket at extra "position", and "2" sets the hotel at
			// "position2"; a missing index defaults to 0. The new date is joined into booking_date
			// at the next submit.
			if (intent.getAction().equals("UPDATE_DATE")) {
				String selected_rq = intent.getStringExtra("selected_rq");
				if(intent.getStringExtra("tage").equals("1")){
					int position = intent.getIntExtra("position", 0);
					ticketList.get(position).setUse_date(selected_rq);
				}else if(intent.getStringExtra("tage").equals("2")){
					int position2 = intent.getIntExtra("position2", 0);
					hotelList.get(position2).setUse_date(selected_rq);
				}
				comboListTicketAdapter.notifyDataSetChanged();
				comboListHotelAdapter.notifyDataSetChanged();
			}
		}
	 }
	
	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (updateCashReceiver != null) {
			return;
		}
		updateCashReceiver = new UpdateCashReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("20");
		intentFilter.addAction("UPDATE_DATE");
		// From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
		// apps out; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(updateCashReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updateCashReceiver, intentFilter);
		}
	}
	

	@Override

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made in onResume.
		this.unregisterReceiver(updateCashReceiver);
	}
	
}

/*
 * Fetches one combo order by its number and shows its header fields, its list of people and its
 * ticket and hotel sub-orders. onCreate reads order_no, starts the request in initData, then
 * initComboView binds three adapters to lists this class owns. The success callback fills those
 * lists in place, sets the text fields through initView, and then notifies the adapters. Only an
 * order whose status is "0" gets the continue-pay button, which opens ComboPayActivity with the
 * parsed amounts.
 */
package com.lanvilor.cits.scenic.combo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.DateUtils;
import com.weltavo.view.MyListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.MineOrderActivity;
import com.lanvilor.cits.scenic.combo.adapter.ComboListOrderChuHangRenAdapter;
import com.lanvilor.cits.scenic.combo.adapter.ComboListOrderHotelAdapter;
import com.lanvilor.cits.scenic.combo.adapter.ComboListOrderTicketAdapter;
import com.lanvilor.cits.scenic.combo.entity.ChuHangRenEntity;
import com.lanvilor.cits.scenic.combo.entity.ComboOrderInfoEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyErrorHelper;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboOrderInfoActivity extends BaseActivity {

	private VolleyUtils mVolleyUtils;
	private TextView textView_booking_date, title,
			tv_product_name, textView_order_no, textView_total_pay, 
			textView_order_number, textView_order_status,
			textView_continuePay, textView_cancelOrder, textView_contacts_username, 
			textView_contacts_phone;
	
	private String order_no,order_status,booking_date,order_date,buy_count,receivable_amount, total_paid_in_amount, 
					product_info, use_user_certificate_no,
					use_user_name,use_user_phone,contacts_username,contacts_phone;
	/**
	 * These are parallel arrays split from comma-separated server strings, so index i in each
	 * array belongs to the same person.
	 */
	private String[] userCardNos, userNames, userPhones;
	
	/**
	 * The adapters keep references to these lists, so the callback adds to them in place;
	 * replacing a list would leave its adapter showing the old one.
	 */
	private List<ComboOrderInfoEntity> ticketList = new ArrayList<ComboOrderInfoEntity>();
	private List<ComboOrderInfoEntity> hotelList = new ArrayList<ComboOrderInfoEntity>();
	private List<ChuHangRenEntity> chuHangRenList = new ArrayList<ChuHangRenEntity>();
	
	private ComboListOrderTicketAdapter comboListOrderTicketAdapter;
	private ComboListOrderHotelAdapter comboListOrderHotelAdapter;
	private ComboListOrderChuHangRenAdapter comboListOrderChuHangRenAdapter;
	private MyListView listView_combo_order_ticket, listView_combo_order_hotel, listView_combo_order_ren;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_order_info);
		
		mVolleyUtils = new VolleyUtils();
		
		Intent intent = getIntent();
		order_no= intent.getStringExtra("order_no");
		
		
		initData();
		initComboView();
	}
	
	private void initData() {
		
		
		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("order_no", order_no);
		// The same product_type "4" is sent again to ComboPayActivity when the user continues
		// payment.
		params2.put("product_type", "4");
		params2.put("member_id", user.getMemberId());

		// The dialog is dismissed once the response or error has been handled.
		inintProgressDialog();
		// The request is asynchronous, so initComboView runs before the callback and the adapters
		// exist when it calls notifyDataSetChanged.
		mVolleyUtils.postStringMethod(this, MyConstant.SHORT_TOUR_ORDER_INFO, params2, new CallBackData() {
			
			@Override
			public void getStringData(String jsonStr) {
				
				try {
					JSONObject jsonData = new JSONObject(jsonStr);
					JSONObject data1 = jsonData.getJSONObject("data");
					
					order_status =data1.getString("order_status");
					booking_date =data1.getString("booking_date");
					order_date =data1.getString("order_date");
					buy_count =data1.getString("buy_count");
					receivable_amount =data1.getString("receivable_amount");
					total_paid_in_amount =data1.getString("total_paid_in_amount");
					product_info =data1.getJSONObject("product_info").getString("product_name");
					use_user_certificate_no =data1.getString("use_user_certificate_no");
					// String.split drops trailing empty parts, so "110,," gives a one-element
					// array and later people get "" from the guards below.
					userCardNos = use_user_certificate_no.split(",");
					use_user_name =data1.getString("use_user_name");
					userNames = use_user_name.split(",");
					use_user_phone =data1.getString("use_user_phone");
					userPhones = use_user_phone.split(",");
					
					// The names array sets how many people there are. For example, names "A,B"
					// with phones "138" gives B an empty phone, while extra card numbers or phones
					// beyond the name count are ignored.
					for(int i = 0; i< userNames.length; i++) {
						
						ChuHangRenEntity chuHangRenEntity = new ChuHangRenEntity();
						chuHangRenEntity.setName(userNames[i]);
						chuHangRenEntity.setIDCardNo(i < userCardNos.length ? userCardNos[i] : "");
						chuHangRenEntity.setPhone(i < userPhones.length ? userPhones[i] : "");
						chuHangRenList.add(chuHangRenEntity);
					}
					
					contacts_username =data1.getString("contacts_username");
					contacts_phone =data1.getString("contacts_phone");

					// Sub-orders are sorted by relation_product_type: "1" goes to ticketList and
					// "2" to hotelList, and any other value is skipped. The match is Object.equals
					// against a String, so only a JSON string value matches; a numeric 1 would be
					// an Integer and match neither branch.
					JSONArray jsonList = data1.getJSONArray("subOrderInfoVo_List");
					for (int i = 0; i < jsonList.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonList.get(i);
						if(jsonObj.get("relation_product_type").equals("1")){
							
							ComboOrderInfoEntity comboinfo = new ComboOrderInfoEntity();
							comboinfo.setProduct_name(jsonObj.getJSONObject("subProductInfoVo").getString("product_name"));
							comboinfo.setBooking_date(jsonObj.getString("booking_date"));
							comboinfo.setRelation_product_count(jsonObj.getJSONObject("subProductInfoVo").getString("relation_product_count"));
							comboinfo.setRelation_pass_long(jsonObj.getJSONObject("subProductInfoVo").getString("relation_pass_long"));
							ticketList.add(comboinfo);
							
						} else if(jsonObj.get("relation_product_type").equals("2")){
							
							ComboOrderInfoEntity comboinfo = new ComboOrderInfoEntity();
							comboinfo.setProduct_name(jsonObj.getJSONObject("subProductInfoVo").getString("product_name"));
							comboinfo.setBooking_date(jsonObj.getString("booking_date"));
							comboinfo.setRelation_product_count(jsonObj.getJSONObject("subProductInfoVo").getString("relation_product_count"));
							comboinfo.setRelation_pass_long(jsonObj.getJSONObject("subProductInfoVo").getString("relation_pass_long"));
							hotelList.add(comboinfo);
						}
					}	
					
					
					// initView reads the fields assigned above, so it has to run after parsing.
					// Because it runs inside the callback, it also rebinds the title and pay
					// listeners on every successful response.
					initView();
					comboListOrderTicketAdapter.notifyDataSetChanged();
					comboListOrderHotelAdapter.notifyDataSetChanged();
					comboListOrderChuHangRenAdapter.notifyDataSetChanged();
					
					// The detail area is made visible only on this success path; both error
					// callbacks and a parse failure skip it.
					findViewById(R.id.combo_order_info_are).setVisibility(View.VISIBLE);
					progressDialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
			
			@Override
			public void getObjectData(JsonModel jsonModel) {}
			
			@Override
			public void getErrorData(VolleyError error) {

				// Network or server errors close the dialog and show a toast.
				progressDialog.dismiss();
				Toast.makeText(ComboOrderInfoActivity.this, VolleyErrorHelper.getMessage(error, ComboOrderInfoActivity.this), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void internetError(String errorMsg) {
				progressDialog.dismiss();
				Toast.makeText(ComboOrderInfoActivity.this, errorMsg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private void initComboView() {

		listView_combo_order_ticket = (MyListView) findViewById(R.id.listView_combo_order_ticket);
		comboListOrderTicketAdapter = new ComboListOrderTicketAdapter(context, ticketList);
		listView_combo_order_ticket.setAdapter(comboListOrderTicketAdapter);
		
		listView_combo_order_hotel = (MyListView) findViewById(R.id.listView_combo_order_hotel);
		comboListOrderHotelAdapter = new ComboListOrderHotelAdapter(context, hotelList);
		listView_combo_order_hotel.setAdapter(comboListOrderHotelAdapter);

		listView_combo_order_ren = (MyListView) findViewById(R.id.listView_combo_order_ren);
		comboListOrderChuHangRenAdapter = new ComboListOrderChuHangRenAdapter(context, chuHangRenList);
		listView_combo_order_ren.setAdapter(comboListOrderChuHangRenAdapter);
	}

	/**
	 * Fills the header views from the parsed fields and picks the status label. It also decides
	 * whether the bottom button bar is shown.
	 */
	private void initView() {

		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_name.setText(product_info);
		
		textView_order_no = (TextView) findViewById(R.id.textView_order_no);
		textView_order_no.setText(order_no);
		
		textView_booking_date = (TextView) findViewById(R.id.textView_booking_date1);
		// This view shows order_date, formatted by DateUtils.dateToChinaStr, even though its field
		// name refers to booking_date.
		textView_booking_date.setText(DateUtils.dateToChinaStr(order_date));

		textView_total_pay = (TextView) findViewById(R.id.textView_total_pay);
		textView_total_pay.setText(receivable_amount);
		
		textView_order_number = (TextView) findViewById(R.id.textView_order_number);
		textView_order_number.setText(buy_count);
		
		textView_continuePay = (TextView) findViewById(R.id.textView_continuePay);

		textView_order_status = (TextView) findViewById(R.id.textView_order_status);
		// Status "0" is the only one that shows bottom_btn and the pay button. The negative
		// statuses hide bottom_btn, while "1" to "3" only set a label and leave the bar as laid
		// out.
		if (order_status.equals("0")) {
			findViewById(R.id.bottom_btn).setVisibility(View.VISIBLE);
			textView_order_status.setText("待支付");
			textView_continuePay.setVisibility(View.VISIBLE);
			
			textView_continuePay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The pay screen receives paySum from total_paid_in_amount and total_price
					// from receivable_amount, so both must have been parsed before the user can
					// tap.
					Intent intent = new Intent();
					intent.putExtra("ordersNo", order_no);
					intent.putExtra("ordersName", product_info);
					intent.putExtra("paySum", total_paid_in_amount);
					intent.putExtra("total_price", receivable_amount);
					intent.putExtra("buy_count", buy_count);
					intent.putExtra("member_id", user.getMemberId());
					intent.putExtra("product_type", "4");
					intent.setClass(ComboOrderInfoActivity.this, ComboPayActivity.class);
					startActivity(intent);
				}
				
			});

		} else if (order_status.equals("1")) {
			
			textView_order_status.setText("确认中");
			

		} else if (order_status.equals("2")) {
			
			textView_order_status.setText("已支付");
			

		} else if (order_status.equals("3")) {
			
			textView_order_status.setText("已确认");
		} else if (order_status.equals("4")) {
		} else if (order_status.equals("5")) {
		} else if (order_status.equals("-1")) {
			textView_order_status.setText("预订失败");
			findViewById(R.id.bottom_btn).setVisibility(View.GONE);
		} else if (order_status.equals("-2")) {
			textView_order_status.setText("受理中...");
			findViewById(R.id.bottom_btn).setVisibility(View.GONE);
		} else if (order_status.equals("-3")) {
			textView_order_status.setText("已取消");
			findViewById(R.id.bottom_btn).setVisibility(View.GONE);
		} else if (order_status.equals("-4")) {
			textView_order_status.setText("已退款");
			findViewById(R.id.bottom_btn).setVisibility(View.GONE);
		} else if (order_status.equals("-5")) {
			textView_order_status.setText("已过期");
			findViewById(R.id.bottom_btn).setVisibility(View.GONE);
		}
		
		textView_contacts_username = (TextView) findViewById(R.id.textView_contacts_username);
		textView_contacts_username.setText(contacts_username);
		
		textView_contacts_phone = (TextView) findViewById(R.id.textView_contacts_phone);
		textView_contacts_phone.setText(contacts_phone);

	}
	

	@SuppressWarnings("unused")
	private void cancel() {
		// Asks for confirmation before cancelling. The negative button only closes the dialog,
		// while the positive one closes it and passes order_no and the update URL to cancelOrder.
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setMessage("确定要取消订单吗？");
		build.setNegativeButton("点错了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		build.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((MineOrderActivity) context).cancelOrder(order_no,	MyConstant.SHORT_TOUR_ORDER_UPDATE);
					}
				});
		build.create().show();
	}
}

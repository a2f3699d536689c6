/*
 * Loads one short-tour order from the server and fills a detail screen with it. onCreate reads the
 * "orderNo" extra and posts a request. When the response has code 0, the result is stored in
 * shortTourOrder and init writes it into the views. A continue-pay button appears only for status
 * "0". Tapping it posts a check request, and on success starts ShortTourPayActivity with values
 * taken from the loaded order. init and onClick both read shortTourOrder, so neither may run
 * before a successful response has set it.
 */
package com.lanvilor.cits.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.entity.ShortTourOrderEntity;
import com.lanvilor.cits.short_tour.activity.ShortTourPayActivity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一日流游订单详情显示页
 *
 *
 */
public class ShortTourOrderInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private VolleyUtils mVolleyUtils = new VolleyUtils();
	private TextView productNameTV;
	/**
	 * Stays null until getShortTourOrderInfo receives a code-0 response; init and the pay click
	 * dereference it.
	 */
	private ShortTourOrderEntity shortTourOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_tour_order_info);
		String orderNo = getIntent().getStringExtra("orderNo");
		// Views are not filled here; init is called later from the response callback, once the
		// order exists.
		getShortTourOrderInfo(orderNo);
	}

	private void init() {
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");

		TextView paySumTV = (TextView) findViewById(R.id.tv_pay_sum);
		paySumTV.setText(shortTourOrder.getTotal_paid_in_amount());

		TextView orderNoTV = (TextView) findViewById(R.id.tv_order_no);
		orderNoTV.setText(shortTourOrder.getOrder_no());

		// Status codes arrive as strings such as "-3" or "2". A code missing from this table makes
		// map.get return null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("-5", "已过期");
		map.put("-4", "已退款");
		map.put("-3", "已取消");
		map.put("-2", "受理中");
		map.put("-1", "预订失败");
		map.put("0", "待支付");
		map.put("1", "确认中");
		map.put("2", "已支付");
		map.put("3", "已确认");
		map.put("4", "渠道订单处理中");
		map.put("5", "订单成功");

		TextView orderStateTV = (TextView) findViewById(R.id.tv_order_state);
		orderStateTV.setText(map.get(shortTourOrder.getOrder_status()));

		TextView reserveDateTV = (TextView) findViewById(R.id.tv_order_date);
		reserveDateTV.setText(shortTourOrder.getOrder_date());

		productNameTV = (TextView) findViewById(R.id.tv_product_name);
		// The text is built as 【language】name. onClick later reads it back from productNameTV as
		// the order name passed to the pay screen.
		productNameTV.setText("【" + shortTourOrder.getProduct_info().getLanguage() + "】"
				+ shortTourOrder.getProduct_info().getProduct_name());

		TextView goDateTV = (TextView) findViewById(R.id.tv_go_date);
		goDateTV.setText(shortTourOrder.getBooking_date());

		TextView gatherDateTV = (TextView) findViewById(R.id.tv_gather_date);
		gatherDateTV.setText(shortTourOrder.getProduct_info().getRally_info());

		// Only the exact value "1" shows the transfer-address row. Any other value, including
		// null, hides it.
		if("1".equals(shortTourOrder.getProduct_info().getHotel_shuttle())){
			findViewById(R.id.ll_transfer_address_area).setVisibility(View.VISIBLE);
			TextView address = (TextView) findViewById(R.id.tv_transfer_address);
			address.setText(shortTourOrder.getTransfer_address());
		}else{
			findViewById(R.id.ll_transfer_address_area).setVisibility(View.GONE);
		}

		TextView reserveNameTV = (TextView) findViewById(R.id.tv_reserve_name);
		reserveNameTV.setText(shortTourOrder.getContacts_username());

		TextView reservePhoneTV = (TextView) findViewById(R.id.tv_reserve_phone);
		reservePhoneTV.setText(shortTourOrder.getContacts_phone());

		// The row is hidden only for an exact empty string. A null email goes to the else branch
		// and the row is shown.
		if("".equals(shortTourOrder.getContacts_email())){
			findViewById(R.id.ll_email_area).setVisibility(View.GONE);
		}else{
			findViewById(R.id.ll_email_area).setVisibility(View.VISIBLE);
			TextView reserveEmailTV = (TextView) findViewById(R.id.tv_reserve_email);
			reserveEmailTV.setText(shortTourOrder.getContacts_email());
		}

		LinearLayout touristArea = (LinearLayout) findViewById(R.id.ll_tourist_info);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The three tourist fields are parallel comma-separated lists read by the same index. Each
		// must have at least as many entries as names: "A,B" with types "ID,Passport" and numbers
		// "1,2" gives two rows, the first being A / "ID:" / 1. String.split drops trailing empty
		// entries, so "A," yields one name.
		String[] names = shortTourOrder.getUse_user_name().split(",");
		String[] cardTypes = shortTourOrder.getUse_user_certificate_type().split(",");
		String[] cardNos = shortTourOrder.getUse_user_certificate_no().split(",");
		for(int i = 0; i < names.length; i++){
			// Each row is inflated without a parent and then appended to touristArea, one per
			// name.
			View view = inflater.inflate(R.layout.tourist_info_layout, null);
			TextView touristName = (TextView) view.findViewById(R.id.tv_tourist_name);
			TextView cardType = (TextView) view.findViewById(R.id.tv_card_type);
			TextView cardNo = (TextView) view.findViewById(R.id.tv_card_no);

			touristName.setText(names[i]);
			cardType.setText(cardTypes[i] + ":");
			cardNo.setText(cardNos[i]);
			touristArea.addView(view);
		}

		TextView payTV = (TextView) findViewById(R.id.tv_continue_pay);
		if("0".equals(shortTourOrder.getOrder_status())){ // 订单状态是待支付就可以继续支付否则就没有
			payTV.setVisibility(View.VISIBLE);
		}else{
			payTV.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden; a GONE view receives no clicks.
		payTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_continue_pay:
			// Counts come from the first sub-order only. For example, 2 adults and 1 child give "2
			// 成人     1 儿童".
			String touristCount = shortTourOrder.getSubOrderInfoVo_List().get(0).getAdult_ordered_count() + " 成人     "
					+ shortTourOrder.getSubOrderInfoVo_List().get(0).getChildren_ordered_count() + " 儿童";
			// The amount passed to payment is paid_in_cash, not the total_paid_in_amount shown at
			// the top of the screen.
			shortTourContinuePay(shortTourOrder.getOrder_no(),
					shortTourOrder.getBooking_date(), touristCount,
					productNameTV.getText().toString(),
					shortTourOrder.getPaid_in_cash(), shortTourOrder.getProduct_info().getAdvance_days());
			break;
		default:
			break;
		}

	}

	/**
	 * 获取订单详情方法
	 * @param orderNo
	 */
	private void getShortTourOrderInfo(String orderNo){
		// The dialog opened here is dismissed in getObjectData and in internetError.
		inintProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("product_type", "3");
		map.put("order_no", orderNo);
		// member_id is sent only when the user object has one; otherwise the request goes by order
		// number and product type alone.
		if(user.getMemberId() != null){
			map.put("member_id", user.getMemberId());
		}
		// The TypeToken supplies the type expected for the response's ext payload, which
		// getObjectData casts to ShortTourOrderEntity.
		mVolleyUtils.postHttp(this, MyConstant.SHORT_TOUR_ORDER_INFO, map, new TypeToken<ShortTourOrderEntity>() {}.getType(), new CallBackData() {

			@Override
			public void getStringData(String data) {
			}

			@Override
			public void getErrorData(VolleyError error) {
			}

			@Override
			public void getObjectData(JsonModel jsonModel) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Code 0 stores the order and builds the screen. Any other code only shows the
				// server text, so the detail views stay unfilled.
				if(jsonModel.getCode() == 0){
					shortTourOrder = (ShortTourOrderEntity)jsonModel.getExt();
					init();
				}else{
					toast(jsonModel.getText());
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

	/**
	 * 弹转一日游方法
	 * @param ordersNo
	 * @param goDate
	 * @param touristCount
	 * @param orderName
	 * @param paySum
	 * @param advanceDay
	 */
	public void shortTourContinuePay(final String ordersNo,final String goDate, final String touristCount,
			final String orderName,final String paySum,final String advanceDay) {
		// The order is re-checked with the server before the pay screen is opened; the values for
		// it are captured in the final parameters.
		inintProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("order_no", ordersNo);
		// Unlike the detail request, member_id is put in without a null check.
		map.put("member_id", user.getMemberId());
		// No result type is given, since only the code and text of this response are used.
		mVolleyUtils.postHttp(this, MyConstant.SHORT_TOUR_ORDER_CHECK, map, null, new CallBackData() {

			@Override
			public void getStringData(String data) {
			}

			@Override
			public void getErrorData(VolleyError error) {
			}

			@Override
			public void getObjectData(JsonModel jsonModel) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Code 0 means the order may still be paid. The six captured values go to the pay
				// screen as extras under these keys; any other code shows the server text and
				// stays on this page.
				if(jsonModel.getCode() == 0){
					Intent intent = new Intent(ShortTourOrderInfoActivity.this,
							ShortTourPayActivity.class);
					intent.putExtra("ordersNo", ordersNo);
					intent.putExtra("go_date", goDate);
					intent.putExtra("tourist_count", touristCount);
					intent.putExtra("ordersName", orderName);
					intent.putExtra("paySum", paySum);
					intent.putExtra("advance_day", advanceDay);
					startActivity(intent);
				}else{
					toast(jsonModel.getText());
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
}

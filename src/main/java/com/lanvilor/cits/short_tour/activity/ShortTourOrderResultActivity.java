/*
 * Shows the confirmation screen after a booking succeeds. The order number and an online-payment
 * flag are read from the launching intent, and the flag decides which confirmation prompt appears.
 * The back button closes the screen. The right title button opens the order detail screen and
 * passes the order number to it under the key "orderNo", although it arrived under the key
 * "ordersNo".
 */
package com.lanvilor.cits.short_tour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.ShortTourOrderInfoActivity;

public class ShortTourOrderResultActivity extends BaseActivity implements View.OnClickListener {

	private String orderNo = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_tour_order_result);
		init();
	
	}

	private void init(){
		// When the extra is absent this defaults to false, so the offline-payment prompt is shown.
		boolean isOnLinePay = getIntent().getBooleanExtra("online_pay", false);
		orderNo = getIntent().getStringExtra("ordersNo");
		
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预订成功");
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		TextView titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("订单详情");
		TextView orderNoTV = (TextView) findViewById(R.id.tv_order_no);
		orderNoTV.setText("订单编号：  " + orderNo);
		TextView orderPrompt = (TextView) findViewById(R.id.tv_order_prompt);
		
		// Only these two prompts exist; the flag is set to true only by the online-payment path of
		// the booking form.
		if(isOnLinePay){//在线支付
			orderPrompt.setText("您的订单会在1个工作日之内确认，确认后我们将以订单消息和短信提醒通知您。");
		}else{//线下支付
			orderPrompt.setText("您的订单会在1个工作日之内确认，确认后我们会短信通知您付款事宜。");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			Intent intent = new Intent();
			// The detail screen reads "orderNo", so this key must stay distinct from the
			// "ordersNo" key this screen receives.
			intent.putExtra("orderNo", orderNo);
			intent.setClass(context, ShortTourOrderInfoActivity.class);
			startActivity(intent);
			break;
		}
	}
}

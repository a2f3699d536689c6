/*
 * Confirms a submitted hotel room booking by showing the order number and a prompt built from the
 * order name, both passed in the Intent. The back button and the return text both close the
 * screen. The title bar's right button opens HotelOrderInfoActivity with the same order number.
 */
package com.lanvilor.cits.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.HotelOrderInfoActivity;

/**
 * 酒店房间预定成功界面
 * 
 * 
 */
public class HotelRoomReserveSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Kept as a field because onClick passes it on to the order details screen.
	 */
	private String orderNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelroomreservesuccessactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		orderNo = getIntent().getStringExtra("orderNo");
		String orderName = getIntent().getStringExtra("orderName");
		// 标题栏
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预订成功");

		// 标题栏右键
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);

		TextView titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("订单详情");

		// 订单号
		TextView orderNoTV = (TextView) findViewById(R.id.tv_order_no);
		orderNoTV.setText(orderNo);
		// 预订结果提示
		TextView orderNameTV = (TextView) findViewById(R.id.tv_result_prompt);
		// A missing orderName extra shows as the text "null" before the prompt, because string
		// concatenation turns null into that word.
		orderNameTV
				.setText(orderName
						+ "，预订已受理，稍后请注意查收确认结果通知，请保持手机畅通");

		TextView returnBtn = (TextView) findViewById(R.id.tv_return);
		returnBtn.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏按钮
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			Intent intent = new Intent();
			intent.putExtra("orderNo", orderNo);
			intent.setClass(context, HotelOrderInfoActivity.class);
			startActivity(intent);
			break;
		// Return only closes this screen, the same as the back button.
		case R.id.tv_return:
			finish();
			break;
		}

	}

}

/*
 * Confirms a finished combo booking: it shows the order number from "ordersNo" and one of two
 * prompts chosen by the "online_pay" flag. The activity is its own click listener and dispatches
 * on view id: back finishes the screen, and the right title button opens ComboOrderInfoActivity
 * for the same order.
 */
package com.lanvilor.cits.scenic.combo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

public class ComboOrderResultActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_result);
		init();
	}
	
	private void init() {
		Intent intent = getIntent();
		// With the extra absent this defaults to false, so the non-online prompt is shown.
		boolean isOnLinePay = intent.getBooleanExtra("online_pay", false);
		String orderNo = intent.getStringExtra("ordersNo");
		LinearLayout back = (LinearLayout) findViewById(R.id.title_back_btn);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预订成功");
		LinearLayout titleRightLL = (LinearLayout)findViewById(R.id.title_right_btn);
		titleRightLL.setVisibility(View.VISIBLE);
		titleRightLL.setOnClickListener(this);
		TextView titleRightTV = (TextView)findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("订单详情");
		TextView orderNoTV = (TextView)findViewById(R.id.tv_order_no);
		orderNoTV.setText("订单编号：  " + orderNo);
		TextView orderPrompt = (TextView)findViewById(R.id.tv_order_prompt);
		if (isOnLinePay) {
			orderPrompt.setText("您的订单会在1个工作日之内确认，确认后我们将以订单消息和短信提醒通知您。");
		} else {
			orderPrompt.setText("您的订单会在1个工作日之内确认，确认后我们会短信通知您付款事宜。");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:// 订单详情
			Intent intent = new Intent(this, ComboOrderInfoActivity.class);
			// The number is re-read from the launch intent because orderNo is local to init(). It
			// is put under "order_no", the key ComboOrderInfoActivity reads, not under "ordersNo".
			intent.putExtra("order_no", getIntent().getStringExtra("ordersNo"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

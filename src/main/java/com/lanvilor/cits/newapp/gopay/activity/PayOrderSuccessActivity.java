/*
 * Displays the confirmation after a payment, filled from the orderNo, orderName and orderTime
 * extras that BeSureOrderDetailsActivity sends. Back calls ActivityCollector.finishAll. The
 * view-order link opens OrderDetailsActivity for the same order when a network is available.
 */
package com.lanvilor.cits.newapp.gopay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.order.OrderDetailsActivity;
import com.lanvilor.cits.util.ActivityCollector;
import com.lanvilor.cits.util.ToastUtil;

public class PayOrderSuccessActivity extends BaseActivity {
private TextView order_name,order_time,order_num,lookorderinfo_tv,title_name;
private RelativeLayout break_lv;
/**
 * Copied from the intent in onCreate before initview writes them into the text views. A missing
 * extra leaves null, which a TextView shows as empty text.
 */
private String orderNo,orderName,orderTime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antivity_order_success_layout);
		ActivityCollector.addActivity(this);
		orderNo =  getIntent().getStringExtra("orderNo");
		orderName =  getIntent().getStringExtra("orderName");
		orderTime =  getIntent().getStringExtra("orderTime");
		initview();
	}
	private void initview() {
		break_lv = (RelativeLayout) findViewById(R.id.rl_back);
		title_name = (TextView) findViewById(R.id.title_name);
		order_name = (TextView) findViewById(R.id.oreder_scenic_name_id);
		order_time = (TextView) findViewById(R.id.tour_start_time_tv_id);
		order_num = (TextView) findViewById(R.id.order_nomber_tv_id);
		lookorderinfo_tv = (TextView) findViewById(R.id.go_look_pay_id);
		order_name.setText(orderName);
		order_time.setText(orderTime);
		order_num.setText(orderNo);
		break_lv.setVisibility(View.VISIBLE);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("预订成功");
		break_lv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityCollector.finishAll();
			}
		});
		lookorderinfo_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network, only a toast is shown. Otherwise the order number is sent
				// under the key OrderNum, which differs from the orderNo key this screen receives.
				if (!NetworkUtil.isNetworkAvailable(PayOrderSuccessActivity.this)) {
					ToastUtil.show(PayOrderSuccessActivity.this, "无网络连接");
				}else{
					Intent intent = new Intent(PayOrderSuccessActivity.this, OrderDetailsActivity.class);
					intent.putExtra("OrderNum", orderNo);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		ActivityCollector.removeActivity(this);
		finish();
	}
}

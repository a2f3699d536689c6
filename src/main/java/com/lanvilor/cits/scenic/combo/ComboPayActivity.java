/*
 * Shows the payment page for a combo order and sends the user on once they pay or cancel. onCreate
 * reads the total price and buy count extras, wires the notice toggle and calls initView. initView
 * fills the labels from those extras and from the inherited order name and pay sum, and hooks the
 * three pay buttons to the inherited pay methods. Alipay and UnionPay success arrive as overridden
 * callbacks. WeChat success and the cancel chosen in PaymentFailedDialogActivity arrive as
 * broadcasts on a receiver that is registered on the first resume and removed in onDestroy.
 */
package com.lanvilor.cits.scenic.combo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BasePayActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;

/**
 * Payment screen for a combo order. Alipay, WeChat and UnionPay success open ComboOrderResultActivity with
 * the inherited ordersNo and close this screen. Leaving without paying always goes through
 * PaymentFailedDialogActivity.
 */
public class ComboPayActivity extends BasePayActivity implements View.OnClickListener {

	/**
	 * Each arrow's click hides itself and shows the other, so the notice panel is visible only
	 * while the close arrow is shown.
	 */
	private ImageView imageView_open,imageView_close;
	
	private String total_price,buy_count;
	
	private TextView textView_total_pay,textView_count,productName,tv_pay_sum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_pay);
		// Both extras are shown as-is by initView, and string concatenation turns a missing
		// total_price into the text ￥null.
		total_price = getIntent().getStringExtra("total_price");
		buy_count = getIntent().getStringExtra("buy_count");
		imageView_open = (ImageView) findViewById(R.id.imageView_open);
		imageView_close = (ImageView) findViewById(R.id.imageView_close);
		imageView_open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageView_open.setVisibility(View.GONE);
				imageView_close.setVisibility(View.VISIBLE);
				findViewById(R.id.linearLayout_notice).setVisibility(View.VISIBLE);
				
			}
		});
		
		imageView_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageView_open.setVisibility(View.VISIBLE);
				imageView_close.setVisibility(View.GONE);
				findViewById(R.id.linearLayout_notice).setVisibility(View.GONE);
			}
		});
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (intentFilter != null) {
			return;
		}
		// The "11012" action is the one PaymentFailedDialogActivity broadcasts when the user
		// cancels. The WeChat success action is added to the same filter, so one receiver handles
		// both.
		intentFilter = new IntentFilter(
				"11012");
		intentFilter.addAction(MyConstant.WEIXIN_PAY_SUCCESS);
		intentFilter.setPriority(1);
		registerReceiver(mReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onResume, so it stays active for the whole life of
		// this screen, including while it is in the background.
		unregisterReceiver(mReceiver);
	}

	/**
	 * Null until the first onResume. Once it is set, later resumes see it and do not register the
	 * receiver again.
	 */
	private IntentFilter intentFilter;
	private MyBroadcastReceiver mReceiver = new MyBroadcastReceiver();
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("11012")) {
					//点击的取消按钮
					finish();
				}
				// This check is separate from the cancel check above. A WeChat success opens the
				// result screen with the same extras as the Alipay and UnionPay paths, then closes
				// this screen.
				if (action.equals(MyConstant.WEIXIN_PAY_SUCCESS)) {

					Intent in = new Intent();
					in.setClass(ComboPayActivity.this,
							ComboOrderResultActivity.class);
					in.putExtra("ordersNo", ordersNo);
					in.putExtra("online_pay", true);
					startActivity(in);
					finish();
				}
			}
		}
	}

	private void initView() {
		
		LinearLayout leftButton = (LinearLayout) findViewById(R.id.title_back_btn);
		leftButton.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("支付订单");
		productName = (TextView) findViewById(R.id.tv_product_name);
		productName.setText(ordersName);
		tv_pay_sum = (TextView) findViewById(R.id.tv_pay_sum);
		// paySum and ordersName come from BasePayActivity and are read here only after
		// super.onCreate has run.
		tv_pay_sum.setText("￥" + paySum);
		textView_total_pay = (TextView) findViewById(R.id.textView_total_pay);
		textView_total_pay.setText("￥"+total_price);
		textView_count = (TextView) findViewById(R.id.textView_count);
		textView_count.setText(buy_count);
		findViewById(R.id.yinlian_pay).setOnClickListener(this);
		findViewById(R.id.zhifb_pay).setOnClickListener(this);
		findViewById(R.id.weixin_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回键
		case R.id.title_back_btn:
			// The title back button does not close the screen. It opens the confirm dialog, which
			// either returns here or broadcasts the cancel action that mReceiver handles by
			// finishing.
			Intent intent = new Intent();
			intent.setClass(ComboPayActivity.this, PaymentFailedDialogActivity.class);
			startActivity(intent);
			break;
		case R.id.zhifb_pay:
			zhiFBaoPay();
			break;
		case R.id.weixin_pay:
			weiXinPay();
			break;
		case R.id.yinlian_pay:
			yinLianPay();
			break;
		default:
			break;
		}
	}

	/**
	 * 支付宝支付成功
	 */
	@Override
	protected void aliPaySuccess() {
		super.aliPaySuccess();
		// Passes online_pay as true and finishes this screen, so going back from the result screen
		// does not land on the payment page again.
		Intent intent = new Intent();
		intent.setClass(ComboPayActivity.this, ComboOrderResultActivity.class);
		intent.putExtra("ordersNo", ordersNo);
		intent.putExtra("online_pay", true);
		startActivity(intent);
		finish();
	}

	/**
	 * 银联支付成功
	 */
	@Override
	protected void yinLianPaySuccess() {
		super.yinLianPaySuccess();
		// Same result path as Alipay and the WeChat broadcast: ordersNo and online_pay true, then
		// finish.
		Intent intent = new Intent();
		intent.setClass(ComboPayActivity.this, ComboOrderResultActivity.class);
		intent.putExtra("ordersNo", ordersNo);
		intent.putExtra("online_pay", true);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * 物理返回键
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the hardware back key never closes this screen
		// directly and always goes through the confirm dialog.
		Intent intent = new Intent();
		intent.setClass(this, PaymentFailedDialogActivity.class);
		startActivity(intent);
	}
}

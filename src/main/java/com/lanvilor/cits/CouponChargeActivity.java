/*
 * Screen for redeeming a cash coupon code for the logged-in member. The charge button trims the
 * input, rejects an empty code, and posts the code through KindinApi with the member id and phone
 * number. Both the success and the network-failure callbacks close the progress dialog. Only a
 * resultStatus of 0 counts as redeemed and closes the screen; any other status shows the server's
 * errMsg.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.KindinApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 兑换现金券：输入兑换码，兑换到当前会员
 */
public class CouponChargeActivity extends BaseActivity implements OnClickListener {
	private EditText codeET;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponchargeactivity);
		// Registered so that HOApplication.exit can finish this screen along with the others.
		HOApplication.getInstance().addActivity(this);
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("兑换现金券");
		codeET = (EditText) findViewById(R.id.et_coupon_code);
		TextView chargeBtn = (TextView) findViewById(R.id.tv_charge);
		chargeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_charge:
			String code = codeET.getText().toString().trim();
			if ("".equals(code)) {
				toast("请输入兑换码");
			} else {
				chargeCoupon(code);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 兑换成功后关闭本页
	 */
	private void chargeCoupon(String code) {
		inintProgressDialog();
		// user and progressDialog come from BaseActivity; inintProgressDialog runs first so that
		// both callbacks have a dialog to dismiss.
		KindinApi.chargeCoupon(code, user.getMemberId(), user.getTelephoneNo(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				progressDialog.dismiss();
				// optString gives an empty string when the key is missing, and that counts as
				// failure here.
				if ("0".equals(response.optString("resultStatus"))) {
					toast("恭喜您兑换成功！");
					finish();
				} else {
					toast(response.optString("errMsg"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				toast("网络异常，请稍后再试！");
			}
		});
	}
}

/*
 * Lets the user pick one of seven sort choices and returns it to the screen that opened it. Each
 * of the seven rows uses this activity as its click listener. onClick maps the clicked row to a
 * key from "0" to "6" and sends it back as the "orderKey" extra with result code 1, then closes.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvilor.base.BaseActivity;

public class ProductOrderbyActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_orderby);
		setTopTitle(getString(R.string.title_activity_product_orderby));
		findViewById(R.id.rl_order_0).setOnClickListener(this);
		findViewById(R.id.rl_order_1).setOnClickListener(this);
		findViewById(R.id.rl_order_2).setOnClickListener(this);
		findViewById(R.id.rl_order_3).setOnClickListener(this);
		findViewById(R.id.rl_order_4).setOnClickListener(this);
		findViewById(R.id.rl_order_5).setOnClickListener(this);
		findViewById(R.id.rl_order_6).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The key stays empty if a view other than the seven rows reaches onClick, so the caller
		// still gets result 1 but with an empty key.
		String orderKey = "";
		switch (v.getId()) {
		case R.id.rl_order_0:
			orderKey = "0";
			break;
		case R.id.rl_order_1:
			orderKey = "1";
			break;
		case R.id.rl_order_2:
			orderKey = "2";
			break;
		case R.id.rl_order_3:
			orderKey = "3";
			break;
		case R.id.rl_order_4:
			orderKey = "4";
			break;
		case R.id.rl_order_5:
			orderKey = "5";
			break;
		case R.id.rl_order_6:
			orderKey = "6";
			break;
		default:
			break;
		}
		intent = new Intent();
		intent.putExtra("orderKey", orderKey);
		// Result code 1 is sent for every click, so the caller tells the choices apart only by the
		// "orderKey" value.
		setResult(1, intent);
		finish();
		
	}
	
	

}

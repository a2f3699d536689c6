/*
 * Shows a page of featured products where each product button opens TicketDetailActivity for a
 * fixed product id and type. Before starting that activity, each button also writes the same id, a
 * display name and the type into static HOApplication fields for page statistics. The last button
 * opens TourTicketActivity filtered by a fixed theme string instead.
 */
package com.lanvilor.cits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvilor.base.HOApplication;

public class AdDetailActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ad_detail);
		
		// The id and type put into the intent must match the values written to HOApplication,
		// because the statistics fields describe the detail page being opened.
		findViewById(R.id.beijingProduct).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdDetailActivity.this, TicketDetailActivity.class);
				intent.putExtra("productId", "1618945");
				intent.putExtra("productType", "1");
				// 页面统计产品id 产品名称
				HOApplication.yy_productid = "1618945";
				HOApplication.yy_productname = "北京八达岭长城";
				HOApplication.yy_productType = "1";
				startActivity(intent);
			}
		});
		
		// Same flow as the button above, with a different fixed id and a type of "0" instead of
		// "1".
		findViewById(R.id.daimeishanProduct).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdDetailActivity.this, TicketDetailActivity.class);
				intent.putExtra("productId", "CP000000000000000110");
				intent.putExtra("productType", "0");
				// 页面统计产品id 产品名称
				HOApplication.yy_productid = "CP000000000000000110";
				HOApplication.yy_productname = "黛眉山景区";
				HOApplication.yy_productType = "0";
				startActivity(intent);
			}
		});
		
		findViewById(R.id.huangguoshuProduct).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdDetailActivity.this, TicketDetailActivity.class);
				intent.putExtra("productId", "1651564");
				intent.putExtra("productType", "1");
				// 页面统计产品id 产品名称
				HOApplication.yy_productid = "1651564";
				HOApplication.yy_productname = "贵州黄果树风景名胜区";
				HOApplication.yy_productType = "1";
				startActivity(intent);
			}
		});
		
		// Opens TourTicketActivity with a theme extra rather than a product id, so it writes
		// nothing to the HOApplication statistics fields.
		findViewById(R.id.moreProduct).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AdDetailActivity.this, TourTicketActivity.class);
				intent.putExtra("theme","特价门票");
				startActivity(intent);
			}
		});
		
		
		
	}
	

}

/*
 * Shows the outcome of a placed order. onCreate reads the order number, product type and product
 * from the launching intent, formats the order number into the result text and starts the
 * inherited background runnable. threadRun fetches the points and product summary for that order
 * into this activity's fields and posts message 100 or 101 to the inherited handler. success then
 * reads those fields back to show or hide the points line. Two buttons lead on to a tour search
 * for the product's scenic code, or to the order's detail screen.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.activity.FindTourActivity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener {
	private String ordersNo;
	private TextView resultsucces;
	private TextView pay_result_yhq;
	private String integral;
	private TextView tv_detail_tv;
	private Product product;

	private String productPic;

	private String productName;

	private String productDescription;
	private String sceinc_code;
	private String product_type;
	private VolleyUtils mVolleyUtils;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		pay_result_yhq = (TextView) findViewById(R.id.pay_result_yhq);
		resultsucces = (TextView) findViewById(R.id.resultsucces);
		tv_detail_tv = (TextView)findViewById(R.id.tv_detail_tv);
		mVolleyUtils = new VolleyUtils();
		setTopTitle(getString(R.string.order_ydjg));
		intent = getIntent();
		ordersNo = intent.getStringExtra("ordersNo");
		product_type = intent.getStringExtra("product_type");
		// product may be absent from the intent, so every later use checks it for null before
		// reading its payment type or scenic code.
		product = (Product)intent.getSerializableExtra("product");
		resultsucces.setText(Html.fromHtml(String.format(
				getString(R.string.resultsucces), ordersNo)));
		this.findViewById(R.id.tv_detail_tv).setOnClickListener(this);
		this.findViewById(R.id.btn_order_yy).setOnClickListener(this);
		new OnClickUtils(context).bottomOnClick(0);
		inintProgressDialog();
		tv_detail_tv.setVisibility(View.VISIBLE);
		tv_detail_tv.setText("订单详情");
		// Starts the inherited runnable; the payment-type checks below run on this thread without
		// waiting for it.
		new Thread(runnable).start();
		if(product != null && !product.getPaymentType().equals("0") &&
				product.getPaymentType().equals("1")){
			this.findViewById(R.id.payment_hint).setVisibility(View.VISIBLE);
		}
		// Payment type "1" both shows the payment hint above and posts the order number and
		// product type to MyConstant.CREATEORDERCHECKTICKETRESULT.
		if(product != null && product.getPaymentType().equals("1")){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("orders_no", ordersNo);
			map.put("product_type", product_type);
			mVolleyUtils.postStringMethod(this, MyConstant.CREATEORDERCHECKTICKETRESULT, map, new CallBackData() {
				@Override
				public void getStringData(String result) {
				}
				@Override
				public void getObjectData(JsonModel jsonModel) {
				}
				@Override
				public void getErrorData(VolleyError error) {
				}
				@Override
				public void internetError(String error) {
				}
			});
			
		}
	}

	@Override
	public void threadRun() throws Exception {
		map = new HashMap<String, String>();
		map.put("ordersNo", ordersNo);
		JsonModel jsonModel = jsonTools.getJsonModelForJson(
				MyConstant.GETINTEGRAL, map, null);

		// Code 0 copies four values from the response's ext map into fields and posts 100; any
		// other code posts 101 with the server text as message.obj.
		if (jsonModel.getCode() == 0) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) jsonModel.getExt();
			integral = map.get("integral").toString();
			productPic = map.get("productPic").toString();
			productDescription = map.get("productDescription").toString();
			productName = map.get("productName").toString();
			Message message = new Message();
			message.what = 100;
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 101;
			message.obj = jsonModel.getText();
			handler.sendMessage(message);
		}
		super.threadRun();
	}

	@Override
	protected void success() {
		// Relies on integral having been set by threadRun's code-0 branch. compareTo ignores
		// scale, so "0.00" counts as zero and hides the line, while "5" is formatted into the
		// pay_result_yhq string.
		BigDecimal bd = new BigDecimal(integral);
		if (bd.compareTo(BigDecimal.ZERO) != 0) {
			pay_result_yhq.setText(Html.fromHtml(String.format(
					getString(R.string.pay_result_yhq), integral)));
		} else {
			pay_result_yhq.setVisibility(View.GONE);
		}
		super.success();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_yy:
			Intent it=new Intent();
			it.setClass(OrderResultActivity.this, FindTourActivity.class);
			// A missing product or an empty scenic code both send an empty scenic_id; otherwise
			// the product's own code is passed on.
			if(product != null){
				if(!"".equals(product.getScenicCode())){
					sceinc_code = product.getScenicCode();
				}else{
					sceinc_code = "";
				}
			}else{
				sceinc_code = "";
			}
			it.putExtra("scenic_id", sceinc_code);
			startActivity(it);
			break;
		case R.id.tv_detail_tv:
				intent = new Intent();
				intent.setClass(context, OrderDetailActivity.class);
				intent.putExtra("ordersNo", ordersNo);
				startActivity(intent);
			break;
		}
	}
}

/*
 * Shows an order summary built from a SerializableMap passed in the launching intent. It then
 * submits that same map to the order-adding endpoint on a background thread and moves on to
 * payment or to a result screen. onCreate unpacks the map into the product, the traveller list and
 * the child items, fills the summary texts, and attaches an adapter that reads the shared
 * simpleItems list. The submit button starts the inherited runnable. threadRun stores the returned
 * order number and cash amount in fields, and success() reads those fields, so it relies on
 * threadRun having received code 0 first.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavo.vo.OrderUser;
import com.weltavo.vo.Product;
import com.weltavo.vo.SerializableMap;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.util.MyConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单确认页面
 */
public class OrderConfimActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_order_detail_qprxx;
	private List simpleItems = new ArrayList();
	private ListView lv_order_confirm_list;
	private Product product;
	private List realNameMemberList;
	private String ordersNo;
	private String paidInCash;
	private TextView ordercon_ddzje,order_confim_name,ordercon_realpay,ordercon_syyhq;
	private Map mapp;
	private OrderConfirmAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confim);
		intent  = getIntent();
		// The intent must carry a SerializableMap under "map". Its entries are read by key below,
		// and the same map object is later sent as the request body.
		mapp = ((SerializableMap)intent.getSerializableExtra("map")).getMap();
		product = (Product) mapp.get("product");
		realNameMemberList = (List) mapp.get("realNameMemberList");
		
		setTopTitle(getString(R.string.order_confirm));
		lv_order_confirm_list=(ListView) findViewById(R.id.lv_order_confirm_list);
		tv_order_detail_qprxx = (TextView) findViewById(R.id.tv_order_detail_qprxx);
		ordercon_ddzje = (TextView) findViewById(R.id.ordercon_ddzje);
		order_confim_name = (TextView) findViewById(R.id.order_confim_name);
		ordercon_realpay = (TextView) findViewById(R.id.ordercon_realpay);
		ordercon_syyhq = (TextView) findViewById(R.id.ordercon_syyhq);
		findViewById(R.id.btn_order_next).setOnClickListener(this);
		findViewById(R.id.order_con_pre).setOnClickListener(this);
		simpleItems = (List)mapp.get("childProduct");
		
		adapter = new OrderConfirmAdapter(context);
		lv_order_confirm_list.setAdapter(adapter);
		String memberInfo = "";
		// Each traveller adds one formatted line ending in a newline, so an empty list leaves the
		// text empty.
		for (int i = 0; i < realNameMemberList.size(); i++) {
			OrderUser ou = (OrderUser) realNameMemberList.get(i);
			memberInfo += String.format(getString(R.string.order_detail_qprxx), 
					ou.getRealNameMemberName(),
					ou.getRealNameMemberCardNo(),
					ou.getRealNameMemberPhonoNo())+"\n";
		}
		tv_order_detail_qprxx.setText(memberInfo);
		ordercon_ddzje.setText(Html.fromHtml(String.format(getString(R.string.ordercon_ddzje), (mapp.get("orderSum")))));
		ordercon_realpay.setText(Html.fromHtml(String.format(getString(R.string.ordercon_realpay), (mapp.get("paySum")))));
		Integer.valueOf(mapp.get("orderSum").toString());
		Integer.valueOf(mapp.get("paySum").toString());
		// cashCouponValue must be an integer string. The coupon line appears only for a non-zero
		// value, e.g. "20" is formatted into the text, while "0" hides the view.
		Integer discown = Integer.valueOf(mapp.get("cashCouponValue").toString());
		if (discown!=0) {
			ordercon_syyhq.setText(Html.fromHtml(String.format(getString(R.string.ordercon_syyhq), discown+"")));
		}else {
			ordercon_syyhq.setVisibility(View.GONE);
		}
		order_confim_name.setText(product.getProductName());

	}
	
	/**
	 * Rows come from the activity's simpleItems list, and every item must be a SubProduct. A new
	 * row view is inflated on each getView call and convertView is not reused.
	 */
	class OrderConfirmAdapter extends BaseAdapter{
		private Context mContext;
		public OrderConfirmAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return simpleItems.size();
		}

		@Override
		public Object getItem(int position) {
			return simpleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.activity_ordercon_items, null);
			SubProduct subProduct = (SubProduct)simpleItems.get(position);
			TextView tv_ordercon_content = (TextView) view.findViewById(R.id.tv_ordercon_content);
			TextView use_date = (TextView) view.findViewById(R.id.use_date);
			TextView order_item_num = (TextView) view.findViewById(R.id.order_item_num);
			TextView order_item_price = (TextView) view.findViewById(R.id.order_item_price);
			tv_ordercon_content.setText(subProduct.getSubProductName());
			use_date.setText("使用日期："+subProduct.getUseDate());
			order_item_price.setText("￥"+subProduct.getSalesPrice());
			order_item_num.setText(" X "+subProduct.getQuantity());
			return view;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_con_pre:
			finish();
			break;
		// Shows the progress dialog and runs the order submission off the main thread.
		case R.id.btn_order_next:
			inintProgressDialog();
			new Thread(runnable).start();		
			break;
		default:
			break;
		}
	}
	
	@Override
	public void threadRun() throws Exception {
		// The product is taken out of the shared map so it is not sent with the request. onCreate
		// already kept it in the product field, which success() still uses.
		mapp.remove("product");
		JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.ADDORDER, mapp,null);			
		if(jsonModel.getCode()==0){
			Map codmap =(Map) jsonModel.getExt();
			ordersNo = (String) codmap.get("ordersNo");
			// The server returns paidInCash as a Double inside ext. Its string form, e.g. "0.0" or
			// "88.0", is what success() later parses and forwards as paySum.
			paidInCash = ((Double)codmap.get("paidInCash")).toString();
			Message msg = new Message();
			// 100 marks a created order and 101 a rejected one, and both carry the server's text.
			msg.what=100;
			msg.obj=jsonModel.getText();
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what=101;
			msg.obj=jsonModel.getText();
			handler.sendMessage(msg);
		}	
		super.threadRun();
	}
	@Override
	public void error() {
		finishActivity("OrderNextActivity");
		super.error();
	}
	@Override
	protected void success() {
		// A non-zero cash amount such as "88.0" opens the payment screen with the order number,
		// amount and product. "0.0" means nothing is left to pay, so the result screen opens
		// instead. In both branches OrderNextActivity is passed to finishActivity and this screen
		// finishes.
		if ( Double.valueOf(paidInCash) != 0) {
			Intent intent = new Intent();
			intent.setClass(context, OrderPayActivity.class);
			intent.putExtra("ordersNo", ordersNo); 
			intent.putExtra("paySum", paidInCash);
			intent.putExtra("product", product);
			intent.putExtra("ordersName", product.getProductName());
			finishActivity("OrderNextActivity");
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(context, OrderResultActivity.class);
			intent.putExtra("ordersNo", ordersNo);
			intent.putExtra("product", product);
			startActivity(intent);
			finishActivity("OrderNextActivity");
			finish();
		}
		
		super.success();
	}
	
	

}

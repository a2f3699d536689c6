/*
 * Shows one product's detail page. onCreate takes productId and productType from the launching
 * intent and starts the inherited runnable, whose threadRun fetches the product and member info
 * and posts message 100 or 101 to the handler. success() then fills the views, builds the
 * child-product list, whose checkbox state lives in MyAdapter's static selection map, and
 * assembles the booking notes. The click handlers read the loaded product field, so they expect
 * the detail request to have succeeded. next() turns the selected rows into orderList, and
 * favsuccess reloads the whole page after a favourite change.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.HxMainActivity;
import com.easemob.chatuidemo.activity.ProductContactlistFragment;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.BitmapManager;
import com.weltavo.view.MyAdapter;
import com.weltavo.vo.Favourites;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.weltavo.vo.User;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class TicketDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set on the worker thread in threadRun and stays null until the detail request returns code
	 * 0.
	 */
	private Product product;
	@InjectView(R.id.tv_ticke_ageType) private TextView tv_ticke_ageType;//使用时间类型
	@InjectView(R.id.tv_prd_ydx) private TextView tv_prd_ydx;//预订限
	@InjectView(R.id.tv_prd_address) private TextView tv_prd_address;//地址
	@InjectView(R.id.tv_productname) private TextView tv_productname;//产品名
	@InjectView(R.id.lv_prd_child) private ListView lv_prd_child;//可选子项
	@InjectView(R.id.iv_faoutry) private ImageView iv_faoutry;
	@InjectView(R.id.iv_product_img) private ImageView iv_product_img;//产品图片
	@InjectView(R.id.tv_ticket_ydxz1) private TextView tv_ticket_ydxz1;
	@InjectView(R.id.tv_ticket_ydxz2) private TextView tv_ticket_ydxz2;
	@InjectView(R.id.tv_ticket_ydxz3) private TextView tv_ticket_ydxz3;
	@InjectView(R.id.tv_ticket_ydxz4) private TextView tv_ticket_ydxz4;
	@InjectView(R.id.tv_price_new) private TextView tv_price_new;
	private MyAdapter mAdapter;
	/**
	 * Raised or lowered by one on each row toggle in the list's click listener.
	 */
	private int checkNum; // 记录选中的条目数量
	private String productId;
	private String productType ;
	/**
	 * HTML summary of name, address and description separated by <br/>, built in success() and
	 * sent to TicketSimpleActivity as "product_describe".
	 */
	private String ticket_simple;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_detail);
		this.intent = getIntent();
		this.productId = this.intent.getStringExtra("productId");
		this.productType = this.intent.getStringExtra("productType");
		setTopTitle("详情");
		findViewById(R.id.btn_td_yj).setOnClickListener(this);
		findViewById(R.id.ll_ticket_share).setOnClickListener(this);
		findViewById(R.id.ll_faoutry).setOnClickListener(this);
		findViewById(R.id.rb_ticket_jj).setOnClickListener(this);
		findViewById(R.id.rb_ticket_gl).setOnClickListener(this);
		findViewById(R.id.rb_ticket_zx).setOnClickListener(this);
		findViewById(R.id.btn_ticket_ckxz).setOnClickListener(this);
		inintProgressDialog();
		// The requests run off the UI thread, and their results come back through the handler
		// messages posted in threadRun.
		new Thread(runnable).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};
	@Override
	public void threadRun() throws Exception {
		// Parameters for the detail request; memberId is added only when loginStat is true.
		map = new HashMap<String,String>();
		map.put("productId", productId);
		map.put("productType",productType);
		if (loginStat) {
			map.put("memberId", user.getMemberId());
		}
		Type type = new TypeToken<Product>(){}.getType();
		JsonModel jsonModel = jsonTools.getJsonModelForJson(PRODUCT_DETAIL, map, type);
		// A fresh map keeps the detail parameters out of the member-info call; on code 0 the
		// returned User replaces the cached user.
		map = new HashMap<String,String>();
		map.put("memberId", user.getMemberId() );
		Type type1 = new TypeToken<User>(){}.getType();
		JsonModel jsonModel2 =  jsonTools.getJsonModelForJson(MEMBERINFO, map, type1);
		if (jsonModel2.getCode() == 0) {
			user = (User) jsonModel2.getExt();
		}
		// Message 100 signals a loaded product and 101 a failed load. The type from the intent is
		// copied onto the product, so getProductType(), read later by the chat button, matches the
		// type this page was opened with.
		if (jsonModel.getCode() == 0) {
			product = (Product) jsonModel.getExt();
			product.setProductType(this.productType);
			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		}else  {
			Message msg = new Message();
			msg.what = 101;
			handler.sendMessage(msg);
		}
		super.threadRun();
	}
	protected void success() {
		tv_productname.setText(product.getProductName());
		tv_ticke_ageType.setText(product.getAgeType());
		tv_prd_ydx.setText(product.getBookingRequirement());
		tv_prd_address.setText("地址："+product.getAddress());
		String leavel = product.getScenicLevel();
		if(StringUtils.isEmpty(leavel)){
			
		}
		// "1" shows the checked icon; any other value, including null, shows the plain one.
		if ("1".equals(product.getFavouriteFlag())) {
			iv_faoutry.setImageResource(R.drawable.arrow6_checked);
		}else {
			iv_faoutry.setImageResource(R.drawable.arrow6);
		}
		String content = "<html><head>    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" > <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> </head><body>"
				+ product.getProductDescription() + "</body></html>";
		// The image load is skipped when the picture URL is null or empty, which leaves the
		// layout's own image in place.
		if(StringUtils.isNotEmpty(product.getProductPic())){
			BitmapManager.INSTANCE.loadBitmap(product.getProductPic(), iv_product_img, R.drawable.photo001, true);
		}
		
		mAdapter = new MyAdapter(product.getChildProduct(), TicketDetailActivity.this, product, lv_prd_child, R.layout.activity_page_set_file_items);
		lv_prd_child.setAdapter(mAdapter);
		// Each tap toggles the row's checkbox and stores the new state under the row position in
		// MyAdapter's static selection map, which next() later reads by the same index.
		lv_prd_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();
				MyAdapter.getIsSelected().put(position, holder.cb.isChecked());
				if (holder.cb.isChecked()) {
					checkNum += 1;
				} else {
					checkNum -= 1;
				}
			}
		}); 
		setListViewHeightBasedOnChildren(lv_prd_child);
		// Notes are built as label and value pieces joined by "&&", and null or empty fields are
		// left out. For example, business hours "9:00-17:00" and enter mode "刷证" give
		// "开放时间：&&9:00-17:00&&入园方式：&&刷证&&".
		String ydxz = "";
		if(StringUtils.isNotEmpty(product.getBusinessHours())){
			ydxz += "开放时间：&&"+product.getBusinessHours()+"&&";
		}
		if(StringUtils.isNotEmpty(product.getEnterMode())){
			ydxz += "入园方式：&&"+product.getEnterMode()+"&&";
		}
		if(StringUtils.isNotEmpty(product.getPreferencePolicy())){
			ydxz += "特惠政策：&&"+product.getPreferencePolicy()+"&&";
		};
		if(StringUtils.isNotEmpty(product.getBackToRule())){
			ydxz += "退改规则：&&"+product.getBackToRule()+"&&";
		}
		if(StringUtils.isNotEmpty(product.getKindlyReminder())){
			ydxz += "温馨提示：&&"+product.getKindlyReminder();
		}
		this.ticket_simple = "名称:"+product.getScenicName()+"<br/>"+"地址:"+product.getAddress()+"<br/>"+"简介:"+product.getProductDescription();
		// String.split drops trailing empty strings, so the example above splits into four pieces,
		// and with no notes at all "" splits into one empty piece, which hides all four views. Two
		// pieces fill the first label and value, more than two fill all four views, and pieces
		// after the fourth are not shown here.
		String[] tempStr = ydxz.split("&&");
		if(tempStr.length>1&&tempStr.length<=2){
			tv_ticket_ydxz1.setText(tempStr[0]);
			tv_ticket_ydxz2.setText(tempStr[1]);
			tv_ticket_ydxz3.setVisibility(View.GONE);
			tv_ticket_ydxz4.setVisibility(View.GONE);
		}else if (tempStr.length>2){
			tv_ticket_ydxz1.setText(tempStr[0]);
			tv_ticket_ydxz2.setText(tempStr[1]);
			tv_ticket_ydxz3.setText(tempStr[2]);
			tv_ticket_ydxz4.setText(tempStr[3]);
		}else {
			tv_ticket_ydxz1.setVisibility(View.GONE);
			tv_ticket_ydxz2.setVisibility(View.GONE);
			tv_ticket_ydxz3.setVisibility(View.GONE);
			tv_ticket_ydxz4.setVisibility(View.GONE);
		}
		// The price value is shown as it is, after the ￥ sign, with no formatting.
		tv_price_new.setText("￥"+product.getSalesPrice());
		super.success();
	}
	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_tjyd:
			intent = new Intent();
			intent.setClass(context, TourTicketActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_more_tjly:
			intent = new Intent();
			intent.setClass(context, TourActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_td_yj:
			next();
			break;
		case R.id.ll_ticket_share:
			
			break;
		case R.id.rl_ticket_jj:
			intent = new Intent();
			intent.setClass(context, TicketSimpleActivity.class);
			intent.putExtra("scenicCode", product.getScenicCode());
			intent.putExtra("product_describe", this.ticket_simple);
			startActivity(intent);
			break;
		// faoutry() runs only when loginFilterMethod returns false for this intent.
		case R.id.ll_faoutry:
			if(!loginFilterMethod("faoutry", intent))
				faoutry();
			break;
		case R.id.rb_ticket_jj:
			intent = new Intent();
			intent.setClass(context, TicketSimpleActivity.class);
			intent.putExtra("product_describe", this.ticket_simple);
			intent.putExtra("scenicCode", product.getScenicCode());
			intent.putExtra("productId", this.productId);
			intent.putExtra("productType", this.productType);
			startActivity(intent);
			break;
		case R.id.rb_ticket_gl:
			intent = new Intent();
			intent.putExtra("scenicCode", product.getScenicCode());
			intent.putExtra("cityName", product.getCityName());
			intent.setClass(context, TourActivity.class);
			startActivity(intent);
			break;
		// The chat screen gets the product through static HOApplication fields rather than intent
		// extras; the SB flags are reset first.
		case R.id.rb_ticket_zx:
			intent = new Intent();
			HOApplication.SB = "0";
			
        	ProductContactlistFragment.SB = "";

			HOApplication.yy_productid = product.getProductId();
			HOApplication.yy_productname = product.getProductName();
			HOApplication.yy_productType = product.getProductType();
			intent.setClass(context, HxMainActivity.class);
			startActivity(intent);
			break;
		// The whole Product goes as a Serializable extra, which TicketYdxzActivity reads back with
		// getSerializableExtra.
		case R.id.btn_ticket_ckxz:
			intent = new Intent();
			intent.setClass(context, TicketYdxzActivity.class);
			intent.putExtra("product",product);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Walks the child products by index against MyAdapter's selection map and puts each selected
	 * one into orderList with quantity "1"; str only tells whether anything was picked. With a
	 * selection it opens OrderNextActivity with the product and finishes this page; otherwise it
	 * shows a toast and stays.
	 */
	private void next() {
		List<SubProduct> list = product.getChildProduct();
		orderList = new ArrayList<SubProduct>();
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			boolean b = MyAdapter.getIsSelected().get(i);
			if (b) {
				SubProduct subp = list.get(i);
				str += "\n"+subp.getSubProductName();
				subp.setQuantity("1");
				orderList.add(subp);
			}
		}
		if (StringUtils.isEmpty(str)) {
			toast("请选择产品");
		} else {
			intent = new Intent();
			intent.setClass(context, OrderNextActivity.class);
			intent.putExtra("product", product);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Builds a favourite request of type "2" for this product and member. opFlag copies the
	 * current state: "1" when favouriteFlag is "1", and "0" otherwise.
	 */
	private void faoutry(){
		Favourites favourites = new Favourites();
		favourites.setFavouriteType("2");
		favourites.setFavouriteConId(product.getProductId());
		favourites.setMemberId(user.getMemberId());
		if ("1".equals(product.getFavouriteFlag())) {
			favourites.setOpFlag("1");
		}else {
			favourites.setOpFlag("0");
		}
		opeFavourite(favourites);
	}

	@Override
	public void favsuccess(JsonModel jsonModel) {
		inintProgressDialog();
		new Thread(runnable).start();
		super.favsuccess(jsonModel);
	}
}

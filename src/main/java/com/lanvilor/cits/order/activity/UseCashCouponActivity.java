/*
 * Lets the user pick at most one cash coupon for a product and sends the choice back by broadcast.
 * init reads the current coupon id, the product ids and the coupon type from the intent, then
 * starts a background thread that requests the coupon list. That thread fills validLVList and
 * posts a message to MyHandler, which shows the list, a retry area or an empty notice. Item taps
 * toggle the isChecked flags and checkPosition. The confirm button broadcasts the selected
 * coupon's value and id, or 0 and "" when none is selected, and closes the page.
 */
package com.lanvilor.cits.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.adapter.CashCouponListAdapter;
import com.lanvilor.cits.order.entity.CashCouponEntity;
import com.lanvilor.cits.util.MyConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 现金卷活动页
 * 
 *
 */
public class UseCashCouponActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView validLV;

	private CashCouponListAdapter validAdapter;
	/**
	 * Written by the background request thread (clear and addAll) and read on the UI thread by the
	 * handler, the adapter and the click code.
	 */
	private List<CashCouponEntity> validLVList = new ArrayList<CashCouponEntity>();

	private MyHandler myHandler;

	private TextView sureBtn;

	private String cashCouponId;
	/**
	 * Replaced in init by the "coupon_type" extra, which may be null.
	 */
	private String cashCouponType = "";
	/**
	 * Index into validLVList of the checked coupon; -1 means none is selected.
	 */
	private int checkPosition = -1;
	private String productId;// 产品code
	private String subProductId;// 子产品code

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usecashcouponactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// Created in init on the UI thread, so the messages posted from the request thread are
		// handled there and may touch views.
		myHandler = new MyHandler();
		cashCouponId = getIntent().getStringExtra("coupon_id");
		productId = getIntent().getStringExtra("product_id");
		subProductId = getIntent().getStringExtra("sub_product_id");
		cashCouponType = getIntent().getStringExtra("coupon_type");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("现金券");

		sureBtn = (TextView) findViewById(R.id.tv_sure_btn);
		sureBtn.setOnClickListener(this);

		validLV = (ListView) findViewById(R.id.listview);
		validLV.setDivider(null);

		validLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the checked row unchecks it and resets checkPosition to -1. Tapping
				// another row checks it and clears all the others. For example, with row 0
				// checked, tapping row 1 unchecks 0, checks 1 and sets checkPosition to 1.
				for (int i = 0; i < validLVList.size(); i++) {
					if (position == i) {
						if (validLVList.get(i).isChecked()) {
							validLVList.get(i).setChecked(false);
							checkPosition = -1;
						} else {
							validLVList.get(i).setChecked(true);
							checkPosition = position;
						}
					} else {
						validLVList.get(i).setChecked(false);
					}
				}

				validAdapter.notifyDataSetChanged();
			}
		});
		getCashCouponList("0", productId, subProductId, cashCouponType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_sure_btn:
			Intent intent = new Intent();
			// coupon_amount is parsed as an int, so "50" sends 50; a non-integer string throws
			// NumberFormatException.
			if(checkPosition != -1){
				intent.putExtra(
					"coupon_value",
					Integer.parseInt(validLVList.get(checkPosition)
							.getCoupon_amount()));
				intent.putExtra("coupon_id", validLVList.get(checkPosition)
					.getCoupon_id());
			}else{
				// With nothing selected, value 0 and an empty id are sent so the receiver can
				// clear a previous coupon.
				intent.putExtra("coupon_value", 0);
				intent.putExtra("coupon_id", "");
			}
			// The result goes out as a broadcast with action "20"; only receivers filtering on
			// that action string get it.
			intent.setAction("20");
			this.sendBroadcast(intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取可以使用的现金券列表
	 * 
	 * @param isValid
	 */
	private void getCashCouponList(final String isValid,
			final String productId, final String subProductId, final String type) {
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("useStatus", isValid);
					map.put("product_id", productId);
					map.put("sub_product_id", subProductId);
					map.put("order_type", type);
					// Guests send an empty member_id instead of omitting the key.
					if(loginStat){
						map.put("member_id", user.getMemberId());
					}else{
						map.put("member_id", "");
					}
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MyConstant.CASH_COUPON_LIST, map,
							new TypeToken<List<CashCouponEntity>>() {
							}.getType());
					// ext is cast before the code is checked. If ext is null, the size() call
					// throws and the catch below reports the fixed network message.
					List<CashCouponEntity> tempList = (List<CashCouponEntity>)jsonModel.getExt();

					if (jsonModel.getCode() == 0) {

						// A successful but empty result shows the no-coupon state. Otherwise the
						// shared list's contents are replaced before the success message is
						// posted.
						if (tempList.size() == 0) {
							myHandler.sendEmptyMessage(MyHandler.NO_VALID_COUPON_DATA);
						} else {
							validLVList.clear();
							validLVList.addAll(tempList);
							myHandler.sendEmptyMessage(MyHandler.GET_VALID_COUPON_SUCCESS);
						}
					} else {
						Message msg = new Message();
						// For an error code, an empty list still shows the no-coupon state; a
						// non-empty one is reported as a failure carrying the server text.
						if (tempList.size() == 0) {
							msg.what = MyHandler.NO_VALID_COUPON_DATA;
						} else {
							msg.what = MyHandler.GET_VALID_COUPON_FAIL;
						}
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception in the request or parsing becomes a failure message with a
					// fixed network-error text.
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					msg.what = MyHandler.GET_VALID_COUPON_FAIL;
					myHandler.sendMessage(msg);
				}
			};
		}.start();

	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public final static int NO_VALID_COUPON_DATA = 3;// 无相关现金券
		public final static int GET_VALID_COUPON_FAIL = 2;// 获取信息失败
		public final static int GET_VALID_COUPON_SUCCESS = 1;// 获取信息成功

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_VALID_COUPON_SUCCESS:
				sureBtn.setVisibility(View.VISIBLE);
				validLV.setVisibility(View.VISIBLE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				initValidList();
				break;

			// Shows the retry area; tapping it reruns the same request with the stored product ids
			// and type.
			case GET_VALID_COUPON_FAIL:
				validLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(
						View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								getCashCouponList("0", productId, subProductId, cashCouponType);
							}
						});
				toast((String) msg.obj);
				break;

			// The retry area is reused with an image and a "no coupons" text; no new click
			// listener is attached in this case.
			case NO_VALID_COUPON_DATA:
				validLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(
						View.VISIBLE);

				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);

				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无现金券信息");
				break;
			}

		}
	}

	/**
	 * 初始化可使用的现金券列表
	 */
	private void initValidList() {
		// A prompt view is added as a list footer below the coupons.
		LayoutInflater initInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View initView = initInflater.inflate(R.layout.cash_coupon_prompt,
				null);
		validLV.addFooterView(initView);
		validLV.setVisibility(View.VISIBLE);

		// Pre-checks the coupon whose id was passed in, so confirming without a tap returns the
		// previous choice. A null or empty id leaves checkPosition at -1.
		if (cashCouponId != null && !cashCouponId.equals("")) {
			for (int i = 0; i < validLVList.size(); i++) {
				if (cashCouponId.equals(validLVList.get(i).getCoupon_id())) {
					validLVList.get(i).setChecked(true);
					checkPosition = i;
				} else {
					validLVList.get(i).setChecked(false);
				}
			}
		}

		// The adapter shares validLVList, so flag changes made by item clicks appear after
		// notifyDataSetChanged.
		validAdapter = new CashCouponListAdapter(this, validLVList, true);
		validLV.setAdapter(validAdapter);
	}
}

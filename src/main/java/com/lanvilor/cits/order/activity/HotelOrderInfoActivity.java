/*
 * Fetches one hotel order by the order number from the launching Intent and shows it read-only:
 * hotel image, status label, stay dates and nights, facilities, discount and total. The fetch runs
 * on a background thread and hands its result to MyHandler on the main thread, which fills the
 * views through initViewData. The per-night price popup becomes available only after that, because
 * the listener that opens it is attached in initViewData.
 */
package com.lanvilor.cits.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelFacilityListAdapter;
import com.lanvilor.cits.hotel.adapter.HotelRoomPriceListAdapter;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.order.entity.HotelOrderInfoEntity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 酒店订单详情页
 */
public class HotelOrderInfoActivity extends BaseActivity implements OnClickListener {

	private LinearLayout contentArea;
	private ImageLoader imageLoader = new ImageLoader(this);
	private HotelOrderInfoEntity orderInfo;
	private String orderNo;
	private TextView payInfoTV;
	private MyHandler myHandler;
	private PopupWindow popupWindow;
	/**
	 * Maps order_status codes to the bracketed label shown with the order; it is filled in
	 * onCreate before init starts the fetch, so it is complete by the time the details arrive.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelorderinfoactivity);
		HOApplication.getInstance().addActivity(this);
		map.put("0", "(申请中)");
		map.put("1", "(待确认)");
		map.put("2", "(已确认)");
		map.put("3", "(已取消)");
		map.put("4", "(已入住)");
		map.put("5", "(未提交)");
		map.put("6", "(待取消)");
		init();
	}

	private void init() {
		// Created on the main thread, binding it to the main looper so worker results are handled
		// where views can be changed.
		myHandler = new MyHandler();
		orderNo = getIntent().getStringExtra("orderNo");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		contentArea = (LinearLayout) findViewById(R.id.content_area);
		contentArea.setVisibility(View.GONE);
		getHotelOrderInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_pay_info:
			showPriceInfo();
			break;
		}
	}
	
	/**
	 * 弹出显示房间价格的弹出窗口
	 */
	private void showPriceInfo() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.hotel_price_info_popuwindow, null);
		// Each tap inflates a new popup anchored to payInfoTV and stores it in popupWindow for the
		// close button to use.
		popupWindow = initPopuWindowFromBottom(view, payInfoTV, true);
		
		//房间名称
		TextView roomNameTV = (TextView) view.findViewById(R.id.room_name);
		roomNameTV.setText(orderInfo.getOrder_name());
		ListView priceLV = (ListView) view.findViewById(R.id.listview);
		//获得房间价格的适配器,显示每一天的房价
		HotelRoomPriceListAdapter priceListAdapter = new HotelRoomPriceListAdapter(this, orderInfo.getNightly_price_data(), orderInfo.getRoom_num());
		priceLV.setAdapter(priceListAdapter);
		TextView totalPriceTV = (TextView) view.findViewById(R.id.tv_total_price);
		String totalPriceHtml = "<font color='#ffffff'>总额  </font><font color= '#ff6600'>"
				+ "￥" + orderInfo.getTotal_amount() + "</font>";
		totalPriceTV.setText(Html.fromHtml(totalPriceHtml));
		ImageView closeIV = (ImageView) view.findViewById(R.id.iv_close);
		closeIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field, so it closes the popup created most recently.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 获取酒店订单信息
	 */
	private void getHotelOrderInfo() {
		// No progress dialog is opened before this fetch; the handler still dismisses one if it
		// happens to be showing.
		new Thread(){
			public void run() {
				super.run();
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("orders_no", orderNo);
					// The request carries only orders_no; the TypeToken names the type expected in
					// ext, which the cast below relies on.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.HOTEL_ORDER_INFO, map, new TypeToken<HotelOrderInfoEntity>() {
							}.getType());
					if (jsonModel.getCode() == 0) {
						orderInfo = (HotelOrderInfoEntity) jsonModel.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_HOTEL_ORDER_INFO_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_HOTEL_ORDER_INFO_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception, including a null jsonModel or a failed cast, becomes a
					// generic network-error toast.
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.INTENT_ERROR;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * 初始化界面数据
	 */
	private void initViewData() {
		contentArea.setVisibility(View.VISIBLE);
		ImageView hotelImgIV = (ImageView) findViewById(R.id.iv_hotel_img);
		imageLoader.displayImage(orderInfo.getHotel_picture(), hotelImgIV, R.drawable.strategy_bg);
		TextView hotelNameTV = (TextView) findViewById(R.id.tv_hotel_name);
		hotelNameTV.setText(orderInfo.getHotel_name());
		TextView orderNoTV = (TextView) findViewById(R.id.tv_order_no);
		orderNoTV.setText("订单号：" + orderInfo.getOrders_no());
		TextView orderStateTV = (TextView) findViewById(R.id.tv_order_state);
		// A status code that is null or not in the map shows an empty label; for example "3" shows
		// (已取消).
		if (map.get(orderInfo.getOrder_status()) != null) {
			orderStateTV.setText(map.get(orderInfo.getOrder_status()));
		} else {
			orderStateTV.setText("");
		}
		TextView roomNameTV = (TextView) findViewById(R.id.tv_room_name);
		roomNameTV.setText(orderInfo.getOrder_name());
		TextView timeTV = (TextView) findViewById(R.id.tv_time);
		// substring(5) drops the year and its dash from a yyyy-MM-dd string, so the line reads as
		// MM-dd/MM-dd.
		timeTV.setText(orderInfo.getStart_date().substring(5) + "/" + orderInfo.getEnd_date().substring(5));
		TextView timeLengthTV = (TextView) findViewById(R.id.tv_time_length);
		updateHotelStilTime(timeLengthTV, orderInfo.getStart_date(), orderInfo.getEnd_date());
		MyGridView facilityGV = (MyGridView) findViewById(R.id.gv_hotel_facility);
		String facility = orderInfo.getHotel_facilities();
		// Facilities arrive as one comma-separated string, so "A,B,C" gives the adapter three
		// entries; null or empty hides the whole facility area.
		if (facility != null && !"".equals(facility)) {
			String[] facilities = facility.split(",");
			HotelFacilityListAdapter hotelFacilityAdapter = new HotelFacilityListAdapter(this, facilities);
			facilityGV.setAdapter(hotelFacilityAdapter);
		} else {
			findViewById(R.id.hotel_facility_area).setVisibility(View.GONE);
		}
		TextView remarkTV = (TextView) findViewById(R.id.tv_room_remark);
		remarkTV.setText(orderInfo.getOrder_remark());
		TextView clientNameTV = (TextView) findViewById(R.id.tv_client_name);
		clientNameTV.setText(orderInfo.getCustomer_names());
		TextView phoneNumTV = (TextView) findViewById(R.id.tv_client_phone);
		phoneNumTV.setText(orderInfo.getContact_mobile());
		TextView favorableTV = (TextView) findViewById(R.id.tv_favorable);
		// Only an exactly empty commision hides the discount row; any other value is shown with ￥
		// prepended.
		if ("".equals(orderInfo.getCommision())) {
			findViewById(R.id.ll_favorable_area).setVisibility(View.GONE);
		} else { //有优惠价格
			findViewById(R.id.ll_favorable_area).setVisibility(View.VISIBLE);
			favorableTV.setText("￥" + orderInfo.getCommision());
		}
		TextView payValueTV = (TextView) findViewById(R.id.tv_pay_value);
		payValueTV.setText("￥" + orderInfo.getTotal_amount());
		payInfoTV = (TextView) findViewById(R.id.tv_pay_info);
		// Attaching the listener only here means showPriceInfo cannot run before orderInfo is
		// loaded.
		payInfoTV.setOnClickListener(this);
	}

	/**
	 * 显示入住几晚
	 */
	private void updateHotelStilTime(TextView timeLength, String intoTime, String outTime) {
		// Dates are parsed as yyyy-MM-dd; if either fails to parse, the empty catch leaves the
		// text unchanged.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date outDate = df.parse(outTime);
			Date intoDate = df.parse(intoTime);
			// Integer division by 86,400,000 ms per day; a check-out three days after check-in
			// gives 259,200,000 / 86,400,000 = 3, shown as 共3晚.
			long days = (outDate.getTime() - intoDate.getTime()) / (1000 * 60 * 60 * 24);
			timeLength.setText("共" + days + "晚");
		} catch (Exception e) {
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_HOTEL_ORDER_INFO_SUCCESS = 1; //查询订单信息成功
		public static final int GET_HOTEL_ORDER_INFO_FAIL = 2; //查询订单失败
		public static final int INTENT_ERROR = 3; //网络或代码异常
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Closes any progress dialog still showing before acting on the result.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			// Success is the only outcome that fills and reveals the content area; both failure
			// cases just toast their text.
			case GET_HOTEL_ORDER_INFO_SUCCESS:
				initViewData();
				break;
			case GET_HOTEL_ORDER_INFO_FAIL:
				toast((String)msg.obj);
				break;
			case INTENT_ERROR:
				toast((String)msg.obj);
				break;
			default:
				break;
			}
		}
	}
}

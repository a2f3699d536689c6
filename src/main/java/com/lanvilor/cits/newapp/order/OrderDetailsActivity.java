/*
 * Shows one order's details. On each resume it posts the order number to the getOrder endpoint,
 * parses the JSON reply with Gson into NewOrderDelitsEntity and fills in the status label, prices,
 * payment countdown and the room, ticket and visitor lists. The order number and list position
 * come from the launching intent. Clicks go back, open the product (a recommendation screen or
 * product info, chosen by product status), open the payment confirmation screen, or cancel the
 * order. A successful cancel updates the screen in place and broadcasts the list position to the
 * order list.
 */
package com.lanvilor.cits.newapp.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.gopay.activity.BeSureOrderDetailsActivity;
import com.lanvilor.cits.newapp.gopay.myview.TimeCountDownTextView;
import com.lanvilor.cits.newapp.order.adapter.OrderDelisteToursadapter;
import com.lanvilor.cits.newapp.order.adapter.OrderRoomAdapter;
import com.lanvilor.cits.newapp.order.adapter.OrderTicketAdapter;
import com.lanvilor.cits.newapp.order.entity.NewOrderDelitsEntity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.util.ActivityCollector;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; initview registers four views, and onClick dispatches them by
 * view id.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv, calcleOrder_tv;
	private TimeCountDownTextView daoji_time_tv;
	private ImageView order_immage_iv;
	private DisplayImageOptions roundOptions;
	private RelativeLayout daojishi_layout;
	private VolleyUtils myUtils;
	private RelativeLayout break_lv, Go_pay_order_tv;
	private String orderNum;
	private TextView order_number, order_name, make_order_time,
			order_total_priace_num_tv, total_priece_monery_tv,
			ticket_type_tv, favorable_monery,con_name,con_phone;
	private TextView order_status_tv;
	private ListView listView;
	/**
	 * Backing lists for the room and ticket adapters built in initview. They are cleared when each
	 * fetch result arrives and refilled in SetViewDate, so the adapters keep the same list
	 * instances throughout.
	 */
	private List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.HotelProductsBean> hotelRoomEntities = new ArrayList<NewOrderDelitsEntity.ResultBean.ProductBaseBean.HotelProductsBean>();
	private List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.TicketProductsBean> scenicTicketEntities = new ArrayList<NewOrderDelitsEntity.ResultBean.ProductBaseBean.TicketProductsBean>();
	private OrderDelisteToursadapter delisteToursadapter;
	private OrderRoomAdapter hotelRoomAdapter;
	private OrderTicketAdapter scenicTicketsAdapter;
	private ListView roomListView, tickListView;
	/**
	 * List position from the launching intent, or 0 if absent; it is sent back in the cancel
	 * broadcast.
	 */
	private int orderpresion;
	private LinearLayout ticket_monery_layout, click_layout_toproduct;
	private int productName;
	private String productId;
	/**
	 * Product status, not order status, from the last loaded order; onClick uses the value 0 to
	 * choose the recommendation screen over product info.
	 */
	private int status;
	private ImageView room_jia, room_jian, ticket_jia, ticket_jian;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detalis_myorder_layout);
		myUtils = new VolleyUtils();
		initview();
		// The extras are read here, and the fetch that needs orderNum runs in onResume, which the
		// lifecycle always calls after onCreate.
		orderNum = getIntent().getStringExtra("OrderNum");
		orderpresion = getIntent().getIntExtra("presion", 0);
		// Set before the first onResume fetch, so the options exist by the time SetViewDate loads
		// the product image.
		roundOptions = ImageUtils.config3(context, 12);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume refreshes the status, for example after returning from the
		// payment screen.
		initdate();
	}

	private void initdate() {
		GetOrderDetailsData();
	}

	private void initview() {
		order_status_tv = (TextView) findViewById(R.id.order_staus_tv_id);
		ticket_monery_layout = (LinearLayout) findViewById(R.id.ticket_monery_layout_ly_id);
		click_layout_toproduct = (LinearLayout) findViewById(R.id.product_lauout_cl_layout_id);
		title_tv = (TextView) findViewById(R.id.title_name);
		calcleOrder_tv = (TextView) findViewById(R.id.title2_name);
		break_lv = (RelativeLayout) findViewById(R.id.rl_back);
		title_tv.setVisibility(View.VISIBLE);
		break_lv.setVisibility(View.VISIBLE);
		daoji_time_tv = (TimeCountDownTextView) findViewById(R.id.timeCountDownTextView1);
		daojishi_layout = (RelativeLayout) findViewById(R.id.daoji_time_id);
		roomListView = (ListView) findViewById(R.id.listview_room_jia_jian_lv);
		tickListView = (ListView) findViewById(R.id.listview_ticket_jia_jian_lv);
		title_tv.setText("订单详情");
		order_number = (TextView) findViewById(R.id.order_info_number);
		order_name = (TextView) findViewById(R.id.order_name_tv_id);
		make_order_time = (TextView) findViewById(R.id.make_order_time_tv);
		Go_pay_order_tv = (RelativeLayout) findViewById(R.id.go_pay_at_once_layout_id);
		listView = (ListView) findViewById(R.id.order_info_listview);
		order_immage_iv = (ImageView) findViewById(R.id.order_image_iv_id);
		order_total_priace_num_tv = (TextView) findViewById(R.id.oirder_prices_num_tv_id);
		ticket_type_tv = (TextView) findViewById(R.id.ticket_type_name_id);
		favorable_monery = (TextView) findViewById(R.id.ticket_save_monery);
		total_priece_monery_tv = (TextView) findViewById(R.id.total_order_priece_tv_id);
		con_name = (TextView) findViewById(R.id.order_info_con_name);
		con_phone = (TextView) findViewById(R.id.order_info_con_phone);
		
		// The adapters get the field lists now, while they are empty; later loads change their
		// contents in place.
		hotelRoomAdapter = new OrderRoomAdapter(hotelRoomEntities,
				OrderDetailsActivity.this);
		scenicTicketsAdapter = new OrderTicketAdapter(OrderDetailsActivity.this,
				scenicTicketEntities);
		roomListView.setAdapter(hotelRoomAdapter);
		tickListView.setAdapter(scenicTicketsAdapter);
		calcleOrder_tv.setOnClickListener(this);
		break_lv.setOnClickListener(this);
		Go_pay_order_tv.setOnClickListener(this);
		click_layout_toproduct.setOnClickListener(this);
		daoji_time_tv
				.setOnCountDownFinishListener(new TimeCountDownTextView.onCountDownFinishListener() {

					@Override
					public void onFinish() {
						// When the countdown ends the payment window is over, so the timer row and
						// the pay button are both hidden.
						daojishi_layout.setVisibility(View.GONE);
						Go_pay_order_tv.setVisibility(View.GONE);
					}
				});
	}

	private void SetViewDate(NewOrderDelitsEntity delitsEntity) {
		status = delitsEntity.getResult().getProductBase().getStatus();
		// Cancel starts hidden; only order status 0 makes it visible again.
		calcleOrder_tv.setVisibility(View.GONE);
		// The order status picks the label and its color. Code 0 gets the highlight color and
		// every other listed code gets grey; -1, -11 and -22 share one label, and -12 and -23
		// share another. Any unlisted code leaves the label as it was.
		switch (delitsEntity.getResult().getStatus()) {
		case 0:
			order_status_tv.setText("待支付");
			order_status_tv.setTextColor(Color.parseColor("#FF6347"));
			calcleOrder_tv.setVisibility(View.VISIBLE);
			break;

		case 1:
			order_status_tv.setText("已付款");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;

		case -1:
			order_status_tv.setText("已取消");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;
		case 2:
			order_status_tv.setText("已确认");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;
		case 3:
			order_status_tv.setText("已使用");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;
		case -11:
			order_status_tv.setText("已取消");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;
		case -12:
			order_status_tv.setText("已退款");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;
		case -22:
			order_status_tv.setText("已取消");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;
		case -23:
			order_status_tv.setText("已退款");
			order_status_tv.setTextColor(Color.parseColor("#666666"));
			break;
		default:
			break;
		}
		// Concatenating with an empty string turns the id into the String that the click handlers
		// pass as an extra.
		productId = delitsEntity.getResult().getProductBase().getProductId()
				+ "";
		order_number.setText(delitsEntity.getResult().getOrderNo());
		make_order_time.setText(delitsEntity.getResult().getBookingDate());
		con_name.setText(delitsEntity.getResult().getContactsName());
		con_phone.setText(delitsEntity.getResult().getContactsPhone());
		order_name.setText(delitsEntity.getResult().getProductBase()
				.getProductName());
		// The (int) cast applies to the total amount alone, and the result is then divided by the
		// buy count. For example, a total of 299.5 with 2 bought becomes 299 / 2, which shows as
		// ￥149x2.
		order_total_priace_num_tv.setText("￥"
				+ (int) delitsEntity.getResult().getTotalAmount()
				/ delitsEntity.getResult().getBuyCount() + "x"
				+ delitsEntity.getResult().getBuyCount());
		total_priece_monery_tv.setText("￥"
				+ (int) delitsEntity.getResult().getReceivableAmount());
		daoji_time_tv.invalidate();

		// The discount is total minus receivable, truncated. For example, 300 - 260 shows 40, and
		// the row is hidden below when the difference is zero or less.
		favorable_monery.setText((int) (delitsEntity.getResult()
				.getTotalAmount() - delitsEntity.getResult()
				.getReceivableAmount()) + "");

		if ((delitsEntity.getResult().getTotalAmount() - delitsEntity
				.getResult().getReceivableAmount()) <= 0) {
			ticket_monery_layout.setVisibility(View.GONE);
		} else {
			ticket_monery_layout.setVisibility(View.VISIBLE);
		}

		// Count down what is left of the 30-minute window since booking
		if (delitsEntity.getResult().getDuration() <= 1800000) {
			// Duration is in milliseconds. For example, 600000 elapsed leaves 1200000 to count
			// down. Above 1800000 the timer is not started, and the views keep whatever visibility
			// they had.
			daoji_time_tv.setCountDownTimes(1800000
					- (delitsEntity.getResult().getDuration()));
			daoji_time_tv.start();
			daojishi_layout.setVisibility(View.VISIBLE);
			Go_pay_order_tv.setVisibility(View.VISIBLE);
		}

		// This runs after the countdown block, so for any status other than 0 the timer row and
		// pay button are hidden even if the timer was just started.
		if (delitsEntity.getResult().getStatus() == 0) {
			Go_pay_order_tv.setVisibility(View.VISIBLE);
		} else {
			daojishi_layout.setVisibility(View.GONE);
			Go_pay_order_tv.setVisibility(View.GONE);
		}

		if (delitsEntity.getResult().getProductBase().getHotelProducts().size() > 0) {
			List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.HotelProductsBean> roomlist = delitsEntity
					.getResult().getProductBase().getHotelProducts();
			// The rows append to a list that was cleared when the result arrived, so repeated
			// resumes do not duplicate them. The buy count and travel start date are passed to the
			// adapter before it is notified.
			hotelRoomEntities.addAll(roomlist);
			hotelRoomAdapter.SetBuyCount(delitsEntity.getResult()
					.getBuyCount());
			hotelRoomAdapter.setRoomDate(delitsEntity.getResult()
					.getTravelStartDate());
			hotelRoomAdapter.notifyDataSetChanged();

			// This is called after notifyDataSetChanged, so the helper works on the list once its
			// new rows are set.
			setListViewHeightBasedOnChildren(roomListView);
		}
		// The ticket list follows the same steps as the room list, and it receives the same buy
		// count and travel start date.
		if (delitsEntity.getResult().getProductBase().getTicketProducts().size() >0) {
			List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.TicketProductsBean> ticketlist = delitsEntity
					.getResult().getProductBase().getTicketProducts();
			
			scenicTicketEntities.addAll(ticketlist);
			scenicTicketsAdapter.SetBuyCount(delitsEntity.getResult()
					.getBuyCount());
			scenicTicketsAdapter.setRoomDate(delitsEntity.getResult()
					.getTravelStartDate());
			scenicTicketsAdapter.notifyDataSetChanged();

			setListViewHeightBasedOnChildren(tickListView);
		}
		ImageLoader.getInstance().displayImage(
				delitsEntity.getResult().getProductBase().getListPic(),
				order_immage_iv, roundOptions);

		// The visitor adapter is rebuilt from each response rather than reusing a field list, so
		// no clearing is needed.
		delisteToursadapter = new OrderDelisteToursadapter(delitsEntity
				.getResult().getOrderVisitors(), OrderDetailsActivity.this);
		listView.setAdapter(delisteToursadapter);
		setListViewHeightBasedOnChildren(listView);
	}

	public void GetOrderDetailsData() {
		showAniLoading();
		// The only request parameter is the order number taken from the intent.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderNo", orderNum);
		myUtils.postStringRequest(OrderDetailsActivity.this, Constants.SERVER_IP
				+ "/tradeAPI/getOrder.html", map, new ResultCallBack() {

			@Override
			public void getStringData(String result) {
				if (result != null) {
					try {
						// The loading animation is cancelled before parsing, so a parse failure
						// does not leave it showing. A null result skips this whole block.
						cancelAniLoading();
						hotelRoomEntities.clear();
						scenicTicketEntities.clear();
						Gson gson = new Gson();
						// Any exception here, from parsing or from a missing field while filling
						// the views, goes to the catch below and shows a data-error toast.
						NewOrderDelitsEntity delitsEntity = gson.fromJson(
								result.toString(), NewOrderDelitsEntity.class);
						SetViewDate(delitsEntity);
					} catch (Exception e) {
						toast("数据异常，请稍后重试");
					}
				}
			}

			@Override
			public void getErrorData(VolleyError error) {
				// On a network failure the screen keeps its previous contents and shows only a
				// toast.
				cancelAniLoading();
				toast("网络异常，请稍后重试");

			}
		});
	}

	/**
	 * Sets the image height to screen width × 136 / 166 in integer math. For example, a width of
	 * 1080 gives 146880 / 166 = 884.
	 */
	public void MakeImageViewHight(ImageView image) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		android.view.ViewGroup.LayoutParams para;
		para = image.getLayoutParams();
		para.height = width * 136 / 166;
		image.setLayoutParams(para);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.product_lauout_cl_layout_id:
			// status is 0 until a load sets it, so a click before the first response also takes
			// this branch. The product name shown on screen is passed along.
			if (status == 0) {
				Intent intent2 = new Intent(OrderDetailsActivity.this,
						OrderTuijianActivity.class);
				intent2.putExtra("productId", productId);
				intent2.putExtra("productname", order_name.getText().toString());
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent(OrderDetailsActivity.this,
						ProductInfo.class);
				intent2.putExtra("productId", productId);
				startActivity(intent2);
			}

			break;
		case R.id.go_pay_at_once_layout_id:
			Intent intent = new Intent(OrderDetailsActivity.this,
					BeSureOrderDetailsActivity.class);
			intent.putExtra("ordersNo", orderNum);
			// Passes the displayed receivable text, including the currency sign, such as ￥260,
			// rather than a raw number.
			intent.putExtra("paySum", total_priece_monery_tv.getText()
					.toString());
			intent.putExtra("ordersName", order_name.getText().toString());
			startActivity(intent);
			break;

		case R.id.title2_name:
			// The network is checked before calling cancelOrder; when it is down only a toast
			// appears and no request is sent.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show(this, "无网络连接");
			} else {
				cancelOrder(orderNum);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the shared ActivityCollector registry when it is destroyed.
		ActivityCollector.removeActivity(this);
		finish();
	}

	public void cancelOrder(String orderNo) {
		HashMap<String, String> map = new HashMap<String, String>();

		showComLoading();
		// The member id comes from the SpecialLogin preferences and is an empty string when the
		// key is missing; it is sent with the order number.
		String user_id = getSharedPreferences("SpecialLogin",
				Context.MODE_PRIVATE).getString("user_id", "");

		map.put("memberId", user_id);

		map.put("orderNo", orderNo);

		myUtils.postStringRequest(OrderDetailsActivity.this, Constants.SERVER_IP
				+ "/tradeAPI/cancelOrder.html", map, new ResultCallBack() {

			@Override
			public void getStringData(String result) {
				try {
					// The loading dialog is cancelled before parsing, so a JSONException does not
					// leave it showing.
					cancelComLoading();
					JSONObject jsonObject = new JSONObject(result);

					int resultstatus = jsonObject.getInt("resultStatus");
					// resultStatus 0 means success. The screen then switches to the cancelled
					// state locally, without fetching the order again.
					if (resultstatus == 0) {
						toast("订单已取消");
						daojishi_layout.setVisibility(View.GONE);
						Go_pay_order_tv.setVisibility(View.GONE);
						calcleOrder_tv.setVisibility(View.GONE);
						order_status_tv.setText("已取消");
						order_status_tv.setTextColor(Color.parseColor("#666666"));
						// Tell the order list which entry was cancelled
						Intent intent = new Intent();
						// The receiver is identified by the action constant from
						// OrderListAcitvity, and the extra carries the position this screen was
						// opened with.
						intent.putExtra("presion", orderpresion);
						intent.setAction(OrderListAcitvity.MYBROCASTRECEIVER);
						sendBroadcast(intent);

					} else {
						// On failure the server's own message in the result field is shown.
						toast(jsonObject.getString("result"));
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the screen stays unchanged.
					e.printStackTrace();
				}
			}

			@Override
			public void getErrorData(VolleyError error) {
				cancelComLoading();
				// On a network error the order state shown on screen is left unchanged.
				toast("订单取消失败，请稍后重试");

			}
		});
	}
}

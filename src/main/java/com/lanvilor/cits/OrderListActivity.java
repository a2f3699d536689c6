/*
 * Shows the signed-in member's ticket orders in a pull-to-refresh list, fetched a page at a time,
 * and lets each row open its detail, start payment or cancel the order. All network work runs in
 * threadRun on a background thread started with the inherited runnable, and the shared method
 * field picks what it does: empty for a page of orders, "Pay" for a ticket check, "cancelOrders"
 * for a cancellation. Row buttons set method, ordersNo and sometimes intent before starting the
 * thread, and success reads method again to choose the follow-up. onResume reloads from the first
 * page.
 */
package com.lanvilor.cits;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DateUtils;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.view.XListView;
import com.weltavo.vo.OrderInfo;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.PageHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 门票订单
 */
public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener,
		View.OnClickListener {

	private XListView mListView;
	private Handler mHandler;
	/**
	 * Rows shown by TourAdapter, in server order; cleared on refresh and extended page by page in
	 * getItem, and item clicks index into it by position.
	 */
	ArrayList simpleItems = new ArrayList();
	private TourAdapter simpleAdapter;
	/**
	 * Paging state for the list request; replaced with a fresh holder on each refresh, and
	 * threadRun treats a page number of 0 as page 1.
	 */
	private PageHolder pageHolder = new PageHolder();

	/**
	 * Order number sent by the pay or cancel request; a row's button sets it just before the
	 * thread starts.
	 */
	private String ordersNo;
	/**
	 * Selects the threadRun branch and the success follow-up; onRefresh resets it to empty so
	 * later loads fetch the list.
	 */
	private String method;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		new OnClickUtils(context).bottomOnClick(0);
		setTopTitle("门票订单");
		mListView = (XListView) findViewById(R.id.xListView);
		// Load-more stays off until getItem sees at least a full page of rows.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);

		mListView.setXListViewListener(this);
		mHandler = new Handler();
		simpleAdapter = new TourAdapter(this);
		mListView.setAdapter(simpleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				intent = new Intent();
				// The detail screen receives only the order number, under the "ordersNo" extra.
				OrderInfo tg = (OrderInfo) simpleItems.get(pos);
				intent.putExtra("ordersNo", tg.getOrdersNo());
				intent.setClass(context, OrderDetailActivity.class);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void onResume() {
		// Reloads from the first page each time the screen comes back, so returning from detail or
		// payment shows current statuses.
		onRefresh();
		super.onResume();
	}

	@SuppressWarnings("unchecked")
	private void getItem() {
		if (pageHolder.getDataList() != null
				&& pageHolder.getDataList().size() > 0) {
			// Appends the page just fetched; an empty or null page leaves the rows unchanged.
			simpleItems.addAll(pageHolder.getDataList());
		}
		// Compared against the total row count, not the last page's size; e.g. with a page size of
		// 10, a first page of 10 rows turns load-more on, while 7 rows leave it off.
		if (simpleItems.size() >= pageHolder.getPageSize()) {
			mListView.setPullLoadEnable(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void success() {
		// A finished cancellation reloads the list so the order's new status shows; method is
		// cleared first so the reload fetches orders.
		if ("cancelOrders".equals(method)) {
			method = "";
			onRefresh();
		} else if ("Pay".equals(method)) {
			// For payment, intent was built by the row's pay button with the order details for
			// OrderPayActivity; this screen closes once it starts.
			startActivity(intent);
			finish();
		} else {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime("刚刚");
			getItem();
			// Page 1 re-sets the adapter after the refresh cleared the rows; later pages just
			// notify the existing adapter of the appended rows.
			if (pageHolder.getPageNumber() == 1) {
				mListView.setAdapter(simpleAdapter);
			} else {
				simpleAdapter.notifyDataSetChanged();
			}
			super.success();
		}
	}

	@Override
	public void onRefresh() {
		// Clears the rows and notifies at once so old rows are gone while the first page is being
		// fetched.
		method = "";
		simpleItems.clear();
		simpleAdapter.notifyDataSetChanged();
		pageHolder = new PageHolder();
		new Thread(runnable).start();
	}

	@Override
	public void faild() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// A failed load shows the "no order records" empty view.
		mListView.setEmptyView(getListEmptView("无订单记录"));
		super.faild();
	}

	@Override
	public void threadRun() throws Exception {
		if ("cancelOrders".equals(method)) {
			map = new HashMap<String, Object>();
			map.put("ordersNo", ordersNo);
			// Cancellation sends only the order number; what 100 marks a zero result code and 101
			// anything else, with the server text attached either way.
			JsonModel jsonModel = jsonTools.getJsonModelForJson(CANCELORDERS,
					map, null);
			Message msg = new Message();
			if (jsonModel.getCode() == 0) {
				msg.what = 100;
			} else {
				msg.what = 101;
			}
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		} else if ("Pay".equals(method)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ordersNo", ordersNo);
			// The order is checked with CREATETICKETCHECK before payment, and the result is
			// reported the same way as a cancellation.
			JsonModel jsonModel = jsonTools.getJsonModelForJson(
					CREATETICKETCHECK, map, null);
			if (jsonModel.getCode() == 0) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 101;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}
		} else {
			map = new HashMap<String, Object>();
			map.put("pageSize", pageHolder.getPageSize());
			// Turns a page number of 0 into 1, so the first request asks for page 1.
			if (pageHolder.getPageNumber() == 0) {
				pageHolder.setPageNumber(1);
			}
			map.put("pageIndex", pageHolder.getPageNumber());
			// 用户id
			map.put("memberId", user.getMemberId());
			// The TypeToken tells the JSON layer to build the ext field as a List of OrderInfo,
			// which is cast back below.
			JsonModel jsonModel = jsonTools.getJsonModelForJson(ORDERSLIST, map,
					new TypeToken<List<OrderInfo>>() {
					}.getType());
			if (jsonModel.getCode() == 0) {
				Message msg = new Message();
				List<OrderInfo> list = (List<OrderInfo>) jsonModel.getExt();
				// Stored for getItem and onLoadMore; unlike a failure, no text is attached on
				// success.
				pageHolder.setDataList(list);
				msg.what = 100;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 101;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Another page is requested only if the previous one returned rows; e.g. page 2 returning
		// 10 rows lets a later pull ask for page 3.
		if (pageHolder.getDataList() != null
				&& pageHolder.getDataList().size() > 0) {
			pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);
			new Thread(runnable).start();
		} else {
			// Otherwise there is nothing more to fetch, so after 100 ms the load-more indicator is
			// just stopped; getItem adds nothing here because the last page was empty.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getItem();
					simpleAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
				}
			}, 100);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Builds each order row and wires its pay and cancel buttons, which share method, ordersNo and
	 * intent with the activity.
	 */
	class TourAdapter extends BaseAdapter {

		private Context mContext;

		public TourAdapter(Context mContext) {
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
		public View getView(int position, View view, ViewGroup parent) {
			// A fresh row is inflated on every call and the recycled view is ignored, so no
			// listener or visibility from an earlier order carries over.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_order_list_items, null);
			final OrderInfo tg = (OrderInfo) simpleItems.get(position);

			TextView tv_order_content = (TextView) view
					.findViewById(R.id.tv_order_content);
			TextView title = (TextView) view.findViewById(R.id.tv_order_title);
			// 状态
			TextView staus = (TextView) view.findViewById(R.id.tv_order_status);
			// 去支付
			TextView item_tv_yd = (TextView) view.findViewById(R.id.item_tv_yd);
			// 取消订单
			TextView tv_qxdd = (TextView) view.findViewById(R.id.tv_qxdd);
			TextView order_use_date = (TextView) view.findViewById(R.id.order_use_date);
			order_use_date.setText("使用日期："+tg.getUseDate());
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_price.setText("￥"+tg.getReceivableAmount());
			title.setText(tg.getProductName());
			getString(R.string.order_list_items);
			tv_order_content.setText("订单编号："+tg.getOrdersNo());

			String[] stat = getResources().getStringArray(R.array.order_stat);
			// Status must be empty, "X" or a numeric index inside order_stat, otherwise this
			// throws. Empty shows entry 3, "X" entry 0.
			String status;
			if (StringUtils.isEmpty(tg.getStatus())) {
				status = stat[3];
			} else if ("X".equals(tg.getStatus())) {
				status = stat[0];
			} else {
				status = stat[Integer.valueOf(tg.getStatus())];
			}

			// The pay button is made visible and wired for any status other than "1"; for "1" it
			// keeps the visibility the layout gives it.
			if (!"1".equals(tg.getStatus())) {
				item_tv_yd.setVisibility(TextView.VISIBLE);
				item_tv_yd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// method and intent are set before the thread starts so threadRun runs the
						// ticket check and success launches this intent.
						method = "Pay";
						intent = new Intent();
						intent.setClass(context, OrderPayActivity.class);
						intent.putExtra("ordersNo", tg.getOrdersNo());
						intent.putExtra("paySum", tg.getPaidInCash());
						intent.putExtra("ordersName", tg.getProductName());
						inintProgressDialog();
						ordersNo = tg.getOrdersNo();
						new Thread(runnable).start();

					}
				});
			}
			// Both buttons are hidden for status "0" or once midnight at the start of the use date
			// has passed, so an order whose use date is today already hides them.
			if ("0".equals(tg.getStatus()) || new Date().getTime() > DateUtils.strToDate(tg.getUseDate()+" 00:00:00")) {
				tv_qxdd.setVisibility(TextView.GONE);
				item_tv_yd.setVisibility(TextView.GONE);
			}
			// Cancelling asks for confirmation first; only the positive button sets method and
			// ordersNo and starts the request.
			tv_qxdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder build = new AlertDialog.Builder(
							OrderListActivity.this);
					build.setMessage("确定要取消订单吗？");
					build.setNegativeButton("点错了",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					build.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									method = "cancelOrders";
									ordersNo = tg.getOrdersNo();
									inintProgressDialog();
									new Thread(runnable).start();
								}

							});
					build.create().show();
				}
			});

			staus.setText(status);

			return view;
		}
	}

}

/*
 * Binds hotel order entities to recycled list rows. Each row splits the order name into hotel and
 * product parts, shows the stay dates with a night count, and maps order_status to a label and to
 * the action buttons that are visible. Every bind first hides all three buttons and binds their
 * listeners to the current position, then the status branch shows only the allowed ones.
 * Continue-pay and resubmit both open HotelOrderAgainCommitActivity with the order number. Cancel
 * confirms in a dialog and then calls cancelOrder on the hosting MineOrderActivity, so the Context
 * must be that activity.
 */
package com.lanvilor.cits.order.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.HotelOrderAgainCommitActivity;
import com.lanvilor.cits.order.activity.MineOrderActivity;
import com.lanvilor.cits.order.entity.HotelOrderEntity;
import com.lanvilor.cits.util.MyConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 酒店订单列表适配器
 */
public class HotelOrderListAdapter extends BaseAdapter {
	
	/**
	 * Used to start activities and build dialogs, and cast to MineOrderActivity when a cancel is
	 * confirmed.
	 */
	private Context context;
	private List<HotelOrderEntity> orderList;
	private LayoutInflater inflater;

	public HotelOrderListAdapter(Context context, List<HotelOrderEntity> orderList) {
		this.context = context;
		this.orderList = orderList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount() {
		return orderList.size();
	}


	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an order when the list changes.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row is inflated and has its views looked up; a recycled row takes its holder
		// from the tag.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hotel_order_list_item, null);
			viewHolder.hotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name);//酒店名称
			viewHolder.hotelProduct = (TextView) convertView.findViewById(R.id.tv_hotel_product);//酒店产品
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);//入住时间
			viewHolder.timeLength = (TextView) convertView.findViewById(R.id.tv_time_length);//入住晚数
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);//价格
			viewHolder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);//订单号
			viewHolder.orderState = (TextView) convertView.findViewById(R.id.tv_order_state);//订单状态
			viewHolder.continuePay = (TextView) convertView.findViewById(R.id.tv_continue_pay);//继续支付
			viewHolder.againCommit = (TextView) convertView.findViewById(R.id.tv_again_commit);//重新提交
			viewHolder.cancel = (TextView) convertView.findViewById(R.id.tv_cancel);//取消订单
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//酒店名称
		String[] orderName = orderList.get(position).getOrder_name().split(" ");
		// The order name is split on single spaces: "Hotel Room" gives hotel "Hotel" and product
		// "Room". Words after the second are dropped, and a name with no space leaves the product
		// empty.
		viewHolder.hotelName.setText(orderName[0]);
		if(orderName.length > 1) {
			viewHolder.hotelProduct.setText(orderName[1]);
		}else {
			viewHolder.hotelProduct.setText("");
		}
		//入住时间
		String intoTime = orderList.get(position).getStart_date();
		String outTime = orderList.get(position).getEnd_date();
		// Dates are expected as yyyy-MM-dd; substring(5) drops the year and the dash, so the row
		// shows MM-dd/MM-dd, and a string shorter than five characters throws.
		viewHolder.time.setText(intoTime.substring(5) + "/" + outTime.substring(5));
		//入住晚数
		updateHotelStilTime(viewHolder.timeLength, intoTime, outTime);
		
		//价格
		viewHolder.price.setText("￥" + orderList.get(position).getTotal_amount());
		//订单号
		viewHolder.orderNo.setText("订单编号：" + orderList.get(position).getOrders_no());
		// Reset before the status branch because a recycled row may still show buttons from the
		// order it held before.
		viewHolder.continuePay.setVisibility(View.GONE);
		viewHolder.againCommit.setVisibility(View.GONE);
		viewHolder.cancel.setVisibility(View.GONE);
		// Listeners are bound again on every bind and read orderList at click time, so each acts
		// on the order at this row's current position.
		viewHolder.againCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("orderNo", orderList.get(position).getOrders_no());
				intent.setClass(context, HotelOrderAgainCommitActivity.class);
				context.startActivity(intent);
			}
		});
		viewHolder.continuePay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("orderNo", orderList.get(position).getOrders_no());
				intent.setClass(context, HotelOrderAgainCommitActivity.class);
				context.startActivity(intent);
			}
		});
		viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder build = new AlertDialog.Builder(context);
				build.setMessage("确定要取消订单吗？");
				build.setNegativeButton("点错了",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
				});
				build.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The cast requires the adapter's Context to be a MineOrderActivity, or
						// ClassCastException is thrown when the user confirms.
						MineOrderActivity mine = (MineOrderActivity) context;
						mine.cancelOrder(orderList.get(position).getOrders_no(), MyConstant.HOTEL_ORDER_CANCEL);//请求酒店取消
					}
				});
				build.create().show();
			}
		});
		//订单状态
		//订单状态	0：申请中	1：待确认	2：已确认	3：已取消	4：已入住	5:未提交	6:待取消
		String state = orderList.get(position).getOrder_status();
		// Only "1", "2" and "5" offer cancel. "5" also shows continue-pay for payment_type "0" or
		// resubmit for "1", and any other payment type shows neither.
		if("0".equals(state)) {
			viewHolder.orderState.setText("(申请中)");
		}else if("1".equals(state)) {
			viewHolder.orderState.setText("(待确认)");
			viewHolder.cancel.setVisibility(View.VISIBLE);
		}else if("2".equals(state)) {
			viewHolder.orderState.setText("(已确认)");
			viewHolder.cancel.setVisibility(View.VISIBLE);
		}else if("3".equals(state)) {
			viewHolder.orderState.setText("(已取消)");
		}else if("4".equals(state)) {
			viewHolder.orderState.setText("(已入住)");
		}else if("5".equals(state)) {
			viewHolder.orderState.setText("(未提交)");
			viewHolder.cancel.setVisibility(View.VISIBLE);
			if("0".equals(orderList.get(position).getPayment_type())) {
				viewHolder.continuePay.setVisibility(View.VISIBLE);
			}else if("1".equals(orderList.get(position).getPayment_type())) {
				viewHolder.againCommit.setVisibility(View.VISIBLE);
			}
		}else if("6".equals(state)) {
			// A pending cancellation, like cancelled and checked-in, shows no action buttons.
			viewHolder.orderState.setText("(待取消)");
		}
		return convertView;
	}
	
	/**
	 * 更新酒店的入住时长
	 * @param timeLength
	 * @param intoTime
	 * @param outTime
	 */
	private void updateHotelStilTime(TextView timeLength, String intoTime, String outTime) {
		// Both dates are parsed with this pattern, so each becomes the start of its day, and
		// integer division by one day's milliseconds counts nights: check-in on the 1st and
		// check-out on the 4th give 259,200,000 / 86,400,000 = 3, shown as "共3晚".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long days = 0;
		try {
			Date d1 = df.parse(outTime);
			Date d2 = df.parse(intoTime);
			
			days = (d1.getTime() - d2.getTime())/(24*60*60*1000);
			
			// The text is set only after both dates parse; if either parse fails, the exception is
			// caught and the view keeps its earlier text.
			timeLength.setText("共" + days + "晚");
		} catch(Exception e) {
		}
	}
	
	/**
	 * Caches one row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		private TextView hotelName;
		private TextView hotelProduct;
		private TextView time;
		private TextView timeLength;
		private TextView price;
		private TextView orderNo;
		private TextView orderState;
		private TextView continuePay;
		private TextView againCommit;
		private TextView cancel;
	}
}

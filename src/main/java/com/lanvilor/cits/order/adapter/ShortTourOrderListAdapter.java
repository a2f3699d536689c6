/*
 * Binds a list of short-tour orders to rows of the hotel order row layout. Each recycled row's
 * views are reused through a ViewHolder stored as the view's tag. For each row, getView fills the
 * title, travel date, price and order number from the entity, hides the three action buttons, and
 * then shows only those the order-status code allows. Continue-pay, and cancel once confirmed in a
 * dialog, hand the row's order data back to the hosting context, which must be a MineOrderActivity
 * for the casts in the listeners to work.
 */
package com.lanvilor.cits.order.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.MineOrderActivity;
import com.lanvilor.cits.order.entity.ShortTourOrderEntity;
import com.lanvilor.cits.util.MyConstant;

import java.util.List;

public class ShortTourOrderListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and read on every bind and click, so a listener sees whatever entry sits
	 * at its captured position when it fires.
	 */
	private List<ShortTourOrderEntity> orderList;

	public ShortTourOrderListAdapter(Context context, List<ShortTourOrderEntity> orderList) {
		this.context = context;
		this.orderList=orderList;
		// The inflater is fetched once from the context and reused for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount () {
		return orderList.size();
	}

	@Override
	public Object getItem (int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId (int position) {
		// The position doubles as the id, so ids do not follow an order when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Row views are inflated and looked up only when no recycled row is passed in; otherwise
		// the holder saved with setTag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hotel_order_list_item, null);
			viewHolder.hotelName = (TextView) convertView
					.findViewById(R.id.tv_hotel_name);
			viewHolder.hotelProduct = (TextView) convertView.findViewById(R.id.tv_hotel_product);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.timeLength = (TextView) convertView.findViewById(R.id.tv_time_length);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
			viewHolder.orderState = (TextView) convertView.findViewById(R.id.tv_order_state);
			viewHolder.continuePay= (TextView) convertView.findViewById(R.id.tv_continue_pay);
			viewHolder.againCommit= (TextView) convertView.findViewById(R.id.tv_again_commit);
			viewHolder.cancel= (TextView) convertView.findViewById(R.id.tv_cancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The title reads as 【language】product name; the continue-pay listener builds the same
		// string again.
		viewHolder.hotelName.setText("【"+orderList.get(position).getProduct_info().getLanguage()+"】"+orderList.get(position).getProduct_info().getProduct_name());// 设置旅游项目名称
		viewHolder.hotelProduct.setVisibility(View.GONE);
		String goDateStr =  orderList.get(position).getBooking_date();// 获取旅游项目的开始时间
		viewHolder.time.setText("出行时间："+goDateStr);
		viewHolder.price.setText("￥"+orderList.get(position).getTotal_paid_in_amount());// 设置旅游项目的价格
		viewHolder.orderNo.setText("订单编号："+orderList.get(position).getOrder_no());// 设置旅游项目编号
		
		// All three buttons are hidden first because a recycled row may still show buttons from an
		// earlier order, and the status chain below only ever makes them visible.
		viewHolder.continuePay.setVisibility(View.GONE);
		viewHolder.againCommit.setVisibility(View.GONE);
		viewHolder.cancel.setVisibility(View.GONE);
		// Listeners are replaced on every bind and capture this bind's final position.
		viewHolder.continuePay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//继续支付
				// Counts come from the first sub-order only, so the order must carry at least one;
				// 2 adults and 1 child give "2 成人     1 儿童".
				String touristCount=orderList.get(position).getSubOrderInfoVo_List().get(0).getAdult_ordered_count()+" 成人     "
						+orderList.get(position).getSubOrderInfoVo_List().get(0).getChildren_ordered_count()+" 儿童";
				String orderName="【"+orderList.get(position).getProduct_info().getLanguage()+"】"+orderList.get(position).getProduct_info().getProduct_name();
				((MineOrderActivity)context).shortTourContinuePay(orderList.get(position).getOrder_no(), orderList.get(position).getBooking_date(), touristCount, orderName, orderList.get(position).getPaid_in_cash(), orderList.get(position).getProduct_info().getAdvance_days());
			}
		});
		// The cancel request is sent only from the positive button; the negative button just
		// closes the dialog.
		viewHolder.cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//取消
				final AlertDialog.Builder build = new AlertDialog.Builder(context);
				build.setMessage("确定要取消订单吗？");

				build.setNegativeButton("点错了", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				build.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the order number and the short-tour
						// update constant go to the activity's cancelOrder.
						dialog.dismiss();
						((MineOrderActivity)context).cancelOrder(orderList.get(position).getOrder_no(), MyConstant.SHORT_TOUR_ORDER_UPDATE);
					}
				});
				build.create().show();
			}
		});
		// For example, "0" shows (待支付) with cancel and continue-pay; "1", "2", "3" and "-3" show
		// cancel only; "-1", "-2", "-4" and "-5" show the label alone. An unmatched or null code
		// leaves the label the recycled row already had.
		String state=orderList.get(position).getOrder_status();
		if("0".equals(state)){//待支付
			viewHolder.orderState.setText("(待支付)");
			viewHolder.cancel.setVisibility(View.VISIBLE);
			viewHolder.continuePay.setVisibility(View.VISIBLE);
		}else if("1".equals(state)){//确认中
			viewHolder.orderState.setText("(确认中)");
			viewHolder.cancel.setVisibility(View.VISIBLE);
		}else if("2".equals(state)){//已支付
			viewHolder.orderState.setText("(已支付)");
			viewHolder.cancel.setVisibility(View.VISIBLE);
		}else if("3".equals(state)){//已确认
			viewHolder.orderState.setText("(已确认)");
			viewHolder.cancel.setVisibility(View.VISIBLE); 
		}else if("-1".equals(state)){//预订失败
			viewHolder.orderState.setText("(预订失败)");
		}else if("-2".equals(state)){//受理中
			viewHolder.orderState.setText("(受理中)");
		}else if("-3".equals(state)){//已取消
			viewHolder.orderState.setText("(已取消)");
			viewHolder.cancel.setVisibility(View.VISIBLE);
		}else if("-4".equals(state)){//已退款
			viewHolder.orderState.setText("(已退款)");
		}else if("-5".equals(state)){//已过期
			viewHolder.orderState.setText("(已过期)");
		}
		
		return convertView;
	}

	/**
	 * Caches the row's views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView hotelName, hotelProduct, time, timeLength, price, orderNo, orderState,  continuePay, againCommit, cancel;
	}
}

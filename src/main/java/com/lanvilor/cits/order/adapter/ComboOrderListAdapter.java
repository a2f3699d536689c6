/*
 * Fills one newly inflated row per combo order with booking date, receivable amount, product name
 * and order number. It then uses the order_status code to choose a status label and the action
 * buttons to show. For a pending payment the pay button opens ComboPayActivity with the order's
 * number, name, amounts and count. For statuses "0", "1" and "2" the cancel button asks for
 * confirmation and then calls cancelOrder on the hosting MineOrderActivity. The adapter therefore
 * needs the Context it is built with to be that activity, because the click handlers cast it.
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

import com.weltavo.utils.DateUtils;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.MineOrderActivity;
import com.lanvilor.cits.order.entity.ComboOrderEntity;
import com.lanvilor.cits.scenic.combo.ComboPayActivity;
import com.lanvilor.cits.util.MyConstant;

import java.util.List;

/**
 * 套餐
 */
public class ComboOrderListAdapter extends BaseAdapter {
	/**
	 * Used to build dialogs and start activities, and cast to BaseActivity and MineOrderActivity
	 * inside click handlers; any other Context makes those casts throw ClassCastException when a
	 * button is tapped.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<ComboOrderEntity> orderList;
	
	public ComboOrderListAdapter(Context context, List<ComboOrderEntity> orderList) {
		this.context = context;
		this.orderList = orderList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Each call inflates a new row and does not reuse convertView, so every row starts from
		// the layout's default visibilities with no listeners; the holder set as the tag is never
		// read back in this class.
		ViewHolder viewHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.order_list_item, null);
		viewHolder.tv_order_content = (TextView) convertView.findViewById(R.id.tv_order_content1);
		viewHolder.title = (TextView) convertView.findViewById(R.id.tv_order_title);
		viewHolder.staus = (TextView) convertView.findViewById(R.id.tv_order_status);
		viewHolder.item_tv_yd = (TextView) convertView.findViewById(R.id.item_tv_yd);// 付款
		viewHolder.tv_qxdd = (TextView) convertView.findViewById(R.id.tv_qxdd);// 取消订单
		viewHolder.order_use_date = (TextView) convertView.findViewById(R.id.order_use_date1);
		viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		viewHolder.tv_sldd = (TextView) convertView.findViewById(R.id.tv_sldd);
		convertView.setTag(viewHolder);
		// 设置标题
		viewHolder.order_use_date.setText("使用日期："
				+ DateUtils.dateToStr(orderList.get(position).getBooking_date()));
		// The price shown is the receivable amount, while the pay button below also forwards the
		// paid-in amount as paySum.
		viewHolder.tv_price.setText("￥" + orderList.get(position).getReceivable_amount());
		viewHolder.title.setText(orderList.get(position).getProduct_name());
		// 设置订单项
		viewHolder.tv_order_content.setText("订单编号：" + orderList.get(position).getOrder_no());
		// 设置状态
		final String state = orderList.get(position).getOrder_status();
		// Status codes are compared as strings, so a null or unknown status matches no branch and
		// leaves the layout's default label and buttons.
		if ("0".equals(state)) {
			viewHolder.staus.setText("待支付"); // 订单状态待付款
			viewHolder.tv_qxdd.setVisibility(View.VISIBLE);
			viewHolder.item_tv_yd.setVisibility(View.VISIBLE);
			// The handler captures the final position and reads orderList again at click time, so
			// it sends whatever order sits at that index when tapped.
			viewHolder.item_tv_yd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("ordersNo", orderList.get(position).getOrder_no());//订单编号
					intent.putExtra("ordersName", orderList.get(position).getProduct_name());//订单名称
					// paySum comes from total_paid_in_amount and total_price from
					// receivable_amount, so the pay screen gets both figures.
					intent.putExtra("paySum", orderList.get(position).getTotal_paid_in_amount());//支付金额
					intent.putExtra("total_price", orderList.get(position).getReceivable_amount());//应付金额
					intent.putExtra("buy_count", orderList.get(position).getBuy_count());
					final BaseActivity mineActivity = (BaseActivity) context;
					// The member id is read from the static BaseActivity.user, which must be
					// non-null when the button is tapped.
					intent.putExtra("member_id", BaseActivity.user.getMemberId());//用户id
					// The fixed product type code "4" is sent with every payment started from this
					// list.
					intent.putExtra("product_type", "4");
					intent.setClass(context, ComboPayActivity.class);
					context.startActivity(intent);
				}
			});
			// Cancelling needs confirmation: the negative button only dismisses, and the positive
			// one dismisses and then asks the hosting activity to cancel by order number.
			viewHolder.tv_qxdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder build = new AlertDialog.Builder(context);
					build.setMessage("确定要取消订单吗？");
					build.setNegativeButton("点错了", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					build.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									MineOrderActivity mine = (MineOrderActivity) context;
									// Statuses "0", "1" and "2" all pass
									// MyConstant.SHORT_TOUR_ORDER_UPDATE as the request type for
									// this cancellation.
									mine.cancelOrder(orderList.get(position).getOrder_no(), MyConstant.SHORT_TOUR_ORDER_UPDATE);
								}
							});
					build.create().show();
				}
			});
		} else if ("1".equals(state)) {
			// Awaiting confirmation: cancel is offered, but the pay button keeps its layout
			// default.
			viewHolder.staus.setText("确认中");
			viewHolder.tv_qxdd.setVisibility(View.VISIBLE);
			viewHolder.tv_qxdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder build = new AlertDialog.Builder(context);
					build.setMessage("确定要取消订单吗？");
					build.setNegativeButton("点错了", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					build.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									MineOrderActivity mine = (MineOrderActivity) context;
									mine.cancelOrder(orderList.get(position).getOrder_no(), MyConstant.SHORT_TOUR_ORDER_UPDATE);
								}
							});
					build.create().show();
				}
			});
		} else if ("2".equals(state)) {
			// A paid order can still be cancelled through the same confirmation flow.
			viewHolder.staus.setText("已支付");
			viewHolder.tv_qxdd.setVisibility(View.VISIBLE);
			viewHolder.tv_qxdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder build = new AlertDialog.Builder(context);
					build.setMessage("确定要取消订单吗？");
					build.setNegativeButton("点错了", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					build.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									MineOrderActivity mine = (MineOrderActivity) context;
									mine.cancelOrder(orderList.get(position).getOrder_no(), MyConstant.SHORT_TOUR_ORDER_UPDATE);//请求套餐订单取消
								}
							});
					build.create().show();
				}
			});
		} else if ("3".equals(state)) {
			viewHolder.staus.setText("已确认");
			// For "3" here and "-3" below, the cancel button is made visible but this method
			// attaches no click listener to it.
			viewHolder.tv_qxdd.setVisibility(View.VISIBLE);
		} else if ("-1".equals(state)) {
			// Statuses "-1", "-4" and "-5" change only the label; the buttons keep their layout
			// defaults.
			viewHolder.staus.setText("预订失败");
		} else if ("-2".equals(state)) {
			viewHolder.staus.setText("受理中...");
			// The processing status hides the cancel button.
			viewHolder.tv_qxdd.setVisibility(View.GONE);
		} else if ("-3".equals(state)) { // 订单状态已取消
			viewHolder.staus.setText("已取消");
			viewHolder.tv_qxdd.setVisibility(View.VISIBLE);
		} else if ("-4".equals(state)) {
			viewHolder.staus.setText("已退款");
		} else if ("-5".equals(state)) {
			viewHolder.staus.setText("已过期");
		}
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's views; it is filled once for each inflated row.
	 */
	class ViewHolder {
		private TextView tv_order_content;
		private TextView title;
		private TextView staus;
		private TextView item_tv_yd;
		private TextView tv_qxdd; // 取消订单
		private TextView order_use_date;
		private TextView tv_price;
		private TextView tv_sldd;
	}

}

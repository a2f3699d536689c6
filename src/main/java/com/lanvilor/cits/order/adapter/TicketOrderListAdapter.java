/*
 * Binds scenic-ticket OrderInfo records to rows of the order list layout, inflating a fresh row
 * and ViewHolder on every getView call. Each row shows the use date, price, product name (tagged
 * when payment type is "1", paid at the scenic spot), order number and a status label. It then
 * shows or hides the book/pay, cancel and in-progress views according to status, payment type,
 * cancel status and whether the use date has passed. These steps run in sequence, so later ones
 * override the visibility and label set by earlier ones. Pay and cancel actions call back into the
 * context, which must be a MineOrderActivity.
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

import com.weltavo.utils.DateUtils;
import com.weltavo.vo.OrderInfo;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.MineOrderActivity;
import com.lanvilor.cits.util.MyConstant;

import java.util.Date;
import java.util.List;

public class TicketOrderListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderInfo> orderList;

	public TicketOrderListAdapter(Context context, List<OrderInfo> orderList) {
		this.context = context;
		this.orderList=orderList;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The passed convertView is replaced by a newly inflated row, so every view starts from
		// the layout's own visibility and text.
		ViewHolder viewHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.order_list_item, null);
		viewHolder.tv_order_content = (TextView) convertView.findViewById(R.id.tv_order_content1);// 订单编号
		viewHolder.title = (TextView) convertView.findViewById(R.id.tv_order_title);
		viewHolder.staus = (TextView) convertView.findViewById(R.id.tv_order_status);
		viewHolder.item_tv_yd = (TextView) convertView.findViewById(R.id.item_tv_yd);// 预定
		viewHolder.tv_qxdd = (TextView) convertView.findViewById(R.id.tv_qxdd);// 取消订单
		viewHolder.order_use_date = (TextView) convertView.findViewById(R.id.order_use_date1);// 得到使用日期
		viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);// 得到价格
		viewHolder.tv_sldd = (TextView) convertView.findViewById(R.id.tv_sldd);
		convertView.setTag(viewHolder);
		
		viewHolder.order_use_date.setText("使用日期：" + orderList.get(position).getUseDate());// 得到使用日期
		viewHolder.tv_price.setText("￥"+ orderList.get(position).getReceivableAmount());// 得到价格
		// Payment type "1" means paying at the scenic spot, so the title gets the (景区现付) suffix.
		if("1".equals(orderList.get(position).getPaymentType())){
			viewHolder.title.setText(orderList.get(position).getProductName()+"(景区现付)");// 如果是现付在后面加标记
		}else{
			viewHolder.title.setText(orderList.get(position).getProductName());// 得到景区名称
		}
		viewHolder.tv_order_content.setText("订单编号："+orderList.get(position).getOrdersNo());// 订单编号

		// Any status other than "1", null included, shows the book/continue-pay button; status "1"
		// leaves it as the layout sets it.
		if(!"1".equals(orderList.get(position).getStatus())){// 0取消  1已支付   2预定失败   3 已使用
			viewHolder.item_tv_yd.setVisibility(View.VISIBLE);
			viewHolder.item_tv_yd.setOnClickListener(new View.OnClickListener() {// 预定继续支付
				@Override
				public void onClick(View v) {
					((MineOrderActivity)context).continuePay(orderList.get(position).getOrdersNo(), orderList.get(position).getPaidInCash(), orderList.get(position).getProductName(),orderList.get(position).getPaymentType(),orderList.get(position).getScenic_spot_code());
				}
			});
		}

		// Runs after the step above and hides what it showed when the status is "0" or the current
		// time exceeds the value DateUtils.strToDate gives for the use date at 24:00:00. The final
		// status chain can still overwrite this label; an expired status-"3" order ends up reading
		// 已使用.
		if("0".equals(orderList.get(position).getStatus())||new Date().getTime()>DateUtils.strToDate(orderList.get(position).getUseDate()+" 24:00:00")){// 如果已经取消又或者已经过了使用日期了
			viewHolder.tv_qxdd.setVisibility(View.GONE);//将取消订单的按钮置为不可见
			viewHolder.item_tv_yd.setVisibility(View.GONE);//将预定按钮置为不可见
			viewHolder.staus.setText("已取消");//预订的景区状态
		}

		// Only orders with payment type other than "1" and status "1" reach the cancel-status
		// check: "0" shows cancel, "1" swaps cancel for the in-progress view, and any other value
		// changes nothing.
		if(!"1".equals(orderList.get(position).getPaymentType())){//如果不是现付的订单--只有预单才可以取消订单
			if("1".equals(orderList.get(position).getStatus())) {// 1为已支付
				if ("0".equals(orderList.get(position).getCancelStatus())) {// 没有退款
					viewHolder.tv_qxdd.setVisibility(View.VISIBLE);
				}else if("1".equals(orderList.get(position).getCancelStatus())){// 1退款中
					viewHolder.tv_qxdd.setVisibility(View.GONE);
					viewHolder.tv_sldd.setVisibility(View.VISIBLE);
				}
			}
		}

		// The listener is attached whether or not the cancel view is visible; cancelOrder runs
		// only from the positive button.
		viewHolder.tv_qxdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder build = new AlertDialog.Builder(
						context);
				build.setMessage("确定要取消订单吗？");
				build.setNegativeButton("点错了",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) { 
								dialog.dismiss();}});
				build.setPositiveButton(R.string.confirm,new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								((MineOrderActivity)context).cancelOrder(orderList.get(position).getOrdersNo(), MyConstant.CANCELORDERS);//取消订单
							}
						});
				build.create().show();
			}
		});

       // Sets the final label: "0" gives 已取消; "1" gives 已确认 for spot payment or 已支付 otherwise; "2"
       // gives 预定失败; "3" gives 已使用. Any other status keeps the label left by the layout or the
       // expiry check.
       if("0".equals(orderList.get(position).getStatus())){// 0取消
    	   viewHolder.staus.setText("已取消");
		}else if("1".equals(orderList.get(position).getStatus())){//1已支付
			if("1".equals(orderList.get(position).getPaymentType())){//1是现付
				viewHolder.staus.setText("已确认");
			}else{
				viewHolder.staus.setText("已支付");
			}
		}else if("2".equals(orderList.get(position).getStatus())){//2预定失败
			viewHolder.staus.setText("预定失败");
		}else if("3".equals(orderList.get(position).getStatus())){//3已使用
			viewHolder.staus.setText("已使用");
		}
		return convertView;
	}

	/**
	 * Holds the looked-up views and is stored as the row tag, though each call builds a new one.
	 */
	class ViewHolder {
		private TextView title;
		private TextView tv_price; // 价格
		private TextView tv_qxdd; // 取消订单
		private TextView staus; // 状态
		private TextView order_use_date; // 使用日期
		private TextView tv_sldd; // 受理中订单
		private TextView tv_order_content; // 订单编号
		private TextView item_tv_yd; // 预定
	}
}

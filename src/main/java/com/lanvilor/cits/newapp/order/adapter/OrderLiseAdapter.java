/*
 * Fills order-list rows with product name and picture, order number, total as a whole number,
 * travel and booking dates, and a colored status label. The numeric status decides which action
 * row shows: 0 shows the pay row, 1 and 2 show the refund/cancel row, and each other status it
 * lists hides both. The pay, cancel and refund taps first check the network, showing a toast when
 * offline; otherwise they cast the context to OrderListAcitvity and pass it the row position.
 * clear empties the shared list and refreshes the view.
 */
package com.lanvilor.cits.newapp.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavo.utils.NetworkUtil;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.order.OrderListAcitvity;
import com.lanvilor.cits.newapp.order.entity.NewOrderListEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderLiseAdapter extends BaseAdapter {
	/**
	 * The caller's list reference is kept, so anything clear does also happens to the caller's
	 * list.
	 */
	private List<NewOrderListEntity.ResultBean> list;
	private Context context;
	private LayoutInflater inflater;

	private DisplayImageOptions roundOptions;

	public OrderLiseAdapter(List<NewOrderListEntity.ResultBean> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// The image options are built once here and reused for every row's picture load.
		roundOptions = ImageUtils.config3(context, 12);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_allorder_list_item, parent, false);

			// These lookups run only when a row is first inflated; recycled rows skip them.
			viewHolder.order_number = (TextView) convertView.findViewById(R.id.order_number_tv_id);
			viewHolder.order_name = (TextView) convertView.findViewById(R.id.order_name_tv_id);
			viewHolder.order_priece = (TextView) convertView.findViewById(R.id.order_price_tv_id);
			viewHolder.order_pic = (ImageView) convertView.findViewById(R.id.order_picture);
			viewHolder.make_order_time = (TextView) convertView.findViewById(R.id.make_order_time_tv);
			viewHolder.user_order_time = (TextView) convertView.findViewById(R.id.user_order_time);
			viewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type_name);
			viewHolder.go_pay_layout = (LinearLayout) convertView.findViewById(R.id.go_payagain_layout_ld);
			viewHolder.clear_layout = (LinearLayout) convertView.findViewById(R.id.refund_layout_ld);
			viewHolder.go_pay_tv = (TextView) convertView.findViewById(R.id.go_pay_tv_id);
			viewHolder.cancel_tv = (TextView) convertView.findViewById(R.id.cancle_tv_id);
			viewHolder.refund_money = (TextView) convertView.findViewById(R.id.refund_monery_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.order_name.setText(list.get(position).getProductBase().getProductName());

		// A null picture URL skips the load call entirely.
		if (list.get(position).getProductBase().getListPic() != null) {
			ImageLoader.getInstance().displayImage(list.get(position).getProductBase().getListPic(), viewHolder.order_pic,roundOptions);
		}
		viewHolder.order_number.setText(list.get(position).getOrderNo());
		// The cast drops the fraction toward zero: a total of 199.9 is shown as "199".
		viewHolder.order_priece.setText(((int) list.get(position).getTotalAmount()) + "");
		viewHolder.user_order_time.setText(list.get(position).getTravelStartDate());
		viewHolder.make_order_time.setText(list.get(position).getBookingDate());
		/**
		 * 这个地方是设置订单状态
		 */
		// 复用的视图可能被隐藏过状态标签，先恢复显示
		viewHolder.order_type.setVisibility(View.VISIBLE);
		// The status checks are separate ifs, each testing a single value, so status 0, 1 or 2
		// runs two blocks (visibility here, label below), the other listed codes run one, and an
		// unlisted code changes none of these views.
		if (list.get(position).getStatus() == 0) {
			viewHolder.go_pay_layout.setVisibility(View.VISIBLE);
			viewHolder.clear_layout.setVisibility(View.GONE);
		}
		// Paid (1) and confirmed (2) orders swap the pay row for the refund/cancel row.
		if (list.get(position).getStatus() == 1||list.get(position).getStatus() == 2) {
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.VISIBLE);
		}
		if (list.get(position).getStatus() == 0) {
			viewHolder.order_type.setText("待付款");
			viewHolder.order_type.setTextColor(Color.parseColor("#FF6347"));
		}
		// Codes -1, -11 and -22 all show the same cancelled label and hide both action rows.
		if (list.get(position).getStatus() == -1) {
			viewHolder.order_type.setText("已取消");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		if (list.get(position).getStatus() == 1) {
			viewHolder.order_type.setText("已支付");
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		// Codes -10 and -21 set a label and then hide the label view itself, so these rows show
		// neither a status nor any action.
		if (list.get(position).getStatus() == -10) {
			viewHolder.order_type.setText("取消中");
			viewHolder.order_type.setVisibility(View.GONE);
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		if (list.get(position).getStatus() == -11) {
			viewHolder.order_type.setText("已取消");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		// Codes -12 and -23 share the same refunded label.
		if (list.get(position).getStatus() == -12) {
			viewHolder.order_type.setText("已退款");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		if (list.get(position).getStatus() == 2) {
			viewHolder.order_type.setText("已确认");
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		// Code -20 sets its label and hides both action rows but sets no text color.
		if (list.get(position).getStatus() == -20) {
			viewHolder.order_type.setText("确认失败");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
		}
		if (list.get(position).getStatus() == -21) {
			viewHolder.order_type.setText("取消中");
			viewHolder.order_type.setVisibility(View.GONE);
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
		}
		if (list.get(position).getStatus() == -22) {
			viewHolder.order_type.setText("已取消");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		if (list.get(position).getStatus() == -23) {
			viewHolder.order_type.setText("已退款");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		// Codes 3 and -30 also hide both action rows, each with its own gray label.
		if (list.get(position).getStatus() == 3) {
			viewHolder.order_type.setText("已完成");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}
		if (list.get(position).getStatus() == -30) {
			viewHolder.order_type.setText("已使用");
			viewHolder.go_pay_layout.setVisibility(View.GONE);
			viewHolder.clear_layout.setVisibility(View.GONE);
			viewHolder.order_type.setTextColor(Color.parseColor("#666666"));
		}

		/**
		 * 设置点击事件
		 */

		viewHolder.go_pay_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline taps only show a toast; online taps cast context to OrderListAcitvity,
				// so this adapter needs that activity as its context or the tap throws
				// ClassCastException.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.show(context, "无网络连接");
				} else {
					((OrderListAcitvity) context).gopayOrder(position);
				}
			}
		});

		// The cancel tap goes through the same network check and passes the position to
		// cancelerOrder.
		viewHolder.cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.show(context, "无网络连接");
				} else {
					list.get(position).getOrderNotes();
					((OrderListAcitvity) context).cancelerOrder(position);
				}
			}
		});

		// The refund tap follows the same path as cancel and calls cancelerOrder as well.
		viewHolder.refund_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.show(context, "无网络连接");
				} else {
					list.get(position).getOrderNotes();
					((OrderListAcitvity) context).cancelerOrder(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * 清空列表
	 * */
	public void clear() {
		// The caller's list is emptied in place, and notifyDataSetChanged makes the ListView
		// redraw with zero rows.
		list.clear();
		notifyDataSetChanged();
	}

	class ViewHolder	{
		private TextView order_number;
		private TextView order_name;
		private TextView order_priece;
		private ImageView order_pic;
		private TextView make_order_time;
		private TextView user_order_time;
		private TextView order_type;
		private LinearLayout go_pay_layout;
		private LinearLayout clear_layout;
		private TextView go_pay_tv;
		private TextView cancel_tv;
		private TextView refund_money;
	}

}

/*
 * Supplies coupon rows to a list view from a list of result entries. getView inflates
 * myticket_item only when no recycled row is passed in, and caches the child views in a ViewHolder
 * kept as the row's tag. It then sets the background, currency-sign visibility, type label and
 * value according to the coupon type, and fills in the name, end date and range text. addAll
 * appends entries to the same held list and notifies observers.
 */
package com.lanvilor.cits.newapp.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;

import java.util.List;

public class TicketAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, so addAll changes the caller's own list, and every count, item and row
	 * lookup reads that list directly.
	 */
	private List<NewTicketListEntity.ResultBean> list;
	private LayoutInflater inflater;
	private Context context;
	
	public TicketAdapter(List<NewTicketListEntity.ResultBean> list,
			Context context) {
		super();
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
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
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle; a recycled row already carries its
		// ViewHolder as its tag, so findViewById runs once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myticket_item, parent,false);
			viewHolder.money_fuhao=(TextView) convertView.findViewById(R.id.money_fuhao_id);
			viewHolder.layout=(RelativeLayout) convertView.findViewById(R.id.ticket_layout_id);
			viewHolder.ticket_name=(TextView) convertView.findViewById(R.id.ticket_name_id);
			viewHolder.ticket_end_time=(TextView) convertView.findViewById(R.id.ticket_end_time_id);
			viewHolder.ticket_text=(TextView) convertView.findViewById(R.id.ticket_text_id);
			viewHolder.ticket_valuse=(TextView) convertView.findViewById(R.id.ticket_money_value_id);
			viewHolder.ticket_type_name=(TextView) convertView.findViewById(R.id.ticket_type_name_id);
			
//			购物券分类优惠券（0代表：现金券1代表：折扣券2代表：满减券），
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(list.get(position).getCouponType()==0)
		{
			viewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.coupon_icon_frame));
			double ticket_monery=Double.valueOf(list.get(position).getCouponAmount());
			// The int cast drops any fraction, so an amount of 9.9 is shown as 9.
			int monery=(int) ticket_monery;
			viewHolder.money_fuhao.setVisibility(View.VISIBLE);
			viewHolder.ticket_type_name.setText("现金券");
			viewHolder.ticket_valuse.setText(monery+"");
		}
		
		if(list.get(position).getCouponType()==1)
		{
			viewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.coupon_icon_grey));
		   viewHolder.money_fuhao.setVisibility(View.GONE);
		   viewHolder.ticket_type_name.setText("折扣券");
		   // A discount divisible by 10 is divided by 10 without a fractional divisor, so no
		   // decimal point appears; any other value is divided by 10.0, so 85 becomes 8.5 followed
		   // by 折.
		   if(list.get(position).getCouponDiscount()%10==0)
		   {
			   viewHolder.ticket_valuse.setText(list.get(position).getCouponDiscount()/10+"折");
		   }else{
			   viewHolder.ticket_valuse.setText(list.get(position).getCouponDiscount()/10.0+"折"); 
		   }
		}
		
		if(list.get(position).getCouponType()==2)
		{
			viewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.coupon_icon_purple));
			viewHolder.money_fuhao.setVisibility(View.VISIBLE);
			int monery=(int) list.get(position).getCouponAmount();
			int mone=(int) list.get(position).getReachAmount();
			viewHolder.ticket_type_name.setText("订单满"+mone+"可用");
			viewHolder.ticket_valuse.setText(monery+"");
		}
		
		
		// Each entry needs a non-null activity and a non-null coupon range list, because both are
		// dereferenced here and in the range loop below.
		viewHolder.ticket_name.setText(list.get(position).getActivity().getActivityName());
		viewHolder.ticket_end_time.setText(list.get(position).getValidEndTime());
		String text = "仅限于";

		if(list.get(position).getActivity().getCouponRanges().size()>0)
		{
			// Relation names are appended after the prefix with no separator, so ranges A and B
			// give 仅限于AB; an empty range list shows the all-category text instead.
			for (int i = 0; i < list.get(position).getActivity().getCouponRanges().size(); i++) {

				text=text+list.get(position).getActivity().getCouponRanges().get(i).getRelationName();
			}
			viewHolder.ticket_text.setText(text);
		}else{
			viewHolder.ticket_text.setText("全品类通用");
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView money_fuhao;
		private TextView ticket_name,ticket_end_time,ticket_text,ticket_valuse,ticket_type_name;
		private RelativeLayout layout;
	}
	/**
	 * Appends rather than replacing, then notifyDataSetChanged makes the list view read getCount
	 * again and rebind its visible rows.
	 */
	public void addAll(List<NewTicketListEntity.ResultBean>  resultList) {
		list.addAll(resultList);
		notifyDataSetChanged();
	}

}

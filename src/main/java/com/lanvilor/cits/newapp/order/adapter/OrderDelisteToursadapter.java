/*
 * Shows an order's visitors as ListView rows, each with name, phone and certificate number,
 * reusing inflated rows through a ViewHolder kept in the view tag. The certificate type chooses
 * the label in front of the number: type 0 and type 1 each get their own text, and any other type
 * leaves the label text as it was.
 */
package com.lanvilor.cits.newapp.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.order.entity.NewOrderDelitsEntity;

import java.util.List;

/**
 * 订单游客列表的适配器
 */

public class OrderDelisteToursadapter extends BaseAdapter {
	
	/**
	 * The caller's list reference is kept and read on every call, so the rows follow whatever that
	 * list holds when the ListView next asks.
	 */
	private List<NewOrderDelitsEntity.ResultBean.OrderVisitorsBean> list;
	private Context context;
	private LayoutInflater inflater;


	public OrderDelisteToursadapter(List<NewOrderDelitsEntity.ResultBean.OrderVisitorsBean> list, Context context) {
		this.list = list;
		this.context = context;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, which is why the cast
		// to LayoutInflater holds.
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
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
		// The position doubles as the row id, so ids do not stay with an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a new row is inflated and searched with findViewById; a recycled convertView gives
		// back its holder through getTag.
		if (convertView== null) {
			viewHolder=new ViewHolder();
			// Passing parent with attachToRoot false applies the item layout's params while
			// leaving the ListView to add the row itself.
			convertView=inflater.inflate(R.layout.tours_list_delate_item, parent, false);
			viewHolder.tours_idcard=(TextView) convertView.findViewById(R.id.tours_idnumber_id);
			viewHolder.tours_name=(TextView) convertView.findViewById(R.id.tours_name_tv_id);
			viewHolder.tours_phone=(TextView) convertView.findViewById(R.id.tours_phone_id);
			viewHolder.tv_tours_id_type_name=(TextView) convertView.findViewById(R.id.tv_tours_id_type_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
			viewHolder.tours_name.setText(list.get(position).getVisitorName());
			viewHolder.tours_phone.setText(list.get(position).getPhoneNo());
			viewHolder.tours_idcard.setText(list.get(position).getCertificateNo());
			// Adding "" turns the type into a string, so the match works on its text form; a boxed
			// null would become "null" and match neither branch.
			if("0".equals(list.get(position).getCertificateType()+"")){
				viewHolder.tv_tours_id_type_name.setText("身  份  证：");
			}else if("1".equals(list.get(position).getCertificateType()+"")){
				viewHolder.tv_tours_id_type_name.setText("护        照：");
			}
			
        return convertView;
	}
	
	class ViewHolder{
		private TextView tours_name;
		private TextView tours_idcard;
		private TextView tours_phone;
		private TextView tv_tours_id_type_name;
	}

}

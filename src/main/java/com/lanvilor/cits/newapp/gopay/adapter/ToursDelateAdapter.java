/*
 * Fills the visitor rows of an order detail screen from the order's visitor beans. Each row shows
 * the name, phone, certificate number and a label for the certificate type. Views are inflated
 * only for new rows and found again through a ViewHolder kept in the tag. The adapter only reads
 * the list and sets no click handlers.
 */
package com.lanvilor.cits.newapp.gopay.adapter;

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
 * 订单详情中的游客列表适配器
 */
public class ToursDelateAdapter extends BaseAdapter {
	private List<NewOrderDelitsEntity.ResultBean.OrderVisitorsBean> list;//列表
	private Context context;//上下文
	private LayoutInflater inflater;//布局资源对象

	public ToursDelateAdapter(List<NewOrderDelitsEntity.ResultBean.OrderVisitorsBean> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(//填充列表项布局资源
					R.layout.tours_list_delate_item, parent, false);
			h.tours_idcard = (TextView) convertView
					.findViewById(R.id.tours_idnumber_id);
			h.tours_name = (TextView) convertView.findViewById(R.id.tours_name_tv_id);
			h.tours_phone = (TextView) convertView.findViewById(R.id.tours_phone_id);
			h.tv_tours_id_type_name = (TextView) convertView.findViewById(R.id.tv_tours_id_type_name);

			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		h.tours_name.setText(list.get(position).getVisitorName());//游客姓名
		h.tours_phone.setText(list.get(position).getPhoneNo());//游客联系方式
		h.tours_idcard.setText(" "+list.get(position).getCertificateNo());//游客证件号
		String str=list.get(position).getCertificateType()+"";
		str.toString();
		// The type is compared in its string form, so the test works whether the getter returns a
		// number or a string. 0 selects the ID card label and 1 the passport label. Any other
		// value writes nothing, so a recycled view keeps the label of the row it last showed.
		if ("0".equals(list.get(position).getCertificateType()+"")) {
			h.tv_tours_id_type_name.setText("身  份  证：");
		} else if ("1".equals(list.get(position).getCertificateType()+"")) {
			h.tv_tours_id_type_name.setText("护        照：");
		}

		return convertView;
	}
	/**
	 * Stored with setTag so that findViewById runs only when a new row view is inflated.
	 */
	class ViewHolder {
		private TextView tours_name;//游客姓名
		private TextView tours_phone;//游客联系方式
		private TextView tours_idcard;//游客证件号
		private TextView tv_tours_id_type_name;//证件号的类型名
	}
}

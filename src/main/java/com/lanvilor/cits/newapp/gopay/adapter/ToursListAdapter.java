/*
 * Lists the visitors chosen while filling in a booking, with each one's name and certificate
 * number beside a delete icon. Tapping the icon calls removeTourist on the BookingWriteActivity
 * passed as context, with the row's position, so the context must be that activity. The adapter
 * reads the caller's list directly through the reference it was given.
 */
package com.lanvilor.cits.newapp.gopay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.gopay.activity.BookingWriteActivity;
import com.lanvilor.cits.newapp.gopay.entity.TouristEntity;

import java.util.List;

/**
 * 填写预订单时选择游客列表适配器
 * 
 * @ClassName: ToursListAdapter
 */
public class ToursListAdapter extends BaseAdapter {
	private List<TouristEntity> commUsers;//游客信息列表
	private Context context;//上下文对象
	private LayoutInflater inflater;//布局资源对象

	public ToursListAdapter(Context context, List<TouristEntity> commUsers) {
		this.context = context;
		this.commUsers = commUsers;
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return commUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return commUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;//游客信息View管理对象
		if (convertView == null) {//首次加载
			holder = new ViewHolder();
			convertView = inflater.inflate(//填充布局资源
					R.layout.tourist_list_makerorder_layout_item, null);
			holder.deleteIV = (ImageView) convertView.findViewById(R.id.iv_tourist_dele);
			holder.id_card_num = (TextView) convertView.findViewById(R.id.tv_tourist_idcard_nomber_tv_id);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tousit_name_tv_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//游客信息删除按钮点击事件
		holder.deleteIV.setOnClickListener(new View.OnClickListener() {

			// A new listener is attached on every getView call, so a recycled icon removes the
			// position it now shows, not the one it was first built for.
			@Override
			public void onClick(View v) {
				((BookingWriteActivity) context).removeTourist(position);//回调，删除游客信息函数
			}
		});
		holder.nameTV.setText(commUsers.get(position).getVisitorName());//游客信息姓名
		// Appending an empty string turns the certificate number into text, so a null value shows
		// as the word null rather than passing null to setText.
		holder.id_card_num.setText(commUsers.get(position).getCertificateNo() + "");//游客信息证件号码
		return convertView;
	}

	/**
	 * 订单游客信息删除选项
	 * @ClassName: ViewHolder
	 */
	static class ViewHolder {
		ImageView deleteIV;//删除选项
		TextView nameTV;  //游客信息姓名
		TextView id_card_num;//游客信息证件号码
	}
}

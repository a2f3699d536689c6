/*
 * Binds a list of nearby-people entities to rows of the near_people_list_item layout for an
 * AdapterView. getView inflates a row only when no recycled view is offered, caches its child
 * views in a ViewHolder tag, then fills name, distance, sex badge, avatar, age and signature from
 * the entity at that position. The avatar opens HeadImgClickListener for that member. The row's
 * click area opens chat when BaseActivity.loginStat is set, or otherwise starts the login flow.
 * Distance text is built from a metre count only when the constructor's flag is set.
 */
package com.lanvilor.cits.yueyou.near.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.near.entity.NearPeopleEntity;

import java.util.List;

public class NearPeopleListAdapter extends BaseAdapter {
	/**
	 * Must be a BaseActivity, because the click-area handler casts it to call toChatActivity or
	 * loginFilterMethod.
	 */
	private Context context;
	private List<NearPeopleEntity> peopleList;
	private LayoutInflater inflater;
	private ImageLoader imageLoad;
	/**
	 * Fixed for the adapter's life; when false, each bound row hides its distance view instead of
	 * formatting a value.
	 */
	private boolean isShowDistence;

	public NearPeopleListAdapter(Context context,
			List<NearPeopleEntity> peopleList, boolean isShowDistence) {
		this.context = context;
		this.peopleList = peopleList;
		this.isShowDistence = isShowDistence;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoad = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return peopleList.size();
	}

	@Override
	public Object getItem(int position) {
		return peopleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is being recycled, so the layout is inflated and its
		// views are looked up once and cached in the tag; recycled rows reuse that cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.near_people_list_item, null);
			viewHolder.headImg = (ImageView) convertView
					.findViewById(R.id.head_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);
			viewHolder.sexArea = (LinearLayout) convertView
					.findViewById(R.id.sex_area);
			viewHolder.age = (TextView) convertView.findViewById(R.id.age);
			viewHolder.signature = (TextView) convertView
					.findViewById(R.id.signature);
			viewHolder.clickArea = (LinearLayout) convertView.findViewById(R.id.click_area);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are rebuilt on every bind so a recycled row acts on the member at the current
		// position rather than the one it showed before.
		OnClickListener onClickListener = new HeadImgClickListener(context,peopleList.get(position).getMember_id(),
				peopleList.get(position).getSex(),peopleList.get(position).getPhoto(),
				peopleList.get(position).getMember_name());
		viewHolder.headImg.setOnClickListener(onClickListener);
		viewHolder.clickArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shared static login flag is read at click time, not at bind time, so logging
				// in after the list is shown takes effect without rebinding.
				if (BaseActivity.loginStat) {
				((BaseActivity)NearPeopleListAdapter.this.context).toChatActivity(peopleList.get(position).getMember_id(),
						peopleList.get(position).getPhoto(),peopleList.get(position).getMember_name());
				}else{
					((BaseActivity)NearPeopleListAdapter.this.context).loginFilterMethod("", new Intent());
				}
			}
		});
		viewHolder.name.setText(peopleList.get(position).getMember_name());
		if (isShowDistence) {
			// The distance string is parsed as a whole number of metres, and a non-numeric value
			// throws NumberFormatException; for example 350 shows "350m".
			int temp = Integer.parseInt(peopleList.get(position).getDistance());
			// 米处理
			double distance;
			if (temp >= 1000) {
				// Rounds down to one decimal place: 2345 gives 23 / 10.0 = 2.3 km, and 1999
				// gives 1.9 km.
				distance = (temp / 100) / 10.0;
				viewHolder.distance.setText(distance + "km");

			} else if (temp > 0 && temp < 1000) {
				viewHolder.distance.setText(temp + "m");
			} else if (temp == 0) {
				viewHolder.distance.setText("10m");
			}
		}else{
			viewHolder.distance.setVisibility(View.GONE);
		}

		// Sex "0" picks the com_nv icon, the women background shape and the defalt_girl
		// placeholder, and any other value picks the men set; getSex must not return null here.
		if (peopleList.get(position).getSex().equals("0")) {
			viewHolder.sex.setImageResource(R.drawable.com_nv);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_women_shape);
			imageLoad.displayImage(peopleList.get(position).getPhoto(),
					viewHolder.headImg,R.drawable.defalt_girl);
		} else {
			viewHolder.sex.setImageResource(R.drawable.com_nan);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_man_shape);
			imageLoad.displayImage(peopleList.get(position).getPhoto(),
					viewHolder.headImg,R.drawable.defalt_boy);
		}
		viewHolder.age.setText(peopleList.get(position).getAge());
		viewHolder.signature.setText(peopleList.get(position).getSignature());
		return convertView;
	}
	static class ViewHolder{
		ImageView headImg;
		TextView name;
		TextView distance;
		TextView age;
		TextView signature;
		ImageView sex;
		LinearLayout sexArea;
		LinearLayout clickArea;
	}
}

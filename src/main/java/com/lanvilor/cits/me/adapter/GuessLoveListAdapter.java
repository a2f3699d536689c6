/*
 * Binds NearPeopleEntity records to rows showing avatar, name, sex badge, age and signature. The
 * avatar goes through ImageLoader with a default head drawable. Tapping the avatar is handled by
 * HeadImgClickListener, built from the person's id, sex, photo and name. Tapping the row's click
 * area opens chat through the hosting BaseActivity. Every listener reads the list entry for the
 * row's current position, so recycled rows never act for a person they showed earlier.
 */
package com.lanvilor.cits.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

public class GuessLoveListAdapter extends BaseAdapter {

	private List<NearPeopleEntity> peopleList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One loader is created per adapter in the constructor and shared by all rows.
	 */
	private ImageLoader imageLoader;

	public GuessLoveListAdapter(Context context,
			List<NearPeopleEntity> peopleList) {
		this.context = context;
		this.peopleList = peopleList;
		imageLoader = new ImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		ViewHolder viewHolder; // 提高listView效率
		// Child views are found once per inflated row and kept in the tag, so later binds only
		// cast the tag back.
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
			viewHolder.clickArea = (LinearLayout) convertView
					.findViewById(R.id.click_area);

			// 记录viewHolder
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// R.drawable.head is passed along with the photo and the target view so the avatar has a
		// fallback image.
		imageLoader.displayImage(peopleList.get(position).getPhoto(),
				viewHolder.headImg, R.drawable.head);

		// A fresh listener is built on every bind because it captures this position's member id,
		// sex, photo and name as values, which would go stale on a recycled row.
		HeadImgClickListener listener = new HeadImgClickListener(
				context,peopleList.get(position).getMember_id(),peopleList.get(position).getSex(),
				peopleList.get(position).getPhoto(),peopleList.get(position).getMember_name());
		viewHolder.headImg.setOnClickListener(listener);
		
		// The context is cast to BaseActivity only when the area is tapped, so the adapter must be
		// built with a BaseActivity or the click fails with a ClassCastException.
		viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) context).toChatActivity(
						peopleList.get(position).getMember_id(),
						peopleList.get(position).getPhoto(),
						peopleList.get(position).getMember_name());
			}
		});

		viewHolder.name.setText(peopleList.get(position).getMember_name());
		// A sex of "0" picks the women icon and background, and any other value picks the men
		// ones. Since equals is called on getSex(), each entry needs a non-null sex.
		if (peopleList.get(position).getSex().equals("0")) {
			// 女
			viewHolder.sex.setImageResource(R.drawable.com_nv);
			viewHolder.sexArea
					.setBackgroundResource(R.drawable.user_sex_women_shape);
		} else {
			// 男
			viewHolder.sex.setImageResource(R.drawable.com_nan);
			viewHolder.sexArea
					.setBackgroundResource(R.drawable.user_sex_man_shape);
		}
		viewHolder.age.setText(peopleList.get(position).getAge());
		viewHolder.signature
				.setText(peopleList.get(position).getRelation_note());
		return convertView;
	}

	static class ViewHolder {
		// 头像
		ImageView headImg;
		// 姓名
		TextView name;
		// 距离
		TextView distance;
		// 性别
		ImageView sex;
		/**
		 * Its background is swapped together with the sex icon, so the badge colour matches the
		 * icon.
		 */
		LinearLayout sexArea;
		// 年龄
		TextView age;
		// 个性签名
		TextView signature;
		// 点击item
		LinearLayout clickArea;
	}

}

/*
 * Fills one row of the shared nearby-people layout for each joined member: name, age, signature,
 * sex badge and head image. Rows are recycled through a ViewHolder stored in the view's tag, and
 * every bind rewrites all the fields it uses, so a reused row shows nothing from its previous
 * member. The head image opens the member's profile through a HeadImgClickListener built from that
 * member's id, sex, photo and name.
 */
package com.lanvilor.cits.yueyou.yueni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.yueni.entity.JoinedMember;

import java.util.List;

public class JoinedPeopleListAdapter extends BaseAdapter {
	
	private List<JoinedMember> joinedMembers;
	
	private LayoutInflater inflater;
	
	private ImageLoader imageLoad;
	
	private Context context;
	
	public JoinedPeopleListAdapter(Context context, List<JoinedMember> joinedMembers){
		this.context = context;
		this.joinedMembers = joinedMembers;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoad = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return joinedMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return joinedMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is inflated and its child lookups are done only on a cache miss; a recycled view
		// hands back its holder through getTag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.near_people_list_item, null);
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			viewHolder.clickArea = (LinearLayout) convertView.findViewById(R.id.click_area);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);
			viewHolder.sexArea = (LinearLayout) convertView.findViewById(R.id.sex_area);
			viewHolder.age = (TextView) convertView.findViewById(R.id.age);
			viewHolder.signature = (TextView) convertView.findViewById(R.id.signature);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A fresh listener is attached on each bind, so a recycled row's head image always points
		// at the member now shown, not at the one it was inflated for.
		HeadImgClickListener headImgClickListener = new HeadImgClickListener(context, joinedMembers.get(position).getMember_id(), joinedMembers.get(position).getSex(), joinedMembers.get(position).getPhoto(), joinedMembers.get(position).getMember_name()); 
		
		viewHolder.headImg.setOnClickListener(headImgClickListener);
		
		viewHolder.name.setText(joinedMembers.get(position).getMember_name());
		// The row layout has a distance field that this list never fills, so it is hidden on every
		// bind.
		viewHolder.distance.setVisibility(View.GONE);
		// Sex must be non-null here because equals is called on it; "0" gives the female icon,
		// pink shape and girl placeholder, and any other value gives the male set.
		if(joinedMembers.get(position).getSex().equals("0")){
			viewHolder.sex.setImageResource(R.drawable.com_nv);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_women_shape);
			imageLoad.displayImage(joinedMembers.get(position).getPhoto(), viewHolder.headImg, R.drawable.defalt_girl);
		}else{
			viewHolder.sex.setImageResource(R.drawable.com_nan);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_man_shape);
			imageLoad.displayImage(joinedMembers.get(position).getPhoto(), viewHolder.headImg, R.drawable.defalt_boy);
		}
		viewHolder.age.setText(joinedMembers.get(position).getAge());
		viewHolder.signature.setText(joinedMembers.get(position).getSignature());
		
		return convertView;
	}
	static class ViewHolder {
		ImageView headImg;
		LinearLayout clickArea;
		TextView name;
		TextView distance;
		ImageView sex;
		LinearLayout sexArea;
		TextView age;
		TextView signature;
	}
}

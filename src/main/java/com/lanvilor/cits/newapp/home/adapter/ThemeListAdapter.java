/*
 * Shows theme entries in home_buttom rows with a name, a subtitle and a listPic image sized to one
 * third of the display width less margins, recycling rows through a ViewHolder in the view tag.
 * The constructor's products argument becomes distEntities, and images use the options from
 * ImageUtils.configDisBg. No click handling is attached here.
 */
package com.lanvilor.cits.newapp.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.DistEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThemeListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<DistEntity> distEntities;
	private DisplayImageOptions roundOptions;
	private WindowManager wm;
	
	public ThemeListAdapter(Context mContext,List<DistEntity> products,WindowManager wm) {
		this.mContext = mContext;
		this.distEntities = products;
		
		roundOptions = ImageUtils.configDisBg(mContext,10);
		this.wm = wm;
	}

	@Override
	public int getCount() {
		return distEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return distEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_buttom, null);
			viewHolder.tv_home_buttom_name = (TextView) convertView
					.findViewById(R.id.tv_home_buttom_name);
			viewHolder.tv_home_buttom_de = (TextView) convertView
					.findViewById(R.id.tv_home_buttom_de);
			viewHolder.iv_home_buttom = (ImageView) convertView.findViewById(R.id.iv_home_buttom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// introPic reaches the loader only when it is non-null and non-empty.
		if(distEntities.get(position).getIntroPic() != null && distEntities.get(position).getIntroPic().length() > 0){
			ImageLoader.getInstance().loadImageSync(distEntities.get(position).getIntroPic());
		}
		

			int width = wm.getDefaultDisplay().getWidth();
			
			LinearLayout.LayoutParams layoutParams;
			// Three images per row: at width 1440 the margin is 150, so each is (1440-150)/3 = 430
			// wide and 430*184/224 = 353 high; other widths use 120, so 1080 gives 320 by 262,
			// with integer division at each step.
			if(width == 1440){
				layoutParams = new LinearLayout.LayoutParams((width-150)/3, (width-150)/3*184/224);
			}else{
				layoutParams = new LinearLayout.LayoutParams((width-120)/3, (width-120)/3*184/224);
			}
			
			viewHolder.iv_home_buttom.setLayoutParams(layoutParams);
			
			ImageLoader.getInstance().displayImage(distEntities.get(position).getListPic(),
					viewHolder.iv_home_buttom, roundOptions);
		
		// Both texts are set on every bind, overwriting whatever a recycled row showed.
		viewHolder.tv_home_buttom_name.setText(distEntities.get(position)
				.getThemeName());
		viewHolder.tv_home_buttom_de.setText(distEntities.get(position)
				.getThemeSubName());

		return convertView;
	}

	class ViewHolder {
		TextView tv_home_buttom_name;
		TextView tv_home_buttom_de;
		ImageView iv_home_buttom;
		
	}



}

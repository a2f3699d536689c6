/*
 * Binds a list of AbroadBean.ResultBean themes to list rows. getView inflates a row or reuses a
 * recycled one, caches the row's child views in a ViewHolder stored as the view's tag, then fills
 * in the theme name, the English name, a product-count label and two pictures. The adapter keeps
 * the caller's list by reference. addAll and clear change that same list and then call
 * notifyDataSetChanged, so the attached list view calls getCount and getView again.
 */
package com.lanvilor.cits.newapp.destination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.newapp.destination.entity.AbroadBean;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ThemeAdapter extends BaseAdapter{
	/**
	 * Must not be null, since getCount and getView read it directly.
	 */
	private List<AbroadBean.ResultBean> list;//主题实体
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions roundOptions;//圆角图片
	public ThemeAdapter(Context context,List<AbroadBean.ResultBean> list) {
		super();
		this.imageLoader=new ImageLoader(context);
		this.context=context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list=list;
		// Built once and reused for each row's intro picture instead of on every getView call.
		roundOptions = ImageUtils.config2(context, 12);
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
		// The id is only the position, so after clear and a refill the same item can get a
		// different id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		// Only a row with no recycled view pays for inflation and findViewById; a reused row gets
		// its views back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.theme_listdata_layout_item, null);
			viewHolder.theme_english_name=(TextView) convertView.findViewById(R.id.theme_English_name_tv_id);
			viewHolder.theme_name=(TextView) convertView.findViewById(R.id.theme_name_tv_id);
			viewHolder.theme_versition_sum=(TextView) convertView.findViewById(R.id.theme_versition_sum_tv_id);
			viewHolder.pic_iv=(ImageView) convertView.findViewById(R.id.theme_image_iv_id);
			viewHolder.pic_iv2 = (ImageView) convertView.findViewById(R.id.theme_image2_iv_id);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Loads introPic into pic_iv2 through the library's shared loader only when it is non-null
		// and non-empty.
		if (list.get(position).getIntroPic() != null
				&&list.get(position).getIntroPic().length() > 0) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					list.get(position).getIntroPic(),
					viewHolder.pic_iv2, roundOptions);
		}
		viewHolder.theme_name.setText(list.get(position).getThemeName());
		viewHolder.theme_english_name.setText(list.get(position).getThemeEngName());
		// A productCount of 5 shows as 5个产品, and an unset count shows 0个产品.
		viewHolder.theme_versition_sum.setText(new StringBuilder(String.valueOf(list.get(position).getProductCount()))
				.append("个产品").toString());
		// Only null is filtered here, so an empty listPic is still passed to the app's own loader,
		// together with the total_empty resource id.
		if (list.get(position).getListPic()!=null) {
			imageLoader.displayImage(list.get(position).getListPic(), viewHolder.pic_iv,R.drawable.total_empty);
		}
		return convertView;
	}
	class ViewHolder{
		private TextView theme_english_name;
		private TextView theme_name;
		private TextView theme_versition_sum;
		private ImageView pic_iv,pic_iv2;
	}
	//=================数据适配==============
	public void addAll(List<AbroadBean.ResultBean>dd){
		list.addAll(dd);
		notifyDataSetChanged();
	}
	public void clear(){
		list.clear();
		notifyDataSetChanged();

	}
}

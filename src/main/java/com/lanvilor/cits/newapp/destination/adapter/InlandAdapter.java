/*
 * Binds domestic theme categories to rows with two pictures, a theme name and a product count. It
 * takes the same theme result entries as the outbound adapter. It likewise keeps the caller's
 * list, so addAll and clear change that list and notify the view. Rows are inflated once and
 * reused through the ViewHolder tag. Both pictures are loaded through the Universal Image Loader
 * singleton with rounded options built once in the constructor.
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

/**
 * @类 描 述：归属地-国内主题分类
 */
public class InlandAdapter extends BaseAdapter{

	private List<AbroadBean.ResultBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions roundOptions;
	private Context context;

	public InlandAdapter(Context context, List<AbroadBean.ResultBean> list) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		imageLoader=new ImageLoader(context);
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
		// Ids are just positions, so they change when the list changes.
		return position;		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inland_fragment_item, null);
			viewHolder.City_scenic_num = (TextView) convertView.findViewById(R.id.inland_versition_sum_id);
			viewHolder.textView_scenic_name = (TextView) convertView.findViewById(R.id.inland_city_name_id);
			viewHolder.pic_iv2 = (ImageView) convertView.findViewById(R.id.inland_scenic2_pic_iv_id);
			viewHolder.pic_iv = (ImageView) convertView.findViewById(R.id.inland_scenic_pic_iv_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The intro picture goes into the second image only when its URL is non-null and
		// non-empty. The null check has to come first, because length() on null throws.
		if (list.get(position).getIntroPic() != null){
			if (list.get(position).getIntroPic().length()>0){
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getIntroPic(), viewHolder.pic_iv2, roundOptions);
			}
		}


		if (list.get(position).getThemeName() != null) {
			viewHolder.textView_scenic_name.setText(list.get(position)
					.getThemeName());
		}
		// Example: a product count of 7 shows as "7个产品".
		viewHolder.City_scenic_num.setText(list.get(position)
				.getProductCount()+"个产品");
		// With no list picture, any load still pending on this recycled view is cancelled and its
		// image cleared, so an earlier item's picture cannot land on this row.
		if(list.get(position).getListPic()!=null){
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getListPic() , viewHolder.pic_iv, roundOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(viewHolder.pic_iv);
			viewHolder.pic_iv.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Appends to the list shared with the caller and notifies, so the list view asks again for the
	 * count and the rows.
	 */
	public void addAll(List<AbroadBean.ResultBean> dd) {
		list.addAll(dd);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private ImageView pic_iv2;
		private TextView textView_scenic_name;
		private TextView City_scenic_num;
		private ImageView pic_iv;

	}
}

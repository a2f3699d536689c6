/*
 * Backs a list of search results shown with the theme_listdata_item layout: a picture, name,
 * subtitle, a days-and-nights label, an integer price and two count fields. Rows are recycled
 * through a ViewHolder kept in the view's tag. The list passed to the constructor is held by
 * reference. addAll and clear change it in place and then notify the AdapterView, so the caller's
 * list and the displayed rows stay the same object.
 */
package com.lanvilor.cits.newapp.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.serach.entity.SearchEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThemeNewListDataAdpter  extends BaseAdapter  {
	/**
	 * This is the caller's own list, so changes made through addAll or clear are visible to the
	 * caller, and the reverse is also true.
	 */
	private List<SearchEntity> list;			
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions roundOptions;
	public ThemeNewListDataAdpter(List<SearchEntity> list, Context context) {
		super();
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		roundOptions = ImageUtils.config2(context,12);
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

	class ViewHolder {
		private ImageView pic_iv;
		private TextView theme_scenic_text;
		private TextView theme_scenic_name;
		private TextView theme_scenic_people_num;
		private TextView priece_tv;
		private TextView tv1;//推荐
		private TextView tv2;//已售
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeNewListDataAdpter.ViewHolder holder = null;
		if (convertView == null) {
			holder = new ThemeNewListDataAdpter.ViewHolder();
			// The row is inflated against the parent without attaching it, so the root layout
			// parameters from the XML take effect.
			convertView = inflater.inflate(R.layout.theme_listdata_item, parent, false);
			holder.pic_iv = (ImageView) convertView.findViewById(R.id.theme_listdata_imageView);
			holder.priece_tv = (TextView) convertView.findViewById(R.id.theme_listdata_scenic_price_id);
			holder.theme_scenic_name = (TextView) convertView.findViewById(R.id.theme_listdata_sencic_name);
			holder.theme_scenic_text = (TextView) convertView.findViewById(R.id.theme_listdata_scenic_text);
			holder.theme_scenic_people_num = (TextView) convertView.findViewById(R.id.theme_listdata_scenic_sumday_id);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			convertView.setTag(holder);
		} else {
			holder = (ThemeNewListDataAdpter.ViewHolder) convertView.getTag();

		}
		ImageLoader.getInstance().displayImage(list.get(position).getListPic(), holder.pic_iv, roundOptions);
		holder.theme_scenic_name.setText(list.get(position).getProductName());
		holder.theme_scenic_text.setText(list.get(position).getProductSubName());
		// The days and nights are joined with fixed unit labels. For example, 3 days and 2 nights
		// give "3天2晚".
		holder.theme_scenic_people_num.setText(list.get(position).getTripDays()+"天"+list.get(position).getTripNights()+"晚");
		if(list.get(position).getLowPrice()!=null&&list.get(position).getLowPrice().length()>0){
			// The price string is parsed as a double and cast to int, which drops the fraction.
			// For example, "199.9" shows as 199. A non-numeric string makes Double.valueOf throw
			// NumberFormatException.
			double priece=Double.valueOf(list.get(position).getLowPrice());
			holder.priece_tv.setText(new StringBuilder(String.valueOf((int)priece)).toString());
		}else{
			// An empty or null price sets empty text, so a recycled row does not keep the previous
			// row's price.
			holder.priece_tv.setText("");
		}
		if(list.get(position).getCommendCount()!=null){
		holder.tv1.setText(list.get(position).getCommendCount());
		}
		if(list.get(position).getSaleCount()!=null){
			holder.tv2.setText(list.get(position).getSaleCount());
		}
		return convertView;
	}
	
	/**
     * 方法说明:动态增加视图
     * @param dd  待增加的Items集合
     */
    public void addAll(List<SearchEntity> dd) {
    	// The new items are appended after the existing ones, and the view is refreshed right
    	// away.
    	list.addAll(dd);
        notifyDataSetChanged();
    }
    /**
     * 方法说明:全部删除视图
     */
    public void clear() {
    	// All items are removed from the shared list, and the view is refreshed so it shows no
    	// rows.
    	list.clear();
        notifyDataSetChanged();
    }
}

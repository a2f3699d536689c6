/*
 * Supplies advert images to a list-style view as an endless carousel. When the advert list is
 * non-empty it reports Integer.MAX_VALUE items and maps each position back onto the list by
 * remainder, so scrolling wraps around. Rows are recycled through a ViewHolder kept in the view
 * tag. Each image URL goes to a non-compressing image loader with a default placeholder.
 */
package com.lanvilor.cits.yueyou.tucao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltavo.vo.Advert;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoaderNoCompress;

import java.util.List;

public class AdvertisingAdapter extends BaseAdapter {
	private Context _context;
	private ImageLoaderNoCompress imageLoad;
	private List<Advert> imgList;
	public AdvertisingAdapter(Context context, List<Advert> imgList){
		this._context = context;
		this.imgList = imgList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoad = new ImageLoaderNoCompress(context);
	}
	@Override
	public int getCount() {
		// An empty list reports zero items, so getView never runs and the remainder below never
		// divides by zero.
		if (imgList.size() == 0) {
			return 0;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not an Advert; a caller wanting the advert must apply the same
		// remainder by list size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {// view为空时实例化它，并把实例化后的view放进viewholder
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.advert_item_imageview, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_advert);
			convertView.setTag(viewHolder);
		} else {// view有缓存的话，把缓存中的viewholder取出来
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: position 7 with 3 adverts gives index 7 % 3 = 1, the second advert.
		Advert advert = imgList.get(position % imgList.size());// 对广告图片的position和图片集合的size进行取余 
		String imageUrl = advert.getAdvertPic();
		imageLoad.displayImage(imageUrl ,viewHolder.imageView, R.drawable.ad_default);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
	}
}

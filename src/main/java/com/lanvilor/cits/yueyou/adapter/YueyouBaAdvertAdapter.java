/*
 * Feeds an endlessly looping advert carousel. getCount reports Integer.MAX_VALUE whenever at least
 * one advert exists, and getView folds any position back onto the list with a modulo. Each image
 * is loaded uncompressed with ad_default as the fallback.
 */
package com.lanvilor.cits.yueyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoaderNoCompress;
import com.lanvilor.cits.yueyou.entity.YueYouBaAdvert;

import java.util.List;

public class YueyouBaAdvertAdapter extends BaseAdapter {
	/**
	 * The caller's list is read live, so its size at bind time decides the wrap-around.
	 */
	private List<YueYouBaAdvert> adverts;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoaderNoCompress imageLoad;

	public YueyouBaAdvertAdapter(Context context,
			List<YueYouBaAdvert> adverts) {
		this.context = context;
		this.adverts = adverts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The non-compressing loader is used so carousel images keep their full size.
		imageLoad = new ImageLoaderNoCompress(context);
	}

	@Override
	public int getCount() {
		// 有数据时返回极大值以实现无限循环
		return adverts.size()==0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// This returns the raw position, not the advert, because positions run far past the list
		// size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder; // 提高listView效率
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.advert_item_imageview,
					null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_advert);
			// 记录viewHolder
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		 // With 3 adverts, position 7 becomes 7 % 3 = 1, the second advert. The size is never zero
		 // here, because an empty list makes getCount return 0 and no row gets bound.
		 position %= adverts.size();
		YueYouBaAdvert advert = adverts.get(position);
		imageLoad.displayImage(advert.getAdvert_pic(), viewHolder.imageView, R.drawable.ad_default);
		
		return convertView;
	}

	static class ViewHolder {
		// 图片
		ImageView imageView;
	}

}

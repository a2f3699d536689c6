/*
 * Supplies rows for an AdapterView from a list of Product items, binding each item to one
 * scenic_list_item row. getView inflates a row only when no recycled view is passed in, caches its
 * child views in a ViewHolder stored as the row's tag, and reuses that holder on later calls.
 * Because rows are recycled, each optional view and all five stars are first reset to a default
 * and then changed only when the current item calls for it. Counts above ten thousand are
 * shortened to ten-thousand units, and the scenic level drives a five-star display.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavo.vo.Product;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewScenicListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so getCount and getView always read its current contents; it
	 * must not be null.
	 */
	private List<Product> scenicLists;

	private Context mContext;

	/**
	 * Built once in the constructor and passed to every image load in getView.
	 */
	private DisplayImageOptions options;

	public NewScenicListAdapter(Context context, List<Product> scenicLists) {
		this.mContext = context;
		this.scenicLists = scenicLists;
		options = ImageUtils.config1(mContext, 0);
	}

	@Override
	public int getCount() {
		return scenicLists.size();
	}

	@Override
	public Object getItem(int position) {
		return scenicLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so a new one is inflated and each
		// child is looked up once; later bindings of that row skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.scenic_list_item, null);
			viewHolder.textView_scenicName = (TextView) convertView
					.findViewById(R.id.textView_scenicName);
			viewHolder.textView_fanquan = (TextView) convertView
					.findViewById(R.id.textView_fanquan);
			viewHolder.textView_comment_count = (TextView) convertView.findViewById(R.id.textView_comment_count);
			viewHolder.textView_browse_count = (TextView) convertView
					.findViewById(R.id.textView_browse_count);
			viewHolder.textView_sale_count=(TextView) convertView.findViewById(R.id.textView_sale_count);
			viewHolder.imageView_car_service = (ImageView) convertView
					.findViewById(R.id.imageView_car_service);
			viewHolder.imageView_scenic_draw = (ImageView) convertView
					.findViewById(R.id.imageView_scenic_draw);
			viewHolder.imageView_scenicPic = (ImageView) convertView
					.findViewById(R.id.imageView_scenicPic);
			viewHolder.fen1 = (ImageView) convertView.findViewById(R.id.scenic_start1);
			viewHolder.fen2 = (ImageView) convertView.findViewById(R.id.scenic_start2);
			viewHolder.fen3 = (ImageView) convertView.findViewById(R.id.scenic_start3);
			viewHolder.fen4 = (ImageView) convertView.findViewById(R.id.scenic_start4);
			viewHolder.fen5 = (ImageView) convertView.findViewById(R.id.scenic_start5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Product tg = scenicLists.get(position);
		ImageLoader.getInstance().displayImage(tg.getProductPic(),
				viewHolder.imageView_scenicPic, options);
		viewHolder.textView_scenicName.setText(tg.getScenicName());
		
		// Hidden first so a recycled row never keeps the previous item's label; it reappears only
		// for a nonzero amount.
		viewHolder.textView_fanquan.setVisibility(View.GONE);
		String str= tg.getGiveIntegral();
		// Only a null or empty value or the exact strings "0" and "0.00" keep the label hidden;
		// any other value is inserted into the subproduct_items string and rendered as HTML.
		if (StringUtils.isNotEmpty(str) && !"0".equals(str) && !"0.00".equals(str)) {
			str = String.format(mContext.getString(R.string.subproduct_items), str);
			viewHolder.textView_fanquan.setVisibility(View.VISIBLE);
			viewHolder.textView_fanquan.setText(Html.fromHtml(str));
		}
		viewHolder.imageView_car_service.setVisibility(View.GONE);
		if (tg.getCar_service() == 1) {
			viewHolder.imageView_car_service.setVisibility(View.VISIBLE);
		}
		viewHolder.imageView_scenic_draw.setVisibility(View.GONE);
		if(tg.getScenic_draw()>0){
			viewHolder.imageView_scenic_draw.setVisibility(View.VISIBLE);
		}
		// Counts above 10000 are shown in ten-thousand units with one truncated decimal: for an
		// integer count of 12345, 12345/10000 gives 1 and 2345/1000 gives 2, so the text is
		// "1.2万". A count of exactly 10000 or less is shown as the plain number.
		if(tg.getComment_count()>10000){
			double comment_count=(tg.getComment_count()/10000)+tg.getComment_count()%10000/1000*0.1;
			viewHolder.textView_comment_count.setText(comment_count+"万");
		}else {
			viewHolder.textView_comment_count.setText(String.valueOf(tg.getComment_count()));
		}
		// Same ten-thousand formatting as the comment count.
		if(tg.getBrowse_count()>10000){
			double browse_count=(tg.getBrowse_count()/10000)+tg.getBrowse_count()%10000/1000*0.1;
			viewHolder.textView_browse_count.setText(browse_count+"万");
		}else{
			viewHolder.textView_browse_count.setText(String.valueOf(tg.getBrowse_count()));
		}
		if(tg.getSale_count()>10000){
			double sale_count=(tg.getSale_count()/10000)+tg.getSale_count()%10000/1000*0.1;
			viewHolder.textView_sale_count.setText(sale_count+"万");
		}else{
			viewHolder.textView_sale_count.setText(String.valueOf(tg.getSale_count()));
		}
		//设置星级
		viewHolder.fen1.setImageResource(R.drawable.xingxing);
		viewHolder.fen2.setImageResource(R.drawable.xingxing);
		viewHolder.fen3.setImageResource(R.drawable.xingxing);
		viewHolder.fen4.setImageResource(R.drawable.xingxing);
		viewHolder.fen5.setImageResource(R.drawable.xingxing);
		// A level that does not parse, including null, falls back to 1. All five stars were reset
		// just above, so only the first level stars are switched to the second image.
		int level = 1;
		try {
			level =Integer.valueOf(tg.getScenicLevel());
		} catch (NumberFormatException e) {
			level = 1;
		}
		// Levels outside 1 to 5, such as 0 or 6, match no case and leave all five stars in their
		// reset image.
		switch (level) {
		case 1:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 2:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 3:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen3.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 4:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen3.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen4.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 5:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen3.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen4.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen5.setImageResource(R.drawable.xingxingbutouming);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Child views of one inflated row, found once and kept as that row's tag.
	 */
	class ViewHolder {
		ImageView imageView_car_service, imageView_scenic_draw;
		TextView textView_fanquan,textView_scenicName,textView_comment_count,textView_browse_count,textView_sale_count;
		ImageView imageView_scenicPic;
		ImageView fen1, fen2, fen3, fen4,fen5;
	}
}

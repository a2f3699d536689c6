/*
 * Binds search results to list rows, reusing each inflated row through a ViewHolder stored as the
 * view's tag. For each item, getView fills in the name, city, address, optional sub-product line,
 * points text, two badge icons and a five-star rating. The item's type code chooses which one text
 * field gets the keyword highlighted through TextUtilTools.highlight: "1" for the name, "2" for
 * the address, "3" for the city and "4" for the sub-product name. Because rows are recycled, the
 * extra line, the points text and the stars are reset before each bind, so they do not carry over
 * from an earlier item.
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

import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.bean.SearchScenicEntity;
import com.lanvilor.cits.scenic.utils.TextUtilTools;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SearchAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, so getCount and getView always read its current
	 * contents.
	 */
	private List<SearchScenicEntity> list;
	/**
	 * Set once in the constructor, so every row is highlighted against the same keyword.
	 */
	private String keyWord;
	private DisplayImageOptions options;
	public SearchAdapter(Context context,List<SearchScenicEntity> list,String keyWord) {
		this.context=context;
		this.list=list;
		this.keyWord=keyWord;
		inflater=LayoutInflater.from(context);
		// The image options are built once here and reused for every image load in getView.
		options=ImageUtils.config(context, 8);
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
		// The row position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; the holder is attached as the
		// tag so later binds can skip the findViewById lookups.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.search_items, null);
			viewHolder.textView_name=(TextView)convertView.findViewById(R.id.textView_search_scenicname);
			viewHolder.tour_title_city=(TextView)convertView.findViewById(R.id.tour_title_city);
			viewHolder.iv_ticket_img=(ImageView)convertView.findViewById(R.id.image_item);
			viewHolder.fen1=(ImageView)convertView.findViewById(R.id.tour_start1);
			viewHolder.fen2=(ImageView)convertView.findViewById(R.id.tour_start2);
			viewHolder.fen3=(ImageView)convertView.findViewById(R.id.tour_start3);
			viewHolder.fen4=(ImageView)convertView.findViewById(R.id.tour_start4);
			viewHolder.fen5=(ImageView)convertView.findViewById(R.id.tour_start5);
			viewHolder.tv_fanquan = (TextView)convertView.findViewById(R.id.tv_fanquan);
			viewHolder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
			viewHolder.imageView_car_service=(ImageView) convertView.findViewById(R.id.imageView_car_service);
			viewHolder.imageView_scenic_draw=(ImageView) convertView.findViewById(R.id.imageView_scenic_draw);
			viewHolder.textView_extra=(TextView)convertView.findViewById(R.id.textView_extra);
			viewHolder.dil_2=convertView.findViewById(R.id.dil_2);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// The image load is skipped when the picture URL is null or empty.
		if(StringUtils.isNotEmpty(list.get(position).getProduct_pic())){
			ImageLoader.getInstance().displayImage(list.get(position).getProduct_pic(), viewHolder.iv_ticket_img, options);
		}
		// getType is dereferenced here and in later checks, so every item needs a non-null type.
		if(list.get(position).getType().equals("1")){
			viewHolder.textView_name.setText(TextUtilTools.highlight(list.get(position).getScenic_name(), keyWord));
		}else{
			viewHolder.textView_name.setText(list.get(position).getScenic_name());
		}
		if(list.get(position).getType().equals("2")){
			if(StringUtils.isNotEmpty(list.get(position).getAddress())){
				viewHolder.tv_address.setText(TextUtilTools.highlight(list.get(position).getAddress(),keyWord));
			}
		}else{
			if(StringUtils.isNotEmpty(list.get(position).getAddress())){
				viewHolder.tv_address.setText(list.get(position).getAddress());
			}
		}
		if(list.get(position).getType().equals("3")){
			viewHolder.tour_title_city.setText(TextUtilTools.highlight(list.get(position).getCity_name(), keyWord));
		}else{
			viewHolder.tour_title_city.setText(list.get(position).getCity_name());
		}
		// Both views are hidden first and shown again only when a sub-product name exists, which
		// clears whatever a recycled row showed before.
		viewHolder.textView_extra.setVisibility(View.GONE);
		viewHolder.dil_2.setVisibility(View.GONE);
		if(StringUtils.isNotEmpty(list.get(position).getSub_product_name())){
			viewHolder.textView_extra.setVisibility(View.VISIBLE);
			viewHolder.dil_2.setVisibility(View.VISIBLE);
			if(list.get(position).getType().equals("4")){
				viewHolder.textView_extra.setText(TextUtilTools.highlight(list.get(position).getSub_product_name(), keyWord));
			}else{
				viewHolder.textView_extra.setText(list.get(position).getSub_product_name());
			}
		}
		viewHolder.tv_fanquan.setVisibility(View.GONE);
		String give_integral = list.get(position).getGive_integral();
		// The points line is shown only for a non-empty value other than "0" or "0.00". For
		// example, "50" is formatted into the subproduct_items string and rendered as HTML, while
		// "0.0" would still be shown.
		if(StringUtils.isNotEmpty(give_integral) && !"0".equals(give_integral) && !"0.00".equals(give_integral)){
			give_integral = String.format(context.getString(R.string.subproduct_items), give_integral);
			viewHolder.tv_fanquan.setVisibility(View.VISIBLE);
			viewHolder.tv_fanquan.setText(Html.fromHtml(give_integral));
		
		}else if("".equals(give_integral) || "0".equals(give_integral) || "0.00".equals(give_integral)){
			viewHolder.tv_fanquan.setVisibility(View.GONE);
		}
		
		if(list.get(position).getCar_service().equals("1")){
			viewHolder.imageView_car_service.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imageView_car_service.setVisibility(View.GONE);
		}
		// scenic_draw must hold an integer string, because parseInt is not guarded here; any value
		// above zero shows the badge.
		if(Integer.parseInt(list.get(position).getScenic_draw())>0){
			viewHolder.imageView_scenic_draw.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imageView_scenic_draw.setVisibility(View.GONE);
		}
		// All five stars are set to empty first, so the switch below only has to fill the stars it
		// needs.
		viewHolder.fen1.setImageResource(R.drawable.icon_start_emp);
		viewHolder.fen2.setImageResource(R.drawable.icon_start_emp);
		viewHolder.fen3.setImageResource(R.drawable.icon_start_emp);
		viewHolder.fen4.setImageResource(R.drawable.icon_start_emp);
		viewHolder.fen5.setImageResource(R.drawable.icon_start_emp);
		// Defaults to one star; a null or non-numeric level throws NumberFormatException, which is
		// swallowed so the level stays 1.
		int level=1;
		try{
			level=Integer.valueOf(list.get(position).getLevel());
		}catch(NumberFormatException e){
		}
		// The cases fall through on purpose. Level 3 enters at case 3 and fills fen3, fen2 and
		// fen1 before the break. A level outside 1 to 5, such as 0 or 7, matches no case and
		// leaves all five stars empty.
		switch(level){
		case 5:viewHolder.fen5.setImageResource(R.drawable.icon_start_all);
		case 4:viewHolder.fen4.setImageResource(R.drawable.icon_start_all);
		case 3:viewHolder.fen3.setImageResource(R.drawable.icon_start_all);
		case 2:viewHolder.fen2.setImageResource(R.drawable.icon_start_all);
		case 1:viewHolder.fen1.setImageResource(R.drawable.icon_start_all);
		break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views, so each recycled row looks them up only once, when it is
	 * inflated.
	 */
	class ViewHolder {
		TextView textView_name;					//景点名称
		TextView tour_title_city;				//城市
		TextView textView_extra;				//附加信息
		TextView tv_address;					//地址
		ImageView iv_ticket_img;                //条目中的图片
		/**
		 * The star icons: fen1 is filled for any level from 1 to 5, and fen5 only at level 5.
		 */
		ImageView	 fen1;
		ImageView	 fen2;
		ImageView	 fen3;
		ImageView	 fen4;
		ImageView	 fen5;
		TextView tv_fanquan;
		ImageView imageView_car_service;       //班车服务
		ImageView imageView_scenic_draw;       //是否有奖景点
		View dil_2;
	}

}

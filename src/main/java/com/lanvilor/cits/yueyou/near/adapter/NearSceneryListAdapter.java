/*
 * Binds nearby scenery entities to rows of near_scenery_list_item_new, reusing recycled rows
 * through a ViewHolder cached in each view's tag. For each position, getView loads the product
 * picture through ImageLoader with a photo001 placeholder and sets the scenic name. It formats the
 * metre distance as kilometres when the constructor flag allows and draws a five-star level. It
 * then shows a coupon label, a car-service icon and a scenic-draw icon according to the entity's
 * fields. The stars and these three indicators are reset before being set, so a recycled row
 * carries none of them over from the entity it showed before.
 */
package com.lanvilor.cits.yueyou.near.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.view.circleImage.FilletImage;
import com.lanvilor.cits.yueyou.near.entity.NearSceneryEntity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NearSceneryListAdapter extends BaseAdapter {
	/**
	 * Used only to read the coupon format string.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<NearSceneryEntity> sceneryList;
	/**
	 * Fixed for the adapter's life; when false, each row hides its distance view.
	 */
	private boolean isShowDistence;
	private ImageLoader imageLoad;

	public NearSceneryListAdapter(Context context,
			List<NearSceneryEntity> sceneryList, boolean isShowDistence) {
		this.context = context;
		this.sceneryList = sceneryList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isShowDistence = isShowDistence;
		this.imageLoad = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return sceneryList.size();
	}

	@Override
	public Object getItem(int position) {
		return sceneryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookup happen only when no recycled row is offered; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.near_scenery_list_item_new, null);
			viewHolder.productImg = (FilletImage) convertView.findViewById(R.id.imageView);
			viewHolder.productName = (TextView) convertView.findViewById(R.id.tour_title);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewHolder.productlevel1 = (ImageView) convertView.findViewById(R.id.tour_start1);
			viewHolder.productlevel2 = (ImageView) convertView.findViewById(R.id.tour_start2);
			viewHolder.productlevel3 = (ImageView) convertView.findViewById(R.id.tour_start3);
			viewHolder.productlevel4 = (ImageView) convertView.findViewById(R.id.tour_start4);
			viewHolder.productlevel5 = (ImageView) convertView.findViewById(R.id.tour_start5);
			viewHolder.tv_fanquan =(TextView)convertView.findViewById(R.id.near_tv_fanquan);
			viewHolder.imageView_car_service =
					(ImageView) convertView.findViewById(R.id.imageView_car_service);
			viewHolder.imageView_scenic_draw =
					(ImageView) convertView.findViewById(R.id.imageView_scenic_draw);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		imageLoad.displayImage(sceneryList.get(position).getProduct_pic(),
				viewHolder.productImg, R.drawable.photo001);
		viewHolder.productName.setText(sceneryList.get(position)
				.getScenic_name());

		if (isShowDistence) {

			float distance = 0;
			// The distance is parsed as whole metres and always displayed in kilometres,
			// truncating lower digits rather than rounding them.
			int temp = Integer
					.parseInt(sceneryList.get(position).getDistance());
			// Keeps one decimal from the hundreds digit: 2345 gives 2 + 3 * 0.1 = 2.3 km, and 2399
			// also gives 2.3 km.
			if (temp >= 1000) {

				distance =(float) (temp / 1000 + ((temp % 1000) / 100) * 0.1);
				viewHolder.distance.setText(String.valueOf(distance) + "km");
			} else if (temp >= 100 && temp < 1000) {
				// Keeps two decimals from the hundreds and tens digits: 345 gives 3 * 0.1 + 4 *
				// 0.01 = 0.34 km.
				distance = (float) (((temp / 100) * 0.1) + ((temp % 100) / 10) * 0.01);
				viewHolder.distance.setText(String.valueOf(distance) + "km");
			} else if (temp >= 0 && temp < 100) {
				// Below 100 metres the full value is kept: 45 gives 0.045 km.
				distance = (float) (temp * 0.001);
				viewHolder.distance.setText(String.valueOf(distance) + "km");
			}

		}else{
			viewHolder.distance.setVisibility(View.GONE);
		}
		// All five stars are cleared first so a recycled row never keeps filled stars; this also
		// leaves every star empty for levels outside 1 to 5.
		viewHolder.productlevel1.setImageResource(R.drawable.icon_start_emp);
		viewHolder.productlevel2.setImageResource(R.drawable.icon_start_emp);
		viewHolder.productlevel3.setImageResource(R.drawable.icon_start_emp);
		viewHolder.productlevel4.setImageResource(R.drawable.icon_start_emp);
		viewHolder.productlevel5.setImageResource(R.drawable.icon_start_emp);
		// The level string must be numeric, or Integer.valueOf throws NumberFormatException. Each
		// case then fills the first level stars in order, so 3 fills stars one to three.
		int level = Integer.valueOf(sceneryList.get(position).getLevel());

		switch (level) {
		case 1:
			viewHolder.productlevel1.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel2.setImageResource(R.drawable.icon_start_emp);
			viewHolder.productlevel3.setImageResource(R.drawable.icon_start_emp);
			viewHolder.productlevel4.setImageResource(R.drawable.icon_start_emp);
			viewHolder.productlevel5.setImageResource(R.drawable.icon_start_emp);
			break;

		case 2:
			viewHolder.productlevel1.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel2.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel3.setImageResource(R.drawable.icon_start_emp);
			viewHolder.productlevel4.setImageResource(R.drawable.icon_start_emp);
			viewHolder.productlevel5.setImageResource(R.drawable.icon_start_emp);
			break;

		case 3:
			viewHolder.productlevel1.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel2.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel3.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel4.setImageResource(R.drawable.icon_start_emp);
			viewHolder.productlevel5.setImageResource(R.drawable.icon_start_emp);
			break;

		case 4:
			viewHolder.productlevel1.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel2.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel3.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel4.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel5.setImageResource(R.drawable.icon_start_emp);
			break;

		case 5:
			viewHolder.productlevel1.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel2.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel3.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel4.setImageResource(R.drawable.icon_start_all);
			viewHolder.productlevel5.setImageResource(R.drawable.icon_start_all);
			break;
		}
		
		//景点返回优惠券
				viewHolder.tv_fanquan.setVisibility(View.GONE);
				String returnPercent = sceneryList.get(position).getGive_integral();
				// The label was hidden just above because the row may be recycled from an entry
				// that showed a coupon; it becomes visible only for a non-null, non-empty value
				// other than "0" and "0.00".
				if (StringUtils.isNotEmpty(returnPercent) && !"0".equals(returnPercent) && !"0.00".equals(returnPercent)) {
					
						
					// The raw value is inserted into the subproduct_items format string, and the
					// result is rendered as HTML, so that resource may carry markup.
					returnPercent = String.format(
							context.getString(R.string.subproduct_items),
							returnPercent);
					
					viewHolder.tv_fanquan.setVisibility(View.VISIBLE);
					viewHolder.tv_fanquan.setText(Html.fromHtml(returnPercent));
				}
						// Hidden first for recycling, then shown only when the car-service value
						// is exactly 1.
						viewHolder.imageView_car_service.setVisibility(View.GONE);
						if(sceneryList.get(position).getCar_service()==1){
							viewHolder.imageView_car_service.setVisibility(View.VISIBLE);
						}
						// Hidden first for recycling, then shown for any positive scenic-draw
						// count; zero or a negative count keeps it hidden.
						viewHolder.imageView_scenic_draw.setVisibility(View.GONE);
						if(sceneryList.get(position).getScenic_draw()>0){
							viewHolder.imageView_scenic_draw.setVisibility(View.VISIBLE);
						}
				

		return convertView;
	}

	/**
	 * Child views are looked up once at inflation; productlevel1 to productlevel5 are the star
	 * slots from left to right in fill order.
	 */
	static class ViewHolder {
		FilletImage productImg;
		TextView productName;
		TextView distance;
		ImageView productlevel1;
		ImageView productlevel2;
		ImageView productlevel3;
		ImageView productlevel4;
		ImageView productlevel5;
		TextView tv_fanquan;
		ImageView imageView_car_service;
		ImageView imageView_scenic_draw;
	}
}

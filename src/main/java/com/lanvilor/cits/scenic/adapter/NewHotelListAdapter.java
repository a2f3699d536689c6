/*
 * Binds hotel entries to hotel_list_item rows, showing the picture, name, star text, optional
 * distance to the scenic spot and price, plus an add-to-shopping-list button. The row count comes
 * from itemNum rather than from the list size, so the caller must keep itemNum no larger than
 * hotelList. Each entity's isShoppingOrder flag decides which of two button icons is visible.
 * Tapping the unpressed icon sets the flag to "1" and posts an add request through
 * KindinRestClient, followed by a request to the shopping-list count endpoint. A refused or failed
 * add resets the flag to "0" and calls notifyDataSetChanged, so the next getView pass shows the
 * unpressed icon again.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilor.base.KindinRestClient;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.MyConstant;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版视图
 *
 */
public class NewHotelListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<HotelEntity> hotelList;
	/**
	 * Fixed at construction. When false, every row hides its distance label.
	 */
	private boolean isShowDistance;
	/**
	 * Returned by getCount. getView indexes hotelList with positions up to itemNum - 1.
	 */
	private int itemNum;
	private int count;
	private String shopName;
	/**
	 * Sent in both requests to identify the member.
	 */
	private String member_id;
	private Context context;

	public NewHotelListAdapter(Context context, List<HotelEntity> hotelList,
			boolean isShowDistance, int itemNum,String member_id) {
		this.hotelList = hotelList;
		this.isShowDistance = isShowDistance;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		this.itemNum = itemNum;
		options = ImageUtils.config(context, 8);
		this.member_id = member_id;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Not derived from hotelList, so the list must hold at least itemNum entries or getItem
		// and getView go out of range.
		return itemNum;
	}

	@Override
	public Object getItem(int position) {
		return hotelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its views are looked up only once. Recycled rows take their cached
		// holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.hotel_list_item, null);

			viewHolder.imageView_hotel_list_item = (ImageView) convertView
					.findViewById(R.id.imageView_hotel_list_item);
			viewHolder.textView_hotel_name = (TextView) convertView
					.findViewById(R.id.textView_hotel_name);
			viewHolder.textView_hotel_star = (TextView) convertView
					.findViewById(R.id.textView_hotel_star);
			//距离景点
			viewHolder.textView_distance = (TextView) convertView
					.findViewById(R.id.textView_distance);
			
			viewHolder.hotelPriceArea = (LinearLayout) convertView
					.findViewById(R.id.hotelPriceArea);
			
			viewHolder.textView_hotel_price = (TextView) convertView
					.findViewById(R.id.textView_hotel_price);
			
			viewHolder.imageView_hotel_add_nor = (ImageView) convertView
					.findViewById(R.id.imageView_hotel_add_nor);			
			
			viewHolder.imageView_hotel_add_press = (ImageView) convertView
					.findViewById(R.id.imageView_hotel_add_press);	
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(hotelList.get(position).getHotel_picture(),
				viewHolder.imageView_hotel_list_item, options);

		viewHolder.textView_hotel_name.setText(hotelList.get(position)
				.getHotel_csname());
		// The name wraps to at most two lines, with an ellipsis at the end.
		viewHolder.textView_hotel_name.setMaxLines(2);
		viewHolder.textView_hotel_name.setEllipsize(TextUtils.TruncateAt.END);
		viewHolder.textView_hotel_star.setText(hotelList.get(position)
				.getStar_level());
		
		// Flag "1" means the hotel was already added: only the pressed icon shows, and tapping it
		// just shows a toast. Any other value, including null, takes the else branch.
		if ("1".equals(hotelList.get(position).getIsShoppingOrder())) {
			viewHolder.imageView_hotel_add_nor.setVisibility(View.GONE);
			viewHolder.imageView_hotel_add_press
					.setVisibility(View.VISIBLE);
			viewHolder.imageView_hotel_add_press.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "已添加到购物单，不可重复添加！", Toast.LENGTH_SHORT).show();
					
				}
			});
		} else {
			viewHolder.imageView_hotel_add_press.setVisibility(View.GONE);
			viewHolder.imageView_hotel_add_nor
					.setVisibility(View.VISIBLE);
					// Final copy of the holder for the click listener. The listener is reattached
					// on every bind, so on a recycled row it refers to the current position.
					final ViewHolder holder = viewHolder;
					viewHolder.imageView_hotel_add_nor.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							  // The icons swap at tap time, before the server replies. A failed
							  // or refused add marks the hotel not added again and says so.
							  holder.imageView_hotel_add_nor.setVisibility(View.GONE);
							  holder.imageView_hotel_add_press.setVisibility(View.VISIBLE);
							  // The flag is set before the request is sent, so a redraw while the
							  // request is in flight still renders the row as added.
							  hotelList.get(position).setIsShoppingOrder("1");
			//					入购物车
								// 根据景区编码 酒店id 产品类型
								 Map<String, String> map = new HashMap<String, String>();
								 map.put("shopping_type", "2");
								 map.put("scenic_spot_code", hotelList
										 .get(position).getScenic_spot_code());// 景区编码
								 map.put("product_id", hotelList
										 .get(position).getHotel_id());// 酒店Id
								 map.put("sub_product_id", "");
								 map.put("product_type", hotelList
										 .get(position).getHotel_type());
								 map.put("member_id", member_id);
								 JSONObject jsonMap = new JSONObject(
										 map);
								 
								Log.v("requestUrl", MyConstant.SHOPPING_LIST_ADD);
								Log.v("requestCode", jsonMap.toString());
								KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_ADD, jsonMap.toString(), new RequestCallBack<String>() {
									
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										String result = responseInfo.result.toString();
										try {
											JSONObject reply = new JSONObject(result);
											// Any resultStatus other than "0" counts as a refusal:
											// the flag goes back to "0", the list is redrawn and
											// the server's errMsg is shown. A reply that is not
											// JSON or has no resultStatus only prints a stack
											// trace and leaves the row marked as added.
											if (!"0".equals(reply.getString("resultStatus"))) {
												hotelList.get(position).setIsShoppingOrder("0");
												notifyDataSetChanged();
												Toast.makeText(context, reply.getString("errMsg"), Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										// A network failure rolls back the row the same way and
										// shows a fixed message.
										hotelList.get(position).setIsShoppingOrder("0");
										notifyDataSetChanged();
										Toast.makeText(context, "添加到购物单失败", Toast.LENGTH_SHORT).show();
									}
								});
								
								// Sends only member_id to the count endpoint. It is posted right
								// after the add request without waiting for its reply, so the two
								// may complete in either order.
								Map<String, String> paramsMap = new HashMap<String, String>();
								paramsMap.put("member_id", member_id);
								JSONObject jsonMap1 = new JSONObject(
										paramsMap);
								Log.v("requestCode", jsonMap.toString());
								Log.v("requestUrl", MyConstant.SHOPPING_LIST_COUNT);
								KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_COUNT, jsonMap1.toString(), new RequestCallBack<String>() {
									
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										
									}
									
									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										
									}
								});
					
							// After the tap, the pressed icon gets the duplicate-add toast
							// listener, the same one a row with flag "1" gets when it is bound.
							holder.imageView_hotel_add_press.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Toast.makeText(context, "已添加到购物单，不可重复添加！", Toast.LENGTH_SHORT).show();
									
								}
							});
							
						}
					});
			
		}
		if (isShowDistance) {
			// 到景点距离
			viewHolder.textView_distance.setVisibility(View.VISIBLE);
			// The distance is in metres. 1580 m gives 1 + (580 / 100) * 0.1 = 1.5 km: integer
			// division drops the remainder, so the tenth is truncated, not rounded. 350 m shows
			// "350m". Zero or a negative value sets no text.
			int temp = Integer.parseInt(hotelList.get(position).getDistance());
			if (temp >= 1000) {
				// 米换算为公里，保留一位小数
				double distance = (temp / 1000) + (temp % 1000) / 100 * 0.1;
				viewHolder.textView_distance.setText("距景点" + distance + "km");
			} else if (temp > 0 && temp < 1000) {
				viewHolder.textView_distance.setText("距景点" + temp + "m");
			} 
		} else {
			viewHolder.textView_distance.setVisibility(View.GONE);
		}
		//价格 有可能为0 没有内容 
		if ("0".equals(hotelList.get(position).getPrice())) {
			viewHolder.hotelPriceArea.setVisibility(View.GONE);
		} else {
			viewHolder.hotelPriceArea.setVisibility(View.VISIBLE);
			viewHolder.textView_hotel_price.setText(hotelList.get(position).getPrice());
		}
		

		return convertView;
	}

	/**
	 * Child views of one row, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView imageView_hotel_list_item;
		TextView textView_hotel_name;
		TextView textView_hotel_star;
		TextView textView_distance;
		LinearLayout hotelPriceArea;
		TextView textView_hotel_price;
		ImageView imageView_hotel_buy_nor;
		ImageView imageView_hotel_add_nor;
		ImageView imageView_hotel_add_press;
	}

}

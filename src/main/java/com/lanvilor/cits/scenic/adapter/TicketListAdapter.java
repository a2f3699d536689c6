/*
 * Shows ticket products as rows with a name, sales price, market price, a booking button and a
 * pair of add-to-shopping-list icons. Tapping booking starts NewTicketYdxzActivity with the whole
 * TicketEntity as the serializable extra "ticketEntity". The add icons have a normal and a pressed
 * state. An isShoppingOrder of "1" starts the row pressed. Otherwise a logged-in tap swaps to
 * pressed, posts the ticket's identifiers with member_id to the shopping-list endpoint, and swaps
 * back on failure. The member id and login flag are fixed at construction, so a change in login
 * state needs a new adapter.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavo.vo.Product;
import com.lanvilor.base.KindinRestClient;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.NewTicketYdxzActivity;
import com.lanvilor.cits.scenic.bean.TicketEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.MyConstant;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TicketListAdapter extends BaseAdapter {

	private List<TicketEntity> ticketList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	private Context context;
	/**
	 * Row count reported to the list, taken as given rather than from the list's size. It must not
	 * exceed ticketList.size(), because getItem and getView index the list by position.
	 */
	private int itemNum;
	private String member_id;
	private boolean loginStat;

	private DisplayImageOptions options;

	public TicketListAdapter(Context context, List<TicketEntity> singleROList,
			int itemNum, String member_id, boolean loginStat) {
		this.ticketList = singleROList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		this.context = context;
		this.itemNum = itemNum;
		this.options = ImageUtils.config(context, 8);
		this.member_id = member_id;
		this.loginStat = loginStat;
	}

	@Override
	public int getCount() {
		return itemNum;
	}

	@Override
	public Object getItem(int position) {
		return ticketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ticketl_list_item, null);
			holder.textView_sub_product_name = (TextView) convertView
					.findViewById(R.id.textView_sub_product_name);// 门票名称
			holder.textView_ticket_cost = (TextView) convertView
					.findViewById(R.id.textView_ticket_cost);
			holder.imageView_ticket_bookings = (ImageView) convertView
					.findViewById(R.id.imageView_ticket_bookings);// 预定按钮
			holder.imageView_ticket_add_normal = (ImageView) convertView
					.findViewById(R.id.imageView_ticket_add_normal);// 加号按钮
			holder.imageView_ticket_add_press = (ImageView) convertView
					.findViewById(R.id.imageView_ticket_add_press);// 加号按下
			holder.textView_sales_price = (TextView) convertView
					.findViewById(R.id.textView_sales_price);// 销售价
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ticketList.get(position).getSub_product_name();
		holder.textView_sub_product_name.setText(ticketList.get(position)
				.getSub_product_name());
		// Long names are capped at two lines and cut with a trailing ellipsis.
		holder.textView_sub_product_name.setMaxLines(2);
		holder.textView_sub_product_name.setEllipsize(TextUtils.TruncateAt.END);

		holder.textView_sales_price.setText(ticketList.get(position)
				.getSales_price());
		// Adds the yuan sign by string concatenation, so a market price of "120" shows as ￥120 and
		// a null one as ￥null.
		holder.textView_ticket_cost.setText("￥"
				+ ticketList.get(position).getMarket_price());

		holder.imageView_ticket_bookings
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						Product p = new Product();
						intent.setClass(context, NewTicketYdxzActivity.class);
						intent.putExtra("ticketEntity",
								ticketList.get(position));
						context.startActivity(intent);

					}
				});

		// Both branches set the visibility and listener of both icons. This matters because rows
		// are recycled: without it, a reused row would keep the icon state and click handlers of
		// the ticket it showed before.
		if ("1".equals(ticketList.get(position).getIsShoppingOrder())) {
			holder.imageView_ticket_add_normal.setVisibility(View.GONE);
			holder.imageView_ticket_add_normal.setOnClickListener(null);
			holder.imageView_ticket_add_press.setVisibility(View.VISIBLE);
			holder.imageView_ticket_add_press
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// When loginStat is false, tapping the pressed icon does nothing.
							if (loginStat) {
								Toast.makeText(context, "已添加到购物单，不可重复添加！",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			holder.imageView_ticket_add_press.setVisibility(View.GONE);
			holder.imageView_ticket_add_press.setOnClickListener(null);
			holder.imageView_ticket_add_normal.setVisibility(View.VISIBLE);
			// Final copy of the holder so the click handler and the network callbacks can reach
			// this row's icons.
			final ViewHolder currentHolder = holder;
			holder.imageView_ticket_add_normal
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// With loginStat false the tap is ignored and no request is made.
							if (loginStat) {

								// Icons are swapped before the request is sent. A failed request
								// swaps them back and says so.
								currentHolder.imageView_ticket_add_normal
										.setVisibility(View.GONE);
								currentHolder.imageView_ticket_add_press
										.setVisibility(View.VISIBLE);

								HashMap<String, String> data = new HashMap<String, String>();
								data.put("shopping_type", "1");
								data.put("scenic_spot_code", ticketList.get(
										position).getScenic_spot_code());
								data.put("product_id", ticketList.get(position)
										.getProduct_id());
								// A missing sub-product id is sent as an empty string instead of
								// null.
								if (ticketList.get(position)
										.getSub_product_id() == null) {
									data.put("sub_product_id", "");
								} else {
									data.put("sub_product_id",
											ticketList.get(position)
													.getSub_product_id());
								}
								ticketList.get(position).getProduct_type();
								data.put("product_type", ticketList.get(
										position).getProduct_type());
								data.put("member_id", member_id);

								// The map becomes a JSON object and is posted in its string form.
								// For example, a ticket with scenic_spot_code "A1" and
								// product_type "2" yields a body containing "shopping_type":"1",
								// "scenic_spot_code":"A1" and "product_type":"2", plus the ids and
								// member_id.
								JSONObject jsonRequest = new JSONObject(data);

								Log.v("requestUrl", MyConstant.SHOPPING_LIST_ADD);
								Log.v("requestCode", jsonRequest.toString());

								KindinRestClient
										.postUtils(
												MyConstant.SHOPPING_LIST_ADD,
												jsonRequest.toString(),
												new RequestCallBack<String>() {

													// On success the row stays in the pressed state set
													// before the request.
													@Override
													public void onSuccess(
															ResponseInfo<String> arg0) {
														String content = arg0.result
																.toString();

													}

													@Override
													public void onFailure(
															HttpException arg0,
															String arg1) {
														currentHolder.imageView_ticket_add_press
																.setVisibility(View.GONE);
														currentHolder.imageView_ticket_add_normal
																.setVisibility(View.VISIBLE);
														Toast.makeText(context, "添加到购物单失败",
																Toast.LENGTH_SHORT).show();
													}
												});

								// Replaced once the request is sent, so a further tap on the
								// pressed icon warns about a duplicate add instead of sending
								// again. This listener does not check loginStat.
								currentHolder.imageView_ticket_add_press
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Toast.makeText(context,
														"已添加到购物单，不可重复添加！",
														Toast.LENGTH_SHORT)
														.show();

											}
										});
							}

						}
					});
		}

		return convertView;
	}

	/**
	 * Inside this adapter, this inner holder shadows the package-level ViewHolder class of the
	 * same name.
	 */
	class ViewHolder {

		TextView textView_sub_product_name;
		TextView textView_ticket_cost;
		TextView textView_ticket_fanquan;
		ImageView imageView_ticket_bookings;
		TextView textView_sales_price;
		ImageView imageView_ticket_add_normal;
		ImageView imageView_ticket_add_press;

	}
}

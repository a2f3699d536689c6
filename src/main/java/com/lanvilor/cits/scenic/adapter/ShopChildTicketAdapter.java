/*
 * Shows a list of tickets, each row with its sub-product name, sales price, a check toggle, a
 * "more" button and a buy button. The "more" button passes the whole TicketEntity to
 * NewTicketYdxzActivity. The buy button copies the ticket's fields into a new Product holding a
 * single SubProduct with quantity "1" and passes it to OrderNextActivity. Selection is stored in
 * each entity's checked flag, written by the toggle listeners, and listeners are reattached on
 * every bind so they read the list at the current position when clicked.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.cits.OrderNextActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.NewTicketYdxzActivity;
import com.lanvilor.cits.scenic.bean.TicketEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopChildTicketAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private List<TicketEntity> shopTicketList;
	private Context context;
	/**
	 * The list is kept by reference; the checked toggles change its entities in place.
	 */
	public ShopChildTicketAdapter (Context context,List<TicketEntity> shopTicketList){
		this.context = context;
		this.shopTicketList = shopTicketList;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return shopTicketList.size();
	}
	@Override
	public Object getItem(int position) {
		return shopTicketList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		final ViewHolder holder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.shop_child_ticket_item, null);
			viewHolder.textView_shopchildTicket_Name=(TextView)convertView.findViewById(R.id.textView_shopchildTicket_Name);
			viewHolder.textView_shopchildTicket_price=(TextView)convertView.findViewById(R.id.textView_shopchildTicket_price);
			viewHolder.imageView_shopchildTicket_more=(ImageView)convertView.findViewById(R.id.imageView_shopchildTicket_more);
			viewHolder.imageView_shopchildTicket_buy=(ImageView)convertView.findViewById(R.id.imageView_shopchildTicket_buy);
			viewHolder.imageView_shop_child_check=(ImageView)convertView.findViewById(R.id.imageView_shop_child_check);
			viewHolder.imageView_shop_child_checked=(ImageView)convertView.findViewById(R.id.imageView_shop_child_checked);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.imageView_shopchildTicket_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				new Product();
				
				intent.setClass(context, NewTicketYdxzActivity.class);
				// The cast requires TicketEntity to be Serializable; the activity receives it
				// under the "ticketEntity" key.
				intent.putExtra("ticketEntity", (Serializable) shopTicketList.get(position));
				context.startActivity(intent);
			}
		});
		viewHolder.imageView_shopchildTicket_buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The child list is set before anything is added, so the getChildProduct().add
				// call further down has a list to add to.
				Product tmpProduct =new Product();
				List<SubProduct> subs= new ArrayList<SubProduct>();
				tmpProduct.setChildProduct(subs);
				SubProduct sub =new SubProduct();
				// Each field is read from the list at click time, using the position captured when
				// the row was bound.
				sub.setSalesPrice(shopTicketList.get(position).getSales_price());
				sub.setEffectStartDate(shopTicketList.get(position).getEffect_start_date());
				sub.setEffectEndDate(shopTicketList.get(position).getEffect_end_date());
				sub.setGiveIntegral(shopTicketList.get(position).getGive_integral());
				sub.setSubProductId(shopTicketList.get(position).getSub_product_id());
				sub.setSubProductName(shopTicketList.get(position).getSub_product_name());
				sub.setMarketPrice(shopTicketList.get(position).getMarket_price());
				sub.setPaymentType(shopTicketList.get(position).getPayment_type());
				// product_info fills both this introduction text and the product description
				// below.
				sub.setIntroductionInfo(shopTicketList.get(position).getProduct_info());
				sub.setProductCost(shopTicketList.get(position).getProductCost());
				// The order always starts from a single unit of this sub-product.
				sub.setQuantity("1");
				Log.v("shopsub",sub.toString());
				
				tmpProduct.setAdvanceBookingDays(shopTicketList.get(position).getAdvance_booking_days());
				
				tmpProduct.setProductDescription(shopTicketList.get(position).getProduct_info());
				
				tmpProduct.setProductRealNameType(shopTicketList.get(position).getReal_name_type());
				
				tmpProduct.setProductType(shopTicketList.get(position).getProduct_type());
				tmpProduct.setProductId(shopTicketList.get(position).getProduct_id());
				tmpProduct.setProductName(shopTicketList.get(position).getProduct_name());
				tmpProduct.getChildProduct().add(sub);
				
				Log.v("shoptmpProduct",tmpProduct.toString());
				Intent intent=new Intent();
				intent.setClass(context, OrderNextActivity.class);
				// This putExtra call compiles only because Product is Serializable or Parcelable;
				// the order screen reads it under the "product" key.
				intent.putExtra("product", tmpProduct);
				context.startActivity(intent);
			}
		});
		// The holder goes through final copies so the anonymous toggle listeners can capture this
		// row's views.
		final ViewHolder holder2 = viewHolder;
		holder = holder2;
		// A checked item shows the filled icon and hides the empty one.
		if(shopTicketList.get(position).isChecked()){
			viewHolder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
			viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
		}
		//切换选中状态
		viewHolder.imageView_shop_child_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the icons on this row and marks the entity, so its selection survives
				// being scrolled away and rebound.
				holder.imageView_shop_child_check.setVisibility(View.GONE);
				holder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
				
				shopTicketList.get(position).setChecked(true);
				
			}
		});
		viewHolder.imageView_shop_child_checked.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The opposite of the check listener: the empty icon returns and the flag is
				// cleared.
				holder.imageView_shop_child_checked.setVisibility(View.GONE);
				holder.imageView_shop_child_check.setVisibility(View.VISIBLE);
				shopTicketList.get(position).setChecked(false);
				
			}
		});
		
		viewHolder.textView_shopchildTicket_Name.setText(this.shopTicketList.get(position).getSub_product_name());
		// Long names are cut after two lines, with an ellipsis at the end.
		viewHolder.textView_shopchildTicket_Name.setMaxLines(2);
		viewHolder.textView_shopchildTicket_Name.setEllipsize(TextUtils.TruncateAt.END);
		// The price cell shows the sales price, which is the same value copied into the SubProduct
		// on buy.
		viewHolder.textView_shopchildTicket_price.setText(this.shopTicketList.get(position).getSales_price());
		
		return convertView;
	}
	/**
	 * Holds one row's views; the row is built from the shop_child_ticket_item layout.
	 */
	class ViewHolder {
		private TextView textView_shopchildTicket_Name;
		private TextView textView_shopchildTicket_price;
		private ImageView imageView_shopchildTicket_more;		//更多
		private ImageView imageView_shopchildTicket_buy;		//立即预定
		private ImageView imageView_shop_child_check;
		private ImageView imageView_shop_child_checked;
		
	}
	
}

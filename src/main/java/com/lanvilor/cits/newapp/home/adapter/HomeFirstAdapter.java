/*
 * Lists home products, one home_first_item row each showing name, subtitle and a rounded listPic
 * image. getView recycles rows through a ViewHolder stored in the view's tag, sizes the image from
 * the current display width on each bind, and attaches a click listener that opens ProductInfo
 * with the product's id when the network is available, or shows a toast otherwise. The adapter
 * reads the list passed in directly, so positions refer to that list's current contents.
 */
package com.lanvilor.cits.newapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavo.utils.NetworkUtil;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFirstAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductEntity> products;
	private DisplayImageOptions roundOptions;
	private WindowManager wm;
	/**
	 * wm supplies the display width that getView uses to size each image.
	 */
	public HomeFirstAdapter(Context mContext,List<ProductEntity> products,WindowManager wm){
		this.mContext = mContext;
		this.products = products;
		roundOptions = ImageUtils.config(mContext, 10);
		this.wm = wm;
	}
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is offered; otherwise its cached
		// ViewHolder spares the findViewById lookups.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_first_item, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.home_first_item_name = (TextView) convertView.findViewById(R.id.home_first_item_name);
			viewHolder.home_first_item_subname = (TextView)convertView.findViewById(R.id.home_first_item_subname);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.home_first_item_name.setText(products.get(position).getProductName());
		viewHolder.home_first_item_subname.setText(products.get(position).getProductSubName());
		int width = wm.getDefaultDisplay().getWidth();
		// Width leaves 60 pixels of margin and height keeps a 710:412 ratio, computed in integers
		// with the multiplication first; width 1080 gives 1020 by 1020*412/710 = 591.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width-60, (width-60)*412/710);
		viewHolder.imageView.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(products.get(position).getListPic(),viewHolder.imageView, roundOptions);
		// The listener is replaced on every bind so a recycled row opens the product now at this
		// position, not the one it showed before.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					Intent intent = new Intent();
				intent.putExtra("productId", products.get(position).getProductId());
				intent.setClass(mContext,ProductInfo.class);
				mContext.startActivity(intent);
				} else {
					ToastUtil.show(mContext,"请检查网络设置");
				}
			}
		});
		return convertView;
	}
	class ViewHolder{
		ImageView imageView;
		TextView home_first_item_name;
		TextView home_first_item_subname;
	}

}

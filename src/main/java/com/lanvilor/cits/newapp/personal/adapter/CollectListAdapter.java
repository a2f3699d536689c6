/*
 * Binds a list of ProductEntity favourites to rows showing the name, subtitle, whole-number price,
 * picture and a days/nights/people line. The adapter holds the caller's list directly, so the
 * caller must change that list and notify the adapter. Tapping a row's cancel area checks the
 * network, then opens a confirmation dialog. Confirming passes the product id to
 * ICollectCanael.cancelCollect, and the adapter itself removes nothing.
 */
package com.lanvilor.cits.newapp.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavo.utils.NetworkUtil;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.newapp.personal.other.ICollectCanael;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.view.CustomDialog1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductEntity> products;
	private DisplayImageOptions roundOptions;
	private ICollectCanael mICollectCanael;
	/**
	 * Holds the most recent confirmation dialog. Each showNext call replaces it, and both dialog
	 * buttons dismiss whichever dialog it holds.
	 */
	private CustomDialog1 delLoadlingDialog;
	
	public CollectListAdapter(Context mContext,List<ProductEntity> products,ICollectCanael mICollectCanael){
		this.mContext = mContext;
		this.products = products;
		this.mICollectCanael = mICollectCanael;
		// Built once from ImageUtils.config and reused for every row's image.
		roundOptions = ImageUtils.config(mContext,12);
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
		// Inflates and looks up the child views only for new rows. Recycled rows reuse the holder
		// stored in the tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_list_item, null);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView);
			viewHolder.tv_collect_name = (TextView)convertView.findViewById(R.id.tv_collect_name);
			viewHolder.tv_collect_sub_name = (TextView)convertView.findViewById(R.id.tv_collect_sub_name);
			viewHolder.tv_collect_price = (TextView)convertView.findViewById(R.id.tv_collect_price);
			viewHolder.rl_cancel_collect = (RelativeLayout)convertView.findViewById(R.id.rl_cancel_collect);
			viewHolder.collect_qujian = (TextView)convertView.findViewById(R.id.collect_qujian);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.tv_collect_name.setText(products.get(position).getProductName());
		viewHolder.tv_collect_sub_name.setText(products.get(position).getProductSubName());
		// Parses the price string as a double and drops the fraction with an int cast, so "1299.8"
		// shows as "1299". A null or non-numeric lowPrice throws here.
		viewHolder.tv_collect_price.setText(((int)Double.parseDouble(products.get(position).getLowPrice()))+"");
		ImageLoader.getInstance().displayImage(products.get(position).getListPic(), viewHolder.imageView,roundOptions);
		// The listener is set again on every bind, so a recycled row acts on its current position
		// rather than the one it was created for.
		viewHolder.rl_cancel_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network connection no dialog opens and only a toast appears.
				if(NetworkUtil.isNetworkAvailable(mContext)){
					showNext(products.get(position).getProductId());
				}else{
					ToastUtil.show(mContext, "请检查网络设置");
				}
			}
		});
		// For example, tripDays 5, tripNights 4 and peopleCount 2 give "5天4晚/2人".
		viewHolder.collect_qujian.setText(products.get(position).getTripDays()+
				"天"+products.get(position).getTripNights()+"晚/"+products.get(position).getPeopleCount()+"人");
		return convertView;
	}
	
	
	class ViewHolder{
		ImageView imageView;
		RelativeLayout rl_cancel_collect;
		TextView tv_collect_name;
		TextView tv_collect_sub_name;
		TextView tv_collect_price;
		TextView collect_qujian;
	}
	
	/**
	 * Wraps the delete_loading_item content in a CustomDialog1 using the dialog_login layout.
	 * Touching outside does not close it, but the back key does. The confirm button calls
	 * cancelCollect before dismissing, while the cancel button only dismisses.
	 */
	public void showNext(final String productId){
		View view = LayoutInflater.from(mContext).inflate(R.layout.delete_loading_item, null);
		LinearLayout ll_dialog_confirm = (LinearLayout) view.findViewById(R.id.ll_dialog_confirm);
		LinearLayout ll_dialog_cancel = (LinearLayout) view.findViewById(R.id.ll_dialog_cancel);
		TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);

		tv_dialog_content.setText("确定要取消收藏吗？");
		ll_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mICollectCanael.cancelCollect(productId);
				if (delLoadlingDialog != null && delLoadlingDialog.isShowing()) {
					delLoadlingDialog.dismiss();
				}
			}
		});
		ll_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delLoadlingDialog != null && delLoadlingDialog.isShowing()) {
					delLoadlingDialog.dismiss();
				}
			}
		});
		delLoadlingDialog = new CustomDialog1(mContext, R.style.customDialog, R.layout.dialog_login, view);
		delLoadlingDialog.setCanceledOnTouchOutside(false);
		delLoadlingDialog.setCancelable(true);
		delLoadlingDialog.show();
	}
}
